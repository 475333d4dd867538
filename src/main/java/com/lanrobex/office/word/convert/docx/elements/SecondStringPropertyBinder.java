package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;

/**
 * Passes a headerReference (type and relationship id) to the weakly held SectionHandler.
 */
final class SecondStringPropertyBinder extends WeakHolder implements RelationshipListener {
	public SecondStringPropertyBinder(SectionHandler holder) {
		super(holder);
	}

	/**
	 * Every reference this binder receives is stored as a header. Type and id pass through
	 * unchanged.
	 */
	@Override
	public final void addRelationship(String type, String id) {
		((SectionHandler) targetRef.get()).setHeaderFooterRef(SectionHandler.TYPE_HEADER, type, id);
	}
}
