package com.lanrobex.office.word.convert.docx.valuehandlers;

import java.lang.ref.WeakReference;

/**
 * Holds an object weakly. targetRef stays null when constructed with null.
 */
public class WeakHolder {
	protected WeakReference targetRef;

	public WeakHolder(final Object o) {
		super();
		if (o != null) {
			this.targetRef = new WeakReference(o);
		}
	}
}
