/*
 * Local replacement of the outside weather servers (stubs/): the OpenWeatherMap host — current
 * weather, 3-hourly and daily forecasts, the UV index and the city search, in the JSON shapes the
 * app's api.model classes (WeatherModel, WeatherHoursModel, WeatherDailyModel, UvIndexModel,
 * WeatherSearchResult) parse.
 *
 * A request by lat/lon is answered for that exact position, named after the nearest city of the
 * data set; a request by q ("Berlin" or "Berlin,DE") for the city of that name (404 when there is
 * none). units=metric gives degrees Celsius and m/s, imperial degrees Fahrenheit and mph, anything
 * else Kelvin and m/s, as OpenWeatherMap does.
 */
package weatherserver;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every request is answered whatever its appid, lang or mode, so descriptions are always English
 * JSON; OpenWeatherMap rejects a missing or wrong key with 401, translates descriptions with lang
 * and can answer in XML with mode=xml.
 */
public final class OpenWeatherMapEndpoints implements Endpoints {

    private static final Pattern UVI = Pattern.compile("/v3/uvi/([^/]+)/current\\.json");
    private static final int HOURLY_STEP = 3 * 3600;
    private static final int HOURLY_MAX = 40;
    private static final int DAILY_DEFAULT = 7;
    private static final int DAILY_MAX = 16;

    @Override
    public Response answer(Request request) {
        if (!"GET".equals(request.method)) {
            return null;
        }
        switch (request.path) {
            case "/data/2.5/weather":
                return current(request);
            case "/data/2.5/forecast":
                return hourly(request);
            case "/data/2.5/forecast/daily":
                return daily(request);
            case "/data/2.5/find":
                return find(request);
            default:
                Matcher m = UVI.matcher(request.path);
                return m.matches() ? uvIndex(request, m.group(1)) : null;
        }
    }

    /** Where a request asks for: a position with the city it is named after. */
    private static final class Place {
        final City city;
        final double lat;
        final double lon;
        final Forecast forecast;

        Place(City city, double lat, double lon) {
            this.city = city;
            this.lat = lat;
            this.lon = lon;
            this.forecast = new Forecast(lat, lon, city.timeZone);
        }
    }

