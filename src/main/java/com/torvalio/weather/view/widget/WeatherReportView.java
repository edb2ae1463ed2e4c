/*
 * Shows a report button with a count label and weather badge, and a row of six weather-type icons
 * that opens and closes with a scale animation. onTouchEvent drives everything. A press on the
 * button opens the row. Dragging over the row enlarges the icon under the finger. Lifting closes
 * the row, and a copy of the chosen icon (temp_iv) flies back to the button, after which the
 * thanks text is shown. Geometry is captured in the first changed onLayout, and touch math depends
 * on it. A set of flags (isValid, isShowing, isMoving, isOpening, isClosing) plus the selection
 * indexes is shared by the touch handler, the animator callbacks and the bus subscription, which
 * is created on attach and released on detach.
 */
package com.torvalio.weather.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvalio.weather.R;
import com.torvalio.weather.base.bus.Command;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.util.Logger;
import com.torvalio.weather.view.adapter.holder.WeatherLocationHolder;

import rx.Subscription;

import java.util.ArrayList;

/**
 * Only the attribute-set constructor exists, so the view is built by layout inflation, and its
 * children come from R.layout.view_weather_report attached directly to this FrameLayout.
 */
public class WeatherReportView extends FrameLayout {

    private RelativeLayout max_view;
    private ImageView temp_iv;
    /**
     * Container that is scaled between 0 and 1 to open and close the row. It is left INVISIBLE,
     * not GONE, when closed, so its position stays measurable.
     */
    private RelativeLayout weather_type_list;
    /**
     * Row holding the six item panels. Its width, read once in onLayout, becomes width and sets
     * every size computed below.
     */
    private LinearLayout weather_type_list2;
    /**
     * Background strip behind the row. Its height is 54dp when no item is enlarged and 50dp when
     * one is.
     */
    private View weather_type_list2_bg;

    private LinearLayout reported_panel;
    private ImageView reported_in;
    private ImageView reported_weather;

    private TextView reported_count_label;

    /**
     * Item icons in index order 0 to 5. closeListAnim and getLastSelectedPositionLabel map these
     * indexes to sunny, cloudy, rain, snow, cyclone and thunderstorm in this same order.
     */
    private ImageView itemView1;
    private ImageView itemView2;
    private ImageView itemView3;
    private ImageView itemView4;
    private ImageView itemView5;
    private ImageView itemView6;

    /**
     * Item titles, shown only by fading their alpha, so a non-selected title sits at alpha 0.
     */
    private TextView itemTitleView1;
    private TextView itemTitleView2;
    private TextView itemTitleView3;
    private TextView itemTitleView4;
    private TextView itemTitleView5;
    private TextView itemTitleView6;

    /**
     * Wrappers around each icon. Their width is set together with the icon's size, plus up to 8dp
     * of extra room while the item is enlarged.
     */
    private RelativeLayout item1_title_p;
    private RelativeLayout item2_title_p;
    private RelativeLayout item3_title_p;
    private RelativeLayout item4_title_p;
    private RelativeLayout item5_title_p;
    private RelativeLayout item6_title_p;

    /**
     * Item panels. They are only read for their x and y when placing the flying icon.
     */
    private LinearLayout panel1;
    private LinearLayout panel2;
    private LinearLayout panel3;
    private LinearLayout panel4;
    private LinearLayout panel5;
    private LinearLayout panel6;

    /**
     * Four parallel lists with the same 0 to 5 order. Every animation indexes all of them with the
     * same position, so adding or reordering an item means changing all four.
     */
    private ArrayList<ImageView> imageViewArrayList;
    private ArrayList<TextView> textViewArrayList;
    private ArrayList<RelativeLayout> relativeLayoutArrayList;
    private ArrayList<LinearLayout> linearLayoutArrayList;


    /**
     * Full size in pixels of an enlarged item, derived in onLayout from the row width.
     */
    private float selectedTargetMaxWidth;
    private float selectedTargetMaxHeight;

    /**
     * Display density, used to turn the dp constants (33, 37, 50, 54 and 8) into pixels.
     */
    private float density;
    private float width;
    private float height;

    private float weather_type_list2_width;
    private float weather_type_list2_height;

    /**
     * Index of the item that is currently enlarged, or -1 if none. It is written only when a size
     * animation ends or is cancelled, and by the reset paths. closeListAnim reads it to decide
     * whether anything flies back.
     */
    private int currentItemIndex = -1;

    /**
     * Re-entry guards for the close and open scale animations. isClosing stays true through the
     * fly-back and is cleared only when temp_iv is hidden again.
     */
    private boolean isClosing = false;
    private boolean isOpening = false;
    private Subscription subscription;

    /**
     * Item index picked up by the child touch listeners when the press lands on an item. Those
     * listeners return false, so they do not consume the event. The value is reset to -1 on up and
     * on cancel.
     */
    private int onclickSelectedItemPosition = -1;

    /**
     * Width of one of the six equal slots of the row, width / 6.
     */
    private float itemWidth;
    private float touch_down_y;
    private float touch_down_x;

    /**
     * Set while the report button itself is pressed. It blocks drag selection and keeps
     * isTouching() true, and is cleared on up and on cancel.
     */
    private boolean isCloseReportIn = false;

    /**
     * Lock shared by all size and scale animations. Each animation start returns early while it is
     * set, and end or cancel callbacks clear it.
     */
    private boolean isMoving = false;


    /**
     * Report button geometry captured once in onLayout, relative to reported_panel. It is used
     * only by the hit test in isClickInIcon.
     */
    private float reported_in_width;
    private float reported_in_height;
    private float reported_in_x;
    private float reported_in_y;
    private boolean isInit = false;

