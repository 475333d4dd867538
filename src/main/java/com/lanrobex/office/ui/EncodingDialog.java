/*
 * Builds and shows at once an alert that asks the user to confirm opening a file, with an encoding
 * picker shown only for RTF files. Confirm reads the spinner through EncodingClickListener and
 * calls the listener. Cancel just closes the dialog without calling it.
 */
package com.lanrobex.office.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrobex.office.word.DrawableIds;
import com.lanrobex.office.word.Layouts;
import com.lanrobex.office.word.ResourceIds;
import com.lanrobex.office.word.ResourceStrings;

public final class EncodingDialog {
	EncodingListener listener;
	Context context;

	public EncodingDialog(Context context, int titleId, int messageId, String arg, boolean isRtfFile, EncodingListener listener) {
		this.context = context;
		this.listener = listener;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleId);
		builder.setIcon(DrawableIds.dialogIcon);
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(Layouts.encodingDialog, null);

		TextView messageView = (TextView) dialogView.findViewById(ResourceIds.encodingMessage);
		// The message resource is formatted with arg as its single argument.
		messageView.setText(context.getString(messageId, arg));
		// For other files the label and spinner are set to GONE, so they take no space in the
		// dialog.
		if (!isRtfFile) {
			dialogView.findViewById(ResourceIds.encodingLabel).setVisibility(View.GONE);
			dialogView.findViewById(ResourceIds.encodingSpinner).setVisibility(View.GONE);
		}
		builder.setView(dialogView);
		builder.setPositiveButton(ResourceStrings.confirmLabel, new EncodingClickListener(this, dialogView));
		builder.setNegativeButton(ResourceStrings.cancelLabel, null);
		builder.create().show();
		dialogView.requestLayout();
	}
}
