/*
 * Local replacement of the outside weather servers (stubs/): the widget XML feed
 * (weather-data.asp under /widget/htc2/ and /widget/accuwxturbo/), in the shape the app's
 * apiv2.model.WeatherDataSet parses: the place, the current conditions, the next 24 hours and the
 * next 10 days, computed by Forecast for the request's time.
 */
package weatherserver;

import java.util.Locale;

/**
 * Serves GET requests on the two feed paths and returns null for anything else. A request with
 * both slat and slon is answered for that exact point; otherwise the location parameter is looked
 * up first as a city key and then as a city name. Missing or out-of-range input gets a 400, and an
 * unknown city gets a 404. dataSet then writes the place, the current conditions, 24 hourly
 * entries starting at the next full hour, and 10 daily entries, all taken from one Forecast.
 */
public final class AccuWeatherXmlEndpoints implements Endpoints {

    static final String PATH_HTC = "/widget/htc2/weather-data.asp";
    static final String PATH_TURBO = "/widget/accuwxturbo/weather-data.asp";

    private static final int HOURS = 24;
    private static final int DAYS = 10;
    /** Mean length of a lunar month in days, and a new moon (2000-01-06 18:14 UTC) in epoch seconds. */
    private static final double LUNAR_MONTH = 29.530588853;
    private static final long KNOWN_NEW_MOON = 947182440L;

    @Override
    public Response answer(Request request) {
        if (!"GET".equals(request.method) || !(PATH_HTC.equals(request.path) || PATH_TURBO.equals(request.path))) {
            return null;
        }
        boolean metric = "1".equals(request.param("metric"));
        String slat = request.param("slat");
        String slon = request.param("slon");
        if (slat != null && slon != null) {
            double lat = request.number("slat", Double.NaN);
            double lon = request.number("slon", Double.NaN);
            if (Double.isNaN(lat) || Double.isNaN(lon) || Math.abs(lat) > 90 || Math.abs(lon) > 180) {
                return new Response(400, "text/plain; charset=utf-8", "bad slat/slon");
            }
            // The weather of the exact position, under the names of the nearest city.
            City city = Cities.nearest(lat, lon);
            return Response.xml(dataSet(city, lat, lon, new Forecast(lat, lon, city.timeZone), request.now, metric));
        }
        String location = request.param("location");
        if (location == null || location.trim().isEmpty()) {
            return new Response(400, "text/plain; charset=utf-8", "slat and slon, or location, required");
        }
        City city = Cities.byKey(location.trim());
        if (city == null) {
            city = Cities.byName(location);
        }
        if (city == null) {
            return Response.notFound("no city " + location);
        }
        return Response.xml(dataSet(city, city.lat, city.lon, Forecast.of(city), request.now, metric));
    }

