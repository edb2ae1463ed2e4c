/*
 * Builds an alert dialog with Cancel and OK buttons for subclasses. Cancel only dismisses and OK
 * calls onConfirm. Subclasses can override buildDialog to add a title or content before the dialog
 * is created.
 */
package com.torvalio.weather.view.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.torvalio.weather.R;

public abstract class BaseAlertDialog extends AppCompatDialogFragment {
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// Because onCreateDialog is final, every subclass gets this style and these two buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle)
				.setNegativeButton(android.R.string.cancel, (dialog, which) -> dismiss())
				.setPositiveButton(android.R.string.ok, (dialog, which) -> onConfirm());
		return buildDialog(builder);
	}

	protected abstract void onConfirm();

	protected AlertDialog buildDialog(AlertDialog.Builder builder) {
		return builder.create();
	}
}
