package com.lanrobex.handwriting.explorer.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the icon and the two text views of one OfficePanelAdapter row, so getView can skip
 * findViewById when a row is recycled.
 */
final class ViewHolder{
    ViewHolder(OfficePanelAdapter adapter)
    {
      this.owner = adapter;
    }

    ImageView icon;
    TextView title;
    TextView detail;
    final OfficePanelAdapter owner;
  }
