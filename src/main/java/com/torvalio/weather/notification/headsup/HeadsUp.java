/*
 * Holds what a heads-up display needs (title, text, optional custom view, display time, priority
 * and flags) together with the Notification built for it. The only constructor is private, so
 * instances come from HeadsUp.Builder. The Builder extends NotificationCompat.Builder and copies
 * title, text, stickiness, the dismissible flag and every added action into its HeadsUp while also
 * configuring the regular notification. buildHeadsUp finishes both objects and links the HeadsUp
 * back to its Builder, which buildNotification relies on.
 */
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

public class HeadsUp {
    private Context context;
    private CharSequence contentTitle;
    private CharSequence contentText;
    private int smallIcon;//通知栏图标

    private View customView;
    /**
     * No member of this class changes it, so getDuration, which FloatView uses for its dismiss
     * timer, returns 5000.
     */
    private long durationMillis = 5000;//显示时长
    /**
     * Filled by the Builder's one-argument setSmallIcon override and later passed back as the
     * small icon resource; it is separate from the notification priority set through
     * Builder.setPriority.
     */
    private int priority;

    private boolean autoCancel = true;//是否自动取消
    private boolean sticky = false;//是否保持
    private boolean dismissible;
    private long animationDurationMillis = 600;//动画时长

    private Notification notification;
    private List<NotificationCompat.Action> actions;
    /**
     * Set only by buildHeadsUp; until then it is null and buildNotification cannot run.
     */
    private Builder builder;
    private Notification compatNotification;

    /**
     * Records heads-up fields while still building the regular notification. The overrides return
     * Builder, so chained calls keep this type and can end in buildHeadsUp().
     */
    public static class Builder extends NotificationCompat.Builder {
        private com.torvalio.weather.notification.headsup.HeadsUp headsUp;
        /**
         * Every added action, in order. buildHeadsUp hands this same list to headsUp, so actions added
         * afterwards show up there too.
         */
        private List<NotificationCompat.Action> actionList;

        public Builder(Context context) {
            super(context);
            actionList = new ArrayList<>();
            // Each Builder owns one HeadsUp from the start, so its setters can write into it
            // before anything is built.
            headsUp = new com.torvalio.weather.notification.headsup.HeadsUp(context);
        }


        /**
         * Used by buildNotification; unlike buildHeadsUp it leaves the HeadsUp's stored
         * notification, actions and builder unchanged.
         */
        private Notification buildHeadsUpNotification() {

            // The overriding setSmallIcon(int) only stores the priority, so the stored value is handed to the
            // superclass here.
            super.setSmallIcon(headsUp.getPriority());
            // Visibility 0 is VISIBILITY_PRIVATE, overriding any visibility set earlier on this
            // builder.
            super.setVisibility(0);
            return super.build();
        }

        protected Builder setIconCompat(int icon) {
            // Calls super.setSmallIcon directly; the overriding setSmallIcon(int) would store the icon as the heads-up
            // priority instead.
            super.setSmallIcon(icon);
            return this;
        }

        public com.torvalio.weather.notification.headsup.HeadsUp buildHeadsUp() {
            super.setSmallIcon(headsUp.getPriority());
            // The built Notification is kept on the HeadsUp. Calling buildHeadsUp again builds
            // anew and replaces it, but returns the same HeadsUp instance.
            headsUp.setNotification(super.build());
            headsUp.setActions(actionList);
            headsUp.setBuilder(this);
            return headsUp;
        }


        public Builder setSticky(boolean sticky) {
            // Stickiness is kept only on the HeadsUp; the regular notification is not changed.
            headsUp.setSticky(sticky);
            return this;
        }

        @Override
        public Builder setSmallIcon(int pri) {
            headsUp.setPriority(pri);
            return this;
        }

        public Builder h(boolean onlyAlertOnce) {
            // The flag goes only to the HeadsUp's dismissible field; nothing is passed to the
            // superclass.
            headsUp.setDismissible(onlyAlertOnce);
            return this;
        }

        @Override
        public Builder setContentTitle(CharSequence title) {
            // Title and text are written both to the HeadsUp and to the regular notification, so
            // both carry the same strings.
            headsUp.setContentTitle(title);
            super.setContentTitle(title);
            return this;
        }

