/*
 * Converts between text in inches and an integer count of 240ths of an inch. parse truncates, so
 * "1.5" gives 360.
 */
package com.lanrobex.office.word.dialog;

import com.lanrobex.widgets.ValueFormatter;

final class InchFormat implements ValueFormatter {
    @Override
    public final int parse(String text) {
        float value = Float.parseFloat(text);
        return (int) (value * 240.0F);
    }

    @Override
    public final String format(int value) {
        int whole = value / 240;
        int remainder = (value - whole * 240) * 5;
        // remainder is the leftover 240ths times 5, so dividing by 12 gives hundredths, and adding
        // 6 rounds half up. For example, 250 gives whole 1, remainder 50 and hundredths 4, which
        // is written "1.04".
        int hundredths = (remainder + 6) / 12;
        String result;
        if (hundredths != 0) {
            if (hundredths >= 10) {
                result = whole + "." + hundredths;
            } else {
                result = whole + ".0" + hundredths;
            }
        } else {
            result = Integer.toString(whole);
        }

        return result;
    }

    private InchFormat() {
    }

    InchFormat(byte unused) {
        this();
    }
}
