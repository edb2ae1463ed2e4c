/*
 * Shows the widget catalogue from a WidgetsList in a RecyclerView and turns clicks into download,
 * guide-page or app-launch actions. update replaces the rows with the unwrapped list and keeps the
 * wrapper, while addList appends beans and lets DiffUtil dispatch only the changed positions.
 * Binding sets a VIP badge, a tag label, the icon and the status views from each bean's widget
 * state, and the click handler reads that state again when tapped. A download confirmed in
 * DownLoadFragment goes to the AdapterListener together with the wrapper; the listener is cleared
 * on detach and in onDestroy.
 */
package com.torvalio.weather.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WidgetsBean;
import com.torvalio.weather.api.model.WidgetsList;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.view.acitivity.MainActivity;
import com.torvalio.weather.view.acitivity.TipsActivity;
import com.torvalio.weather.view.dialog.DownLoadFragment;
import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;
import com.torvalio.weather.view.dialog.tips.TipsDialogManager;

import java.util.ArrayList;
import java.util.List;

public class WidgetOnlineAdapter extends RecyclerView.Adapter<WidgetOnlineAdapter.WidgetHolder> {

    /**
     * Receives confirmed downloads; null after detach or onDestroy until setListener is called
     * again, and confirmations are then dropped.
     */
    AdapterListener listener;
    private Context mContext;
    private LayoutInflater inflate;
    private List<WidgetsBean> mList;
    /**
     * The last non-null WidgetsList given to update, passed back to the listener with each
     * download; addList does not change it.
     */
    WidgetsList list;

