/*
 * Adds an input filter that strips every character but ASCII letters and digits from typed or
 * pasted text.
 */
package com.privevia.yunnan.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A password field that takes only ASCII letters and digits; the length limits come from the
 * layout and the screens.
 */
public class DigitEditText extends EditText {

    public DigitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Appends to the filters already built from the layout, such as a maxLength, instead of
        // replacing them.
        InputFilter[] filters = getFilters();
        InputFilter[] all = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, all, 0, filters.length);
        all[filters.length] = new LetterDigitFilter();
        setFilters(all);
    }

    static class LetterDigitFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                // Letters or digits of other scripts, such as full-width digits, are dropped too.
                if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                    kept.append(c);
                }
            }
            // Returning null keeps the input unchanged; otherwise the kept characters replace it,
            // so pasting "ab-12" inserts "ab12".
            return kept.length() == end - start ? null : kept;
        }
    }
}
