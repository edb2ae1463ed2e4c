package com.torvalio.weather.notification.headsup;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Data for one heads-up view: texts, custom view, timing and the notification built alongside it.
 */
public class HeadsUp {
    private Context context;
    private CharSequence contentTitle;
    private CharSequence contentText;
    private int smallIcon;//通知栏图标

    private View customView;
    /**
     * Milliseconds FloatView waits before auto-dismissing.
     */
    private long durationMillis = 5000;//显示时长
    private int priority;

    private boolean autoCancel = true;//是否自动取消
    private boolean sticky = false;//是否保持
    private boolean dismissible;
    private long animationDurationMillis = 600;//动画时长

    private Notification notification;
    private List<NotificationCompat.Action> actions;
    private Builder builder;
    private Notification compatNotification;

    /**
     * Records heads-up fields while still building the regular notification. The overrides return
     * Builder, so chained calls keep this type and can end in build().
     */
    public static class Builder extends NotificationCompat.Builder {
        private com.torvalio.weather.notification.headsup.HeadsUp headsUp;
        /**
         * Every added action, in order. build hands this same list to headsUp, so actions added
         * afterwards show up there too.
         */
        private List<NotificationCompat.Action> actionList;

        public Builder(Context context) {
            super(context);
            actionList = new ArrayList<>();
            headsUp = new com.torvalio.weather.notification.headsup.HeadsUp(context);
        }


        private Notification buildHeadsUpNotification() {

            // The overriding g(int) only stores the priority, so the stored value is handed to the
            // superclass here.
            super.g(headsUp.getPriority());
            super.c(0);
            return super.a();
        }

        protected Builder setIconCompat(int icon) {
            // Calls super.g directly; the overriding g(int) would store the icon as the heads-up
            // priority instead.
            super.g(icon);
            return this;
        }

        /**
         * Returns the same HeadsUp every time; building again overwrites its notification, actions
         * and builder.
         */
        public com.torvalio.weather.notification.headsup.HeadsUp build() {
            headsUp.setNotification(super.a());
            headsUp.setActions(actionList);
            headsUp.setBuilder(this);
            return headsUp;
        }


        public Builder setSticky(boolean sticky) {
            headsUp.setSticky(sticky);
            return this;
        }

        @Override
        public Builder g(int pri) {
            // Stored only, not forwarded; buildHeadsUpNotification passes it on.
            headsUp.setPriority(pri);
            return this;
        }

        @Override
        public Builder h(boolean onlyAlertOnce) {
            headsUp.setDismissible(onlyAlertOnce);
            return this;
        }

        @Override
        public Builder c(CharSequence title) {
            // The title is kept in headsUp as well as forwarded.
            headsUp.setContentTitle(title);
            super.c(title);
            return this;
        }

        @Override
        public Builder d(CharSequence text) {
            super.d(text);
            return this;
        }

        @Override
        public Builder e(boolean showWhen) {
            super.e(showWhen);
            return this;
        }

        @Override
        public Builder f(boolean b) {
            super.f(b);
            return this;
        }

        @Override
        public Builder g(boolean localOnly) {
            super.g(localOnly);
            return this;
        }

        @Override
        public Builder h(int code) {
            super.h(code);
            return this;
        }

        @Override
        public Builder d(boolean onGoing) {
            super.d(onGoing);
            return this;
        }

        @Override
        public Builder e(int number) {
            super.e(number);
            return this;
        }

        @Override
        public Builder f(int progress) {
            super.f(progress);
            return this;
        }

        @Override
        public Builder c(int visibility) {
            super.c(visibility);
            return this;
        }

        @Override
        public Builder d(String category) {
            super.d(category);
            return this;
        }

        @Override
        public Builder e(CharSequence summaryText) {
            super.e(summaryText);
            return this;
        }

        @Override
        public Builder f(String template) {
            super.f(template);
            return this;
        }

        @Override
        public Builder b(CharSequence summaryText) {
            // Recorded as the heads-up content text, then forwarded.
            headsUp.setContentText(summaryText);
            super.b(summaryText);
            return this;
        }

        @Override
        public Builder c(boolean onGoing) {
            super.c(onGoing);
            return this;
        }

        @Override
        public Builder b(int p) {
            super.b(p);
            return this;
        }

        @Override
        public Builder b(long timeoutMs) {
            super.b(timeoutMs);
            return this;
        }

        @Override
        public Builder b(PendingIntent intent) {
            super.b(intent);
            return this;
        }

        @Override
        public Builder b(String key) {
            super.b(key);
            return this;
        }

        @Override
        public Builder b(Bundle bundle) {
            super.b(bundle);
            return this;
        }

