/*
 * Edit field for amounts. It forces a decimal number keyboard and installs a filter that checks
 * the whole text as it would look after each edit.
 */
package com.bf.starling.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 金额输入框：只能输入数字和一个小数点，最多两位小数
 */
public class MoneyEditText extends AppCompatEditText {

    public MoneyEditText(Context context) {
        this(context, null);
    }

    public MoneyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MoneyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setFilters(new InputFilter[]{new MoneyFilter()});
    }

    private static class MoneyFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Splices the new input into the current text. "12.3" plus "4" gives "12.34", which is
            // accepted by returning null. "12.34" plus "5" has three decimals, and returning an
            // empty string discards that keystroke. A leading dot or a second dot is discarded the
            // same way.
            String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length());
            if (result.startsWith(".")) {
                return "";
            }
            int dot = result.indexOf('.');
            if (dot >= 0 && (result.indexOf('.', dot + 1) >= 0 || result.length() - dot - 1 > 2)) {
                return "";
            }
            return null;
        }
    }
}
