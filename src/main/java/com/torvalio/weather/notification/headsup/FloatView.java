/*
 * Floating heads-up panel that shows a HeadsUp's custom view, slides it in from the top, and
 * removes itself from the WindowManager after a timer, a back key release or a horizontal swipe.
 * setNotification is the entry point: it restarts the dismiss timer, swaps the content of
 * rootLayout, and may replace the listener with the custom view. onTouchEvent locks each gesture
 * to a direction and drags horizontally through setSwipeOffset. On release it snaps back or
 * animates off screen, based on the offset plus fling velocity. The dismiss subscription, velocity
 * tracker and animators are shared between these paths and released on detach.
 */
package com.torvalio.weather.notification.headsup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.torvalio.weather.R;
import com.torvalio.weather.base.utils.LayoutUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

@SuppressLint("ViewConstructor")
public class FloatView extends LinearLayout {
    public int screenWidth;
    private float halfScreenWidth;

    public int dismissState;
    private FloatViewListener listener;
    private HeadsUp headsUp;
    private float rawX = 0, rawY = 0;
    private float downX = 0, downY = 0;
    private boolean touchEnabled = true;

    // 滑动相关
    private int currentOffset;
    /**
     * Obtained lazily on the first touch event and dropped by resetTracking; it records every
     * event of a gesture so ACTION_UP can read the X velocity.
     */
    private VelocityTracker velocityTracker;
    private int maxFlingVelocity;
    private int pointerId;
    private SwipeDirection swipeDirection = SwipeDirection.NONE;

    /**
     * Static, so one LayoutParams instance is shared by every FloatView.
     */
    public static WindowManager.LayoutParams sharedLayoutParams = new WindowManager.LayoutParams();
    private Animator translationAnimator;

    /**
     * The pending auto-dismiss timer; it is unsubscribed when a new notification is set, on an
     * upward swipe, and on detach.
     */
    private Subscription dismissSubscription;

    /**
     * 滑动方向
     * <ul>
     * <li>HORIZONTAL: 横向</li>
     * <li>VERTICAL: 竖直</li>
     * <li>NONE: 未知</li>
     * </ul>
     */
    enum SwipeDirection {
        VERTICAL, HORIZONTAL, NONE
    }

    public LinearLayout rootLayout;

    public FloatView(Context context) {
        super(context);
        // Fullscreen handling from LayoutUtils is re-applied whenever system UI visibility
        // changes, as it also is on attach and on regaining window focus.
        getRootView().setOnSystemUiVisibilityChangeListener(
                new OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(final int vis) {
                        LayoutUtils.applyFullScreen(FloatView.this);
                    }
                });

        setLayerType(View.LAYER_TYPE_HARDWARE, null);//硬件加速

        inflate(getContext(), R.layout.ly_floatnotification, this);
        rootLayout = (LinearLayout) findViewById(R.id.rootView);
        // Setting a click listener makes the view clickable, so the super.onTouchEvent call at the
        // end of onTouchEvent can deliver taps to the current listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Half the screen width is both the release threshold for dismissing a swipe and the
        // distance at which the panel becomes fully transparent.
        halfScreenWidth = screenWidth / 2.0f;

