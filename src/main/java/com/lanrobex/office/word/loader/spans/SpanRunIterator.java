/*
 * Walks the document from start to end, one run at a time, for SpannedTextBuilder. At each step it
 * gives the run's first character, its paragraph and character properties and, through appendTo,
 * the text up to the next run. Where a numbered paragraph begins, it inserts a list label as an
 * extra run with the numbering's properties and no container. Callers must call currentChar, then
 * advance, then appendTo.
 */
package com.lanrobex.office.word.loader.spans;

import android.text.Editable;

import com.lanrobex.office.word.util.ListNumberFormatter;
import com.lanrobex.office.word.docmodel.DocumentTree;
import com.lanrobex.office.word.docmodel.Marker;
import com.lanrobex.office.word.docmodel.RangeCursor;
import com.lanrobex.office.word.docmodel.properties.NoteAwareProperties;
import com.lanrobex.office.word.docmodel.properties.ParagraphPropertiesResolver;
import com.lanrobex.office.word.view.box.Box;
import com.lanrobex.office.word.view.box.BoxIterator;
import com.lanrobex.office.word.view.box.BreakInfo;
import com.lanrobex.office.word.view.box.TextBox;
import com.lanrobex.office.word.view.format.LayoutBoxTree;

import java.util.List;

final class SpanRunIterator {
	private boolean hasRun;
	private int runStart;
	private int runEnd;
	private LayoutBoxTree loader;
	private DocumentTree document;
	private CharSequence text;
	private RangeCursor runs;
	/**
	 * The document position of the previous run start. appendTo copies from just after it, because
	 * currentChar has already supplied the character at that position.
	 */
	private int previousEnd;
	private int currentEnd;
	private ParagraphPropertiesResolver runProps;
	private NoteAwareProperties charProps;
	private Marker container;
	/**
	 * label is list text not yet emitted at the current position; pendingLabel is the label just
	 * stepped past, whose characters after the first are copied by appendTo.
	 */
	private CharSequence label;
	private CharSequence pendingLabel;

	// List number text of the paragraph's first box, followed by its suffix, or null.
	private static CharSequence extractLabel(LayoutBoxTree tree, ParagraphPropertiesResolver paragraph) {
		String result = null;
		List path = tree.findPath(paragraph.getParagraphIndex(), null);
		if(path != null) {
			int size = path.size();
			if(size > 0) {
				BoxIterator iterator = (BoxIterator)path.get(size - 1);
				if(iterator != null && iterator.hasNext()) {
					Box box = iterator.nextBox();
					if(box.getMargin() == 0) {
						BreakInfo info = ((TextBox)box).getListItemInfo();
						if(info != null) {
							result = ListNumberFormatter.formatListText(tree.docModel.getModel(), info, paragraph);
							if(result != null && result.length() > 0) {
								// Suffix 0 appends a tab, suffix 1 a space, and any other suffix
								// nothing; empty formatted text becomes null, so no label run is
								// made.
								switch(paragraph.resolveNumbering().getSuffix()) {
								case 0:
									result = result + "\t";
									break;
								case 1:
									result = result + " ";
								}
							} else {
								result = null;
							}
						}
					}
				}
			}
		}

		return result;
	}

	private boolean hasSpecialRun() {
		// True when the cursor sits exactly at the paragraph's getParagraphIndex position and the
		// paragraph has a numbering id of 0 or more.
		return this.currentEnd == this.runProps.getParagraphIndex() && this.runProps.getCurrentNumberingId() >= 0;
	}

	public final void appendTo(Editable editable) {
		if(this.pendingLabel != null) {
			editable.append(this.pendingLabel, 1, this.pendingLabel.length());
		} else {
			// With runs starting at 10 and 14 and runStart 10, from is 1 and the end is 4, copying
			// positions 11 to 13; position 14 is added next as currentChar.
			int from = this.previousEnd + 1 - this.runStart;
			editable.append(this.text, from, this.currentEnd - this.runStart);
		}

	}

	public final char currentChar() {
		if(!this.hasRun) {
			throw new AssertionError();
		} else {
			char current;
			if(this.label != null) {
				current = this.label.charAt(0);
			} else {
				current = this.text.charAt(this.currentEnd - this.runStart);
			}

			return current;
		}
	}

	public final Marker getContainer() {
		return this.container;
	}

	public final ParagraphPropertiesResolver getRunProps() {
		return this.runProps;
	}

	public final NoteAwareProperties getCharProps() {
		return this.charProps;
	}

	public final boolean hasRun() {
		return this.hasRun;
	}

	public final void advance() {
		if(!this.hasRun) {
			throw new AssertionError();
		} else {
			// A label step leaves the cursor in place: it switches to the run's own properties and
			// hands the label to appendTo, and only the following call moves the cursor.
			if(this.label == null) {
				this.runs.advance();
				this.previousEnd = this.currentEnd;
				this.currentEnd = this.runs.getPosition();
				this.hasRun = this.currentEnd < this.runEnd;
				if(this.hasRun) {
					this.runProps = this.runs.getProperties();
					this.label = this.hasSpecialRun()?extractLabel(this.loader, this.runProps):null;
					if(this.label != null) {
						this.charProps = this.runProps.resolveNumbering();
						this.container = null;
					} else {
						this.charProps = this.runs.getListProperties();
						this.container = this.runs;
					}
				} else {
					// Clamping to runEnd lets the last appendTo copy exactly to the end of the
					// range, even when the cursor's run reaches past it.
					this.currentEnd = this.runEnd;
				}

				this.pendingLabel = null;
			} else {
				this.charProps = this.runs.getListProperties();
				this.container = this.runs;
				this.pendingLabel = this.label;
				this.label = null;
			}

		}
	}

	public SpanRunIterator(LayoutBoxTree tree, int start, int end) {
		// A negative start, or a start after end, throws AssertionError; an empty range only sets
		// hasRun to false.
		if(start >= 0 && start <= end) {
			if(end != start) {
				this.hasRun = true;
				this.runStart = start;
				this.runEnd = end;
				this.loader = tree;
				this.document = tree.docModel;
				this.text = this.document.getTextRange(start, end - start);
				this.runs = new RangeCursor(this.document);
				this.runs.seek(start);
				this.currentEnd = start;
				this.previousEnd = start;
				this.runProps = this.runs.getProperties();
				this.label = this.hasSpecialRun()?extractLabel(this.loader, this.runProps):null;
				if(this.label != null) {
					this.charProps = this.runProps.resolveNumbering();
					this.container = null;
				} else {
					this.charProps = this.runs.getListProperties();
					this.container = this.runs;
				}

				this.pendingLabel = null;
			} else {
				this.hasRun = false;
			}

		} else {
			throw new AssertionError();
		}
	}
}
