/*
 * Local replacement of the outside weather servers (stubs/): the AccuWeather v3 JSON endpoints
 * (locations by position, key and name, city autocomplete and neighbours, current conditions,
 * hourly and daily forecasts, alerts, air quality). The JSON keys are the ones the app's models
 * read: apiv3.model.location.LocationModel / AutocompleteLocation,
 * apiv3.model.current.CurrentConditionModel, apiv3.model.forecast.HourlyModel / DailyCastModel,
 * apiv3.AlertModelNew and api.model.AqiModel. Every answer is computed from the city the request
 * names and the hour it is asked at (Forecast); "metric=true" gives °C, km/h and mm, anything
 * else °F, mi/h and in. The ".json" suffix of a path is optional.
 */
package weatherserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers GET requests for a weather API shape. answer tries the path patterns in a fixed order
 * and hands the city key or name to a handler. Each handler resolves the city with city() and
 * samples Forecast.of(city) at the request's epoch-second time. It builds nested LinkedHashMaps,
 * so JSON keys keep their insertion order, and shared helpers turn the values into unit maps.
 * Wrong methods and unmatched paths give null; unknown cities go through unknown(), and bad
 * numeric arguments give a 400 plain-text response.
 */
public final class AccuWeatherEndpoints implements Endpoints {

    /**
     * Every capture group before this suffix is lazy. For "/currentconditions/v1/123.json" that
     * makes the key "123"; a greedy group would take "123.json" and leave the optional suffix to
     * match empty.
     */
    private static final String JSON = "(?:\\.json)?";
    private static final Pattern GEOPOSITION = Pattern.compile("^/locations/v1/cities/geoposition/search" + JSON + "$");
    private static final Pattern AUTOCOMPLETE = Pattern.compile("^/locations/v1/cities/autocomplete" + JSON + "$");
    private static final Pattern NEIGHBORS = Pattern.compile("^/locations/v1/cities/neighbors/([^/]+?)" + JSON + "$");
    private static final Pattern LOCATION = Pattern.compile("^/locations/v1/([^/]+?)" + JSON + "$");
    private static final Pattern CURRENT = Pattern.compile("^/currentconditions/v1/([^/]+?)" + JSON + "$");
    /**
     * Group 1 is the hour count and group 2 the key; DAILY has the same layout with days.
     */
    private static final Pattern HOURLY = Pattern.compile("^/forecasts/v1/hourly/(\\d+)hour/([^/]+?)" + JSON + "$");
    private static final Pattern DAILY = Pattern.compile("^/forecasts/v1/daily/(\\d+)day/([^/]+?)" + JSON + "$");
    private static final Pattern ALERTS = Pattern.compile("^/alerts/v1/([^/]+?)" + JSON + "$");
    private static final Pattern AIR_QUALITY = Pattern.compile("^/airquality/v1/observations/([^/]+?)" + JSON + "$");

    /** Longest forecasts answered. */
    private static final int MAX_HOURS = 240;
    private static final int MAX_DAYS = 45;

