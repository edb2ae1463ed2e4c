/*
 * Shows the online widgets for one category in a two-column grid, with pull-to-refresh, a retry
 * panel on failure and install statistics. After injection in onCreate, onViewCreated builds the
 * recycler and adapter, attaches the presenter and starts the first load. Pull-to-refresh and the
 * retry view load again. The presenter's callbacks toggle the spinner and failure panel and feed
 * the adapter. They also post command 531 on the bus, with true for an empty result and false when
 * loading ends.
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
import butterknife.OnClick;

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WidgetCategory;
import com.torvalio.weather.api.model.WidgetStatistic;
import com.torvalio.weather.api.model.WidgetsBean;
import com.torvalio.weather.api.model.WidgetsList;
import com.torvalio.weather.base.BaseFragment;
import com.torvalio.weather.base.bus.Command;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.di.component.DaggerFragmentComponent;
import com.torvalio.weather.di.modules.ActivityModule;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.presenter.WidgetDisplayPresenter;
import com.torvalio.weather.util.GridSpaceDecoration;
import com.torvalio.weather.view.WidgetListView;
import com.torvalio.weather.view.adapter.WidgetOnlineAdapter;

import java.util.List;

import javax.inject.Inject;

public class WidgetOnlineFragment extends BaseFragment implements WidgetListView {

    public static WidgetOnlineFragment newInstance(WidgetCategory category) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("Widget_Category", category);
        WidgetOnlineFragment fragment = new WidgetOnlineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @BindView(R.id.view_fail)
    LinearLayout view_fail;
    @BindView(R.id.fragment_widget_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.fragment_widget_swipeRefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @Inject
    WidgetDisplayPresenter presenter;
    @Inject
    RxBus eventBus;
    GridLayoutManager layoutManager;

    private WidgetCategory category;

    private WidgetOnlineAdapter adapter;

    /**
     * Shows the spinner at once but hides it only after 1000 ms; the inner null check repeats
     * because unbind may clear the field in between.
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

    /**
     * Posts command 531 with false before the delayed hide, so bus listeners learn at once that
     * loading ended while the spinner stays for another second.
     */
    @Override
    public void hideLoading() {
        eventBus.post(new Command(531, false));
        setRefreshing(false);
    }

    @Override
    public void showMessage(String msg) {

    }

    /**
     * Keeps the spinner running and reveals the failure panel; the try absorbs the exception
     * thrown when view_fail has already been unbound.
     */
    @Override
    public void showError() {
        setRefreshing(true);
        try {
            view_fail.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A full result goes to the adapter through update, while showWidgetItems passes items to
     * addList; both hide the failure panel first.
     */
    @Override
    public void showWidgetList(WidgetsList widgetsList) {
        view_fail.setVisibility(View.GONE);
        setRefreshing(false);
        if (null != adapter) {
            adapter.update(widgetsList);
        }


    }

    @Override
    public void showWidgetItems(List<WidgetsBean> items) {
        view_fail.setVisibility(View.GONE);
        setRefreshing(false);
        if (adapter != null) {
            adapter.addList(items);
        }

    }

    @Override
    public void showEmptyWidgets() {
        eventBus.post(new Command(531, true));
    }

    @Override
    public void dismissWidgetEditor() {
        //不使用
    }

    /**
     * Hides the failure panel and shows the spinner before reloading; the id check ignores any
     * other view routed here.
     */
    @OnClick({R.id.retry_view})
    void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.retry_view) {
            view_fail.setVisibility(View.GONE);
            showLoading();
            presenter.loadWidgets();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category = getArguments() != null ? getArguments().getParcelable("Widget_Category") : null;
        injectDependencies();
    }

    private void injectDependencies() {
        DaggerFragmentComponent.builder().appComponent(getAppComponent())
                .activityModule(new ActivityModule(this)).build().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_widget_child, container, false);
    }

    /**
     * Calls the adapter's onDestroy and detaches the presenter; once presenter is null, the
     * refresh and install listeners skip their calls.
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

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (null != presenter) {
                presenter.loadWidgets();
            }
        });

        // The same two-column span goes to both the layout manager and GridSpaceDecoration, so the
        // spacing matches the columns.
        layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);

        mRecycler.setLayoutManager(layoutManager);
        mRecycler.addItemDecoration(new GridSpaceDecoration(2, getResources().getDimensionPixelSize(R.dimen.space_item), false));
        adapter = new WidgetOnlineAdapter(getContext());
        mRecycler.setAdapter(adapter);
        // On each adapter callback, builds an install statistic from the default user string, the
        // client info, the symbol and the bean, and hands it to the presenter.
        adapter.setListener((symbol, bean) -> {
            if (null != presenter) {
                presenter.reportStatistic(WidgetStatistic.getInstallAction(Settings2.UserState.getDefaultString(), CommonUtils.getClientInfo(getContext()), symbol, bean));
            }
        });

        // Attaching before the first load gives the presenter a view to answer. Unlike the local
        // list, this fragment loads here rather than on every visible hint.
        presenter.attachView(this);
        presenter.loadWidgets();

    }


}
