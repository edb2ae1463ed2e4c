/*
 * Declares EmptyHolder, an empty class with no fields or methods of its own.
 */
package com.torvalio.weather.apiv3;

public class EmptyHolder {
}
