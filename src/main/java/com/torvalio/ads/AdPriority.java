package com.torvalio.ads;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPriority {
    int facebookPriority = 0;
    int admobPriority = 1;

    /**
     * On malformed JSON or a missing key, fields not yet read keep their defaults of facebook 0
     * and admob 1.
     */
    public AdPriority(String priorityConfig) {
        try {
            JSONObject object = new JSONObject(priorityConfig);
            this.facebookPriority = object.getInt("facebook");
            this.admobPriority = object.getInt("admob");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
