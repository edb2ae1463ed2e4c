/*
 * Holds an air-quality reading parsed by Gson, with each JSON key mapped to a field through
 * @SerializedName; the getters only return the parsed values.
 */
package com.torvalio.weather.api.model;

import com.google.gson.annotations.SerializedName;
import com.torvalio.weather.api.v3.CacheableModel;

/**
 * Air-quality observation of a location:
 * {"Index": 42, "ParticulateMatter2_5": 12, "ParticulateMatter10": 20, "SulfurDioxide": 3,
 * "Ozone": 60} (index 0-300, concentrations in µg/m³).
 */
public class AqiModel extends CacheableModel {

    /**
     * A key absent from the JSON leaves its int field at 0, so a missing value reads the same as a
     * measured zero.
     */
    @SerializedName("Index")
    private int index;
    @SerializedName("ParticulateMatter2_5")
    private int particulateMatter2_5;
    @SerializedName("ParticulateMatter10")
    private int particulateMatter10;
    @SerializedName("SulfurDioxide")
    private int sulfurDioxide;
    @SerializedName("Ozone")
    private int ozone;

    public int getIndex() {
        return this.index;
    }

    public int getParticulateMatter2_5() {
        return this.particulateMatter2_5;
    }

    public int getParticulateMatter10() {
        return this.particulateMatter10;
    }

    public int getSulfurDioxide() {
        return this.sulfurDioxide;
    }

    public int getOzone() {
        return this.ozone;
    }
}
