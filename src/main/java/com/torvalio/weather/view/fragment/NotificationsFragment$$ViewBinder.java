/*
 * Connects a NotificationsFragment to its inflated layout by looking up the failure view, the
 * recycler and the swipe-refresh layout by id and storing them in the fragment's fields. No
 * listeners are attached here, so the returned unbinder only has to null those three fields, and
 * it can be used once.
 */
package com.torvalio.weather.view.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class NotificationsFragment$$ViewBinder<T extends NotificationsFragment> implements ViewBinder<T> {
  protected static class NotificationsViewBinderUnbinder<T extends NotificationsFragment> implements Unbinder {
    private T target;

    protected NotificationsViewBinderUnbinder(T target) {
      this.target = target;
    }

    protected void clearFields(T target) {
      target.view_fail = null;
      target.mRecycler = null;
      target.swipeRefreshLayout = null;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first clear, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }
  }

  protected NotificationsFragment$$ViewBinder.NotificationsViewBinderUnbinder<T> createUnbinder(T target) {
    return new NotificationsFragment$$ViewBinder.NotificationsViewBinderUnbinder<>(target);
  }

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    NotificationsFragment$$ViewBinder.NotificationsViewBinderUnbinder<T> unbinder = createUnbinder(target);
    // These are required lookups: a missing id or wrong view type fails during bind, and the
    // string names the field in that error.
    target.view_fail = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.view_fail, "field 'view_fail'"), R.id.view_fail, "field 'view_fail'");
    target.mRecycler = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.fragment_widget_recycler, "field 'mRecycler'"), R.id.fragment_widget_recycler, "field 'mRecycler'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(finder.findRequiredView(source, R.id.fragment_widget_swipeRefresh, "field 'swipeRefreshLayout'"), R.id.fragment_widget_swipeRefresh, "field 'swipeRefreshLayout'");
    return unbinder;
  }
}
