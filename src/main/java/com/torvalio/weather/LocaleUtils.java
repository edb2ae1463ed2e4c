package com.torvalio.weather;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * Locale helpers.
 */
public class LocaleUtils {

    /**
     * BCP-47 tag of the context's current locale (the default locale when there is no context),
     * for example "en-US" or "pt-BR". Chinese maps by script like CommonUtils2.getLocaleTag:
     * "zh-Hans" for country CN or script Hans, "zh-Hant" otherwise.
     */
    @SuppressWarnings("deprecation")
    public static String getCurrentLanguageTag(Context context) {
        Locale locale = null;
        if (context != null && context.getResources() != null) {
            Configuration config = context.getResources().getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!config.getLocales().isEmpty()) {
                    locale = config.getLocales().get(0);
                }
            } else {
                locale = config.locale;
            }
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }
        if ("zh".equalsIgnoreCase(locale.getLanguage())) {
            boolean simplified = "Hans".equalsIgnoreCase(locale.getScript())
                    || (locale.getScript().isEmpty() && "CN".equalsIgnoreCase(locale.getCountry()));
            return simplified ? "zh-Hans" : "zh-Hant";
        }
        return locale.toLanguageTag();
    }
}
