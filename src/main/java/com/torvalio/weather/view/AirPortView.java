/*
 * Extends BaseView with two display callbacks: one for a single StermairportBean, one for a list
 * of AirPortModel.
 */
package com.torvalio.weather.view;

import com.torvalio.weather.api.model.AirPortModel;
import com.torvalio.weather.api.model.StermairportBean;

import java.util.List;

public interface AirPortView extends BaseView {

    void showAirPort(StermairportBean stermairportBean);

    void showAirPorts(List<AirPortModel> airPortModels);
}
