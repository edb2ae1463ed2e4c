package com.torvalio.weather.view.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout whose tabs each carry a BadgedTabView, so a tab can show a dot beside its title.
 * Every tab it creates gets one, including the tabs that setupWithViewPager builds from the pager
 * adapter's titles and rebuilds when the adapter changes.
 */
public class TabLayoutPlus extends TabLayout {

    public TabLayoutPlus(Context context) {
        super(context);
    }

    public TabLayoutPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayoutPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    public Tab newTab() {
        Tab tab = super.newTab();
        BadgedTabView tabView = new BadgedTabView(getContext());
        tabView.setTitleColors(getTabTextColors());
        tab.setCustomView(tabView);
        return tab;
    }

    /**
     * The custom view of the tab at the index, or null when there is no such tab.
     */
    public BadgedTabView getTabCustomViewAt(int index) {
        Tab tab = getTabAt(index);
        if (tab == null) {
            return null;
        }
        View customView = tab.getCustomView();
        return customView instanceof BadgedTabView ? (BadgedTabView) customView : null;
    }
}
