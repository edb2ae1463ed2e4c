/*
 * Holds one named, indexed shape path read from JSON, together with the h value built from its
 * "ks" object. Because the constructor is private, the nested b_2 factory is the only way to
 * create one.
 */
package com.airbnb.lottie;

import org.json.JSONObject;

class ShapePath {

    private final String name;
    private final int index;
    private final h c;

    h a() {
        return c;
    }

    @Override
    public String toString() {
        // Calls c.b(), so the h value must be non-null here.
        return "ShapePath{" +
                "name=" + name +
                ", index=" + index +
                ", hasAnimation=" + c.b() +
                '}';
    }

    private ShapePath(String name, int index, h animation) {
        this.name = name;
        this.index = index;
        this.c = animation;
    }

    /**
     * Creates shape paths from their JSON objects.
     */
    static class b_2 {
        private b_2() {
        }

        /**
         * Uses org.json's opt methods, so missing keys fall back to defaults instead of throwing.
         */
        static ShapePath a(JSONObject json, n0 composition) {
            h animation = h.b_2.a(json.optJSONObject("ks"), composition);
            return new ShapePath(json.optString("nm"), json.optInt("ind"), animation);
        }
    }
}
