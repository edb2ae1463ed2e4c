/*
 * View contract for a wallpaper list: replace its contents, append further items, or show an empty
 * state.
 */
package com.torvalio.weather.view;

import com.torvalio.weather.api.model.SystemWallpaperModel;

import java.util.List;

public interface WallpaperView extends BaseView {

    void showWallpapers(List<SystemWallpaperModel> itemBeans);

    void appendWallpapers(List<SystemWallpaperModel> itemBeans);

    void showEmpty();
}