    static String dataSet(City city, double lat, double lon, Forecast f, long now, boolean metric) {
        StringBuilder xml = new StringBuilder(8192);
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        xml.append("<weather metric=\"").append(metric ? 1 : 0).append("\">\n");

        xml.append("  <place");
        attr(xml, "city", city.name);
        attr(xml, "state", city.state);
        attr(xml, "country", city.countryId);
        attr(xml, "lat", num(lat, 3));
        attr(xml, "lon", num(lon, 3));
        attr(xml, "timezone", city.timeZone);
        xml.append("/>\n");

        xml.append("  <current");
        attr(xml, "time", String.valueOf(now));
        condition(xml, f, now, f.isDaylight(now));
        attr(xml, "temp", temp(f.temperature(now), metric));
        attr(xml, "realfeel", temp(realFeel(f, now), metric));
        attr(xml, "humidity", String.valueOf(f.humidity(now)));
        attr(xml, "pressure", metric ? String.valueOf(f.pressure(now)) : num(f.pressure(now) / 33.8639, 2));
        attr(xml, "windspeed", speed(f.windSpeed(now), metric));
        attr(xml, "winddir", compass(f.windDegrees(now)));
        attr(xml, "precipprob", String.valueOf(f.precipitationProbability(now)));
        attr(xml, "uv", String.valueOf(f.uvIndex(now)));
        xml.append("/>\n");

        xml.append("  <hourly>\n");
        long hour = now - Math.floorMod(now, 3600L);
        for (int i = 1; i <= HOURS; i++) {
            long t = hour + i * 3600L;
            xml.append("    <hour");
            attr(xml, "time", String.valueOf(t));
            condition(xml, f, t, f.isDaylight(t));
            attr(xml, "temp", temp(f.temperature(t), metric));
            attr(xml, "realfeel", temp(realFeel(f, t), metric));
            attr(xml, "precipprob", String.valueOf(f.precipitationProbability(t)));
            attr(xml, "humidity", String.valueOf(f.humidity(t)));
            attr(xml, "windspeed", speed(f.windSpeed(t), metric));
            attr(xml, "winddir", compass(f.windDegrees(t)));
            xml.append("/>\n");
        }
        xml.append("  </hourly>\n");

        xml.append("  <daily>\n");
        long today = f.startOfDay(now);
        for (int i = 0; i < DAYS; i++) {
            // Noon of the i-th day, then back to its midnight: right across DST changes.
            long start = f.startOfDay(today + i * 86400L + 12 * 3600L);
            day(xml, f, start, metric);
        }
        xml.append("  </daily>\n");

        xml.append("</weather>\n");
        return xml.toString();
    }

    private static void day(StringBuilder xml, Forecast f, long start, boolean metric) {
        long noon = start + 12 * 3600L;
        long dayAt = start + 13 * 3600L;
        long nightAt = start + 22 * 3600L;
        double[] range = f.dayRange(noon);
        double feelHigh = -Double.MAX_VALUE, feelLow = Double.MAX_VALUE, gust = 0, nightGust = 0;
        int precip = 0, nightPrecip = 0, uv = 0;
        for (int h = 0; h < 24; h++) {
            long t = start + h * 3600L;
            double feel = realFeel(f, t);
            feelHigh = Math.max(feelHigh, feel);
            feelLow = Math.min(feelLow, feel);
            uv = Math.max(uv, f.uvIndex(t));
            boolean dayPart = h >= 7 && h < 19;
            if (dayPart) {
                precip = Math.max(precip, f.precipitationProbability(t));
                gust = Math.max(gust, f.windSpeed(t));
            } else {
                nightPrecip = Math.max(nightPrecip, f.precipitationProbability(t));
                nightGust = Math.max(nightGust, f.windSpeed(t));
            }
        }
        // Moonrise here takes no account of latitude or longitude: it is midnight plus 6 hours,
        // shifted by the moon's age, so age 0 gives 06:00 and age 14.77 gives about 18:00. Moonset
        // always follows 12.4 hours later, whereas real moon times vary with position and from day
        // to day.
        double age = moonAge(noon);
        // The moon rises about 50 minutes later each day, with the sun at new moon.
        long moonrise = start + Math.round((6 + age * 24 / LUNAR_MONTH) % 24 * 3600);
        long moonset = moonrise + Math.round(12.4 * 3600);

        xml.append("    <day");
        attr(xml, "time", String.valueOf(start));
        attr(xml, "sunrise", String.valueOf(f.sunrise(noon)));
        attr(xml, "sunset", String.valueOf(f.sunset(noon)));
        attr(xml, "moonrise", String.valueOf(moonrise));
        attr(xml, "moonset", String.valueOf(moonset));
        attr(xml, "moonphase", moonPhase(age));
        attr(xml, "moonage", String.valueOf((int) Math.floor(age)));
        Forecast.Condition dayCondition = f.condition(dayAt);
        attr(xml, "icon", icon(dayCondition, true));
        attr(xml, "text", text(dayCondition, true));
        Forecast.Condition nightCondition = f.condition(nightAt);
        attr(xml, "nighticon", icon(nightCondition, false));
        attr(xml, "nighttext", text(nightCondition, false));
        attr(xml, "high", temp(range[1], metric));
        attr(xml, "low", temp(range[0], metric));
        attr(xml, "realfeelhigh", temp(feelHigh, metric));
        attr(xml, "realfeellow", temp(feelLow, metric));
        attr(xml, "precipprob", String.valueOf(precip));
        attr(xml, "nightprecipprob", String.valueOf(nightPrecip));
        attr(xml, "windspeed", speed(f.windSpeed(dayAt), metric));
        attr(xml, "winddir", compass(f.windDegrees(dayAt)));
        attr(xml, "nightwindspeed", speed(f.windSpeed(nightAt), metric));
        attr(xml, "nightwinddir", compass(f.windDegrees(nightAt)));
        attr(xml, "gust", speed(gust * 1.5, metric));
        attr(xml, "nightgust", speed(nightGust * 1.5, metric));
        attr(xml, "uv", String.valueOf(uv));
        xml.append("/>\n");
    }

