/*
 * Detail screen for a weather alert. start passes a list of AlertModelNew objects and a location
 * name; onCreate binds the views, logs an entry event and calls setupViews. setupViews wires the
 * back button to finish, then fills the screen from the first alert only: a localized title, the
 * band colour, the location, and the summary and text of the alert's first area. Any piece that is
 * missing leaves that view as the layout defines it.
 */
package com.torvalio.weather.view.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvalio.weather.R;
import com.torvalio.weather.apiv3.AlertModelNew;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.util.StringUtils;
import com.torvalio.weather.view.widget.RobotoTextView;

import java.util.ArrayList;

public class WeatherAlertDetailActivity extends AppCompatActivity {
    private static final String EXTRA_ALERT = "key_alert";
    private static final String EXTRA_LOCATION = "key_location";
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    RobotoTextView tvTitle;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.ly_title)
    FrameLayout lyTitle;
    @BindView(R.id.tv_alert_summary)
    TextView tvAlertSummary;
    @BindView(R.id.tv_alert_desc)
    TextView tvAlertDesc;


    /**
     * location may be null or empty; setupViews then keeps the layout's location text.
     */
    public static void start(Activity activity, ArrayList<AlertModelNew> alertModels, String location) {
        Intent intent = new Intent(activity, WeatherAlertDetailActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_ALERT, alertModels);
        intent.putExtra(EXTRA_LOCATION, location);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }

    private void setupViews() {
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Without extras, only the back button is set up and the rest of the screen keeps the
        // layout defaults.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        // A missing or empty list leaves the layout defaults; later entries are ignored.
        ArrayList<AlertModelNew> alertModels = getIntent().getExtras().getParcelableArrayList(EXTRA_ALERT);
        if (alertModels == null || alertModels.isEmpty()) return;
        AlertModelNew alertModel = alertModels.get(0);
        tvTitle.setText(alertModel.getDescription().getLocalized());
        // The hex string must be in a form Color.parseColor accepts, such as #RRGGBB; a missing
        // or malformed colour keeps the layout's band colour.
        try {
        int color = Color.parseColor(alertModel.getColor().getHex());
        lyTitle.setBackgroundColor(color);
        } catch (RuntimeException ignored) {
        }
        String localized = getIntent().getExtras().getString(EXTRA_LOCATION);
        if (!StringUtils.isEmpty(localized)) {
            tvLocation.setText(localized);
        }
        // A null or empty area list leaves both text views unchanged. Only the first area is
        // shown, and a null summary or text becomes an empty string.
        if (alertModel.getArea() != null && alertModel.getArea().size() > 0) {
            String summary = alertModel.getArea().get(0).getSummary();
            String text = alertModel.getArea().get(0).getText();
            tvAlertSummary.setText(summary == null ? "" : summary);
            tvAlertDesc.setText(text == null ? "" : text);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The back button and any other exit through finish run the slide-out-right animation.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_weather_alert_detail);
        // Views must be bound before setupViews, which uses them all.
        ButterKnife.bind(this);
        Analytics.logEvent("weather_alert_activity_enter");
        setupViews();
    }
}
