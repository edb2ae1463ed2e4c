/*
 * Hosts the widget screen: a tab strip over a ViewPager of widget category pages, built the first
 * time the fragment becomes visible. Dependencies are injected in onCreate, and bus commands are
 * observed from onViewCreated until destroy. setUserVisibleHint drives page setup, category
 * loading through the presenter and a tip dialog. The presenter answers through showCategories,
 * which fills the adapter and may badge the tab at index 1. Selecting that tab clears the badge
 * and its setting and posts a bus command.
 */
package com.torvalio.weather.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WidgetCategory;
import com.torvalio.weather.base.BaseFragment;
import com.torvalio.weather.base.bus.Command;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.di.component.DaggerFragmentComponent;
import com.torvalio.weather.di.modules.ActivityModule;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.presenter.WallpaperCategoryPresenter;
import com.torvalio.weather.view.WidgetCategoryView;
import com.torvalio.weather.view.adapter.WidgetAdapter;
import com.torvalio.weather.view.dialog.WidgetTipDialogFragment;
import com.torvalio.weather.view.dialog.tips.TipsDialogManager;
import com.torvalio.weather.view.widget.tablayout.BadgedTabView;
import com.torvalio.weather.view.widget.tablayout.TabLayoutPlus;

import java.util.List;

import javax.inject.Inject;

public class WidgetFragment extends BaseFragment implements WidgetCategoryView {

    @BindView(R.id.fragment_widget_tab)
    TabLayoutPlus mTab;
    @BindView(R.id.fragment_widget_viewPager)
    ViewPager mViewPager;
    @Inject
    WallpaperCategoryPresenter presenter;
    private WidgetAdapter adapter;




    /**
     * Needs the tab and pager bound and the presenter injected. The view is attached to the
     * presenter only here, so presenter callbacks start after the first visible hint. A limit of 2
     * keeps pages up to two positions from the current one alive.
     */
    private void initViewPager() {
        mViewPager.setOffscreenPageLimit(2);
        adapter = new WidgetAdapter(getActivity().getSupportFragmentManager(), getContext());
        mViewPager.setAdapter(adapter);
        mTab.setupWithViewPager(mViewPager);
        presenter.attachView(this);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {
                // Each of indexes 0, 1 and 2 logs its own analytics event; any other index logs
                // nothing.
                switch (index) {
                    case 0:
                        Analytics.logEvent("Widget Tab", "choose", "onLine");
                        break;
                    case 1:
                        // The first visit to index 1 while the badge setting is on hides the badge
                        // and turns the setting off, so later visits skip this block. It also
                        // posts command 790.
                        if (Settings2.isWidgetWallpaperEnabled()) {
                            final BadgedTabView tabView = mTab.getTabCustomViewAt(1);
                            if (null != tabView) {
                                tabView.showTip(false);
                            }
                            Settings2.setWidgetWallpaper(false);

                            RxBus.getInstance().post(new Command(790));

                        }

                        Analytics.logEvent("Widget Tab", "choose", "lock_screen");
                        break;
                    case 2:
                        Analytics.logEvent("Widget Tab", "choose", "notifications");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Builds a fragment component from the app component and injects presenter and eventBus. This
     * must run before either is used, which is why onCreate calls it.
     */
    private void injectDependencies() {
        DaggerFragmentComponent.builder().appComponent(getAppComponent())
                .activityModule(new ActivityModule(this)).build().inject(this);
    }

    /**
     * Observes commands until the fragment is destroyed. The empty error handler swallows any
     * error from the stream.
     */
    private void subscribeToEvents() {
        eventBus.observe(Command.class)
                .compose(bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY))
                .subscribe(command -> {
                    try {
                        switch (command.what) {

                            case 548:
                                // A null or non-Integer obj throws here, and the catch below
                                // absorbs it.
                                int type = (int) command.obj;
                                // Type 545 selects page 0 and type 546 page 1, each only if the
                                // pager exists and the adapter has enough pages; with one page,
                                // 546 does nothing because the count must exceed 1.
                                if (545 == type && null != mViewPager && null != adapter && adapter.getCount() > 0) {
                                    mViewPager.setCurrentItem(0);
                                }

                                if (546 == type && null != mViewPager && null != adapter && adapter.getCount() > 1) {
                                    mViewPager.setCurrentItem(1);
                                }
                                break;

                        }
                    } catch (Exception e) {
                        ((Exception) e).printStackTrace();
                    }

                }, throwable -> {
                });
    }


    @Override
    public Context getContext2() {
        return getContext();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showError() {

    }

    /**
     * If the pager has not been built yet, the categories are dropped. When the badge setting is
     * on, setupWithViewPager runs again before the tab view at index 1 is fetched and badged.
     */
    @Override
    public void showCategories(List<WidgetCategory> items) {
        if (null != adapter) {
            adapter.update(items);

            if (Settings2.isWidgetWallpaperEnabled()) {
                mTab.setupWithViewPager(mViewPager);
                final BadgedTabView tabView = mTab.getTabCustomViewAt(1);
                if (null != tabView) {
                    tabView.showTip(true);
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectDependencies();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_widget, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscribeToEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * Nothing runs until view, a field inherited from BaseFragment, is non-null. After that, the
     * pager is built once, and categories load whenever the adapter holds no pages. The tip dialog
     * shows only if it has not been shown, no widget has been added and the install version is at
     * least 70.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && view != null) {
            if (null == adapter) {
                initViewPager();
            }
            if (null != adapter && adapter.getCount() == 0) {
                presenter.loadCategories();
            }
            if (!WidgetTipDialogFragment.isTipShown(getContext())
                    && !Settings2.hasAnyWidgetAdded()
                    && Settings2.UserState.getInstallVersion() >= 70) {
                TipsDialogManager.showDialog(getFragmentManager(), WidgetTipDialogFragment.class);
            }


        }
    }

    /**
     * Injected along with presenter and used by subscribeToEvents; the page listener posts through
     * RxBus.getInstance() instead.
     */
    @Inject
    RxBus eventBus;
}
