package com.torvalio.weather.view.acitivity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.torvalio.weather.App;
import com.torvalio.weather.R;
import com.torvalio.weather.base.BaseActivity;
import com.torvalio.weather.base.utils.PrefsUtils;

import java.util.Arrays;
import java.util.Locale;

/**
 * Picks the app language from R.array.language_names / language_tags (the empty tag is the system
 * language). The choice is saved and applied to the application's resources, which the weather
 * requests read their language from (LocaleUtils).
 */
public class LanguageSettingActivity extends BaseActivity {

    static final String KEY_APP_LANGUAGE = "key_app_language";

    public static void start(Context context) {
        context.startActivity(new Intent(context, LanguageSettingActivity.class));
    }

    @Override
    protected void initViews() {
        if (App.getInstance() != null) {
            buildComponent().inject(this);
        }
        setContentView(R.layout.activity_language_setting);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.language_setting_title);
        }

        String[] names = getResources().getStringArray(R.array.language_names);
        final String[] tags = getResources().getStringArray(R.array.language_tags);
        ListView list = findViewById(R.id.list_language);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        int current = Arrays.asList(tags).indexOf(getSavedLanguage(this));
        list.setItemChecked(current >= 0 ? current : 0, true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            PrefsUtils.putString(this, KEY_APP_LANGUAGE, tags[position]);
            applySavedLanguage(getApplicationContext());
            finish();
        });
    }

    /** The saved language tag; "" means the system language. */
    public static String getSavedLanguage(Context context) {
        String tag = PrefsUtils.getString(context, KEY_APP_LANGUAGE, "");
        return tag == null ? "" : tag;
    }

    /** The display name of the saved language, as listed on this screen. */
    public static String getSavedLanguageName(Context context) {
        String[] names = context.getResources().getStringArray(R.array.language_names);
        String[] tags = context.getResources().getStringArray(R.array.language_tags);
        int index = Arrays.asList(tags).indexOf(getSavedLanguage(context));
        return names[index >= 0 ? index : 0];
    }

    /**
     * Applies the saved language to the given context's resources and the default locale. The
     * application calls it at start with itself; this screen calls it after a choice.
     */
    @SuppressWarnings("deprecation")
    public static void applySavedLanguage(Context context) {
        String tag = getSavedLanguage(context);
        Locale locale;
        if (TextUtils.isEmpty(tag)) {
            Configuration system = Resources.getSystem().getConfiguration();
            locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? system.getLocales().get(0) : system.locale;
        } else {
            locale = Locale.forLanguageTag(tag);
        }
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, android.R.anim.slide_out_right);
    }
}
