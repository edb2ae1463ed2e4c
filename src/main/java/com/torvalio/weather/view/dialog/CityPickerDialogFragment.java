/*
 * Shows a dialog list of WeatherPager cities and reports a tap on a row, or on the cancel button,
 * to an OnCityClickListener. setCities hands in the list and refreshes the inner CityAdapter,
 * which reads the fragment's cities field on every call, so swapping the list needs only a
 * notifyDataSetChanged. Row 0 is labelled as the current location, and the row at selectedIndex
 * shows a check mark. The fragment never dismisses itself, so the listener decides what a pick or
 * a cancel does.
 */
package com.torvalio.weather.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherPager;

import java.util.ArrayList;

/**
 * 切换城市面板
 */
public class CityPickerDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView cityListView;
    /**
     * Starts empty; setCities replaces this reference with the caller's own list.
     */
    private ArrayList<WeatherPager> cities = new ArrayList<>(10);
    private CityAdapter adapter = new CityAdapter();
    private OnCityClickListener listener;
    /**
     * -1 means no row is checked; afterwards it holds the last tapped row.
     */
    private int selectedIndex = -1;

    public CityPickerDialogFragment() {
    }

    @Override
    public void onClick(View view) {
        // Only the cancel button is wired to this handler, and the dialog stays open unless the
        // listener closes it.
        if (view.getId() == R.id.btn_cancel) {
            if (listener != null) {
                listener.onCancelClick(view);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible. The title
        // feature has to be requested before the dialog's content is set, which is why it is done
        // here.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = inflater.inflate(R.layout.dialog_switch_city, container, false);
        cityListView = (ListView) contentView.findViewById(R.id.city_list_view);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        cityListView.setAdapter(adapter);
        cityListView.setOnItemClickListener(this);
        btnCancel.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (listener != null) {
            // The listener hears the pick before the check mark moves; cities.get(i) relies on the
            // list being the one whose row was tapped.
            listener.onCitySelected(cities.get(i));
        }
        selectedIndex = i;
        adapter.notifyDataSetChanged();
    }

    public void setCities(ArrayList<WeatherPager> cities) {
        this.cities = cities;
        adapter.notifyDataSetChanged();
    }

    public void setListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    public interface OnCityClickListener {
        void onCitySelected(WeatherPager city);

        void onCancelClick(View view);

    }

    private class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, so no rows are built and getItem's null branch is not
            // reached through getView.
            return cities == null ? 0 : cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities == null ? null : cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WeatherPager city = (WeatherPager) getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_choice_city, parent, false);
            }
            TextView tvCity = (TextView) convertView.findViewById(R.id.tv_city);
            ImageView ivChecked = (ImageView) convertView.findViewById(R.id.btn_checked);
            tvCity.setText(city.getCity());
            // Row 0 is treated as the located city: a name "Paris" shows as "Paris(" plus the
            // label plus ")", and an empty name shows the label alone.
            boolean isLocation = position == 0;
            if (isLocation) {
                tvCity.setText(!TextUtils.isEmpty(city.getCity()) ? (city.getCity() + "(" + getString(R.string.current_loaction) + ")" )
                        : getString(R.string.current_loaction));
            }
            // INVISIBLE rather than GONE keeps the icon's space in every row.
            ivChecked.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
