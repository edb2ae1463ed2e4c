/*
 * Sends GET requests for health, outlook, UV, video, run and news channel data through a shared
 * Volley queue and hands each raw response string to a ResponseCallback. A single lazily created
 * instance builds each URL from ApiParam fields, URL-encoding the text values. init must run
 * first: until it creates the static queue, no request is sent and no callback runs.
 */
package com.torvalio.weather.channelapi;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torvalio.weather.api.ServerOverride;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.channelapi.model.ApiParam;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class ChannelApiClient {
  private static final String logTag = "a";
  private static final String adminHost = "http://cmsadmin.vendor.example";
  private static final String apiHost = "http://cmsapi.vendor.example";
  private static final String cdnHost = "http://cdn.cmsapi.vendor.example";

  private static final String pollenUrl = adminHost + "/weather/pollen";

  private static final String healthAdminUrl = adminHost + "/weather/health";
  private static final String healthCdnUrl = cdnHost + "/weather/health";

  private static final String healthIndexApiUrl = apiHost + "/weather/healthIndex";
  private static final String healthIndexAdminUrl = adminHost + "/weather/healthIndex";

  private static final String uvAdminUrl = adminHost + "/weather/uv";
  private static final String uvCdnUrl = cdnHost + "/weather/uv";

  private static final String outlookAdminUrl = adminHost + "/weather/outlook";
  private static final String outlookCdnUrl = cdnHost + "/weather/outlook";

  private static final String videoCdnUrl = cdnHost + "/weather/video";

  private static final String goRunApiUrl = apiHost + "/weather/goRun";
  private static final String goRunAdminUrl = adminHost + "/weather/goRun";
  private static final String newsUrl = "http://cmsadmin.vendor.example/weather/news";
  private static final String videoAdminUrl = "http://cmsadmin.vendor.example/weather/video";
  private static final String rssFeedUrl = "http://rssfeeds.usatoday.com/usatodaycomworld-topstories&x=1";

  private String deviceId;
  /**
   * volatile makes the double-checked locking in getInstance publish a fully built instance to
   * other threads.
   */
  private static volatile ChannelApiClient instance;
  /**
   * Static and shared by all calls; null until init succeeds.
   */
  private static RequestQueue requestQueue;
  private boolean initialized = false;

  private ChannelApiClient() {
  }

  public static ChannelApiClient getInstance() {
    // Checked outside the lock and again inside it, so threads racing here still create only one
    // instance.
    if (instance == null) {
      synchronized (ChannelApiClient.class) {
        if (instance == null) {
          instance = new ChannelApiClient();
        }
      }
    }
    return instance;
  }

  /**
   * A query value, URL-encoded ("New York" goes out as "New+York"). Null goes out as "null", as
   * string concatenation would give.
   */
  private static String encode(String value) {
    try {
      return URLEncoder.encode(String.valueOf(value), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return String.valueOf(value);
    }
  }

  /**
   * Health goes to the CDN host with state and city; outlook uses the admin host and UV the CDN
   * host, each with the same two parameters.
   */
  private String buildHealthUrl(ApiParam apiParam) {
    String paramStr = "?state=" + encode(apiParam.getState()) + "&city=" + encode(apiParam.getCity());
    return healthCdnUrl + paramStr;
  }

  private String buildHealthIndexUrl(ApiParam apiParam) {
    // Coordinates are appended as their plain string form, without encoding.
    String paramStr = "?country="
        + encode(apiParam.getCountry())
        + "&lat="
        + apiParam.getLatitude()
        + "&lng="
        + apiParam.getLongitude();
    return healthIndexApiUrl + paramStr;
  }

  private String buildOutlookUrl(ApiParam apiParam) {
    String paramStr = "?state=" + encode(apiParam.getState()) + "&city=" + encode(apiParam.getCity());
    return outlookAdminUrl + paramStr;
  }

  private String buildUvUrl(ApiParam apiParam) {
    String paramStr = "?state=" + encode(apiParam.getState()) + "&city=" + encode(apiParam.getCity());
    return uvCdnUrl + paramStr;
  }

  private String buildVideoUrl(String country, int limit, int skip) {
    // Example: country "US", limit 3, skip 0 gives "?country=US&limit=3&skip=0".
    String paramStr = "?country=" + encode(country) + "&limit=" + limit + "&skip=" + skip;
    return videoCdnUrl + paramStr;
  }

  private String buildGoRunUrl(ApiParam apiParam) {
    // A missing time zone model sends an empty value, so the query ends with "&timezone=".
    String timezone = apiParam.getTimeZoneModel() != null ? apiParam.getTimeZoneModel().getTimezoneId() : "";
    String paramStr = "?country="
        + encode(apiParam.getCountry())
        + "&lat="
        + apiParam.getLatitude()
        + "&lng="
        + apiParam.getLongitude()
        + "&timezone="
        + encode(timezone);
    return goRunApiUrl + paramStr;
  }

  public boolean isInitialized() {
    return initialized;
  }

  public void init(Context context) {
    // Repeat calls do nothing once a queue exists; a failed attempt leaves initialized false so a
    // later call can try again.
    if (initialized && requestQueue != null) {
      return;
    }
    try {
      // The application context keeps the long-lived queue from holding on to a caller's activity.
      requestQueue = Volley.newRequestQueue(context.getApplicationContext());
      deviceId = String.valueOf(CommonUtils.getDeviceId(context.getApplicationContext()));
      initialized = true;
    } catch (Exception e) {
      initialized = false;
      e.printStackTrace();
    }
  }

  /**
   * 健康指数
   */
  public void requestHealth(ApiParam apiParam, ResponseCallback callback) {
    // Dropped silently when init has not succeeded, and the callback is never invoked.
    if (requestQueue == null) {
      return;
    }
    String healthUrl = buildHealthUrl(apiParam);
    requestGet(healthUrl, callback);
  }

  /**
   * 获取severeOutlook的三天数据
   */
  public void requestOutlook(ApiParam apiParam, ResponseCallback callback) {
    if (requestQueue == null) {
      return;
    }
    String outlookUrl = buildOutlookUrl(apiParam);
    requestGet(outlookUrl, callback);
  }

  /**
   * UV指数
   */
  public void requestUvIndex(ApiParam apiParam, ResponseCallback callback) {
    if (requestQueue == null) {
      return;
    }
    String uvUrl = buildUvUrl(apiParam);
    requestGet(uvUrl, callback);
  }

  /**
   * 天气视频预报
   */
  public void requestVideos(String country, ResponseCallback callback) {
    // The defaults ask for the first three videos: limit 3, skip 0.
    final int defaultLimit = 3, defaultSkip = 0;
    requestVideosPage(country, defaultLimit, defaultSkip, callback);
  }

  /**
   * 天气视频预报
   */
  public void requestVideosPage(String country, int limit, int skip, ResponseCallback callback) {
    if (requestQueue == null) {
      return;
    }
    String videosUrl = buildVideoUrl(country, limit, skip);
    requestGet(videosUrl, callback);
  }

  /**
   * 跑步预报
   */
  public void requestGoRun(ApiParam apiParam, ResponseCallback callback) {
    if (requestQueue == null) {
      return;
    }
    String uvUrl = buildGoRunUrl(apiParam);
    requestGet(uvUrl, callback);
  }

  /**
   * 健康指数
   */
  public void requestHealthIndex(ApiParam apiParam, ResponseCallback callback) {
    if (requestQueue == null) {
      return;
    }
    String healthIndexUrl = buildHealthIndexUrl(apiParam);
    requestGet(healthIndexUrl, callback);
  }

  /**
   * RSS新闻
   */
  public void requestNews(String country, String language, ResponseCallback callback) {
    requestGet(rssFeedUrl, callback);
  }

  /**
   * Implemented by ChannelDataManager.createCallback, which parses the string into typed lists.
   */
  public interface ResponseCallback {
    /**
     * Receives the raw response body; parsing is left to the implementer.
     */
    void onResponse2(String response);

    void onErrorResponse(VolleyError error);
  }

  private void requestGet(String url, ResponseCallback callback) {
    sendRequest(Request.Method.GET, url, null, callback);
  }

  private void requestPost(String url, Map<String, String> params, ResponseCallback callback) {
    sendRequest(Request.Method.POST, url, params, callback);
  }

  private void sendRequest(int method, final String url, final Map<String, String> params,
      final ResponseCallback callback) {
    try {
      Request stringRequest =
          new StringRequest(method, ServerOverride.apply(url), new Response.Listener<String>() {
            // Volley delivers both listeners on the main thread; a null callback simply drops the
            // result.
            @Override public void onResponse(String response) {
              if (callback != null) {
                callback.onResponse2(response);
              }
            }
          }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
              if (callback != null) {
                callback.onErrorResponse(error);
              }
            }
          }) {
            // Form parameters for POST; GET requests ignore them, and null params fall back to
            // Volley's default.
            @Override protected Map<String, String> getParams() throws AuthFailureError {
              return params != null ? params : super.getParams();
            }
          };
      // Responses bypass Volley's cache, so every call goes to the network.
      stringRequest.setShouldCache(false);
      requestQueue.add(stringRequest);
    } catch (Exception e) {
      // A failure while building or queuing the request is only printed; the callback is not told.
      e.printStackTrace();
    }
  }
}
