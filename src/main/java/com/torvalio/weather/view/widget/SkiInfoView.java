package com.torvalio.weather.view.widget;

import com.torvalio.weather.api.model.SkiModel;
import com.torvalio.weather.api.model.SkiPark;
import com.torvalio.weather.view.BaseView;

import java.util.List;

/**
 * View contract for the ski screens: the parks of a state, then one park's details.
 */
public interface SkiInfoView extends BaseView {

    /**
     * The parks found for the requested state. The list may be null or empty.
     */
    void LoadSkiInfo(List<SkiModel> skiModels);

    /**
     * One park's details: the 36-hour and seven-day forecasts and the runs, lifts and snow figures.
     */
    void loadSkiPark(SkiPark skiPark);
}
