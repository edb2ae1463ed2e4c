/*
 * A vertical A-to-Z index bar: each of the 26 letters gets an equal slice of the view's height,
 * and touching or dragging reports the letter under the finger. onTouchEvent maps the touch y to a
 * letter index and calls the OnSlidingListener only when that index changes. It also mirrors the
 * letter in an optional hint TextView, which lifting or cancelling hides again. The touching flag
 * it shares with onDraw paints a translucent backdrop while a finger is down.
 */
package com.torvalio.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class MyLetterView extends View {

    // 触摸事件
    private OnSlidingListener slidingListener;
    // 将26个字母放在一个字符串数组里面
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private Paint paint;
    private boolean touching = false;
    /**
     * Index of the letter last reported to the listener; -1 means none, so the first in-range
     * touch reports its letter.
     */
    private int lastIndex = -1;
    private TextView hintView;

    public MyLetterView(Context context) {
        super(context);
        initPaint();
    }

    public MyLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(com.torvalio.weather.base.utils.CommonUtils2.dpToPx(getContext(), 12f));
        paint.setFakeBoldText(true);
        paint.setColor(Color.parseColor("#40a8fa"));
    }

    public MyLetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touching) {
            // Translucent black backdrop shown while touching is true; onTouchEvent sets the flag
            // and calls invalidate so this branch runs.
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        // getHeight() / letters.length is integer division before widening to float, so the slice
        // height is truncated; e.g. a height of 530 gives 20 per letter, leaving 10px unused at
        // the bottom.
        float eachHeight = getHeight() / letters.length;
        int x = getWidth();
        for (int i = 0; i < letters.length; i++) {
            String item = letters[i];
            // x / 2 is also integer division; the letter is centred by subtracting half its
            // measured width.
            float x_ = x / 2 - paint.measureText(item) / 2;
            // The baseline sits at the bottom of slice i, so letter 0 is drawn within
            // 0..eachHeight.
            float y_ = eachHeight * i + eachHeight;
            canvas.drawText(item, x_, y_, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        // Here eachHeight holds the whole view height, so index = y / height * 26; e.g. y 300 in a
        // 520px view gives 15, which is letter P.
        int eachHeight = getHeight();
        // 计算滑动到哪个字母
        int index = (int) ((y / eachHeight) * letters.length);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                touching = true;
                // Without a listener nothing is reported or redrawn, and a move inside the same
                // letter's slice is ignored. An out-of-range index, from a touch above or below
                // the view, skips the report and leaves lastIndex unchanged, but still redraws.
                if (lastIndex != index && slidingListener != null) {
                    if (index >= 0 && index < letters.length) {
                        slidingListener.onLetterSelected(letters[index]);
                        lastIndex = index;

                        if (hintView != null) {
                            hintView.setVisibility(VISIBLE);
                            hintView.setText(letters[index]);
                        }
                    }
                    invalidate();
                }
                break;
            }
            // Handled the same way as ACTION_DOWN, so dragging across slices reports each new
            // letter once.
            case MotionEvent.ACTION_MOVE: {
                touching = true;
                if (lastIndex != index && slidingListener != null) {
                    if (index >= 0 && index < letters.length) {
                        slidingListener.onLetterSelected(letters[index]);
                        lastIndex = index;

                        if (hintView != null) {
                            hintView.setVisibility(VISIBLE);
                            hintView.setText(letters[index]);
                        }
                    }
                    invalidate();
                }
                break;
            }
            // ACTION_UP and ACTION_CANCEL clear the touch state and hide the hint. Resetting lastIndex makes
            // the next touch report even the same letter.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                touching = false;
                lastIndex = -1;

                if (hintView != null) {
                    hintView.setVisibility(GONE);
                }

                invalidate();
                break;
            }
        }
        // Returning true for every action keeps the rest of the gesture coming to this view after
        // ACTION_DOWN.
        return true;
    }

    public void setOnSlidingListener(OnSlidingListener slidingListener) {
        this.slidingListener = slidingListener;
    }

    // 设置文本
    public void setTextView(TextView textView) {
        this.hintView = textView;
    }

    // 定义触摸事件的接口
    public interface OnSlidingListener {
        void onLetterSelected(String letter);
    }
}
