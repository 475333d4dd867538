/*
 * Carries the cursor that a hit test filled, for later hit queries.
 */
package com.lanrobex.office.word.view;

/**
 * Where a touch landed, as ViewImpl.hitTest found it; handed back to ViewImpl's hit checks.
 */
public final class HitResult {
    final Cursor cursor = new Cursor();
}
