package com.belrodex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The pickup-rules text of the food time-slot popup. The screens write the bullets themselves
 * (one "\u25CF   rule" line per rule), so it behaves as a plain text view.
 */
public class BulletTextView extends TextView {

    /**
     * Layouts inflate this view, and inflation needs the (Context, AttributeSet) constructor.
     */
    public BulletTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
