/*
 * Shows a non-cancelable, centered dialog built from the custom_dialog layout, with a message and
 * ok and cancel buttons that each dismiss the dialog and then call their stored callback.
 * Callbacks come either from the four-argument constructor or from setOnAlertButtondialog, which
 * replaces both. Views are looked up and wired in onCreate, which runs when the dialog is first
 * shown, so the message must be given through the constructor.
 */
package com.belrodex.utils.common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrodex.OnNegativeButtonClick;
import com.belrodex.OnPositiveButtonClick;
import com.belrodex.R;

public class PCOkCancelDialog extends Dialog {

    Activity context;
    TextView tvDialog, tvclose;
    OnPositiveButtonClick onPostiveButtonClick;
    OnNegativeButtonClick onNegativeButtonClick;
    Button ok, cancel;
    LinearLayout buttonView;
    String message, positiveTitle, negativeTitle;

    /**
     * Either callback may be null here, but pressing its button then throws, so a null one must be
     * replaced through setOnAlertButtondialog before the user can press.
     */
    public PCOkCancelDialog(Activity context, String message,
                            OnPositiveButtonClick onPossitiveClick, OnNegativeButtonClick onNegativeClick) {
        super(context);
        this.context = context;
        this.message = message;
        this.onPostiveButtonClick = onPossitiveClick;
        this.onNegativeButtonClick = onNegativeClick;
    }

    /**
     * Gets its buttons from setOnAlertButtondialog. The custom_dialog layout has no title view,
     * so the title is only the window title.
     */
    public PCOkCancelDialog(Activity context, String title, String message) {
        this(context, message, null, null);
        setTitle(title);
    }

    public interface OnAlertButtondialog {
        void onClick(boolean ok);
    }

    /**
     * ok reports true, cancel false; the dialog is already dismissed.
     */
    public void setOnAlertButtondialog(final OnAlertButtondialog listener) {
        // The click listeners read these fields at click time, so calling this after show still
        // takes effect.
        onPostiveButtonClick = () -> listener.onClick(true);
        onNegativeButtonClick = () -> listener.onClick(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        getWindow().setGravity(Gravity.CENTER);
        // Back presses cannot close the dialog, so the two buttons are the only way out.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        init();
        tvDialog.setText(message);
    }

    public void init() {
        buttonView = findViewById(R.id.buttonView);
        buttonView.setVisibility(View.VISIBLE);

        tvclose = findViewById(R.id.tvclose);
        // The layout's close text is hidden, leaving ok and cancel as the only controls.
        tvclose.setVisibility(View.GONE);

        tvDialog = findViewById(R.id.tvDialog);

        ok = findViewById(R.id.btok);
        ok.setVisibility(View.VISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the dialog is already closed when the
                // callback runs, even if the callback throws.
                dismiss();
                onPostiveButtonClick.onPressed();
            }
        });

        cancel = findViewById(R.id.btn_cancel);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                onNegativeButtonClick.onPressed();
            }
        });
    }
}
