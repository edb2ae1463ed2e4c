/*
 * Tip and prompt dialogs. The outer fragment plays a raw video about widgets and records in
 * preferences that the tip has been created. RemoveAdsDialog posts a bus command carrying the
 * negated ad-closed setting. AppNewVersionDialog opens the app's store page and can be made
 * impossible to dismiss. SetLocationDialog shows a city name and calls
 * InterstitialAdManager.canShowNow(true) however it is closed. Each nested dialog has a static
 * showDialog that ignores exceptions and returns the new instance. Each binds its views in
 * onCreateView and unbinds them in onDestroy.
 */
package com.torvalio.weather.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.torvalio.ads.InterstitialAdManager;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.base.bus.Command;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.CommonUtils2;
import com.torvalio.weather.base.utils.PrefsUtils;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;
import com.torvalio.weather.view.widget.TextureVideoView;

import java.io.IOException;

public class WidgetTipDialogFragment extends TipsDialogFragment {
	public static final String SHOW_KEY = "WIDGET_TIP_DIALOG_SHOW";

	/**
	 * Reads the flag written in onCreate. It defaults to false, so the tip reads as not shown
	 * until the fragment has been created once.
	 */
	public static boolean isTipShown(Context context) {
		return PrefsUtils.getBoolean(context,SHOW_KEY, false);
	}

