/*
 * Adds -1 as a special value to the twips formatter, shown as the dialog's cancelText string.
 * format writes that string for -1, and parse maps it back to -1 ignoring case, so the two
 * round-trip.
 */
package com.lanrobex.office.word.dialog;

final class AutoTwipsFormat extends TwipsFormat {
    final ParagraphPropertiesDialog dialog;

    private AutoTwipsFormat(ParagraphPropertiesDialog owner) {
        super(owner, (byte)0);
        this.dialog = owner;
    }

    AutoTwipsFormat(ParagraphPropertiesDialog owner, byte unused) {
        this(owner);
    }

    @Override
    public final int parse(String text) {
        int result;
        if(!text.equalsIgnoreCase(this.dialog.cancelText)) {
            result = super.parse(text);
        } else {
            result = -1;
        }

        return result;
    }

    @Override
    public final String format(int value) {
        String result;
        if(value != -1) {
            result = super.format(value);
        } else {
            result = this.dialog.cancelText;
        }

        return result;
    }
}
