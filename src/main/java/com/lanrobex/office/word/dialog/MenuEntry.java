/*
 * Holds one menu item's icon, loaded from a drawable id at construction, and its kind. A drawable
 * id of -1 gives a null icon.
 */
package com.lanrobex.office.word.dialog;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class MenuEntry {
    final MenuAdapter adapter;
    public final Drawable icon;
    public final int kind;

    public MenuEntry(MenuAdapter adapter, Resources resources, int drawableId, int kind) {
        this.adapter = adapter;
        if(drawableId != -1) {
            this.icon = resources.getDrawable(drawableId);
        } else {
            this.icon = null;
        }

        this.kind = kind;
    }
}
