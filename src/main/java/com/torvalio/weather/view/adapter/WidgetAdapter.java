/*
 * Supplies the pages of a fragment ViewPager from a list of WidgetCategory items, with one page
 * per category and the page title taken from the category name. Positions 0 and 1 show a
 * WidgetOnlineFragment for the category at that index, and position 2 shows a
 * NotificationsFragment. update replaces the categories and refreshes the pager.
 */
package com.torvalio.weather.view.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.torvalio.weather.api.model.WidgetCategory;
import com.torvalio.weather.view.fragment.NotificationsFragment;
import com.torvalio.weather.view.fragment.WidgetOnlineFragment;

import java.util.ArrayList;
import java.util.List;

public class WidgetAdapter extends FragmentStatePagerAdapter {

    public static final String WIDGET_KEY = "Widget_Category";
    private Context context;
    private List<WidgetCategory> mList;
    /**
     * Holds the fragment made by the most recent getItem call.
     */
    private Fragment mFragment;

    public WidgetAdapter(FragmentManager mfm, Context context) {
        super(mfm);
        this.context = context;
        // Starts with an empty list, so getCount is 0 until update is called.
        if (mList == null) {
            mList = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // mList.get throws for a position outside the list, so the pager must not ask for more
        // pages than update supplied.
        WidgetCategory category = mList.get(position);
        // other positions return the previously created fragment
        switch (position) {
            case 0:
                mFragment = WidgetOnlineFragment.newInstance(mList.get(position));
                break;
            case 1:
                mFragment = WidgetOnlineFragment.newInstance(mList.get(position));
                break;
            case 2:
                mFragment = NotificationsFragment.createInstance();
                break;
        }
        return mFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With three categories, position 2's title is the third category's name even though that
        // page shows notifications.
        return mList == null ? "" : mList.get(position).getName();
    }

    /**
     * The list is cleared and refilled in place, so later changes to the caller's list do not
     * reach the pager; a null list makes addAll throw after the old items are already cleared.
     */
    public void update(List<WidgetCategory> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
