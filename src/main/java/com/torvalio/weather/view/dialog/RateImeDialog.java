/*
 * Shows a five-star rating dialog in which the user taps or drags across a row of stars and then
 * presses a rate button. create inflates the layout, attaches the listener, turns off cancelling
 * and calls bindViews, which looks up the views and installs the click and touch handlers. Touches
 * on the star row turn the x position into a rating from 1 to 5, store it in selectedRating and
 * repaint the stars and title through updateStars. The rate and close buttons report to the
 * RateListener, but neither dismisses the dialog, so closing it is left to the listener.
 */
package com.torvalio.weather.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.torvalio.weather.R;

public class RateImeDialog extends Dialog {
    /**
     * Callbacks for a chosen rating, which is 1 to 5, and for the close button.
     */
    public interface RateListener {
        void onRate(int rate);
        void onClose();
    }

    private ImageView closeButton;
    private TextView rateButton;
    private RelativeLayout titleLayout;
    private LinearLayout starLayout;
    private TextView star1;
    private TextView star2;
    private TextView star3;
    private TextView star4;
    private TextView star5;
    private TextView titleText1;
    private TextView titleText2;

    /**
     * Package-private and set by create. It may be null, which both buttons check for.
     */
    RateListener listener;
    /**
     * Last touch x within the star row; only the touch handler reads it.
     */
    private float touchX;
    /**
     * 0 means no star has been chosen yet. The rate button will not report until the value is
     * between 1 and 5.
     */
    private int selectedRating = 0;

    public RateImeDialog(@NonNull Context context) {
        super(context);
    }

    public RateImeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Builds a dialog that is ready to show. bindViews must come after setContentView because
     * findViewById searches the content that was just set. The dialog is not cancelable, so back
     * presses and outside taps do nothing.
     */
    public static RateImeDialog create(Context context, RateListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RateImeDialog dialog = new RateImeDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is inflated with no parent, and the WRAP_CONTENT params passed here decide
        // how the content is sized.
        dialog.setContentView(inflater.inflate(R.layout.rate_dialog_1, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.listener = listener;
        dialog.setCancelable(false);
        dialog.bindViews();
        return dialog;
    }

    public void bindViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.rate_dialog_title_layout);
        starLayout = (LinearLayout) findViewById(R.id.rate_dialog_star_layout);
        titleText1 = (TextView) findViewById(R.id.rate_dialog_title1);
        titleText2 = (TextView) findViewById(R.id.rate_dialog_title2);
        star1 = (TextView) findViewById(R.id.rate_dialog_star_1);
        star2 = (TextView) findViewById(R.id.rate_dialog_star_2);
        star3 = (TextView) findViewById(R.id.rate_dialog_star_3);
        star4 = (TextView) findViewById(R.id.rate_dialog_star_4);
        star5 = (TextView) findViewById(R.id.rate_dialog_star_5);
        closeButton = (ImageView) findViewById(R.id.img_close);
        rateButton = (TextView) findViewById(R.id.rate_dialog_rate);

        // With no rating chosen, the button stays enabled and shows a toast. Once a rating is
        // chosen, the button disables itself, so onRate fires at most once per dialog.
        rateButton.setOnClickListener(v -> {
            if (selectedRating > 0) {
                v.setEnabled(false);
                if (listener != null) {
                    RateImeDialog.this.listener.onRate(selectedRating);
                }
            } else {
                Toast.makeText(getContext(), getContext().getString(R.string.rate_dialog_rate_toast), Toast.LENGTH_SHORT).show();
            }
        });

        closeButton.setOnClickListener(v -> {
            // The close button also disables itself, so repeated taps call onClose only once.
            v.setEnabled(false);
            if (listener != null) {
                RateImeDialog.this.listener.onClose();
            }
        });

        // This handler runs for every touch event on the row, including moves. Dragging therefore
        // updates the rating as the finger moves, and the last position wins when the finger
        // lifts.
        starLayout.setOnTouchListener((v, event) -> {
            // The event's x is measured from the star row's left edge, while each star's getX is
            // measured from the left edge of that star's parent.
            touchX = event.getX();

            float star1Position = star1.getX();
            float star2Position = star2.getX();
            float star3Position = star3.getX();
            float star4Position = star4.getX();
            float star5Position = star5.getX();

            // Star N covers from its own left edge to the next star's left edge; anything left of
            // star 2 gives 1 and anything past star 5's left edge gives 5. With left edges at 0,
            // 60, 120, 180 and 240, a touch at 130 selects 3.
            if (touchX < star2Position) {
                updateStars(1);
                selectedRating = 1;
            } else if (touchX < star3Position) {
                updateStars(2);
                selectedRating = 2;
            } else if (touchX < star4Position) {
                updateStars(3);
                selectedRating = 3;
            } else if (touchX < star5Position) {
                updateStars(4);
                selectedRating = 4;
            } else {
                updateStars(5);
                selectedRating = 5;
            }

            // Returning true takes over the gesture, so the row keeps receiving move and up events
            // after the first touch.
            return true;
        });
    }

    /**
     * Repaints the title area and the five stars for a rating. Stars up to the rating use the on
     * drawable, the rest use the off drawable, and titleText2 shows the text for that count. For
     * example, 3 lights star1 to star3, turns off star4 and star5 and shows the three-star text.
     */
    private void updateStars(int rating) {
        // The first selection reveals the rate button and swaps the first title text for the
        // second. Later calls set the same state again and leave it unchanged.
        rateButton.setVisibility(View.VISIBLE);
        titleLayout.setBackgroundResource(R.drawable.rate_dialog_star_title_bg);
        titleText1.setVisibility(View.GONE);
        titleText2.setVisibility(View.VISIBLE);

        // A rating outside 1 to 5 matches no case and changes only the title area above. The touch
        // handler only ever passes 1 to 5.
        switch (rating) {
            case 1:
                star1.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star2.setBackgroundResource(R.drawable.rate_dialog_star_off);
                star3.setBackgroundResource(R.drawable.rate_dialog_star_off);
                star4.setBackgroundResource(R.drawable.rate_dialog_star_off);
                star5.setBackgroundResource(R.drawable.rate_dialog_star_off);
                titleText2.setText(getContext().getResources().getText(R.string.rate_dialog_1_stars_txt));
                break;
            case 2:
                star1.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star2.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star3.setBackgroundResource(R.drawable.rate_dialog_star_off);
                star4.setBackgroundResource(R.drawable.rate_dialog_star_off);
                star5.setBackgroundResource(R.drawable.rate_dialog_star_off);
                titleText2.setText(getContext().getResources().getText(R.string.rate_dialog_2_stars_txt));
                break;
            case 3:
                star1.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star2.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star3.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star4.setBackgroundResource(R.drawable.rate_dialog_star_off);
                star5.setBackgroundResource(R.drawable.rate_dialog_star_off);
                titleText2.setText(getContext().getResources().getText(R.string.rate_dialog_3_stars_txt));
                break;
            case 4:
                star1.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star2.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star3.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star4.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star5.setBackgroundResource(R.drawable.rate_dialog_star_off);
                titleText2.setText(getContext().getResources().getText(R.string.rate_dialog_4_stars_txt));
                break;
            case 5:
                star1.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star2.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star3.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star4.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star5.setBackgroundResource(R.drawable.rate_dialog_star_on);
                titleText2.setText(getContext().getResources().getText(R.string.rate_dialog_5_stars_txt));
                break;
        }
    }
}
