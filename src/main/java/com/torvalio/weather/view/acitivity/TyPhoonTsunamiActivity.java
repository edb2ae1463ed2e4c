/*
 * Shows the details of either a typhoon or a tsunami alert, passed as a Parcelable extra by
 * startTyphoon or startTsunami. onCreate binds the views, reads both extras, sizes the toolbar and
 * image in getAppComponent, and then createActivityModule picks the mode from which extras are
 * present. It logs an analytics event and fills the background, title and image, plus a
 * description for typhoons only; with neither extra it shows the load-error view instead. Both
 * entry points slide in from the right, and finish slides out to the right.
 */
package com.torvalio.weather.view.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.torvalio.weather.App;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.TsunamiAlert;
import com.torvalio.weather.api.model.TyphooneAlert;
import com.torvalio.weather.base.BaseActivity;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.view.widget.RobotoTextView;

public class TyPhoonTsunamiActivity extends BaseActivity {

    private static final String EXTRA_TYPHOON = "typhoon";
    private static final String EXTRA_TSUNAMI = "tsunmi";
    private Unbinder unbinder;
    private TyphooneAlert typhoonAlert;
    /**
     * Set in createActivityModule; true only when the typhoon extra is present and the tsunami
     * extra is not.
     */
    private boolean isTyphoon;
    @BindView(R.id.tv_whoops)
    RobotoTextView tvWhoops;
    @BindView(R.id.tv_load_error)
    RobotoTextView tvLoadError;
    @BindView(R.id.tv_retry)
    RobotoTextView tvRetry;
    @BindView(R.id.load_err)
    RelativeLayout loadErr;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_typhoon)
    RobotoTextView tvTyphoon;
    @BindView(R.id.iv_alert)
    ImageView ivAlert;
    @BindView(R.id.rl_current)
    RelativeLayout llCurrent;
    @BindView(R.id.ll_alert_container)
    RelativeLayout llAlertContainer;
    @BindView(R.id.tv_alert_dec)
    RobotoTextView tvAlertDec;

    private TsunamiAlert tsunamiAlert;


    public static void startTyphoon(Activity activity, TyphooneAlert typhoonAlert) {
        Intent intent = new Intent(activity, TyPhoonTsunamiActivity.class);
        intent.putExtra(EXTRA_TYPHOON, typhoonAlert);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }

    public static void startTsunami(Activity activity, TsunamiAlert tsunami) {
        Intent intent = new Intent(activity, TyPhoonTsunamiActivity.class);
        intent.putExtra(EXTRA_TSUNAMI, tsunami);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }

    private void createActivityModule() {
        // Tracing the cases: typhoon only gives true; tsunami only or both gives false, so the
        // tsunami takes priority; neither gives false, and the next line handles that case.
        isTyphoon = typhoonAlert != null && tsunamiAlert == null;
        // With neither alert there is nothing to show but the load-error view.
        if (!isTyphoon && tsunamiAlert == null) { loadErr.setVisibility(View.VISIBLE); llCurrent.setVisibility(View.GONE); return; }

        if (isTyphoon) {
            Analytics.logEvent("日本--台风----查看台风详情次数");

        } else {
            Analytics.logEvent("日本--海啸----查看海啸详情次数");

        }
        // Every later step picks its typhoon or tsunami resource from isTyphoon, and the tsunami
        // branch is reached only with tsunamiAlert non-null.
        llAlertContainer.setBackgroundResource(isTyphoon ? R.drawable.typhoon_bg : R.drawable.tsunami_bg);
        tvTyphoon.setText(isTyphoon ? R.string.japan_typhoon : R.string.japan_tsunami);
        // Glide loads the image as a bitmap into ivAlert: the area image for a typhoon, the
        // alert's own image for a tsunami.
        Glide.with(getApplicationContext()).load(isTyphoon ? typhoonAlert.getArea().getImg() : tsunamiAlert.getImg()).asBitmap().into(ivAlert);
        if (isTyphoon) {
            tvAlertDec.setVisibility(View.VISIBLE);
            // Only typhoons show a description, taken from the area's getTest value; tsunamis hide
            // the text view.
            tvAlertDec.setText(typhoonAlert.getArea().getTest());
        } else {
            tvAlertDec.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the bound toolbar the action bar, with the up arrow shown and no title, then sizes
     * ivAlert from the screen width; it needs the views bound first.
     */
    private void getAppComponent() {
        setSupportActionBar(toolbar);
        // After setSupportActionBar, getSupportActionBar returns the action bar built from this
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ViewGroup.LayoutParams layoutParams = ivAlert.getLayoutParams();
        // Image spans the screen width less 24dp, with height 0.683 of that. For example, a width of
        // 1080 at density 3 gives 1008 by 688.
        layoutParams.width = CommonUtils.getScreenWidth(App.getInstance()) - CommonUtils.dpToPx(this, 24);
        layoutParams.height = (int) ((layoutParams.width) * 0.683f);
        ivAlert.setLayoutParams(layoutParams);
    }

    @Override
    public void finish() {
        super.finish();
        // Any exit through finish runs the slide-out-right animation.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_typoontsunami);
        // Binding must come before getAppComponent and createActivityModule, since both use the
        // bound view fields.
        unbinder = ButterKnife.bind(this);
        // getParcelableExtra gives null when the key is absent, and createActivityModule reads
        // which of the two extras are null to choose its mode.
        typhoonAlert = getIntent().getParcelableExtra(EXTRA_TYPHOON);
        tsunamiAlert = getIntent().getParcelableExtra(EXTRA_TSUNAMI);
        getAppComponent();
        createActivityModule();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind sets the bound view fields back to null.
        if (unbinder != null)
            unbinder.unbind();
        if (typhoonAlert != null)
            typhoonAlert = null;
        if (tsunamiAlert != null) {
            tsunamiAlert = null;
        }
    }
}