        @Override
        public Builder a(int icon, CharSequence title, PendingIntent pendingIntent) {
            // Added to actionList as well as forwarded, so the heads-up keeps the same actions.
            NotificationCompat.Action action = new NotificationCompat.Action(icon, title, pendingIntent);
            // 操作的集合
            actionList.add(action);
            super.a(icon, title, pendingIntent);
            return this;
        }


        @Override
        public Builder a(int icon, int image) {
            g(icon);
            return this;
        }


        @Override
        public Builder a(boolean blockWhenNetworkDisable) {
            super.a(blockWhenNetworkDisable);
            return this;
        }

        @Override
        public Builder a(PendingIntent intent, boolean highPriority) {
            super.a(intent, highPriority);
            return this;
        }

        @Override
        public Builder a(Bitmap bitmap) {
            super.a(bitmap);
            return this;
        }

        @Override
        public Builder a(int color, int onMs, int offMs) {
            super.a(color, onMs, offMs);
            return this;
        }

        @Override
        public Builder a(CharSequence summaryText) {
            super.a(summaryText);
            return this;
        }

        @Override
        public Builder a(int color, int onMillisecond, boolean isRemind) {
            super.a(color, onMillisecond, isRemind);
            return this;
        }

        @Override
        public Builder a(RemoteViews contentView) {
            super.a(contentView);
            return this;
        }

        @Override
        public Builder a(PendingIntent intent) {
            super.a(intent);
            return this;
        }

        @Override
        public Builder a(CharSequence tickerText, RemoteViews views) {
            super.a(tickerText, views);
            return this;
        }

        @Override
        public Builder a(long[] pattern) {
            super.a(pattern);
            return this;
        }

        @Override
        public Builder a(Uri sound) {
            super.a(sound);
            return this;
        }

        @Override
        public Builder a(Uri sound, int streamType) {
            super.a(sound, streamType);
            return this;
        }

        @Override
        public Builder a(String key) {
            super.a(key);
            return this;
        }

        @Override
        public Builder a(Bundle extras) {
            super.a(extras);
            return this;
        }

        @Override
        public Builder a(NotificationCompat.Action action) {
            // Kept in actionList as well as forwarded.
            actionList.add(action);
            super.a(action);
            return this;
        }

        @Override
        public Builder a(NotificationCompat.m style) {
            super.a(style);
            return this;
        }

        @Override
        public Builder a(Notification builtNotification) {
            super.a(builtNotification);
            return this;
        }
    }

    protected void setPriority(int priority) {
        this.priority = priority;
    }

    /*
        set get
     */

    public int getSmallIcon() {
        return smallIcon;
    }

    public Context getContext() {
        return context;
    }

    public View getCustomView() {
        return customView;
    }


    public long getDuration() {
        return durationMillis;
    }


    public int getPriority() {
        return priority;
    }

    public long getAnimationDuration() {
        return animationDurationMillis;
    }

    public CharSequence getContentText() {
        return contentText;
    }

    public Notification getNotification() {
        return notification;
    }

    protected Notification buildNotification() {
        // builder stays null until Builder.build has run, so this throws on a HeadsUp that has not
        // been built.
        return this.getBuilder().buildHeadsUpNotification();
    }


    public CharSequence getContentTitle() {
        return this.contentTitle;
    }


    protected boolean isAutoCancel() {
        return autoCancel;
    }

    protected boolean isDismissible() {
        return dismissible;
    }


    public boolean isSticky() {
        return sticky;
    }


    /**
     * Private: instances come only from Builder, which makes one per builder.
     */
    private HeadsUp(Context context) {
        this.context = context;
    }


    protected void setContentText(CharSequence contentText) {
        this.contentText = contentText;
    }


    protected void setContentTitle(CharSequence contentTitle) {
        this.contentTitle = contentTitle;
    }


    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }


    public void setAnimationDuration(long animationDurationMillis) {
        this.animationDurationMillis = animationDurationMillis;
    }


    protected void setDismissible(boolean onlyAlertOnce) {
        this.dismissible = onlyAlertOnce;
    }


    protected void setNotification(Notification notification) {
        this.notification = notification;
    }


    protected Builder getBuilder() {
        return builder;
    }

    private void setBuilder(Builder builder) {
        this.builder = builder;
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }


    public void setCustomView(View customView) {
        this.customView = customView;
    }

    protected void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    protected List<NotificationCompat.Action> getActions() {
        return actions;
    }

    protected void setActions(List<NotificationCompat.Action> actions) {
        // The Builder's own list is stored as is, not copied.
        this.actions = actions;
    }
}
