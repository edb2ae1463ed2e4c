/*
 * Base fragment that, once its view exists, keeps the root view, injects itself from the
 * application component and binds ButterKnife views. It unbinds them when the view is destroyed
 * and records the last user-visible hint.
 */
package com.torvalio.weather.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torvalio.weather.App;
import com.torvalio.weather.di.component.AppComponent;
import com.trello.rxlifecycle.components.support.RxFragment;

public class BaseFragment extends RxFragment {
    protected View view;
    private Unbinder unbinder;
    private boolean userVisible = false;


    protected AppComponent getAppComponent() {
        // Unlike BaseActivity there is no null check, so App.getInstance() must be set before
        // onViewCreated runs.
        return App.getInstance().getComponent();
    }

    protected boolean isUserVisible() {
        return userVisible;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is null if onViewCreated never ran; any exception thrown by unbind is
        // ignored.
        try {
            if (unbinder != null) unbinder.unbind();
        } catch (Exception e) {
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        // Injection precedes binding, and both need the view passed in.
        getAppComponent().inject(this);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stays false until the hint is first delivered, then mirrors the latest value.
        userVisible = isVisibleToUser;
    }

}
