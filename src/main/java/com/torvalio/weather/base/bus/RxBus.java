package com.torvalio.weather.base.bus;

import g.d_2;
import g.t.c_2;
import g.t.e_2;
import g.t.f_2;

/**
 * Process-wide bus; objects posted here reach observers that asked for their type.
 */
public class RxBus {

    /**
     * volatile, so a thread that reads a non-null instance also sees it fully built.
     */
    private static volatile RxBus instance;
    private final f_2 subject;

    private RxBus() {
        subject = new e_2<>(c_2.N());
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
        if (instance == null) {
            synchronized (RxBus.class) {
                bus = instance;
                if (instance == null) {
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
    public <T> d_2<T> observe(Class<T> eventType) {
        return b.f.d.a_2.a(subject.b(eventType));
    }
}
