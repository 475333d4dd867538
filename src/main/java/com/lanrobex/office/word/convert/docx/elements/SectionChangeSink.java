/*
 * Callback contract for a tracked section change, shaped like ParagraphChangeSink: implementers
 * are handed the revision id, date and author as StringProperty values and the earlier section
 * properties as RevisionsProperties.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.docmodel.properties.RevisionsProperties;
import com.lanrobex.office.word.docmodel.properties.StringProperty;

/**
 * Receives the revision id, date, author and earlier properties of a section change.
 */
public abstract interface SectionChangeSink {

	public abstract void setRevisions(RevisionsProperties revisions);

	public abstract void setRevisionId(StringProperty stringProperty);

	public abstract void setRevisionDate(StringProperty stringProperty);

	public abstract void setRevisionAuthor(StringProperty stringProperty);
}
