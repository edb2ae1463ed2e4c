// Stand-in for RxBinding's recyclerview-v7 RxRecyclerView (0.4.0 is built on the old support
// library, so it doesn't fit AndroidX): scroll events of an AndroidX RecyclerView as an
// Observable.
package com.jakewharton.rxbinding.support.v7.widget;

import androidx.recyclerview.widget.RecyclerView;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public final class RxRecyclerView {

    private RxRecyclerView() {
    }

    /**
     * Emits an event for each scroll of the view. Unsubscribing removes the listener. Subscribe
     * on the main thread.
     */
    public static Observable<RecyclerViewScrollEvent> scrollEvents(final RecyclerView view) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<RecyclerViewScrollEvent>() {
            @Override
            public void call(final Subscriber<? super RecyclerViewScrollEvent> subscriber) {
                MainThreadSubscription.verifyMainThread();
                final RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(new RecyclerViewScrollEvent(recyclerView, dx, dy));
                        }
                    }
                };
                view.addOnScrollListener(listener);
                subscriber.add(new MainThreadSubscription() {
                    @Override
                    protected void onUnsubscribe() {
                        view.removeOnScrollListener(listener);
                    }
                });
            }
        });
    }
}
