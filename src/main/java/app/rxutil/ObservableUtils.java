package app.rxutil;

import rx.Observable;

public class ObservableUtils {

    /**
     * Returns {@code Observable.empty()} for a {@code null} observable,
     * otherwise {@code observable.onErrorResumeNext(Observable.empty())}.
     */
    public static <T> Observable<T> orEmpty(Observable<T> observable) {
        // A null observable is never dereferenced; it yields Observable.empty() directly.
        return observable == null ? Observable.empty() : observable.onErrorResumeNext(Observable.<T>empty());
    }

}
