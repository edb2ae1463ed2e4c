package com.torvalio.weather.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvalio.weather.R;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * alphaIndexer maps each initial letter to the first index of a run of cities sharing it. sections
 * holds that letter at the run's start and null elsewhere.
 */
public class CheckStateAdapter extends RecyclerView.Adapter<CheckStateAdapter.StateHolder> {
    private Context context;
    private List<String> mCityList;
    public HashMap<String, Integer> alphaIndexer; // 存放存在的首字母和与之对应的列表位置
    private String[] sections;// 存放存在的首字母
    private int selectedPosition = -5;
    private OnItemClickListener onItemClickListener;

    public CheckStateAdapter(List<String> list, Context context) {
        this.context = context;
        this.mCityList = list;
        alphaIndexer = new HashMap<>();
        sections = new String[list.size()];
        // For ["alabama", "alaska", "ohio"], alphaIndexer is {A=0, O=2} and sections is [A, null,
        // O]. Index 0 is compared with " ", which getAlpha never returns, so it always starts a
        // run.
        for (int index = 0; index < mCityList.size(); index++) {
            String currentLetter = getAlpha(mCityList.get(index));
            String previousLetter = index - 1 >= 0 ? getAlpha(mCityList.get(index - 1)) : " ";
            if (!previousLetter.equals(currentLetter)) {
                String alphaAttr = getAlpha(mCityList.get(index));
                alphaIndexer.put(alphaAttr, index);
                sections[index] = alphaAttr;
            }
        }
    }

    /**
     * Returns the upper-cased first letter after trimming, or "" for a non-letter. An empty or
     * blank string throws.
     */
    private String getAlpha(String str) {
        String firstStr = str.trim().substring(0, 1);
        char firstCha = firstStr.charAt(0);
        if (Pattern.compile("^[A-Za-z]+$").matcher(firstCha + "").matches()) {
            firstStr = (firstCha + "").toUpperCase();
        } else {
            firstStr = "";
        }
        return firstStr;
    }

    @Override
    public int getItemCount() {
        return mCityList.size() == 0 ? 0 : mCityList.size();

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * alphaIndexer and sections are not rebuilt here, so they still describe the constructor's
     * list.
     */
    public void updateData(List<String> list) {
        if (mCityList == null) {
            return;
        }
        selectedPosition = -5;
        mCityList = null;
        mCityList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(StateHolder holder, int position) {
        if (mCityList == null) {
            return;
        }
        String cityName = mCityList.get(position);
        char[] ch = cityName.toCharArray();
        ch[0] -= 32;
        holder.tvState.setText(String.valueOf(ch));
        // The position is read at click time, so it stays current after rows move. The listener
        // must be set before any click.
        holder.itemView.setOnClickListener(v -> {
            onItemClickListener.OnItemClick(v, holder, holder.getAdapterPosition());
        });
    }

    @Override
    public StateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StateHolder(LayoutInflater.from(context).inflate(R.layout.state_item, parent, false));
    }

    public interface OnItemClickListener {
        void OnItemClick(View v, StateHolder holder, int position);
    }

    public class StateHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_state)
        TextView tvState;
        public StateHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
