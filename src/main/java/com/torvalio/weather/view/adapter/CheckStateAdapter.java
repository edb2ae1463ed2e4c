/*
 * Lists names in a RecyclerView, one state_item row each, with the first character upper-cased,
 * and reports row clicks to an OnItemClickListener. Alongside the list it keeps a letter index
 * that records where each run of names sharing an initial letter begins. buildIndex rebuilds that
 * index on construction and on each updateData.
 */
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

public class CheckStateAdapter extends RecyclerView.Adapter<CheckStateAdapter.StateHolder> {
    private Context context;
    private List<String> mCityList;
    public HashMap<String, Integer> alphaIndexer; // 存放存在的首字母和与之对应的列表位置
    private String[] sections;// 存放存在的首字母
    private int selectedPosition = -5;
    private OnItemClickListener onItemClickListener;

    /**
     * The list must not be null, because buildIndex reads its size right away.
     */
    public CheckStateAdapter(List<String> list, Context context) {
        this.context = context;
        this.mCityList = list;
        buildIndex();
    }

    /**
     * Rebuilds alphaIndexer and sections for the current list (after construction and after each
     * updateData).
     */
    private void buildIndex() {
        alphaIndexer = new HashMap<>();
        sections = new String[mCityList.size()];
        // A letter is recorded only where it differs from the previous name's letter. For Alabama,
        // Alaska, Boston the index holds A→0 and B→2, and sections is {"A", null, "B"}. The blank
        // placeholder for index 0 never equals a getAlpha result, so the first name always starts
        // a run. If the names aren't grouped by initial, a letter seen again later overwrites its
        // earlier position.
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
     * Returns the upper-cased first letter after trimming, or "" for a non-letter or an empty or
     * blank string.
     */
    private String getAlpha(String str) {
        if (str == null || str.trim().isEmpty()) return "";
        String firstStr = str.trim().substring(0, 1);
        char firstCha = firstStr.charAt(0);
        // Only an ASCII letter passes this single-character check, so "  ohio" gives "O" and "1st"
        // gives "".
        if (Pattern.compile("^[A-Za-z]+$").matcher(firstCha + "").matches()) {
            firstStr = (firstCha + "").toUpperCase();
        } else {
            firstStr = "";
        }
        return firstStr;
    }

    /** The name shown in the given row. */
    public String getItem(int position) {
        return mCityList.get(position);
    }

    @Override
    public int getItemCount() {
        return mCityList.size() == 0 ? 0 : mCityList.size();

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A null list is ignored. alphaIndexer and sections are rebuilt for the new list.
     */
    public void updateData(List<String> list) {
        if (list == null) {
            return;
        }
        selectedPosition = -5;
        mCityList = null;
        mCityList = list;
        buildIndex();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(StateHolder holder, int position) {
        if (mCityList == null) {
            return;
        }
        String cityName = mCityList.get(position);
        char[] ch = cityName.toCharArray();
        if (ch.length > 0) ch[0] = Character.toUpperCase(ch[0]);
        holder.tvState.setText(String.valueOf(ch));
        // The position is read when the row is clicked, not when it is bound, so it follows later
        // changes. It can be RecyclerView.NO_POSITION (-1) while a data change is pending.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(v, holder, holder.getAdapterPosition());
            }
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
