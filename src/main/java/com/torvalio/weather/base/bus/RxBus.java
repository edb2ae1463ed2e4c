package com.torvalio.weather.base.bus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Process-wide bus; objects posted here reach observers that asked for their type.
 */
public class RxBus {

    /**
     * volatile, so a thread that reads a non-null instance also sees it fully built.
     */
    private static volatile RxBus instance;
    private final Subject subject;

    private RxBus() {
        subject = new SerializedSubject<>(PublishSubject.create());
    }

    /**
     * single pattern
     *
     * @return / RxBus instance
     */
    public static RxBus getInstance() {
        // The field is checked outside the lock and again inside it, so concurrent first calls
        // still create only one RxBus.
        RxBus bus = instance;
        if (bus == null) {
            synchronized (RxBus.class) {
                bus = instance;
                if (bus == null) {
                    bus = new RxBus();
                    instance = bus;
                }
            }
        }
        return bus;
    }

    /**
     * post action
     *
     * @param object / action
     */
    public void post(Object object) {
        subject.onNext(object);
    }

    /**
     * observe action
     *
     * @param eventType / action
     * @return / stream of posted objects of the given type
     */
    public <T> Observable<T> observe(Class<T> eventType) {
        return app.rxutil.ObservableUtils.orEmpty(subject.ofType(eventType));
    }
}
