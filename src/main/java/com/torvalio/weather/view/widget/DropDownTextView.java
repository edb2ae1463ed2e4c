/*
 * TextView that shows at most two lines until expanded. A one-shot pre-draw listener records the
 * line count before the first draw. setExpandable raises the limit from that count, or restores
 * the limit of two.
 */
package com.torvalio.weather.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class DropDownTextView extends TextView {

    private final int MAX = 2;

    private DropDownTextView mPhilTextView;
    private int lines;
    private boolean expandableStatus = false;

    public DropDownTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
        mPhilTextView = this;
        init();
    }

    private void init() {

        ViewTreeObserver vto = this.getViewTreeObserver();
        vto.addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {

                        //调用结束后立即删除该监听器
                        mPhilTextView.getViewTreeObserver().removeOnPreDrawListener(this);
                        lines = getLineCount();
                        //如果你需要继续绘制，那就返回true，如果要取消此次绘制，那就返回false
                        return true;
                    }
                });

        setMaxLines(MAX);
    }

    public boolean getExpandableStatus() {
        return expandableStatus;
    }

    public void setExpandable(boolean status) {
        if (status) {
            // The limit becomes the recorded count plus one, so 5 lines gives 6. Before the first
            // pre-draw, lines is still 0, giving a limit of 1.
            setMaxLines(lines + 1);
        } else {
            setMaxLines(MAX);
        }
        this.expandableStatus = status;
    }
}
