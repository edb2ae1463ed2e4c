package com.torvalio.weather.api;

/**
 * 天气数据源能力接口
 */
public interface WeatherCapabilities {
    /**
     * 是否支持夜间数据
     * @return true-支持夜间数据，false-不支持
     */
    boolean hasNightData();
    
    /**
     * 是否支持时区信息
     * @return true-支持时区信息，false-不支持
     */
    boolean hasTimeZone();
    
    /**
     * 是否支持真实体感温度
     * @return true-支持真实体感温度，false-不支持
     */
    boolean canRealFeeling();
}
