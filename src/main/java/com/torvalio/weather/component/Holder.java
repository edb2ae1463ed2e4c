/*
 * One-method generic interface: get returns a value of type C.
 */
package com.torvalio.weather.component;

public interface Holder<C> {

    C get();

}
