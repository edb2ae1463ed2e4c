/*
 * Local replacement of the outside weather servers (stubs/): a city of the server's own small
 * data set.
 */
package weatherserver;

public final class City {
    public final String key;
    public final String name;
    public final String countryId;
    public final String countryName;
    public final String state;
    public final String timeZone;
    public final double lat;
    public final double lon;

    City(String key, String name, String countryId, String countryName, String state,
            String timeZone, double lat, double lon) {
        this.key = key;
        this.name = name;
        this.countryId = countryId;
        this.countryName = countryName;
        this.state = state;
        this.timeZone = timeZone;
        this.lat = lat;
        this.lon = lon;
    }

    /** Great-circle distance in kilometres. */
    public double distanceTo(double lat2, double lon2) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
