package app.rxutil;

import g.d_2;
import g.l.e.a_2;

import rx.schedulers.Schedulers;

public class SchedulerTransformers {

  /**
   * Each transformer is stateless, so one static instance is shared by every caller and every
   * element type.
   */
  private static final d_2.d_3 computationToMain = new d_2.d_3() {
    @Override public Object call(Object observable) {
      // The cast assumes call only ever receives a d_2; any other argument throws
      // ClassCastException.
      return ((d_2) observable).d(Schedulers.computation()).a(a_2.a());
    }
  };

  private static final d_2.d_3 ioToMain = new d_2.d_3() {
    @Override public Object call(Object observable) {
      return ((d_2) observable).d(Schedulers.io()).a(a_2.a());
    }
  };

  private static final d_2.d_3 newThreadToMain = new d_2.d_3() {
    @Override public Object call(Object observable) {
      return ((d_2) observable).d(Schedulers.newThread()).a(a_2.a());
    }
  };

  private static final d_2.d_3 trampolineToMain = new d_2.d_3() {
    @Override public Object call(Object observable) {
      return ((d_2) observable).d(Schedulers.trampoline()).a(a_2.a());
    }
  };

  /**
   * The raw field is returned as any T, hence the unchecked suppression.
   */
  @SuppressWarnings("unchecked")
  public static <T> d_2.d_3<T, T> computationToMain() {
    return computationToMain;
  }

  @SuppressWarnings("unchecked")
  public static <T> d_2.d_3<T, T> ioToMain() {
    return ioToMain;
  }

  @SuppressWarnings("unchecked")
  public static <T> d_2.d_3<T, T> newThreadToMain() {
    return newThreadToMain;
  }

  @SuppressWarnings("unchecked")
  public static <T> d_2.d_3<T, T> trampolineToMain() {
    return trampolineToMain;
  }

  /**
   * Unlike the transformers above, this applies only a, with no d step.
   */
  private static final d_2.d_3 mainThreadOnly = new d_2.d_3() {
    @Override public Object call(Object observable) {
      return ((d_2) observable).a(a_2.a());
    }
  };

  @SuppressWarnings("unchecked")
  public static <T> d_2.d_3<T, T> mainThreadOnly() {
    return mainThreadOnly;
  }
}
