package com.belrodex.utils.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The add-food label of the booking details screen; it is only shown, hidden and clicked, so it
 * behaves as a plain text view.
 */
public class AutoResizeTextView extends TextView {

    /**
     * The layout inflates this view, and inflation needs the (Context, AttributeSet) constructor.
     */
    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
