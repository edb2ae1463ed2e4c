package com.torvalio.weather.api.model;

import java.util.List;

/**
 * Short-term forecast of one airport: its name, code and the coming periods.
 */
public class StermairportBean {

    private String airport;
    private String code;
    private List<PeriodsBean> periods;

    public List<PeriodsBean> getPeriods() {
        return this.periods;
    }
}