    private WeatherLocationHolder weatherLocationHolder;

    /**
     * Extra allowance for the vertical drag bound in ACTION_MOVE. It stays -1 until setParentTop
     * is called.
     */
    private float parentTop = -1;


    /**
     * Item chosen during the current gesture, or -1. dealGone reads it to decide whether to show
     * the thanks text, then resets it.
     */
    private int lastSelectedPosition = -1;


    /**
     * initView runs here, so all child references and lists exist before the first layout or
     * touch.
     */
    public WeatherReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }



    /**
     * True while a gesture that started on the button or on the open row is in progress, or while
     * the button itself is pressed.
     */
    public boolean isTouching() {
        return isTouching||isCloseReportIn;
    }


    /**
     * True from an ACTION_DOWN that hit the button or arrived while the row was open, until up or
     * cancel. While it is true, onTouchEvent consumes events.
     */
    private boolean isValid;

    public boolean isInte() {
        return isValid;
    }

    /**
     * Whether the row is logically open. It can be cleared before the close animation has finished
     * playing.
     */
    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Number of ACTION_MOVE events since the last down. Drag selection starts only after more than
     * five of them, unless the press began on an item.
     */
    private int move_count;

    public boolean isTouching = false;
    private boolean isShowing = false;


    /**
     * Records whether a drag selection happened. On up, a press on an item that never dragged
     * picks that item directly.
     */
    private boolean isEventMove=false;

    /**
     * Returns the enlarged item to 37dp and grows every other item from 33dp to 37dp over 200ms,
     * bringing the row to its neutral state. Its end or cancel stores index as the current item
     * and hides the row if the gesture is no longer valid.
     */
    private void beyondBorder(final int index) {
        if (currentItemIndex == index || isMoving) {
            return;
        }
        isMoving = true;
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.setRepeatCount(0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float outSelectedMaxWidth;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                float progress = (Float) valueAnimator.getAnimatedValue();

                if (currentItemIndex != -1) {
                    // The extra size shrinks from selectedTargetMaxWidth - 37dp down to 0, so this
                    // item goes from full size to 37dp as progress runs from 1 to 0.
                    outSelectedMaxWidth = (selectedTargetMaxWidth - 37 * density) * progress;
                    changeParam(imageViewArrayList.get(currentItemIndex), (int) (outSelectedMaxWidth + 37 * density));

                    textViewArrayList.get(currentItemIndex).setAlpha(progress);
                    RelativeLayout relativeLayout = relativeLayoutArrayList.get(currentItemIndex);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
                    // The wrapper also loses its extra 8dp while the icon shrinks.
                    lp.width = (int) (outSelectedMaxWidth + 37 * density + 8 * density*progress);
                    relativeLayout.setLayoutParams(lp);
                }

                for (int i = 0; i < imageViewArrayList.size(); i++) {
                    if (currentItemIndex != i) {
                        textViewArrayList.get(i).setAlpha(0);

                        // Non-selected items grow from 33dp at progress 1 to 37dp at progress 0.
                        changeParam(imageViewArrayList.get(i), (int) (33 * density + 4 * density * (1 - progress)));

                        RelativeLayout relativeLayout = relativeLayoutArrayList.get(i);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
                        lp.width = (int) (33 * density + 4 * density * (1 - progress));
                        relativeLayout.setLayoutParams(lp);
                    }
                }
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) weather_type_list2_bg.getLayoutParams();
                lp1.height = (int) (50 * density + 4 * density * (1 - progress));
                weather_type_list2_bg.setLayoutParams(lp1);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isMoving = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // currentItemIndex changes only here, so every frame above still refers to the
                // item being shrunk.
                currentItemIndex = index;
                isMoving = false;
                if (!isValid && weather_type_list.getVisibility() == View.VISIBLE) {
                    weather_type_list.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                currentItemIndex = index;
                isMoving = false;
                if (!isValid && weather_type_list.getVisibility() == View.VISIBLE) {
                    weather_type_list.setVisibility(View.INVISIBLE);
                }
            }
        });
        animator.start();
    }

    /**
     * Sets a square size on an icon. The float is truncated to whole pixels, and the icon must sit
     * in a LinearLayout because its layout params are cast to that type.
     */
    private void changeParam(ImageView view, float height_width) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.height = (int) height_width;
        lp.width = (int) height_width;
        view.setLayoutParams(lp);
    }

    /**
     * Both isShowing branches hide the row and temp_iv, and the open branch also clears isShowing.
     * With showReported, the label shows counts (for example 12 becomes "12") and the badge comes
     * from getLabelRid. Otherwise the label and badge fade out together over 150ms and are then
     * hidden.
     */
    public void showReportedCount(boolean showReported, int counts, String weatherTypeStr) {
        try {
            Logger.debug("qxs showReportedCount", "设置数据：" + isShowing + "    " + weather_type_list.getVisibility() + "    " + isClosing);
            if (!isShowing) {
                if (weather_type_list.getVisibility() == View.VISIBLE) {
                    weather_type_list.setVisibility(View.INVISIBLE);
                }
                temp_iv.setVisibility(View.GONE);
            } else {
                isShowing = false;
                if (weather_type_list.getVisibility() == View.VISIBLE) {
                    weather_type_list.setVisibility(View.INVISIBLE);
                }
                temp_iv.setVisibility(View.GONE);
            }
            if (showReported) {
                if (reported_count_label != null) {
                    reported_count_label.setText("" + counts);
                    if (reported_count_label.getVisibility() != View.VISIBLE) {
                        reported_count_label.setVisibility(View.VISIBLE);
                        // The label fades in only when it turns visible, so repeated calls just
                        // update the number.
                        playReportLabelAnim(0f, 1f);
                    }
                }
                int rid = getLabelRid(weatherTypeStr);
                // An unrecognised weather string gives -1, and the badge is then hidden rather
                // than showing a wrong image.
                if (rid != -1) {
                    reported_weather.setImageResource(rid);
                    reported_weather.setAlpha(1f);
                    reported_weather.setVisibility(View.VISIBLE);
                } else {
                    reported_weather.setVisibility(View.GONE);
                }

            } else {
                if (reported_count_label.getVisibility() == View.VISIBLE) {
                    final ObjectAnimator oa = ObjectAnimator.ofFloat(reported_count_label, "alpha", 1f, 0f);
                    oa.setDuration(150);
                    // Copies the label's animated alpha onto the badge, so both fade in step.
                    oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            final float val = (float) animation.getAnimatedValue();
                            reported_weather.setAlpha(val);
                        }
                    });
                    oa.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            reported_count_label.setVisibility(View.GONE);
                            reported_weather.setVisibility(View.GONE);
                        }
                    });
                    oa.start();
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches against localized resource strings, so the input must be the display text of the
     * current locale. A null input matches nothing and gives -1.
     */
    private int getLabelRid(String weatherTypeStr) {
        if (getResources().getString(R.string.sunny).equals(weatherTypeStr)) {
            return R.drawable.report_sunny_state;
        } else if (getResources().getString(R.string.cloudy).equals(weatherTypeStr)) {
            return R.drawable.report_cloudy_state;
        } else if (getResources().getString(R.string.rain2).equals(weatherTypeStr)) {
            return R.drawable.report_rain_state;
        } else if (getResources().getString(R.string.snow).equals(weatherTypeStr)) {
            return R.drawable.report_snow_state;
        } else if (getResources().getString(R.string.cyclone).equals(weatherTypeStr)) {
            return R.drawable.report_cyclone_state;
        } else if (getResources().getString(R.string.thunderstorm).equals(weatherTypeStr)) {
            return R.drawable.report_thunderstorm_state;
        } else {
            return -1;
        }
    }

    /**
     * Resets at once, without animation: no item is enlarged, every icon and wrapper is 37dp,
     * every title is hidden and the background is 54dp. Called on press and when the finger leaves
     * the row. It does not check isMoving.
     */
    private void dealDown() {
        currentItemIndex = -1;
        int outSelectedWidth = (int) (33 * density + 4 * density);
        for (int i = 0; i < imageViewArrayList.size(); i++) {
            changeParam(imageViewArrayList.get(i), outSelectedWidth);

            RelativeLayout relativeLayout = relativeLayoutArrayList.get(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            lp.width = (int) outSelectedWidth;
            textViewArrayList.get(i).setAlpha(0);
            relativeLayout.setLayoutParams(lp);
        }
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) weather_type_list2_bg.getLayoutParams();
        lp1.height = (int) (50 * density + 4 * density);
        weather_type_list2_bg.setLayoutParams(lp1);

    }

    /**
     * Moves the enlargement from currentItemIndex to index over 50ms. If nothing is enlarged it
     * hands off to dealDown(index). The isShowing parameter shadows the field, and the row closes
     * at the end if either is false. For example, the tap path on up passes false and true, so the
     * row closes with a 150ms delay after the move.
     */
    private void dealMove(final int index, final boolean isShowing, final boolean isDelay) {
        if (currentItemIndex == index || isMoving) {
            return;
        }
        if (currentItemIndex == -1) {
            dealDown(index);
            return;
        }
        isMoving = true;
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setRepeatCount(0);
        animator.setDuration(50);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = (Float) valueAnimator.getAnimatedValue();
                float outSelectedWidth;
                //当前选中的item逐渐缩小
                if (currentItemIndex != -1) {
                    // The outgoing item's extra size runs from selectedTargetMaxWidth - 33dp down
                    // to 0 as progress goes from 1 to 0.
                    outSelectedWidth = (selectedTargetMaxWidth - 33 * density) * progress;
                    changeParam(imageViewArrayList.get(currentItemIndex), 33 * density + outSelectedWidth);
                    textViewArrayList.get(currentItemIndex).setAlpha(progress);
                    RelativeLayout relativeLayout = relativeLayoutArrayList.get(currentItemIndex);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
                    lp.width = (int) (33 * density + outSelectedWidth + 8 * density * progress);
                    relativeLayout.setLayoutParams(lp);
                } else {
                    // currentItemIndex can be reset to -1 mid-animation by dealDown() or by the
                    // bus event. In that case the incoming item grows on its own progress instead
                    // of mirroring the outgoing one.
                    outSelectedWidth = -1;
                }
                //新选中的item逐渐放大
                if (index != -1) {
                    float inProgress = 1 - progress;
                    textViewArrayList.get(index).setAlpha(inProgress);
                    ImageView imageView = imageViewArrayList.get(index > 6 ? 6 : index);
                    if (outSelectedWidth > 0) {
                        float outWidth = (int) outSelectedWidth;
                        // The incoming size is the maximum minus the outgoing extra, so the two
                        // sizes always add up to max + 33dp. For example, with max 158px at
                        // density 2, at progress 0.5 the outgoing extra is 46, and each item is
                        // 112px.
                        changeParam(imageView, 33 * density + (selectedTargetMaxWidth - 33 * density) - outWidth);
                        RelativeLayout relativeLayout = relativeLayoutArrayList.get(index);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
                        lp.width = (int) (33 * density + (selectedTargetMaxWidth - 33 * density) - outWidth
                                + 8 * density * inProgress);
                        relativeLayout.setLayoutParams(lp);
                    } else {
                        changeParam(imageView, 33 * density + (selectedTargetMaxWidth - 33 * density) * inProgress);
                        RelativeLayout relativeLayout = relativeLayoutArrayList.get(index);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
                        lp.width = (int) (33 * density + (selectedTargetMaxWidth - 33 * density) * inProgress
                                + 8 * density * inProgress);
                        relativeLayout.setLayoutParams(lp);
                    }
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isMoving = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                currentItemIndex = index;
                isMoving = false;
                // The parameter closes the row after a tap selection. The field closes it when the
                // gesture ended while this animation ran.
                if (!isShowing || !WeatherReportView.this.isShowing) {
                    Logger.debug("report", "Move动画  结束");
                    closeListAnim(isDelay);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                currentItemIndex = index;
                isMoving = false;
                if (!isShowing || !WeatherReportView.this.isShowing) {
                    Logger.debug("report", "Move动画  取消");
                    closeListAnim(isDelay);
                }
            }
        });
        animator.start();
    }

    /**
     * Plain alpha tween on the count label over 250ms. There is no guard, so overlapping calls
     * each run.
     */
    private void playReportLabelAnim(float start, float end) {
        final ObjectAnimator oa = ObjectAnimator.ofFloat(reported_count_label, "alpha", start, end);
        oa.setDuration(250);

        oa.start();
    }

    /**
     * Inflates the layout, finds the children, installs the touch listeners and fills the four
     * lists in item order. density is read here from the display metrics.
     */
    private void initView(Context context) {

        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        factory.inflate(R.layout.view_weather_report, this, true);

        max_view = (RelativeLayout) findViewById(R.id.max_view);
        temp_iv = (ImageView) findViewById(R.id.temp_iv);
        weather_type_list = (RelativeLayout) findViewById(R.id.weather_type_list);
        weather_type_list2 = (LinearLayout) findViewById(R.id.weather_type_list2);
        weather_type_list2_bg = findViewById(R.id.weather_type_list2_bg);

        reported_panel = (LinearLayout) findViewById(R.id.reported_panel);
        reported_count_label = (TextView) findViewById(R.id.reported_count_label);
        reported_in = (ImageView) findViewById(R.id.reported_in);
        reported_weather = (ImageView) findViewById(R.id.reported_in2);

        itemView1 = (ImageView) findViewById(R.id.item1);
        itemView2 = (ImageView) findViewById(R.id.item2);
        itemView3 = (ImageView) findViewById(R.id.item3);
        itemView4 = (ImageView) findViewById(R.id.item4);
        itemView5 = (ImageView) findViewById(R.id.item5);
        itemView6 = (ImageView) findViewById(R.id.item6);

        // Each item listener records its own index on every action and returns false, leaving the
        // event unconsumed.
        itemView1.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onclickSelectedItemPosition = 0;
                return false;
            }
        });

        itemView2.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onclickSelectedItemPosition = 1;
                return false;
            }
        });
        itemView3.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onclickSelectedItemPosition = 2;
                return false;
            }
        });
        itemView4.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onclickSelectedItemPosition = 3;
                return false;
            }
        });
        itemView5.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onclickSelectedItemPosition = 4;
                return false;
            }
        });
        itemView6.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onclickSelectedItemPosition = 5;
                return false;
            }
        });
        // Used when the press is on the background between icons. The slot is width / 6 truncated.
        // For example, a width of 600 gives 100, and a press at x = 250 maps to 2. Indexes outside
        // 0 to 5 become -1.
        weather_type_list2_bg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (onclickSelectedItemPosition == -1) {
                    int position = (int) (width / 6f);
                    int index = (int) event.getX() / position;
                    onclickSelectedItemPosition = index < 0 || index > 5 ? -1 : index;
                }
                return false;
            }
        });

        reported_in.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent from intercepting, so a press on the button is not taken over
                // by scrolling, and marks isCloseReportIn.
                getParent().requestDisallowInterceptTouchEvent(true);
                isCloseReportIn = true;
                return false;
            }
        });

        itemTitleView1 = (TextView) findViewById(R.id.item1_title);
        itemTitleView2 = (TextView) findViewById(R.id.item2_title);
        itemTitleView3 = (TextView) findViewById(R.id.item3_title);
        itemTitleView4 = (TextView) findViewById(R.id.item4_title);
        itemTitleView5 = (TextView) findViewById(R.id.item5_title);
        itemTitleView6 = (TextView) findViewById(R.id.item6_title);

        item1_title_p = (RelativeLayout) findViewById(R.id.item1_title_p);
        item2_title_p = (RelativeLayout) findViewById(R.id.item2_title_p);
        item3_title_p = (RelativeLayout) findViewById(R.id.item3_title_p);
        item4_title_p = (RelativeLayout) findViewById(R.id.item4_title_p);
        item5_title_p = (RelativeLayout) findViewById(R.id.item5_title_p);
        item6_title_p = (RelativeLayout) findViewById(R.id.item6_title_p);

        relativeLayoutArrayList = new ArrayList<>();
        relativeLayoutArrayList.add(item1_title_p);
        relativeLayoutArrayList.add(item2_title_p);
        relativeLayoutArrayList.add(item3_title_p);
        relativeLayoutArrayList.add(item4_title_p);
        relativeLayoutArrayList.add(item5_title_p);
        relativeLayoutArrayList.add(item6_title_p);

        linearLayoutArrayList = new ArrayList<>();
        panel1 = (LinearLayout) findViewById(R.id.panel1);
        panel2 = (LinearLayout) findViewById(R.id.panel2);
        panel3 = (LinearLayout) findViewById(R.id.panel3);
        panel4 = (LinearLayout) findViewById(R.id.panel4);
        panel5 = (LinearLayout) findViewById(R.id.panel5);
        panel6 = (LinearLayout) findViewById(R.id.panel6);
        linearLayoutArrayList.add(panel1);
        linearLayoutArrayList.add(panel2);
        linearLayoutArrayList.add(panel3);
        linearLayoutArrayList.add(panel4);
        linearLayoutArrayList.add(panel5);
        linearLayoutArrayList.add(panel6);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        density = metrics.density;


        imageViewArrayList = new ArrayList<>();
        imageViewArrayList.add(itemView1);
        imageViewArrayList.add(itemView2);
        imageViewArrayList.add(itemView3);
        imageViewArrayList.add(itemView4);
        imageViewArrayList.add(itemView5);
        imageViewArrayList.add(itemView6);

        textViewArrayList = new ArrayList<>();
        textViewArrayList.add(itemTitleView1);
        textViewArrayList.add(itemTitleView2);
        textViewArrayList.add(itemTitleView3);
        textViewArrayList.add(itemTitleView4);
        textViewArrayList.add(itemTitleView5);
        textViewArrayList.add(itemTitleView6);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Geometry is captured only on the first changed layout and not re-read on later size changes.
     * selectedTargetMaxWidth is the row width minus five 33dp items and seven 8dp gaps. For
     * example, 600 - 330 - 112 = 158px at density 2.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && !isInit) {
            isInit = true;
            width = weather_type_list2.getWidth();
            height = getHeight();
            itemWidth = width / 6f;

            reported_in_width = reported_in.getWidth();
            reported_in_height = reported_in.getHeight();
            reported_in_x = reported_in.getX();
            reported_in_y = reported_in.getY();

            reported_panel_x = reported_panel.getX();
            reported_panel_y = reported_panel.getY();

            weather_type_list2_width = weather_type_list2.getWidth();
            weather_type_list2_height = weather_type_list2.getHeight();
            selectedTargetMaxWidth = width - 33 * density * 5 - 8 * density * 7;
            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) weather_type_list2_bg.getLayoutParams();
            // The background is given the same width as the row it sits behind.
            lp1.width = weather_type_list2.getWidth();
            weather_type_list2_bg.setLayoutParams(lp1);
        }
    }

    private float reported_panel_y;
    private float reported_panel_x;

    /**
     * Drives the gesture. Down claims it when the button is hit or the row is open. Move selects
     * items. Up opens a closed row or closes an open one. Returning true while isValid keeps the
     * rest of the gesture coming here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                move_count = 0;
                final float x = event.getX();
                final float y = event.getY();
                boolean clickInIcon = isClickInIcon(x, y);
                Logger.debug("dispatchTouchEvent", "ACTION_DOWN" + " isValid：" + clickInIcon);
                if (clickInIcon || isShowing) {
                    // Claims the gesture from the parent, pulses the button and resets the row to
                    // its neutral state before any selection.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    clickReportInIcon();
                    touch_down_x = event.getX();
                    isTouching = true;
                    this.isValid = clickInIcon || isShowing;
                    int toucIndex = (int) (x / itemWidth);
                    currentItemIndex = -1;
                    // isEventMove is reset only when the row is already open. A press that opens
                    // the row leaves it unchanged.
                    if (isShowing) {
                        isEventMove = false;
                    }
                    dealDown();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Selection runs only for a claimed gesture on an open row that did not start on
                // the button itself.
                if (isValid && isShowing & !isCloseReportIn) {
                    isEventMove = true;
                    //相对天气列表左边缘的x坐标，列表距屏幕右边16dp。
                    float move_x = event.getX() - (getResources().getDisplayMetrics().widthPixels - width - density * 16);
                    float move_y = event.getY();

                    boolean isOutY = false;

                    if (move_x < 0 || move_x > width) {//x坐标超出列表左右边，表示已经不是选择天气列表状态。
                        isOutY = true;
                    }
                    // The lower bound is 50dp + the view height + parentTop, so it drops by 1
                    // while parentTop is still the unset -1.
                    if (move_y < 0 || move_y > (50 * density + height)+parentTop) {//y坐标超出列表范围，表示已经不是选择天气列表状态。
                        isOutY = true;
                    }
                    if (isOutY) {
                        lastSelectedPosition = -1;
                        dealDown();
                    } else {//正常的选定天气item过程。
                        // The net effect is floor(move_x / itemWidth) clamped to 0 to 5. For
                        // example, with itemWidth 100, move_x 50 gives 0, and 250 gives 2, then 3,
                        // then selection 2.
                        int move_pos = (int) (move_x / itemWidth);//根据宽度判定哪个item被选中。
                        if (move_pos != 0) {
                            move_pos += 1;
                        }
                        int selectedPosition = move_pos - 1;
                        selectedPosition = selectedPosition < 0 ? 0 : selectedPosition;
                        selectedPosition = selectedPosition > 5 ? 5 : selectedPosition;
                        move_count++;
                        // The first five moves are ignored for a drag that started off the items,
                        // so a small jitter on press does not pick a weather type.
                        if (move_count > 5 || onclickSelectedItemPosition != -1) {
                            lastSelectedPosition = selectedPosition;
                            dealMove(selectedPosition, isShowing, false);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                Logger.debug("report", "ACTION_UP");

                isTouching = false;

                if (isValid) {
                    float x1 = event.getX();
                    float y1 = event.getY();
                    this.isValid = false;
                    if (!isShowing) {//列表还未打开状态，就是调用打开列表方法。
                        isShowing = true;
                        Logger.debug("Report", "打开天气列表");
                        // The lock is cleared first so openListAnim is not skipped by a lock left
                        // over from the press.
                        isMoving = false;
                        openListAnim();
                    } else {//列表已经打开状态，就是关闭列表
                        isShowing = false;
                        Logger.debug("Report", "关闭天气列表");
                        // A tap on an item with no drag: that item is enlarged, and passing false
                        // for isShowing makes the move close the row afterwards with a delay.
                        if (!isEventMove && onclickSelectedItemPosition != -1) {
                            Logger.debug("Report", "关闭天气列表，" + onclickSelectedItemPosition);
                            lastSelectedPosition = onclickSelectedItemPosition;
                            dealMove(onclickSelectedItemPosition, isShowing, true);
                        } else {
                            // The close is skipped only when a selection animation is still
                            // running. That animation closes the row itself on end, because
                            // isShowing is now false.
                            if (lastSelectedPosition == -1 || !isMoving) {
                                Logger.debug("report", "Up closeListAnim");
                                closeListAnim(false);
                            }
                        }
                    }
                } else {
                    // An unclaimed gesture only clears the open flag and plays no animation.
                    if (isShowing) {
                        isShowing = false;
                    }
                }
                // These three are reset after every up, so the next gesture starts without a stale
                // item or button press.
                isValid = false;
                isCloseReportIn = false;
                onclickSelectedItemPosition = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                Logger.debug("dispatchTouchEvent", "ACTION_CANCEL");
                isTouching = false;
                isValid = false;
                isCloseReportIn = false;
                onclickSelectedItemPosition = -1;
                break;
        }
        // Once a gesture is claimed, it is consumed regardless of what the superclass would do.
        if (isValid) {
            return true;

        }
        return super.onTouchEvent(event);
    }



    /**
     * Grows index from the neutral row over 50ms, while the other five go from 37dp to 33dp. The
     * chosen item gets what is left of the row: width - 5 × other size - 7 × 8dp. At the end, with
     * width 600 and density 2, that is 600 - 330 - 112 = 158, which equals selectedTargetMaxWidth.
     */
    private void dealDown(final int index) {
        if (currentItemIndex ==index || isMoving) {
            return;
        }

        isMoving = true;
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.setRepeatCount(0);
        animator.setDuration(50);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = (Float) valueAnimator.getAnimatedValue();
                int allw = (int) (33 * density + 4 * density*progress);

                int totalW = 0;
                for (int i = 0; i < imageViewArrayList.size(); i++) {
                    if (index != i) {
                        totalW += allw;
                        changeParam(imageViewArrayList.get(i), allw);
                        RelativeLayout relativeLayout = relativeLayoutArrayList.get(i);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
                        lp.width = (int) (allw);
                        relativeLayout.setLayoutParams(lp);
                        textViewArrayList.get(index).setAlpha(1 - progress);
                    }
                }

                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) weather_type_list2_bg.getLayoutParams();
                lp1.height = (int) (50 * density + 4 * density * progress);
                weather_type_list2_bg.setLayoutParams(lp1);

                if (index != -1) {
                    textViewArrayList.get(index).setAlpha(1 - progress);
                    totalW += 8 * density* 7;
                    changeParam(imageViewArrayList.get(index), (int) (width-totalW));
                    RelativeLayout relativeLayout = relativeLayoutArrayList.get(index);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
                    lp.width = (int) (width -totalW+ 8 * density*(1 - progress));
                    relativeLayout.setLayoutParams(lp);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isMoving = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                currentItemIndex = index;
                isMoving = false;
                // If the gesture ended while this ran, the row is closed now with a delay.
                if (!isShowing) {
                    Logger.debug("report", "dealDown 2");
                    closeListAnim(true);//关闭列表
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                currentItemIndex = index;
                isMoving = false;
                if (!isShowing) {
                    Logger.debug("report", "dealDown 1");
                    closeListAnim(true);//关闭列表
                }
            }
        });
        animator.start();
    }

    /**
     * Pulses the button scale 1 to 0.8 to 1 with the animator's default duration. It does not
     * touch the isMoving lock.
     */
    private void clickReportInIcon() {
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.8f, 1f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = (Float) valueAnimator.getAnimatedValue();
                reported_in.setScaleX(progress);
                reported_in.setScaleY(progress);
            }
        });
        animator.start();
    }

    /**
     * Makes the row visible and scales it from 0 to 1 over 100ms about its right and bottom edges.
     * isOpening prevents a second start, and openNext releases both locks at end or cancel. The
     * analytics event is sent on every call that gets past the isMoving check.
     */
    private void openListAnim() {
        if (isMoving) {
            return;
        }
        isMoving = true;
        if (weather_type_list.getVisibility() != View.VISIBLE) {
            weather_type_list.setVisibility(View.VISIBLE);
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1);
        animator.setDuration(100);
        animator.setInterpolator(new AccelerateInterpolator());
        weather_type_list.setPivotX(width);
        weather_type_list.setPivotY(weather_type_list.getY() + weather_type_list.getHeight());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = (Float) valueAnimator.getAnimatedValue();
                weather_type_list.setScaleX(progress);
                weather_type_list.setScaleY(progress);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isOpening = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                openNext();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                openNext();
            }
        });
        if (!isOpening) {
            isOpening = true;
            animator.start();
        }
        Logger.debug("xx", "播放打开动画");
        Analytics.onEvent("天气众包点击打开次数");
    }

    /**
     * Clears the open and move locks so drag selection can animate as soon as the row is fully
     * open.
     */
    private void openNext() {
        isOpening = false;
        isMoving = false;
        try {
            if (reported_count_label.getVisibility() == View.VISIBLE) {
                reported_count_label.getText().toString().equals(getResources().getString(R.string.thanks));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Scales the row from 1 to 0 over 100ms, optionally after a 150ms delay. At start, if an item
     * is enlarged, temp_iv is given that item's image and full size and placed over it. At end the
     * row is hidden and the fly-back starts. If a close is already running, the lock taken here is
     * released and nothing starts.
     */
    private void closeListAnim(boolean withDelay) {
        if (isMoving) {
            return;
        }
        isMoving = true;
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(100);
        weather_type_list.setPivotX(width);
        weather_type_list.setPivotY(weather_type_list.getY() + weather_type_list.getHeight());
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = (Float) valueAnimator.getAnimatedValue();
                weather_type_list.setScaleX(progress);
                weather_type_list.setScaleY(progress);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                Logger.debug("xx", "播放关闭动画   kaishi");
                isClosing = true;
                try {
                    if (currentItemIndex == -1) {//没有选中的天气，不显示飞回图标。
                        // Returning here only leaves the start callback. The close still runs, and
                        // nothing flies back.
                        return;
                    }
                    if (currentItemIndex == 0) {
                        temp_iv.setImageResource(R.drawable.report_sunny);
                    } else if (currentItemIndex == 1) {
                        temp_iv.setImageResource(R.drawable.report_cloudy);
                    } else if (currentItemIndex == 2) {
                        temp_iv.setImageResource(R.drawable.report_rain);
                    } else if (currentItemIndex == 3) {
                        temp_iv.setImageResource(R.drawable.report_snow);
                    } else if (currentItemIndex == 4) {
                        temp_iv.setImageResource(R.drawable.report_cyclone);
                    } else if (currentItemIndex == 5) {
                        temp_iv.setImageResource(R.drawable.report_thunderstorm);
                    }


                    // Adds the offsets of the item's panel, the row and the list to the icon's own
                    // offset to place temp_iv over the selected item.
                    float to_x = linearLayoutArrayList.get(currentItemIndex).getX() + weather_type_list.getX() + weather_type_list2.getX() + imageViewArrayList.get(currentItemIndex).getX();
                    float to_y = linearLayoutArrayList.get(currentItemIndex).getY() + weather_type_list.getY() + weather_type_list2.getY() + imageViewArrayList.get(currentItemIndex).getY();

                    int w = (int) selectedTargetMaxWidth;
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) temp_iv.getLayoutParams();
                    lp.width = w;
                    lp.height = w;
                    temp_iv.setLayoutParams(lp);

                    temp_iv.setX(to_x);
                    temp_iv.setY(to_y);

                    selectedTargetMaxHeight = selectedTargetMaxWidth;
                    temp_iv.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isMoving = false;
                if (weather_type_list.getVisibility() == View.VISIBLE) {
                    weather_type_list.setVisibility(View.INVISIBLE);
                }
                skipToReportIconPosition();
                Logger.debug("xx", "播放关闭动画   jieshu");
                Logger.debug("close", "关闭动画之行结束");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                isMoving = false;
                if (weather_type_list.getVisibility() == View.VISIBLE) {
                    weather_type_list.setVisibility(View.INVISIBLE);
                }
                skipToReportIconPosition();
                Logger.debug("xx", "播放关闭动画   jieshu");
                Logger.debug("close", "关闭动画被取消");
            }
        });
        if (withDelay) {
            // The delay leaves room for a preceding 50ms move animation to finish before the row
            // shrinks.
            animator.setStartDelay(150);
        }
        if (!isClosing) {
            isClosing = true;
            animator.start();
        } else {
            isMoving = false;
        }

        Logger.debug("xx", "播放关闭动画");
    }

    /**
     * Inclusive bounding-box test against the button rectangle captured in onLayout, offset by the
     * panel position. Before the first layout all values are 0, so only the point (0, 0) matches.
     */
    private boolean isClickInIcon(float down_x, float down_y) {
        if (down_x >= (reported_panel_x + reported_in_x) && down_x <= (reported_in_x + reported_in_width + reported_panel_x)) {
            if (down_y >= (reported_panel_y + reported_in_y) && down_y <= (reported_in_y + reported_in_height + reported_panel_y)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * With no selection, hides temp_iv and clears isClosing. Otherwise moves temp_iv towards the
     * button plus 15dp: x over 270ms with easing and y over 300ms linearly. The size shrinks from
     * full to 0 in step with the y progress. dealGone then restores temp_iv and may show the
     * thanks text.
     */
    private void skipToReportIconPosition() {
        try {
            if (currentItemIndex == -1) {//没有选中的天气，直接隐藏。
                temp_iv.setVisibility(View.GONE);
                isClosing = false;
                if (reported_count_label.getVisibility() == View.VISIBLE) {
                    reported_count_label.getText().toString().equals(getResources().getString(R.string.thanks));
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        float to_x = (reported_in.getX() + reported_panel.getX())+15f*density;
        float to_y = (reported_in.getY() + reported_panel.getY())+15f*density;

        ObjectAnimator oa = ObjectAnimator.ofFloat(temp_iv, "x", temp_iv.getX(), to_x);
        oa.setDuration(270);
        oa.setInterpolator(new AccelerateDecelerateInterpolator());
        oa.start();

        final float startY = temp_iv.getY();
        final float endY = to_y;
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(temp_iv, "y", temp_iv.getY(), to_y);
        oa1.setDuration(300);
        oa1.setInterpolator(new LinearInterpolator());
        oa1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                try {
                    float value = (Float) valueAnimator.getAnimatedValue();
                    // Progress runs from 1 at the start y to 0 at the end y. For example, a start
                    // of 400, an end of 100 and a current value of 250 give 0.5, which is half the
                    // full size.
                    float progress = 1f - (value - startY) / (endY - startY);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) temp_iv.getLayoutParams();
                    lp.width = (int) (0 * density + (selectedTargetMaxWidth - 0 * density) * progress);
                    lp.height = (int) (0 * density + (selectedTargetMaxWidth - 0 * density) * progress);
                    temp_iv.setLayoutParams(lp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        oa1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                dealGone();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dealGone();
            }

            // Hides temp_iv, clears isClosing and restores wrap-content size, so the next fly-back
            // starts from clean params.
            private void dealGone() {
                temp_iv.setVisibility(View.GONE);
                isClosing = false;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) temp_iv.getLayoutParams();
                lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                temp_iv.setLayoutParams(lp);
                String label = getLastSelectedPositionLabel();
                Logger.debug("qxx", lastSelectedPosition + "    " + label);
                // A label exists only for lastSelectedPosition 0 to 5, so the thanks text appears
                // only after an item was actually chosen.
                if (!TextUtils.isEmpty(label)) {
                    setReportText(R.string.thanks);
                } else if (reported_count_label.getVisibility() == View.VISIBLE) {
                    reported_count_label.getText().toString().equals(getResources().getString(R.string.thanks));
                }
                // Cleared here so the next close without a selection does not show thanks again.
                lastSelectedPosition = -1;
                if (weather_type_list.getVisibility() == View.VISIBLE) {
                    weather_type_list.setVisibility(View.INVISIBLE);
                }
            }
        });
        oa1.start();
    }

    /**
     * Releases the bus subscription, with the same effect as detaching from the window.
     */
    public void destory(){
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Returns the button's x and y in this view's coordinates, as the panel offset plus the button
     * offset inside it.
     */
    public float[] getPosition(){

        return new float[]{reported_in.getX()+reported_panel.getX(),reported_in.getY()+reported_panel.getY()};
    }


    /**
     * Replaces any existing subscription. On a Command whose what is 852 it posts a Command with
     * 850. If the row is visible, it clears the open state and selection and, unless a close is
     * already running, frees the lock and closes without delay. It also hides temp_iv.
     */
    private void registerEvent() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = RxBus.getInstance().observe(Command.class)
                .subscribe(event -> {
                            if (event.what == 852) {//收到852事件时关闭天气列表。
                                RxBus.getInstance().post(new Command(850));
                                try {
                                    if (weather_type_list.getVisibility() == View.VISIBLE) {
                                        isShowing = false;
                                        currentItemIndex = -1;
                                        lastSelectedPosition=-1;
                                        Logger.debug("reportx", "一大波啥时间来袭，，" + isClosing + "   " + isShowing);
                                        if (!isClosing) {
                                            isMoving=false;
                                            closeListAnim(false);
                                        }
                                    }
                                    if (temp_iv.getVisibility() == View.VISIBLE) {
                                        temp_iv.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach creates a fresh subscription, and registerEvent drops any previous one
        // first.
        registerEvent();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps lastSelectedPosition to its localized weather name in item order. -1 or any other value
     * gives null.
     */
    public String getLastSelectedPositionLabel(){
        if(lastSelectedPosition==0)
        {
            return getResources().getString(R.string.sunny);
        }else if(lastSelectedPosition==1)
        {
            return getResources().getString(R.string.cloudy);
        }else if(lastSelectedPosition==2)
        {
            return getResources().getString(R.string.rain2);
        }else if(lastSelectedPosition==3)
        {
            return getResources().getString(R.string.snow);
        }else if(lastSelectedPosition==4)
        {
            return getResources().getString(R.string.cyclone);
        }else if(lastSelectedPosition==5)
        {
            return getResources().getString(R.string.thunderstorm);
        }
        return null;
    }

    /**
     * 设置标题
     */
    public void setReportText(int rid){
        // If the label already shows this text it is left as is, so repeated calls do not replay
        // the fade. Otherwise the text is set, the label is shown, the badge is hidden and the
        // label fades in.
        try {
            if (reported_count_label != null) {
                if (reported_count_label.getVisibility() == View.VISIBLE) {
                    if ((reported_count_label.getText().toString().equals(getResources().getString(rid)))) {
                        reported_count_label.setVisibility(VISIBLE);
                    } else {
                        reported_count_label.setText(rid);
                        reported_count_label.setVisibility(View.VISIBLE);
                        reported_weather.setVisibility(View.GONE);
                        playReportLabelAnim(0f, 1f);
                    }
                } else {
                    reported_count_label.setText(rid);
                    reported_count_label.setVisibility(View.VISIBLE);
                    reported_weather.setVisibility(View.GONE);
                    playReportLabelAnim(0f, 1f);
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setParentTop(float parentTop) {
        // Adds 7 to the given value, in the caller's units, before it is used in the vertical drag
        // bound of ACTION_MOVE.
        this.parentTop = parentTop+ 7f;
    }


    public void init(WeatherLocationHolder weatherLocationHolder) {
        // Only stores the holder reference.
        this.weatherLocationHolder = weatherLocationHolder;
    }

    /**
     * Changes the badge image without touching its visibility or alpha.
     */
    public void setReportIcon(int rid){
        try {
            if(reported_weather!=null){
                 reported_weather.setImageResource(rid);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
