/*
 * Binds and releases the thirteen view fields of WeatherNewsVideoHolder for ButterKnife. bind
 * looks up each view by its R.id in the source and casts the ImageView and TextView fields to
 * their declared types. It returns an Unbinder that holds the holder, and unbind on that Unbinder
 * nulls the same thirteen fields and refuses a second call.
 */
package com.torvalio.weather.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class WeatherNewsVideoHolder$$ViewBinder<T extends WeatherNewsVideoHolder> implements ViewBinder<T> {

    /**
     * Every lookup goes through findRequiredView, so a layout missing any of these ids makes bind
     * throw rather than leave a null field. The quoted field name is what appears in that error
     * message.
     */
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        Unbinder unbinder = createUnbinder(target);

        target.tv_more = finder.castView(finder.findRequiredView(source, R.id.tv_more, "field 'tv_more'"), R.id.tv_more, "field 'tv_more'");
        // The three item_ containers are plain View fields, so they skip castView; the holder only
        // sets click listeners and visibility on them.
        target.item_big_video = finder.findRequiredView(source, R.id.item_big_video, "field 'item_big_video'");
        target.item_video1 = finder.findRequiredView(source, R.id.item_video1, "field 'item_video1'");
        target.item_video2 = finder.findRequiredView(source,R.id.item_video2, "field 'item_video2'");
        target.iv_big_thumbnail = finder.castView(finder.findRequiredView(source,R.id.iv_big_thumbnail,"field 'iv_big_thumbnail'"),R.id.iv_big_thumbnail,"field 'iv_big_thumbnail'");
        target.iv_small_thumbnail1 = finder.castView(finder.findRequiredView(source,R.id.iv_small_thumbnail1,"field 'iv_small_thumbnail1'"),R.id.iv_small_thumbnail1, "field 'iv_small_thumbnail1'");
        target.iv_small_thumbnail2 = finder.castView(finder.findRequiredView(source,R.id.iv_small_thumbnail2,"field 'iv_small_thumbnail2'"),R.id.iv_small_thumbnail2, "field 'iv_small_thumbnail2'");   
        target.tv_big_title = finder.castView(finder.findRequiredView(source,R.id.tv_big_title, "field 'tv_big_title'"), R.id.tv_big_title,"field 'tv_big_title'");
        target.tv_small_title1 = finder.castView(finder.findRequiredView(source,R.id.tv_small_title1, "field 'tv_small_title1'"), R.id.tv_small_title1,"field 'tv_small_title1'");      
        target.tv_small_title2 = finder.castView(finder.findRequiredView(source,R.id.tv_small_title2, "field 'tv_small_title2'"), R.id.tv_small_title2,"field 'tv_small_title2'");   
        target.tv_big_time = finder.castView(finder.findRequiredView(source,R.id.tv_big_time, "field 'tv_big_time'"), R.id.tv_big_time,"field 'tv_big_time'");
        target.tv_small_time1 = finder.castView(finder.findRequiredView(source,R.id.tv_small_time1, "field 'tv_small_time1'"), R.id.tv_small_time1,"field 'tv_small_time1'");      
        target.tv_small_time2 = finder.castView(finder.findRequiredView(source,R.id.tv_small_time2, "field 'tv_small_time2'"), R.id.tv_small_time2,"field 'tv_small_time2'");                          
        return unbinder;
    }

    /**
     * Protected factory, so a subclass binder can return its own InnerUnbinder subclass that also
     * clears extra fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the bound holder until unbind runs; the field doubles as the "already unbound" marker.
     */
    protected static class InnerUnbinder<T extends WeatherNewsVideoHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Final, so subclasses override unbind(T) instead. The null check makes a second call
         * throw IllegalStateException, and that only works because target is cleared after the
         * fields are released.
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
         * Must null every field that bind set, so the holder drops its view references; any field
         * added to bind needs a matching line here.
         */
        protected void unbind(T target) {
            target.tv_more = null;
            target.item_big_video = null;
            target.item_video1 = null;
            target.item_video2 = null;
            target.iv_big_thumbnail = null;
            target.iv_small_thumbnail1 = null;
            target.iv_small_thumbnail2 = null;
            target.tv_big_title = null;
            target.tv_small_title1 = null;
            target.tv_small_title2 = null;
            target.tv_big_time = null;
            target.tv_small_time1 = null;
            target.tv_small_time2 = null;                       
        }
    }
}
