/*
 * Carries a raw resource ID for a weather effect, a color resource ID for its background and an
 * image path, each set only by the constructor and read through getters.
 */
package com.torvalio.weather.api.model;

import androidx.annotation.ColorRes;
import androidx.annotation.RawRes;

public class WeatherEffectModel {
    @RawRes
    private int effectRawID;
    @ColorRes
    private int effectBgColorID;
    private String imgPath;

    public WeatherEffectModel(int effectRawID, int effectBgColorID, String imgPath) {
        this.effectRawID = effectRawID;
        this.effectBgColorID = effectBgColorID;
        this.imgPath = imgPath;
    }

    public int getEffectBgColorID() {
        return effectBgColorID;
    }

    public int getEffectRawID() {
        return effectRawID;
    }

    public String getImgPath() {
        return imgPath;
    }
}
