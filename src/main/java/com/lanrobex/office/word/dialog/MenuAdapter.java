/*
 * Backs a list of icon-only menu items. The constructor builds a fixed list of seventeen MenuEntry
 * objects from drawable ids, and getView shows each one as a TextView with no text and the entry's
 * icon on its left. Each row's tag holds its MenuEntry, so code holding the view can get the entry
 * and its kind.
 */
package com.lanrobex.office.word.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrobex.office.word.DrawableIds;
import com.lanrobex.office.word.Layouts;

import java.util.ArrayList;

public final class MenuAdapter extends BaseAdapter {
    /**
     * Raw list of MenuEntry objects; an entry's position in it is also its item id.
     */
    private final ArrayList items = new ArrayList();
    private final LayoutInflater inflater;

    public MenuAdapter(Context context) {
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources resources = context.getResources();
        // Kinds by position: the first two entries are 0, the third is 1, the fourth is 2, and the
        // remaining thirteen are 3.
        this.items.add(new MenuEntry(this, resources, DrawableIds.firstMenuIcon, 0));
        this.items.add(new MenuEntry(this, resources, DrawableIds.secondMenuIcon, 0));
        this.items.add(new MenuEntry(this, resources, DrawableIds.thirdMenuIcon, 1));
        this.items.add(new MenuEntry(this, resources, DrawableIds.fourthMenuIcon, 2));
        this.items.add(new MenuEntry(this, resources, DrawableIds.fifthMenuIcon, 3));
        this.items.add(new MenuEntry(this, resources, DrawableIds.sixthMenuIcon, 3));
        this.items.add(new MenuEntry(this, resources, DrawableIds.seventhMenuIcon, 3));
        this.items.add(new MenuEntry(this, resources, DrawableIds.eighthMenuIcon, 3));
        this.items.add(new MenuEntry(this, resources, DrawableIds.ninthMenuIcon, 3));
        this.items.add(new MenuEntry(this, resources, DrawableIds.tenthMenuIcon, 3));
        this.items.add(new MenuEntry(this, resources, DrawableIds.eleventhMenuIcon, 3));
        this.items.add(new MenuEntry(this, resources, DrawableIds.twelfthMenuIcon, 3));
        this.items.add(new MenuEntry(this, resources, DrawableIds.thirteenthMenuIcon, 3));
        this.items.add(new MenuEntry(this, resources, DrawableIds.fourteenthMenuIcon, 3));
        this.items.add(new MenuEntry(this, resources, DrawableIds.fifteenthMenuIcon, 3));
        this.items.add(new MenuEntry(this, resources, DrawableIds.sixteenthMenuIcon, 3));
        this.items.add(new MenuEntry(this, resources, DrawableIds.seventeenthMenuIcon, 3));
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids can be positions because the list is only filled in the constructor.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MenuEntry entry = (MenuEntry)this.getItem(position);
        View view;
        // Reuses a recycled view when one is given and inflates the row layout otherwise. The cast
        // below requires that layout's root to be a TextView.
        if(convertView == null) {
            view = this.inflater.inflate(Layouts.menuItem, parent, false);
        } else {
            view = convertView;
        }

        TextView textView = (TextView)view;
        textView.setTag(entry);
        // Text is cleared on every bind so a recycled view keeps no old text and only the icon
        // shows.
        textView.setText((CharSequence)null);
        textView.setCompoundDrawablesWithIntrinsicBounds(entry.icon, null, null, null);
        return view;
    }
}
