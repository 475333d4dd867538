/*
 * Integer division truncates toward zero, so each direction uses a different offset for negatives.
 * stepDown(-5) and stepDown(0) both give -20, while stepUp(-5) gives 0 and stepUp(-25) gives -20.
 */
package com.lanrobex.office.word.dialog;

import com.lanrobex.widgets.ValueStepper;

// Steps to the previous or next multiple of 20.
class TwentiethRounder implements ValueStepper {
    @Override
    public int stepDown(int value) {
        if(value > 0) {
            value = (value - 1) / 20 * 20;
        } else {
            value = (value - 20) / 20 * 20;
        }

        return value;
    }

    @Override
    public final int stepUp(int value) {
        if(value >= 0) {
            value = (value + 20) / 20 * 20;
        } else {
            value = (value + 1) / 20 * 20;
        }

        return value;
    }

    private TwentiethRounder() {
    }

    TwentiethRounder(char unused) {
        this();
    }

    TwentiethRounder(byte unused) {
        this();
    }
}
