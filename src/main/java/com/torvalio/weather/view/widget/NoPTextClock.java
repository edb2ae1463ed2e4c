/*
 * TextClock whose detach step catches and logs any exception thrown by the framework's own detach,
 * so removing it from a window does not propagate that exception.
 */
package com.torvalio.weather.view.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextClock;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1) public class NoPTextClock extends TextClock {
  public NoPTextClock(Context context) {
    super(context);
  }

  public NoPTextClock(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NoPTextClock(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * This constructor needs API 21, so it carries its own annotation; the class as a whole needs
   * API 17 for TextClock.
   */
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public NoPTextClock(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override protected void onDetachedFromWindow() {
    try {
      super.onDetachedFromWindow();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
