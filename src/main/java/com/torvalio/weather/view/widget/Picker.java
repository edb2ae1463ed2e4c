/*
 * Serializable value holding a display string and an id string, both fixed once set through the
 * two-argument constructor. The no-argument constructor leaves both null.
 */
package com.torvalio.weather.view.widget;

import java.io.Serializable;

public class Picker implements Serializable {

    private static final long serialVersionUID = 1L;

    // 显示的内容
    private String showConetnt;

    // 显示的编码
    private String showId;

    public Picker(String showConetnt, String showId) {
        this.showConetnt = showConetnt;
        this.showId = showId;
    }

    public String getShowConetnt() {
        return showConetnt;
    }

    public String getShowId() {
        return showId;
    }

    public Picker() {
    }

}