        @Override
        public Builder setPriority(int progress) {
            // This is the regular notification priority and is separate from the HeadsUp priority
            // field.
            super.setPriority(progress);
            return this;
        }

        @Override
        public Builder setVisibility(int visibility) {
            super.setVisibility(visibility);
            return this;
        }

        @Override
        public Builder setTicker(CharSequence summaryText) {
            super.setTicker(summaryText);
            return this;
        }

        @Override
        public Builder setContentText(CharSequence summaryText) {
            headsUp.setContentText(summaryText);
            super.setContentText(summaryText);
            return this;
        }

        @Override
        public Builder setWhen(long timeoutMs) {
            super.setWhen(timeoutMs);
            return this;
        }

        @Override
        public Builder setDeleteIntent(PendingIntent intent) {
            super.setDeleteIntent(intent);
            return this;
        }

        @Override
        public Builder setExtras(Bundle bundle) {
            super.setExtras(bundle);
            return this;
        }

        @Override
        public Builder addAction(int icon, CharSequence title, PendingIntent pendingIntent) {
            // The Action is created here so the same object can be recorded; the superclass builds
            // its own from the same arguments.
            NotificationCompat.Action action = new NotificationCompat.Action(icon, title, pendingIntent);
            // 操作的集合
            actionList.add(action);
            super.addAction(icon, title, pendingIntent);
            return this;
        }


        @Override
        public Builder setSmallIcon(int icon, int image) {
            // The second argument is dropped, and the first goes through the one-argument
            // override.
            setSmallIcon(icon);
            return this;
        }


        @Override
        public Builder setAutoCancel(boolean blockWhenNetworkDisable) {
            super.setAutoCancel(blockWhenNetworkDisable);
            return this;
        }

        @Override
        public Builder setFullScreenIntent(PendingIntent intent, boolean highPriority) {
            super.setFullScreenIntent(intent, highPriority);
            return this;
        }

        @Override
        public Builder setLargeIcon(Bitmap bitmap) {
            super.setLargeIcon(bitmap);
            return this;
        }

        @Override
        public Builder setLights(int color, int onMs, int offMs) {
            super.setLights(color, onMs, offMs);
            return this;
        }

        @Override
        public Builder setProgress(int color, int onMillisecond, boolean isRemind) {
            super.setProgress(color, onMillisecond, isRemind);
            return this;
        }

        @Override
        public Builder setContent(RemoteViews contentView) {
            super.setContent(contentView);
            return this;
        }

        @Override
        public Builder setContentIntent(PendingIntent intent) {
            super.setContentIntent(intent);
            return this;
        }

        @Override
        public Builder setTicker(CharSequence tickerText, RemoteViews views) {
            super.setTicker(tickerText, views);
            return this;
        }

        @Override
        public Builder setVibrate(long[] pattern) {
            super.setVibrate(pattern);
            return this;
        }

        @Override
        public Builder setSound(Uri sound) {
            super.setSound(sound);
            return this;
        }

        @Override
        public Builder setSound(Uri sound, int streamType) {
            super.setSound(sound, streamType);
            return this;
        }

        @Override
        public Builder addExtras(Bundle extras) {
            super.addExtras(extras);
            return this;
        }

        @Override
        public Builder addAction(NotificationCompat.Action action) {
            // Actions added as ready objects are recorded too, in call order together with those
            // from the three-argument addAction.
            actionList.add(action);
            super.addAction(action);
            return this;
        }

        @Override
        public Builder setStyle(NotificationCompat.Style style) {
            super.setStyle(style);
            return this;
        }

        @Override
        public Builder setPublicVersion(Notification builtNotification) {
            super.setPublicVersion(builtNotification);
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
        // Only works after buildHeadsUp has set the builder. It rebuilds the notification from the
        // builder's current state, with the stored priority as small icon and private visibility.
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
     * Private, so a HeadsUp can only be created by its nested Builder.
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

    /**
     * The Builder does not call this; its small-icon overrides write to priority, so getSmallIcon
     * stays 0 unless this is called directly.
     */
    protected void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    protected List<NotificationCompat.Action> getActions() {
        // Null until buildHeadsUp has run.
        return actions;
    }

    protected void setActions(List<NotificationCompat.Action> actions) {
        this.actions = actions;
    }
}
