/*
 * Shows a rating dialog that back press and outside taps cannot close, and acts on the user's
 * choice. onCreateDialog builds a RateImeDialog whose callback first records the rating prompt in
 * Settings2, then sends a five-star rating to the app's store page and any lower rating to a
 * feedback email; closing only logs an event. Every path ends in dismissAllowingStateLoss, so the
 * dialog can close even after the host's state has been saved.
 */
package com.torvalio.weather.view.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torvalio.weather.R;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.CommonUtils2;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;

public class RateDialogFragment extends TipsDialogFragment {

    /**
     * First tries a text/plain ACTION_SEND limited to one mail app package; if no activity takes
     * it, the same message goes through a system chooser over every app that handles the intent.
     * Any other failure is only printed, so callers never see an exception.
     */
    public void sendFeedbackEmail() {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.setPackage("com.google.android.gm");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@weather.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "FeedBack");
            String emailBody = "";
            emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
            // NEW_TASK lets the mail screen start in its own task.
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(emailIntent);
        } catch (ActivityNotFoundException exp) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@weather.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "FeedBack");
            String emailBody = "";
            emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable: only the dialog's rate or close callbacks end it.
        setCancelable(false);
        final Bundle arg = getArguments();
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return RateImeDialog.create(getContext(), new RateImeDialog.RateListener() {
            @Override
            public void onRate(int star) {
                // Runs for every star count, before the branch.
                Settings2.UserState.setShowFiveRate();
                // Only exactly five stars goes to the store page; one to four stars open the
                // feedback email instead.
                if (star == 5) {
                    String packageName = CommonUtils2.getPackageName(getContext());
                    CommonUtils2.openMarketDetails(packageName, getContext());
                    Analytics.logEvent("去googleplay评价");
                    dismissAllowingStateLoss();
                } else {
                    Analytics.logEvent("评分应用内反馈");
                    sendFeedbackEmail();
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onClose() {
                //取消
                Analytics.logEvent("评价dialog", "点击按钮", "NO THANKS");
                dismissAllowingStateLoss();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // The title feature and cancelable flag are set here and again in onViewCreated, each
            // wrapped so that a missing dialog or window only prints a stack trace.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getDialog().getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
