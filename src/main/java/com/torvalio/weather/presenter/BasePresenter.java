/*
 * Keeps a presenter's attached view and gathers its Rx subscriptions in one CompositeSubscription.
 * attachView stores the view before calling the onViewAttached hook. detachView unsubscribes
 * everything and clears the view. Subclasses register work through addSubscription.
 */
package com.torvalio.weather.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.torvalio.weather.App;
import com.torvalio.weather.view.BaseView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<T extends BaseView> {
    protected T view;
    /**
     * Once unsubscribed in detachView, this composite unsubscribes anything added later at once,
     * so work started after a detach never runs.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Set the view to attach the presenter
     *
     * @param view BaseView
     */
    public void attachView(@NonNull T view) {
        this.view = view;
        onViewAttached();
    }

    protected Context getContext() {
        // Falls back to the application instance, so a Context is returned even after detachView.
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

    protected void addSubscription(final Subscription s) {
        subscriptions.add(s);
    }

    protected void onViewAttached() {

    }
}
