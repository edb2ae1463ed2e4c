/*
 * Backs a filterable list of city search results, each row showing city, country and an optional
 * state. reLoadWeatherLocations replaces the list and refreshes. getView inflates view_city_county
 * only for new rows and caches its three TextViews in a ViewHolder tag. getFilter returns one
 * shared ArrayFilter that ignores the typed text and republishes a copy of the current list.
 * Observers are then told the data changed or, when the copy is empty, that it was invalidated.
 */
package com.torvalio.weather.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherSearchResult.SearchCityModel;

import java.util.ArrayList;
import java.util.List;

public class WeatherCityFilterAdapter extends BaseAdapter implements Filterable {

	private List<SearchCityModel> data;
	private Context context;
	/**
	 * Created lazily by getFilter and reused on every later call.
	 */
	private ArrayFilter mFilter;
	public WeatherCityFilterAdapter(Context context, List<SearchCityModel> mData) {
		this.data = mData;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data==null?0:data.size();
	}

	/**
	 * Filter that does not narrow the list; it publishes a copy of the current data.
	 */
	private class ArrayFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			try {
				// A null list is replaced with an empty one, so the copy below has a source and
				// count becomes 0.
				if (data == null) {
					data = new ArrayList<>();
				}
				// The constraint is ignored; a copy of the whole list is returned
				List<SearchCityModel> list = new ArrayList<>(data);
				results.values = list;
				results.count = list.size();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			try {
				// From here data points at the filter's copy, not at the list given to the
				// constructor or to reLoadWeatherLocations.
				data = (ArrayList<SearchCityModel>) results.values;
				// Any exception in this block, such as a failed cast, is swallowed, and data keeps
				// whatever was last assigned.
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}catch (Exception e){

			}
		}
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null)
			mFilter = new ArrayFilter();
		return mFilter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a new row inflates the layout and does the three findViewById lookups; a recycled
		// row reuses the ViewHolder stored in its tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_city_county,null);
			viewHolder = new ViewHolder();
			viewHolder.txtCity = (TextView) convertView.findViewById(R.id.txt_city);
			viewHolder.txtCountry = (TextView) convertView.findViewById(R.id.txt_county);
			viewHolder.textState = (TextView) convertView.findViewById(R.id.txt_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SearchCityModel model = data.get(position);
		if (model != null) {
			String state = model.getState();
			// A null or empty state hides the field with GONE so it takes no space. VISIBLE is set
			// again explicitly because a recycled row may have been hidden.
			if (TextUtils.isEmpty(state)){
				viewHolder.textState.setVisibility(View.GONE);
			}else {
				viewHolder.textState.setVisibility(View.VISIBLE);
				viewHolder.textState.setText(state);
			}
			viewHolder.txtCity.setText(model.getCity());
			viewHolder.txtCountry.setText(model.getCountry());
		}

		return convertView;
	}
	
	public void reLoadWeatherLocations(List<SearchCityModel> list) {
		this.data = list;
		notifyDataSetChanged();
	}
	static class ViewHolder {
		public TextView txtCity;
		public TextView txtCountry;
		public TextView textState;
	}

	@Override
	public SearchCityModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its ID, so IDs are not stable across list changes.
		return position;
	}
}
