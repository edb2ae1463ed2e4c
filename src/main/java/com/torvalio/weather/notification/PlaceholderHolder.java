/*
 * Empty class with no fields or methods.
 */
package com.torvalio.weather.notification;

public class PlaceholderHolder {
}
