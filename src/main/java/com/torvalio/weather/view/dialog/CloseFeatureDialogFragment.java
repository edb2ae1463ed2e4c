package com.torvalio.weather.view.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.torvalio.weather.R;

/**
 * Asks the user to confirm turning a feature off. The message is kept in the arguments; the
 * callback is a plain field, so after the system recreates the dialog its confirm button only
 * closes it.
 */
public class CloseFeatureDialogFragment extends AppCompatDialogFragment {

    private static final String TAG = "CloseFeatureDialog";
    private static final String ARG_MESSAGE = "message";

    private ConfirmCallback callback;

    /**
     * Shows the confirmation. Returns null when it cannot be shown (for example after the host's
     * state was saved); the feature then stays on.
     */
    public static CloseFeatureDialogFragment show(FragmentManager manager, String message,
                                                  ConfirmCallback callback) {
        try {
            CloseFeatureDialogFragment dialog = new CloseFeatureDialogFragment();
            Bundle args = new Bundle();
            args.putString(ARG_MESSAGE, message);
            dialog.setArguments(args);
            dialog.callback = callback;
            dialog.show(manager, TAG);
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = getArguments() != null ? getArguments().getString(ARG_MESSAGE) : null;
        return new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle)
                .setMessage(message)
                .setPositiveButton(R.string.close_feature_confirm, (dialog, which) -> {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public interface ConfirmCallback {
        /** The user confirmed: turn the feature off. */
        void onConfirm();
    }
}
