package com.belrodex.utils.common;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Draws and measures its text in the given Typeface (for example a font loaded from assets),
 * which a family-name TypefaceSpan cannot do.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        // The family name goes to the superclass only; both overrides below set the Typeface
        // itself.
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Measuring must use the same Typeface as drawing, or text widths and line breaks come out
        // wrong.
        paint.setTypeface(typeface);
    }
}