    /** The place of a request, or null when q names no city or no position is given. */
    private static Place place(Request request) {
        // Only q and lat/lon locate a place in this stub; OpenWeatherMap also takes id and zip,
        // which here fall through to 400 "Nothing to geocode".
        String q = request.param("q");
        if (q != null) {
            City city = Cities.byName(q);
            return city == null ? null : new Place(city, city.lat, city.lon);
        }
        double lat = request.number("lat", Double.NaN);
        double lon = request.number("lon", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lon) || Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            return null;
        }
        return new Place(Cities.nearest(lat, lon), lat, lon);
    }

    private static Response notFound(Request request) {
        if (request.param("q") != null) {
            return error(404, "city not found");
        }
        return error(400, "Nothing to geocode");
    }

    private static Response error(int code, String message) {
        return new Response(code, "application/json; charset=utf-8",
                "{\"cod\":\"" + code + "\",\"message\":\"" + message + "\"}");
    }

    // ---- current weather

    private Response current(Request request) {
        Place p = place(request);
        if (p == null) {
            return notFound(request);
        }
        Units units = Units.of(request);
        long now = request.now;
        Map<String, Object> body = new LinkedHashMap<>();
        // Unlike OpenWeatherMap's current weather, this body has no visibility or timezone field,
        // and sys carries only country, sunrise and sunset.
        body.put("coord", coord(p.lat, p.lon));
        body.put("weather", Collections.singletonList(weather(p.forecast, now, p.forecast.isDaylight(now))));
        body.put("base", "stations");
        double[] range = p.forecast.dayRange(now);
        Map<String, Object> main = new LinkedHashMap<>();
        main.put("temp", units.temp(p.forecast.temperature(now)));
        main.put("temp_min", units.temp(range[0]));
        main.put("temp_max", units.temp(range[1]));
        main.put("pressure", p.forecast.pressure(now));
        main.put("humidity", p.forecast.humidity(now));
        body.put("main", main);
        body.put("wind", wind(p.forecast, now, units));
        body.put("clouds", clouds(p.forecast, now));
        double rain = precipitation(p.forecast, now, 3);
        if (rain > 0) {
            body.put("rain", Collections.singletonMap("3h", rain));
        }
        body.put("dt", now);
        Map<String, Object> sys = new LinkedHashMap<>();
        sys.put("country", p.city.countryId);
        sys.put("sunrise", p.forecast.sunrise(now));
        sys.put("sunset", p.forecast.sunset(now));
        body.put("sys", sys);
        body.put("id", cityId(p.city));
        body.put("name", p.city.name);
        body.put("cod", 200);
        return Response.json(body);
    }

    // ---- 3-hourly forecast

    private Response hourly(Request request) {
        Place p = place(request);
        if (p == null) {
            return notFound(request);
        }
        Units units = Units.of(request);
        int cnt = count(request, HOURLY_MAX, HOURLY_MAX);
        long first = (request.now / HOURLY_STEP + 1) * HOURLY_STEP;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < cnt; i++) {
            long t = first + (long) i * HOURLY_STEP;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("dt", t);
            // Each main here holds only temp, temp_min, temp_max, pressure and humidity;
            // OpenWeatherMap's forecast items also carry feels_like, sea_level, grnd_level and
            // temp_kf, plus visibility and pop on the item.
            Map<String, Object> main = new LinkedHashMap<>();
            double temp = units.temp(p.forecast.temperature(t));
            main.put("temp", temp);
            main.put("temp_min", temp);
            main.put("temp_max", temp);
            main.put("pressure", p.forecast.pressure(t));
            main.put("humidity", p.forecast.humidity(t));
            item.put("main", main);
            item.put("weather", Collections.singletonList(weather(p.forecast, t, p.forecast.isDaylight(t))));
            item.put("clouds", clouds(p.forecast, t));
            item.put("wind", wind(p.forecast, t, units));
            double rain = precipitation(p.forecast, t, 3);
            if (rain > 0) {
                item.put("rain", Collections.singletonMap("3h", rain));
            }
            // sys holds the country in this stub, where OpenWeatherMap's forecast items hold pod,
            // "d" or "n" for the part of day.
            item.put("sys", Collections.singletonMap("country", p.city.countryId));
            item.put("dt_txt", utcText(t));
            list.add(item);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        // cod is the number 200 here, where OpenWeatherMap's 5-day forecast sends the string
        // "200".
        body.put("cod", 200);
        body.put("cnt", cnt);
        body.put("list", list);
        // city holds only id, name, coord and country here; OpenWeatherMap's forecast city also
        // has population, timezone, sunrise and sunset.
        body.put("city", city(p));
        body.put("coord", coord(p.lat, p.lon));
        return Response.json(body);
    }

    // ---- daily forecast

    private Response daily(Request request) {
        Place p = place(request);
        if (p == null) {
            return notFound(request);
        }
        Units units = Units.of(request);
        int cnt = count(request, DAILY_DEFAULT, DAILY_MAX);
        long today = p.forecast.startOfDay(request.now);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < cnt; i++) {
            // Start of each local day; +26 h then back to midnight steps over DST changes.
            long start = i == 0 ? today : p.forecast.startOfDay(today + i * 86400L + 2 * 3600L);
            long noon = start + 12 * 3600L;
            double[] range = p.forecast.dayRange(noon);
            Map<String, Object> temp = new LinkedHashMap<>();
            temp.put("day", units.temp(p.forecast.temperature(noon)));
            temp.put("min", units.temp(range[0]));
            temp.put("max", units.temp(range[1]));
            temp.put("night", units.temp(p.forecast.temperature(start + 22 * 3600L)));
            temp.put("eve", units.temp(p.forecast.temperature(start + 18 * 3600L)));
            temp.put("morn", units.temp(p.forecast.temperature(start + 6 * 3600L)));
            // Daily items here carry no feels_like, sunrise, sunset or pop, which OpenWeatherMap's
            // daily forecast includes.
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("dt", noon);
            item.put("temp", temp);
            item.put("pressure", p.forecast.pressure(noon));
            item.put("humidity", p.forecast.humidity(noon));
            item.put("weather", Collections.singletonList(weather(p.forecast, noon, true)));
            item.put("speed", units.speed(p.forecast.windSpeed(noon)));
            item.put("deg", p.forecast.windDegrees(noon));
            item.put("force", beaufort(p.forecast.windSpeed(noon)));
            item.put("clouds", cloudCover(p.forecast.condition(noon)));
            double rain = precipitation(p.forecast, start, 24);
            if (rain > 0) {
                item.put("rain", rain);
            }
            item.put("uv", p.forecast.uvIndex(noon));
            list.add(item);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("cod", "200");
        body.put("message", 0);
        body.put("city", city(p));
        body.put("cnt", cnt);
        body.put("list", list);
        return Response.json(body);
    }

    // ---- UV index

    private Response uvIndex(Request request, String location) {
        String[] parts = decode(location).split(",");
        double lat, lon;
        try {
            lat = Double.parseDouble(parts[0].trim());
            lon = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            return error(400, "wrong location");
        }
        City city = Cities.nearest(lat, lon);
        Forecast forecast = new Forecast(lat, lon, city.timeZone);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("time", isoText(request.now));
        body.put("data", (double) forecast.uvIndex(request.now));
        return Response.json(body);
    }

    // ---- city search

    private Response find(Request request) {
        String q = request.param("q", "");
        String bare = q.split(",")[0].trim();
        List<City> found;
        if ("accurate".equalsIgnoreCase(request.param("type"))) {
            City city = Cities.byName(q);
            found = city == null ? Collections.<City>emptyList() : Collections.singletonList(city);
        } else {
            found = Cities.search(bare);
        }
        Units units = Units.of(request);
        List<Object> list = new ArrayList<>();
        for (City city : found) {
            Forecast forecast = Forecast.of(city);
            long now = request.now;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", cityId(city));
            item.put("name", city.name);
            item.put("coord", coord(city.lat, city.lon));
            Map<String, Object> main = new LinkedHashMap<>();
            main.put("temp", units.temp(forecast.temperature(now)));
            main.put("pressure", forecast.pressure(now));
            main.put("humidity", forecast.humidity(now));
            item.put("main", main);
            item.put("dt", now);
            item.put("wind", wind(forecast, now, units));
            item.put("sys", Collections.singletonMap("country", city.countryId));
            item.put("clouds", clouds(forecast, now));
            item.put("weather", Collections.singletonList(weather(forecast, now, forecast.isDaylight(now))));
            list.add(item);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("message", "accurate".equalsIgnoreCase(request.param("type")) ? "accurate" : "like");
        body.put("cod", "200");
        body.put("count", list.size());
        body.put("list", list);
        return Response.json(body);
    }

    // ---- pieces

    private enum Units {
        METRIC, IMPERIAL, STANDARD;

        static Units of(Request request) {
            String u = request.param("units", "standard").toLowerCase(Locale.ROOT);
            return "metric".equals(u) ? METRIC : "imperial".equals(u) ? IMPERIAL : STANDARD;
        }

        double temp(double celsius) {
            switch (this) {
                case METRIC:
                    return round(celsius, 1);
                case IMPERIAL:
                    return round(celsius * 9 / 5 + 32, 2);
                default:
                    return round(celsius + 273.15, 2);
            }
        }

        double speed(double metresPerSecond) {
            return this == IMPERIAL ? round(metresPerSecond * 2.23694, 2) : metresPerSecond;
        }
    }

    private static double round(double value, int decimals) {
        double f = Math.pow(10, decimals);
        return Math.round(value * f) / f;
    }

    private static int count(Request request, int fallback, int max) {
        int cnt = (int) request.number("cnt", fallback);
        return Math.max(1, Math.min(max, cnt));
    }

    private static int cityId(City city) {
        try {
            return Integer.parseInt(city.key);
        } catch (NumberFormatException e) {
            return city.key.hashCode() & 0x7fffffff;
        }
    }

    private static Map<String, Object> coord(double lat, double lon) {
        Map<String, Object> coord = new LinkedHashMap<>();
        coord.put("lat", round(lat, 4));
        coord.put("lon", round(lon, 4));
        return coord;
    }

    private static Map<String, Object> city(Place p) {
        Map<String, Object> city = new LinkedHashMap<>();
        city.put("id", cityId(p.city));
        city.put("name", p.city.name);
        city.put("coord", coord(p.lat, p.lon));
        city.put("country", p.city.countryId);
        return city;
    }

    private static Map<String, Object> wind(Forecast forecast, long t, Units units) {
        Map<String, Object> wind = new LinkedHashMap<>();
        wind.put("speed", units.speed(forecast.windSpeed(t)));
        wind.put("deg", forecast.windDegrees(t));
        return wind;
    }

    private static Map<String, Object> clouds(Forecast forecast, long t) {
        return Collections.<String, Object>singletonMap("all", cloudCover(forecast.condition(t)));
    }

    private static int cloudCover(Forecast.Condition condition) {
        switch (condition) {
            case CLEAR:
                return 0;
            case PARTLY_CLOUDY:
                return 20;
            case CLOUDY:
                return 90;
            case FOG:
                return 75;
            case RAIN:
                return 80;
            case THUNDERSTORM:
                return 85;
            default:
                return 90;
        }
    }

    /** Millimetres over the given number of hours from t. */
    private static double precipitation(Forecast forecast, long t, int hours) {
        double sum = 0;
        for (int h = 0; h < hours; h++) {
            sum += forecast.precipitation(t + h * 3600L);
        }
        return round(sum, 2);
    }

    private static int beaufort(double metresPerSecond) {
        double[] limits = {0.3, 1.6, 3.4, 5.5, 8.0, 10.8, 13.9, 17.2, 20.8, 24.5, 28.5, 32.7};
        int level = 0;
        while (level < limits.length && metresPerSecond >= limits[level]) {
            level++;
        }
        return level;
    }

    /** One entry of the "weather" array: condition id, group, description and icon code. */
    private static Map<String, Object> weather(Forecast forecast, long t, boolean day) {
        int id;
        String main;
        String description;
        String icon;
        switch (forecast.condition(t)) {
            case CLEAR:
                id = 800; main = "Clear"; description = "clear sky"; icon = "01";
                break;
            case PARTLY_CLOUDY:
                id = 801; main = "Clouds"; description = "few clouds"; icon = "02";
                break;
            case CLOUDY:
                id = 804; main = "Clouds"; description = "overcast clouds"; icon = "04";
                break;
            case FOG:
                id = 741; main = "Fog"; description = "fog"; icon = "50";
                break;
            case RAIN: {
                double mm = forecast.precipitation(t);
                if (mm < 2.5) {
                    id = 500; description = "light rain";
                } else if (mm < 3.5) {
                    id = 501; description = "moderate rain";
                } else {
                    id = 502; description = "heavy intensity rain";
                }
                main = "Rain"; icon = "10";
                break;
            }
            case THUNDERSTORM:
                id = 211; main = "Thunderstorm"; description = "thunderstorm"; icon = "11";
                break;
            default:
                id = 601; main = "Snow"; description = "snow"; icon = "13";
                break;
        }
        Map<String, Object> weather = new LinkedHashMap<>();
        weather.put("id", id);
        weather.put("main", main);
        weather.put("description", description);
        weather.put("icon", icon + (day ? "d" : "n"));
        return weather;
    }

    private static String utcText(long epochSec) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(epochSec * 1000));
    }

    private static String isoText(long epochSec) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(epochSec * 1000));
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
