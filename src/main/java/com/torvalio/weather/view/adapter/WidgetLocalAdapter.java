/*
 * Shows locally available widgets in a RecyclerView, one row per WidgetsBean given to setData,
 * each with a Glide-loaded icon, a title and a click action. Binding sets the download, update and
 * open views from the bean's widget state. The click handler is then chosen from whether the open
 * view ended up visible: launch the widget's app, or slide in the TipsActivity guide page. Holders
 * size their icon from the screen width through the adapter's context, which creation, binding and
 * clicks all read.
 */
package com.torvalio.weather.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WidgetsBean;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.view.acitivity.TipsActivity;

import java.util.ArrayList;
import java.util.List;

public class WidgetLocalAdapter extends RecyclerView.Adapter<WidgetLocalAdapter.WidgetHolder> {

    /**
     * Used for inflation, Glide, screen width and starting activities; the guide-page click also
     * casts it to Activity.
     */
    private Context mContext;
    private LayoutInflater inflate;
    private List<WidgetsBean> mList;

    /**
     * The list starts empty rather than null, so getItemCount is 0 until setData is called.
     */
    public WidgetLocalAdapter(Context context) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        this.mContext = context;
        inflate = LayoutInflater.from(mContext);
    }

    @Override public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Drops the context reference; call it only once no more rows will be created, bound or
     * clicked, since all of those use the context.
     */
    public void onDestroy() {
        if (mContext != null) {
            mContext = null;
        }
    }

    /**
     * Replaces the list outright and redraws every row; a null list makes getItemCount report 0.
     */
    public void setData(List<WidgetsBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override public void onBindViewHolder(WidgetHolder holder, int position) {
        WidgetsBean bean = mList.get(position);
        // Only states 2 and 3 are handled; any other value leaves the three views as the recycled
        // holder last had them.
        switch (bean.getWidgetState()) {
            case 2:
                holder.mDown.setVisibility(View.GONE);
                holder.mUpdate.setVisibility(View.GONE);
                holder.mOpen.setVisibility(View.GONE);
                break;
            case 3:
                holder.mDown.setVisibility(View.GONE);
                holder.mUpdate.setVisibility(View.GONE);
                holder.mOpen.setVisibility(View.VISIBLE);
                break;
        }
        Glide.with(mContext)
                .load(bean.getImage())
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.widget_default)
                .error(R.mipmap.widget_default)
                .fitCenter()
                .into(holder.mIcon);
        holder.mTitle.setText(String.valueOf(bean.getTitle()));
        // The click action follows the open view's visibility as set above: state 3 launches the
        // app, state 2 opens the guide page.
        if (holder.mOpen.getVisibility() == View.VISIBLE) {
            holder.itemView.setOnClickListener(v -> {
                final PackageManager pm = mContext.getPackageManager();
                Intent intent = new Intent();
                intent = pm.getLaunchIntentForPackage(bean.getPackageX());
                // getLaunchIntentForPackage gives null when the package has no launchable
                // activity, for example when it is not installed, and then the click does nothing.
                if (intent == null) return;
                mContext.startActivity(intent);
                Analytics.onEvent("Widget 打开");
            });
        } else {
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, TipsActivity.class);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right,
                        R.anim.hold);
                Analytics.onEvent("点击内置widget进入引导页次数");
            });
        }
    }

    @Override public WidgetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflate.inflate(R.layout.fragment_widget_item, parent, false);
        return new WidgetHolder(convertView);
    }

    public class WidgetHolder extends RecyclerView.ViewHolder {
        private ImageView mIcon;
        private TextView mTitle;
        private View mDown, mUpdate, mOpen;
        private ImageView mLabel;

        public WidgetHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.fragment_item_img);
            mTitle = itemView.findViewById(R.id.fragment_widget_title);
            mDown = itemView.findViewById(R.id.fragment_item_down);
            mUpdate = itemView.findViewById(R.id.fragment_item_update);
            mOpen = itemView.findViewById(R.id.fragment_item_open);
            mLabel = itemView.findViewById(R.id.fragment_item_label);

            ViewGroup.LayoutParams params = mIcon.getLayoutParams();
            // Two icons per row with 30 taken off the screen width, and a height of 0.73 times the
            // width: a width of 1080 gives (1080 - 30) / 2 = 525 and (int) 383.25 = 383.
            params.width = (CommonUtils.getScreenWidth(mContext) - 30) / 2;
            params.height = (int) (params.width * 0.73f);
            mIcon.setLayoutParams(params);
        }
    }
}
