/*
 * Shows a widget-store section on the home screen: a two-column grid of up to six widget cards,
 * and a title that logs an event and posts command 533 on RxBus when tapped. bindData only takes a
 * new, non-null list, and it reveals the section hidden in the constructor. Each attach posts a
 * display statistic as command 865. Each card shows download, update or open controls by its state
 * code, hot/new and member badges, and an image loaded by Glide. Tapping a card with a download or
 * update control opens a DownLoadFragment dialog whose confirm posts an install statistic.
 */
package com.torvalio.weather.view.adapter.holder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WidgetStatistic;
import com.torvalio.weather.api.model.WidgetsBean;
import com.torvalio.weather.api.model.WidgetsList;
import com.torvalio.weather.base.bus.Command;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.util.GridSpaceDecoration;
import com.torvalio.weather.view.acitivity.MainActivity;
import com.torvalio.weather.view.dialog.DownLoadFragment;
import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;
import com.torvalio.weather.view.dialog.tips.TipsDialogManager;
import com.torvalio.weather.view.widget.RobotoTextView;

import java.util.List;

public class WidgetWeatherHolder extends AbsWeatherItemHolder {

    protected ViewGroup webContainer;
    protected RecyclerView recyclerView;
    /**
     * Shared with the click callbacks, which cast it to MainActivity, so the holder has to be
     * built from views inside MainActivity.
     */
    protected Context context;
    /**
     * The last list handed to the adapter, kept for identity checks and for the statistics
     * commands.
     */
    protected WidgetsList data;
    protected View tvWidgetTitle;
    private WidgetItemAdapter adapter;
   /**
    * These codes are the values getWidgetState returns, matched in onBindViewHolder.
    */
   private static final int INSTALL_STATE = 0;//安装状态
   private static final int UPDATE_STATE = 1;//更新状态
   private static final int IS_LOCAL = 2;
   private static final int OPEN_STATE = 3;//打开状态



    /**
     * The section is hidden before any data arrives; a failure in initHolder is printed and not
     * rethrown.
     */
    public WidgetWeatherHolder(View rootView) {
        super(rootView);
        hindViews();
        this.context = rootView.getContext();
        try {
            initHolder(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    protected void initHolder(View rootView) {
        this.context = rootView.getContext();
        webContainer = (ViewGroup) rootView.findViewById(R.id.web_container);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.widget_recycler_view);
        tvWidgetTitle = rootView.findViewById(R.id.tv_widget_title);
        adapter = new WidgetItemAdapter(context);
        // The grid does not take part in nested scrolling, so scrolling is left to the list that
        // contains this card.
        recyclerView.setNestedScrollingEnabled(false);
        // The spacing decoration's count of 2 matches the layout manager's two columns; the two
        // must change together.
        recyclerView.addItemDecoration(new GridSpaceDecoration(2, context.getResources().getDimensionPixelSize(R.dimen.space_item), false));
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);


        tvWidgetTitle.setOnClickListener(v -> {
            Click();
        });
    }
    private void Click() {
        Analytics.logEvent("主页Widget商店引导点击次数");
        Command command = new Command(533);
        RxBus.getInstance().post(command);
    }
    public void bindData(WidgetsList widgetsList, boolean import_share) {
        // Identity comparison: rebinding the same list instance does no work, and null keeps the
        // current grid.
        if (data != widgetsList && widgetsList != null) {
            this.data = widgetsList;
            showViews();
            adapter.setData(data);
        }
    }

    protected void onAttachItem() {
        if (data != null) {
           // The display statistic is built from the user state, the app channel and the current
           // list, and is posted as command 865.
           Command command = new Command(865, WidgetStatistic.getDisplayAction(Settings2.UserState.getDefaultString(), CommonUtils.getChannel(context), data));
           RxBus.getInstance().post(command);
        }
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        onAttachItem();
    }

    protected class WidgetItemAdapter extends RecyclerView.Adapter<WidgetItemAdapter.WidgetItemHolder> {
        private List<WidgetsBean> list;
        private LayoutInflater inflater;
        private Context context;

        public WidgetItemAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }
        @Override
        public int getItemCount() {
            if (list == null) {
                return 0;
            }
            // Caps the grid at six cards; for example, 9 beans show 6 and 4 beans show 4.
            return list.size() < 6 ? list.size() : 6;
        }

        /**
         * datas must be non-null, because unWrap is called on it directly; the whole grid is then
         * redrawn.
         */
        public void setData(WidgetsList datas) {
            this.list = datas.unWrap();
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(WidgetItemHolder holder, int position) {
            holder.item.setVisibility(View.VISIBLE);
            final WidgetsBean bean = list.get(position);
            switch (bean.getWidgetState()) {
                case INSTALL_STATE:
                    holder.mDown.setVisibility(View.VISIBLE);
                    holder.mUpdate.setVisibility(View.GONE);
                    holder.mOpen.setVisibility(View.GONE);
                    break;
                case UPDATE_STATE:
                    holder.mDown.setVisibility(View.GONE);
                    holder.mUpdate.setVisibility(View.VISIBLE);
                    holder.mOpen.setVisibility(View.GONE);
                    break;
                case IS_LOCAL:
                    holder.mDown.setVisibility(View.GONE);
                    holder.mUpdate.setVisibility(View.GONE);
                    holder.mOpen.setVisibility(View.GONE);
                break;
                case OPEN_STATE:
                    holder.mDown.setVisibility(View.GONE);
                    holder.mUpdate.setVisibility(View.GONE);
                    holder.mOpen.setVisibility(View.VISIBLE);
                    break;
            }


            // Hot takes priority over new, and clearing the bitmap otherwise stops a recycled card
            // from keeping an old badge.
            if (bean.ishot()){
                holder.mNewsLabel.setImageResource(R.mipmap.widget_hot);
            }
            else if (bean.isNew()){
                holder.mNewsLabel.setImageResource(R.mipmap.widget_new);
            }
            else {
                holder.mNewsLabel.setImageBitmap(null);
            }
            if (bean.isMember()){
                holder.iv_vip.setVisibility(View.VISIBLE);
            }else {
                holder.iv_vip.setVisibility(View.GONE);
            }

            // The same default image serves as placeholder and error image, and dontAnimate keeps
            // recycled cards from fading between images.
            com.bumptech.glide.Glide.with(context)
                    .load(bean.getImage())
                    .dontAnimate()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.widget_default)
                    .error(R.mipmap.widget_default)
                    .fitCenter()
                    .into(holder.mIcon);
            holder.mTitle.setText(String.valueOf(bean.getTitle()));

            // The click is set from the visibility just written by the state switch, so that
            // switch has to run first.
            if (holder.mDown.getVisibility() == View.VISIBLE || holder.mUpdate.getVisibility() == View.VISIBLE) {
                holder.itemView.setOnClickListener((v) -> {
                    onWidgetItemClick(holder, bean);
                });
            } else {
                // a recycled view must not keep the previous item's listener
                holder.itemView.setOnClickListener(null);
            }
        }

        @Override
        public WidgetItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WidgetItemHolder(inflater.inflate(R.layout.weather_widget_item, parent, false));
        }

