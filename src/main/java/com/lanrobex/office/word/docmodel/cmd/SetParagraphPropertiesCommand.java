/*
 * A ChangeStyleCommand over a start-to-end range that also collects holders passed to
 * addClearHolder. On revert, each of those holders is truncated back to the document cache id
 * taken at construction, and the list is emptied before the inherited revert runs.
 */
package com.lanrobex.office.word.docmodel.cmd;

import com.lanrobex.office.word.docmodel.impl.PropertiesHolder;
import com.lanrobex.office.word.docmodel.impl.TextDocument;

import java.util.ArrayList;
import java.util.Iterator;

public class SetParagraphPropertiesCommand extends ChangeStyleCommand {
	private static final long serialVersionUID = -4448951522230195812L;
	private ArrayList _clearHolders;
	private int _documentVersion;

	public SetParagraphPropertiesCommand(TextDocument doc, int start, int end) {
		super(doc, start, end);
		this._clearHolders = new ArrayList();
		// This cache id is the cutoff revert passes to truncateVersions.
		this._documentVersion = doc.getCacheId();
	}

	/**
	 * Add a clear style holder.
	 * 
	 * @param ph
	 *            The clear style holder.
	 */
	public final void addClearHolder(PropertiesHolder ph) {
		this._clearHolders.add(ph);
	}

	@Override
	public final void revert() {
		final int dv = this._documentVersion;
		for (Iterator iter = this._clearHolders.iterator(); iter.hasNext();) {
			PropertiesHolder ph = (PropertiesHolder) iter.next();
			ph.truncateVersions(dv);
		}
		this._clearHolders.clear();
		super.revert();
	}

}
