/*
 * Shows four fixed ski park rows: runs open, lifts open, snow depth and last-24-hour snow depth.
 * Each row has a title, an icon, a value, a total or unit and a DashBoardView gauge. Titles and
 * icons are built once in the constructor and looked up by row position. updateData stores a
 * SkiBean and redraws all rows, and until a bean arrives the rows get only their gauge settings
 * and no text.
 */
package com.torvalio.weather.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.SkiPark;
import com.torvalio.weather.channelapi.view.DashBoardView;
import com.torvalio.weather.util.Logger;
import com.torvalio.weather.view.widget.RobotoTextView;

import java.util.ArrayList;
import java.util.List;

//-----------------------------------滑雪列表------------------------------
public class SkiInfoAdapter extends RecyclerView.Adapter<SkiInfoAdapter.ItemHolder> {
    private Context context;
    /**
     * Index i holds the title of row i, and the list must keep as many entries as getItemCount
     * returns.
     */
    private List<String> titles;
    /**
     * Drawable ids in row order; rows 2 and 3 share the snow depth icon.
     */
    private List<Integer> images;
    private SkiPark.SkiBean skiBean;

    public SkiInfoAdapter(Context context) {
        this.context = context;
        // Both null checks pass here, since both lists start null in a new adapter.
        if (titles == null) {
            titles = new ArrayList<>();
            titles.add(context.getString(R.string.runs_open));
            titles.add(context.getString(R.string.lift_open));
            titles.add(context.getString(R.string.snow_depth));
            titles.add(context.getString(R.string.last24_snow_depth));
        }

        if (images == null) {
            images = new ArrayList<>();
            images.add(R.drawable.icon_runopen);
            images.add(R.drawable.icon_liftsopen);
            images.add(R.drawable.icon_snowdepth);
            images.add(R.drawable.icon_snowdepth);
        }
    }

    public void updateData(SkiPark.SkiBean skiBean) {
        // A null bean is ignored, and the last shown data stays.
        if (skiBean == null) return;
        this.skiBean = skiBean;
        notifyDataSetChanged();
    }


    @Override

    public void onBindViewHolder(final SkiInfoAdapter.ItemHolder holder, int position) {
        // The gauge shape is reapplied on every bind, before any data, so a recycled row gets the
        // same sweep, stroke and level.
        if (holder.dashBoardView != null){
            holder.dashBoardView.setShowAngle(290F);
            holder.dashBoardView.setStrokeWidth(4);
            holder.dashBoardView.setLevel(11);
        }

        if (skiBean != null) {
            holder.tvDesc.setText(titles.get(position));
            holder.ivIcon.setImageResource(images.get(position));
            switch (position) {
                case 0:
                    // The blue count is the value and the gray count, after a slash, is the total;
                    // the float cast makes the ratio below a float division.
                    holder.tvRunValue.setText(skiBean.getRuns_open_blue() + "");
                    // The open/total ratio is capped at 1: 30/40 gives 0.75 and 50/40 gives 1. A
                    // total of 0 gives Infinity, capped to 1; 0/0 gives NaN, shown as 0.
                    holder.dashBoardView.setBoardPercent(gaugePercent((float) skiBean.getRuns_open_blue() / skiBean.getRuns_open_gray()));
                    holder.tvRunTotal.setText("/" + skiBean.getRuns_open_gray());
                    break;
                case 1:
                    holder.dashBoardView.setBoardPercent(gaugePercent((float) skiBean.getLifts_open_blue() / skiBean.getLifts_open_gray()));
                    holder.tvRunValue.setText(skiBean.getLifts_open_blue() + "");
                    holder.tvRunTotal.setText("/" + skiBean.getLifts_open_gray());
                    break;
                case 2:
                    Logger.debug("ski snow=======",skiBean.getSnowPercent() + "");
                    // The snow rows show the depth with a cm unit instead of a total.
                    holder.tvRunValue.setText(skiBean.getSnowDepth()+"");
                    // The snow percent is kept within 0..1 like the ratios.
                    holder.dashBoardView.setBoardPercent(gaugePercent(skiBean.getSnowPercent()));
                    holder.tvRunTotal.setText("cm");

                    break;
                case 3:
                    Logger.debug("ski snow=======",skiBean.getLastSnowPercent() + "");
                    holder.tvRunValue.setText(skiBean.getLastSnowDepth()+"");
                    holder.dashBoardView.setBoardPercent(gaugePercent(skiBean.getLastSnowPercent()));
                    holder.tvRunTotal.setText("cm");
                    break;
            }

            // The entry animation runs only when the gauge's isNeedShow reports true.
            if (holder.dashBoardView != null && holder.dashBoardView.isNeedShow()){
                holder.dashBoardView.showWithAnim();
            }
        }

    }

    /**
     * Keeps a gauge value within 0..1: a total of 0 (0/0 is NaN, n/0 is Infinity) or a missing
     * value shows an empty or full gauge instead of an invalid one.
     */
    private static float gaugePercent(float value) {
        if (Float.isNaN(value) || value < 0) return 0f;
        // For example, 0.75 passes through, 1.4 gives 1 and -0.2 gives 0.
        return value > 1 ? 1f : value;
    }

    @Override
    public SkiInfoAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SkiInfoAdapter.ItemHolder(LayoutInflater.from(context)
                .inflate(R.layout.skipark_info_item, parent, false));
    }

    @Override
    public int getItemCount() {
        // Fixed at four rows to match the titles, the images and the four switch cases.
        return 4;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.dashBoardView)
        DashBoardView dashBoardView;
        @BindView(R.id.tv_run_value)
        TextView tvRunValue;
        @BindView(R.id.tv_run_total)
        TextView tvRunTotal;
        @BindView(R.id.rl_view)
        RelativeLayout rlView;
        @BindView(R.id.tv_desc)
        RobotoTextView tvDesc;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;


        public ItemHolder(View itemView) {
            super(itemView);
            // Binding must come first, because the text fields stay null until it runs.
            ButterKnife.bind(this, itemView);
            // The font asset is loaded again for every new holder.
            Typeface mType = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Impact.ttf");//获取字体
            tvRunValue.setTypeface(mType);
            tvRunTotal.setTypeface(mType);

        }

    }


}
