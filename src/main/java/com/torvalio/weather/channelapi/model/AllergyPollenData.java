/*
 * Holds one reading of grass, tree and weed pollen as plain strings behind getters and setters;
 * nothing is parsed or checked, so each value, null included, is returned exactly as it was set.
 */
package com.torvalio.weather.channelapi.model;

public class AllergyPollenData {

    private String grass;
    private String tree;
    private String weed;

    public String getGrass() {
        return grass;
    }

    public String getTree() {
        return tree;
    }

    public String getWeed() {
        return weed;
    }

    public void setGrass(String grass) {
        this.grass = grass;
    }

    public void setTree(String tree) {
        this.tree = tree;
    }

    public void setWeed(String weed) {
        this.weed = weed;
    }
}
