/*
 * Wraps a wallpaper model list in a CacheableModel subclass; wrap stores the given reference
 * itself, uncopied, including a null or empty list.
 */
package com.torvalio.weather.api.model;

import com.torvalio.weather.api.v3.CacheableModel;

import java.util.List;

/**
 * Cacheable holder of the live wallpaper list.
 */
public class SystemWallpaperList extends CacheableModel {

    private List<SystemWallpaperModel> data;

    public static SystemWallpaperList wrap(List<SystemWallpaperModel> models) {
        SystemWallpaperList list = new SystemWallpaperList();
        list.data = models;
        return list;
    }
}
