/*
 * Builds a dialog from one fixed layout with a title, an optional message or custom content view,
 * and up to three buttons. The setters only store texts, listeners and the content view in fields,
 * and onCreate inflates the layout and fills it from them, so each setter must run before the
 * dialog is first shown. A positive click runs the stored listener with -1 and then
 * onPositiveClick, which subclasses override; the negative button, once given a listener, just
 * dismisses. The dialog is itself a DialogInterface.OnClickListener whose onClick dismisses, so
 * subclasses can pass this as a button listener.
 */
package com.lanrobex.office.word.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrobex.office.word.Layouts;
import com.lanrobex.office.word.ResourceIds;
import com.lanrobex.office.word.ToolbarResourceIds;

public class ButtonDialog extends Dialog implements DialogInterface.OnCancelListener,
		DialogInterface.OnClickListener, DialogInterface.OnDismissListener,
		View.OnClickListener {

	private Button negativeButton;
	private Button positiveButton;
	private Button neutralButton;
	private View contentView;
	private java.lang.String title;
	private java.lang.String message;
	private java.lang.String negativeText;
	private java.lang.String positiveText;
	private java.lang.String neutralText;
	private Context context;

	/**
	 * Null until onCreate has run with positive text set, because the button is looked up from the
	 * inflated layout only in that case.
	 */
	public final Button getPositiveButton() {
		return positiveButton;
	}

	/**
	 * The second argument is the theme resource handed to Dialog; context is kept so the setters
	 * can resolve string resource ids.
	 */
	public ButtonDialog(Context context) {
		super(context, ToolbarResourceIds.menuId);

		this.context = context;
		
	}

	@Override
	public void setTitle(int titleId) {
		// Requires plain text resources: getText returns a CharSequence, and only a String passes
		// this cast.
		title = (String) context.getText(titleId);
	}

	/**
	 * Writes into title, so the text lands in the title view that onCreate fills, and a later
	 * setTitle call replaces it.
	 */
	public final void setMessage(String message) {
		this.title = message;
	}

	@Override
	public void setContentView(View content) {
		// Only stores the view; onCreate puts it into the content container, while the layout
		// itself is installed through the two-argument setContentView, which this class does not
		// override.
		this.contentView = content;
	}

	public final void setPositiveButton(int titleId, DialogInterface.OnClickListener listener) {
		positiveText = (String) context.getText(titleId);
		positiveListener = listener;
	}

	public final void setPositiveButton(String title, DialogInterface.OnClickListener listener) {
		positiveText = title;
		positiveListener = listener;
	}

	public final void setNegativeButton(int titleId, DialogInterface.OnClickListener listener) {
		negativeText = (String) context.getText(titleId);
		neutralListener = listener;
	}

	public final void setNegativeButton(String title, DialogInterface.OnClickListener listener) {
		negativeText = title;
		neutralListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with a null parent, so the layout's root size params are dropped; the
		// MATCH_PARENT by WRAP_CONTENT params passed to setContentView below set the size instead.
		View layout = inflater.inflate(Layouts.buttonDialogLayout, null);

		((TextView) layout.findViewById(ResourceIds.dialogTitle))
				.setText(title);

		// A button with null text is set to GONE so it takes no space; with text but no listener
		// it is shown and a click does nothing.
		if (positiveText != null) {
			positiveButton = (Button) layout
					.findViewById(ResourceIds.dialogPositiveButton);
			positiveButton.setText(positiveText);
			if (positiveListener != null) {
				((Button) layout.findViewById(ResourceIds.dialogPositiveButton))
						.setOnClickListener(new PositiveClickListener(
								ButtonDialog.this));
			}
		} else
			layout.findViewById(ResourceIds.dialogPositiveButton).setVisibility(
					View.GONE);
		if (negativeText != null) {
			negativeButton = (Button) layout
					.findViewById(ResourceIds.dialogNegativeButton);
			negativeButton.setText(negativeText);
			if (neutralListener != null) {
				((Button) layout.findViewById(ResourceIds.dialogNegativeButton))
						.setOnClickListener(new DismissClickListener(
								ButtonDialog.this));
			}
		} else
			layout.findViewById(ResourceIds.dialogNegativeButton).setVisibility(
					View.GONE);
		if (neutralText != null) {
			neutralButton = (Button) layout
					.findViewById(ResourceIds.dialogNeutralButton);
			neutralButton.setText(neutralText);
			if (negativeListener != null) {
				((Button) layout.findViewById(ResourceIds.dialogNeutralButton))
						.setOnClickListener(new NegativeClickListener(
								ButtonDialog.this));
			}
		} else
			layout.findViewById(ResourceIds.dialogNeutralButton).setVisibility(
					View.GONE);

		if (message != null) {
			((TextView) layout.findViewById(ResourceIds.dialogMessage))
					.setText(message);
		} else if (contentView != null) {
			((LinearLayout) layout
					.findViewById(ResourceIds.dialogContentContainer))
					.removeAllViews();
			((LinearLayout) layout
					.findViewById(ResourceIds.dialogContentContainer))
					.addView(contentView, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		super.onCreate(savedInstanceState);
	}

	/**
	 * Package-visible so PositiveClickListener can call it directly with button id -1.
	 */
	DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;
	private DialogInterface.OnClickListener neutralListener;

	/* Called when the positive or the third button is pressed; subclasses override it. */
	protected void onPositiveClick() {
	}

	public void onDismiss(DialogInterface dialog) {
	}

	public void onClick(View view) {
	}

	/**
	 * Dismisses whatever button id comes in, so a subclass that passes this as a button listener
	 * gets the dialog closed after that click.
	 */
	public void onClick(DialogInterface dialog, int position) {
		dismiss();
	}

	/**
	 * Turns a cancel into dismiss, so any registered OnDismissListener runs as well.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {

		dismiss();
	}

}
