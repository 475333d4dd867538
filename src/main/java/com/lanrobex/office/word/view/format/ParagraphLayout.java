/*
 * Lays out one paragraph as line boxes. Starting from the line that holds the first offset to
 * redo, measureLine decides how many characters fit on each line, given the indents, tab stops,
 * trailing spaces, line breaks and pictures. layout then writes each line's length, width, height
 * and baseline into its TextBox. When a line's length changes, the following boxes are grown,
 * shrunk, split or removed to absorb the difference. All per-call state is kept in fields shared
 * between the two methods, and owner and docModel are dropped when layout returns.
 */
package com.lanrobex.office.word.view.format;

import com.lanrobex.office.util.PrivateUseChars;
import com.lanrobex.office.util.IntHolder;
import com.lanrobex.office.word.ImageSize;
import com.lanrobex.office.word.util.ListNumberFormatter;
import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.DocumentTree;
import com.lanrobex.office.word.docmodel.IImageSource;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.docmodel.properties.ParagraphPropertiesResolver;
import com.lanrobex.office.word.docmodel.properties.RunPropertyResolver;
import com.lanrobex.office.word.view.box.Box;
import com.lanrobex.office.word.view.box.BoxIterator;
import com.lanrobex.office.word.view.box.BreakInfo;
import com.lanrobex.office.word.view.box.TextBox;
import com.lanrobex.office.word.view.render.DrawingContext;

import java.util.List;

final class ParagraphLayout {
	LayoutBoxTree owner;
	int availableWidth;
	DrawingContext lineMetrics;
	DocumentTree docModel;
	DocumentModel documentContext;
	private final IntHolder offsetHolder = new IntHolder();
	float leftLimit, contentRight;
	/**
	 * End offset of the last line laid out by the previous call.
	 */
	public int lastPos;
	public int lineStart;
	private int lineWidth, lineHeight, lineAscent, leftIndent, rightIndent;
	/**
	 * Records that a line height changed or that a box was inserted or removed during the last
	 * call.
	 */
	public boolean changed;
	private boolean lineEmpty;
	/**
	 * Selects how spacingValue is applied in measureLine: 0 multiplies the content height, 2 sets
	 * an exact height, and any other value sets a minimum height.
	 */
	private int spacingRule;
	private float spacingValue;
	int startOffset, spanLength;
	/**
	 * pendingChars and pendingSpaceWidth track whitespace trailing the line so far. They are
	 * cleared whenever visible content follows, so at the end of measureLine they cover only the
	 * hanging spaces excluded from the box width.
	 */
	private int pendingChars, minPos, pageEnd;
	private float pendingWidth, pendingSpaceWidth, spaceAfter, spaceBefore;
	private List cachedBoxes;
	private ParagraphPropertiesResolver paragraphProps = new ParagraphPropertiesResolver();
	private RunPropertyResolver charProps = new RunPropertyResolver();

