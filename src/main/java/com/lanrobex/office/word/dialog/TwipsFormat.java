/*
 * Converts between text and integer twentieths. parse drops the owner's okText suffix and the
 * character before it, reads a decimal and multiplies it by 20. format writes the whole units, two
 * decimal digits when there is a remainder, then a space and okText.
 */
package com.lanrobex.office.word.dialog;

import com.lanrobex.widgets.ValueFormatter;

class TwipsFormat implements ValueFormatter {
    final ParagraphPropertiesDialog owner;

    private TwipsFormat(ParagraphPropertiesDialog owner) {
        this.owner = owner;
    }

    TwipsFormat(ParagraphPropertiesDialog owner, char unused) {
        this(owner);
    }

    TwipsFormat(ParagraphPropertiesDialog owner, byte unused) {
        this(owner);
    }

    @Override
    public int parse(String text) {
        int result = 0;
        // Strip the unit suffix and the space before it.
        if(text.endsWith(this.owner.okText)) {
            text = text.substring(0, text.length() - this.owner.okText.length() - 1);
        }

        try {
            float value = Float.parseFloat(text);
            result = (int)(value * 20.0F);
        } catch (Exception e) {
            // Unparsable text yields 0.
        }

        return result;
    }

    @Override
    public String format(int value) {
        int whole = value / 20;
        // Each twentieth is 5 hundredths: 61 gives whole 3 and hundredths 5, written "3.05".
        int hundredths = (value - whole * 20) * 5;
        boolean negative = false;
        // A negative remainder carries the sign, because whole is 0 for values from -19 to -1. For
        // example, -10 gives whole 0 and hundredths -50, written "-0.50". When the remainder is 0,
        // as for -60, whole keeps its own sign.
        if(hundredths < 0) {
            negative = true;
            hundredths = -hundredths;
            if(whole < 0) {
                whole = -whole;
            }
        }

        String result;
        if(!negative) {
            result = "" + whole;
        } else {
            result = "-" + whole;
        }

        if(hundredths != 0) {
            if(hundredths >= 10) {
                result = result + "." + hundredths + " " + this.owner.okText;
            } else {
                result = result + ".0" + hundredths + " " + this.owner.okText;
            }
        } else {
            result = result + " " + this.owner.okText;
        }

        return result;
    }
}