    /**
     * Sixteen points, clockwise from north, 22.5 degrees apart; direction() indexes this by
     * rounded degrees.
     */
    private static final String[] COMPASS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};

    /** A new moon (2000-01-06 18:14 UTC), epoch seconds, and the mean synodic month in days. */
    private static final long NEW_MOON = 947182440L;
    private static final double SYNODIC_MONTH = 29.530588853;

    /**
     * The first pattern that fully matches wins, and m keeps that matcher so its groups can be
     * read in the same branch.
     */
    @Override
    public Response answer(Request request) {
        // A non-GET request is treated like an unmatched path and also gives null.
        if (!"GET".equals(request.method)) {
            return null;
        }
        String path = request.path;
        Matcher m;
        if ((m = GEOPOSITION.matcher(path)).matches()) {
            return geoposition(request);
        }
        if ((m = AUTOCOMPLETE.matcher(path)).matches()) {
            return autocomplete(request);
        }
        if ((m = NEIGHBORS.matcher(path)).matches()) {
            return neighbors(request, m.group(1));
        }
        if ((m = LOCATION.matcher(path)).matches()) {
            // An unresolved key or name gets the not-found answer from unknown(), which quotes the
            // decoded segment.
            City city = city(m.group(1));
            return city == null ? unknown(m.group(1)) : Response.json(location(city, request.now));
        }
        if ((m = CURRENT.matcher(path)).matches()) {
            City city = city(m.group(1));
            // This endpoint answers with a JSON array, so the single conditions map is wrapped in
            // a one-element list.
            return city == null ? unknown(m.group(1)) : Response.json(Collections.singletonList(current(city, request.now)));
        }
        if ((m = HOURLY.matcher(path)).matches()) {
            City city = city(m.group(2));
            return city == null ? unknown(m.group(2)) : hourly(city, request, Integer.parseInt(m.group(1)));
        }
        if ((m = DAILY.matcher(path)).matches()) {
            City city = city(m.group(2));
            return city == null ? unknown(m.group(2)) : daily(city, request, Integer.parseInt(m.group(1)));
        }
        if ((m = ALERTS.matcher(path)).matches()) {
            City city = city(m.group(1));
            return city == null ? unknown(m.group(1)) : Response.json(alerts(city, request.now));
        }
        if ((m = AIR_QUALITY.matcher(path)).matches()) {
            City city = city(m.group(1));
            return city == null ? unknown(m.group(1)) : Response.json(airQuality(city, request.now));
        }
        return null;
    }

    // ---- locations ----

    /** q = "lat,lon": the nearest city of the data set. */
    private static Response geoposition(Request request) {
        // A missing q becomes "", which splits into one part and is rejected below. "52.5, 13.4"
        // passes because each part is trimmed, while "1,2,3" has three parts and fails.
        String q = request.param("q", "");
        String[] parts = q.split(",");
        if (parts.length != 2) {
            return new Response(400, "text/plain; charset=utf-8", "q must be \"latitude,longitude\"");
        }
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lon = Double.parseDouble(parts[1].trim());
            // No distance limit applies: any pair of parseable numbers is answered with whatever
            // Cities.nearest picks.
            return Response.json(location(Cities.nearest(lat, lon), request.now));
        } catch (NumberFormatException e) {
            return new Response(400, "text/plain; charset=utf-8", "q must be \"latitude,longitude\"");
        }
    }

    /** Cities whose name starts with q; an empty q finds none. */
    private static Response autocomplete(Request request) {
        List<Map<String, Object>> hits = new ArrayList<>();
        for (City city : Cities.search(request.param("q"))) {
            Map<String, Object> hit = new LinkedHashMap<>();
            hit.put("Key", city.key);
            hit.put("LocalizedName", city.name);
            hit.put("Country", area(city.countryId, city.countryName));
            // The state string serves as both the ID and the name of the administrative area.
            hit.put("AdministrativeArea", area(city.state, city.state));
            hit.put("GeoPosition", geoPosition(city));
            hits.add(hit);
        }
        return Response.json(hits);
    }

    /** The other cities of the data set, nearest first (at most five). */
    private static Response neighbors(Request request, String key) {
        final City city = city(key);
        if (city == null) {
            return unknown(key);
        }
        // Copied so that removing the city and sorting do not change the shared Cities.ALL list.
        List<City> others = new ArrayList<>(Cities.ALL);
        others.remove(city);
        // Sorted by distance from the requested city. Collections.sort is stable, so equal
        // distances keep their order in Cities.ALL.
        Collections.sort(others, new Comparator<City>() {
            @Override
            public int compare(City a, City b) {
                return Double.compare(a.distanceTo(city.lat, city.lon), b.distanceTo(city.lat, city.lon));
            }
        });
        List<Map<String, Object>> list = new ArrayList<>();
        // With fewer than five other cities the list is simply shorter.
        for (City other : others.subList(0, Math.min(5, others.size()))) {
            list.add(location(other, request.now));
        }
        return Response.json(list);
    }

    /**
     * Shared by the geoposition, neighbours and location-by-key answers, so all three return the
     * same object shape.
     */
    static Map<String, Object> location(City city, long now) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Key", city.key);
        m.put("LocalizedName", city.name);
        m.put("EnglishName", city.name);
        m.put("Country", area(city.countryId, city.countryName));
        m.put("AdministrativeArea", area(city.state, city.state));
        m.put("GeoPosition", geoPosition(city));
        Map<String, Object> zone = new LinkedHashMap<>();
        zone.put("Name", city.timeZone);
        // getOffset takes milliseconds and returns milliseconds, so dividing by 3600000.0 gives
        // fractional hours, e.g. 5.5 for +05:30. Because the offset is taken at now, daylight
        // saving time in force at that moment is included.
        zone.put("GmtOffset", Forecast.of(city).zone().getOffset(now * 1000) / 3600000.0);
        m.put("TimeZone", zone);
        return m;
    }

    private static Map<String, Object> area(String id, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", id);
        m.put("LocalizedName", name);
        m.put("EnglishName", name);
        return m;
    }

    private static Map<String, Object> geoPosition(City city) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Latitude", city.lat);
        m.put("Longitude", city.lon);
        return m;
    }

    // ---- current conditions ----

    private static Map<String, Object> current(City city, long now) {
        // Every field is sampled at the same instant, so the text, icon and numbers describe one
        // moment.
        Forecast f = Forecast.of(city);
        Forecast.Condition c = f.condition(now);
        boolean day = f.isDaylight(now);
        double t = f.temperature(now);
        double wind = f.windSpeed(now);
        int humidity = f.humidity(now);
        int uv = f.uvIndex(now);
        int pressure = f.pressure(now);

        Map<String, Object> m = new LinkedHashMap<>();
        m.put("WeatherText", phrase(c, day));
        m.put("WeatherIcon", icon(c, day));
        m.put("IsDayTime", day);
        // Unlike the forecasts, current conditions always carry both unit systems, whatever the
        // metric parameter says.
        m.put("Temperature", both(t, "C", celsiusToFahrenheit(t), "F"));
        double feel = realFeel(t, wind, humidity);
        m.put("RealFeelTemperature", both(feel, "C", celsiusToFahrenheit(feel), "F"));
        m.put("RelativeHumidity", humidity);
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("Direction", direction(f.windDegrees(now)));
        // Forecast speeds are in m/s; 3.6 gives km/h and 2.23694 gives mi/h. For example, 5 m/s
        // becomes 18.0 km/h and 11.2 mi/h.
        w.put("Speed", both(round1(wind * 3.6), "km/h", round1(wind * 2.23694), "mi/h"));
        m.put("Wind", w);
        m.put("UVIndex", uv);
        m.put("UVIndexText", uvText(uv));
        // Pressure is in millibars; 0.02953 inHg per mb turns 1013 into 29.91.
        m.put("Pressure", both(pressure, "mb", round2(pressure * 0.02953), "inHg"));
        return m;
    }

    // ---- hourly forecast ----

    /** hours entries, one per hour, starting at the next full hour. */
    private static Response hourly(City city, Request request, int hours) {
        // The range is checked before any forecast work, so 0 or 241 hours fail at once.
        if (hours < 1 || hours > MAX_HOURS) {
            return new Response(400, "text/plain; charset=utf-8", "hours out of range: " + hours);
        }
        boolean metric = metric(request);
        Forecast f = Forecast.of(city);
        // Integer division truncates to the hour, then one hour is added: 10:20 and exactly 10:00
        // both start at 11:00, so the current hour is never included. The alignment is to
        // multiples of 3600 epoch seconds, which are local full hours only in zones with
        // whole-hour offsets.
        long first = (request.now / 3600 + 1) * 3600;
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < hours; i++) {
            // The 3600L keeps the product in long arithmetic.
            long at = first + i * 3600L;
            Forecast.Condition c = f.condition(at);
            boolean day = f.isDaylight(at);
            double t = f.temperature(at);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("EpochDateTime", at);
            m.put("WeatherIcon", icon(c, day));
            m.put("IconPhrase", phrase(c, day));
            m.put("IsDaylight", day);
            m.put("Temperature", temperature(t, metric));
            m.put("RealFeelTemperature", temperature(realFeel(t, f.windSpeed(at), f.humidity(at)), metric));
            m.put("PrecipitationProbability", f.precipitationProbability(at));
            m.put("Wind", wind1(f.windSpeed(at), f.windDegrees(at), metric));
            list.add(m);
        }
        return Response.json(list);
    }

    // ---- daily forecast ----

    /** days entries, one per local day, today first, with a headline over them. */
    private static Response daily(City city, Request request, int days) {
        if (days < 1 || days > MAX_DAYS) {
            return new Response(400, "text/plain; charset=utf-8", "days out of range: " + days);
        }
        boolean metric = metric(request);
        Forecast f = Forecast.of(city);
        List<Map<String, Object>> list = new ArrayList<>();
        List<Long> starts = new ArrayList<>();
        // The first entry is the local day containing now, starting at its local midnight.
        long start = f.startOfDay(request.now);
        for (int d = 0; d < days; d++) {
            starts.add(start);
            list.add(day(f, start, metric));
            // the next local midnight, whatever the length of this day (DST changes)
            start = f.startOfDay(start + 36 * 3600L);
        }
        Map<String, Object> headline = new LinkedHashMap<>();
        headline.put("Text", headline(f, starts));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Headline", headline);
        m.put("DailyForecasts", list);
        return Response.json(m);
    }

    /**
     * Builds one day's entry from 24 hourly samples taken from the local midnight start. The Sun,
     * Moon, air quality, Day and Night blocks are anchored at the hours noted below.
     */
    private static Map<String, Object> day(Forecast f, long start, boolean metric) {
        long noon = start + 12 * 3600L;
        // The starting max is -Double.MAX_VALUE, not Double.MIN_VALUE, because the latter is the
        // smallest positive double and would lose to any sub-zero temperature.
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        double feelMin = Double.MAX_VALUE, feelMax = -Double.MAX_VALUE;
        int uv = 0;
        for (int h = 0; h < 24; h++) {
            long at = start + h * 3600L;
            double t = f.temperature(at);
            double feel = realFeel(t, f.windSpeed(at), f.humidity(at));
            min = Math.min(min, t);
            max = Math.max(max, t);
            feelMin = Math.min(feelMin, feel);
            feelMax = Math.max(feelMax, feel);
            uv = Math.max(uv, f.uvIndex(at));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("EpochDate", start);
        Map<String, Object> sun = new LinkedHashMap<>();
        // Sunrise and sunset are asked at local noon, so the lookup falls well inside the day even
        // when midnight shifts with DST.
        sun.put("EpochRise", f.sunrise(noon));
        sun.put("EpochSet", f.sunset(noon));
        m.put("Sun", sun);
        m.put("Moon", moon(start, noon));
        m.put("Temperature", range(min, max, metric));
        m.put("RealFeelTemperature", range(feelMin, feelMax, metric));
        List<Map<String, Object>> airAndPollen = new ArrayList<>();
        // Air quality is sampled only at noon; the UV value beside it is the day's hourly maximum.
        int aqi = f.airQuality(noon);
        airAndPollen.add(index("AirQuality", aqi, aqiText(aqi)));
        airAndPollen.add(index("UVIndex", uv, uvText(uv)));
        m.put("AirAndPollen", airAndPollen);
        // Day: 7-19 h, Night: 19 h to 7 h of the next day
        m.put("Day", half(f, start + 7 * 3600L, true, metric));
        // The night half runs from 19:00 to 07:00 of the next day, so its hours overlap the next
        // day's entry.
        m.put("Night", half(f, start + 19 * 3600L, false, metric));
        return m;
    }

    /** Twelve hours from `from`: the worst condition, highest chance, rain sum, mean wind, gusts. */
    private static Map<String, Object> half(Forecast f, long from, boolean day, boolean metric) {
        // Severity is the enum's declaration order: a condition declared later replaces the
        // current worst, starting from CLEAR.
        Forecast.Condition worst = Forecast.Condition.CLEAR;
        int chance = 0;
        double rain = 0, wind = 0, gust = 0;
        for (int h = 0; h < 12; h++) {
            long at = from + h * 3600L;
            Forecast.Condition c = f.condition(at);
            if (c.ordinal() > worst.ordinal()) {
                worst = c;
            }
            chance = Math.max(chance, f.precipitationProbability(at));
            // Snow hours are left out of the rain total, so a snowy half reports little or no
            // rain.
            if (c != Forecast.Condition.SNOW) {
                rain += f.precipitation(at);
            }
            double speed = f.windSpeed(at);
            // Adding speed/12 for each of the 12 hours gives the mean directly.
            wind += speed / 12;
            // The gust is taken as 1.5 times the strongest hourly speed.
            gust = Math.max(gust, speed * 1.5);
        }
        // The wind direction comes from the middle hour of the half rather than an average.
        int degrees = f.windDegrees(from + 6 * 3600L);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Icon", icon(worst, day));
        String phrase = phrase(worst, day);
        // A mean of 8 m/s (28.8 km/h) or more appends "; windy" to the phrase.
        m.put("LongPhrase", wind >= 8 ? phrase + "; windy" : phrase);
        m.put("PrecipitationProbability", chance);
        m.put("Wind", wind1(wind, degrees, metric));
        m.put("WindGust", wind1(gust, degrees, metric));
        // Rain is summed in mm; the imperial figure divides by 25.4, so 12.7 mm becomes 0.5 in.
        m.put("Rain", metric ? value(round1(rain), "mm") : value(round2(rain / 25.4), "in"));
        return m;
    }

    /**
     * Single-unit wind for the forecasts, unlike the both() pair used by current conditions.
     */
    private static Map<String, Object> wind1(double metresPerSecond, int degrees, boolean metric) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Speed", metric ? value(round1(metresPerSecond * 3.6), "km/h") : value(round1(metresPerSecond * 2.23694), "mi/h"));
        m.put("Direction", direction(degrees));
        return m;
    }

    private static Map<String, Object> moon(long start, long noon) {
        // Age is in days since the reference new moon, folded into one cycle. Java's % keeps the
        // sign of the dividend, so dates before the reference come out negative and are shifted up
        // by one month.
        double age = ((noon - NEW_MOON) / 86400.0) % SYNODIC_MONTH;
        if (age < 0) {
            age += SYNODIC_MONTH;
        }
        // the moon rises about with the sun at new moon and about 50 minutes later each day
        long rise = start + Math.round(((6 + age / SYNODIC_MONTH * 24) % 24) * 3600);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("EpochRise", rise);
        m.put("EpochSet", rise + Math.round(12.4 * 3600));
        m.put("Phase", moonPhase(age));
        // The reported age is truncated to whole days.
        m.put("Age", (int) age);
        return m;
    }

    private static String moonPhase(double age) {
        String[] names = {"New", "WaxingCrescent", "FirstQuarter", "WaxingGibbous", "Full",
                "WaningGibbous", "LastQuarter", "WaningCrescent"};
        // Rounds the cycle fraction to the nearest eighth, and % 8 folds the end of the cycle back
        // to New. Age 29 gives floor(7.86 + 0.5) = 8, which becomes 0 ("New"); age 7.38 gives 2
        // ("FirstQuarter").
        return names[(int) Math.floor((age / SYNODIC_MONTH) * 8 + 0.5) % 8];
    }

    /** The first wet day of the first five, else the warmest of them. */
    private static String headline(Forecast f, List<Long> starts) {
        // Weekday names are in US English and in the city's zone, so a day start formats as its
        // own local weekday.
        SimpleDateFormat weekday = new SimpleDateFormat("EEEE", Locale.US);
        weekday.setTimeZone(f.zone());
        // daily() requires at least one day, so starts is never empty and index 0 is always
        // present.
        int n = Math.min(5, starts.size());
        long warmest = starts.get(0);
        double warmestMax = -Double.MAX_VALUE;
        for (int d = 0; d < n; d++) {
            long start = starts.get(d);
            for (int h = 0; h < 24; h++) {
                Forecast.Condition c = f.condition(start + h * 3600L);
                if (c == Forecast.Condition.RAIN || c == Forecast.Condition.THUNDERSTORM || c == Forecast.Condition.SNOW) {
                    // The first wet hour ends the scan and gives, e.g., "Rain expected Tuesday".
                    // The warmest-day tracking only matters when every checked day is dry.
                    String when = d == 0 ? "today" : weekday.format(new Date(start * 1000));
                    return phrase(c, true) + " expected " + when;
                }
            }
            // Element 1 of dayRange is compared as the day's high; the strict > keeps the earlier
            // day on a tie.
            double max = f.dayRange(start)[1];
            if (max > warmestMax) {
                warmestMax = max;
                warmest = start;
            }
        }
        // With five dry days this reads, e.g., "Dry through the next 5 days, warmest on Friday".
        return "Dry through " + (n == 1 ? "today" : "the next " + n + " days") + ", warmest on "
                + weekday.format(new Date(warmest * 1000));
    }

    // ---- alerts ----

    /** One alert per thunderstorm or snow spell within the local day of `now`. */
    private static List<Map<String, Object>> alerts(City city, long now) {
        Forecast f = Forecast.of(city);
        // The window is local midnight to the next local midnight, found with the same 36-hour
        // step as daily().
        long start = f.startOfDay(now);
        long end = f.startOfDay(start + 36 * 3600L);
        List<Map<String, Object>> list = new ArrayList<>();
        // This gives at most two alerts, thunderstorm before snow, whatever their times.
        for (Forecast.Condition kind : new Forecast.Condition[] {Forecast.Condition.THUNDERSTORM, Forecast.Condition.SNOW}) {
            long from = -1, to = -1;
            double gust = 0;
            // Steps are whole hours from local midnight, so each sample is a local full hour.
            for (long at = start; at < end; at += 3600) {
                if (f.condition(at) == kind) {
                    if (from < 0) {
                        from = at;
                    }
                    // to always marks the end of the latest matching hour, so separate spells
                    // merge into one alert: storms at 14:00 and 18:00 give 14:00 to 19:00.
                    to = at + 3600;
                    gust = Math.max(gust, f.windSpeed(at) * 1.5);
                }
            }
            if (from >= 0) {
                list.add(alert(city, f, kind, from, to, gust));
            }
        }
        return list;
    }

    private static Map<String, Object> alert(City city, Forecast f, Forecast.Condition kind, long from, long to, double gust) {
        boolean storm = kind == Forecast.Condition.THUNDERSTORM;
        String title = storm ? "Thunderstorm Warning" : "Snow Warning";
        // XXX prints the zone offset as, e.g., +02:00, and the times are in the city's zone.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        iso.setTimeZone(f.zone());
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.US);
        hm.setTimeZone(f.zone());
        String summary = (storm ? "Thunderstorms" : "Snow") + " expected in " + city.name
                + " from " + hm.format(new Date(from * 1000)) + " until " + hm.format(new Date(to * 1000)) + ".";
        // The gust is converted from m/s to km/h and rounded to a whole number.
        String text = storm
                ? summary + " Expect lightning, heavy rain and gusts up to " + Math.round(gust * 3.6) + " km/h."
                : summary + " Expect slippery roads and reduced visibility.";

        Map<String, Object> m = new LinkedHashMap<>();
        m.put("CountryCode", city.countryId);
        // Hashing the key, the local day and the kind gives the same ID on every request that day.
        // The remainder lies within ±999999, so its absolute value is 0 to 999999.
        m.put("AlertID", Math.abs((city.key + ":" + f.startOfDay(from) + ":" + kind).hashCode() % 1000000));
        Map<String, Object> description = new LinkedHashMap<>();
        description.put("Localized", title);
        description.put("English", title);
        m.put("Description", description);
        m.put("Category", storm ? "THUNDERSTORM" : "SNOW");
        // Thunderstorm alerts get priority 1 and snow alerts priority 2; the level and colour are
        // the same for both.
        m.put("Priority", storm ? 1 : 2);
        m.put("Type", "Warning");
        m.put("TypeID", storm ? "TSW" : "SNW");
        m.put("Level", "Moderate");
        Map<String, Object> color = new LinkedHashMap<>();
        color.put("Name", "Orange");
        color.put("Red", 255);
        color.put("Green", 165);
        color.put("Blue", 0);
        color.put("Hex", "#FFA500");
        m.put("Color", color);
        m.put("Source", "Local weather server");
        m.put("SourceId", 0);
        m.put("HaveReadyStatements", false);
        Map<String, Object> area = new LinkedHashMap<>();
        area.put("Name", city.state);
        area.put("StartTime", iso.format(new Date(from * 1000)));
        area.put("EpochStartTime", from);
        area.put("EndTime", iso.format(new Date(to * 1000)));
        area.put("EpochEndTime", to);
        area.put("Text", text);
        area.put("LanguageCode", "en");
        area.put("Summary", summary);
        m.put("Area", Collections.singletonList(area));
        return m;
    }

    // ---- air quality ----

    private static Map<String, Object> airQuality(City city, long now) {
        // The pollutant figures are fixed fractions of the index: 100 gives PM2.5 35, PM10 60, SO2
        // 5 and ozone 80.
        int index = Forecast.of(city).airQuality(now);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Index", index);
        m.put("ParticulateMatter2_5", (int) Math.round(index * 0.35));
        m.put("ParticulateMatter10", (int) Math.round(index * 0.6));
        m.put("SulfurDioxide", (int) Math.round(index * 0.05));
        m.put("Ozone", (int) Math.round(index * 0.8));
        return m;
    }

    // ---- shared pieces ----

    /** The city of a location key, or (the app also asks by name) of a city name; else null. */
    private static City city(String rawKeyOrName) {
        // The segment is decoded first. A match as a location key wins over a match as a city
        // name.
        String keyOrName = decode(rawKeyOrName);
        City city = Cities.byKey(keyOrName);
        return city != null ? city : Cities.byName(keyOrName);
    }

    private static Response unknown(String key) {
        return Response.notFound("unknown location key " + decode(key));
    }

    private static String decode(String pathSegment) {
        try {
            // URLDecoder turns "+" into a space, so a literal plus is escaped first and survives.
            // A malformed escape such as "%zz" throws IllegalArgumentException, and the raw
            // segment is used instead.
            return URLDecoder.decode(pathSegment.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return pathSegment;
        }
    }

    private static boolean metric(Request request) {
        // Only "true" in any letter case is metric. A missing parameter gives null, and
        // equalsIgnoreCase(null) is false, so the default is imperial.
        return "true".equalsIgnoreCase(request.param("metric"));
    }

    /**
     * The provider's icon number for a condition: 1 sunny / 33 clear, 3 partly sunny / 35 partly
     * cloudy, 7 cloudy, 11 fog, 18 rain, 15 thunderstorms, 22 snow (all known to the app's
     * forecast.WeatherIconMapper, which picks the night image of 7, 11, 18 and 22 itself).
     */
    static int icon(Forecast.Condition c, boolean day) {
        // SNOW and any condition not listed share icon 22.
        switch (c) {
            case CLEAR:
                return day ? 1 : 33;
            case PARTLY_CLOUDY:
                return day ? 3 : 35;
            case CLOUDY:
                return 7;
            case FOG:
                return 11;
            case RAIN:
                return 18;
            case THUNDERSTORM:
                return 15;
            case SNOW:
            default:
                return 22;
        }
    }

    static String phrase(Forecast.Condition c, boolean day) {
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

    /** Wind chill below 10 °C with wind, a humidity heat term from 27 °C. */
    private static double realFeel(double celsius, double windMetresPerSecond, int humidity) {
        double kmh = windMetresPerSecond * 3.6;
        // Wind chill uses the wind-chill index with speed in km/h, only at 10 °C or below and
        // above 4.8 km/h. For 0 °C and 20 km/h, 20^0.16 ≈ 1.615, giving 13.12 − 18.37 ≈ −5.2.
        if (celsius <= 10 && kmh > 4.8) {
            double v = Math.pow(kmh, 0.16);
            return round1(13.12 + 0.6215 * celsius - 11.37 * v + 0.3965 * celsius * v);
        }
        if (celsius >= 27) {
            // Only humidity above 40% adds heat: 30 °C at 70% gives 30 + 3.0 = 33.0.
            return round1(celsius + Math.max(0, humidity - 40) / 10.0);
        }
        return round1(celsius);
    }

    private static String uvText(int uv) {
        // UV bands: 0–2 Low, 3–5 Moderate, 6–7 High, 8–10 Very High, 11 and up Extreme.
        return uv <= 2 ? "Low" : uv <= 5 ? "Moderate" : uv <= 7 ? "High" : uv <= 10 ? "Very High" : "Extreme";
    }

    private static String aqiText(int aqi) {
        // AQI bands: up to 50 Good, up to 100 Moderate, up to 150 Unhealthy (Sensitive), and above
        // that Unhealthy.
        return aqi <= 50 ? "Good" : aqi <= 100 ? "Moderate" : aqi <= 150 ? "Unhealthy (Sensitive)" : "Unhealthy";
    }

    private static Map<String, Object> direction(int degrees) {
        // Negative degrees are folded into 0–359 first, and % 16 wraps the rounding near 360. For
        // example, −10 becomes 350, and 350 / 22.5 = 15.6 rounds to 16, which wraps to 0 and gives
        // "N"; 100 degrees gives 4, "E".
        String name = COMPASS[(int) Math.round(((degrees % 360 + 360) % 360) / 22.5) % 16];
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Localized", name);
        m.put("English", name);
        return m;
    }

    private static Map<String, Object> index(String name, int value, String category) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Name", name);
        m.put("Value", value);
        m.put("Category", category);
        return m;
    }

    private static Map<String, Object> value(double value, String unit) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Value", value);
        m.put("Unit", unit);
        return m;
    }

    private static Map<String, Object> both(double metric, String metricUnit, double imperial, String imperialUnit) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Metric", value(metric, metricUnit));
        m.put("Imperial", value(imperial, imperialUnit));
        return m;
    }

    private static Map<String, Object> temperature(double celsius, boolean metric) {
        // celsiusToFahrenheit already rounds, so both branches give one decimal place.
        return metric ? value(round1(celsius), "C") : value(celsiusToFahrenheit(celsius), "F");
    }

    private static Map<String, Object> range(double minCelsius, double maxCelsius, boolean metric) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Minimum", temperature(minCelsius, metric));
        m.put("Maximum", temperature(maxCelsius, metric));
        return m;
    }

    private static double celsiusToFahrenheit(double celsius) {
        // 20 °C gives 68.0 and −5.2 °C gives 22.6.
        return round1(celsius * 9 / 5 + 32);
    }

    private static double round1(double v) {
        // Math.round rounds halves upward, so −52.47 becomes −52 and the result is −5.2.
        return Math.round(v * 10) / 10.0;
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
