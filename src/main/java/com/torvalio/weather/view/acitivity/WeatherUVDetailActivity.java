/*
 * Shows a UV index detail screen that has a toolbar and a back button. onCreate makes the window
 * full screen with no title, inflates the layout, binds the views, logs an event and calls
 * initViews. start opens the screen with a slide-down animation, and finish reverses it.
 */
package com.torvalio.weather.view.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvalio.weather.R;
import com.torvalio.weather.base.utils.Analytics;

public class WeatherUVDetailActivity extends AppCompatActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_back)
    View btnBack;


    public static void start(Activity activity){
        Intent myIntent = new Intent(activity, WeatherUVDetailActivity.class);
        activity.startActivity(myIntent);
        activity.overridePendingTransition(R.anim.slide_down_in, R.anim.hold);
    }

    private void initViews(){
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // btnBack always gets the finish listener here, but its visibility is never set in code,
        // so whether it shows depends on the layout.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    //退出时播放滑出动画
    @Override
    public void finish(){
        super.finish();
        // Slides this screen back down while the one below holds, mirroring start.
        overridePendingTransition(R.anim.hold, R.anim.slide_down_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_weather_uv_detail);
        ButterKnife.bind(this);

        Analytics.logEvent("天气紫外线UV指数 详情进入次数");

        initViews();
    }
}
