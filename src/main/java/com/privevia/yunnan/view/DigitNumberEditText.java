/*
 * Restricts a text field to the ten ASCII digits.
 */
package com.privevia.yunnan.view;

import android.content.Context;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A field that takes digits only (phone numbers and SMS codes).
 */
public class DigitNumberEditText extends EditText {

    public DigitNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This replaces any key listener the layout set, and with it the layout's input type.
        setKeyListener(DigitsKeyListener.getInstance("0123456789"));
    }
}
