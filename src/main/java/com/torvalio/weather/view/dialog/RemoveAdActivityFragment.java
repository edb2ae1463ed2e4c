/*
 * Shows a non-cancelable dialog that offers ad removal, with a close icon and a remove-ad button
 * handled by one onClick switch. The binder fills the two view fields before onViewCreated
 * attaches their listeners. The close icon reports onCancel to the inherited listener and
 * dismisses. The remove-ad button records the click in settings, logs it and posts two bus
 * commands before dismissing.
 */
package com.torvalio.weather.view.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.torvalio.weather.R;
import com.torvalio.weather.base.bus.Command;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;

public class RemoveAdActivityFragment extends TipsDialogFragment implements View.OnClickListener {

    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.btn_remove_action)
    TextView btn_remove_action;

    /**
     * Attaches an empty bundle, so getArguments returns a non-null bundle that holds no keys.
     */
    public static RemoveAdActivityFragment newInstance() {
        RemoveAdActivityFragment fragment = new RemoveAdActivityFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before the layout is returned, so the dialog window shows no title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_remove_ad_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called on every view creation, including when the view is rebuilt after a configuration
        // change.
        Settings2.UserState.setShowToolTip();
        // With cancel turned off, back presses and outside touches leave the dialog open, and the
        // two buttons are the ways to close it.
        setCancelable(false);

        try {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            getDialog().getWindow().setWindowAnimations(R.style.dialogShareAnim);
            // The listener lines follow the window calls in the same try, so they run only if
            // those calls succeed; iv_close and btn_remove_action must already be set here, or the
            // call throws and is caught and printed.
            iv_close.setOnClickListener(this);
            btn_remove_action.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Analytics.logEvent("移除广告促销", "移除广告促销dialog", "点击dialog以外取消");
        // A null listener is skipped, so the dialog also works when no callback was attached.
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                Analytics.logEvent("移除广告促销", "移除广告促销dialog", "点击关闭");
                if (listener != null) {
                    listener.onCancel();
                }
                // On the close path the listener hears onCancel before the dismiss;
                // dismissAllowingStateLoss lets this run after the host's state is saved without
                // throwing.
                dismissAllowingStateLoss();
                break;
            case R.id.btn_remove_action:
                // The buy path never calls the listener: it sets the clicked flag first, logs,
                // then posts commands 532 and 537 in that order, both with true, and dismisses
                // last.
                Settings2.setRemoveActivityClicked(true);
                Analytics.logEvent("移除广告促销购买点击次数");
                RxBus.getInstance().post(new Command(532, true));
                RxBus.getInstance().post(new Command(537, true));
                dismissAllowingStateLoss();
                break;
        }
    }
}
