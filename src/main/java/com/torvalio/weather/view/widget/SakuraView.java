package com.torvalio.weather.view.widget;

import com.torvalio.weather.api.model.SakuraInfo;
import com.torvalio.weather.api.model.SakuraPark;
import com.torvalio.weather.view.BaseView;

/**
 * View contract for the cherry-blossom information: the park for the current location and the
 * other parks.
 */
public interface SakuraView extends BaseView {

    void loadCurrentSakura(SakuraPark sakuraPark);

    void loadOtherSakura(SakuraInfo sakuraInfo);
}
