/*
 * Makes -1 the lowest stop when stepping down: stepDown(20) gives 0, stepDown(0) gives -1, and the
 * inherited stepUp takes -1 back to 0.
 */
package com.lanrobex.office.word.dialog;

// Steps below zero to -1, the "auto" value.
final class AutoTwentiethRounder extends TwentiethRounder {
    @Override
    public final int stepDown(int value) {
        if(value > 0) {
            value = super.stepDown(value);
        } else {
            value = -1;
        }

        return value;
    }

    private AutoTwentiethRounder() {
        super((byte) 0);
    }

    AutoTwentiethRounder(byte unused) {
        this();
    }
}
