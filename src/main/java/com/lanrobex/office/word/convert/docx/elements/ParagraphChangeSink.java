/*
 * Callback contract for a tracked paragraph property change: the implementer receives the revision
 * id, date and author as StringProperty values and the earlier paragraph properties as
 * RevisionsProperties.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.docmodel.properties.RevisionsProperties;
import com.lanrobex.office.word.docmodel.properties.StringProperty;

/**
 * Receives the metadata of a tracked paragraph property change and the properties that applied
 * before it.
 */
public abstract interface ParagraphChangeSink
{
	public abstract void setRevisions(RevisionsProperties paramRevisionsProperties);

	public abstract void setRevisionId(StringProperty paramStringProperty);

	public abstract void setRevisionDate(StringProperty paramStringProperty);

	public abstract void setRevisionAuthor(StringProperty paramStringProperty);
}
