/*
 * Local replacement of the outside weather servers (stubs/): the vendor content hosts — airports
 * and ski resorts of a state with their forecasts, cherry-blossom outlooks, typhoon / tsunami /
 * earthquake feeds, weather alerts, zodiac and horoscope, live wallpapers, the widget store
 * (categories, update check, echelon lists, downloaded list, statistics), live weather reports,
 * the time zone of a position, the app version check and the city search of the goweatherex host
 *, in the JSON shapes of the app's api.model classes.
 *
 * Everything is computed from the request, the city data set (Cities) and the weather (Forecast):
 * each city has two airports and one ski resort named after it; a "state" parameter matches a
 * city's state, country code or country name, ignoring case. Airport and resort periods, snow
 * depth, alerts and bloom dates come from the city's Forecast. Temperatures of the "imperial"
 * fields are in degrees Fahrenheit. The widget store keeps a small catalogue in code; a widget's
 * state comes from the packages the app reports (downloaded) and from the install statistics
 * sent under the same installationId. Statistics and live reports are counted in memory.
 * Images are tiny PNGs, and each widget's download a small package, generated under this
 * server's own /static/ path.
 */
package weatherserver;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class VendorEndpoints implements Endpoints {

    /** The system property that gives the version code the version check reports as the latest published one. */
    public static final String VERSION_PROPERTY = "weather.server.version";
    /** The app's version code: the latest published one unless VERSION_PROPERTY gives another. */
    public static final int CURRENT_VERSION_CODE = 70;

    private static final String STATIC = "/static/";
    private static final int PERIOD_STEP = 3 * 3600;
    private static final int SHORT_TERM_PERIODS = 12;
    /** A ski resort lies about 1200 m above its city: 6.5 degrees per km colder. */
    private static final double RESORT_COOLING = 7.8;
    /** The share of the snow pack left after 3 hours of settling. */
    private static final double SETTLING = 0.985;

    @Override
    public Response answer(Request request) {
        String path = request.path;
        if (path.startsWith(STATIC)) {
            String name = path.substring(STATIC.length());
            return !"GET".equals(request.method) ? null : name.endsWith(".apk") ? widgetPackage(name) : image(name);
        }
        boolean get = "GET".equals(request.method);
        boolean post = "POST".equals(request.method);
        switch (path) {
            case "/weather/sakura":
                return get ? sakuraInfo(request) : null;
            case "/weather/sakuraPark":
                return get ? sakuraPark(request) : null;
            case "/weather/skiV2":
                return get ? skiList(request) : null;
            case "/weather/skiInfo":
                return get ? skiInfo(request) : null;
            case "/weather/airports":
                return get ? airports(request) : null;
            case "/weather/airportInfo":
                return get ? airportInfo(request) : null;
            case "/weather/typhoon":
                return get ? typhoon(request) : null;
            case "/weather/tsunami":
                return get ? tsunami() : null;
            case "/weather/earthquake":
                return get ? earthquakes() : null;
            case "/weather/alert":
                return get ? alerts(request) : null;
            case "/weather/horoscope":
                return get ? horoscope(request) : null;
            case "/weather/zodiac":
                return get ? zodiac() : null;
            case "/weather/liveWallpaper":
                return get ? liveWallpapers(request) : null;
            case "/weather/widget/category":
                return get ? widgetCategories(request) : null;
            case "/weather/widget/checkForUpdate":
                return get ? widgetUpdate(request) : null;
            case "/weather/widget/firstEchelon":
                return post ? echelon(request, 1) : null;
            case "/weather/widget/secondEchelon":
                return post ? echelon(request, 2) : null;
            case "/weather/widget/thirdEchelon":
                return post ? echelon(request, 3) : null;
            case "/weather/widget/downloaded":
                return post ? downloaded(request) : null;
            case "/weather/widget/statistic":
                return post ? statistic(request) : null;
            case "/weather/getLive":
                return post ? getLive(request) : null;
            case "/weather/reportLive":
                return post ? reportLive(request) : null;
            case "/open/weather/timezoneId":
                return post ? timeZone(request) : null;
            case "/open/versionCheck":
                return post ? versionCheck(request) : null;
            case "/goweatherex/city/search":
                return post ? citySearch(request) : null;
            default:
                return null;
        }
    }

    // ---- shared

    private static Response badRequest(String why) {
        return new Response(400, "text/plain; charset=utf-8", why);
    }

    /** An absolute URL of this server's /static/ path (relative when no server runs). */
    static String staticUrl(String name) {
        return System.getProperty(LocalWeatherServer.PROPERTY, "") + STATIC + name;
    }

    /** Cities whose state, country code or country name is the given one, ignoring case. */
    static List<City> citiesIn(String state) {
        List<City> found = new ArrayList<>();
        if (state == null || state.trim().isEmpty()) {
            return found;
        }
        String s = state.trim();
        for (City city : Cities.ALL) {
            if (city.state.equalsIgnoreCase(s) || city.countryId.equalsIgnoreCase(s)
                    || city.countryName.equalsIgnoreCase(s)) {
                found.add(city);
            }
        }
        return found;
    }

    /** The first city of that state, else the city of that name, else null. */
    private static City cityOf(String stateOrName) {
        List<City> cities = citiesIn(stateOrName);
        return cities.isEmpty() ? Cities.byName(stateOrName) : cities.get(0);
    }

    static String phrase(Forecast.Condition c) {
        switch (c) {
            case CLEAR:
                return "clear";
            case PARTLY_CLOUDY:
                return "partly cloudy";
            case CLOUDY:
                return "cloudy";
            case FOG:
                return "fog";
            case RAIN:
                return "rain";
            case THUNDERSTORM:
                return "thunderstorms";
            default:
                return "snow";
        }
    }

    private static final String[] COMPASS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};

    static String compass(int degrees) {
        return COMPASS[(int) Math.round(((degrees % 360) + 360) % 360 / 22.5) % 16];
    }

    static int fahrenheit(double celsius) {
        return (int) Math.round(celsius * 9 / 5 + 32);
    }

    static int mph(double metresPerSecond) {
        return (int) Math.round(metresPerSecond * 2.23694);
    }

    /** Wind chill (North American formula) below 50 F with wind of 3 mph or more, else the air temperature. */
    static int feelsLikeF(double celsius, double metresPerSecond) {
        double t = celsius * 9 / 5 + 32;
        double v = metresPerSecond * 2.23694;
        if (t > 50 || v < 3) {
            return (int) Math.round(t);
        }
        double p = Math.pow(v, 0.16);
        return (int) Math.round(35.74 + 0.6215 * t - 35.75 * p + 0.4275 * t * p);
    }

    private static String format(String pattern, long epochSec, TimeZone zone) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        f.setTimeZone(zone);
        return f.format(new Date(epochSec * 1000));
    }

    /** The first period start: the start of the current hour. */
    private static long hourStart(long epochSec) {
        return epochSec - Math.floorMod(epochSec, 3600L);
    }

    private static int hash(String s) {
        return s.hashCode() & 0x7fffffff;
    }

    // ---- airports

    /** An airport of the data set: two per city, the international one and a regional one. */
    static final class Airport {
        final String name;
        final String code;
        final City city;

        Airport(String name, String code, City city) {
            this.name = name;
            this.code = code;
            this.city = city;
        }
    }

    static final List<Airport> AIRPORTS = airports();

    private static List<Airport> airports() {
        List<Airport> list = new ArrayList<>();
        for (City city : Cities.ALL) {
            list.add(new Airport(city.name + " International Airport", consonantCode(city.name), city));
            list.add(new Airport(city.name + " Regional Airport",
                    (city.name.substring(0, 1) + city.countryId).toUpperCase(Locale.ROOT), city));
        }
        Set<String> codes = new HashSet<>();
        for (Airport airport : list) {
            if (!codes.add(airport.code)) {
                throw new IllegalStateException("two airports with code " + airport.code);
            }
        }
        return Collections.unmodifiableList(list);
    }

    /** The first letter of a name and its next two consonants, e.g. Berlin -> BRL, Sydney -> SYD. */
    static String consonantCode(String name) {
        String upper = name.toUpperCase(Locale.ROOT);
        StringBuilder code = new StringBuilder().append(upper.charAt(0));
        for (int i = 1; i < upper.length() && code.length() < 3; i++) {
            char c = upper.charAt(i);
            if (c >= 'A' && c <= 'Z' && "AEIOU".indexOf(c) < 0) {
                code.append(c);
            }
        }
        while (code.length() < 3) {
            code.append('X');
        }
        return code.toString();
    }

    static Airport airport(String code) {
        for (Airport airport : AIRPORTS) {
            if (airport.code.equalsIgnoreCase(code == null ? "" : code.trim())) {
                return airport;
            }
        }
        return null;
    }

    private Response airports(Request request) {
        List<City> cities = citiesIn(request.param("state"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Airport airport : AIRPORTS) {
            if (cities.contains(airport.city)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("airport", airport.name);
                m.put("code", airport.code);
                list.add(m);
            }
        }
        return Response.json(list);
    }

    private Response airportInfo(Request request) {
        Airport airport = airport(request.param("code"));
        if (airport == null) {
            return Response.notFound("no airport with code " + request.param("code"));
        }
        Forecast forecast = Forecast.of(airport.city);
        List<Map<String, Object>> periods = new ArrayList<>();
        long start = hourStart(request.now);
        for (int i = 0; i < SHORT_TERM_PERIODS; i++) {
            long t = start + (long) i * PERIOD_STEP;
            Forecast.Condition c = forecast.condition(t);
            // Fog, storms, snow and gales hold flights up.
            boolean noDelay = c != Forecast.Condition.FOG && c != Forecast.Condition.THUNDERSTORM
                    && c != Forecast.Condition.SNOW && forecast.windSpeed(t) < 10;
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("tstl", format("EEE ha", t, forecast.zone()));
            p.put("delaycode", noDelay);
            p.put("imperial_temperature", fahrenheit(forecast.temperature(t)));
            p.put("ic", phrase(c));
            periods.add(p);
        }
        Map<String, Object> sterm = new LinkedHashMap<>();
        sterm.put("airport", airport.name);
        sterm.put("code", airport.code);
        sterm.put("periods", periods);
        return Response.json(Collections.singletonMap("stermairport", sterm));
    }

    // ---- ski resorts

    /** The ski resort of a city: "<City> Mountain Resort", code "SKI" + the city's consonant code. */
    static String resortName(City city) {
        return city.name + " Mountain Resort";
    }

    static String resortCode(City city) {
        return "SKI" + consonantCode(city.name);
    }

    private Response skiList(Request request) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (City city : citiesIn(request.param("state"))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("park", resortName(city));
            m.put("code", resortCode(city));
            list.add(m);
        }
        return Response.json(list);
    }

    private Response skiInfo(Request request) {
        String code = request.param("code", "");
        City city = null;
        for (City c : Cities.ALL) {
            if (resortCode(c).equalsIgnoreCase(code.trim())) {
                city = c;
            }
        }
        if (city == null) {
            return Response.notFound("no ski resort with code " + code);
        }
        Forecast forecast = Forecast.of(city);
        TimeZone zone = forecast.zone();
        long now = request.now;

        List<Map<String, Object>> shortTerm = new ArrayList<>();
        long start = hourStart(now);
        for (int i = 0; i < SHORT_TERM_PERIODS; i++) {
            long t = start + (long) i * PERIOD_STEP;
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("stdayforcurrent", format("EEE ha", t, zone));
            p.put("pp", forecast.precipitationProbability(t));
            p.put("it", fahrenheit(forecast.temperature(t) - RESORT_COOLING));
            p.put("w", mph(forecast.windSpeed(t)));
            p.put("wd", compass(forecast.windDegrees(t)));
            shortTerm.add(p);
        }

        List<Map<String, Object>> days = new ArrayList<>();
        long today = forecast.startOfDay(now);
        for (int d = 0; d < 7; d++) {
            // Noon of each local day, found from the day's start (DST-safe within a few hours).
            long noon = forecast.startOfDay(today + d * 86400L + 12 * 3600L) + 12 * 3600L;
            double[] range = forecast.dayRange(noon);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("cdate", format("EEEE, MMMM d", noon, zone));
            p.put("imperial_temperatureMin", fahrenheit(range[0] - RESORT_COOLING));
            p.put("imperial_temperatureMax", fahrenheit(range[1] - RESORT_COOLING));
            p.put("imperial_feelsLike", feelsLikeF(forecast.temperature(noon) - RESORT_COOLING, forecast.windSpeed(noon)));
            p.put("icd", phrase(resortCondition(forecast, noon)));
            days.add(p);
        }

        Map<String, Object> park = new LinkedHashMap<>();
        park.put("park", resortName(city));
        park.put("code", resortCode(city));
        park.put("sterm", Collections.singletonMap("periods", shortTerm));
        park.put("sevendays", Collections.singletonMap("periods", days));
        park.put("ski", slopeReport(city, forecast, now));
        return Response.json(park);
    }

    /** The city's condition, with its rain falling as snow at the resort when it is cold enough there. */
    private static Forecast.Condition resortCondition(Forecast forecast, long t) {
        Forecast.Condition c = forecast.condition(t);
        if ((c == Forecast.Condition.RAIN || c == Forecast.Condition.THUNDERSTORM)
                && forecast.temperature(t) - RESORT_COOLING < 1) {
            return Forecast.Condition.SNOW;
        }
        return c;
    }

    /**
     * Snow depth from the last 90 days at the resort, in 3-hour steps: precipitation falls as snow
     * (1 mm of water = 1 cm of snow) at or below 0.5 C, the pack settles by 1.5 % a step and melts by
     * 0.1 cm per degree-hour above 0 C. Runs and lifts open in proportion to the depth, all of them
     * from 50 cm.
     */
    private static Map<String, Object> slopeReport(City city, Forecast forecast, long now) {
        double depth = 0;
        double last24 = 0;
        long step = PERIOD_STEP;
        long end = hourStart(now);
        for (long t = end - 90 * 86400L; t < end; t += step) {
            double temp = forecast.temperature(t) - RESORT_COOLING;
            double water = forecast.precipitation(t) * (step / 3600.0);
            depth *= SETTLING;
            if (temp <= 0.5) {
                depth += water;
                if (t >= end - 86400L) {
                    last24 += water;
                }
            } else {
                depth = Math.max(0, depth - 0.1 * temp * (step / 3600.0));
            }
        }
        int h = hash(city.key);
        int runs = 10 + h % 40;
        int lifts = 4 + (h / 40) % 12;
        double open = Math.min(1, depth / 50);
        Map<String, Object> ski = new LinkedHashMap<>();
        ski.put("runs_open_blue", (int) Math.floor(runs * open));
        ski.put("runs_open_gray", runs);
        ski.put("lifts_open_blue", (int) Math.floor(lifts * open));
        ski.put("lifts_open_gray", lifts);
        ski.put("snowPercent", (float) Math.min(1, depth / 200));
        ski.put("snowDepth", (int) Math.round(depth));
        ski.put("lastSnowPercent", (float) Math.min(1, last24 / 30));
        ski.put("lastSnowDepth", (int) Math.round(last24));
        return ski;
    }

    // ---- cherry blossoms

    /**
     * The bloom outlook of a city: first bloom once the daily highs summed from 1 February (1 August
     * south of the equator) reach 600 C, full bloom 5 days later, petals falling from day 10, over
     * from day 17. No bloom by the end of July (January) gives null dates and "none".
     */
    static Map<String, Object> sakura(City city, long now) {
        Forecast forecast = Forecast.of(city);
        TimeZone zone = forecast.zone();
        Calendar c = Calendar.getInstance(zone);
        c.setTimeInMillis(now * 1000);
        int year = c.get(Calendar.YEAR);
        boolean south = city.lat < 0;
        if (south && c.get(Calendar.MONTH) < Calendar.AUGUST) {
            year--;
        }
        c.clear();
        c.set(year, south ? Calendar.AUGUST : Calendar.FEBRUARY, 1, 12, 0, 0);
        long day = c.getTimeInMillis() / 1000;
        long bloom = -1;
        double sum = 0;
        for (int i = 0; i < 181; i++, day += 86400L) {
            sum += forecast.dayRange(day)[1];
            if (sum >= 600) {
                bloom = forecast.startOfDay(day);
                break;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", city.name);
        m.put("state", city.state);
        String status;
        if (bloom < 0) {
            m.put("bloom", null);
            m.put("fullBloom", null);
            status = "none";
        } else {
            m.put("bloom", format("yyyy-MM-dd", bloom + 12 * 3600L, zone));
            m.put("fullBloom", format("yyyy-MM-dd", bloom + 5 * 86400L + 12 * 3600L, zone));
            long days = Math.floorDiv(now - bloom, 86400L);
            status = now < bloom ? "not yet" : days < 5 ? "blooming" : days < 10 ? "full bloom"
                    : days < 17 ? "falling" : "over";
        }
        m.put("status", status);
        return m;
    }

    private Response sakuraInfo(Request request) {
        List<Map<String, Object>> parks = new ArrayList<>();
        for (City city : Cities.ALL) {
            parks.add(sakura(city, request.now));
        }
        return Response.json(Collections.singletonMap("parks", parks));
    }

    private Response sakuraPark(Request request) {
        City city = cityOf(request.param("state"));
        if (city == null) {
            return Response.notFound("no place " + request.param("state"));
        }
        return Response.json(sakura(city, request.now));
    }

    // ---- typhoon, tsunami, earthquakes

    /**
     * A typhoon is reported for the first 3-hour period of the coming 72 hours with a thunderstorm
     * and winds of 8 m/s or more at a Japanese city; otherwise the area carries no image or text.
     */
    private Response typhoon(Request request) {
        Map<String, Object> area = new LinkedHashMap<>();
        area.put("img", null);
        area.put("test", null);
        long start = hourStart(request.now);
        search:
        for (City city : Cities.ALL) {
            if (!"JP".equals(city.countryId)) {
                continue;
            }
            Forecast forecast = Forecast.of(city);
            for (long t = start; t < start + 72 * 3600L; t += PERIOD_STEP) {
                double wind = forecast.windSpeed(t);
                if (forecast.condition(t) == Forecast.Condition.THUNDERSTORM && wind >= 8) {
                    area.put("img", staticUrl("typhoon_" + city.key + ".png"));
                    area.put("test", String.format(Locale.ENGLISH,
                            "Storm with winds of %.0f m/s expected near %s on %s.", wind, city.name,
                            format("EEE ha", t, forecast.zone())));
                    break search;
                }
            }
        }
        return Response.json(Collections.singletonMap("area", area));
    }

    /**
     * The tsunami warning map of the first Japanese city's coast, as the typhoon's area is of its
     * place; the data set has no seismic data, so the map shows no warning in force.
     */
    private Response tsunami() {
        for (City city : Cities.ALL) {
            if ("JP".equals(city.countryId)) {
                return Response.json(Collections.singletonMap("img", staticUrl("tsunami_" + city.key + ".png")));
            }
        }
        return Response.json(Collections.singletonMap("img", null));
    }

    private Response earthquakes() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", true);
        m.put("data", new ArrayList<>());
        return Response.json(m);
    }

    // ---- alerts

    /**
     * Alerts for the city named by city (else state, else country) over the coming 24 hours: one
     * per kind, issued for the first hour it applies.
     */
    private Response alerts(Request request) {
        City city = Cities.byName(request.param("city"));
        if (city == null) {
            city = cityOf(request.param("state"));
        }
        if (city == null) {
            city = cityOf(request.param("country"));
        }
        List<Map<String, Object>> alerts = new ArrayList<>();
        if (city == null) {
            return Response.json(alerts);
        }
        Forecast forecast = Forecast.of(city);
        Map<String, Long> first = new LinkedHashMap<>();
        long start = hourStart(request.now);
        for (long t = start; t < start + 24 * 3600L; t += 3600L) {
            Forecast.Condition c = forecast.condition(t);
            double temp = forecast.temperature(t);
            if (c == Forecast.Condition.THUNDERSTORM) {
                first.putIfAbsent("Thunderstorm Warning", t);
            }
            if (c == Forecast.Condition.SNOW) {
                first.putIfAbsent("Snow Advisory", t);
            }
            if (forecast.windSpeed(t) >= 10) {
                first.putIfAbsent("Wind Advisory", t);
            }
            if (temp >= 35) {
                first.putIfAbsent("Heat Advisory", t);
            }
            if (temp <= -15) {
                first.putIfAbsent("Extreme Cold Warning", t);
            }
        }
        SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        gmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        int index = 0;
        for (Map.Entry<String, Long> e : first.entrySet()) {
            long t = e.getValue();
            String when = format("EEE ha", t, forecast.zone());
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("alert_index", String.valueOf(index++));
            a.put("alert_id", city.key + "-" + hash(e.getKey()) + "-" + t);
            a.put("alert_source", "Local weather server");
            a.put("alert_type", e.getKey());
            a.put("alert_condition", phrase(forecast.condition(t)));
            a.put("alert_place_name", city.name);
            a.put("alert_heading", e.getKey() + " for " + city.name);
            a.put("alert_summary", e.getKey() + " in effect from " + when + ".");
            a.put("alert_location", city.name + ", " + city.state);
            a.put("alert_areaDesc", city.state);
            a.put("alert_issuedBy", "Local weather server");
            a.put("alert_place_code", city.key);
            a.put("alert_province_code", city.countryId);
            a.put("alert_timestamp_local", format("yyyy-MM-dd'T'HH:mm:ssZ", t, forecast.zone()));
            a.put("alert_timestamp_gmt", gmt.format(new Date(t * 1000)));
            a.put("alert_priority", e.getKey().endsWith("Warning") ? "1" : "2");
            alerts.add(a);
        }
        return Response.json(alerts);
    }

    // ---- horoscope and zodiac

    private static final String[] SIGNS = {"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo",
            "Libra", "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces"};
    /** First day of each sign as month * 100 + day, in the order of SIGNS. */
    private static final int[] SIGN_STARTS = {321, 420, 521, 621, 723, 823, 923, 1023, 1122, 1222, 120, 219};

    private static Map<String, Object> sign(int index) {
        int next = SIGN_STARTS[(index + 1) % 12];
        Calendar end = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        end.clear();
        end.set(2001, next / 100 - 1, next % 100);
        end.add(Calendar.DAY_OF_MONTH, -1);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", index + 1);
        m.put("name", SIGNS[index]);
        m.put("start", String.format(Locale.ENGLISH, "%02d-%02d", SIGN_STARTS[index] / 100, SIGN_STARTS[index] % 100));
        m.put("end", String.format(Locale.ENGLISH, "%02d-%02d", end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH)));
        return m;
    }

    private Response zodiac() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            list.add(sign(i));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", true);
        m.put("data", list);
        return Response.json(m);
    }

    /** The day's rating (1..5) of a sign, fixed for the sign and the UTC day. */
    private Response horoscope(Request request) {
        int id = (int) request.number("channel_id", 0);
        if (id < 1 || id > 12) {
            return Response.notFound("no sign " + request.param("channel_id"));
        }
        long day = Math.floorDiv(request.now, 86400L);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", SIGNS[id - 1]);
        m.put("date", format("yyyy-MM-dd", request.now, TimeZone.getTimeZone("UTC")));
        m.put("score", 1 + hash(id + ":" + day) % 5);
        return Response.json(m);
    }

    // ---- live wallpapers

    /** One wallpaper per weather condition; the last two need version 2. */
    private Response liveWallpapers(Request request) {
        int version = (int) request.number("version", Integer.MAX_VALUE);
        List<Map<String, Object>> list = new ArrayList<>();
        Forecast.Condition[] conditions = Forecast.Condition.values();
        for (int i = 0; i < conditions.length; i++) {
            int since = i < conditions.length - 2 ? 1 : 2;
            if (since > version) {
                continue;
            }
            String name = conditions[i].name().toLowerCase(Locale.ROOT);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", i + 1);
            String title = phrase(conditions[i]);
            m.put("name", Character.toUpperCase(title.charAt(0)) + title.substring(1));
            m.put("thumb", staticUrl("wallpaper_" + name + "_thumb.png"));
            m.put("url", staticUrl("wallpaper_" + name + ".png"));
            list.add(m);
        }
        return Response.json(list);
    }

    // ---- widget store

    /** A widget of the store's catalogue. */
    static final class Widget {
        final String title;
        final String pkg;
        final int category;
        final int echelon;
        /** The app version code from which the store offers it. */
        final int release;
        final boolean member;
        final boolean isNew;

        Widget(String title, String pkg, int category, int echelon, int release, boolean member, boolean isNew) {
            this.title = title;
            this.pkg = pkg;
            this.category = category;
            this.echelon = echelon;
            this.release = release;
            this.member = member;
            this.isNew = isNew;
        }
    }

    static final String[] CATEGORIES = {"Clock", "Forecast", "Radar", "Astronomy", "Air"};
    /** The widget built into the app: the store shows it as built-in (state 2). */
    static final String BUILT_IN = "com.realtime.radar.weather.forecast";

    static final List<Widget> WIDGETS = Collections.unmodifiableList(Arrays.asList(
            new Widget("Clock & Weather", "com.torvalio.weather.widget.clock", 1, 1, 1, false, false),
            new Widget("Transparent Forecast", "com.torvalio.weather.widget.transparent", 2, 1, 1, false, false),
            new Widget("Weather Radar", BUILT_IN, 3, 1, 1, false, false),
            new Widget("Hourly Chart", "com.torvalio.weather.widget.hourly", 2, 2, 1, false, true),
            new Widget("Daily Cards", "com.weather.widget.daily", 2, 2, 1, false, false),
            new Widget("Moon Phase", "com.weather.widget.moon", 4, 2, 1, true, false),
            new Widget("Sunrise & Sunset", "com.weather.widget.sun", 4, 3, 1, false, true),
            new Widget("Air Quality", "com.torvalio.weather.widget.aqi", 5, 3, 2, false, true),
            new Widget("Rain Alarm", "com.weather.widget.rain", 3, 3, 2, true, true)));

    private static final Map<String, AtomicInteger> STATISTICS = new ConcurrentHashMap<>();
    private static final Map<String, AtomicInteger> INSTALLS = new ConcurrentHashMap<>();
    /** Packages each installationId (statistic userState) has confirmed an install of. */
    private static final Map<String, Set<String>> INSTALLED = new ConcurrentHashMap<>();

    /** Statistics received with this action ("display", "install") so far. */
    public static int statistics(String action) {
        AtomicInteger n = STATISTICS.get(action);
        return n == null ? 0 : n.get();
    }

    /** The most installed package, or null before any install. */
    private static String hottest() {
        String best = null;
        int most = 0;
        for (Map.Entry<String, AtomicInteger> e : INSTALLS.entrySet()) {
            if (e.getValue().get() > most) {
                most = e.getValue().get();
                best = e.getKey();
            }
        }
        return best;
    }

    private static Map<String, Object> widgetBean(Widget w, int state, String hottest) {
        String last = w.pkg.substring(w.pkg.lastIndexOf('.') + 1);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", state);
        m.put("title", w.title);
        m.put("package", w.pkg);
        m.put("image", staticUrl("widget_" + last + ".png"));
        m.put("tagIcon", "");
        m.put("downloadUrl", staticUrl(w.pkg + ".apk"));
        m.put("member", w.member);
        m.put("hot", w.pkg.equals(hottest));
        m.put("new", w.isNew);
        return m;
    }

    /** A widget's download, <package>.apk: a ZIP (as an APK is) whose one entry names its package and title. */
    private static Response widgetPackage(String name) {
        for (Widget w : WIDGETS) {
            if (name.equals(w.pkg + ".apk")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    zip.putNextEntry(new ZipEntry("widget.properties"));
                    zip.write(("package=" + w.pkg + "\ntitle=" + w.title + "\n").getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                return new Response(200, "application/vnd.android.package-archive", bytes.toByteArray());
            }
        }
        return null;
    }

    private static int version(Request request) {
        return (int) request.number("version", Integer.MAX_VALUE);
    }

    private Response widgetCategories(Request request) {
        int version = version(request);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < CATEGORIES.length; i++) {
            int count = 0;
            for (Widget w : WIDGETS) {
                if (w.category == i + 1 && w.release <= version) {
                    count++;
                }
            }
            if (count > 0) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", i + 1);
                m.put("name", CATEGORIES[i]);
                m.put("count", count);
                list.add(m);
            }
        }
        return Response.json(list);
    }

    /** Widgets the store has for newer app versions than the asking one. */
    private Response widgetUpdate(Request request) {
        int version = version(request);
        int count = 0;
        for (Widget w : WIDGETS) {
            if (w.release > version) {
                count++;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("update", count > 0);
        m.put("count", count);
        return Response.json(m);
    }

    /**
     * The echelon's widgets offered to that version: built-in 2, installed under this
     * installationId 3, others 0 (download).
     */
    private Response echelon(Request request, int echelon) {
        int version = version(request);
        Set<String> installed = INSTALLED.getOrDefault(request.param("installationId", ""), Collections.<String>emptySet());
        String hottest = hottest();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Widget w : WIDGETS) {
            if (w.echelon == echelon && w.release <= version) {
                int state = BUILT_IN.equals(w.pkg) ? 2 : installed.contains(w.pkg) ? 3 : 0;
                list.add(widgetBean(w, state, hottest));
            }
        }
        return Response.json(Collections.singletonMap("data", list));
    }

    /** The store's widgets among the packages installed on the device, ready to open (state 3). */
    private Response downloaded(Request request) {
        List<String> packages = new ArrayList<>();
        for (String p : request.param("packages", "").split(",")) {
            if (!p.trim().isEmpty()) {
                packages.add(p.trim());
            }
        }
        String hottest = hottest();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Widget w : WIDGETS) {
            if (packages.contains(w.pkg)) {
                list.add(widgetBean(w, 3, hottest));
            }
        }
        return Response.json(Collections.singletonMap("data", list));
    }

    private Response statistic(Request request) {
        List<Map<String, Object>> events;
        try {
            events = new Gson().fromJson(request.param("body", ""),
                    new TypeToken<List<Map<String, Object>>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            return badRequest("body must be a JSON array of statistics");
        }
        if (events == null) {
            return badRequest("body must be a JSON array of statistics");
        }
        for (Map<String, Object> event : events) {
            Object action = event == null ? null : event.get("action");
            if (action == null) {
                continue;
            }
            STATISTICS.computeIfAbsent(String.valueOf(action), k -> new AtomicInteger()).incrementAndGet();
            Object pkg = event.get("package");
            if ("install".equals(action) && pkg != null) {
                INSTALLS.computeIfAbsent(String.valueOf(pkg), k -> new AtomicInteger()).incrementAndGet();
                Object user = event.get("userState");
                INSTALLED.computeIfAbsent(user == null ? "" : String.valueOf(user),
                        k -> ConcurrentHashMap.<String>newKeySet()).add(String.valueOf(pkg));
            }
        }
        return Response.json("ok");
    }

    // ---- live reports

    private static final long REPORT_WINDOW = 3 * 3600L;
    /** Reports per city key: {epoch seconds, report text}. */
    private static final Map<String, List<Object[]>> REPORTS = new ConcurrentHashMap<>();

    private static City place(Request request) {
        double lat = request.number("lat", Double.NaN);
        double lng = request.number("lng", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lng) || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            return null;
        }
        return Cities.nearest(lat, lng);
    }

    /** Reports of the last 3 hours for the nearest city: their count and the commonest one. */
    private Response getLive(Request request) {
        City city = place(request);
        if (city == null) {
            return badRequest("lat and lng required");
        }
        Map<String, Integer> counts = new HashMap<>();
        int count = 0;
        List<Object[]> reports = REPORTS.getOrDefault(city.key, Collections.<Object[]>emptyList());
        synchronized (reports) {
            for (Object[] r : reports) {
                if ((Long) r[0] > request.now - REPORT_WINDOW && (Long) r[0] <= request.now) {
                    count++;
                    counts.merge((String) r[1], 1, Integer::sum);
                }
            }
        }
        String live = null;
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            if (live == null || e.getValue() > counts.get(live)) {
                live = e.getKey();
            }
        }
        if (live == null) {
            live = phrase(Forecast.of(city).condition(request.now));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", count);
        data.put("live", live);
        return Response.json(Collections.singletonMap("data", data));
    }

    private Response reportLive(Request request) {
        City city = place(request);
        String live = request.param("live", "");
        if (city == null || live.trim().isEmpty()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("success", false);
            m.put("count", 0);
            return Response.json(m);
        }
        List<Object[]> reports = REPORTS.computeIfAbsent(city.key, k -> new ArrayList<>());
        int count = 0;
        synchronized (reports) {
            reports.add(new Object[] {request.now, live.trim()});
            for (Object[] r : reports) {
                if ((Long) r[0] > request.now - REPORT_WINDOW) {
                    count++;
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", true);
        m.put("count", count);
        return Response.json(m);
    }

    // ---- time zone, version check

    /** The zone of the nearest city, among that country's cities when the data set has any. */
    private Response timeZone(Request request) {
        double lat = request.number("lat", Double.NaN);
        double lng = request.number("lng", Double.NaN);
        Map<String, Object> m = new LinkedHashMap<>();
        if (Double.isNaN(lat) || Double.isNaN(lng) || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            m.put("success", false);
            m.put("data", null);
            return Response.json(m);
        }
        List<City> inCountry = new ArrayList<>();
        String country = request.param("country", "").trim();
        for (City city : Cities.ALL) {
            if (city.countryId.equalsIgnoreCase(country) || city.countryName.equalsIgnoreCase(country)) {
                inCountry.add(city);
            }
        }
        City best = inCountry.isEmpty() ? Cities.nearest(lat, lng) : inCountry.get(0);
        for (City city : inCountry) {
            if (city.distanceTo(lat, lng) < best.distanceTo(lat, lng)) {
                best = city;
            }
        }
        m.put("success", true);
        m.put("data", Collections.singletonMap("timezoneId", best.timeZone));
        return Response.json(m);
    }

    private Response versionCheck(Request request) {
        Map<String, Object> m = new LinkedHashMap<>();
        boolean known = "weather".equals(request.param("app"));
        m.put("success", known);
        m.put("data", known ? Collections.singletonMap("versionCode",
                Integer.getInteger(VERSION_PROPERTY, CURRENT_VERSION_CODE)) : null);
        return Response.json(m);
    }

    // ---- goweatherex city search

    /** Cities whose name starts with k, at most ps of them when ps is 1 or more. */
    private Response citySearch(Request request) {
        int limit = (int) request.number("ps", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (City city : Cities.search(request.param("k"))) {
            if (limit >= 1 && list.size() >= limit) {
                break;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", city.key);
            m.put("name", city.name);
            m.put("state", city.state);
            m.put("country", city.countryName);
            m.put("lat", city.lat);
            m.put("lng", city.lon);
            m.put("timezone", city.timeZone);
            list.add(m);
        }
        return Response.json(Collections.singletonMap("cities", list));
    }

    // ---- /static/*.png

    private static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();

    /** A tiny solid PNG for any *.png name, its colour taken from the name. */
    private Response image(String name) {
        if (!name.endsWith(".png") || name.contains("/")) {
            return null;
        }
        return new Response(200, "image/png", IMAGES.computeIfAbsent(name, VendorEndpoints::png));
    }

    static byte[] png(String name) {
        int width = 16;
        int height = 11;
        int h = hash(name);
        byte r = (byte) (64 + (h & 0x7f));
        byte g = (byte) (64 + ((h >> 8) & 0x7f));
        byte b = (byte) (64 + ((h >> 16) & 0x7f));
        byte[] raw = new byte[height * (1 + width * 3)];
        int i = 0;
        for (int y = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = r;
                raw[i++] = g;
                raw[i++] = b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] header = new byte[13];
        putInt(header, 0, width);
        putInt(header, 4, height);
        header[8] = 8;
        header[9] = 2;
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c, 0, 4);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }
}
