package c.k;

import c.e_2;

/**
 * Utility methods for working with members injectors.
 */
public final class i {

    /**
     * Private constructor prevents instantiation of this static utility.
     */
    private i() {
    }

    /**
     * Injects {@code instance} using {@code injector} and returns the instance.
     */
    public static <T> T a(e_2<T> injector, T instance) {
        // The same instance is returned so injection can be chained into an expression.
        injector.injectMembers(instance);
        return instance;
    }

    /**
     * Returns a shared injector whose injectMembers only passes the instance to {@code j.a}.
     */
    @SuppressWarnings("unchecked")
    public static <T> e_2<T> a() {
        // A single enum constant serves every T because injectMembers accepts any Object.
        return (e_2<T>) a_2.INSTANCE;
    }

    /**
     * Returns {@code injector}, passed through {@code j.a}, as an injector of {@code T}.
     */
    public static <T> e_2<T> a(e_2<? super T> injector) {
        // Unchecked cast of the result from j.a to an injector of T.
        return (e_2<T>) j.a(injector);
    }

    private enum a_2 implements e_2<Object> {
        INSTANCE;

        @Override
        public void injectMembers(Object instance) {
            j.a(instance);
        }
    }
}
