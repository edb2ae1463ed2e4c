/*
 * Event with an integer type and an optional payload that stays null when the one-argument
 * constructor is used. It defines four type codes that match Command's CODE_272 to CODE_275 in
 * value.
 */
package com.torvalio.weather.base.bus;

public class Event {

    public int type;

    public Object payload;

    public Event(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public Event(int type) {
        this.type = type;
    }

    public static final int CODE_272 = 272;

    public static final int CODE_273 = 273;

    public static final int CODE_274 = 274;

    public static final int CODE_275 = 275;
}
