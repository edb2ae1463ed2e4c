/*
 * Collects written feedback after a rating, using three checkboxes, a text field and close and OK
 * buttons. create builds the dialog, calls bindViews to set the layout and wire the buttons, and
 * then stores the listener. The buttons read the listener only when clicked, so setting it after
 * bindViews still reaches them. Neither button dismisses the dialog, so closing it is left to the
 * listener.
 */
package com.torvalio.weather.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torvalio.weather.R;

public class RateImeFeedbackDialog extends Dialog {
    public interface FeedbackListener {
        void onSubmit(String text);
        void onClose();
    }

    private CheckBox checkbox1;
    private CheckBox checkbox2;
    private CheckBox checkbox3;
    private EditText feedbackInput;
    private TextView closeButton;
    private TextView okButton;

    /**
     * Null until create sets it; both handlers skip the callback while it is null.
     */
    private FeedbackListener listener;

    public RateImeFeedbackDialog(@NonNull Context context) {
        super(context);
    }

    public void bindViews() {
        // The layout is set here rather than in onCreate, so the views exist as soon as bindViews
        // returns, before the dialog is shown.
        setContentView(R.layout.rate_dialog_feedback);
        checkbox1 = (CheckBox) findViewById(R.id.rate_dialog_feedback_checkbox1);
        checkbox2 = (CheckBox) findViewById(R.id.rate_dialog_feedback_checkbox2);
        checkbox3 = (CheckBox) findViewById(R.id.rate_dialog_feedback_checkbox3);
        feedbackInput = (EditText) findViewById(R.id.rate_dialog_feedback_edittext);
        closeButton = (TextView) findViewById(R.id.rate_dialog_close);
        okButton = (TextView) findViewById(R.id.rate_dialog_ok);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only the typed text is passed on. An empty field sends an empty string, not
                    // null.
                    listener.onSubmit(feedbackInput.getText().toString());
                }
            }
        });
    }

    public static RateImeFeedbackDialog create(Context context, FeedbackListener listener) {
        RateImeFeedbackDialog dialog = new RateImeFeedbackDialog(context);
        dialog.bindViews();
        dialog.listener = listener;
        return dialog;
    }
}
