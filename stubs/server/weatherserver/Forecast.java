/*
 * Local replacement of the outside weather servers (stubs/): the weather of a place at a time,
 * computed from its latitude, the season, the hour of day and a hash of place and time, so that
 * every provider's endpoint answers alike for the same place and hour.
 */
package weatherserver;

import java.util.Calendar;
import java.util.TimeZone;

public final class Forecast {

    /** Conditions, shared by every provider's mapping. */
    public enum Condition { CLEAR, PARTLY_CLOUDY, CLOUDY, FOG, RAIN, THUNDERSTORM, SNOW }

    private final double lat;
    private final double lon;
    private final TimeZone zone;
    private final long seed;

    public Forecast(double lat, double lon, String timeZone) {
        this.lat = lat;
        this.lon = lon;
        this.zone = TimeZone.getTimeZone(timeZone != null ? timeZone : "UTC");
        this.seed = Math.round(lat * 1000) * 31 + Math.round(lon * 1000);
    }

    public static Forecast of(City city) {
        return new Forecast(city.lat, city.lon, city.timeZone);
    }

    public TimeZone zone() {
        return zone;
    }

    private int localHour(long epochSec) {
        Calendar c = Calendar.getInstance(zone);
        c.setTimeInMillis(epochSec * 1000);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    private int dayOfYear(long epochSec) {
        Calendar c = Calendar.getInstance(zone);
        c.setTimeInMillis(epochSec * 1000);
        return c.get(Calendar.DAY_OF_YEAR);
    }

    /** A number in [0, 1) fixed for this place, the given period index and a salt. */
    private double noise(long period, int salt) {
        long h = seed * 6364136223846793005L + period * 1442695040888963407L + salt * 0x9E3779B97F4A7C15L;
        h ^= (h >>> 33);
        h *= 0xff51afd7ed558ccdL;
        h ^= (h >>> 33);
        return (h >>> 11) / (double) (1L << 53);
    }

    /** Temperature in degrees Celsius at that moment. */
    public double temperature(long epochSec) {
        double mean = 27 - 0.4 * Math.abs(lat);
        double season = Math.abs(lat) / 4.5 * Math.cos(2 * Math.PI * (dayOfYear(epochSec) - 200) / 365.0);
        if (lat < 0) {
            season = -season;
        }
        double daily = 5 * Math.sin(2 * Math.PI * (localHour(epochSec) - 9) / 24.0);
        double drift = 4 * noise(epochSec / 86400, 1) - 2;
        return Math.round((mean + season + daily + drift) * 10) / 10.0;
    }

    /** Lowest and highest temperature of the local day containing that moment. */
    public double[] dayRange(long epochSec) {
        long start = startOfDay(epochSec);
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (int h = 0; h < 24; h++) {
            double t = temperature(start + h * 3600L);
            min = Math.min(min, t);
            max = Math.max(max, t);
        }
        return new double[] {min, max};
    }

    public long startOfDay(long epochSec) {
        Calendar c = Calendar.getInstance(zone);
        c.setTimeInMillis(epochSec * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    public Condition condition(long epochSec) {
        double n = noise(epochSec / (6 * 3600), 2);
        Condition c;
        if (n < 0.30) {
            c = Condition.CLEAR;
        } else if (n < 0.55) {
            c = Condition.PARTLY_CLOUDY;
        } else if (n < 0.72) {
            c = Condition.CLOUDY;
        } else if (n < 0.78) {
            c = Condition.FOG;
        } else if (n < 0.95) {
            c = Condition.RAIN;
        } else {
            c = Condition.THUNDERSTORM;
        }
        if ((c == Condition.RAIN || c == Condition.THUNDERSTORM) && temperature(epochSec) < 1) {
            c = Condition.SNOW;
        }
        return c;
    }

    public boolean isDaylight(long epochSec) {
        return epochSec >= sunrise(epochSec) && epochSec < sunset(epochSec);
    }

    /** Sunrise of the local day, epoch seconds (day length from latitude and season). */
    public long sunrise(long epochSec) {
        return startOfDay(epochSec) + Math.round((12 - dayLength(epochSec) / 2) * 3600);
    }

    public long sunset(long epochSec) {
        return startOfDay(epochSec) + Math.round((12 + dayLength(epochSec) / 2) * 3600);
    }

    private double dayLength(long epochSec) {
        double decl = 23.44 * Math.sin(2 * Math.PI * (dayOfYear(epochSec) - 81) / 365.0);
        double x = -Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(decl));
        x = Math.max(-1, Math.min(1, x));
        return 2 * Math.toDegrees(Math.acos(x)) / 15.0;
    }

    /** Relative humidity in percent. */
    public int humidity(long epochSec) {
        int base = 45 + (int) (40 * noise(epochSec / 3600, 3));
        Condition c = condition(epochSec);
        return Math.min(100, c == Condition.RAIN || c == Condition.FOG || c == Condition.SNOW ? base + 20 : base);
    }

    /** Wind speed in metres per second. */
    public double windSpeed(long epochSec) {
        return Math.round(12 * noise(epochSec / 3600, 4) * 10) / 10.0;
    }

    /** Wind direction in degrees. */
    public int windDegrees(long epochSec) {
        return (int) (360 * noise(epochSec / (6 * 3600), 5));
    }

    /** Pressure in hectopascals. */
    public int pressure(long epochSec) {
        return 995 + (int) (30 * noise(epochSec / (6 * 3600), 6));
    }

    /** Chance of precipitation in percent. */
    public int precipitationProbability(long epochSec) {
        Condition c = condition(epochSec);
        if (c == Condition.RAIN || c == Condition.THUNDERSTORM || c == Condition.SNOW) {
            return 60 + (int) (40 * noise(epochSec / 3600, 7));
        }
        return (int) (30 * noise(epochSec / 3600, 7));
    }

    /** Precipitation in millimetres over the hour. */
    public double precipitation(long epochSec) {
        int p = precipitationProbability(epochSec);
        return p < 60 ? 0 : Math.round((p - 55) / 10.0 * 10) / 10.0;
    }

    /** UV index, zero at night. */
    public int uvIndex(long epochSec) {
        if (!isDaylight(epochSec)) {
            return 0;
        }
        double sun = Math.sin(Math.PI * (epochSec - sunrise(epochSec)) / (double) (sunset(epochSec) - sunrise(epochSec)));
        int max = Math.max(1, (int) Math.round(11 - Math.abs(lat) / 8));
        return condition(epochSec) == Condition.CLEAR ? (int) Math.round(max * sun) : (int) Math.round(max * sun * 0.6);
    }

    /** Air-quality index (0-300). */
    public int airQuality(long epochSec) {
        return 20 + (int) (120 * noise(epochSec / 86400, 8));
    }
}
