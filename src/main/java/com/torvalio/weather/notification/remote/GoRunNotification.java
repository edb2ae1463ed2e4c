/*
 * Builds and posts a sticky notification with collapsed and expanded custom layouts that show a
 * go-run score for up to six hourly forecast rows. Each hourly WeatherModel is wrapped in a
 * GoRunLocalDataModel. The first row fills the headline score, description and background in both
 * layouts and the first entry of the expanded list. Each later row inflates its own item layout
 * and appends it to that list. Every shown row starts a Glide icon load, and a local counter posts
 * the notification under id 5 once the success and failure callbacks reach the row count;
 * cancelGoRunNotification removes id 5.
 */
package com.torvalio.weather.notification.remote;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherHoursModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.base.utils.TimeUtils;
import com.torvalio.weather.channelapi.util.GoRunDataUtils;
import com.torvalio.weather.channelapi.model.GoRunLocalDataModel;
import com.torvalio.weather.notification.NotificationService;
import com.torvalio.weather.view.acitivity.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class GoRunNotification {
    /**
     * Returns silently on a null context or model; otherwise the notification appears later, from
     * the last icon callback, and never appears if the hour list is empty.
     */
    public static void showGoRunNotification(final Context context, WeatherHoursModel model) {
        if (context == null || model == null)
            return;

        // One wrapper per forecast hour; it is read again by the counter's computeTotal, which is
        // why it is captured as a final local.
        final List<GoRunLocalDataModel> gorunitems = new ArrayList<GoRunLocalDataModel>();
        final NotificationCompat.Builder builder = NotificationService.createBuilder(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.weather_notification_gorun);
        // Final because the first row's Glide callback writes the icon into it after this method
        // has returned.
        final RemoteViews bigViews = new RemoteViews(context.getPackageName(), R.layout.weather_notification_gorun_big);

        builder.setCustomContentView(views);
        builder.setCustomBigContentView(bigViews);

        // A priority of 1 is NotificationCompat.PRIORITY_HIGH.
        builder.setPriority(1);
        builder.setAutoCancel(false);
        final Intent mainIntent = MainActivity.createIntent(context, "ACTION_FROM_NOTIFICATION3");
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);

        builder.setSmallIcon(R.mipmap.icon_weather_notification);

        // A null or empty list leaves gorunitems empty, so the total is 0, no row or icon load is
        // started and nothing is posted.
        final List<WeatherModel> items = model.getHourWeatherList();
        if (items != null && items.size() > 0) {
            gorunitems.clear();
            for (int i = 0; i < items.size(); i++) {
                GoRunLocalDataModel localModel = new GoRunLocalDataModel();
                WeatherModel weatherModel = items.get(i);

                localModel.setWeatherModel(weatherModel);
                gorunitems.add(localModel);
            }
        }

        // Posts the notification once enough item icons have finished loading.
        class CompletionCounter {
            /**
             * Both success and failure callbacks increment this, so one broken icon still moves
             * the count toward posting.
             */
            private AtomicInteger mLoadedCount = new AtomicInteger(0);
            /**
             * 0 acts as "not computed yet", so resolveTotal computes the total lazily on the first
             * callback.
             */
            private int mTotalCount = 0;

            private final int resolveTotal() {
                if (mTotalCount > 0)
                    return mTotalCount;
                mTotalCount = computeTotal();
                return mTotalCount;
            }

            public void postNotification() {
                Notification notification = builder.build();
                // FLAG_NO_CLEAR keeps the entry through a clear-all; the flag is assigned rather
                // than combined, so it replaces any flags the builder set.
                notification.flags = Notification.FLAG_NO_CLEAR;
                // Posting again under id 5 replaces the current go-run notification instead of
                // adding another.
                NotificationService.notifyNotification(context, 5, notification);
            }

            void onItemLoaded() {
                // The check uses >=, so the notification posts once the callback count reaches
                // the total. For example, six rows give a total of 6, so the notification posts
                // on the 6th callback.
                if (mLoadedCount.incrementAndGet() >= resolveTotal()) {
                    postNotification();
                }
            }

            int computeTotal() {
                int total = 0;
                if (gorunitems != null && !gorunitems.isEmpty()){
                    // The total is the number of rows that start an icon load. With a single row
                    // the total is 1, and the first callback posts.
                    total += Math.min(6, gorunitems.size());
                }
                return total;
            }
        }

        // One counter is shared by all rows, so posting waits for every started load, not just the
        // first.
        final CompletionCounter counter = new CompletionCounter();

        List<GoRunLocalDataModel> realItems = null;
        // Caps the rows at six; for example, 24 hourly entries show only the first six, and the
        // total is also 6.
        if (gorunitems.size() > 6) {
            realItems = gorunitems.subList(0, 6);
        } else {
            realItems = gorunitems;
        }

        // Empties the list container so that it ends up holding only the rows added in this loop.
        bigViews.removeAllViews(R.id.ll_gorun_list);
        for (int i = 0; i < realItems.size(); i++) {
            // Indexing gorunitems gives the same element as realItems, because realItems is its
            // leading sublist.
            final GoRunLocalDataModel localModel = gorunitems.get(i);
            if (i == 0) {
                views.setTextViewText(R.id.tv_gorun_value, String.valueOf(localModel.getScore()));
                bigViews.setTextViewText(R.id.tv_gorun_value, String.valueOf(localModel.getScore()));

                // A resource id of 0 or less means no description, and the layout keeps its
                // default text.
                int descId = GoRunDataUtils.getScoreDescRes(localModel.getScore());
                if (descId > 0) {
                    views.setTextViewText(R.id.tv_gorun_desc, context.getString(descId));
                    bigViews.setTextViewText(R.id.tv_gorun_desc, context.getString(descId));
                }

                int bgid = GoRunDataUtils.getScoreBgRes(localModel.getScore());
                if (bgid > 0) {
                    views.setImageViewResource(R.id.iv_score_bg, bgid);

                    bigViews.setImageViewResource(R.id.iv_score_bg, bgid);
                    bigViews.setImageViewResource(R.id.iv_gorun_list_bg, bgid);
                }

                // The first list entry uses a fixed "now" label instead of a formatted hour.
                bigViews.setTextViewText(R.id.tv_gorun_list_time, context.getString(R.string.gorun_today_now));
                bigViews.setTextViewText(R.id.tv_gorun_list_score, String.valueOf(localModel.getScore()));

                WeatherModel weatherModel = localModel.getWeatherModel();

                // The builder is built only on the final callback, so every bitmap set by an
                // earlier callback is included in the posted notification.
                Glide.with(context).load(weatherModel.getWeatherIcon())
                        .asBitmap().dontAnimate().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        bigViews.setImageViewBitmap(R.id.iv_gorun_list_icon, resource);
                        counter.onItemLoaded();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        counter.onItemLoaded();
                    }
                });
            } else {
                // Each later row gets its own RemoteViews; it is final because its icon callback
                // writes into it.
                final RemoteViews itemViews = new RemoteViews(context.getPackageName(), R.layout.gorun_notification_big_item);
                String timeStr = "";
                // The pattern follows the 12/24-hour setting, so 15:00 reads "3:00 PM" or "15:00".
                if (TimeUtils.is12HourFormat()) {
                    timeStr = "h:mm a";
                } else {
                    timeStr = "HH:mm";
                }
                itemViews.setTextViewText(R.id.tv_gorun_list_time, TimeUtils.formatTime(localModel.getWeatherModel().getDt(), timeStr, localModel.getWeatherModel().getTimeZoneModel()));
                int bgid = GoRunDataUtils.getScoreBgRes(localModel.getScore());
                if (bgid > 0) {
                    itemViews.setImageViewResource(R.id.iv_gorun_list_bg, bgid);
                }
                itemViews.setTextViewText(R.id.tv_gorun_list_score, String.valueOf(localModel.getScore()));

                // Rows are appended in list order, so the hours after the first "now" entry appear
                // in forecast order.
                bigViews.addView(R.id.ll_gorun_list, itemViews);
                WeatherModel weatherModel = localModel.getWeatherModel();
                Glide.with(context).load(weatherModel.getWeatherIcon())
                        .asBitmap().dontAnimate().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        itemViews.setImageViewBitmap(R.id.iv_gorun_list_icon, resource);
                        counter.onItemLoaded();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        counter.onItemLoaded();
                    }
                });
            }
        }
    }

    /**
     * Removes the notification posted under id 5; any exception is printed and swallowed.
     */
    public static void cancelGoRunNotification(Context context) {
        if (context == null)
            return;
        try {
            NotificationManagerCompat.from(context).cancel(5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
