package com.torvalio.weather.api;

import android.content.Context;

import com.torvalio.weather.base.utils.CommonUtils;

import e.c0;
import e.e0;
import e.w;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class HeaderInterceptor implements w {
    private Context context;

    @Inject
    public HeaderInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public e0 a(w.a_2 chain) throws IOException {
        c0 original = chain.request();
        c0.a_2 requestBuilder = original.f();
        if (CommonUtils.isNetworkDisabled()) {
          return new e0.a_2().a("network err").a(-201).a();
        }
        e0 response = chain.a(original);
        if (CommonUtils.isNetworkAvailable(context)) {
            response.C().b("Cache-Control", "public, no-cache").a();
        } else {
            // Accept cached responses up to five minutes stale.
            int cacheT = 60 * 5;
            response.C()
                    .b("Pragma")
                    .b("Cache-Control", "public, only-if-cached, max-stale=" + cacheT)
                    .a();
        }
        c0 request = requestBuilder.a();
        return chain.a(request);
    }
}
