package com.torvalio.weather.base.config;

public class ConfigManager {


    /**
     * Volatile, like RxBus, so the synchronized recheck publishes a fully built instance.
     */
    private static volatile ConfigManager instance;

    private NetworkConfig config;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Public, so other instances, each with its own NetworkConfig, can exist beside the shared
     * one.
     */
    public ConfigManager() {
        config = new NetworkConfig();
    }

    /**
     * get network configuration
     *
     * @return / NetworkConfig
     */
    public NetworkConfig getConfig() {
        // Returns the same mutable object each time, so setters on it affect every caller.
        return config;
    }
}
