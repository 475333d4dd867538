/*
 * Receives revision data from RevisionChangeElement: date and then author when an rPrChange
 * starts, and the collected revisions, which may be null, when it ends.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.docmodel.properties.RevisionsProperties;
import com.lanrobex.office.word.docmodel.properties.StringProperty;

/**
 * A target for revision properties.
 */
public abstract interface RevisionTarget {

	public abstract void setRevisions(RevisionsProperties revisions);

	public abstract void setDate(StringProperty date);

	public abstract void setAuthor(StringProperty author);
}
