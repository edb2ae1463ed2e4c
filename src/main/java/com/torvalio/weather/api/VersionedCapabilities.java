/*
 * Extends the WeatherCapabilities queries with a version number, expected to be one of VERSION_1
 * to VERSION_3. VersionMarker has source retention only, so nothing checks the returned value at
 * runtime.
 */
package com.torvalio.weather.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 扩展能力接口（带版本信息）
 */
public interface VersionedCapabilities extends WeatherCapabilities {
    /**
     * API版本常量
     */
    int VERSION_1 = 1;
    int VERSION_2 = 2;
    int VERSION_3 = 3;
    
    @Retention(RetentionPolicy.SOURCE)
    @interface VersionMarker { }

    /**
     * 获取API版本
     * @return VERSION_x
     */
    @VersionMarker
    int getVersion();
}
