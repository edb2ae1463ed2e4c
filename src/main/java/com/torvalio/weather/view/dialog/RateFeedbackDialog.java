/*
 * Shows an in-app feedback dialog built by RateImeFeedbackDialog and records analytics for it.
 * Submitting shows a thank-you toast, logs the entered text, counts a feedback event and closes.
 * Pressing Close, or pressing back, counts a cancel event and closes. Outside touches do not close
 * it, because the fragment is made non-cancelable.
 */
package com.torvalio.weather.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torvalio.weather.R;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;

public class RateFeedbackDialog extends TipsDialogFragment {
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		Analytics.countEvent("应用内评价反馈取消人数");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Once non-cancelable, the dialog ignores outside touches, so back can only close it
		// through the key listener set in onCreateDialog.
		setCancelable(false);
		try {
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception e){
			e.printStackTrace();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Any exception from requesting a title-less window is printed and ignored, so dialog
		// creation continues.
		try {
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception e){
			e.printStackTrace();
		}
		// Both callbacks dismiss with state loss allowed, so they still work if the host has
		// already saved its state.
		Dialog dialog = RateImeFeedbackDialog.create(getContext(), new RateImeFeedbackDialog.FeedbackListener() {  // 应用内反馈
			@Override
			public void onSubmit(String text) {
				Toast.makeText(getContext(), R.string.thank_feedback, Toast.LENGTH_SHORT).show();
				Analytics.logEvent("评价反馈", "评论", text);
				Analytics.countEvent("应用内评价反馈人数");
				dismissAllowingStateLoss();
			}

			@Override
			public void onClose() {
				Analytics.countEvent("应用内评价反馈取消人数");
				dismissAllowingStateLoss();
			}
		});
		// Back is handled only on key-up. It dismisses and then calls onCancel directly, so the
		// cancel count is recorded. Returning true marks the event handled. Key-down and other
		// keys return false.
		dialog.setOnKeyListener((dialog1, keyCode, event) -> { //屏蔽返回键
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
				dismissAllowingStateLoss();
				onCancel(dialog1);
				return true;
			}
			return false;
		});
		dialog.setOnCancelListener(dialog1 -> dismissAllowingStateLoss());
		return dialog;
	}
}