    public WidgetOnlineAdapter(Context context) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        this.mContext = context;
        inflate = LayoutInflater.from(mContext);
    }

    /**
     * The parameter shadows the field, so this.mList is the adapter's list. A copy of the rows is
     * taken before appending so the diff sees before and after: with 4 rows and 3 new beans equal
     * to none of them, sizes 4 and 7 give 3 insertions at positions 4 to 6.
     */
    public void addList(List<WidgetsBean> mList) {
        List<WidgetsBean> oldList = this.mList;
        // With no current list the given one is adopted and an empty old list makes every row an
        // insertion.
        if (null == oldList) {
            this.mList = mList;
            oldList = new ArrayList<>();
        } else {
            oldList = new ArrayList<>(this.mList);
            this.mList.addAll(mList);
        }

        DiffCallback diffCallback = new DiffCallback(oldList, this.mList);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback, true);
        diffResult.dispatchUpdatesTo(this);
    }

    @Override public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void onDestroy() {
        listener = null;
        if (mContext != null) {
            mContext = null;
        }
    }

    /**
     * Clearing the listener here means a dialog confirmed after the list leaves its RecyclerView
     * reaches no one.
     */
    @Override public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        listener = null;
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    /**
     * A null list is ignored and the current rows stay; otherwise every row is redrawn, with no
     * diff.
     */
    public void update(WidgetsList list) {
        if (list != null) {
            this.list = list;
            mList = list.unWrap();
            notifyDataSetChanged();
        }
    }

    @Override public void onBindViewHolder(WidgetHolder holder, int position) {
        WidgetsBean bean = mList.get(position);
        holder.iv_vip.setVisibility(bean.isMember() ? View.VISIBLE : View.GONE);

        holder.mTitle.setText(String.valueOf(bean.getTitle()));
        holder.ll_info.setVisibility(View.VISIBLE);

        // States 0 to 3 show download, update, none or open; any other value leaves the recycled
        // holder's views unchanged.
        switch (bean.getWidgetState()) {
            case 0:
                holder.mDown.setVisibility(View.VISIBLE);
                holder.mUpdate.setVisibility(View.GONE);
                holder.mOpen.setVisibility(View.GONE);
                break;
            case 1:
                holder.mDown.setVisibility(View.GONE);
                holder.mUpdate.setVisibility(View.VISIBLE);
                holder.mOpen.setVisibility(View.GONE);
                break;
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

        // Cancels any Glide request still pending on this recycled label so an image for an
        // earlier row cannot land after the new one is set.
        Glide.clear(holder.mNewsLabel);
        if (!TextUtils.isEmpty(bean.getTagIcon())) {
            holder.mNewsLabel.setImageBitmap(null);
            DrawableRequestBuilder<String> load = Glide.with(mContext)
                    .load(bean.getTagIcon())
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // While the tag icon loads, hot takes precedence over new as the placeholder; with
            // neither flag there is none.
            if (bean.ishot() || bean.isNew()) {
                load.placeholder(bean.ishot() ? R.mipmap.widget_hot : R.mipmap.widget_new);
            }
            load.into(holder.mNewsLabel);
        } else if (bean.ishot()) {
            holder.mNewsLabel.setImageResource(R.mipmap.widget_hot);
        } else if (bean.isNew()) {
            holder.mNewsLabel.setImageResource(R.mipmap.widget_new);
        } else {
            holder.mNewsLabel.setImageBitmap(null);
        }

        Glide.with(mContext)
                .load(bean.getImage())
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.widget_default)
                .error(R.mipmap.widget_default)
                .fitCenter()
                .into(holder.mIcon);
        holder.itemView.setOnClickListener(v -> {
            // The state is read at tap time, not bind time; state 1 and any unlisted value make
            // the tap do nothing.
            switch (bean.getWidgetState()) {
                case 0:
                    Analytics.onEvent("Widget页面--点击Widget次数");
                    // The bean carries the dialog text and travels to DownLoadFragment as a
                    // Parcelable under INTENT_KEY_DOWN.
                    bean.setDialogString(mContext.getString(R.string.download));
                    final Bundle bundle = new Bundle();
                    bundle.putParcelable("INTENT_KEY_DOWN", bean);
                    // The cast needs the context to be a MainActivity, whose fragment manager
                    // hosts the dialog.
                    TipsDialogManager.showDialog(
                            ((MainActivity)mContext).getSupportFragmentManager(),
                            DownLoadFragment.class,
                            new TipsDialogFragment.DialogCallbackAdapter() {
                                @Override public void onClickConfirm() {
                                    if (listener != null) {
                                        Analytics.onEvent("天气插件推荐", "点击", "第一梯队");
                                        listener.onDownloadWidget(list, bean);
                                    }
                                }
                            }, bundle);
                    break;
                case 2:
                    mContext.startActivity(new Intent(mContext, TipsActivity.class));
                    ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right,
                            R.anim.hold);
                    Analytics.onEvent("点击内置widget进入引导页次数");
                    break;
                case 3:
                    final PackageManager pm = mContext.getPackageManager();
                    Intent intent = pm.getLaunchIntentForPackage(bean.getPackageX());
                    // No launch intent, as for a package that is not installed, ends the click
                    // without starting anything or logging.
                    if (intent == null) return;
                    mContext.startActivity(intent);
                    Analytics.onEvent("Widget 打开");
                    break;
            }
        });
    }

    @Override public WidgetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflate.inflate(R.layout.fragment_widget_item, parent, false);
        return new WidgetHolder(convertView);
    }

    /**
     * Compares the rows before and after addList; identity is WidgetsBean equality, and since
     * contents always count as the same, DiffUtil reports only insertions, removals and moves,
     * never changes to kept rows. A null list counts as empty.
     */
    public static class DiffCallback extends DiffUtil.Callback {

        private List<WidgetsBean> newData;
        private List<WidgetsBean> oldData;

        public DiffCallback(List<WidgetsBean> oldData, List<WidgetsBean> newData) {
            this.oldData = oldData;
            this.newData = newData;
        }

        //是否是同一个Item
        @Override public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldData.get(oldItemPosition).equals(newData.get(newItemPosition));
        }

        @Override public int getNewListSize() {
            return newData == null ? 0 : newData.size();
        }

        @Override public int getOldListSize() {
            return oldData == null ? 0 : oldData.size();
        }

        @Override public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Always true, so an item found in both lists is never rebound by the diff.
            return true;
        }
    }

    public class WidgetHolder extends RecyclerView.ViewHolder {
        private ImageView mIcon, iv_vip;
        private TextView mTitle;
        private View mDown, mUpdate, mOpen;
        private ImageView mNewsLabel;
        private LinearLayout ll_info;

        public WidgetHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.fragment_item_img);
            iv_vip = itemView.findViewById(R.id.iv_vip);
            mTitle = itemView.findViewById(R.id.fragment_widget_title);
            mDown = itemView.findViewById(R.id.fragment_item_down);
            mUpdate = itemView.findViewById(R.id.fragment_item_update);
            mOpen = itemView.findViewById(R.id.fragment_item_open);
            mNewsLabel = itemView.findViewById(R.id.fragment_item_label);
            ll_info = itemView.findViewById(R.id.ll_info);

            ViewGroup.LayoutParams params = mIcon.getLayoutParams();
            // Same sizing as the local list: two icons per row from the screen width less 30,
            // height 0.73 of the width.
            params.width = (CommonUtils.getScreenWidth(mContext) - 30) / 2;
            params.height = (int) (params.width * 0.73f);
            mIcon.setLayoutParams(params);
        }
    }

    /**
     * Implemented by the host to start a download once the user confirms it in DownLoadFragment;
     * it gets the wrapper from update and the chosen bean.
     */
    public interface AdapterListener {
        void onDownloadWidget(WidgetsList list, WidgetsBean bean);
    }
}
