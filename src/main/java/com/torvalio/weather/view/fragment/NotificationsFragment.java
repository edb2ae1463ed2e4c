/*
 * Shows a two-column grid of four fixed notification styles and lets the user preview one in a
 * dialog. onCreate injects the event bus, and onViewCreated sets up the grid and swipe refresh.
 * Both the first display and each pull-to-refresh run loadNotifications, which refills the list
 * the adapter was built on. Confirming a preview either sends a switch action to the notification
 * service, when the weather notification is enabled, or posts command 276 on the bus.
 */
package com.torvalio.weather.view.fragment;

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
import com.torvalio.weather.api.model.NotificationBean;
import com.torvalio.weather.base.BaseFragment;
import com.torvalio.weather.base.bus.Command;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.di.component.DaggerFragmentComponent;
import com.torvalio.weather.di.modules.ActivityModule;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.notification.NotificationService;
import com.torvalio.weather.util.GridSpaceDecoration;
import com.torvalio.weather.view.adapter.holder.NotificationsLocalAdapter;
import com.torvalio.weather.view.dialog.NotificationPreviewFragment;
import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;
import com.torvalio.weather.view.dialog.tips.TipsDialogManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class NotificationsFragment extends BaseFragment
{

    @BindView(R.id.view_fail)
    LinearLayout view_fail;
    @BindView(R.id.fragment_widget_recycler)
    RecyclerView mRecycler;
    @Inject
    RxBus eventBus;
    @BindView(R.id.fragment_widget_swipeRefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    private NotificationsLocalAdapter adapter;
    /**
     * Shared with the adapter and the click handler; it is cleared and refilled in place so the
     * adapter's reference stays valid.
     */
    private List<NotificationBean> notifications = new ArrayList<>();

    /**
     * Turning the spinner off is delayed by 1000 ms, so even an instant reload shows it briefly;
     * the delayed task checks the field again because the view may have been unbound by then.
     */
    private void setLoading(boolean loading)
    {
        if (swipeRefreshLayout == null)
            return;

        if (!loading)
        {
            swipeRefreshLayout.postDelayed(() -> {
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(false);

            }, 1000);
        } else
        {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    public static NotificationsFragment createInstance()
    {
        Bundle dbProxy = new Bundle();
        NotificationsFragment instance = new NotificationsFragment();
        instance.setArguments(dbProxy);
        return instance;
    }

    /**
     * Performs the Dagger injection of eventBus. It runs in onCreate, before the preview's confirm
     * handler can post on the bus.
     */
    private void subscribeEvents()
    {
        DaggerFragmentComponent.builder()
                .appComponent(getAppComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        subscribeEvents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_widget_child, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(this::loadNotifications);
        // The same span count goes to the layout manager and to the spacing decoration, so the
        // item gaps match the columns.
        int spanCount = 2;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.addItemDecoration(new GridSpaceDecoration(spanCount, getResources().getDimensionPixelSize(R.dimen.space_item), false));
        adapter = new NotificationsLocalAdapter(notifications);
        mRecycler.setAdapter(adapter);
        // position indexes notifications directly, which works because the adapter shows that same
        // list.
        adapter.setOnItemClickListener((itemView, holder, position) ->
                openPreview(notifications.get(position)));


        loadNotifications();
    }

    /**
     * Rebuilds the list as style 2 marked latest, followed by styles 1, 3 and 4, each with its
     * preview drawable. Nothing is loaded from elsewhere, so the spinner shows only for the delay
     * in setLoading.
     */
    private void loadNotifications(){
        setLoading(true);
        notifications.clear();
        NotificationBean latest = new NotificationBean();
        latest.setStyleId(2);
        latest.setImageResId(R.drawable.notification_2);
        latest.setLatest(true);

        NotificationBean defaultBean = new NotificationBean();
        defaultBean.setStyleId(1);
        defaultBean.setImageResId(R.drawable.notification_1);

        NotificationBean beanStyle3 = new NotificationBean();
        beanStyle3.setStyleId(3);
        beanStyle3.setImageResId(R.drawable.notification_3);

        NotificationBean beanStyle4 = new NotificationBean();
        beanStyle4.setStyleId(4);
        beanStyle4.setImageResId(R.drawable.notification_4);

        notifications.add(latest);
        notifications.add(defaultBean);
        notifications.add(beanStyle3);
        notifications.add(beanStyle4);

        adapter.notifyDataSetChanged();
        setLoading(false);
    }

    private void openPreview(NotificationBean bean)
    {
        // Any failure while building or showing the dialog, such as a null activity, is printed,
        // and the tap then has no effect.
        try
        {
            Bundle bundle = new Bundle();
            // The bean reaches the preview dialog as a Parcelable under this key.
            bundle.putParcelable("INTENT_KEY_DOWN", bean);
            TipsDialogManager.showDialog(getActivity().getSupportFragmentManager(), NotificationPreviewFragment.class, new TipsDialogFragment.DialogCallbackAdapter()
            {
                @Override
                public void onClickConfirm()
                {
                    if (Settings2.NotificationSettings.isWeatherNotificationEnabled())
                    {
                        NotificationService.sendAction(NotificationsFragment.this.getContext(),
                                "com.torvalio.weather.notification.ACTION_SWITCH_NOTIFICATION");
                    } else
                    {
                        Analytics.logSimpleEvent("个性化中心打开通知栏设置");
                        eventBus.post(new Command(276, true));
                    }

                    // Refreshes the grid after the confirm action.
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }, bundle);


        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
