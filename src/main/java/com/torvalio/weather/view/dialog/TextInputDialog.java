/*
 * Asks the user for one line of text in the base alert dialog. newInstance stores a listener and
 * the starting text. buildDialog adds a pre-filled edit field under a title, and OK passes the
 * field's current text to the listener. When the dialog appears, the keyboard opens and all of the
 * text is selected, so typing replaces it.
 */
package com.torvalio.weather.view.dialog;

import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.torvalio.weather.R;
import com.torvalio.weather.base.utils.CommonUtils;

public class TextInputDialog extends BaseAlertDialog {
	private InputListener listener;
	private CharSequence initialText;
	private EditText editText;

	public static TextInputDialog newInstance(InputListener listener, CharSequence label) {
		final TextInputDialog dialog = new TextInputDialog();
		dialog.listener = listener;
		dialog.initialText = label;
		return dialog;
	}

	@Override
	protected void onConfirm() {
		// With no listener the typed text is discarded, but the dialog still closes.
		if (listener != null) {
			listener.onInput(editText.getText().toString());
		}
		dismiss();
	}

	@Override
	protected AlertDialog buildDialog(AlertDialog.Builder builder) {
		editText = new AppCompatEditText(getActivity());
		editText.setText(initialText);
		// Plain text input that starts each sentence with a capital letter.
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		editText.setTextColor(ContextCompat.getColor(getContext(),R.color.transparent_black_85));
		editText.setHintTextColor(ContextCompat.getColor(getContext(),R.color.transparent_black_50));
		int padding = getResources().getDimensionPixelSize(R.dimen.weatehr_holder_item_margin);
		padding = getResources().getDimensionPixelSize(R.dimen.weatehr_holder_item_margin);
		// The margin dimension pads the field on the left and right only. Top and bottom padding
		// are zero.
		builder.setTitle(R.string.label).setView(editText, padding, 0, padding, 0);

		AlertDialog dialog =  super.buildDialog(builder);
		// The keyboard and selection wait for the show event, because the field has no window
		// before then.
		dialog.setOnShowListener(dialog1 -> {
			CommonUtils.showSoftInput(getActivity(), editText);
			// Selects from 0 to the length. For example, the starting text "Home" gets all 4
			// characters selected.
			editText.setSelection(0, editText.length());
		});
		return dialog;
	}

	public void setListener(InputListener listener) {
		this.listener = listener;
	}

	public interface InputListener {
		void onInput(String label);
	}
}
