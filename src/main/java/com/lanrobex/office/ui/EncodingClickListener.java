/*
 * Turns the encoding spinner's choice into a charset name when the confirm button is pressed, and
 * passes it to the dialog's listener.
 */
package com.lanrobex.office.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import com.lanrobex.office.word.ResourceIds;

final class EncodingClickListener implements DialogInterface.OnClickListener {
	final EncodingDialog owner;
	View dialogView;

	public EncodingClickListener(EncodingDialog owner, View dialogView) {
		this.owner = owner;
		this.dialogView = dialogView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		Spinner es = (Spinner) dialogView.findViewById(ResourceIds.encodingSpinner);
		String encoding;
		// Positions 1 to 3 map to UTF-16BE, UTF-16LE and UTF-8. Position 0, or any other position,
		// gives null, meaning no specific encoding.
		switch (es.getSelectedItemPosition()) {
		case 1:
			encoding = "UTF-16BE";
			break;
		case 2:
			encoding = "UTF-16LE";
			break;
		case 3:
			encoding = "UTF-8";
			break;
		default:
			encoding = null;
		}
		// Drops the view reference before the callback runs.
		dialogView = null;
		owner.listener.onEncodingSelected(encoding);
	}
}
