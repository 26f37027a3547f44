/*
 * Trims the field after every edit: it splits the text at the first point, cuts the whole part to
 * integerDigits and the decimals to decimalDigits, and writes the result back only when it differs
 * from what was typed.
 */
package com.bs.fdwm.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an amount field to at most integerDigits digits before the point and decimalDigits after
 * it; a leading point becomes "0.".
 */
public class DecimalInputTextWatcher implements TextWatcher {
    private final EditText editText;
    private final int integerDigits;
    private final int decimalDigits;

    public DecimalInputTextWatcher(EditText editText, int integerDigits, int decimalDigits) {
        this.editText = editText;
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Example with 3 and 2: ".5" becomes "0.5", and "12345.678" becomes "123.67".
        String fixed = text.startsWith(".") ? "0" + text : text;
        int point = fixed.indexOf('.');
        String whole = point < 0 ? fixed : fixed.substring(0, point);
        // A trailing point leaves decimals as an empty string rather than null, so "12." keeps its
        // point.
        String decimals = point < 0 ? null : fixed.substring(point + 1);
        if (whole.length() > integerDigits) {
            whole = whole.substring(0, integerDigits);
        }
        if (decimals != null && decimals.length() > decimalDigits) {
            decimals = decimals.substring(0, decimalDigits);
        }
        fixed = decimals == null ? whole : whole + "." + decimals;
        // Writing back runs afterTextChanged again, and that second pass finds the text already
        // fixed and stops here, so the edits do not loop; the cursor is then put at the end.
        if (!fixed.equals(text)) {
            editText.setText(fixed);
            editText.setSelection(fixed.length());
        }
    }
}
