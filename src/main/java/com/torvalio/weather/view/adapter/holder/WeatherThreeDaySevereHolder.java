/*
 * Shows a three-day severe weather card in a list: it loads per-day risk models through
 * ChannelDataManager, builds one tab per day, and for the selected day fills five risk figures, a
 * dashboard image and a tip sentence. notifyData stores the loaded list, then renders at once if
 * the item is attached, or sets isNeedRefresh so that onAttached renders it later. notifyView
 * rebuilds the tabs. Picking a tab or opening the ll_expand panel calls notifyItemView, which
 * colours each figure via setRiskBg while tracking the highest score. The figures then spring into
 * place unless onScroll has reported that the list is scrolling.
 */
package com.torvalio.weather.view.adapter.holder;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.google.android.material.tabs.TabLayout;
import com.torvalio.weather.R;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.channelapi.ChannelDataManager;
import com.torvalio.weather.channelapi.model.ApiParam;
import com.torvalio.weather.channelapi.model.ThreeDaySevereModel;
import com.torvalio.weather.view.adapter.RecycleViewScrollListener;

import java.util.ArrayList;
import java.util.List;

public class WeatherThreeDaySevereHolder extends AbsWeatherItemHolder implements RecycleViewScrollListener {
    @BindView(R.id.iv_more)
    ImageView iv_more;
    @BindView(R.id.rl_more)
    View rl_more;
    @BindView(R.id.ll_expand)
    View ll_expand;

    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.iv_dashboard)
    ImageView iv_dashboard;
    @BindView(R.id.tv_tips_single)
    TextView tv_tips_single;
    @BindView(R.id.tv_snowfall_risk)
    TextView tv_snowfall_risk;
    @BindView(R.id.tv_rain_risk)
    TextView tv_rain_risk;
    @BindView(R.id.tv_wind_risk)
    TextView tv_wind_risk;
    @BindView(R.id.tv_rainfall_risk)
    TextView tv_rainfall_risk;
    @BindView(R.id.tv_thunderstorm_risk)
    TextView tv_thunderstorm_risk;

    private ApiParam apiParam;
    /**
     * Last value passed to onScroll; while true, notifyItemView updates the figures without
     * starting the spring animation.
     */
    private boolean isScrolling;
    /**
     * Set when data arrives while the item is detached; onAttached then renders once, and
     * notifyView clears it.
     */
    private boolean isNeedRefresh = false;
    private ChannelDataManager channelDataManager;
    private SpringChain springChain;

    /**
     * Days from the latest non-empty load, in tab order, so tab i shows modelList.get(i).
     */
    private List<ThreeDaySevereModel> modelList = new ArrayList<>();
    /**
     * Index of the day last picked in tab_layout; reused when the panel is reopened.
     */
    private int selectedPosition = 0;
    /**
     * Highest risk score and its label from the current notifyItemView pass; reset at its start
     * and raised only inside setRiskBg.
     */
    private int maxValue = 0;
    private String maxMark = "";

    public WeatherThreeDaySevereHolder(View itemView) {
        super(itemView);
        try {
            // Called before any data exists; showViews is reached only from notifyView once
            // modelList is non-empty.
            hindViews();
            channelDataManager = new ChannelDataManager(itemView.getContext());
            rl_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the panel first, then picks the arrow icon from the new visibility,
                    // so the icon always matches the panel state.
                    ll_expand.setVisibility(ll_expand.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    iv_more.setImageResource(ll_expand.getVisibility() == View.VISIBLE ? R.drawable.expand_less : R.drawable.expand_more);
                    // Only an opening panel is refreshed, so its figures show the selected day and
                    // replay the animation.
                    if (ll_expand.getVisibility() == View.VISIBLE) {
                        notifyItemView(modelList.get(selectedPosition));
                    }
                }
            });
        }catch (Exception e){
            // Any setup failure is printed and swallowed, leaving the holder constructed but
            // possibly without its click listener.
            e.printStackTrace();
        }
    }

    /**
     * Returns early without a loader or parameters. Results arrive in onLoad, where an empty list
     * leaves the current content and flags untouched.
     */
    public void notifyData(ApiParam apiParam){
        if(channelDataManager==null||apiParam==null){
            return;
        }
        channelDataManager.loadThreeDaySevere(apiParam, new ChannelDataManager.DataListener<ThreeDaySevereModel>() {
            @Override
            public void onLoad(List<ThreeDaySevereModel> list) {
                if(list.size()>0) {
                    // Reset on every non-empty result so that at most one deferred render is left
                    // pending for onAttached.
                    isNeedRefresh = false;
                    Analytics.logEvent("3day_badweather_requestsuccess");
                    modelList.clear();
                    modelList.addAll(list);
                    // Rendering a detached item is deferred: the flag makes onAttached call
                    // notifyView on the next attach.
                    if(isAttached()) {
                        notifyView();
                    }else{
                        isNeedRefresh = true;
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // A failed load keeps any deferred render pending.
            }
        });
    }

    private void notifyView(){
        // Guards against rendering before any load has succeeded.
        if(modelList.isEmpty()){
            return;
        }
        showViews();
        Analytics.logEvent("3day_badweather_showsuccess");
        // Tabs are rebuilt from scratch so a reload with a different number of days leaves no
        // stale tabs; only the first new tab is added as selected.
        tab_layout.removeAllTabs();
        for(int i=0;i<modelList.size();i++){
            tab_layout.addTab(tab_layout.newTab().setText(modelList.get(i).getDay_of_week()),i==0);
        }
        // Clearing first keeps one listener per reload, so a tab tap renders once rather than once
        // per earlier load.
        tab_layout.clearOnTabSelectedListeners();
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedPosition = tab.getPosition();
                notifyItemView(modelList.get(selectedPosition));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Clearing here means a render done while attached also cancels any pending deferred
        // render.
        isNeedRefresh = false;
    }

    /**
     * Resets the maximum, then scores the five risks in a fixed order. setRiskBg replaces the
     * maximum only on a strictly greater score, so a tie keeps the earlier label: snow 6 and wind
     * 6 give the snow label.
     */
    private void notifyItemView(ThreeDaySevereModel model){
        maxValue = 0;
        maxMark = "";
        setRiskBg(itemView.getContext().getString(R.string.three_day_severe_tips_weather_snow),model.getSnowfall_risk(),tv_snowfall_risk);
        setRiskBg(itemView.getContext().getString(R.string.three_day_severe_tips_weather_rain),model.getFreezing_rain_risk(),tv_rain_risk);
        setRiskBg(itemView.getContext().getString(R.string.three_day_severe_tips_weather_windy),model.getWind_risk(),tv_wind_risk);
        setRiskBg(itemView.getContext().getString(R.string.three_day_severe_tips_weather_rain),model.getRainfall_risk(),tv_rainfall_risk);
        setRiskBg(itemView.getContext().getString(R.string.three_day_severe_tips_weather_thunderstorm),model.getThunderstorm_risk(),tv_thunderstorm_risk);
        // 等级类型
        if(maxValue==0){
            // Dashboard bands mirror setRiskBg: 0, 1 to 4, 5 to 7, and 8 to 10. For example, a top
            // score of 5 selects icon_beprepared.
            iv_dashboard.setImageResource(R.drawable.icon_notexpected);
        }else if(maxValue>0&&maxValue<=4){
            iv_dashboard.setImageResource(R.drawable.icon_beaware);
        }else if(maxValue>4&&maxValue<=7){
            iv_dashboard.setImageResource(R.drawable.icon_beprepared);
        }else if(maxValue>7&&maxValue<=10){
            iv_dashboard.setImageResource(R.drawable.icon_bealert);
        }
        if(maxValue==0){
            // A zero maximum, which includes every risk being empty or unparsable, gives the
            // no-risk tip; otherwise the tip names the top label plus the day's date and weekday.
            tv_tips_single.setText(R.string.three_day_severe_tips_0);
        }else {
            tv_tips_single.setText(itemView.getContext().getResources().getString(R.string.three_day_severe_tips_1, maxMark, model.getDate() + " " + model.getDay_of_week()));
        }
        // Skipped during scrolling so the chained animation does not start while the list moves.
        if(!isScrolling){
            doSpringAnimation();
        }
    }

    /**
     * Shows the raw score text and picks a background from its integer band. Empty or non-numeric
     * values stay at -1 and get the none background: "7" gets the 5 to 7 background, while "x" is
     * shown as text with the none background.
     */
    private void setRiskBg(String mark,String value, TextView tv_risk){
        tv_risk.setTypeface(Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Impact.ttf"));
        int intValue = -1;
        if(TextUtils.isEmpty(value)){
            tv_risk.setText(R.string.weather_item_no_data);
        }else{
            tv_risk.setText(value);
            try{
                // A failed parse is printed and leaves intValue at -1, which can never beat
                // maxValue because that starts at 0.
                intValue = Integer.valueOf(value);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        if(intValue==0){
            tv_risk.setBackgroundResource(R.drawable.bg_three_day_revere_not_expected_0);
        }else if(intValue>0&&intValue<=4){
            tv_risk.setBackgroundResource(R.drawable.bg_three_day_revere_not_expected_1_4);
        }else if(intValue>4&&intValue<=7){
            tv_risk.setBackgroundResource(R.drawable.bg_three_day_revere_not_expected_5_7);
        }else if(intValue>7&&intValue<=10){
            tv_risk.setBackgroundResource(R.drawable.bg_three_day_revere_not_expected_8_10);
        }else {
            tv_risk.setBackgroundResource(R.drawable.bg_three_day_revere_not_expected_none);
        }
        //determine the max value
        if(intValue>maxValue){
            maxValue = intValue;
            maxMark = mark;
        }

    }

    /**
     * Adds one spring to the current chain that moves the view vertically by the spring's value;
     * does nothing if no chain exists yet.
     */
    private void addViewToChain(final View view) {
        try {
            if (springChain != null) {
                springChain.addSpring(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        if (view != null)
                            view.setTranslationY((float) spring.getCurrentValue());
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh chain on each run and attaches the five figures in on-screen order. Every
     * spring starts with the views 400 pixels below their rest position. Pulling the control
     * spring (index 0, the snowfall figure) to 0 makes the chain bring them up one after another.
     */
    private void doSpringAnimation(){
        springChain = SpringChain.create(40, 6, 50, 7);
        addViewToChain(tv_snowfall_risk);
        addViewToChain(tv_rain_risk);
        addViewToChain(tv_wind_risk);
        addViewToChain(tv_rainfall_risk);
        addViewToChain(tv_thunderstorm_risk);
        List<Spring> springs = springChain.getAllSprings();
        for (int i = 0; i < springs.size(); i++) {
            Spring spring = springs.get(i);
            spring.setCurrentValue(400);
        }
        Spring controlSpring = springChain.setControlSpringIndex(0).getControlSpring();
        controlSpring.setEndValue(0);
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // Renders data that arrived while detached; nothing happens if notifyView has already run.
        if(isNeedRefresh){
            notifyView();
        }
    }

    @Override
    protected void onDeatched() {
        super.onDeatched();
    }

    @Override
    public void onScroll(boolean isScrolling) {
        // Only records the flag, which affects the next notifyItemView call; it does not stop an
        // animation already running.
        this.isScrolling = isScrolling;
    }
}
