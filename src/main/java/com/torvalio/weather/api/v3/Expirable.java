/*
 * Contract for objects that report whether their data is stale.
 */
package com.torvalio.weather.api.v3;

public interface Expirable {

	boolean isExpire();

}