	@BindView(R.id.widget_video)
	TextureVideoView videoView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.dialog_weiget_tips, container, false);
		return view;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// The stop call is wrapped, so a failure while stopping does not interrupt cancellation.
		try {
			videoView.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag is written as soon as the fragment is created, before any video plays. So
		// isTipShown is true even if the dialog is closed at once.
		PrefsUtils.putBoolean(getContext(), SHOW_KEY, true);
	}

	@OnClick(R.id.btn_ok)
	@Optional
	void onApplyClick() {
		// Playback stops before the listener runs and the dialog closes.
		try {
			videoView.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (listener != null) {
			listener.onClickConfirm();
		}
		dismissAllowingStateLoss();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Non-cancelable, so back and outside touches do not close the dialog.
		setCancelable(false);
		// A ColorDrawable with color 0 is fully transparent, so only the layout's own background
		// shows.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().getWindow().setWindowAnimations(R.style.dialogWindowAnim);
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// The raw video source is set again on each start, paired with the stop in onStop.
			// Returning from the background therefore starts playback again. An IOException from
			// loading is printed, and playback does not start.
			videoView.setRawData(R.raw.widgettips);
			videoView.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		videoView.stop();
	}

	/**
	 * Callback for the OK button of the widget tip.
	 */
	public interface ConfirmListener {
		public void onClickConfirm();
	}

	public static class RemoveAdsDialog extends DialogFragment {
		/**
		 * Failures from construction or show are ignored. The result is null only if construction
		 * failed; otherwise it is the instance, even if show threw.
		 */
		public static RemoveAdsDialog showDialog(FragmentManager manager) {
			RemoveAdsDialog dialog = null;
			try {
				dialog = new RemoveAdsDialog();
				// Made non-cancelable before showing, so no back or outside-touch dismissal is
				// possible.
				dialog.setCancelable(false);
				dialog.show(manager, null);
			} catch (Exception e) {
			}
			return dialog;
		}

		Unbinder unbinder;

		@Nullable
		@Override
		public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = inflater.inflate(R.layout.dialog_removeads, container, false);
			unbinder = ButterKnife.bind(this, view);
			return view;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
		}

		@Override
		public void onCreate(@Nullable Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@OnClick(R.id.tv_remove)
		@Optional
		void onApplyClick() {
			// Posts the negated current setting. For example, if Settings2.isAdClosed() returns
			// false, the command carries true.
			Analytics.logEvent("RemoveAdsDialog", "Click", "RemoveAd");
			// Event 74 carries the toggled ad-removal state
			RxBus.getInstance().post(new Command(74, !Settings2.isAdClosed()));
			dismissAllowingStateLoss();
		}

		@OnClick(R.id.tv_close)
		@Optional
		void onCancleClick() {
			Analytics.logEvent("RemoveAdsDialog", "Click", "Close");
			dismissAllowingStateLoss();
		}

		@Override
		public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			setCancelable(true);
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
			getDialog().getWindow().setWindowAnimations(R.style.dialogWindowAnim);
			// This later call wins over setCancelable(true) above, so the dialog stays
			// non-cancelable.
			setCancelable(false);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			if (unbinder != null) {
				unbinder.unbind();
			}
		}
	}

	public static class AppNewVersionDialog extends DialogFragment {
		/**
		 * With cancelable false, the No button is hidden and OK does not close the dialog, so the
		 * user can only go to the store.
		 */
		public static AppNewVersionDialog showDialog(FragmentManager manager, boolean cancelable) {
			AppNewVersionDialog dialog = null;
			try {
				dialog = new AppNewVersionDialog();
				// noView is still null before show, so this only stores the flag. onCreateView
				// applies the visibility.
				dialog.setCancelableFlag(cancelable);
				dialog.show(manager, null);
			} catch (Exception e) {
			}
			return dialog;
		}

		Unbinder unbinder;

		@Nullable
		@Override
		public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = inflater.inflate(R.layout.dialog_app_newversion, container, false);
			// The No view is looked up directly, because the binder stores btn_no only to wire its
			// click.
			noView = (TextView) view.findViewById(R.id.btn_no);
			unbinder = ButterKnife.bind(this, view);

			if(!cancelable) {
				noView.setVisibility(View.GONE);
			} else {
				noView.setVisibility(View.VISIBLE);
			}

			return view;
		}


		private TextView noView;

		@Override
		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
		}

		@Override
		public void onCreate(@Nullable Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@OnClick(R.id.btn_ok)
		@Optional
		void onApplyClick() {
			CommonUtils2.openMarketDetails(CommonUtils2.getPackageName(getContext()), getContext());
			// When not cancelable, the dialog stays open after the store page opens, so it is
			// still there when the user returns.
			if(cancelable) {
				dismissAllowingStateLoss();
			}
		}

		@OnClick(R.id.btn_no)
		@Optional
		void onCancleClick() {
			dismissAllowingStateLoss();
		}

		@Override
		public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
			getDialog().getWindow().setWindowAnimations(R.style.dialogWindowAnim);
			// Uses the stored flag, so back and outside touches follow the same choice as the No
			// button.
			setCancelable(cancelable);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			if (unbinder != null) {
				unbinder.unbind();
			}
		}

		/**
		 * Defaults to true, so the dialog can be dismissed unless showDialog is passed false.
		 */
		private boolean cancelable = true;

		/**
		 * Called after the view exists, this hides No when cancelable is false. It never makes No
		 * visible again.
		 */
		public void setCancelableFlag(boolean cancelable) {
			this.cancelable = cancelable;
			if(!cancelable && noView != null){
				noView.setVisibility(View.GONE);
			}
		}
	}

	public static class SetLocationDialog extends DialogFragment {
		/**
		 * The listener and pager are set before show, so onCreateView can fill in the city.
		 */
		public static SetLocationDialog showDialog(FragmentManager manager, WeatherPager weatherPager, OkListener listener) {
			SetLocationDialog dialog = null;
			try {
				dialog = new SetLocationDialog();
				dialog.okListener = listener;
				dialog.setWeatherPager(weatherPager);
				dialog.show(manager, null);
			} catch (Exception e) {
			}
			return dialog;
		}

		Unbinder unbinder;

		@Nullable
		@Override
		public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = inflater.inflate(R.layout.dialog_set_default_location, container, false);
			cityView = view.findViewById(R.id.tv_city);
			// The city is set only when both the view and the pager are present. setWeatherPager
			// repeats this for calls made after the view exists.
			if(cityView != null && weatherPager != null) {
				cityView.setText(weatherPager.getCity());
			}
			unbinder = ButterKnife.bind(this, view);
			return view;
		}

		private WeatherPager weatherPager;
		private OkListener okListener;
		TextView cityView;

		@Override
		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
			// Cancelling by back or an outside touch also calls markShown, so every way of closing
			// reaches it.
			markShown();
		}

		@Override
		public void onCreate(@Nullable Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@OnClick(R.id.btn_ok)
		@Optional
		void onApplyClick() {
			// The order is dismiss, then markShown, then the listener. The listener runs after the
			// dialog has been asked to close.
			dismissAllowingStateLoss();
			markShown();
			if(okListener != null) {
				okListener.onOkClick();
			}
		}

		private void markShown(){
			InterstitialAdManager.getInstance().canShowNow(true);
		}

		@OnClick(R.id.btn_no)
		@Optional
		void onCancleClick() {
			dismissAllowingStateLoss();
			markShown();
		}

		@Override
		public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// Cancelable, so back or an outside touch goes through onCancel.
			setCancelable(true);
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
			getDialog().getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			if (unbinder != null) {
				unbinder.unbind();
			}
		}

		/**
		 * Can be called before or after the view is created. Before, only the field is stored and
		 * onCreateView applies it.
		 */
		public void setWeatherPager(WeatherPager weatherPager) {
			this.weatherPager = weatherPager;
			if(cityView != null && weatherPager != null) {
				cityView.setText(weatherPager.getCity());
			}

		}

		public interface OkListener {
			void onOkClick();
		}
	}
}
