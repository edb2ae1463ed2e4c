/*
 * Holds the string keys that name each location provider, so code can compare providers against
 * one shared constant.
 */
package com.torvalio.weather.location;

public class LocationProviders {
  public final static String androidSdkProvider = "android_sdk";
  public final static String googleServiceProvider = "google_service";
  public final static String baiduProvider = "baidu";
  public final static String mylnikovProvider = "mylnikov";
}
