/*
 * Lets an object report and change its data source as an int from SOURCE_NONE (0) to
 * SOURCE_TERTIARY (3). SourceTypeMarker is kept only in source, so setSourceType accepts any int.
 */
package com.torvalio.weather.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface WeatherSourceType {

    int SOURCE_NONE = 0;
    int SOURCE_PRIMARY = 1;
    int SOURCE_SECONDARY = 2;
    int SOURCE_TERTIARY = 3;

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceTypeMarker { }

    /**
     * 获取数据源类型
     * @return 数据源类型
     */
    @SourceTypeMarker
    int getSourceType();

    /**
     * 设置数据源类型
     * @param sourceType 数据源类型
     */
    void setSourceType(@SourceTypeMarker int sourceType);
}
