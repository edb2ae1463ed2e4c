/*
 * Supplies shared RxJava transformers for use with compose. Each one subscribes on a chosen
 * scheduler and delivers emissions on the Android main thread, except the last, which only
 * switches delivery. Every transformer is a single raw-typed static instance, and each generic
 * accessor returns that same object through an unchecked cast, so no allocation happens per call.
 */
package app.rxutil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

public class SchedulerTransformers {

  /**
   * Suits CPU-bound work, which runs on the computation scheduler's bounded pool.
   */
  private static final Observable.Transformer computationToMain = new Observable.Transformer() {
    @Override public Object call(Object observable) {
      // The cast assumes call only ever receives an Observable; any other argument throws
      // ClassCastException.
      return ((Observable) observable).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }
  };

  /**
   * Suits blocking work such as disk or network access, which runs on the I/O scheduler.
   */
  private static final Observable.Transformer ioToMain = new Observable.Transformer() {
    @Override public Object call(Object observable) {
      return ((Observable) observable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
  };

  /**
   * The new-thread scheduler starts a fresh thread for subscription work.
   */
  private static final Observable.Transformer newThreadToMain = new Observable.Transformer() {
    @Override public Object call(Object observable) {
      return ((Observable) observable).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }
  };

  /**
   * Trampoline queues subscription work on the subscribing thread instead of moving it elsewhere.
   */
  private static final Observable.Transformer trampolineToMain = new Observable.Transformer() {
    @Override public Object call(Object observable) {
      return ((Observable) observable).subscribeOn(Schedulers.trampoline()).observeOn(AndroidSchedulers.mainThread());
    }
  };

  /**
   * The unchecked cast holds up because the transformer returns the same observable it was given,
   * only rescheduled.
   */
  @SuppressWarnings("unchecked")
  public static <T> Observable.Transformer<T, T> computationToMain() {
    return computationToMain;
  }

  @SuppressWarnings("unchecked")
  public static <T> Observable.Transformer<T, T> ioToMain() {
    return ioToMain;
  }

  @SuppressWarnings("unchecked")
  public static <T> Observable.Transformer<T, T> newThreadToMain() {
    return newThreadToMain;
  }

  @SuppressWarnings("unchecked")
  public static <T> Observable.Transformer<T, T> trampolineToMain() {
    return trampolineToMain;
  }

  /**
   * Unlike the transformers above, this applies only observeOn, with no subscribeOn step.
   */
  private static final Observable.Transformer mainThreadOnly = new Observable.Transformer() {
    @Override public Object call(Object observable) {
      // Upstream work stays on whatever thread subscribes.
      return ((Observable) observable).observeOn(AndroidSchedulers.mainThread());
    }
  };

  @SuppressWarnings("unchecked")
  public static <T> Observable.Transformer<T, T> mainThreadOnly() {
    return mainThreadOnly;
  }
}