	public final void layout(final LayoutBoxTree owner, final int offset, int _minPos,
			int _pageEnd, final int width, final DrawingContext _lineMetrics) {
		startOffset = offset;
		minPos = _minPos;
		pageEnd = _pageEnd;
		availableWidth = width;
		lineMetrics = _lineMetrics;

		int current;

		TextBox textBox;
		Box parentBox;

		BoxIterator domain2;

		this.owner = owner;
		docModel = owner.docModel;
		documentContext = owner.owner;

		this.changed = false;

		this.spanLength = this.docModel.countAt(offset,
				ElementPropertiesType.paragraphProperties);

		// The paragraph is clipped at owner.currentOffset, so text past it is not laid out.
		if (startOffset + spanLength > this.owner.currentOffset) {
			spanLength = this.owner.currentOffset - startOffset;
		}
		ElementProperties properties = docModel.getPropertyAt(offset,
				ElementPropertiesType.paragraphProperties);
		paragraphProps.update(properties, offset, offset + spanLength - 1, docModel,
				documentContext);


		int startAt = offset;

		// Work starts at _minPos - 1 but never before the paragraph start; layoutCached passes 0,
		// so it starts at offset.
		current = Math.max(offset, _minPos - 1);

		final IntHolder sliceOfs = this.offsetHolder;
		List domain;
		BoxIterator cachedIterator;
		// With a cached path, the last iterator walks forward, subtracting box lengths until it
		// reaches the box holding the offset. A box whose length equals the remaining slice is
		// kept, so an offset at a box end stays in that box. For example, boxes of 10 and 15 with
		// a slice of 12 skip the first and leave a slice of 2.
		if (this.cachedBoxes != null) {
			domain = this.cachedBoxes;
			int slice = current - offset;
			cachedIterator = (BoxIterator) domain.get(domain.size() - 1);
			while (cachedIterator.hasNext()) {
				Box box = cachedIterator.nextBox();
				if (box.getLength() >= slice) {
					break;
				}
				cachedIterator.next();
				slice -= box.getLength();
			}
			domain.set(domain.size() - 1, cachedIterator);
			sliceOfs.value = slice;
		} else {
			domain = owner.findPath(current, sliceOfs);
			cachedIterator = null;
		}
		// sliceOfs is the offset inside the found box, so this is the start of the line that
		// contains current.
		int widthBefore1 = current - sliceOfs.value;

		domain2 = (BoxIterator) domain.get(domain.size() - 1);
		textBox = (TextBox) domain2.next();
		if (domain.size() > 1) {
			BoxIterator domain3 = (BoxIterator) domain.get(domain.size() - 2);
			// The enclosing box is the monitor for all edits to this line's boxes; at the top
			// level the root box plays that role.
			parentBox = domain3.nextBox();
		} else {
			parentBox = this.owner.rootBox;
		}

		boolean firstLine = startAt == widthBefore1;
		this.lineStart = widthBefore1;
		// The line holding current is measured again from its start.
		current = widthBefore1;

		this.spacingRule = this.paragraphProps.getHangingIndent();
		// For rule 0 the value is a multiple in 240ths, so 360 gives 1.5; other rules convert
		// points to pixels.
		if (spacingRule != 0) {
			this.spacingValue =
					this.lineMetrics.ptToPx(this.paragraphProps.getBottomSpacing());
		} else {
			this.spacingValue = this.paragraphProps.getBottomSpacing() / 240f;
		}
		leftIndent = this.paragraphProps.getLeftIndent();
		int listIndent = this.paragraphProps.getListIndent();
		rightIndent = this.paragraphProps.getFirstLineIndent();

		// contentRight is the width for the first line, which also loses the first-line indent;
		// leftLimit is the width for later lines.
		this.contentRight =
				this.availableWidth
						- lineMetrics.ptToPx(leftIndent + listIndent + rightIndent);
		this.leftLimit =
				this.availableWidth - lineMetrics.ptToPx(leftIndent + listIndent);

		// If either limit falls below the default margin, the list indent is dropped first. Each
		// limit still below the margin is then raised to it and its indent recomputed, so neither
		// ends under the margin.
		float margin = this.lineMetrics.getDefaultMargin();
		if (margin < this.availableWidth) {
			if (this.leftLimit < margin
					|| this.contentRight < margin) {
				if (listIndent > 0) {
					this.leftLimit =
							this.availableWidth - lineMetrics.ptToPx(leftIndent);
					this.contentRight =
							this.availableWidth
									- lineMetrics
											.ptToPx(leftIndent + rightIndent);
				}
			}
			if (this.leftLimit < margin) {
				this.leftLimit = margin;
				this.leftIndent =
						lineMetrics.pxToDp(this.availableWidth - margin);
				if (rightIndent > 0) {
					this.contentRight =
							this.availableWidth - lineMetrics.ptToPx(leftIndent + rightIndent);
				}
			}
			if (this.contentRight < margin) {
				this.contentRight = margin;
				this.rightIndent =
						lineMetrics.pxToDp(this.availableWidth - margin) - this.leftIndent;
			}
		}

		int number;
		boolean reachedEnd = false;
		for (number = current - startAt; number < spanLength && !reachedEnd;) {
			
			charProps.setSpan(documentContext, docModel, current);

			// On the first line, a list item's number width is taken from contentRight and added
			// to rightIndent, which shifts the tab origin in measureLine.
			if (firstLine) {
				BreakInfo lii = textBox.getListItemInfo();
				if (lii != null) {
					paragraphProps.resolveNumbering().applyTo(
							lineMetrics);
					float listNumberWidth = ListNumberFormatter.measureListWidth(
							documentContext, lii, lineMetrics, paragraphProps);
					contentRight -= listNumberWidth;
					rightIndent = (int) (listNumberWidth + rightIndent);
				}
			}

			int lemgth = measureLine(firstLine, current);


			int widthBefore, heightBefore, widthAfter;

			widthBefore = textBox.getLength();
			// The line box and the iterator's running totals change together under the parent
			// box's lock.
			synchronized (parentBox) {
				int delta = lemgth - widthBefore;
				textBox.setLength(lemgth);
				// lengthWithoutSpaces and width leave out the trailing whitespace, while
				// widthLastSpaces keeps the full width; adding 1.0 before truncation rounds the
				// width up.
				textBox.setLengthWithoutSpaces(lemgth - pendingChars);
				domain2.adjustLength(delta);
				domain2.previous();
				domain2.next();
				heightBefore = lineHeight - textBox.getHeight();

				textBox.setHeight(lineHeight);

				if (heightBefore != 0) {
					changed = true;
				}

				int newLineWidth =
						(int) (lineWidth - this.pendingSpaceWidth + 1.0);
				widthAfter = newLineWidth - textBox.getWidth();
				textBox.setWidth(newLineWidth);
				textBox.setWidthLastSpaces(lineWidth);

				domain2.updateFlags(widthAfter, heightBefore);
				domain2.previous();
				domain2.next();

				textBox.setBaseline(this.lineAscent);

				// The line shrank. The freed characters go into a new box after it when this was
				// the paragraph's last line; otherwise they are added to the next box's length.
				if (lemgth < widthBefore) {
					if (widthBefore >= spanLength - number) {
						textBox = new TextBox();
						textBox.setLength(-delta);
						domain2.add(textBox);
						domain2.previous();
						domain2.next();
						changed = true;
					} else {
						textBox = (TextBox) domain2.next();
						textBox.setLength(textBox.getLength() - delta);
						domain2.adjustLength(-delta);
						domain2.previous();
						domain2.next();
					}
				} else
				if (lemgth == widthBefore) {
					// An unchanged line ending at or past pageEnd stops the loop and leaves the
					// later lines as they are.
					if (current + lemgth >= pageEnd) {
						reachedEnd = true;
					}
					if (domain2.hasNext() && (number + lemgth) < spanLength) {
						Box nextBox = (Box) domain2.next();
						if (nextBox instanceof TextBox) {
							textBox = (TextBox) nextBox;
						}
					}
				} else if (lemgth > widthBefore) {
					// The line grew, so the extra characters are taken from the following boxes,
					// and each box that is emptied is removed. Growth of 15 with next boxes of 10
					// and 30 removes the first and shortens the second to 25.
					while (delta > 0) {
						TextBox last = (TextBox) domain2.next();
						int l = last.getLength();
						if (l > delta) {
							last.setLength(l - delta);
							domain2.adjustLength(-delta);
							delta = 0;
							textBox = last;
						} else {
							delta -= l;
							domain2.remove();
							changed = true;
							if (delta == 0 && domain2.hasNext()) {
								Box nextBox = (Box) domain2.next();
								if (nextBox instanceof TextBox) {
									textBox = (TextBox) nextBox;
								}
							}
						}
					}
					domain2.previous();
					domain2.next();
				}


				number += lemgth;
				current += lemgth;
				firstLine = false;
			}
		}
		this.lastPos = current;

		// The advanced iterator is written back into the caller's path list.
		if (cachedIterator != null) {
			cachedBoxes.set(cachedBoxes.size() - 1, cachedIterator);
		}

		charProps.reset();
		paragraphProps.reset();
		// Clearing these leaves the instance holding no tree between calls.
		this.docModel = null;
		this.owner = null;
	}

