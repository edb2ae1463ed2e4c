/*
 * Local replacement of the outside weather servers (stubs/): the server's data set of cities,
 * with search by name, lookup by key and the nearest city to a position.
 */
package weatherserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class Cities {

    public static final List<City> ALL = Collections.unmodifiableList(Arrays.asList(
            new City("178087", "Berlin", "DE", "Germany", "Berlin", "Europe/Berlin", 52.52, 13.405),
            new City("254946", "Bergen", "NO", "Norway", "Vestland", "Europe/Oslo", 60.391, 5.322),
            new City("312122", "Bern", "CH", "Switzerland", "Bern", "Europe/Zurich", 46.948, 7.447),
            new City("328328", "London", "GB", "United Kingdom", "London", "Europe/London", 51.507, -0.128),
            new City("623", "Paris", "FR", "France", "Ile-de-France", "Europe/Paris", 48.857, 2.352),
            new City("349727", "New York", "US", "United States", "New York", "America/New_York", 40.713, -74.006),
            new City("347810", "Denver", "US", "United States", "Colorado", "America/Denver", 39.739, -104.99),
            new City("347625", "Los Angeles", "US", "United States", "California", "America/Los_Angeles", 34.052, -118.244),
            new City("226396", "Tokyo", "JP", "Japan", "Tokyo", "Asia/Tokyo", 35.677, 139.65),
            new City("22889", "Sydney", "AU", "Australia", "New South Wales", "Australia/Sydney", -33.869, 151.209),
            new City("101924", "Beijing", "CN", "China", "Beijing", "Asia/Shanghai", 39.904, 116.407),
            new City("294021", "Moscow", "RU", "Russia", "Moscow", "Europe/Moscow", 55.756, 37.617)));

    private Cities() {
    }

    /** Cities whose name starts with the query, ignoring case; an empty query finds none. */
    public static List<City> search(String query) {
        List<City> found = new ArrayList<>();
        if (query == null || query.trim().isEmpty()) {
            return found;
        }
        String q = query.trim().toLowerCase(Locale.ROOT);
        for (City city : ALL) {
            if (city.name.toLowerCase(Locale.ROOT).startsWith(q)) {
                found.add(city);
            }
        }
        return found;
    }

    /** The city with this key, or null. */
    public static City byKey(String key) {
        for (City city : ALL) {
            if (city.key.equals(key)) {
                return city;
            }
        }
        return null;
    }

    /** The city of this name ("Berlin" or "Berlin,DE"), or null. */
    public static City byName(String name) {
        if (name == null) {
            return null;
        }
        String bare = name.split(",")[0].trim();
        for (City city : ALL) {
            if (city.name.equalsIgnoreCase(bare)) {
                return city;
            }
        }
        return null;
    }

    public static City nearest(double lat, double lon) {
        City best = ALL.get(0);
        for (City city : ALL) {
            if (city.distanceTo(lat, lon) < best.distanceTo(lat, lon)) {
                best = city;
            }
        }
        return best;
    }
}
