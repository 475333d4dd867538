/*
 * Snaps values by integer division: stepDown(250) gives 240 and stepDown(240) gives 120, while
 * stepUp(250) and stepUp(240) both give 360.
 */
package com.lanrobex.office.word.dialog;

import com.lanrobex.widgets.ValueStepper;

// Steps to the previous or next multiple of 120.
final class Grid120Rounder implements ValueStepper {
    @Override
    public final int stepDown(int value) {
        return (value - 1) / 120 * 120;
    }

    @Override
    public final int stepUp(int value) {
        return (value + 120) / 120 * 120;
    }

    private Grid120Rounder() {
    }

    Grid120Rounder(byte unused) {
        this();
    }
}
