package com.torvalio.weather.channelapi.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * One shared Gson for the channel responses. Malformed JSON throws JsonSyntaxException, which the
 * callback of ChannelDataManager turns into onError.
 */
public class GsonHelper {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return GSON.fromJson(json, typeToken.getType());
    }
}
