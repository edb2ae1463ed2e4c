package com.torvalio.weather.api.model;

import java.util.Calendar;
import java.util.Locale;

/**
 * One zodiac sign of the vendor's zodiac list: {"id" (1 = Aries .. 12 = Pisces), "name", "start",
 * "end"} with start and end as "MM-dd".
 */
public class ConstellationModel {

    private static final String[] NAMES = {"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo",
            "Libra", "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces"};
    /**
     * First day of each sign as month * 100 + day, in the order of NAMES.
     */
    private static final int[] STARTS = {321, 420, 521, 621, 723, 823, 923, 1023, 1122, 1222, 120, 219};

    private int id;
    private String name;
    private String start;
    private String end;

    /**
     * The sign of today's date, for users who have not chosen one.
     */
    public static ConstellationModel getDefault() {
        Calendar now = Calendar.getInstance();
        int today = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        // Capricorn spans the new year, so a date before every start (Jan 1-19) is Capricorn.
        int index = 9;
        int best = -1;
        for (int i = 0; i < STARTS.length; i++) {
            if (STARTS[i] <= today && STARTS[i] > best) {
                best = STARTS[i];
                index = i;
            }
        }
        int next = STARTS[(index + 1) % STARTS.length];
        int endDay = next % 100 - 1;
        int endMonth = next / 100;
        if (endDay == 0) {
            endMonth = endMonth == 1 ? 12 : endMonth - 1;
            endDay = 31;
        }
        ConstellationModel model = new ConstellationModel();
        model.id = index + 1;
        model.name = NAMES[index];
        model.start = String.format(Locale.ENGLISH, "%02d-%02d", STARTS[index] / 100, STARTS[index] % 100);
        model.end = String.format(Locale.ENGLISH, "%02d-%02d", endMonth, endDay);
        return model;
    }
}
