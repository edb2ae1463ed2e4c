package com.torvalio.weather.presenter;

import android.content.Context;

import androidx.annotation.h0;

import com.torvalio.weather.App;
import com.torvalio.weather.view.BaseView;

import g.k;
import g.u.b_2;

/**
 * Base for presenters. It holds the attached view and collects subscriptions, so detachView can
 * cancel them together.
 */
public abstract class BasePresenter<T extends BaseView> {
    protected T view;
    private final b_2 subscriptions = new b_2();

    /**
     * Set the view to attach the presenter
     *
     * @param view BaseView
     */
    public void attachView(@h0 T view) {
        // The view is assigned before the hook, so onViewAttached overrides can use view and
        // getContext.
        this.view = view;
        onViewAttached();
    }

    protected Context getContext() {
        // When no view is attached, this returns the App instance rather than an Activity.
        return view != null ? view.getContext2() : App.getInstance();
    }

    public boolean isViewAttached() {
        return view != null;
    }

    /**
     * Unsubscribes all subscriptions and releases the view.
     */
    public void detachView() {
        subscriptions.unsubscribe();
        view = null;
    }

    public void onDestroy() {

    }

    public void onResume() {

    }

    protected void addSubscription(final k s) {
        subscriptions.a(s);
    }

    protected void onViewAttached() {

    }
}