    private static void condition(StringBuilder xml, Forecast f, long t, boolean daylight) {
        Forecast.Condition c = f.condition(t);
        attr(xml, "icon", icon(c, daylight));
        attr(xml, "daylight", String.valueOf(daylight));
        attr(xml, "text", text(c, daylight));
    }

    /** The two-digit condition code the app's icon table knows (day and night forms). */
    static String icon(Forecast.Condition c, boolean day) {
        switch (c) {
            case CLEAR:
                return day ? "01" : "33";
            case PARTLY_CLOUDY:
                return day ? "03" : "35";
            case CLOUDY:
                return "07";
            case FOG:
                return "11";
            case RAIN:
                return "18";
            case THUNDERSTORM:
                return "15";
            case SNOW:
            default:
                return "22";
        }
    }

    static String text(Forecast.Condition c, boolean day) {
        switch (c) {
            case CLEAR:
                return day ? "Sunny" : "Clear";
            case PARTLY_CLOUDY:
                return day ? "Partly sunny" : "Partly cloudy";
            case CLOUDY:
                return "Cloudy";
            case FOG:
                return "Fog";
            case RAIN:
                return "Rain";
            case THUNDERSTORM:
                return "Thunderstorms";
            case SNOW:
            default:
                return "Snow";
        }
    }

    /** Apparent temperature (°C) from temperature, humidity and wind. */
    static double realFeel(Forecast f, long t) {
        double temp = f.temperature(t);
        double vapour = f.humidity(t) / 100.0 * 6.105 * Math.exp(17.27 * temp / (237.7 + temp));
        return Math.round((temp + 0.33 * vapour - 0.7 * f.windSpeed(t) - 4) * 10) / 10.0;
    }

    /** Days since the last new moon at that moment. */
    static double moonAge(long epochSec) {
        double days = (epochSec - KNOWN_NEW_MOON) / 86400.0;
        double age = days % LUNAR_MONTH;
        return age < 0 ? age + LUNAR_MONTH : age;
    }

    static String moonPhase(double age) {
        String[] names = {"New", "WaxingCrescent", "First", "WaxingGibbous", "Full", "WaningGibbous", "Last",
                "WaningCrescent"};
        return names[(int) Math.floor(age / LUNAR_MONTH * 8 + 0.5) % 8];
    }

    static String compass(int degrees) {
        String[] names = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
        return names[(int) Math.round(Math.floorMod(degrees, 360) / 45.0) % 8];
    }

    private static String temp(double celsius, boolean metric) {
        return num(metric ? celsius : celsius * 9 / 5 + 32, 1);
    }

    /** Metres per second to km/h, or mph. */
    private static String speed(double ms, boolean metric) {
        return num(metric ? ms * 3.6 : ms * 3.6 / 1.609344, 1);
    }

    private static String num(double value, int decimals) {
        return String.format(Locale.ROOT, "%." + decimals + "f", value);
    }

    private static void attr(StringBuilder xml, String name, String value) {
        xml.append(' ').append(name).append("=\"").append(escape(value)).append('"');
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
