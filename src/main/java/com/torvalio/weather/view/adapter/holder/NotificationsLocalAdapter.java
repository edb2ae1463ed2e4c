/*
 * Lists notification styles as thumbnails through CommonAdapter, with convert filling each row. A
 * row shows its style image, a "new" badge when the item is latest, and an "applied" badge when
 * its style id equals the saved selection.
 */
package com.torvalio.weather.view.adapter.holder;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.NotificationBean;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.view.adapter.CommonAdapter;

import java.util.List;

public class NotificationsLocalAdapter extends CommonAdapter<NotificationBean> {

    public NotificationsLocalAdapter(@NonNull List<NotificationBean> datas) {
        super(datas, R.layout.fragment_notification_item);
    }

    @Override
    public void convert(BaseViewHolder holder, NotificationBean notificationBean, int position) {
        // dontAnimate shows the thumbnail without a fade, and fitCenter scales it to fit inside
        // the view.
        Glide.with(holder.convertView.getContext()).load(notificationBean.getImageResId()).dontAnimate().fitCenter().into((ImageView) holder.getView(R.id.iv_thumbnail));
        holder.setVisible(R.id.iv_new, notificationBean.isLatest());
        // The saved style is read on every bind, so after the selection changes the badges move
        // only when rows are rebound.
        holder.setVisible(R.id.iv_applied, Settings2.NotificationSettings.getWeatherSelectStyle() == notificationBean.getStyleId());
    }
}