	/**
	 * Uses the caller's box path instead of findPath. A minPos of 0 starts at offset, and a
	 * pageEnd of Integer.MAX_VALUE runs the loop to the paragraph end.
	 */
	public final void layoutCached(final LayoutBoxTree owner, final int offset, final int width,
			final DrawingContext _lineMetrics, List domain) {
		this.cachedBoxes = domain;
		layout(owner, offset, 0, Integer.MAX_VALUE, width, _lineMetrics);
		this.cachedBoxes = null;
	}

	/**
	 * Returns how many characters from startAt fit on one line. It leaves the line's width,
	 * height, ascent and trailing whitespace in fields for layout.
	 */
	private int measureLine(boolean firstLine, int startAt) {
		float limit, lineWidth1, lineHeight1, lineDescent1, delta1;
		int numberOfChars2;

		// delta1 is the indent in pixels; tabOrigin subtracts it, so tab stops are looked up from
		// the indent.
		if (firstLine) {
			limit = this.contentRight;
			delta1 = this.lineMetrics.ptToPx(leftIndent + rightIndent);
		} else {
			limit = this.leftLimit;
			delta1 = this.lineMetrics.ptToPx(leftIndent);
		}
		this.pendingChars = 0;
		this.pendingSpaceWidth = 0;
		this.lineEmpty = true;

		numberOfChars2 = 0;
		lineWidth1 = 0;
		lineHeight1 = 0;
		lineDescent1 = 0;
		
		int end = startOffset + spanLength;
		int m = startAt;
		while (m < end) {
			charProps.setSpan(documentContext, docModel, m);

			// getSpanEnd is inclusive, hence the + 1, and the run is clipped to the paragraph end.
			int n = charProps.getSpanEnd() - m + 1;
			if (n > end - m) {
				n = end - m;
			}
			
			if (charProps.getBoolean(126, false)) {
				char firstChar = this.docModel.getTextRange(m, n).charAt(0);
				if ((firstChar != '\ue000' && firstChar != '\ue001')
						|| numberOfChars2 <= 0) {
					charProps.applyToRenderer(lineMetrics);
					numberOfChars2 += n;
					this.pendingChars = 0;
					this.pendingSpaceWidth = 0;
					lineHeight1 =
							Math.max(
									this.lineMetrics.getMeasurer().getAscent(),
									lineHeight1);
					lineDescent1 =
							Math.max(this.lineMetrics.getMeasurer().getDescent(),
									lineDescent1);
					m += n;
					this.lineEmpty = false;
					// the break takes up the rest of the line
					lineWidth1 = limit;
					continue;
				}
			} else if (!charProps.hasVerticalOffset()) {
				charProps.applyToRenderer(lineMetrics);
				CharSequence text =
						this.docModel.getTextRange(m, n);

				// Note marks are measured as PrivateUseChars.asteriskMarker rather than as the
				// stored character.
				if ((charProps.hasNoteMarkEnd() && text.charAt(0) == '\ue004') ||
						(charProps.hasNoteMarkStart() && text.charAt(0) == '\ue003')) {
					text = PrivateUseChars.asteriskMarker;
				}

				float available = limit - lineWidth1;
				float tabOrigin = lineWidth1 - delta1;
				int nLength = text.length();

				boolean lineEmpty1 = this.lineEmpty;
				float measured = 0;
				int j = 0;

				scan:
				while (true) {
					if (j < nLength) {
						// A tab advances by the width getPreviousTabStop returns for the current
						// position.
						if (text.charAt(j) == '\t') {
							float tabWidth =
									this.paragraphProps.getPreviousTabStop(tabOrigin
											+ measured, this.lineMetrics);
							int k = j + 1;

							// A tab that does not fit ends the line before it. On a still empty
							// line it is kept anyway, and the spaces after it become trailing
							// whitespace.
							if (!(measured + tabWidth <= available)) {
								if (lineEmpty1) {
									this.pendingSpaceWidth = 0;
									this.pendingChars = 0;
									measured += tabWidth;
									for (j = k; j < nLength; j++) {
										char currentChar = text.charAt(j);
										if (currentChar != ' ' && currentChar != '\n') {
											if (j > k) {
												float widthMeasured =
														this.lineMetrics.getMeasurer().measureRange(
																text, k, j);
												this.pendingSpaceWidth += widthMeasured;
												this.pendingChars += j - k;
												measured += widthMeasured;
											} else {
												j = k;
											}
											this.pendingWidth = measured;
											this.lineEmpty = lineEmpty1;
											break scan;
										}
									}
									j = k;
									continue;
								}
								this.pendingWidth = measured;
								this.lineEmpty = lineEmpty1;
								break;
							}

							measured += tabWidth;
							this.pendingSpaceWidth = 0;
							this.pendingChars = 0;
							if (k < nLength) {
								lineEmpty1 = false;
							}

							// Spaces and newlines after a tab widen measured but stay pending, so
							// they count only as trailing whitespace.
							for (j = k; j < nLength; j++) {
								char currentChar = text.charAt(j);
								if (currentChar != ' ' && currentChar != '\n') {
									break;
								}
							}
							if (j > k) {
								float widthMeasured =
										this.lineMetrics.getMeasurer().measureRange(
												text, k, j);
								this.pendingSpaceWidth += widthMeasured;
								this.pendingChars += j - k;
								measured += widthMeasured;
								continue;
							}
							j = k;
							continue;
						}

						// Finds where the word at j ends: at the first space, tab or newline, or
						// at the end of the run.
						int numberMeasured = j;
						while (true) {
							char theChar = text.charAt(numberMeasured);
							if (theChar == ' ' || theChar == '\t'
									|| theChar == '\n') {
								break;
							}
							if (++numberMeasured >= nLength) {
								numberMeasured = -1;
								break;
							}
						}
						if (numberMeasured == -1) {
							numberMeasured = nLength;
						}

						// j is at a space or newline. These are taken whether or not room remains,
						// so trailing spaces never force a break.
						if (numberMeasured <= j) {
							if (j < nLength) {
								lineEmpty1 = false;
							}
							int measuredWhiteSpaces;
							for (measuredWhiteSpaces = j; measuredWhiteSpaces < nLength; measuredWhiteSpaces++) {
								char currentChar = text.charAt(measuredWhiteSpaces);
								if (currentChar != ' ' && currentChar != '\n') {
									break;
								}
							}
							if (measuredWhiteSpaces > j) {
								float widthMeasured =
										this.lineMetrics.getMeasurer().measureRange(
												text, j, measuredWhiteSpaces);

								this.pendingSpaceWidth += widthMeasured;
								this.pendingChars += measuredWhiteSpaces
										- j;
								measured += widthMeasured;
								j = measuredWhiteSpaces;
							}
							continue;
						}

						// A word is tried only while room remains or the line is empty; once a
						// word fits, the spaces before it stop being trailing.
						if (measured < available || lineEmpty1) {
							float widthNeed =
									this.lineMetrics.getMeasurer().measureRange(
											text, j, numberMeasured);

							if (measured + widthNeed <= available) {
								measured += widthNeed;
								this.pendingSpaceWidth = 0;
								this.pendingChars = 0;
								if (numberMeasured < nLength) {
									lineEmpty1 = false;
								}
								for (j = numberMeasured; j < nLength; j++) {
									char currentChar = text.charAt(j);
									if (currentChar != ' ' && currentChar != '\n') {
										break;
									}
								}
								if (j > numberMeasured) {
									float width2 =
											this.lineMetrics.getMeasurer().measureRange(
													text, numberMeasured, j);

									this.pendingSpaceWidth += width2;
									this.pendingChars += j - numberMeasured;
									measured += width2;
									continue;
								}
								j = numberMeasured;
								continue;
							}

							if (lineEmpty1) {
								// the word does not fit on an empty line: break it by characters
								float cumulated = 0;
								for (j = 0; j < numberMeasured; j++) {
									float charWidth =
											this.lineMetrics.getMeasurer().measureRange(
													text, j, j + 1);
									// The j > 0 test keeps at least one character, so an over-wide
									// word still advances; counting starts at index 0 of the run
									// text.
									if (cumulated + charWidth > available && j > 0) {
										break;
									}
									cumulated += charWidth;
								}
								this.pendingWidth = cumulated;
								break;
							}
						}
					}
					// Reached when the run is used up or a word does not fit; in the second case j
					// stays at the word start, so the word begins the next line.
					this.pendingWidth = measured;
					this.lineEmpty = lineEmpty1;
					break;
				}

				numberOfChars2 += j;
				lineWidth1 += this.pendingWidth;
				if (j > 0) {
					lineHeight1 =
							Math.max(
									this.lineMetrics.getMeasurer().getAscent(),
									lineHeight1);
					lineDescent1 =
							Math.max(this.lineMetrics.getMeasurer().getDescent(),
									lineDescent1);
				}
				// Only a fully consumed run lets measuring continue into the next run.
				if (j >= n) {
					m += n;
					continue;
				}
				break;
			} else {
				// Otherwise the run is a picture whose source is looked up by getVerticalOffset.
				int l5 = charProps.getVerticalOffset();
				int widthImage = charProps.getWidth();
				int heightImage = charProps.getHeight();
				// A size of -1 is read from the image source, falling back to the document size
				// when the lookup fails or throws. Explicit sizes are EMU, converted to pixels and
				// rounded up by one.
				if (widthImage == -1 || heightImage == -1) {
					IImageSource handle = this.documentContext.getImageSource(l5);
					ImageSize imageSize = null;
					try {
						imageSize = lineMetrics.getDocument().getImageSize(handle);
					} catch (Exception ignored) {
					}
					this.documentContext.releaseImageSource(l5);
					if (imageSize == null) {
						imageSize = this.lineMetrics.getDocument().getSize();
					}
					widthImage = imageSize.width;
					heightImage = imageSize.height;
				} else {
					widthImage =
							(int) (this.lineMetrics.emuToPixels((widthImage)) + 1);
					heightImage =
							(int) (this.lineMetrics.emuToPixels((heightImage)) + 1);
				}

				// A picture is placed if the line is empty or it fits; otherwise the line ends
				// before it. A picture wider than limit is scaled to it with its aspect kept, so
				// 800x300 with limit 400 becomes 400x150, and a height scaled to 0 becomes 1.
				if (numberOfChars2 <= 0 || !(widthImage > limit - lineWidth1)) {
					int d8 = widthImage;
					if (d8 > limit) {
						float f8 = limit / d8;
						widthImage = (int) limit;
						heightImage = (int) (heightImage * f8);
						if (heightImage == 0) {
							heightImage = 1;
						}
					}
					numberOfChars2 += n;
					lineWidth1 += widthImage;
					// Spaces before the picture are no longer trailing.
					this.pendingChars = 0;
					this.pendingSpaceWidth = 0;
					this.lineEmpty = false;
					lineHeight1 = Math.max(heightImage, lineHeight1);
					m += n;
					continue;
				}
			}
			break;
		}

		// descent equals lineDescent1; lineHeight1 is the ascent and becomes the baseline.
		float contentHeight = lineDescent1 + lineHeight1;
		float descent = contentHeight - lineHeight1;
		float hght;

		// With ascent 12 and descent 4 the content is 16. A multiple of 1.5 gives height 24 with
		// ascent 12, and 0.75 gives height 12 with ascent 8, keeping the descent. The exact and
		// minimum rules also keep the descent and move the baseline.
		if (this.spacingRule == 0) {
			hght = this.spacingValue * contentHeight;
			if (this.spacingValue < 1.0f) {
				lineHeight1 = hght - descent;
			}
		} else if (this.spacingRule == 2) {
			hght = this.spacingValue;
			lineHeight1 = hght - descent;
		} else {
			hght = Math.max(this.spacingValue, contentHeight);
			lineHeight1 = hght - descent;
		}

		// Space added to the first line sits above the text and so lowers the baseline; space
		// added once m reaches end only adds height.
		if (firstLine) {
			this.spaceBefore =
					this.lineMetrics.ptToPx(this.paragraphProps.getSpaceAfterContextual());
			hght += this.spaceBefore;
			lineHeight1 += this.spaceBefore;
		}
		if (m == end) {
			this.spaceAfter =
					this.lineMetrics.ptToPx(this.paragraphProps.getSpaceBeforeContextual());
			hght += this.spaceAfter;
		}

		// Adding before truncation rounds up with slack: 1 for the width, 2 for the height and 1.5
		// for the baseline.
		this.lineWidth = (int) (lineWidth1 + 1.0);
		this.lineHeight = (int) (hght + 2.0);
		this.lineAscent = (int) (lineHeight1 + 1.5);

		return numberOfChars2;
	}

}
