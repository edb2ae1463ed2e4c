/*
 * Shows the widget list for one category in a two-column grid with pull-to-refresh. onCreate reads
 * the category from the arguments and injects dependencies. onViewCreated sets up the recycler and
 * adapter. Each time the fragment becomes visible, the presenter is attached if needed and asked
 * to load the list. The presenter answers through showLoading, hideLoading and showWidgetList,
 * which drive the refresh spinner and the adapter.
 */
package com.torvalio.weather.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WidgetCategory;
import com.torvalio.weather.api.model.WidgetsBean;
import com.torvalio.weather.api.model.WidgetsList;
import com.torvalio.weather.base.BaseFragment;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.di.component.DaggerFragmentComponent;
import com.torvalio.weather.di.modules.ActivityModule;
import com.torvalio.weather.presenter.WidgetListPresenter;
import com.torvalio.weather.util.GridSpaceDecoration;
import com.torvalio.weather.view.WidgetListView;
import com.torvalio.weather.view.adapter.WidgetLocalAdapter;

import java.util.List;

import javax.inject.Inject;

public class WidgetLocalFragment extends BaseFragment implements WidgetListView {
    @Inject
    RxBus eventBus;

    /**
     * Stores the category under the key Widget_Category, which onCreate reads back; arguments
     * survive when the framework recreates the fragment.
     */
    public static WidgetLocalFragment newInstance(WidgetCategory category) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("Widget_Category", category);
        WidgetLocalFragment fragment = new WidgetLocalFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Inject
    WidgetListPresenter presenter;

    @BindView(R.id.view_fail)
    LinearLayout view_fail;
    @BindView(R.id.fragment_widget_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.fragment_widget_swipeRefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    private WidgetCategory category;

    private WidgetLocalAdapter adapter;

    /**
     * Turning the spinner on is immediate, but turning it off waits 1000 ms. The delayed block
     * checks the field again because unbind may have nulled it by then.
     */
    private void setRefreshing(boolean var) {
        if (null == swipeRefreshLayout) {
            return;
        }
        if (var == false) {
            swipeRefreshLayout.postDelayed(() -> {
                if (null != swipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 1000);
        } else {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public Context getContext2() {
        return getContext();
    }

    @Override
    public void showLoading() {
        setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        setRefreshing(false);
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showError() {

    }

    /**
     * Stops the spinner and hands the unwrapped list to the adapter; a result that arrives before
     * onViewCreated has created the adapter is dropped.
     */
    @Override
    public void showWidgetList(WidgetsList widgetsList) {
        setRefreshing(false);
        if (null != adapter) {
            adapter.setData(widgetsList.unWrap());
        }
    }

    @Override
    public void showWidgetItems(List<WidgetsBean> items) {
        //不使用
    }

    @Override
    public void showEmptyWidgets() {
        //不使用
    }

    @Override
    public void dismissWidgetEditor() {
        //不使用
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // category stays null when no arguments were set.
        category = getArguments() != null ? getArguments().getParcelable("Widget_Category") : null;
        initialize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_widget_child, container, false);
    }

    /**
     * Calls the adapter's onDestroy if one was created, then detaches the presenter. Nulling
     * presenter makes the refresh listener skip its load from then on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != adapter) {
            adapter.onDestroy();
        }
        presenter.detachView();
        presenter = null;
    }

    /**
     * Every visible hint after the view exists reloads the list, so returning to this page
     * refreshes it. Attaching happens here rather than in onViewCreated, so the presenter gets its
     * view only on the first visible hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && view != null) {
            if (!presenter.isViewAttached()) {
                presenter.attachView(this);
            }
            presenter.loadWidgetList();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (null != presenter) {
                presenter.loadWidgetList();
            }
        });

        // Two columns; GridSpaceDecoration gets the same span count plus the space_item size in
        // pixels.
        mRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        mRecycler.addItemDecoration(new GridSpaceDecoration(2, getResources().getDimensionPixelSize(R.dimen.space_item), false));
        adapter = new WidgetLocalAdapter(getActivity());
        mRecycler.setAdapter(adapter);
    }

    private void initialize() {
        DaggerFragmentComponent.builder().appComponent(getAppComponent())
                .activityModule(new ActivityModule(this)).build().inject(this);
    }

}
