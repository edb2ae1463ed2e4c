/*
 * Binds WidgetOnlineFragment's swipe-refresh layout, failure layout and recycler by id, and routes
 * clicks on the retry view to the fragment's onClick. The returned unbinder keeps the retry view,
 * so unbind can both null the fragment fields and remove that click listener.
 */
package com.torvalio.weather.view.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class WidgetOnlineFragment$$ViewBinder<T extends WidgetOnlineFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    WidgetOnlineFragmentUnbinder unbinder = createUnbinder(target);
    target.swipeRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.fragment_widget_swipeRefresh, "field 'swipeRefreshLayout'"), R.id.fragment_widget_swipeRefresh, "field 'swipeRefreshLayout'");
    target.view_fail = finder.castView(finder.findRequiredView(source, R.id.view_fail, "field 'view_fail'"), R.id.view_fail, "field 'view_fail'");
    target.mRecycler = finder.castView(finder.findRequiredView(source, R.id.fragment_widget_recycler, "field 'mRecycler'"), R.id.fragment_widget_recycler, "field 'mRecycler'");
    // The retry view is kept on the unbinder because the fragment has no field for it; resetViews
    // uses it to remove the listener.
    unbinder.retryView = finder.findRequiredView(source, R.id.retry_view, "method 'onClick'");
    // The debouncing listener ignores further clicks until a reset posted to the main thread runs,
    // so back-to-back taps reach onClick once.
    unbinder.retryView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected WidgetOnlineFragmentUnbinder<T> createUnbinder(T target) {
    return new WidgetOnlineFragmentUnbinder<>(target);
  }

  protected static class WidgetOnlineFragmentUnbinder<T extends WidgetOnlineFragment> implements Unbinder {
    private T target;

    View retryView;

    protected WidgetOnlineFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      resetViews(target);
      this.target = null;
    }

    protected void resetViews(T target) {
      target.swipeRefreshLayout = null;
      target.view_fail = null;
      target.mRecycler = null;

      // Removing the listener drops the anonymous listener's captured reference to target.
      retryView.setOnClickListener(null);
    }
  }
}
