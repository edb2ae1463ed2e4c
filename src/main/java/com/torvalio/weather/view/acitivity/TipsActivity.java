package com.torvalio.weather.view.acitivity;

import androidx.appcompat.widget.Toolbar;

import com.torvalio.weather.App;
import com.torvalio.weather.R;
import com.torvalio.weather.base.BaseActivity;

/**
 * Guide to adding one of the app's built-in widgets to the home screen. Opened from the widget
 * lists with a slide-in; it closes with the button, the up arrow or back.
 */
public class TipsActivity extends BaseActivity {

    @Override
    protected void initViews() {
        if (App.getInstance() != null) {
            buildComponent().inject(this);
        }
        setContentView(R.layout.activity_tips);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.tips_widget_title);
        }
        findViewById(R.id.btn_got_it).setOnClickListener(v -> finish());
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, android.R.anim.slide_out_right);
    }
}
