package com.torvalio.weather.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One widget-store event, sent as an element of a JSON array: "display" when a list is shown,
 * "install" when a widget's download is confirmed.
 */
public class WidgetStatistic {

    public String action;
    private String userState;
    private int version;
    /**
     * Packages of the list shown.
     */
    private List<String> packages;
    /**
     * Package of the widget chosen ("install" only).
     */
    @SerializedName("package")
    private String packageName;

    private WidgetStatistic(String action, String userState, int version, WidgetsList list, String packageName) {
        this.action = action;
        this.userState = userState;
        this.version = version;
        this.packages = new ArrayList<>();
        if (list != null && list.unWrap() != null) {
            for (WidgetsBean bean : list.unWrap()) {
                if (bean != null && bean.getPackageX() != null) {
                    this.packages.add(bean.getPackageX());
                }
            }
        }
        this.packageName = packageName;
    }

    public static WidgetStatistic getDisplayAction(String userState, int version, WidgetsList list) {
        return new WidgetStatistic("display", userState, version, list, null);
    }

    public static WidgetStatistic getInstallAction(String userState, int version, WidgetsList list, WidgetsBean bean) {
        return new WidgetStatistic("install", userState, version, list, bean != null ? bean.getPackageX() : null);
    }
}
