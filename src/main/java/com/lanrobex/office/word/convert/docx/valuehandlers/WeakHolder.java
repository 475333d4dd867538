package com.lanrobex.office.word.convert.docx.valuehandlers;

import java.lang.ref.WeakReference;

/**
 * Holds an object weakly. holder stays null when constructed with null.
 */
public class WeakHolder {
	protected WeakReference holder;

	public WeakHolder(final Object o) {
		super();
		if (o != null) {
			this.holder = new WeakReference(o);
		}
	}
}
