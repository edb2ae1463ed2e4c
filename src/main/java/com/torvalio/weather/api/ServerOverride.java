package com.torvalio.weather.api;

import okhttp3.HttpUrl;

/**
 * The one setting that sends every request of the app's HTTP clients (OkHttp through
 * HeaderInterceptor, Volley through ChannelApiClient) to another server, such as the local
 * replacement of the outside weather servers: the system property "weather.server", e.g.
 * http://127.0.0.1:8089. Path and query stay as the code wrote them; unset, the code's own hosts
 * stand.
 */
public final class ServerOverride {

    public static final String PROPERTY = "weather.server";

    private ServerOverride() {
    }

    public static HttpUrl apply(HttpUrl url) {
        String server = System.getProperty(PROPERTY);
        HttpUrl base = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (base == null) {
            return url;
        }
        HttpUrl.Builder builder = url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port());
        String query = url.encodedQuery();
        if (query != null) {
            // Strict servers refuse the brackets and braces OkHttp leaves in a query (JSON values).
            builder.encodedQuery(query.replace("[", "%5B").replace("]", "%5D").replace("{", "%7B")
                    .replace("}", "%7D").replace("\"", "%22"));
        }
        return builder.build();
    }

    public static String apply(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        return parsed == null ? url : apply(parsed).toString();
    }
}
