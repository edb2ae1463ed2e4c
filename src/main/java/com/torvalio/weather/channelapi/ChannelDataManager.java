/*
 * Loads typed lists of channel data: each load method sends one ChannelApiClient request and wraps
 * its DataListener in a callback that parses the response. Most parse JSON through GsonHelper with
 * a TypeToken for the element type; news uses NewsParser. Building a manager initializes the
 * shared client when needed, and that must happen before any load can send anything.
 */
package com.torvalio.weather.channelapi;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.torvalio.weather.channelapi.util.GsonHelper;
import com.torvalio.weather.channelapi.util.NewsParser;
import com.torvalio.weather.channelapi.model.ApiParam;
import com.torvalio.weather.channelapi.model.HealthData;
import com.torvalio.weather.channelapi.model.HealthRiskModel;
import com.torvalio.weather.channelapi.model.NewsModel;
import com.torvalio.weather.channelapi.model.ThreeDaySevereModel;
import com.torvalio.weather.channelapi.model.UVIndexModel;
import com.torvalio.weather.channelapi.model.WeatherVideoModel;

import java.util.ArrayList;
import java.util.List;

public class ChannelDataManager {

  public ChannelDataManager(Context context) {
    // The client is a process-wide singleton, so managers built after a successful init skip this;
    // a failed init is tried again on the next construction.
    if (!ChannelApiClient.getInstance().isInitialized()) {
      ChannelApiClient.getInstance().init(context);
    }
  }

  /**
   * 获得健康指数数据
   */
  public void loadHealthRisk(ApiParam apiParam, final DataListener<HealthRiskModel> listener) {
    ChannelApiClient.getInstance()
        .requestHealth(apiParam,
            createCallback(listener, new ResponseParser<List<HealthRiskModel>>() {
              @Override public List<HealthRiskModel> parse(String response) {
                // The anonymous TypeToken subclass keeps the generic List<HealthRiskModel> type,
                // which Gson needs to build typed elements instead of plain maps.
                return GsonHelper.fromJson(response, new TypeToken<List<HealthRiskModel>>() {
                });
              }
            }));
  }

  /**
   * 获取三天严重天气
   */
  public void loadThreeDaySevere(ApiParam apiParam, final DataListener<ThreeDaySevereModel> listener) {
    ChannelApiClient.getInstance()
        .requestOutlook(apiParam, createCallback(listener, new ResponseParser<List<ThreeDaySevereModel>>() {
              @Override public List<ThreeDaySevereModel> parse(String response) {
                return GsonHelper.fromJson(response, new TypeToken<List<ThreeDaySevereModel>>() {
                });
              }
            }));
  }

  /**
   * 获取UV数据
   */
  public void loadUvIndex(ApiParam apiParam, final DataListener<UVIndexModel> listener) {
    ChannelApiClient.getInstance()
        .requestUvIndex(apiParam, createCallback(listener, new ResponseParser<List<UVIndexModel>>() {
              @Override public List<UVIndexModel> parse(String response) {
                return GsonHelper.fromJson(response, new TypeToken<List<UVIndexModel>>() {
                });
              }
            }));
  }

  /**
   * 获取天气预报视频(默认3条数据)
   */
  public void loadWeatherVideos(String country, final DataListener<WeatherVideoModel> listener) {

    // Relies on the client's defaults of three videos from offset zero.
    ChannelApiClient.getInstance()
        .requestVideos(country, createCallback(listener, new ResponseParser<List<WeatherVideoModel>>() {
              @Override public List<WeatherVideoModel> parse(String response) {
                return GsonHelper.fromJson(response, new TypeToken<List<WeatherVideoModel>>() {
                });
              }
            }));
  }

  /**
   * 分页获取天气预报视频
   */
  public void loadWeatherVideosPage(String country, int limit, int skip,
      final DataListener<WeatherVideoModel> listener) {
    ChannelApiClient.getInstance()
        .requestVideosPage(country, limit, skip, createCallback(listener, new ResponseParser<List<WeatherVideoModel>>() {
          @Override public List<WeatherVideoModel> parse(String response) {
            return GsonHelper.fromJson(response, new TypeToken<List<WeatherVideoModel>>() {
            });
          }
        }));
  }

  /**
   * Health index data is looked up by country and coordinates on the API host, unlike
   * loadHealthRisk's state-and-city lookup.
   */
  public void loadHealthData(ApiParam apiParam, final DataListener<HealthData> listener) {
    ChannelApiClient.getInstance()
        .requestHealthIndex(apiParam, createCallback(listener, new ResponseParser<List<HealthData>>() {
          @Override public List<HealthData> parse(String response) {
            return GsonHelper.fromJson(response, new TypeToken<List<HealthData>>() {
            });
          }
        }));
  }

  /**
   * 获取rss推送的新闻
   */
  public void loadNews(String country, String language, final DataListener<NewsModel> listener) {
    ChannelApiClient.getInstance()
        .requestNews(country, language, createCallback(listener, new ResponseParser<List<NewsModel>>() {
              @Override public List<NewsModel> parse(String response) {
                // News is parsed by NewsParser, not by Gson.
                return NewsParser.parse(response);
              }
            }));
  }

  /**
   * 构建回调
   */
  private <T> ChannelApiClient.ResponseCallback createCallback(final DataListener<T> listener,
      final ResponseParser<List<T>> parser) {

    // Turns a raw response into exactly one listener call: onLoad with a non-null list, or
    // onError.
    return new ChannelApiClient.ResponseCallback() {
      @Override public void onResponse2(String response) {
        try {
          // A null parser and a null parse result both deliver an empty list rather than null.
          List<T> dataList = new ArrayList<>();
          if (parser != null) {
            dataList.clear();
            List<T> parsed = parser.parse(response);
            if (parsed != null) {
              dataList.addAll(parsed);
            }
          }
          if (null != listener) {
            listener.onLoad((List<T>) dataList);
          }
        } catch (Exception e) {
          // Any exception from parsing becomes onError with its message, which may be null; an
          // exception thrown inside onLoad is also reported here as an error.
          if (listener != null) {
            listener.onError(e.getMessage());
          }
        }
      }

      @Override public void onErrorResponse(VolleyError error) {
        // A null error and an empty message both become the fixed text "error is null!", so
        // onError never gets null or empty text from this path.
        String errStr = error != null ? error.getMessage() : "error is null!";
        if (TextUtils.isEmpty(errStr)) {
          errStr = "error is null!";
        }
        if (listener != null) {
          listener.onError(errStr);
        }
      }
    };
  }

  /**
   * Callers get the whole parsed list at once; errors arrive only as text.
   */
  public interface DataListener<T> {
    void onLoad(List<T> result);

    void onError(String errStr);
  }

  /**
   * Generic over the full result, which createCallback always fixes as a List of the element type.
   */
  interface ResponseParser<T> {
    T parse(String response);
  }
}
