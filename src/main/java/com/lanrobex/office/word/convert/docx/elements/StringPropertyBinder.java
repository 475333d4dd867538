package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;

/**
 * Passes a footerReference (type and relationship id) to the weakly held SectionHandler.
 */
final class StringPropertyBinder extends WeakHolder implements RelationshipListener {
	public StringPropertyBinder(SectionHandler holder) {
		super(holder);
	}

	/**
	 * Every reference this binder receives is stored as a footer. Type and id pass through
	 * unchanged.
	 */
	@Override
	public final void addRelationship(String type, String id) {
		((SectionHandler) targetRef.get()).setHeaderFooterRef(SectionHandler.TYPE_FOOTER, type, id);
	}
}