        dismissState = 0;
    }

    /**
     * 进入动画试图
     */
    private void animateIn() {
        if (translationAnimator != null) translationAnimator.cancel();
        // Slides rootLayout down from one full view height above its place. Before the first
        // layout getHeight() can be 0, which is why setNotification calls this again once layout
        // has happened.
        translationAnimator = ObjectAnimator.ofFloat(rootLayout, "translationY", new float[]{-getHeight(), 0});
        translationAnimator.setDuration(300);
        translationAnimator.start();
    }

    /**
     * 关闭定时器
     */
    public void cancelDismissTimer() {
        if (dismissSubscription != null && !dismissSubscription.isUnsubscribed()) {
            dismissSubscription.unsubscribe();
        }
    }

    /**
     * 移除悬浮窗
     */
    public void removeFromWindow() {
        try {
            WindowManager activityManager = (WindowManager) getContext().getSystemService(
                    Context.WINDOW_SERVICE);
            // WindowManager.removeView throws if the view is not attached, for example when it was
            // already removed; the exception is only printed.
            activityManager.removeView(FloatView.this);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * button back关闭悬浮窗
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Acts on the key release only, and returns true so the back key goes no further once the
        // panel is removed.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK
                && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            removeFromWindow();
            return true;
        } else {
            return super.dispatchKeyEvent(keyEvent);
        }
    }

    /**
     * 不可触摸关闭
     */
    public void disableTouch() {
        touchEnabled = false;
    }

    public HeadsUp getHeadsUp() {
        return this.headsUp;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            LayoutUtils.applyFullScreen(this);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the listener and cancelling the animator and timer keeps a late timer tick from
        // calling onDismiss or animateOut on a view that is no longer in the window.
        super.onDetachedFromWindow();
        //头部item销毁
        this.listener = null;
        if (this.translationAnimator != null) {
            this.translationAnimator.cancel();
        }
        if (this.dismissSubscription != null && !this.dismissSubscription.isUnsubscribed()) {
            this.dismissSubscription.unsubscribe();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // With touch disabled only the default handling runs, so taps still reach the click
        // listener but nothing can be swiped.
        if (!touchEnabled) return super.onTouchEvent(motionEvent);

        try {
            rawX = motionEvent.getRawX();
            rawY = motionEvent.getRawY();
            trackVelocity(motionEvent);
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = motionEvent.getRawX();
                    downY = motionEvent.getRawY();
                    pointerId = motionEvent.getPointerId(0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A gesture becomes HORIZONTAL once it has moved more than 20 px sideways, or
                    // VERTICAL once it has moved more than 20 px upward. Sideways is tested first,
                    // and downward motion never picks a direction.
                    switch (swipeDirection) {
                        case NONE:
                            if (Math.abs(rawX - downX) > 20) {
                                swipeDirection = SwipeDirection.HORIZONTAL;
                            } else if (downY - rawY > 20) {
                                swipeDirection = SwipeDirection.VERTICAL;
                            }
                            break;
                        case HORIZONTAL:
                            int offset = (int) (rawX - downX);
                            setSwipeOffset(offset);
                            break;
                        case VERTICAL:
                            // An upward swipe stops the auto-dismiss timer and drops the velocity
                            // tracker; the next event, including ACTION_UP, starts a new tracker
                            // through trackVelocity.
                            if (downY - rawY > 20) {
                                resetTracking();
                            }
                            break;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getXVelocity(pointerId);
                    // Projects the release point by adding the X speed in the direction of the
                    // drag; a currentOffset of 0 counts as leftward. Example with halfScreenWidth
                    // 540: offset 200 and velocity 400 give 600, past 540, so the panel flies
                    // right. Offset 100 and velocity 100 give 200, so it snaps back.
                    float offset = currentOffset > 0 ? currentOffset
                            + Math.abs(velocity) : currentOffset - Math.abs(velocity);
                    // Alpha comes from the drag offset alone, not the projected one, so the
                    // animation starts from the transparency already on screen.
                    float alpha = 1 - Math.abs(currentOffset) / halfScreenWidth;
                    // The negated test turns NaN into 0 as well as negative values.
                    if (!(alpha >= 0)) alpha = 0;

                    if (offset <= -halfScreenWidth) {
                        //向左移动关闭
                        // Out of bounds, animate off screen
                        float finalX = -(halfScreenWidth + 10);
                        animateSwipe(currentOffset, finalX, alpha, 0);
                    } else if (offset <= halfScreenWidth) {
                        //复原
                        // Back to original position
                        animateSwipe(currentOffset, 0, alpha, 1);
                    } else {
                        //向右移动关闭
                        // Out of bounds, animate off screen
                        float finalX = halfScreenWidth + 10;
                        animateSwipe(currentOffset, finalX, alpha, 0);
                    }

                    currentOffset = 0;
                    swipeDirection = SwipeDirection.NONE;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // super.onTouchEvent runs for every event, including after a caught exception, so the
        // framework's click handling still sees the whole gesture.
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            try {
                LayoutUtils.applyFullScreen(this);
            } catch (Exception exception) {
            }
        }
    }

    public void setListener(FloatViewListener listener) {
        this.listener = listener;
    }

    /**
     * 设置提示信息
     */
    public void setNotification(final HeadsUp headsUp) {
        this.headsUp = headsUp;//设置notification

        cancelDismissTimer();
        // The timer fires once after headsUp.getDuration() milliseconds on the main thread,
        // notifying the listener before sliding the panel out.
        this.dismissSubscription = Observable.timer(headsUp.getDuration(), TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(
                tick -> {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                    animateOut();//移除view
                });

        // Old content is removed first, so only the new custom view is shown; a null custom view
        // leaves rootLayout empty.
        this.rootLayout.removeAllViews();

        View customView = headsUp.getCustomView();
        if (customView != null) {
            this.rootLayout.addView(customView);
            if (customView instanceof FloatViewListener) {
                // A custom view that implements FloatViewListener replaces any listener set
                // through setListener, and onAttach gives it this panel.
                this.listener = (FloatViewListener) customView;

                if (this.listener != null) {
                    this.listener.onAttach(this);
                }
            }
        }

        animateIn();
        // The one-shot layout listener removes itself first, then restarts the slide-in with the
        // measured height; animateIn cancels the earlier animator.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        animateIn();
                    }
                });
    }

    public void setSwipeOffset(int offset) {
        // Alpha falls linearly with distance: with halfScreenWidth 540, an offset of 270 gives
        // 0.5, and 540 or more gives 0.
        float alpha = 1 - Math.abs(offset) / halfScreenWidth;
        if (!(alpha >= 0)) alpha = 0;
        rootLayout.setTranslationX(offset);
        rootLayout.setAlpha(alpha);
        currentOffset = offset;
    }

    /**
     * 对速率进行追踪
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * 重置追踪器
     */
    protected void resetTracking() {
        // Besides dropping the tracker this also stops the dismiss timer, so after an upward swipe
        // the timer no longer removes the panel.
        if (dismissSubscription != null && !dismissSubscription.isUnsubscribed()) {
            dismissSubscription.unsubscribe();
        }
        if (velocityTracker != null) {
            try {
                velocityTracker.clear();
                velocityTracker.recycle();
            } catch (IllegalStateException e) {
            }
            velocityTracker = null;
        }
    }

    public void animateSwipe(float startX, float endX, float startAlpha, float endAlpha) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rootLayout, "alpha", startAlpha, endAlpha);
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(rootLayout, "translationX", startX,
                endX);
        AnimatorSet in = new AnimatorSet();
        in.playTogether(alphaAnimator, translateAnimator);
        in.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // An end alpha of 0 marks a dismissal. A snap back, with end alpha 1, keeps both
                // the view and the tracker.
                if (endAlpha == 0) {
                    removeFromWindow();

                    if (velocityTracker != null) {
                        velocityTracker.clear();
                        try {
                            velocityTracker.recycle();
                        } catch (IllegalStateException e) {
                        }
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        in.start();
    }

    /**
     * 向上移动小时马上
     */
    public void animateOut() {
        if (translationAnimator != null) {
            translationAnimator.cancel();
        }

        // Slides the panel up by its own height over 500 ms and removes it from the window when
        // the animation ends. The slide-in animator is cancelled first so the two do not both
        // drive translationY.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootLayout, "translationY", 0,
                -rootLayout.getHeight());
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeFromWindow();
            }
        });

        animator.start();
    }

    /**
     * 提示
     */
    public interface FloatViewListener {
        /**
         * 点击
         */
        public void onClick(View view);

        /**
         * 解除
         */
        public void onDismiss();

        /**
         * 添加
         */
        public void onAttach(com.torvalio.weather.notification.headsup.FloatView floatView);
    }
}