        public class WidgetItemHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.fragment_widget_title)
            RobotoTextView mTitle;

            @BindView(R.id.fragment_item_label)
            ImageView mNewsLabel;

            @BindView(R.id.rl_item)
            RelativeLayout item;

            @BindView(R.id.iv_vip)
            ImageView iv_vip;

            @BindView(R.id.fragment_item_down)
            ImageView mDown;

            @BindView(R.id.fragment_item_open)
            ImageView mOpen;

            @BindView(R.id.fragment_item_update)
            ImageView mUpdate;

            private ImageView mIcon;

            /**
             * ButterKnife fills the annotated fields first, and the image is then sized to half of
             * (screen width minus 30), with a height of 0.67 of that width. For example, 1080
             * gives (1080 - 30) / 2 = 525 wide and 351 tall.
             */
            public WidgetItemHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
                mIcon = (ImageView) itemView.findViewById(R.id.fragment_item_img);
                ViewGroup.LayoutParams layoutParams = mIcon.getLayoutParams();
                int screenWidth = CommonUtils.getScreenWidth(context) - 30;
                layoutParams.width = screenWidth / 2;
                layoutParams.height = (int) (layoutParams.width * 0.67f);
                mIcon.setLayoutParams(layoutParams);
            }

        }
    }
    /**
     * Both branches open the same dialog with the bean under INTENT_KEY_DOWN, and confirming posts
     * an install statistic as command 865. The first branch covers a member widget while ads are
     * not closed and leaves the dialog text unset. Otherwise the text is set to download or
     * update, based on which control the card shows.
     */
    protected void onWidgetItemClick(WidgetItemAdapter.WidgetItemHolder widgetItemHolder,final WidgetsBean widgetsBean) {
        // Equivalent to isMember() && !isAdClosed(); a non-member always takes the second branch.
        if (widgetsBean.isMember() ? !Settings2.isAdClosed() : false) {
            Bundle bundle1 = new Bundle();
            bundle1.putParcelable("INTENT_KEY_DOWN", widgetsBean);
            TipsDialogFragment.DialogCallbackAdapter callbackAdapter = new TipsDialogFragment.DialogCallbackAdapter() {
                @Override
                public void onClickConfirm() {
                    Command command = new Command(865, WidgetStatistic.getInstallAction(Settings2.UserState.getDefaultString(), CommonUtils.getChannel(context), data, widgetsBean));
                    RxBus.getInstance().post(command);
                }
            };
            TipsDialogManager.showDialog(((MainActivity) context).getSupportFragmentManager(), DownLoadFragment.class, callbackAdapter, bundle1);
        } else {
            if(widgetItemHolder.mDown.getVisibility() == View.VISIBLE){
                widgetsBean.setDialogString(context.getString(R.string.download));
            }else if(widgetItemHolder.mUpdate.getVisibility() == View.VISIBLE){
                widgetsBean.setDialogString(context.getString(R.string.update_now));
            }
            Bundle bundle1 = new Bundle();
            bundle1.putParcelable("INTENT_KEY_DOWN", widgetsBean);
            TipsDialogFragment.DialogCallbackAdapter callbackAdapter = new TipsDialogFragment.DialogCallbackAdapter() {
                @Override
                public void onClickConfirm() {
                    if(data != null){
                        // The analytics event is logged only when a list is bound, and the install
                        // command is posted either way.
                        Analytics.logEvent("天气插件推荐","点击", "第二梯队");
                    }
                    Command command = new Command(865, WidgetStatistic.getInstallAction(Settings2.UserState.getDefaultString(), CommonUtils.getChannel(context), data, widgetsBean));
                    RxBus.getInstance().post(command);
                }
            };
            TipsDialogManager.showDialog(((MainActivity) context).getSupportFragmentManager(), DownLoadFragment.class, callbackAdapter, bundle1);

        }
    }

}
