/*
 * Binds and releases the two view fields of WeatherSimpleNewsHolder, recycler_view and tv_more,
 * through ButterKnife. The required lookups make bind fail if either id is missing from the
 * layout. The returned Unbinder nulls both fields once and throws on a second unbind.
 */
package com.torvalio.weather.view.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class WeatherSimpleNewsHolder$$ViewBinder<T extends WeatherSimpleNewsHolder> implements ViewBinder<T> {

    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        Unbinder unbinder = createUnbinder(target);
        
        target.recycler_view = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'"), R.id.recycler_view, "field 'recycler_view'");
        target.tv_more = finder.castView(finder.findRequiredView(source, R.id.tv_more, "field 'tv_more'"), R.id.tv_more, "field 'tv_more'");                         
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends WeatherSimpleNewsHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * The null check on target turns a repeated unbind into an IllegalStateException, and
         * clearing target afterwards arms that check.
         */
        @Override public final void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            unbind(target);

            this.target = null;
        }

        /**
         * Overridable hook; each field set in bind needs a matching null here.
         */
        protected void unbind(T target) {
            target.recycler_view = null;
            target.tv_more = null;                    
        }
    }
}
