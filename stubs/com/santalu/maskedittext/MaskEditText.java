// Stand-in for com.santalu.maskedittext.MaskEditText (not served by any registry): an EditText whose
// mask, set in XML as app:met_mask (e.g. "#### #### #### ####", "##/##"; '#' = one digit, any other
// character is written as is), is applied to what is typed. CustomCreditCard reads getText().
package com.santalu.maskedittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaskEditText extends AppCompatEditText {
    private String mask;
    private boolean formatting;

    public MaskEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        int attr = context.getResources().getIdentifier("met_mask", "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        mask = a.getString(0);
        a.recycle();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting || mask == null) return;
                String masked = format(s.toString());
                if (masked.equals(s.toString())) return;
                // the input filters (e.g. digits only from inputType="number") would drop the mask's characters
                InputFilter[] filters = s.getFilters();
                formatting = true;
                s.setFilters(new InputFilter[0]);
                s.replace(0, s.length(), masked);
                s.setFilters(filters);
                formatting = false;
            }
        });
    }

    /** Puts the typed digits into the mask, stopping at the last digit or at the end of the mask. */
    private String format(String text) {
        StringBuilder digits = new StringBuilder();
        for (char c : text.toCharArray()) if (Character.isDigit(c)) digits.append(c);
        StringBuilder out = new StringBuilder();
        int d = 0;
        for (int i = 0; i < mask.length() && d < digits.length(); i++) {
            char m = mask.charAt(i);
            out.append(m == '#' ? digits.charAt(d++) : m);
        }
        return out.toString();
    }
}
