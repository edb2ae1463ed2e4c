package com.torvalio.ads;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPriority {
    int facebookPriority = 0;
    int admobPriority = 1;

    /**
     * On malformed JSON, or for a missing key, the priority keeps its default of facebook 0 or
     * admob 1.
     */
    public AdPriority(String priorityConfig) {
        try {
            JSONObject object = new JSONObject(priorityConfig);
            this.facebookPriority = object.optInt("facebook", facebookPriority);
            this.admobPriority = object.optInt("admob", admobPriority);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
