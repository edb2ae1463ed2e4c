package app.rxutil;

import g.d_2;

public class ObservableUtils {

    /**
     * Returns {@code d_2.G()} for a {@code null} observable,
     * otherwise {@code observable.f(d_2.G())}.
     */
    public static <T> d_2<T> orEmpty(d_2<T> observable) {
        // A null observable is never dereferenced; it yields d_2.G() directly.
        return observable == null ? d_2.G() : observable.f(d_2.G());
    }

}
