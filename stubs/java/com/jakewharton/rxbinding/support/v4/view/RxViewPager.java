// Stand-in for RxBinding's support-v4 RxViewPager (0.4.0 is built on the old support library, so
// it doesn't fit AndroidX): page selections of an AndroidX ViewPager as an Observable.
package com.jakewharton.rxbinding.support.v4.view;

import androidx.viewpager.widget.ViewPager;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public final class RxViewPager {

    private RxViewPager() {
    }

    /**
     * Emits the current item at once, then each newly selected page. Unsubscribing removes the
     * listener. Subscribe on the main thread.
     */
    public static Observable<Integer> pageSelections(final ViewPager view) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                MainThreadSubscription.verifyMainThread();
                final ViewPager.OnPageChangeListener listener =
                        new ViewPager.SimpleOnPageChangeListener() {
                            @Override
                            public void onPageSelected(int position) {
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(position);
                                }
                            }
                        };
                view.addOnPageChangeListener(listener);
                subscriber.add(new MainThreadSubscription() {
                    @Override
                    protected void onUnsubscribe() {
                        view.removeOnPageChangeListener(listener);
                    }
                });
                subscriber.onNext(view.getCurrentItem());
            }
        });
    }
}
