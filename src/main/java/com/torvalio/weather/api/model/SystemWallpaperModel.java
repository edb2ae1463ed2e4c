package com.torvalio.weather.api.model;

/**
 * One live wallpaper of the vendor's liveWallpaper list: {"id", "name", "thumb", "url"}.
 */
public class SystemWallpaperModel {

    private int id;
    private String name;
    private String thumb;
    private String url;
}
