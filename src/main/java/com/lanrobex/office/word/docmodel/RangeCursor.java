/*
 * Walks a DocumentTree forward by character offset, stopping at whichever comes first: the
 * paragraph resolver's end, the run resolver's span end or the next field group. seek(i) binds
 * both resolvers at i and opens a field iterator from i to the tree's end, loading the first
 * group. Each advance then moves to the next stop, loads a group if it reached one, and rebinds
 * only the resolvers whose range it passed.
 */
package com.lanrobex.office.word.docmodel;

import com.lanrobex.office.word.docmodel.impl.OffsetIterator;
import com.lanrobex.office.word.docmodel.impl.StateIterator;
import com.lanrobex.office.word.docmodel.properties.ParagraphPropertiesResolver;
import com.lanrobex.office.word.docmodel.properties.RunPropertyResolver;

import java.util.Vector;

public final class RangeCursor implements Marker {

	private DocumentTree model;

	/**
	 * Current character offset, set by seek and moved forward by advance.
	 */
	private int position;

	private ParagraphPropertiesResolver props = new ParagraphPropertiesResolver();
	private RunPropertyResolver listProps = new RunPropertyResolver();

	/**
	 * Parallel vectors for the current field group: entry k of each holds a yielded value and the
	 * hasNextRange and hasPreviousRange flags read just before it. They are created on the first
	 * seek that finds fields.
	 */
	private Vector values;
	private Vector startFlags;
	private Vector endFlags;

	private OffsetIterator iterator;

	/**
	 * Record which stops the last seek or advance hit; seek sets all three to true.
	 */
	private boolean atRangeEnd;
	private boolean atPropertyEnd;

	private boolean shifted;

	public RangeCursor(DocumentTree model) {
		this.model = model;
	}

	private void applyProperties() {
		this.props.bind(this.model.getModel(), this.model, this.position);
	}

	private void applyListProperties() {
		this.listProps.setSpan(this.model.getModel(), this.model, this.position);
	}

	private void loadVectors() {
		this.values.removeAllElements();
		this.startFlags.removeAllElements();
		this.endFlags.removeAllElements();

		// A null state, or one with no items, leaves all three vectors empty.
		StateIterator state = (StateIterator) this.iterator.next();

		while (state != null && state.hasNext()) {
			this.startFlags.add(Boolean.valueOf(state.hasNextRange()));
			this.endFlags.add(Boolean.valueOf(state.hasPreviousRange()));
			this.values.add(state.next());
		}
	}

	public final ParagraphPropertiesResolver getProperties() {
		return this.props;
	}

	public final RunPropertyResolver getListProperties() {
		return this.listProps;
	}

	public final int getPosition() {
		return this.position;
	}

	public final void advance() {
		// Reads the end offsets from the resolvers that seek binds, so seek comes first.
		int max = this.props.getEndIndex();
		int m = this.listProps.getSpanEnd();
		int oi;

		if (this.iterator != null && this.iterator.hasNext()) {
			oi = this.iterator.getPosition();
		} else {
			// With no group left, MAX_VALUE keeps the field stop from ever being chosen.
			oi = Integer.MAX_VALUE;
		}

		// Example: paragraph end 40, span end 12 and next group at 9 give 13 here, then 9; neither
		// resolver rebinds. Without a group, position stays 13, which is past 12, so only the run
		// resolver rebinds.
		this.position = Math.min(max, m) + 1;

		this.atRangeEnd = oi <= this.position;

		if (this.atRangeEnd) {
			this.position = oi;
			this.loadVectors();
		}

		this.shifted = this.position > max;

		if (this.shifted) {
			this.applyProperties();
		}

		this.atPropertyEnd = this.position > m;

		if (this.atPropertyEnd) {
			this.applyListProperties();
		}
	}

	public final void seek(int i) {
		this.position = i;
		this.shifted = true;

		this.applyProperties();

		this.atPropertyEnd = true;

		this.applyListProperties();

		this.atRangeEnd = true;

		// The first group is loaded now; advance loads each later one when it reaches the
		// iterator's position.
		this.iterator = this.model.iterateFields(i, this.model.getSize());

		if (this.iterator != null && this.iterator.hasNext()) {
			if (this.values == null) {
				this.values = new Vector();
				this.startFlags = new Vector();
				this.endFlags = new Vector();
			}

			this.loadVectors();
		} else if (this.values != null) {
			this.values.removeAllElements();
			this.startFlags.removeAllElements();
			this.endFlags.removeAllElements();
		}
	}
}
