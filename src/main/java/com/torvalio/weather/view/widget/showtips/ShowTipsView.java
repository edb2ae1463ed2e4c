/*
 * Shows the overlay once the anchor has a size, adding it full-screen to the decor view, then
 * positions it after its own layout. frameAnchor is that second step: it turns the anchor's window
 * position into the hole rectangle in overlay coordinates and places the tip below or above it.
 * onDraw reads the same hole field. Until frameAnchor has run the hole is empty, so the first
 * frames dim the whole window with no frame.
 */
package com.torvalio.weather.view.widget.showtips;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torvalio.weather.R;

/**
 * One-time guide overlay: dims the whole window except a frame around an anchor view and writes a
 * tip under it (or above it when there is no room below). Any tap removes it.
 */
public class ShowTipsView extends FrameLayout {

    /**
     * ARGB value: the top byte 0xB3 (179 of 255) is the alpha, so the window behind stays partly
     * visible through the black.
     */
    private static final int DIM_COLOR = 0xB3000000;
    private static final int FRAME_COLOR = 0xFFFFB300;

    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    private final RectF hole = new RectF();
    private final TextView tipText;

    public ShowTipsView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default, and without this the dim layer and the frame would
        // never be painted.
        setWillNotDraw(false);
        // A clickable overlay consumes every touch, so taps never reach the views underneath while
        // the tip is up.
        setClickable(true);
        dimPaint.setColor(DIM_COLOR);
        dimPaint.setStyle(Paint.Style.FILL);
        framePaint.setColor(FRAME_COLOR);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(dp(2));

        tipText = new TextView(context);
        tipText.setId(R.id.show_tips_text);
        tipText.setTextColor(Color.WHITE);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tipText.setGravity(Gravity.CENTER);
        int padding = (int) dp(16);
        tipText.setPadding(padding, padding, padding, padding);
        // The width fills the overlay; only the vertical position changes later, through topMargin
        // in frameAnchor.
        addView(tipText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(v -> dismiss());
    }

    /**
     * Shows the go-run notification tip over the activity, framing the anchor (the switch row).
     * Nothing happens for a finishing activity or a missing anchor.
     */
    public static void showGoRunTip(Activity activity, View anchor) {
        if (activity == null || activity.isFinishing() || anchor == null) {
            return;
        }
        ShowTipsView tipsView = new ShowTipsView(activity);
        tipsView.setTip(activity.getString(R.string.gorun_notification_tip));
        tipsView.show(activity, anchor);
    }

    public void setTip(CharSequence text) {
        tipText.setText(text);
    }

    /**
     * Adds the overlay to the activity's window once the anchor has a size.
     */
    public void show(Activity activity, View anchor) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        Runnable add = () -> {
            // The add can run later from a posted runnable, so the check is repeated here: a
            // finished activity gets nothing, and a second show call cannot attach the same view
            // twice.
            if (activity.isFinishing() || getParent() != null) {
                return;
            }
            decor.addView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The hole is placed once the overlay itself is laid out, in its own coordinates.
            post(() -> frameAnchor(anchor));
        };
        // A size of 0 by 0 means the anchor has not been laid out yet, so the add waits for the
        // anchor's queue. Either dimension being non-zero counts as laid out.
        if (anchor.getWidth() > 0 || anchor.getHeight() > 0) {
            add.run();
        } else {
            anchor.post(add);
        }
    }

    private void frameAnchor(View anchor) {
        int[] anchorPos = new int[2];
        int[] selfPos = new int[2];
        anchor.getLocationInWindow(anchorPos);
        getLocationInWindow(selfPos);
        float margin = dp(4);
        // Both positions are window coordinates, so subtracting the overlay's own offset gives the
        // hole in the overlay's coordinates. With the anchor at (40, 300), the overlay at (0, 0)
        // and a 4 dp margin of 8 px, the hole starts at (32, 292).
        float left = anchorPos[0] - selfPos[0];
        float top = anchorPos[1] - selfPos[1];
        hole.set(left - margin, top - margin,
                left + anchor.getWidth() + margin, top + anchor.getHeight() + margin);

        LayoutParams params = (LayoutParams) tipText.getLayoutParams();
        // Before its first layout the tip has height 0, so an 80 dp guess is used to decide on
        // placement.
        int textHeight = tipText.getHeight() > 0 ? tipText.getHeight() : (int) dp(80);
        // With an overlay 1000 px high, hole.bottom 900 and text 160 px high, 1060 does not fit.
        // The tip then goes above the hole, at hole.top − 160, clamped to 0.
        if (hole.bottom + textHeight <= getHeight()) {
            params.topMargin = (int) hole.bottom;
        } else {
            params.topMargin = Math.max(0, (int) hole.top - textHeight);
        }
        tipText.setLayoutParams(params);
        // Without this the dim layer keeps the old hole until something else triggers a redraw.
        invalidate();
    }

    public void dismiss() {
        // Nothing happens when the overlay was never attached or is already removed, so repeated
        // taps do no harm.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        dimPath.reset();
        // Under even-odd filling, the area inside the inner rectangle is enclosed twice and is
        // left unpainted, which cuts the hole out of the dim layer.
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (!hole.isEmpty()) {
            dimPath.addRect(hole, Path.Direction.CW);
        }
        canvas.drawPath(dimPath, dimPaint);
        if (!hole.isEmpty()) {
            canvas.drawRect(hole, framePaint);
        }
        // Children such as the tip text are drawn after onDraw, so the text appears over the dim
        // layer, not under it.
        super.onDraw(canvas);
    }
}
