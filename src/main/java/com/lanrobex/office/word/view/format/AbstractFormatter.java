/*
 * Base for formatters that read the document model through a weakly held LayoutBoxTree owner, with
 * subclasses supplying layout and findSegment. setOwner must run before getDocModel or
 * getParagraphValue, because both dereference that owner.
 */
package com.lanrobex.office.word.view.format;

import com.lanrobex.office.word.docmodel.DocumentTree;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.view.geometry.Span;

import java.lang.ref.WeakReference;

public abstract class AbstractFormatter {
	protected WeakReference ownerRef;
	public boolean dirty;

	public abstract void layout();

	protected final int getParagraphValue(int position) {
		return getDocModel().getStartIndex(position, ElementPropertiesType.paragraphProperties);
	}

	protected final DocumentTree getDocModel() {
		return ((LayoutBoxTree) ownerRef.get()).docModel;
	}

	public final void setOwner(LayoutBoxTree owner) {
		this.ownerRef = new WeakReference(owner);
	}
	
	public abstract Span findSegment(int aimOffset, int viewStart, int viewEnd);
}
