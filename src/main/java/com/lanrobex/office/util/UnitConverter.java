/*
 * Converts between document length units (points, twips, EMUs and eighth points) and to
 * fixed-point values. It also holds one shared DisplayMetrics instance filled with default values.
 */
package com.lanrobex.office.util;

import android.util.DisplayMetrics;

public final class UnitConverter {
    public static int pointsToTwips(int points) {
        // 1 TWIP = 1/20 Point
        return points * 20;
    }

    public static int emuToTwips(int emu)
    {
        // 1 EMU = 1/914400 inch
        // 1 TWIP = 1/1440 inch, so 635 EMU per TWIP, rounded to nearest
        return (emu + 317) / 635;
    }

    public static int twipsToEmu(int twips)
    {
        // 914400 / 1440 is 635, so 2 twips give 1270 EMU.
        return (914400 / 1440) * twips;
    }

    /**
     * One point is 12700 EMU, so 2 * 12700 / 3175 gives 8 eighth points.
     */
    public static int emuToEighthPoints(int emu)
    {
        // 1 EMU = 1/914400 inch
        // 8 Eighth Points = 1/72 of an inch
        return (int) (2L * emu / 3175L);
    }

    public static int pointsToEighths(int points)
    {
        // 576 / 72 is 8, so 10 points give 80 eighths.
        return points * 576 / 72;
    }

    public static int sixtyThousandthsToFixed(int sixtyThousandths)
    {
        // Shifting by 16 gives a 16.16 value, and adding 30000 rounds it to nearest. For example,
        // 60000 gives 65536.
        return (int) (((((long) sixtyThousandths) << 16) + 30000) / 60000);
    }

    private static DisplayMetrics displayMetrics = new DisplayMetrics();
    static
    {
        // Runs once when the class loads; getDisplayMetrics returns this same mutable object each
        // time.
        displayMetrics.setToDefaults();
    }

    public static DisplayMetrics getDisplayMetrics()
    {
        return displayMetrics;
    }

    public static int pixels240ToTwips(int pixels)
    {
        // Adding 120 rounds to the nearest twip, so 240 pixels give 1440 twips.
        return (int) (((pixels * 1440L) + 120) / 240);
    }

}
