/*
 * Base for weather list rows. The constructor binds the subclass's annotated view fields to the
 * row's views and keeps the row view as a container. The visibility methods switch every direct
 * child of that container together and record the result in a flag. A separate attached flag is
 * set from outside through setAttached, which calls the onAttached or onDeatched hook that
 * subclasses may override.
 */
package com.torvalio.weather.view.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class AbsWeatherItemHolder extends RecyclerView.ViewHolder {
    protected ViewGroup container;
    private Unbinder unbinder;
    private boolean isAttached = false;
    private boolean isVisible = true;

    public AbsWeatherItemHolder(View itemView) {
        super(itemView);
        // Binding runs inside the base constructor, before a subclass's own field initializers
        // run, so a bound subclass field must have no initializer or it would be reset after
        // binding.
        unbinder = ButterKnife.bind(this, itemView);
        // The row view must be a ViewGroup; any other view makes this cast throw, and the holder
        // can't be built.
        container = (ViewGroup) itemView;
    }

    @CallSuper
    public void onDestory() {
    }

    /**
     * GONE takes the children out of layout so they use no space, unlike invisibleViews, which
     * keeps it.
     */
    public void hindViews() {
        try {
            isVisible = false;
            if (container.getChildCount() > 0) {
                for (int i = 0; i < container.getChildCount(); i++)
                    container.getChildAt(i).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void invisibleViews() {
        try {
            isVisible = false;
            if (container.getChildCount() > 0) {
                for (int i = 0; i < container.getChildCount(); i++)
                    container.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {

        }
    }

    public boolean isAttached() {
        return isAttached;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Each call runs one hook, even when the flag doesn't change.
     */
    public void setAttached(boolean attached) {
        isAttached = attached;
        if (isAttached) {
            this.onAttached();
        } else {
            this.onDeatched();
        }
    }

    protected void onDeatched() {

    }

    protected void onAttached() {

    }

    public void unActive() {
    }

    public void active() {
    }

    public void showViews() {
        try {
            isVisible = true;
            if (container != null && container.getChildCount() > 0) {
                for (int i = 0; i < container.getChildCount(); i++)
                    container.getChildAt(i).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

}
