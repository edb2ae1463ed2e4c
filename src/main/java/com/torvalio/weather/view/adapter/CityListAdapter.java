/*
 * Shows a list of city names in a RecyclerView, with a letter header on each row whose first
 * letter differs from the row above. The constructor scans the list once to record where each
 * letter group begins. onBindViewHolder repeats the same first-letter comparison per row to show
 * or hide the header. Clicks go to an optional listener together with the row's current position.
 */
package com.torvalio.weather.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvalio.weather.R;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

//城市首字母排序的适配器
public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.ItemHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;//item监听器
    private final int VIEW_TYPE = 5;  //item的类型
    /**
     * Same length as the city list; only indices where a new letter group starts hold the letter,
     * and the rest stay null.
     */
    private String[] sections;			//存放存在的汉语拼音首字母
    private List<String> mAllCityList;//包含所有的for循环需要

    /**
     * Maps each group's letter to the index of its first row: for Aba, Anshan, Baoding it holds A
     * to 0 and B to 2.
     */
    public HashMap<String, Integer> alphaIndexer;//存放存在的汉语拼音首字母和与之对应的列表位置

    public CityListAdapter(Context context, List<String> mAllCityList) {
        this.mAllCityList = mAllCityList;
        this.context = context;
        alphaIndexer = new HashMap<>();
        sections = new String[this.mAllCityList.size()];
        for (int i = 0; i < this.mAllCityList.size(); i++) {
            //得到首字母
            String currentStr = getAlpha(this.mAllCityList.get(i));
            // The blank used for the first row never equals a getAlpha result, which is a capital
            // letter or empty, so row 0 always starts a group.
            String previousStr = (i - 1) >= 0 ? getAlpha(this.mAllCityList.get(i - 1)) : " ";
            if (!previousStr.equals(currentStr)) {
                String name = getAlpha(this.mAllCityList.get(i));
                alphaIndexer.put(name, i);
                sections[i] = name;
            }
        }
    }

    //获得参数字母
    private String getAlpha(String str) {
        // An empty or blank name makes substring throw, so every name needs at least one non-space
        // character.
        String sortStr = str.trim().substring(0, 1);
        char c = sortStr.charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            // A first character outside A-Z and a-z, such as a Chinese character, yields an empty
            // string, so all such names share the empty key.
            return "";
        }
    }


    @Override
    public int getItemCount() {
        return mAllCityList.size() == 0 ? 0 : mAllCityList.size();
    }

    public int getVIEW_TYPE() {
        return VIEW_TYPE;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        holder.tvCityName.setText(mAllCityList.get(position));
        // The position is read at click time rather than captured at bind time, so it follows rows
        // that have moved.
        holder.llMain.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(holder.getAdapterPosition(), holder);
        });


        //对item的控制，让相同的字母可以隐藏显示
        String currentStr = getAlpha(mAllCityList.get(position));
        // The first row compares against an empty string here, so a first name that does not start
        // with a letter shows no header.
        String previousStr = (position - 1) >= 0 ? getAlpha(mAllCityList.get(position - 1)) : "";
        if (previousStr.equals(currentStr)) {
            holder.tvAlpha.setVisibility(View.GONE);
        } else {
            holder.tvAlpha.setVisibility(View.VISIBLE);
            holder.tvAlpha.setText(currentStr);
        }
    }


    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_city_list, parent, false));
    }

    //item容器
    public class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_alpha)
        TextView tvAlpha;
        @BindView(R.id.tv_city_name)
        TextView tvCityName;
        @BindView(R.id.ll_main)
        LinearLayout llMain;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    //点击事件回调
    public interface OnItemClickListener {
        void onItemClick(int pos, ItemHolder holder);
    }

}
