/*
 * General holder that looks up child views by id once and caches them. It offers chained setters,
 * each of which casts the cached view to the widget type it needs and sets one property. Every
 * setter goes through getView, so the first call for an id pays for findViewById and later calls
 * read from the SparseArray.
 */
package com.torvalio.weather.view.adapter.holder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public View convertView;
    /**
     * Keyed by view id. A lookup that finds nothing stores null, so the next call for that id
     * searches again.
     */
    private final SparseArray<View> views;

    public BaseViewHolder(View convertView) {
        super(convertView);
        this.views = new SparseArray();
        this.convertView = convertView;
    }

    public View getConvertView() {
        return this.convertView;
    }

    public <T extends View> T getView(int viewId) {
        View view = (View) this.views.get(viewId);
        if (view == null) {
            view = this.convertView.findViewById(viewId);
            this.views.put(viewId, view);
        }

        // Unchecked cast: T is only inferred at the call site, so a view of the wrong type shows
        // up as a ClassCastException where the result is assigned.
        return (T) view;
    }

    public BaseViewHolder linkify(int viewId) {
        // 15 is the Linkify mask that combines web addresses, email addresses, phone numbers and
        // map addresses.
        Linkify.addLinks((TextView) this.getView(viewId), 15);
        return this;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        ((TextView) this.getView(viewId)).setText(value);
        return this;
    }

    /**
     * This overload treats the int as a string resource id; to display a number, pass it through
     * the CharSequence overload.
     */
    public BaseViewHolder setText(int viewId, int strId) {
        ((TextView) this.getView(viewId)).setText(strId);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ((ImageView) this.getView(viewId)).setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ((ImageView) this.getView(viewId)).setImageBitmap(bitmap);
        return this;
    }

    public BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) this.getView(viewId)).setImageDrawable(drawable);
        return this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        View view = this.getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public BaseViewHolder setBackground(int viewId, int backgroundRes) {
        View view = this.getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        ((TextView) this.getView(viewId)).setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = this.getView(viewId);
        // false uses GONE, so a hidden view gives up its space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = this.getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = this.getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    public BaseViewHolder setProgress(int viewId, int progress) {
        ((ProgressBar) this.getView(viewId)).setProgress(progress);
        return this;
    }

    public BaseViewHolder setProgress(int viewId, int progress, int max) {
        ProgressBar view = (ProgressBar) this.getView(viewId);
        // Max is set first so the progress isn't clamped to the old max: with max 100, setting
        // progress 150 before max 200 would leave it at 100.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public BaseViewHolder setRating(int viewId, float rating) {
        ((RatingBar) this.getView(viewId)).setRating(rating);
        return this;
    }

    public BaseViewHolder setRating(int viewId, float rating, int max) {
        RatingBar view = (RatingBar) this.getView(viewId);
        // Same order here, since the rating is turned into progress using the current max.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }
}
