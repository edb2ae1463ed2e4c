/*
 * Local replacement of the outside weather servers (stubs/): the vendor channel content the app
 * reads through Volley (three-day severe outlook, UV forecast, forecast videos, health risks, the
 * health index, the running forecast) and the world-news RSS feed. Every answer is computed from
 * the place asked (a city of Cities, by name or nearest to the position) and its Forecast.
 *
 * JSON field names are those of the app's channelapi models: ThreeDaySevereModel, UVIndexModel,
 * WeatherVideoModel, HealthRiskModel, HealthData (HealthFluData, HealthAllergyData,
 * AllergyBreathingData, AllergyPollenData), GoRunWeatherData (GoRunHourData, GoRunBestData).
 * Risk levels are whole numbers 0..10 written as strings; timestamps are epoch seconds.
 */
package weatherserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class ChannelEndpoints implements Endpoints {

    /** The path of the RSS feed; the app's URL has no '?', so "&x=1" is part of the path. */
    static final String RSS_PATH = "/usatodaycomworld-topstories";
    private static final String STORY_PATH = RSS_PATH + "/story/";
    /** The page a video's video_url opens (a web player with the forecast as its text). */
    private static final String VIDEO_PAGE_PATH = "/weather/video/";

    private static final int VIDEO_COUNT = 25;
    private static final int NEWS_COUNT = 10;

    @Override
    public Response answer(Request request) {
        String path = request.path;
        if (path == null || !"GET".equalsIgnoreCase(request.method)) {
            return null;
        }
        if (path.startsWith(STORY_PATH)) {
            return story(request);
        }
        if (path.startsWith(RSS_PATH)) {
            return rss(request);
        }
        if (path.startsWith(VIDEO_PAGE_PATH)) {
            return videoPage(request);
        }
        switch (path) {
            case "/weather/outlook":
                return outlook(request);
            case "/weather/uv":
                return uv(request);
            case "/weather/video":
                return videos(request);
            case "/weather/health":
                return health(request);
            case "/weather/healthIndex":
                return healthIndex(request);
            case "/weather/goRun":
                return goRun(request);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- places and days

    /** The city named by "city", else the first of that "state"; null when neither is known. */
    private static City byStateAndCity(Request request) {
        City city = Cities.byName(request.param("city"));
        if (city != null) {
            return city;
        }
        String state = request.param("state");
        if (state != null) {
            for (City c : Cities.ALL) {
                if (c.state.equalsIgnoreCase(state.trim())) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The city nearest to lat/lng, or null when either is missing. */
    private static City byPosition(Request request) {
        double lat = request.number("lat", Double.NaN);
        double lng = request.number("lng", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return null;
        }
        return Cities.nearest(lat, lng);
    }

    private static Response badRequest(String why) {
        return new Response(400, "text/plain; charset=utf-8", why);
    }

    /** Start (epoch seconds) of the local day that is `offset` days after the day of `now`. */
    private static long dayStart(Forecast forecast, long now, int offset) {
        Calendar c = Calendar.getInstance(forecast.zone());
        c.setTimeInMillis(forecast.startOfDay(now) * 1000);
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.getTimeInMillis() / 1000;
    }

    private static String format(String pattern, long epochSec, TimeZone zone) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(zone);
        return f.format(epochSec * 1000);
    }

    private static int clamp10(double value) {
        return (int) Math.max(0, Math.min(10, Math.round(value)));
    }

    private static String level(double value) {
        return String.valueOf(clamp10(value));
    }

    private static String serverUrl() {
        return System.getProperty(LocalWeatherServer.PROPERTY, "http://127.0.0.1:8089");
    }

    private static String conditionText(Forecast.Condition c) {
        switch (c) {
            case CLEAR:
                return "Clear";
            case PARTLY_CLOUDY:
                return "Partly cloudy";
            case CLOUDY:
                return "Cloudy";
            case FOG:
                return "Fog";
            case RAIN:
                return "Rain";
            case THUNDERSTORM:
                return "Thunderstorms";
            default:
                return "Snow";
        }
    }

    // ---------------------------------------------------------------- /weather/outlook

    /**
     * Three days from today. Rain, snow and thunderstorm risks are the highest chance of
     * precipitation (in tenths) among the day's hours of that condition; freezing rain counts rain
     * hours at or below 2 °C; wind risk follows the day's strongest wind, from 0 at 6 m/s to 10 at
     * 20 m/s (a gale).
     */
    private Response outlook(Request request) {
        City city = byStateAndCity(request);
        List<Map<String, Object>> days = new ArrayList<>();
        if (city == null) {
            return Response.json(days);
        }
        Forecast forecast = Forecast.of(city);
        for (int d = 0; d < 3; d++) {
            long start = dayStart(forecast, request.now, d);
            double rain = 0, snow = 0, storm = 0, freezing = 0, wind = 0;
            for (int h = 0; h < 24; h++) {
                long t = start + h * 3600L;
                double chance = forecast.precipitationProbability(t) / 10.0;
                switch (forecast.condition(t)) {
                    case RAIN:
                        rain = Math.max(rain, chance);
                        if (forecast.temperature(t) <= 2) {
                            freezing = Math.max(freezing, chance);
                        }
                        break;
                    case SNOW:
                        snow = Math.max(snow, chance);
                        break;
                    case THUNDERSTORM:
                        storm = Math.max(storm, chance);
                        break;
                    default:
                        break;
                }
                wind = Math.max(wind, forecast.windSpeed(t));
            }
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("date", format("MMM d", start + 12 * 3600L, forecast.zone()));
            day.put("day_of_week", format("EEEE", start + 12 * 3600L, forecast.zone()));
            day.put("wind_risk", level((wind - 6) * 10 / 14));
            day.put("thunderstorm_risk", level(storm));
            day.put("freezing_rain_risk", level(freezing));
            day.put("snowfall_risk", level(snow));
            day.put("rainfall_risk", level(rain));
            days.add(day);
        }
        return Response.json(days);
    }

    // ---------------------------------------------------------------- /weather/uv

    /** Five days from today, each with the day's highest UV index. */
    private Response uv(Request request) {
        City city = byStateAndCity(request);
        List<Map<String, Object>> days = new ArrayList<>();
        if (city == null) {
            return Response.json(days);
        }
        Forecast forecast = Forecast.of(city);
        for (int d = 0; d < 5; d++) {
            long start = dayStart(forecast, request.now, d);
            int max = 0;
            for (int h = 0; h < 24; h++) {
                max = Math.max(max, forecast.uvIndex(start + h * 3600L));
            }
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("day", format("EEE, MMM d", start + 12 * 3600L, forecast.zone()));
            day.put("uv", max);
            days.add(day);
        }
        return Response.json(days);
    }

    // ---------------------------------------------------------------- /weather/video

    /**
     * A list of VIDEO_COUNT forecast videos, newest first (one an hour back from the current
     * hour), about the cities of the asked country first and then the others, for today, tomorrow
     * and the day after in turn; paged with skip and limit (default 0 and 10).
     */
    private Response videos(Request request) {
        String country = request.param("country", "");
        List<City> order = new ArrayList<>();
        for (City c : Cities.ALL) {
            if (c.countryId.equalsIgnoreCase(country) || c.countryName.equalsIgnoreCase(country)) {
                order.add(c);
            }
        }
        for (City c : Cities.ALL) {
            if (!order.contains(c)) {
                order.add(c);
            }
        }
        int skip = (int) Math.max(0, request.number("skip", 0));
        int limit = (int) Math.max(0, request.number("limit", 10));
        long hour = request.now - request.now % 3600;
        String base = serverUrl();
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = skip; i < VIDEO_COUNT && i < skip + limit; i++) {
            City city = order.get(i % order.size());
            int dayOffset = (i / order.size()) % 3;
            Forecast forecast = Forecast.of(city);
            long noon = dayStart(forecast, request.now, dayOffset) + 12 * 3600L;
            String slug = city.key + "-" + format("yyyyMMdd", noon, forecast.zone());
            int seconds = 45 + (Math.abs(slug.hashCode()) % 150);
            Map<String, Object> video = new LinkedHashMap<>();
            video.put("title", videoTitle(city, forecast, noon, dayOffset));
            video.put("image", base + "/static/video-" + slug + ".png");
            video.put("thumb_image", base + "/static/video-" + slug + "-thumb.png");
            video.put("video_url", base + VIDEO_PAGE_PATH + slug + ".html");
            video.put("duration", String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
            video.put("publishing_time", hour - i * 3600L);
            page.add(video);
        }
        return Response.json(page);
    }

    private static String videoTitle(City city, Forecast forecast, long noon, int dayOffset) {
        double[] range = forecast.dayRange(noon);
        String when = dayOffset == 0 ? "today" : dayOffset == 1 ? "tomorrow" : format("EEEE", noon, forecast.zone());
        return city.name + " weather " + when + ": " + conditionText(forecast.condition(noon)).toLowerCase(Locale.ROOT)
                + ", high " + Math.round(range[1]) + "°C, low " + Math.round(range[0]) + "°C";
    }

    /** VIDEO_PAGE_PATH + cityKey-yyyyMMdd.html: a page with the video's poster and forecast. */
    private Response videoPage(Request request) {
        String slug = request.path.substring(VIDEO_PAGE_PATH.length()).replace(".html", "");
        int dash = slug.indexOf('-');
        City city = dash > 0 ? Cities.byKey(slug.substring(0, dash)) : null;
        if (city == null) {
            return Response.notFound("no video " + slug);
        }
        Forecast forecast = Forecast.of(city);
        long noon;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
            f.setTimeZone(forecast.zone());
            noon = f.parse(slug.substring(dash + 1)).getTime() / 1000 + 12 * 3600L;
        } catch (java.text.ParseException e) {
            return Response.notFound("no video " + slug);
        }
        int dayOffset = 0;
        while (dayOffset < 7 && dayStart(forecast, request.now, dayOffset) + 12 * 3600L < noon) {
            dayOffset++;
        }
        String title = escape(videoTitle(city, forecast, noon, dayOffset));
        // The page has only the title and a poster image. Its video element has no source, so
        // nothing plays, unlike a real video page.
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h1>" + title + "</h1><video controls poster=\"" + escape(serverUrl() + "/static/video-" + slug + ".png")
                + "\"></video></body></html>";
        return new Response(200, "text/html; charset=utf-8", html);
    }

    // ---------------------------------------------------------------- /weather/health

    /**
     * Three days from today. Migraine follows the pressure change over the day (one level per
     * 4 hPa) plus 2 for humidity above 85 %; wind chill follows the day's lowest wind-chill
     * temperature (0 at 10 °C, one level per 3 °C below); arthritis follows cold and damp:
     * (15 - lowest °C) / 3 + (mean humidity - 50) / 10.
     */
    private Response health(Request request) {
        City city = byStateAndCity(request);
        List<Map<String, Object>> days = new ArrayList<>();
        if (city == null) {
            return Response.json(days);
        }
        Forecast forecast = Forecast.of(city);
        for (int d = 0; d < 3; d++) {
            long start = dayStart(forecast, request.now, d);
            int pMin = Integer.MAX_VALUE, pMax = Integer.MIN_VALUE, humidMax = 0;
            double humidSum = 0, minTemp = Double.MAX_VALUE, minChill = Double.MAX_VALUE;
            for (int h = 0; h < 24; h++) {
                long t = start + h * 3600L;
                int p = forecast.pressure(t);
                pMin = Math.min(pMin, p);
                pMax = Math.max(pMax, p);
                int humidity = forecast.humidity(t);
                humidMax = Math.max(humidMax, humidity);
                humidSum += humidity;
                double temp = forecast.temperature(t);
                minTemp = Math.min(minTemp, temp);
                minChill = Math.min(minChill, windChill(temp, forecast.windSpeed(t)));
            }
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("data_time", format("yyyy-MM-dd", start + 12 * 3600L, forecast.zone()));
            day.put("migraine", level((pMax - pMin) / 4.0 + (humidMax > 85 ? 2 : 0)));
            day.put("wind_chill", level((10 - minChill) / 3));
            day.put("arthritis", level((15 - minTemp) / 3 + (humidSum / 24 - 50) / 10));
            days.add(day);
        }
        return Response.json(days);
    }

    /** Wind-chill temperature (°C) from air temperature (°C) and wind (m/s). */
    private static double windChill(double temp, double windMs) {
        double kmh = windMs * 3.6;
        if (temp > 10 || kmh <= 4.8) {
            return temp;
        }
        double v = Math.pow(kmh, 0.16);
        return 13.12 + 0.6215 * temp - 11.37 * v + 0.3965 * temp * v;
    }

    // ---------------------------------------------------------------- /weather/healthIndex

    /**
     * One HealthData for the nearest city: cold and flu risk for today and a five-day allergy
     * tracker (pollen by season, temperature and rain; asthma by air quality, humidity and cold).
     */
    private Response healthIndex(Request request) {
        City city = byPosition(request);
        if (city == null) {
            return badRequest("lat and lng are required");
        }
        Forecast forecast = Forecast.of(city);
        long today = dayStart(forecast, request.now, 0);
        double[] range = forecast.dayRange(today + 12 * 3600L);
        double winter = seasonPeak(city, today, 15); // mid-January in the north
        Map<String, Object> coldFlu = new LinkedHashMap<>();
        coldFlu.put("cold", level((12 - range[0]) / 3 + forecast.humidity(today + 12 * 3600L) / 40.0));
        coldFlu.put("flu", level(winter * 8 + (range[0] < 5 ? 2 : 0)));

        List<Map<String, Object>> tracker = new ArrayList<>();
        for (int d = 0; d < 5; d++) {
            long start = dayStart(forecast, request.now, d);
            long noon = start + 12 * 3600L;
            double[] r = forecast.dayRange(noon);
            boolean wet = false;
            for (int h = 0; h < 24; h += 6) {
                Forecast.Condition c = forecast.condition(start + h * 3600L);
                wet |= c == Forecast.Condition.RAIN || c == Forecast.Condition.THUNDERSTORM || c == Forecast.Condition.SNOW;
            }
            // Pollen flies on warm dry days: full above 15 °C, none below 5 °C, halved by rain.
            double warmth = Math.max(0, Math.min(1, (r[1] - 5) / 10)) * (wet ? 0.5 : 1);
            int aqi = forecast.airQuality(noon);
            Map<String, Object> pollen = new LinkedHashMap<>();
            pollen.put("tree", level(10 * seasonPeak(city, start, 105) * warmth));
            pollen.put("grass", level(10 * seasonPeak(city, start, 175) * warmth));
            pollen.put("weed", level(10 * seasonPeak(city, start, 240) * warmth));
            Map<String, Object> breathing = new LinkedHashMap<>();
            breathing.put("asthma", level((aqi - 20) / 15.0 + (forecast.humidity(noon) > 80 ? 1 : 0) + (r[0] < 0 ? 1 : 0)));
            breathing.put("airQuality", String.valueOf(aqi));
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("timestamp", start);
            day.put("week", format("EEEE", noon, forecast.zone()));
            day.put("breathing", breathing);
            day.put("pollen", pollen);
            tracker.add(day);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cold_flu", coldFlu);
        data.put("allergy_tracker", tracker);
        List<Map<String, Object>> result = new ArrayList<>();
        result.add(data);
        return Response.json(result);
    }

    /**
     * 1 on the given day of year (northern hemisphere; shifted half a year in the south), falling
     * linearly to 0 at 45 days either side.
     */
    private static double seasonPeak(City city, long epochSec, int peakDay) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(city.timeZone));
        c.setTimeInMillis(epochSec * 1000);
        int day = c.get(Calendar.DAY_OF_YEAR);
        int peak = city.lat < 0 ? (peakDay + 182) % 365 : peakDay;
        int distance = Math.abs(day - peak);
        distance = Math.min(distance, 365 - distance);
        return Math.max(0, 1 - distance / 45.0);
    }

    // ---------------------------------------------------------------- /weather/goRun

    /**
     * The next 24 hours from the current hour (rounded up) with a run score (rwi, 0..10) each, and
     * the best hour (the first of equal best). The score is the app's (GoRunDataUtils): 10 less
     * points for the condition, for a temperature outside 8..18 °C, wind above 6 m/s, UV above 5,
     * AQI above 50 and the chance of precipitation.
     */
    private Response goRun(Request request) {
        City city = byPosition(request);
        if (city == null) {
            return badRequest("lat and lng are required");
        }
        Forecast forecast = Forecast.of(city);
        String tz = request.param("timezone", city.timeZone);
        TimeZone zone = TimeZone.getTimeZone(tz);
        long first = (request.now + 3599) / 3600 * 3600;
        List<Map<String, Object>> hours = new ArrayList<>();
        int bestIndex = 0, bestRwi = -1;
        for (int i = 0; i < 24; i++) {
            long t = first + i * 3600L;
            int temp = (int) Math.round(forecast.temperature(t));
            int precip = forecast.precipitationProbability(t);
            int rwi = runScore(forecast.condition(t), temp, forecast.windSpeed(t), forecast.uvIndex(t),
                    forecast.airQuality(t), precip / 100.0);
            Map<String, Object> hour = new LinkedHashMap<>();
            hour.put("cond", conditionText(forecast.condition(t)));
            hour.put("rwi", rwi);
            hour.put("temp", temp);
            hour.put("precip", precip);
            hour.put("timestamp", t);
            hours.add(hour);
            if (rwi > bestRwi) {
                bestRwi = rwi;
                bestIndex = i;
            }
        }
        Map<String, Object> best = new LinkedHashMap<>(hours.get(bestIndex));
        best.put("index", bestIndex);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", hours);
        data.put("suitableTime", best);
        data.put("dayName", format("EEEE", first, zone));
        return Response.json(data);
    }

    static int runScore(Forecast.Condition condition, int temp, double wind, int uv, int aqi, double precip) {
        double loss;
        switch (condition) {
            case CLOUDY:
                loss = 0.5;
                break;
            case FOG:
                loss = 2;
                break;
            case RAIN:
                loss = 5;
                break;
            case SNOW:
                loss = 6;
                break;
            case THUNDERSTORM:
                loss = 8;
                break;
            default:
                loss = 0;
                break;
        }
        loss += Math.min(6, temp < 8 ? (8 - temp) / 4.0 : temp > 18 ? (temp - 18) / 3.0 : 0);
        loss += Math.min(4, Math.max(0, wind - 6) / 2);
        loss += Math.min(3, Math.max(0, uv - 5) / 2.0);
        loss += Math.min(6, Math.max(0, aqi - 50) / 25.0);
        loss += Math.min(1, Math.max(0, precip)) * 3;
        return clamp10(10 - loss);
    }

    // ---------------------------------------------------------------- the RSS feed

    private static final class Story {
        final City city;
        final Forecast forecast;
        final Forecast.Condition condition;
        final long when;
        final double high;
        final double wind;

        Story(City city, long now) {
            this.city = city;
            this.forecast = Forecast.of(city);
            now -= now % 3600;
            // The most severe condition of the next 24 hours (the conditions change every 6).
            Forecast.Condition worst = forecast.condition(now);
            long at = now;
            double high = forecast.temperature(now);
            for (int h = 1; h <= 24; h++) {
                long t = now + h * 3600L;
                Forecast.Condition c = forecast.condition(t);
                if (severity(c) > severity(worst)) {
                    worst = c;
                    at = t;
                }
                high = Math.max(high, forecast.temperature(t));
            }
            this.condition = worst;
            this.when = at == now ? 0 : at;
            this.high = high;
            this.wind = forecast.windSpeed(at);
        }

        int rank() {
            return severity(condition) * 100 + (int) Math.round(Math.max(high - 25, 0) * 10);
        }

        String title() {
            switch (condition) {
                case THUNDERSTORM:
                    return "Storms expected in " + city.name;
                case RAIN:
                    return "Rain expected in " + city.name;
                case SNOW:
                    return "Snow expected in " + city.name;
                case FOG:
                    return "Fog expected in " + city.name;
                case CLOUDY:
                    return "Cloudy skies over " + city.name;
                default:
                    return high >= 30 ? "Heat expected in " + city.name : "Fair weather in " + city.name;
            }
        }

        String description() {
            return city.name + ", " + city.countryName + ": " + conditionText(condition).toLowerCase(Locale.ROOT)
                    + (when == 0 ? " now" : " from " + format("HH:mm", when, forecast.zone()) + " local time")
                    + ", highs near "
                    + Math.round(high) + "°C and winds near " + Math.round(wind) + " m/s.";
        }

        String slug(long now) {
            return city.key + "/" + format("yyyyMMddHH", now, forecast.zone());
        }
    }

    private static int severity(Forecast.Condition c) {
        switch (c) {
            case THUNDERSTORM:
                return 6;
            case SNOW:
                return 5;
            case RAIN:
                return 4;
            case FOG:
                return 3;
            case CLOUDY:
                return 2;
            case PARTLY_CLOUDY:
                return 1;
            default:
                return 0;
        }
    }

    /** NEWS_COUNT stories about the cities with the roughest weather of the next 24 hours. */
    private Response rss(Request request) {
        List<Story> stories = new ArrayList<>();
        for (City city : Cities.ALL) {
            stories.add(new Story(city, request.now));
        }
        stories.sort((a, b) -> b.rank() - a.rank());
        String pubDate = format("EEE, d MMM yyyy HH:mm:ss Z", request.now, TimeZone.getTimeZone("UTC"));
        String base = serverUrl();
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<rss version=\"2.0\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"")
                .append(" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"")
                .append(" xmlns:feedburner=\"http://rssnamespace.org/feedburner/ext/1.0\">\n")
                .append("<channel>\n")
                .append("<title>World weather stories</title>\n")
                .append("<link>").append(escape(base + RSS_PATH)).append("</link>\n")
                .append("<description>Weather around the world, from the local weather server</description>\n")
                .append("<language>en-us</language>\n")
                .append("<lastBuildDate>").append(pubDate).append("</lastBuildDate>\n");
        for (int i = 0; i < NEWS_COUNT && i < stories.size(); i++) {
            Story s = stories.get(i);
            String link = base + STORY_PATH + s.slug(request.now) + ".html";
            xml.append("<item>\n")
                    .append("<title>").append(escape(s.title())).append("</title>\n")
                    .append("<link>").append(escape(link)).append("</link>\n")
                    .append("<guid isPermaLink=\"false\">").append(escape(s.slug(request.now))).append("</guid>\n")
                    .append("<feedburner:origLink>").append(escape(link)).append("</feedburner:origLink>\n")
                    .append("<description>").append(escape(s.description())).append("</description>\n")
                    .append("<content:encoded><![CDATA[<p>").append(s.description().replace("]]>", "]] >")).append("</p>]]></content:encoded>\n")
                    .append("<dc:creator>Local weather desk</dc:creator>\n")
                    .append("<pubDate>").append(pubDate).append("</pubDate>\n")
                    .append("<enclosure url=\"").append(escape(base + "/static/news-" + s.city.key + ".png"))
                    .append("\" type=\"image/png\" length=\"0\"/>\n")
                    .append("</item>\n");
        }
        xml.append("</channel>\n</rss>\n");
        return new Response(200, "application/rss+xml; charset=utf-8", xml.toString());
    }

    /** The page an item links to: STORY_PATH + cityKey/yyyyMMddHH.html. */
    private Response story(Request request) {
        String rest = request.path.substring(STORY_PATH.length());
        int slash = rest.indexOf('/');
        City city = slash > 0 ? Cities.byKey(rest.substring(0, slash)) : null;
        if (city == null) {
            return Response.notFound("no story " + rest);
        }
        long at = request.now;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHH", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone(city.timeZone));
            at = f.parse(rest.substring(slash + 1).replace(".html", "")).getTime() / 1000;
        } catch (java.text.ParseException e) {
            // an hour that does not parse shows the story of now
        }
        Story s = new Story(city, at);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(s.title())
                + "</title></head><body><h1>" + escape(s.title()) + "</h1><p>" + escape(s.description())
                + "</p></body></html>";
        return new Response(200, "text/html; charset=utf-8", html);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
