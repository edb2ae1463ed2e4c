package com.torvalio.weather.base.config;

import java.util.ArrayList;

/**
 * Mutable holder of network settings with defaults. Setters store values as given, without range
 * checks, so zero or negative values pass through.
 */
public class NetworkConfig {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 861827004877933952L;

    /**
     * host
     */
    private String host;

    /**
     * fallback hosts
     */
    private ArrayList<String> fallbackHosts;

    /**
     * connect timeout
     */
    private int connectTimeout = 30;

    /**
     * read timeout
     */
    private int readTimeout = 30;

    /**
     * write timeout
     */
    private int writeTimeout = 30;

    /**
     * refresh time interval
     */
    private int pollInterval = 180;

    /**
     * refresh timeout
     */
    private int pollTimeout = 180;

    /**
     * retry count
     */
    private int retryCount = 5;

    /**
     * heartbeat interval
     */
    private int heartbeatInterval = 30;

    /**
     * set host
     *
     * @param host host
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * get host
     *
     * @return / host
     */
    public String getHost() {
        // Null until setHost is called.
        return host;
    }

    /**
     * get retry count
     *
     * @return / retry count
     */
    public int getRetryCount() {
        // Defaults to 5.
        return retryCount;
    }

    /**
     * set heartbeat interval
     *
     * @param heartbeatInterval interval
     */
    public void setHeartbeatInterval(int heartbeatInterval) {
        this.heartbeatInterval = heartbeatInterval;
    }

    /**
     * set connect timeout
     *
     * @param connectTimeout timeout
     */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * get heartbeat interval
     *
     * @return / interval
     */
    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    /**
     * get connect timeout
     *
     * @return / timeout
     */
    public int getConnectTimeout() {
        // Defaults to 30, like the read, write and heartbeat values; the unit is decided by the
        // code that reads them.
        return connectTimeout;
    }

    /**
     * set fallback hosts
     *
     * @param fallbackHosts fallback hosts
     */
    public void setFallbackHosts(ArrayList<String> fallbackHosts) {
        // Keeps the caller's list itself, not a copy.
        this.fallbackHosts = fallbackHosts;
    }

    /**
     * set read timeout
     *
     * @param readTimeout timeout
     */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * set write timeout
     *
     * @param writeTimeout timeout
     */
    public void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    /**
     * get poll timeout
     *
     * @return / timeout
     */
    public int getPollTimeout() {
        // There is no setter, so this always returns 180.
        return pollTimeout;
    }

    /**
     * get read timeout
     *
     * @return / timeout
     */
    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * get write timeout
     *
     * @return / timeout
     */
    public int getWriteTimeout() {
        return writeTimeout;
    }

    /**
     * set poll interval
     *
     * @param pollInterval interval
     */
    public void setPollInterval(int pollInterval) {
        this.pollInterval = pollInterval;
    }

    /**
     * get fallback hosts
     *
     * @return / fallback hosts
     */
    public ArrayList<String> getFallbackHosts() {
        // Null until set. Returns the stored list itself, so changes made through it show up here.
        return fallbackHosts;
    }

    /**
     * set retry count
     *
     * @param retryCount retry count
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * get poll interval
     *
     * @return / interval
     */
    public int getPollInterval() {
        // Defaults to 180.
        return pollInterval;
    }

}
