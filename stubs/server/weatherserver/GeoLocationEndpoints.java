/*
 * Local replacement of the outside weather servers (stubs/): the geolocation host — the position of
 * a mobile cell (mcc, mnc, lac, cellid) or of a Wi-Fi access point (bssid), as the app's
 * WrapData<GeoLocationModel> parses it: {"success": true, "data": {"lat": .., "lon": .., "range": ..}}.
 *
 * There is no real cell or access-point database: the same ids always give the same position,
 * a city of the data set picked by a hash of the ids, moved by up to about two kilometres.
 * Missing or malformed ids give {"success": false}.
 */
package weatherserver;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class GeoLocationEndpoints implements Endpoints {

    @Override
    public Response answer(Request request) {
        if (!"GET".equals(request.method)) {
            return null;
        }
        switch (request.path) {
            case "/geolocation/cell":
                return cell(request);
            case "/geolocation/wifi":
                return wifi(request);
            default:
                return null;
        }
    }

    private Response cell(Request request) {
        String key = "";
        for (String name : new String[] {"mcc", "mnc", "lac", "cellid"}) {
            String value = request.param(name);
            if (value == null || !value.trim().matches("\\d+")) {
                return failure();
            }
            key += Long.parseLong(value.trim()) + ":";
        }
        return located("cell:" + key, 1500);
    }

    private Response wifi(Request request) {
        String bssid = request.param("bssid");
        if (bssid == null) {
            return failure();
        }
        String normal = bssid.trim().toLowerCase(Locale.ROOT).replace('-', ':');
        if (!normal.matches("[0-9a-f]{2}(:[0-9a-f]{2}){5}")) {
            return failure();
        }
        return located("wifi:" + normal, 100);
    }

    private static Response located(String key, int range) {
        long h = hash(key);
        City city = Cities.ALL.get((int) Math.floorMod(h, (long) Cities.ALL.size()));
        // Offsets of up to +-0.015 degrees, about 1.7 km north-south.
        double dLat = ((h >>> 16) % 3001 - 1500) / 100000.0;
        double dLon = ((h >>> 32) % 3001 - 1500) / 100000.0;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("lat", Math.round((city.lat + dLat) * 1e6) / 1e6);
        data.put("lon", Math.round((city.lon + dLon) * 1e6) / 1e6);
        data.put("range", range);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("success", true);
        body.put("data", data);
        return Response.json(body);
    }

    private static Response failure() {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("success", false);
        return Response.json(body);
    }

    /** A fixed 64-bit hash (FNV-1a), the same in every run. */
    private static long hash(String key) {
        long h = 0xcbf29ce484222325L;
        for (int i = 0; i < key.length(); i++) {
            h ^= key.charAt(i);
            h *= 0x100000001b3L;
        }
        return h & Long.MAX_VALUE;
    }
}
