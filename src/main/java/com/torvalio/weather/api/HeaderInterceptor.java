/*
 * OkHttp interceptor that passes each request URL through ServerOverride.apply and fails the call
 * when CommonUtils.isNetworkDisabled() is true. When offline, it limits the request to the cache.
 * Connectivity is checked again after the response arrives, and that second check decides which
 * Cache-Control the response gets.
 */
package com.torvalio.weather.api;

import android.content.Context;

import com.torvalio.weather.base.utils.CommonUtils;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class HeaderInterceptor implements Interceptor {
    private Context context;

    @Inject
    public HeaderInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder().url(ServerOverride.apply(original.url()));
        // Thrown before chain.proceed, so neither the cache nor the network is reached and the
        // call fails with this IOException.
        if (CommonUtils.isNetworkDisabled()) {
          throw new IOException("network err");
        }
        if (!CommonUtils.isNetworkAvailable(context)) {
            // only-if-cached keeps OkHttp off the network. It serves a cached response up to 300
            // seconds (60 * 5) stale, and if none qualifies it returns a 504.
            requestBuilder.header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 5);
        }
        Request request = requestBuilder.build();
        Response response = chain.proceed(request);
        if (CommonUtils.isNetworkAvailable(context)) {
            return response.newBuilder().header("Cache-Control", "public, no-cache").build();
        } else {
            // Accept cached responses up to five minutes stale.
            int cacheT = 60 * 5;
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + cacheT)
                    .build();
        }
    }
}
