/*
 * Paints and hit-tests laid-out document content. It walks the box tree of a LayoutBoxTree (text
 * lines, tables, cells) between two offsets and draws backgrounds, list labels, text runs, tab and
 * space marks, pictures, underlines and selection fills onto a DrawingContext. layoutLines is the
 * shared walk, and both paint methods run it with a visitor built around this renderer.
 * findCursorAt and layoutFromPosition replay the same per-run width arithmetic to map a point to a
 * character, or a character to an x. The resolvers, markers, scratch rectangle and cached metrics
 * are fields shared by all helpers, and layoutLines and the cursor lookups reset the resolvers
 * first.
 */
package com.lanrobex.office.word.view.render;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.lanrobex.office.ResourceStrings;
import com.lanrobex.office.util.PrivateUseChars;
import com.lanrobex.office.util.BooleanHolder;
import com.lanrobex.office.util.FloatHolder;
import com.lanrobex.office.util.IntHolder;
import com.lanrobex.office.word.ImageSize;
import com.lanrobex.office.word.util.ListNumberFormatter;
import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.DocumentTree;
import com.lanrobex.office.word.docmodel.IImageSource;
import com.lanrobex.office.word.docmodel.properties.ContainerProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.docmodel.properties.HashMapElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.ListLevelResolver;
import com.lanrobex.office.word.docmodel.properties.ParagraphPropertiesResolver;
import com.lanrobex.office.word.docmodel.properties.RevisionsProperties;
import com.lanrobex.office.word.docmodel.properties.RunPropertyResolver;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;
import com.lanrobex.office.word.view.BoxIntMap;
import com.lanrobex.office.word.view.Cursor;
import com.lanrobex.office.word.view.ViewImpl;
import com.lanrobex.office.word.view.geometry.Rect2;
import com.lanrobex.office.word.view.box.BreakInfo;
import com.lanrobex.office.word.view.box.Box;
import com.lanrobex.office.word.view.box.BoxIterator;
import com.lanrobex.office.word.view.box.BoxListIterator;
import com.lanrobex.office.word.view.box.NotValidBoxException;
import com.lanrobex.office.word.view.box.TableBox;
import com.lanrobex.office.word.view.box.TableCellBox;
import com.lanrobex.office.word.view.box.TextBox;
import com.lanrobex.office.word.view.format.LayoutBoxTree;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The renderer keeps the view, canvas, trees and image store until release() drops them. The
 * drawing and lookup paths dereference these fields, so release() has to be the last call.
 */
public final class ParagraphRenderer
{
	/**
	 * Stroke width for cell outlines. No code in this class assigns it, so it stays 0, and the
	 * half-width shifts in drawRectOutline are zero as well.
	 */
	private static float borderWidth = 0.0F;

	// Color-related constants
	private static final int COLOR_TEXT_DARK = Color.rgb(0x30, 0x30, 0x30);
	/**
	 * Fixed colours that replace the requested ones when colorValue is 1 or 2; see setPaintColor
	 * and applyTextColor.
	 */
	private static final int COLOR_TEXT_GRAY = Color.rgb(0x6a, 0x6a, 0x6a);
	private static final int COLOR_HIGHLIGHT_GREEN = Color.rgb(0xc6, 0xef, 0xcd);
	private static final int COLOR_HIGHLIGHT_DARK_GREEN = Color.rgb(0x12, 0x51, 0x1a);

	/**
	 * End offset of the current layoutLines pass. fillBottomBackground paints below the last line
	 * only when this equals the document size.
	 */
	int lineEnd;
	/**
	 * TextBox whose ascent and descent are cached below. updateLineMetrics recomputes only when it
	 * is passed a different box, compared by identity.
	 */
	private TextBox metricsLine;
	/**
	 * Ascent and descent of the tallest run on metricsLine. They give the top and bottom of
	 * highlight and background fills.
	 */
	private float ascent;
	private float descent;
	/**
	 * Set to the negated paint x, or 0 for cursor lookups. Tab-stop arithmetic adds it back so
	 * tabs are measured from the unscrolled line origin.
	 */
	int scrollOffset;
	/**
	 * Mode set through setColorMode. With 0 the document colours are kept, 1 and 2 swap in the
	 * fixed palettes, and any other value keeps fill colours but forces black text.
	 */
	private int colorValue = 0;
	/**
	 * One-shot clip width for the next paint call. -1 means none, and the paint methods put -1
	 * back once they have used it.
	 */
	private int pendingSpacing = -1;
	/**
	 * Shared scratch buffers for underline colour segments, handed out by getIndexBuffer and
	 * getWidthBuffer whenever 256 entries are enough.
	 */
	private int[] charIndices = new int[256];
	private float[] accumulatedWidths = new float[256];

	/**
	 * Tab and justified-space markers of the line being drawn or measured. They are reset, then
	 * configured by computeLineOffset and filled by scan, then consumed in order through next().
	 */
	MarkerList lineBuffer = new MarkerList();
	/**
	 * Resolvers rebound to the paragraph or run at a given offset. Most helpers read whatever they
	 * were last bound to, so the order of setSpan and loadParagraphState calls matters.
	 */
	ParagraphPropertiesResolver paragraphState = new ParagraphPropertiesResolver((byte) 0);
	RunPropertyResolver runState = new RunPropertyResolver();
	/**
	 * Span properties last pushed to the canvas by syncElementProperties. It is set to null
	 * whenever other properties, such as list numbering, are applied, so that the next sync
	 * re-applies the run.
	 */
	ElementProperties lastProperties = null;
	/**
	 * Per-box integers. setSelectionColor writes them, locateCaret receives the map, and
	 * getOriginX, measureBox and measureFirstBox read the values back as a horizontal shift.
	 */
	private BoxIntMap boxMeasurer = new BoxIntMap();
	/**
	 * Outer table box chosen by the last findCursorAt or selectBoxAt call, or null.
	 */
	private Box selectedBox = null;

	/**
	 * The boxMeasurer value of the outermost table box on the current path, or 0. It is subtracted
	 * from every x handed to a visitor and is used in tab-stop and viewport arithmetic.
	 */
	int leadingWidth = 0;
	/**
	 * Cell rectangles registered while outlining cells. Its union is also the clip installed at
	 * the start of a paint.
	 */
	BoundsTracker highlights = new BoundsTracker();
	/**
	 * Runs ahead of the pen in drawBoxContent. Its nextOffset splits pieces, and while hasMore is
	 * true its marker colour replaces the run highlight in drawBackground.
	 */
	RunCursor tabTracker = new RunCursor();
	/**
	 * Clip saved at the start of each line in drawBoxContent and restored after the line is drawn.
	 */
	Rect2 lastRect = new Rect2();
	/**
	 * Filled by getBitmap. drawImageBox draws the bitmap only when this comes back true.
	 */
	private BooleanHolder flagHolder = new BooleanHolder();

	protected DrawingContext canvas;
	protected ViewImpl view;
	protected LayoutBoxTree pageView;
	protected DocumentTree document;
	protected DocumentModel imageStore;
	Rect2 scratchRect;
	/**
	 * The two visitors passed to layoutLines: paintUnselectedLine uses selectionPainter and
	 * paintSelectedLine uses caretPainter.
	 */
	private EditVisitor selectionPainter;
	private ReadOnlyVisitor caretPainter;
	/**
	 * When true, special characters, tabs and list gaps are drawn with visible marks instead of
	 * blanks.
	 */
	boolean showFormatMarks;
	/**
	 * Passed to getBitmap as its callback argument.
	 */
	OwnerListener layoutHelper;

	/**
	 * Throws AssertionError when the view, canvas or image store is null. pageView and document
	 * are not checked here, although layoutLines and the cursor methods use both.
	 */
	public ParagraphRenderer(ViewImpl view, DrawingContext canvas,
			LayoutBoxTree pageView, DocumentTree document,
			DocumentModel imageStore)
	{
		if (view == null || canvas == null || imageStore == null)
		{
			throw new AssertionError();
		}
		this.canvas = canvas;
		this.view = view;
		this.pageView = pageView;
		this.document = document;
		this.imageStore = imageStore;
		this.scratchRect = new Rect2();
		// Both visitors are given this renderer, whose state layoutLines sets up before handing
		// them boxes.
		this.selectionPainter = new EditVisitor(this, (byte) 0);
		this.caretPainter = new ReadOnlyVisitor(this, (byte) 0);
		this.showFormatMarks = false;
		this.layoutHelper = new OwnerListener(this, view);
	}

	public final ViewImpl getView()
	{
		return view;
	}

	/**
	 * Caches the ascent and descent of the tallest run on a line so that highlight fills on one
	 * line share a height. It walks every run from runStart to the end of the box, skipping
	 * picture runs (hasVerticalOffset), and keeps the first run with the largest font size. That
	 * run is applied to read the script metrics, then the run that was bound on entry is bound and
	 * applied again. Example: runs of size 10, 14 and 14 pick the first 14. If every run is a
	 * picture, the run at runStart is used.
	 */
	private void updateLineMetrics(TextBox box, int runStart)
	{
		if (metricsLine != box)
		{
			// Find the run with the largest font on this line
			int spanStart = runState.getSpanStart();
			// Exclusive end offset of the box. The do-while measures at least one run.
			int spanEnd = runStart + box.getLength();
			int maxHeight = -1;
			int pos = runStart;
			do
			{
				runState.setSpan(imageStore, document, pos);
				// getSpanEnd is inclusive, so a run ending at pos + 4 has length 5.
				int runLength = runState.getSpanEnd() - pos + 1;
				if (!runState.hasVerticalOffset())
				{
					int size = runState.getFontSize();
					if (size > maxHeight)
					{
						// The runStart parameter is reused to remember where the winning run
						// starts.
						runStart = pos;
						maxHeight = size;
					}
				}
				pos += runLength;
			} while (pos < spanEnd);

			// We found the highest run, now apply that
			runState.setSpan(imageStore, document, runStart);
			runState.applyToRenderer(canvas);
			ascent = canvas.getMeasurer().getScriptAscent();
			descent = canvas.getMeasurer().getScriptDescent();

			// Switch back to the previous run
			runState.setSpan(imageStore, document, spanStart);
			runState.applyToRenderer(canvas);

			// Marks the cache as valid. The next call with the same box returns without touching
			// the resolver or the canvas.
			metricsLine = box;
		}
	}

	/**
	 * Fills the background of the box the iterator is on, using colour -1 through setPaintColor.
	 * The shape depends on getMargin(): 0 is cast to a text line, 2 to a table and 3 to a table
	 * cell. Boxes outside the view's horizontal bounds, and tables or cells outside the offset
	 * range, are not filled.
	 */
	static void fillBoxBackground(ParagraphRenderer renderer, Box parent,
			BoxIterator iterator, int x, int y, int offset, int rangeStart,
			int rangeEnd)
	{
		if (iterator != null)
		{
			Box box = iterator.nextBox();
			switch (box.getMargin())
			{
			case 0:
			{
				TextBox line = (TextBox) box;
				// Only horizontal visibility is tested here; the clip limits the vertical extent.
				if (x <= renderer.view.getLayoutInfo().right
						&& line.getWidth() + x >= renderer.view.getLayoutInfo().left)
				{
					Rect2 rect = renderer.scratchRect;
					rect.top = y;
					rect.bottom = line.getHeight() + y;
					rect.left = x;
					if (parent != null)
					{
						// Inside a table cell the strip starts paddingLeft - 1 pixels further left
						// and spans the cell width less its left border, rounded to the nearest
						// pixel. Elsewhere it spans the parent's width.
						if (parent.getMargin() != 3)
						{
							rect.right = parent.getWidth() + x;
						}
						else
						{
							rect.left -= ((TableCellBox) parent).getPaddingLeft() - 1;
							rect.right = (int) (rect.left + parent.getWidth() + 0.5
									- ((TableCellBox) parent).getBorderLeft());
						}
					}
					else
					{
						// A top-level line spans the whole layout width, starting at x.
						rect.right = renderer.view.getLayoutInfo().getWidth() + x;
					}
					renderer.setPaintColor(-1);
					renderer.canvas.fillRect(rect);
				}
				break;
			}
			case 2:
			{
				TableBox table = (TableBox) box;
				// Only tables nested directly in a cell are filled, and only when the table's end
				// offset (offset + length) lies between rangeStart and rangeEnd; taken together,
				// the offset tests reduce to that. Example: with the range 100..200, a table at
				// 150 of length 30 ends at 180 and is filled, but one of length 60 ends at 210 and
				// is skipped.
				if (parent != null && parent.getMargin() == 3 && offset <= rangeEnd
						&& table.getLength() + offset >= rangeStart
						&& (offset > rangeStart || table.getLength() + offset <= rangeEnd)
						&& table.getLength() + offset <= rangeEnd
						&& x <= renderer.view.getLayoutInfo().right
						&& table.getWidth() + x >= renderer.view.getLayoutInfo().left)
				{
					Rect2 rect = renderer.scratchRect;
					rect.top = y;
					rect.left = x;
					rect.left -= ((TableCellBox) parent).getPaddingLeft() - 1;
					rect.right = (int) (rect.left + parent.getWidth() + 0.5
							- ((TableCellBox) parent).getBorderLeft());
					rect.bottom = table.getHeight() + y;
					renderer.setPaintColor(-1);
					renderer.canvas.fillRect(rect);
				}
				break;
			}
			case 3:
			{
				// Here the iterator walks the cells of the parent table, so nextIndex() is the
				// cell's position in that table.
				TableBox table = (TableBox) parent;
				TableCellBox cell = (TableCellBox) box;
				BoxListIterator cells = (BoxListIterator) iterator;
				// A cell is filled when it overlaps the range and either starts after rangeStart
				// or ends by rangeEnd. Example: with the range 100..200, a cell at 90 of length
				// 150 ends at 240 and is skipped, while a cell at 120 of the same length is
				// filled.
				if (offset <= rangeEnd && cell.getLength() + offset >= rangeStart
						&& (offset > rangeStart || cell.getLength() + offset <= rangeEnd)
						&& x <= renderer.view.getLayoutInfo().right
						&& cell.getWidth() + x >= renderer.view.getLayoutInfo().left
						&& x <= renderer.view.getLayoutInfo().right
						&& cell.getWidth() + x >= renderer.view.getLayoutInfo().left)
				{
					Rect2 rect = renderer.scratchRect;
					rect.top = y;
					rect.left = x;
					int firstGroup;
					int lastGroup;
					// A merged cell (hasLocation) spans from the group of its origin cell, found
					// through getRowIndex(), to the group given by the origin's getColumnIndex(),
					// and takes the origin's width. A plain cell covers only its own group.
					if (cell.hasLocation())
					{
						int origin = cell.getRowIndex();
						firstGroup = table.groupIndexOf(origin);
						cell = table.getCell(origin);
						lastGroup = table.groupIndexOf(cell.getColumnIndex());
					}
					else
					{
						firstGroup = table.groupIndexOf(cells.nextIndex());
						lastGroup = firstGroup;
					}
					// The fill height is the sum of groupWidth over the covered groups, starting
					// at y.
					rect.bottom = y;
					for (; firstGroup <= lastGroup; firstGroup++)
					{
						rect.bottom += table.groupWidth(firstGroup);
					}
					rect.right = cell.getWidth() + x;
					renderer.setPaintColor(-1);
					renderer.canvas.fillRect(rect);
				}
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Fills the full-width strip from y to the bottom of the layout area once the pass has reached
	 * the document's end. Nothing is filled when the pass stopped earlier or y is already below
	 * the layout bottom.
	 */
	static void fillBottomBackground(ParagraphRenderer renderer, int y)
	{
		if (renderer.document.getSize() == renderer.lineEnd)
		{
			int bottom = renderer.view.getLayoutInfo().top
					+ renderer.view.getLayoutInfo().getHeight();
			if (bottom > y)
			{
				Rect2 rect = renderer.scratchRect;
				rect.top = y;
				rect.bottom = bottom;
				rect.left = renderer.view.getLayoutInfo().left;
				rect.right = renderer.view.getLayoutInfo().right;
				renderer.setPaintColor(-1);
				renderer.canvas.fillRect(rect);
			}
		}
	}

	/**
	 * Paints the boxes between start and end with caretPainter as the visitor. The clip is set to
	 * the union of highlights, which is reset either to the layout bounds or, when
	 * setPendingSpacing left a value, to the current clip bounds widened to at least that width
	 * and extended 5 pixels to the left. Afterwards the clip returns to the layout bounds.
	 */
	public final void paintSelectedLine(int x, int y, int start, int height,
			int end)
	{
		this.highlights.reset();
		if (pendingSpacing != -1)
		{
			Rect2 clip = this.canvas.getClipBounds();
			clip.right = Math.max(clip.right, clip.left + pendingSpacing);
			clip.left -= 5;
			clip.top += 0;
			this.highlights.setFixedBounds(clip);
			this.pendingSpacing = -1;
		}
		else
		{
			this.highlights.setFixedBounds(view.getLayoutInfo());
		}

		canvas.clipTo(highlights.union);
		// Storing -x lets the tab-stop arithmetic cancel the horizontal paint origin.
		this.scrollOffset = -x;
		layoutLines(x, y, start, height, end, caretPainter);
		canvas.clipTo(view.getLayoutInfo());
	}

	/**
	 * Fills the bottom and right padding strips of the next cell with colour -1. The cell
	 * rectangle reaches down from y by the groupWidth of each covered group, and across by the
	 * cell width; a merged cell uses its origin cell. It returns without drawing when the table or
	 * iterator is null, no cell follows, or the cell lies outside the layout's horizontal bounds.
	 */
	private void drawRunBoxes(TableBox table, BoxListIterator cells, int x,
			int y)
	{
		if (cells == null || table == null || !cells.hasNext())
		{
			return;
		}
		TableCellBox cell = (TableCellBox) cells.nextBox();
		if (x > view.getLayoutInfo().right
				|| cell.getWidth() + x < view.getLayoutInfo().left)
		{
			return;
		}

		Rect2 cellRect = scratchRect;
		cellRect.top = y;
		cellRect.left = x;
		int groupA;
		int groupB;
		if (cell.hasLocation())
		{
			int location = cell.getRowIndex();
			groupA = table.groupIndexOf(location);
			cell = table.getCell(location);
			groupB = table.groupIndexOf(cell.getColumnIndex());
		}
		else
		{
			groupA = table.groupIndexOf(cells.nextIndex());
			groupB = groupA;
		}

		cellRect.bottom = y;
		for (int i = groupA; i <= groupB; i++)
		{
			cellRect.bottom += table.groupWidth(i);
		}

		cellRect.right = cell.getWidth() + x;

		// The top is saved because the same scratch rectangle is reused for the right-hand strip
		// at its full height.
		int saved = cellRect.top;
		cellRect.top += cell.getHeight() - cell.getPaddingBottom();
		setPaintColor(-1);
		canvas.fillRect(cellRect);

		cellRect.top = saved;
		cellRect.left = cellRect.right - cell.getPaddingRight();
		canvas.fillRect(cellRect);
	}

	/**
	 * Draws one box. For a text line it draws the list label, then walks the line piece by piece,
	 * where a piece ends at a run end, a tab-tracker boundary or a marker. Each piece's
	 * background, text, mark, picture, revision marker and underline is drawn while a float pen
	 * moves. For a table cell it outlines the cell and records it in highlights. Other kinds draw
	 * nothing.
	 */
	static void drawBoxContent(ParagraphRenderer renderer, Box parent,
			BoxIterator iterator, int x, int y, int offset)
	{
		if (iterator != null)
		{
			Box box = iterator.nextBox();
			switch (box.getMargin())
			{
			case 0:
			{
				TextBox line = (TextBox) box;
				// A line starting at or beyond the layout's right edge is not drawn.
				if (x < renderer.view.getLayoutInfo().right)
				{
					renderer.tabTracker.update(renderer.document, offset);
					// paragraphEnd is the offset just past the paragraph that holds this line.
					int paragraphEnd = offset
							+ renderer.document.countAt(offset,
									ElementPropertiesType.paragraphProperties);
					renderer.loadParagraphState(offset);
					// When isKeepLines() is true the line is mirrored: the content start is
					// measured from the right, pieces are placed leftwards, and the list label is
					// drawn at the pen plus the label width.
					boolean keepLines = renderer.paragraphState.isKeepLines();
					// The clip is saved before the line clip is installed and is put back at the
					// end of this case.
					renderer.lastRect.set(renderer.canvas.getClip());
					Rect2 rect = renderer.scratchRect;
					rect.top = y;
					rect.bottom = line.getHeight() + y;
					rect.left = x;
					if (parent != null)
					{
						if (parent.getMargin() != 3)
						{
							rect.right = parent.getWidth() + x;
						}
						else
						{
							rect.left -= ((TableCellBox) parent).getPaddingLeft()
									- ((TableCellBox) parent).getBorderLeft();
							rect.right = (int) (0.5 + (rect.left + parent.getWidth())
									- ((TableCellBox) parent).getBorderLeft());
						}
					}
					else
					{
						rect.right = renderer.view.getLayoutInfo().getWidth() + x;
					}
					// Text is clipped to the line's strip. It is computed as in fillBoxBackground,
					// but inside a cell it moves left by the padding less the border.
					renderer.canvas.setClipRegion(rect);
					renderer.lineBuffer.reset();
					FloatHolder labelWidth = new FloatHolder();
					// indent already includes the alignment shift and the list label width.
					// labelWidth receives the label width alone, so the label can be placed
					// relative to the pen.
					int indent = renderer.computeLineOffset(parent, line, offset,
							renderer.lineBuffer, labelWidth);
					float penX = x + indent;
					// Trailing spaces are not drawn. On the paragraph's last line, when that line
					// has no trailing spaces, the final character is dropped as well. Example: a
					// line at 50 of length 10 in a paragraph ending at 60, with no trailing
					// spaces, gives drawEnd 59.
					int drawEnd = line.getLengthWithoutSpaces() + offset;
					if (line.getLength() + offset == paragraphEnd
							&& paragraphEnd == drawEnd)
					{
						drawEnd--;
					}
					// The body is drawn only when the line can reach the layout's left edge.
					if (line.getWidth() + penX >= renderer.view.getLayoutInfo().left)
					{
						if (!keepLines)
						{
							renderer.drawTextBox(penX - labelWidth.value, y, line,
									offset);
						}
						else
						{
							renderer.drawTextBox(labelWidth.value + penX, y, line,
									offset);
						}
						// Collects markers for the drawn part only, without trailing spaces.
						renderer.lineBuffer.scan(offset, drawEnd - offset,
								renderer.document);
						// Colour and start x of each underline colour segment. An entry is added
						// only when the underline colour changes between pieces.
						int[] colors = renderer.getIndexBuffer(drawEnd - offset);
						float[] positions = renderer.getWidthBuffer(drawEnd - offset);
						int colorCount = 0;
						int spanLeft = 0;
						// Offset of the next tab or space marker. Text pieces are cut short there
						// so the marker is handled on its own.
						int markerOffset = renderer.lineBuffer.currentOffset();
						boolean newSpan = true;
						renderer.runState.setSpan(renderer.imageStore,
								renderer.document, offset);
						BooleanHolder forward = new BooleanHolder();
						int pos = offset;
						int underlineChars = 0;
						float underlineWidth = 0.0F;
						int underlineY = 0;
						int underlineStyle = 0;
						float reverseWidth = 0.0F;
						// For each piece, newSpan rebinds the run, then the piece is measured and
						// drawn, and the pen moves by its width in the direction the run calls
						// for.
						while (pos < drawEnd)
						{
							if (newSpan)
							{
								renderer.runState.setSpan(renderer.imageStore,
										renderer.document, pos);
								spanLeft = renderer.runState.getSpanEnd() - pos + 1;
								// A run whose isHidden() equals isKeepLines() follows the
								// paragraph's direction, and any pending reverseWidth jumps the
								// pen past the group just drawn. At the first run of an opposite
								// group, measureRange gives the whole group's width and the pen
								// jumps to its far side, so the group's runs are drawn back
								// towards its start. Example, not mirrored: with the pen at 100
								// and a 40-wide group, the pen moves to 140, a 20-wide run is
								// drawn at 120 and the next at 100; the following normal run adds
								// 40 and starts at 140.
								if (renderer.runState.isHidden() == keepLines)
								{
									penX += reverseWidth;
									reverseWidth = 0.0F;
								}
								else if (reverseWidth == 0.0F)
								{
									reverseWidth = renderer.measureRange(pos,
											drawEnd, !keepLines);
									if (keepLines)
									{
										reverseWidth = -reverseWidth;
									}
									penX += reverseWidth;
								}
								// A tab-tracker boundary inside the run shortens the piece so the
								// background colour can change at that offset.
								if (renderer.tabTracker.nextOffset >= 0
										&& renderer.tabTracker.nextOffset < pos
												+ spanLeft)
								{
									spanLeft = renderer.tabTracker.nextOffset - pos;
								}
							}
							boolean advance;
							float width;
							int length;
							// A run with a vertical offset is a picture, and drawImageBox uses
							// that same value as the image id.
							if (!renderer.runState.hasVerticalOffset())
							{
								if (markerOffset != pos)
								{
									// plain text
									if (pos + spanLeft > drawEnd)
									{
										length = drawEnd - pos;
									}
									else
									{
										length = spanLeft;
									}
									// A marker inside the piece cuts the piece there. newSpan
									// stays false, so the rest of the same run follows without
									// rebinding.
									if (markerOffset < pos + length
											&& markerOffset > pos)
									{
										newSpan = false;
										length = markerOffset - pos;
									}
									float baseline = line.getBaseline() + y;
									CharSequence text = renderer.getDisplayText(pos,
											length);
									// The canvas must carry this run's settings before measuring,
									// otherwise the width comes from the previous run.
									renderer.syncElementProperties();
									width = renderer.canvas.getMeasurer()
											.measureText(text);
									// Runs with a symbol, or with property 132, are measured first
									// and then recoloured to a fixed colour. Symbol runs also get
									// character spacing 1, which makes drawLineSegment draw its
									// decoration while these settings stay applied.
									if (renderer.runState.hasSymbol()
											|| renderer.runState.spanProps
													.getProperty(132) != null)
									{
										renderer.canvas.getMeasurer().setColor(-65536);
										if (renderer.runState.hasSymbol())
										{
											renderer.canvas.getMeasurer()
													.setCharSpacing(1);
										}
									}
									float textX;
									// A run for which isHidden() is true is placed to the left of
									// the pen, and the pen later moves left by its width.
									if (renderer.runState.isHidden())
									{
										textX = penX - width;
									}
									else
									{
										textX = penX;
									}
									// The background is filled before the text so the glyphs sit
									// on top of it.
									renderer.drawBackground(line, offset, textX,
											baseline, width);
									// Runs with property 126 are drawn only while format marks are
									// shown. getDisplayText has already replaced their special
									// characters.
									if (!renderer.runState.getBoolean(126, false)
											|| renderer.showFormatMarks)
									{
										// Passing false leaves the run's own colour in place in
										// colour mode 0.
										renderer.applyTextColor(false);
										renderer.canvas.getPainter().drawText(text,
												textX, baseline);
									}
									// The revision comparison runs only for runs carrying property
									// 138 whose revision display is not suppressed.
									if (renderer.runState.spanProps.getProperty(138) != null
											&& !renderer.runState
													.isRevisionSuppressed())
									{
										// Mark runs whose formatting differs from
										// the recorded revision
										RunPropertyResolver runState = renderer.runState;
										HashMapElementProperties properties = new HashMapElementProperties();
										runState.spanProps.copyTo(properties);
										// Property 138 holds a RevisionsProperties whose property
										// 1805 holds the earlier SpanProperties. If any link in
										// that chain is missing, no change is recorded.
										ContainerProperty property = (ContainerProperty) properties
												.getProperty(138);
										boolean formatChanged;
										if (property != null)
										{
											RevisionsProperties revisions = (RevisionsProperties) property
													.getProperties();
											if (revisions != null)
											{
												ContainerProperty changeProperty = (ContainerProperty) revisions
														.getProperty(1805);
												if (changeProperty != null)
												{
													SpanProperties previous = (SpanProperties) changeProperty
															.getProperties();
													if (previous != null)
													{
														new HashMapElementProperties();
														// getDifference yields the properties that differ
														// from the earlier set. Keys above 130 are then
														// dropped, so only differences among keys up to 130
														// count.
														HashMapElementProperties changes = properties
																.getDifference(previous);
														int size = changes._properties
																.size();
														int removed = 0;
														// Each removal shifts the later keys down one slot,
														// so keyAt(index - removed) still visits every
														// original entry once. Example: with keys 5, 131,
														// 140, 7, index 1 removes 131, index 2 reads slot 1
														// and removes 140, and index 3 reads slot 1 and
														// keeps 7.
														for (int index = 0; index < size; index++)
														{
															int key = changes._properties
																	.keyAt(index
																			- removed);
															if (key > 130)
															{
																changes.removeProperty(key);
																removed++;
															}
														}
														formatChanged = !changes
																.isEmpty();
													}
													else
													{
														formatChanged = false;
													}
												}
												else
												{
													formatChanged = false;
												}
											}
											else
											{
												formatChanged = false;
											}
										}
										else
										{
											formatChanged = false;
										}
										// The marker is drawn at the piece's start, on the bottom
										// edge of the line.
										if (formatChanged)
										{
											renderer.canvas.drawMarker(textX,
													line.getHeight() + y);
										}
									}
									advance = !renderer.runState.isHidden();
								}
								else
								{
									// tab or justified space
									Marker marker = renderer.lineBuffer.next();
									float top = y;
									float lineIndent = indent;
									boolean rtl = renderer.paragraphState
											.isKeepLines();
									float baseline = top + line.getBaseline();
									forward.value = true;
									width = 0.0F;
									// Marker kind 1 is a tab and kind 0 a justified space. Any
									// other kind keeps width 0 and draws nothing.
									if (marker.kind != 0)
									{
										if (marker.kind == 1)
										{
											renderer.loadParagraphState(offset);
											// The tab width comes from getPreviousTabStop, given
											// the pen position measured from the paragraph's
											// indent origin. That position is getCharX(offset)
											// plus penX, with the paint origin (scrollOffset is
											// -x), leadingWidth and the line indent removed.
											float indentX = renderer.getCharX(offset);
											width = renderer.paragraphState
													.getPreviousTabStop(
															indentX
																	+ (renderer.scrollOffset
																			+ penX
																			- renderer.leadingWidth - lineIndent),
															renderer.canvas);
											float tabX;
											// In a mirrored paragraph the tab takes the space to
											// the left of the pen, and the pen moves left.
											if (rtl)
											{
												tabX = penX - width;
												forward.value = false;
											}
											else
											{
												tabX = penX;
											}
											renderer.drawBackground(line, offset,
													tabX, baseline, width);
											// The visible tab mark is measured with character
											// spacing 0, centred in the tab and clipped to the
											// tab's rectangle; spacing and clip are restored
											// afterwards. Example: a 40-pixel tab and a 10-pixel
											// mark give an offset of 15. A mark wider than the tab
											// starts left of the tab and is clipped.
											if (renderer.showFormatMarks)
											{
												int charSpacing = renderer.canvas
														.getMeasurer()
														.getCharSpacing();
												renderer.canvas.getMeasurer()
														.setCharSpacing(0);
												float markWidth = renderer.canvas
														.getMeasurer().measureWidth(
																"\u2192");
												Rect2 savedClip = new Rect2();
												savedClip.set(renderer.canvas
														.getClip());
												Rect2 markClip = new Rect2();
												markClip.setBounds((int) tabX,
														(int) top, (int) width,
														line.getHeight());
												renderer.canvas.clipTo(markClip);
												float markX = width - markWidth;
												if (markX > 0.0F)
												{
													markX /= 2.0F;
												}
												if (!rtl)
												{
													renderer.canvas.getPainter()
															.drawText("\u2192",
																	markX + tabX,
																	baseline);
												}
												else
												{
													renderer.canvas.getPainter()
															.drawText("\u2190",
																	markX + tabX,
																	baseline);
												}
												renderer.canvas.clipTo(savedClip);
												renderer.canvas.getMeasurer()
														.setCharSpacing(charSpacing);
											}
											// Draws the decoration across the tab only while
											// character spacing is non-zero.
											renderer.drawLineSegment(tabX,
													baseline, width);
										}
									}
									else
									{
										// A justified space is a normal space plus the extra width
										// that computeLineOffset gave the markers through
										// setWidth.
										renderer.syncElementProperties();
										width = renderer.canvas.getMeasurer()
												.measureText((CharSequence) " ")
												+ renderer.lineBuffer.spaceWidth;
										float spaceX;
										// As with text, a run for which isHidden() is true puts
										// the space to the left of the pen.
										if (renderer.runState.isHidden())
										{
											spaceX = penX - width;
											forward.value = false;
										}
										else
										{
											spaceX = penX;
										}
										renderer.drawBackground(line, offset,
												spaceX, baseline, width);
										renderer.drawLineSegment(spaceX, baseline,
												width);
										renderer.canvas.getPainter().drawText(" ",
												spaceX, baseline);
									}
									// forward is false only for tabs in a mirrored paragraph and
									// for spaces in runs where isHidden() is true.
									advance = forward.value;
									markerOffset = renderer.lineBuffer
											.currentOffset();
									length = 1;
								}
							}
							else
							{
								// picture
								width = renderer.drawImageBox(penX, y,
										line.getWidth() - (penX - x - indent));
								// The picture gets the width left on the line: the line width
								// minus what the pen has used since the indent. It is drawn from
								// penX either way, and in a mirrored paragraph the pen then moves
								// left by its width.
								if (!keepLines)
								{
									advance = true;
									length = spanLeft;
								}
								else
								{
									advance = false;
									length = spanLeft;
								}
							}
							// Underlines are collected across consecutive pieces with the same
							// style. They are drawn in one call when the style changes, when a
							// piece has vertical align 2, or after the last piece.
							int style = renderer.runState.getUnderlineStyle();
							int verticalAlign = renderer.runState.getVerticalAlign();
							int underlineColor = renderer.runState
									.getUnderlineColor();
							// The pending underline ends at the current pen, before this piece
							// moves it.
							if (underlineStyle != 0
									&& (underlineStyle != style || verticalAlign == 2))
							{
								renderer.drawUnderlines(penX, underlineStyle, y
										+ underlineY, underlineWidth
										/ underlineChars, colors, positions,
										colorCount);
								underlineStyle = 0;
							}
							// A new style starts a fresh collection, while an unchanged style
							// keeps adding to the current one.
							if (style != underlineStyle)
							{
								underlineWidth = 0.0F;
								underlineChars = 0;
								underlineY = 0;
								colorCount = 0;
							}
							else
							{
								style = underlineStyle;
							}
							if (style != 0)
							{
								float scriptDescent = renderer.canvas.getMeasurer()
										.getScriptDescent();
								// The underline sits half the script descent below the baseline,
								// taking the lowest such position among the pieces.
								int lineY = (int) (line.getBaseline() + scriptDescent / 2.0F);
								if (underlineY < lineY)
								{
									underlineY = lineY;
								}
								// Thickness is the character-weighted mean of descent / 4.
								// Example: 3 characters with descent 8 add 6 and 2 with descent 4
								// add 2, so 8 / 5 gives 1.6.
								underlineWidth += scriptDescent / 4.0F * length;
								underlineChars += length;
								// A segment is added only when the underline colour changes,
								// recording where the segment starts.
								if (colorCount == 0
										|| colors[colorCount - 1] != underlineColor)
								{
									colors[colorCount] = underlineColor;
									positions[colorCount] = penX;
									colorCount++;
								}
							}
							// The pen moves right or left according to the direction settled for
							// this piece.
							if (advance)
							{
								penX += width;
							}
							else
							{
								penX -= width;
							}
							pos += length;
							spanLeft -= length;
							// Once the pen passes the tracker's boundary, the tracker moves on to
							// the next one.
							if (pos >= renderer.tabTracker.nextOffset)
							{
								renderer.tabTracker.update(renderer.document, pos);
							}
							// underlineStyle takes this piece's style on both paths, so the next
							// piece compares against it.
							if (spanLeft <= 0)
							{
								newSpan = true;
								underlineStyle = style;
								continue;
							}
							underlineStyle = style;
						}
						// Draws an underline still open at the end of the line.
						if (underlineStyle != 0)
						{
							renderer.drawUnderlines(penX, underlineStyle, y
									+ underlineY, underlineWidth / underlineChars,
									colors, positions, colorCount);
						}
					}
				}
				// Restores the clip saved at the start of the line.
				Rect2 savedClip = renderer.lastRect;
				if (savedClip == null)
				{
					renderer.canvas.clipTo(renderer.view.getLayoutInfo());
					break;
				}
				renderer.canvas.clipTo(savedClip);
				break;
			}
			// For a cell, the outline height comes from the table's cellHeight, and the cell's
			// rectangle is added to highlights, which are then applied to the canvas.
			case 3:
			{
				TableBox table = (TableBox) parent;
				TableCellBox cell = (TableCellBox) box;
				BoxListIterator cells = (BoxListIterator) iterator;
				int width = cell.getWidth();
				int height = table.cellHeight(cells);
				table.isLastCell(cells);
				renderer.drawRectOutline(x, y, width, height);
				Rect2 rect = new Rect2(x, y, width + x, height + y);
				renderer.highlights.add(cell, rect);
				renderer.highlights.apply(renderer.canvas);
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Strokes the four edges of the rectangle in black at borderWidth, each shifted up and left by
	 * half the border width.
	 */
	private void drawRectOutline(int left, int top, int width, int height)
	{
		canvas.setColor(Color.BLACK);
		canvas.setStrokeWidth(borderWidth);
		canvas.drawLine(left - borderWidth / 2.0F, top - borderWidth / 2.0F,
				left - borderWidth / 2.0F + width, top - borderWidth / 2.0F);
		canvas.drawLine(left - borderWidth / 2.0F, top - borderWidth / 2.0F,
				left - borderWidth / 2.0F, top + height - borderWidth / 2.0F);
		canvas.drawLine(left - borderWidth / 2.0F + width, top - borderWidth
				/ 2.0F, left - borderWidth / 2.0F + width, top + height
				- borderWidth / 2.0F);
		canvas.drawLine(left - borderWidth / 2.0F, top + height - borderWidth
				/ 2.0F, left - borderWidth / 2.0F + width, top + height
				- borderWidth / 2.0F);
	}

	/**
	 * Draws a vertical caret at the cursor with optional arrow heads chosen by mode bits. The
	 * caret starts at top + cursor.y, moved to baseline minus cursor.ascent for a TextBox, and is
	 * cursor.height long. Each head is h, a fifth of the height; for example a height of 20 gives
	 * h 4.
	 */
	public final void drawCornerMarks(int left, int top, Cursor cursor, int mode)
	{
		if (cursor == null)
		{
			return;
		}

		canvas.setColor(Color.BLACK);
		canvas.setStrokeWidth(2.0F);

		int markX = left + cursor.x;
		int markTop = top + cursor.y;
		if (cursor.box instanceof TextBox)
		{
			markTop = ((TextBox) cursor.box).getBaseline() - cursor.ascent
					+ markTop;
		}
		int bottom = cursor.height + markTop;
		int h = cursor.height / 5;

		// Bit 0x4 or 0x8 draws a head at the bottom pointing up, and 0x4 also draws its base. The
		// stem is then shortened by h so it stops at the tip.
		if ((mode & 0xC) != 0)
		{
			canvas.drawLine(markX - h, bottom, markX, bottom - h);
			canvas.drawLine(markX + h, bottom, markX, bottom - h);
			if ((mode & 0x4) != 0)
			{
				canvas.drawLine(markX - h, bottom, markX + h, bottom);
			}
			bottom -= h;
		}

		// Bit 0x1 or 0x2 does the same at the top with the head pointing down, and 0x1 closes it.
		if ((mode & 0x3) != 0)
		{
			canvas.drawLine(markX - h, markTop, markX, markTop + h);
			canvas.drawLine(markX + h, markTop, markX, markTop + h);
			if ((mode & 0x1) != 0)
			{
				canvas.drawLine(markX - h, markTop, markX + h, markTop);
			}
			markTop += h;
		}

		// The stem fills what remains between the two heads.
		canvas.drawLine(markX, markTop, markX, bottom);
	}

	/**
	 * Draws a placeholder for a picture: black top and left edges and a second fixed colour for
	 * the right and bottom edges. It then draws the document's default bitmap cropped to the box,
	 * or strokes a rectangle when there is no such bitmap. The canvas colour from entry is
	 * restored before the bitmap is drawn.
	 */
	private void drawBoxFrame(float x, float y, int w, int h)
	{
		int color = canvas.getColor();
		canvas.setColor(Color.BLACK);
		canvas.drawLine(x, y, w + x, y);
		canvas.drawLine(x, y, x, h + y);
		canvas.setColor(0xFFAAAAAA);
		canvas.drawLine(w + x, y, w + x, h + y);
		canvas.drawLine(x, h + y, w + x, h + y);
		canvas.setColor(color);
		Bitmap brokenImgBitmap = canvas.getDocument().getBitmap();
		if (brokenImgBitmap != null)
		{
			// The default bitmap is drawn no larger than the box in either direction.
			int bw = Math.min(brokenImgBitmap.getWidth(), w);
			int bh = Math.min(brokenImgBitmap.getHeight(), h);
			canvas.drawBitmap(brokenImgBitmap, x, y, bw, bh);
		}
		else
		{
			canvas.strokeRect(new Rect2((int) x, (int) y, (int) x + w, (int) y + h));
		}
	}

	/**
	 * Works like paintSelectedLine but passes selectionPainter as the visitor.
	 */
	public final void paintUnselectedLine(int x, int y, int start, int height,
			int end)
	{
		this.highlights.reset();
		if (pendingSpacing != -1)
		{
			Rect2 clip = this.canvas.getClipBounds();
			clip.right = Math.max(clip.right, clip.left + pendingSpacing);
			clip.left -= 5;
			clip.top += 0;
			this.highlights.setFixedBounds(clip);
			this.pendingSpacing = -1;
		}
		else
		{
			this.highlights.setFixedBounds(view.getLayoutInfo());
		}

		canvas.clipTo(highlights.union);
		this.scrollOffset = -x;
		layoutLines(x, y, start, height, end, selectionPainter);
		canvas.clipTo(view.getLayoutInfo());
	}

	/**
	 * Draws the current run's picture and returns the width used, which the caller adds to the
	 * pen. The image id is the run's getVerticalOffset(). A size given by the run, with neither
	 * dimension -1, is converted from EMU. Otherwise the image's own size is read, falling back to
	 * the document's default size when that read fails or returns null.
	 */
	private float drawImageBox(float left, float top, float maxWidth)
	{
		int imageId = runState.getVerticalOffset();

		int widthEMU = runState.getWidth();
		int heightEMU = runState.getHeight();

		IImageSource imageSource = imageStore.getImageSource(imageId);
		int imageWidth;
		int imageHeight;

		if (widthEMU != -1 && heightEMU != -1)
		{
			// Adding 0.999 before truncating rounds any fraction up, so 10.2 becomes 11.
			imageWidth = (int) (canvas.emuToPixels(widthEMU) + 0.999);
			imageHeight = (int) (canvas.emuToPixels(heightEMU) + 0.999);
		}
		else
		{
			ImageSize imageInfo = null;
			try
			{
				imageInfo = canvas.getDocument().getImageSize(imageSource);
			}
			catch (IOException e)
			{
			}
			if (imageInfo == null)
			{
				imageInfo = canvas.getDocument().getSize();
			}
			imageWidth = imageInfo.width;
			imageHeight = imageInfo.height;
		}

		// A picture wider than maxWidth is scaled down keeping its aspect ratio, and its height
		// never drops below 1. Example: 400 by 300 into 200 gives 200 by 150, and 1000 by 1 into
		// 100 gives height 0, which is raised to 1.
		if (imageWidth > maxWidth)
		{
			float scale = maxWidth / imageWidth;
			imageWidth = (int) maxWidth;
			imageHeight = (int) (scale * imageHeight);
			if (imageHeight == 0)
			{
				imageHeight = 1;
			}
		}

		Bitmap bitmap = canvas.getDocument().getBitmap(imageSource, imageId,
				imageWidth, imageHeight, flagHolder, layoutHelper);
		// A queued decode holds the source itself; the reference goes back either way, or
		// setImageSource (a save) waits for ever.
		imageStore.releaseImageSource(imageId);

		// flagHolder is set by getBitmap. Only when it is true is the bitmap drawn. Otherwise a
		// frame is drawn.
		if (flagHolder.value)
		{
			// When the flag is true but no bitmap came back, the placeholder frame is drawn as
			// well.
			if (bitmap == null)
			{
				drawBoxFrame(left, top, imageWidth, imageHeight);
				canvas.getDocument().getBitmap();
			}
			else
			{
				canvas.drawBitmap(bitmap, left, top, imageWidth, imageHeight);
			}
		}
		else
		{
			drawBoxFrame(left, top, imageWidth, imageHeight);
		}
		// Returns the possibly scaled width even when only the frame was drawn, so the pen
		// advances the same either way.
		return imageWidth;
	}

	/**
	 * Draws the list label of a line and returns at once for lines without list info. The label is
	 * placed by the numbering's getIndent() value: 0 starts it at x, 1 centres it on x, and 2 or a
	 * mirrored paragraph ends it at x. Highlight, text and an optional underline are drawn, then
	 * the gap up to the full width from ListNumberFormatter gets its own highlight, an optional
	 * tab mark and a line decoration.
	 */
	private void drawTextBox(float x, float y, TextBox box, int runStart)
	{
		BreakInfo marker = box.getListItemInfo();
		if (marker == null)
		{
			return;
		}

		String text = ListNumberFormatter.formatListText(imageStore, marker,
				paragraphState);
		ListLevelResolver numberProperties = paragraphState.resolveNumbering();
		numberProperties.applyTo(canvas);
		// Numbering properties have replaced the run's settings on the canvas. Clearing
		// lastProperties makes the next syncElementProperties re-apply the run.
		lastProperties = null;

		float baseline = y + box.getBaseline();

		float width = canvas.getMeasurer().measureWidth(text);

		int alignment = numberProperties.getIndent();

		boolean linespace = paragraphState.isKeepLines();

		float offset;
		// offset is the part of the label lying right of x: all of it for alignment 0, half when
		// centred, and none otherwise.
		if (!linespace && alignment != 2)
		{
			if (alignment != 1)
			{
				if (alignment == 0)
				{
					offset = width;
				}
				else
				{
					offset = 0.0F;
				}
			}
			else
			{
				offset = width / 2.0F;
				x -= width / 2.0F;
			}
		}
		else
		{
			offset = 0.0F;
			x -= width;
		}

		// Numbering properties are applied again after each highlight, because updateLineMetrics,
		// reached through drawHighlight, can apply run properties to the canvas.
		drawHighlight(numberProperties.getTextColor(), box, runStart, x,
				baseline, width);
		numberProperties.applyTo(canvas);

		// Passing true sets a text colour in every colour mode.
		applyTextColor(true);
		canvas.getPainter().drawText(text, x, baseline);

		int underline = numberProperties.getNumberSize();
		int superScript = numberProperties.getFontSize();
		int strikeThru = numberProperties.getNumberColor();
		// An underline is drawn when getNumberSize() is non-zero and getFontSize() is not 2, as a
		// single segment in getNumberColor().
		if (underline != 0 && superScript != 2)
		{
			float descent = canvas.getMeasurer().getScriptDescent();
			float pos = (int) (box.getBaseline() + descent / 2.0F);

			// The shared buffers hold one segment starting at x + width, which drawUnderlines
			// closes at x.
			int[] colors = getIndexBuffer(1);
			float[] xPos = getWidthBuffer(1);
			colors[0] = strikeThru;
			xPos[0] = x + width;

			drawUnderlines(x, underline, (int) (y + pos), descent / 4.0F,
					colors, xPos, 1);
		}

		// The gap is the full list width minus the part of the label right of x. Example: a list
		// width of 36 and a 12-pixel label starting at x leave a 24-pixel gap.
		float labelWidth = ListNumberFormatter.measureListWidth(imageStore,
				marker, canvas, paragraphState) - offset;

		float highlightX;
		// The gap starts at x + width, or at x - offset in a mirrored paragraph.
		if (!linespace)
		{
			highlightX = x + width;
		}
		else
		{
			highlightX = x - offset;
		}

		drawHighlight(numberProperties.getTextColor(), box, runStart,
				highlightX, baseline, labelWidth);
		numberProperties.applyTo(canvas);

		// The tab mark appears in the gap only when format marks are shown and numbering alignment
		// is 0. When not mirrored, a gap narrower than the mark makes the mark start left of the
		// gap, where it is clipped.
		if (showFormatMarks && numberProperties.getAlignment() == 0)
		{
			int charSpacing = canvas.getMeasurer().getCharSpacing();
			canvas.getMeasurer().setCharSpacing(0);
			float markWidth = canvas.getMeasurer().measureWidth("\u2192");

			Rect2 clip = new Rect2();
			clip.set(canvas.getClip());

			Rect2 rect = new Rect2();
			rect.setBounds((int) highlightX, (int) y, (int) labelWidth,
					box.getHeight());
			canvas.clipTo(rect);

			float extra = labelWidth - markWidth;
			if (!linespace)
			{
				float markX = extra > 0.0F ? extra / 2.0F : extra;
				canvas.getPainter().drawText("\u2192", markX + highlightX,
						baseline);
			}
			else
			{
				float markX = extra <= 0.0F ? 0.0F : extra / 2.0F;
				canvas.getPainter().drawText("\u2190", markX + x, baseline);
			}
			canvas.clipTo(clip);
			canvas.getMeasurer().setCharSpacing(charSpacing);
		}

		// The line decoration covers the gap only, and only while character spacing is non-zero.
		drawLineSegment(x, baseline, labelWidth);
	}

	/**
	 * Fills the selected part of one text line. The selection is clipped to the line's offsets,
	 * turned into x positions by measureSpan (which repeats the piece walk of drawBoxContent), and
	 * drawn as one rectangle, or two when it ends inside a group of runs laid out in the opposite
	 * direction. Nothing is drawn for an empty selection, a line outside the horizontal view, or a
	 * line outside the selection.
	 */
	static void drawTextSelection(ParagraphRenderer renderer, Box parent,
			BoxIterator iterator, int x, int y, int offset, int parentOffset)
	{
		if (!renderer.view.getSelection().isEmpty() && iterator != null)
		{
			Box box = iterator.nextBox();
			switch (box.getMargin())
			{
			case 0:
			{
				TextBox line = (TextBox) box;
				if (x <= renderer.view.getLayoutInfo().right
						&& line.getWidth() + x >= renderer.view.getLayoutInfo().left)
				{
					int selStart = renderer.view.getSelection().getStart();
					int selEnd = renderer.view.getSelection().getEnd();
					// The line overlaps the selection when it starts before the selection's end
					// and ends at or after its start.
					if (offset < selEnd)
					{
						int length = line.getLength();
						if (offset + length >= selStart)
						{
							int lineEnd = offset + line.getLength();
							// computeLineOffset and scan rebuild the markers that measureSpan
							// replays.
							renderer.lineBuffer.reset();
							boolean keepLines = renderer.paragraphState.isKeepLines();
							int indent = renderer.computeLineOffset(parent, line,
									offset, renderer.lineBuffer, null);
							renderer.lineBuffer.scan(offset,
									line.getLengthWithoutSpaces(), renderer.document);
							// Text highlighting is left to the cell fill in two cases. With a
							// non-zero selection mode, it happens inside a cell that starts after
							// the selection start, or starts exactly there and is fully selected.
							// With mode 0, it happens when the parent's start lies strictly inside
							// the selection.
							if (renderer.view.getSelection().getMode() != 0 ? parent != null
									&& parent.getMargin() == 3
									&& (selStart < parentOffset || selStart == parentOffset
											&& selEnd >= parent.getLength() + parentOffset)
									: parentOffset > renderer.view.getSelection()
											.getStart()
											&& parentOffset < renderer.view
													.getSelection().getEnd())
							{
								break;
							}
							// from and to are the selection limits clipped to this line.
							int from = renderer.view.getSelection().getStart();
							if (offset > from)
							{
								from = offset;
							}
							int to = renderer.view.getSelection().getEnd();
							if (to > lineEnd)
							{
								to = lineEnd;
							}
							if (from < to)
							{
								int alignment = renderer.paragraphState
										.getAlignment();
								// In a mirrored paragraph the rectangle is built from the right
								// edge startX leftwards, with measured widths subtracted.
								if (keepLines)
								{
									int startX = x + indent;
									Rect2 rect = renderer.scratchRect;
									rect.top = y;
									rect.bottom = line.getHeight() + y;
									rect.right = startX;
									// Starts as the whole width that getWidthLastSpaces() reports,
									// which is kept when the selection runs to the line end.
									rect.left = startX - line.getWidthLastSpaces();
									IntHolder spanEnd = new IntHolder();
									IntHolder gapEnd = new IntHolder();
									int origin = startX - line.getWidth();
									if (from > offset)
									{
										rect.right -= renderer.measureSpan(line,
												offset, from, origin, null, null);
									}
									// A selection running to the line end keeps the full-width
									// rectangle, except with alignment 3, where the justified line
									// is measured instead.
									if (to >= offset + length && alignment != 3)
									{
										renderer.drawRect(rect);
										break;
									}
									rect.left = startX
											- renderer.measureSpan(line, offset,
													to, origin, spanEnd, gapEnd);
									// The rectangle is drawn directly when right is at least left;
									// otherwise the edges are swapped first.
									if (rect.right >= rect.left)
									{
										if (spanEnd.value > 0)
										{
											int savedRight = rect.right;
											rect.left = startX - spanEnd.value;
											renderer.drawRect(rect);
											rect.right = savedRight;
											rect.left = gapEnd.value + startX;
										}
										renderer.drawRect(rect);
										break;
									}
									int savedRight = rect.right;
									rect.right = rect.left;
									rect.left = savedRight;
									renderer.drawRect(rect);
									break;
								}
								// In an unmirrored paragraph x grows from startX, the content
								// start.
								int startX = x + indent;
								Rect2 rect = renderer.scratchRect;
								rect.top = y;
								rect.bottom = line.getHeight() + y;
								rect.left = startX;
								rect.right = line.getWidthLastSpaces() + startX;
								IntHolder spanEnd = new IntHolder();
								IntHolder gapEnd = new IntHolder();
								// A selection starting after the line start moves the left edge by
								// the width of the text before from.
								if (from > offset)
								{
									int savedLeft = rect.left;
									rect.left = renderer.measureSpan(line, offset,
											from, indent, null, null) + savedLeft;
								}
								if (to >= offset + length && alignment != 3)
								{
									renderer.drawRect(rect);
									break;
								}
								// The right edge is the pen position that measureSpan reaches at
								// to.
								rect.right = renderer.measureSpan(line, offset, to,
										indent, spanEnd, gapEnd) + startX;
								if (rect.right >= rect.left)
								{
									// spanEnd.value > 0 means the walk ended inside a group of
									// runs laid out in the opposite direction. In that case
									// spanEnd holds where the group began and gapEnd its far edge.
									// The fill splits in two: from the left edge to the group
									// start, and from the pen position at to up to the group's far
									// edge.
									if (spanEnd.value > 0)
									{
										int savedRight = rect.right;
										rect.right = spanEnd.value + startX;
										renderer.drawRect(rect);
										rect.left = savedRight;
										rect.right = gapEnd.value + startX;
									}
									renderer.drawRect(rect);
									break;
								}
								// Reversed edges are swapped so that the rectangle still fills.
								int savedRight = rect.right;
								rect.right = rect.left;
								rect.left = savedRight;
								renderer.drawRect(rect);
							}
						}
					}
				}
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Fills a whole table cell under a cell selection. The cell is skipped when it lies outside
	 * the horizontal view or fails the mode checks. The filled rectangle spans the group heights
	 * of the cell, using the origin cell of a merged cell for both groups and width.
	 */
	static void drawCellSelection(ParagraphRenderer renderer, Box parent,
			Box box, int x, int y, int offset)
	{
		if (!renderer.view.getSelection().isEmpty() && box != null)
		{
			switch (box.getMargin())
			{
			case 3:
			{
				Box cell = (TableCellBox) box;
				if (cell != null && parent != null
						&& x <= renderer.view.getLayoutInfo().right
						&& cell.getWidth() + x >= renderer.view.getLayoutInfo().left)
				{
					// Mode 0 fills a cell only when its offset lies strictly between
					// getCellRangeStart() and getCellRangeEnd() and the container at that offset
					// is the selection's table element.
					if (renderer.view.getSelection().getMode() != 0)
					{
						// In other modes a cell is skipped when the container of its last
						// character is not the selection's table element. Except in mode 2, it is
						// also skipped when its offset falls outside the half-open cell range.
						if (renderer.view.getSelection().getMode() != 2
								&& (offset < renderer.view.getSelection()
										.getCellRangeStart() || offset >= renderer.view
										.getSelection().getCellRangeEnd())
								|| renderer.document.getContainerAt(cell
										.getLength() + offset - 1) != renderer.view
										.getSelection().getTableElement())
						{
							break;
						}
						// Mode 2 also requires the cell's table to be the selection's table box,
						// and lets isValidMove decide from the indices of the first, last and
						// current cells.
						if (renderer.view.getSelection().getMode() == 2)
						{
							if (parent != renderer.view.getSelection()
									.getTableBox())
							{
								break;
							}
							int first = ((TableBox) parent)
									.indexOfCell(renderer.view.getSelection()
											.getFirstCell());
							int last = ((TableBox) parent)
									.indexOfCell(renderer.view.getSelection()
											.getLastCell());
							int current = ((TableBox) parent)
									.indexOfCell((TableCellBox) cell);
							if (!((TableBox) parent).isValidMove(first, last,
									current))
							{
								break;
							}
						}
					}
					else if (offset <= renderer.view.getSelection()
							.getCellRangeStart()
							|| offset >= renderer.view.getSelection()
									.getCellRangeEnd()
							|| renderer.document.getContainerAt(offset) != renderer.view
									.getSelection().getTableElement())
					{
						break;
					}
					Rect2 rect = renderer.scratchRect;
					rect.top = y;
					rect.left = x;
					int lastGroup;
					int group;
					// A merged cell covers the groups from its origin's group through the group of
					// the origin's getColumnIndex(); a plain cell covers only its own group.
					if (((TableCellBox) cell).hasLocation())
					{
						int origin = ((TableCellBox) cell).getRowIndex();
						group = ((TableBox) parent).groupIndexOf(origin);
						cell = ((TableBox) parent).getCell(origin);
						int endIndex = ((TableCellBox) cell).getColumnIndex();
						lastGroup = ((TableBox) parent).groupIndexOf(endIndex);
					}
					else
					{
						int index = ((TableBox) parent)
								.indexOfCell((TableCellBox) cell);
						group = ((TableBox) parent).groupIndexOf(index);
						lastGroup = group;
					}
					rect.bottom = y;
					for (; group <= lastGroup; group++)
					{
						int bottom = rect.bottom;
						rect.bottom = ((TableBox) parent).groupWidth(group)
								+ bottom;
					}
					rect.right = ((TableCellBox) cell).getWidth() + x;
					renderer.drawRect(rect);
				}
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Selection fill with a fixed ARGB colour. It changes the canvas colour and does not restore
	 * it.
	 */
	private void drawRect(Rect2 r)
	{
		canvas.setColor(0x50007DE7);
		canvas.fillRect(r);
	}

	/**
	 * Fills a highlight behind a label or gap; a colour of -1 means none. The rectangle runs from
	 * the line's cached ascent above the baseline to its descent below, widened by half a pixel
	 * before truncation, and the canvas colour is restored afterwards.
	 */
	private void drawHighlight(int highlight, TextBox line, int run, float x,
			float baseline, float width)
	{
		if (highlight == -1)
		{
			return;
		}

		// Uses the tallest run of the line, and leaves the currently bound run's settings applied
		// to the canvas when it has to recompute.
		updateLineMetrics(line, run);

		Rect2 r = scratchRect;
		r.left = (int) x;
		r.top = (int) (baseline - ascent - 0.5F);
		r.right = (int) (x + width);
		r.bottom = (int) (descent + baseline + 0.5F);

		int color = canvas.getColor();
		setPaintColor(highlight);
		canvas.fillRect(r);
		canvas.setColor(color);
	}

	/**
	 * Fills the background under a text piece, tab or space. The colour is the tab tracker's
	 * marker while hasMore is true, otherwise the run's highlight, and -1 means none. Afterwards
	 * the canvas colour is set to the run's colour rather than restored.
	 */
	private void drawBackground(TextBox box, int runStart, float margin,
			float baseline, float lineWidth)
	{
		int highlight;
		if (!tabTracker.hasMore)
		{
			highlight = runState.getHighlightColor();
		}
		else
		{
			highlight = tabTracker.marker;
		}
		if (highlight == -1)
		{
			return;
		}

		updateLineMetrics(box, runStart);

		Rect2 r = scratchRect;
		r.left = (int) margin;
		r.top = (int) (baseline - ascent - 0.5F);
		r.right = (int) (margin + lineWidth);
		r.bottom = (int) (descent + baseline + 0.5F);

		setPaintColor(highlight);
		canvas.fillRect(r);
		canvas.setColor(runState.getColor());
	}

	/**
	 * Draws the line decoration only while the measurer's character spacing is non-zero.
	 */
	final void drawLineSegment(float start, float y, float width)
	{
		if (canvas.getMeasurer().getCharSpacing() != 0)
		{
			canvas.getPainter().drawLineDecoration(start, y, width);
		}
	}

	/**
	 * Outlines the next cell of the table at x, y with the table's cellHeight for it, adds its
	 * rectangle to highlights, and applies them to the canvas.
	 */
	private void paintRunBoxes(TableBox table, BoxListIterator cells, int x,
			int y)
	{
		TableCellBox cellBox = (TableCellBox) cells.nextBox();
		int cellWidth = cellBox.getWidth();
		int cellHeight = table.cellHeight(cells);
		table.isLastCell(cells);
		drawRectOutline(x, y, cellWidth, cellHeight);
		Rect2 r = new Rect2(x, y, cellWidth + x, cellHeight + y);
		highlights.add(cellBox, r);
		highlights.apply(canvas);
	}

	// Outlines the table cells that enclose the line
	static void drawCellFrames(ParagraphRenderer renderer, int x, int y,
			List levelList, boolean complete)
	{
		// The first loop adds, for every cell level on the path, the cell's offset in its table
		// plus its left padding. The total is the x of the innermost content relative to the
		// outermost table.
		int offsetY = 0;
		int size = levelList.size();
		int offsetX = 0;
		for (int i = 0; i < size; i++)
		{
			BoxIterator iterator = (BoxIterator) levelList.get(i);
			if (iterator.hasNext())
			{
				Box box = iterator.nextBox();
				if (box.getMargin() == 3)
				{
					TableBox table = (TableBox) ((BoxIterator) levelList
							.get(i - 1)).nextBox();
					BoxListIterator cells = (BoxListIterator) iterator;
					TableCellBox cell = (TableCellBox) box;
					offsetX = table.offsetOf(cells) + offsetX
							+ cell.getPaddingLeft();
				}
			}
		}
		ArrayList frames = new ArrayList<>();
		// Walking from the innermost level outward, non-cell levels add the heights of the boxes
		// before the current one to offsetY. Each cell level yields a frame at x + cellX, y -
		// cellY, after which both offsets are converted into the enclosing table's coordinates.
		for (int i = size - 1; i > 0; i--)
		{
			BoxIterator iterator = (BoxIterator) levelList.get(i);
			if (iterator.hasNext())
			{
				Box box = iterator.nextBox();
				if (box.getMargin() != 3)
				{
					// sumPreviousWidths adds up the heights of the earlier boxes at this level.
					offsetY = sumPreviousWidths(iterator) + offsetY;
				}
				else
				{
					TableBox table = (TableBox) ((BoxIterator) levelList
							.get(i - 1)).nextBox();
					int cellX = offsetX - ((TableCellBox) box).getPaddingLeft();
					int cellY = offsetY + ((TableCellBox) box).getPaddingTop();
					Rect2 rect = new Rect2();
					rect.left = x + cellX;
					rect.top = y - cellY;
					rect.right = rect.left + box.getWidth();
					rect.bottom = rect.top + box.getHeight();
					frames.add(new CellFrame(renderer, table, rect,
							(BoxListIterator) iterator));
					// Moving out one level, y gains the table's widthBefore for this cell and x
					// loses the cell's offsetOf in the table.
					offsetY = cellY
							+ table.widthBefore((BoxListIterator) iterator);
					offsetX = cellX - table.offsetOf((BoxListIterator) iterator);
				}
			}
		}
		// Frames were collected innermost first, so iterating backwards handles the outermost
		// table first.
		for (int i = frames.size() - 1; i >= 0; i--)
		{
			CellFrame frame = (CellFrame) frames.get(i);
			if (complete)
			{
				// When complete is set, the earlier cells of the same group back to the group
				// start are outlined too, and each is removed from highlights again before the
				// frame's own cell is outlined.
				if (frame.cells.hasPrevious()
						&& !frame.table.isGroupStart(frame.cells))
				{
					BoxListIterator previous = (BoxListIterator) frame.cells
							.copy();
					int frameX = frame.rect.left;
					int frameY = frame.rect.top;
					while (previous.hasPrevious()
							&& !frame.table.isGroupStart(previous))
					{
						TableCellBox cell = (TableCellBox) previous.previous2();
						frameX -= cell.getWidth();
						renderer.paintRunBoxes(frame.table, previous, frameX,
								frameY);
						renderer.highlights.remove(cell);
						renderer.highlights.apply(renderer.canvas);
					}
				}
				renderer.paintRunBoxes(frame.table, frame.cells,
						frame.rect.left, frame.rect.top);
			}
			else
			{
				// Otherwise only the padding strips of the frame's cell are filled.
				renderer.drawRunBoxes(frame.table, frame.cells,
						frame.rect.left, frame.rect.top);
			}
		}
	}

	/**
	 * Strokes each colour segment of an underline at the given thickness and style. Segment i runs
	 * from xEnd[i] to xEnd[i + 1], and the last one ends at startX. Example: colour A at 10,
	 * colour B at 40 and startX 70 draw A from 10 to 40 and B from 40 to 70.
	 */
	private void drawUnderlines(float startX, int style, int baseline,
			float lineThickness, int[] colors, float[] xEnd, int colorCount)
	{
		canvas.setStrokeWidth(lineThickness);
		for (int i = 0; i < colorCount; i++)
		{
			canvas.setColor(colors[i]);
			float endX = i < colorCount - 1 ? xEnd[i + 1] : startX;
			canvas.drawStyledLine(xEnd[i], baseline, endX, baseline, style);
		}
	}

	public final Box getSelectedBox()
	{
		return selectedBox;
	}

	/**
	 * Sums the horizontal shift from the outermost table to the innermost content of a path. Going
	 * outward, each cell level except the innermost adds its left padding, and each table directly
	 * enclosing a cell already passed adds that cell's offsetOf. Paths with fewer than two levels
	 * give 0. Example: a table placing the cell at 120 with padding 5 gives 125.
	 */
	private static int measureIndents(List levelList)
	{
		int paintXdelta = 0;
		if (levelList != null)
		{
			final int size = levelList.size();
			if (size > 1)
			{
				BoxListIterator prevTableBoxIterator = null;
				for (int i = size - 1; i >= 0; i--)
				{
					BoxIterator streamIterator = (BoxIterator) levelList.get(i);
					Box box = streamIterator.nextBox();
					if (box.getMargin() == 3)
					{
						prevTableBoxIterator = (BoxListIterator) streamIterator;
						if (size - 1 != i)
						{
							TableCellBox cellBox = (TableCellBox) box;
							paintXdelta += cellBox.getPaddingLeft();
						}
					}
					else if (prevTableBoxIterator != null
							&& box.getMargin() == 2)
					{
						TableBox table = (TableBox) box;
						// prevTableBoxIterator is cleared, so each table is matched only with the
						// cell level directly inside it.
						paintXdelta += table.offsetOf(prevTableBoxIterator);
						prevTableBoxIterator = null;
					}
				}
			}
		}
		return paintXdelta;
	}

	/**
	 * Width of the current run's picture as drawImageBox would compute it, without reading a
	 * bitmap or scaling the height; a larger width is cut to maxWidth. The image source is fetched
	 * and released only when the run gives no explicit size.
	 */
	private float measureImageWidth(float maxWidth)
	{
		int verticalOffset = runState.getVerticalOffset();
		int widthEMU = runState.getWidth();
		int heightEMU = runState.getHeight();
		int imageWidth;

		if (widthEMU != -1 && heightEMU != -1)
		{
			imageWidth = (int) (0.999 + canvas.emuToPixels(widthEMU));
		}
		else
		{
			IImageSource imageSource = imageStore.getImageSource(verticalOffset);
			ImageSize imageSize = null;
			try
			{
				imageSize = canvas.getDocument().getImageSize(imageSource);
			}
			catch (IOException e)
			{
			}
			if (imageSize == null)
			{
				imageSize = canvas.getDocument().getSize();
			}
			imageWidth = imageSize.width;
			this.imageStore.releaseImageSource(verticalOffset);
		}

		// Keep the image within the available width
		return !(imageWidth > maxWidth) ? imageWidth : maxWidth;
	}

	// Returns the x offset of the line content relative to the paragraph box
	private int computeLineOffset(Box parent, TextBox line, int offset,
			MarkerList markers, FloatHolder labelWidth)
	{
		// Binds the line's paragraph, from which every value below is read.
		loadParagraphState(offset);
		float paragraphStart = paragraphState.getParagraphIndex();
		// Number of characters from this line's start to the paragraph's inclusive end index.
		int paragraphLength = paragraphState.getEndIndex() + 1 - offset;
		boolean keepLines = paragraphState.isKeepLines();
		int level = paragraphState.getIndentLevel() != null ? ((IntProperty) paragraphState
				.getIndentLevel()).getValue() : 0;
		// Each indent level adds 360 to the left indent, in the units that ptToPx converts.
		int indent = paragraphState.getLeftIndent() + level * 360;
		float listWidth;
		// Only the paragraph's first line gets the first-line indent and the list label width.
		if (paragraphStart == offset)
		{
			indent += paragraphState.getFirstLineIndent();
			BreakInfo listInfo = line.getListItemInfo();
			if (listInfo != null)
			{
				// The numbering properties are applied so the label is measured with its own
				// settings, and lastProperties is cleared so the run is re-applied later.
				paragraphState.resolveNumbering().applyTo(canvas);
				lastProperties = null;
				listWidth = ListNumberFormatter.measureListWidth(imageStore,
						listInfo, canvas, paragraphState);
			}
			else
			{
				listWidth = 0.0F;
			}
		}
		else
		{
			listWidth = 0.0F;
		}
		// Indent converted to pixels and rounded to the nearest pixel.
		int startX = (int) (0.5 + canvas.ptToPx(indent));
		// Space left for content: the container width minus the right indent and startX. The
		// container is the parent box, a cell less its inner padding on both sides, or the view's
		// content width at top level.
		int available = (parent != null ? parent.getMargin() != 3 ? parent
				.getWidth() : parent.getWidth()
				- (((TableCellBox) parent).getPaddingLeft() - ((TableCellBox) parent)
						.getBorderLeft())
				- (((TableCellBox) parent).getPaddingRight() - ((TableCellBox) parent)
						.getBorderRight()) : view.getContentWidth())
				- ((int) (0.5 + canvas.ptToPx(paragraphState.getRightIndent())) + startX);
		// A mirrored paragraph measures its start from the right, so startX becomes available -
		// startX.
		if (keepLines)
		{
			startX = available - startX;
		}
		// Alignment 1 centres the line in the leftover space and 2 pushes it to the far end.
		// Alignment 3 hands the leftover width to the markers instead, except on the paragraph's
		// last line. Any other value adds nothing.
		int alignment = paragraphState.getAlignment();
		float alignOffset = 0.0F;
		if (alignment != 1)
		{
			if (alignment != 2)
			{
				if (alignment == 3 && markers != null
						&& paragraphLength > line.getLength())
				{
					markers.enable();
					markers.setWidth(available - line.getWidth() - listWidth);
				}
			}
			else
			{
				alignOffset = 0.0F + (available - line.getWidth() - listWidth);
			}
		}
		else
		{
			alignOffset = 0.0F + (available - line.getWidth() - listWidth) / 2.0F;
		}
		if (labelWidth != null)
		{
			labelWidth.value = listWidth;
		}
		// The alignment shift and the label width, plus 0.5 for rounding, are added to startX, or
		// subtracted in a mirrored paragraph. Example: startX 48, available 552 and a centred
		// 400-pixel line without a label give a shift of 76.5 and a result of 124.
		float shift = (float) (alignOffset + (0.5 + listWidth));
		return !keepLines ? (int) (startX + shift) : (int) (startX - shift);
	}

	/**
	 * How much wider the selected table box is than the view's content width, or 0 when it fits or
	 * nothing is selected.
	 */
	public final int getCursorOffset()
	{
		if (selectedBox != null && view != null)
		{
			int delta = selectedBox.getWidth() - view.getContentWidth();
			if (delta >= 0)
			{
				return delta;
			}
		}
		return 0;
	}

	/**
	 * Walks the line from runOffset to runEnd with the same piece rules as drawBoxContent, without
	 * drawing, and returns the pen x reached relative to the content start. If the walk ends
	 * inside a group of runs laid out opposite to the paragraph, prevRunWidthHolder receives the x
	 * where the group began and gapWidthHolder its far edge; otherwise both receive -1. An empty
	 * range returns 0.
	 */
	private int measureSpan(TextBox lineBox, int runOffset, int runEnd,
			int left, IntHolder prevRunWidthHolder, IntHolder gapWidthHolder)
	{
		if (runEnd > runOffset)
		{
			int spanLen = 0;
			float gapWidth = 0.0F;
			// Replays the markers already scanned for this line, starting from the first one.
			lineBuffer.rewind();
			int markerOffset = lineBuffer.currentOffset();
			boolean newSpan = true;
			runState.setSpan(imageStore, document, runOffset);
			boolean notProp = paragraphState.isKeepLines();
			float reverseWidth = 0.0F;
			// Opposite-direction groups are measured only up to the end of the line's non-space
			// text.
			int noSpaceEnd = runOffset + lineBox.getLengthWithoutSpaces();
			int runPos = runOffset;
			float paintX = 0.0F;
			float prevRunWidth = 0.0F;
			while (runPos < runEnd)
			{
				float currentX;
				if (newSpan)
				{
					runState.setSpan(imageStore, document, runPos);
					spanLen = runState.getSpanEnd() - runPos + 1;
					// Entering a run that follows the paragraph's direction closes any open group:
					// the pen jumps past it and the group values are reset to -1.
					if (notProp == runState.isHidden())
					{
						currentX = paintX + reverseWidth;
						gapWidth = -1.0F;
						reverseWidth = 0.0F;
						paintX = -1.0F;
					}
					else if (reverseWidth == 0.0F)
					{
						// At the first run of an opposite group, the pen jumps to the group's far
						// edge, remembered in gapWidth, while the group's start is carried along
						// in prevRunWidth.
						reverseWidth = measureRange(runPos, noSpaceEnd, !notProp);
						gapWidth = paintX + reverseWidth;
						currentX = gapWidth;
					}
					else
					{
						// Inside a group, the pen continues from the previous piece and the
						// group's start is carried forward.
						currentX = paintX;
						paintX = prevRunWidth;
					}
				}
				else
				{
					currentX = paintX;
					paintX = prevRunWidth;
				}
				int nextPos;
				int elementLen;
				float nextX;
				if (runState.hasVerticalOffset())
				{
					// picture
					float imageWidth = measureImageWidth(lineBox.getWidth()
							- currentX);
					// A picture takes its whole run and the width drawImageBox would give it.
					nextPos = runPos + spanLen;
					elementLen = spanLen;
					nextX = currentX + imageWidth;
				}
				else if (markerOffset == runPos)
				{
					// tab
					Marker marker = lineBuffer.next();
					nextPos = runPos + 1;
					// Tab widths use the same origin arithmetic as drawBoxContent, with left in
					// place of the line indent.
					float drawX = left + currentX - scrollOffset;
					float elementWidth = 0.0F;
					if (marker.kind != 0)
					{
						if (marker.kind == 1)
						{
							loadParagraphState(runPos);
							float paragraphX = getCharX(runOffset);
							elementWidth = paragraphState.getPreviousTabStop(
									paragraphX
											+ (scrollOffset + drawX
													- leadingWidth - left),
									canvas);
						}
					}
					else
					{
						syncElementProperties();
						elementWidth = canvas.getMeasurer().measureText(
								(CharSequence) " ")
								+ lineBuffer.spaceWidth;
					}
					markerOffset = lineBuffer.currentOffset();
					elementLen = 1;
					nextX = currentX + elementWidth;
				}
				else
				{
					// A text piece stops at runEnd, at the run's end, or at the next marker, just
					// as when drawing.
					if (runPos + spanLen > runEnd)
					{
						elementLen = runEnd - runPos;
					}
					else
					{
						elementLen = spanLen;
					}
					if (markerOffset < runPos + elementLen
							&& markerOffset > runPos)
					{
						elementLen = markerOffset - runPos;
						newSpan = false;
					}
					nextPos = runPos + elementLen;
					float elementWidth = measureText(runPos, nextPos);
					// In the paragraph's direction the pen moves right; inside an opposite group
					// it moves left.
					if (notProp == runState.isHidden())
					{
						nextX = currentX + elementWidth;
					}
					else
					{
						nextX = currentX - elementWidth;
					}
				}
				spanLen -= elementLen;
				if (spanLen <= 0)
				{
					newSpan = true;
				}
				runPos = nextPos;
				prevRunWidth = paintX;
				paintX = nextX;
			}
			// Both holders are optional; drawTextSelection passes them only when measuring up to
			// the selection end.
			if (prevRunWidthHolder != null)
			{
				prevRunWidthHolder.value = (int) prevRunWidth;
			}
			if (gapWidthHolder != null)
			{
				gapWidthHolder.value = (int) gapWidth;
			}
			return (int) paintX;
		}
		return 0;
	}

	/**
	 * Adds the heights of all boxes before the iterator's position, walking a copy so the caller's
	 * iterator stays where it is. A null iterator gives -1.
	 */
	private static int sumPreviousWidths(BoxIterator streamIterator)
	{
		if (streamIterator != null)
		{
			BoxIterator clone = streamIterator.copy();
			int measured = 0;
			while (clone.hasPrevious())
			{
				measured = ((Box) clone.previous()).getHeight() + measured;
			}
			return measured;
		}
		return -1;
	}

	/**
	 * Pixel indent of the line starting at offset: the left indent, plus the first-line indent
	 * when offset is the paragraph start, rounded to the nearest pixel.
	 */
	final int getCharX(int offset)
	{
		this.loadParagraphState(offset);

		int startOffset = paragraphState.getParagraphIndex();
		int leftIndent = paragraphState.getLeftIndent();

		int indentSize = startOffset == offset ? leftIndent
				+ paragraphState.getFirstLineIndent() : leftIndent;

		return (int) (0.5 + canvas.ptToPx(indentSize));
	}

	/**
	 * Adds the text widths of consecutive runs from offset until end, or until a following run's
	 * isHidden() differs from hidden, then rebinds runState to offset. runState must already be
	 * bound at offset, because the first run's end is read before any rebinding. Example: a
	 * 50-pixel run ending at 19, followed by an opposite run from 20, gives 50.
	 */
	private float measureRange(int offset, int end, boolean hidden)
	{
		float dx = 0.0F;
		int runEnd;
		for (int runStart = offset; runStart < end; runStart = runEnd)
		{
			// Run ends are inclusive, so the next run starts one past the end; the last run is cut
			// at end.
			runEnd = runState.getSpanEnd() + 1;
			if (runEnd > end)
			{
				runEnd = end;
			}
			dx += measureText(runStart, runEnd);
			runState.setSpan(imageStore, document, runEnd);
			// Stop if there is a change from hidden to non-hidden or vice versa
			if (runState.isHidden() != hidden)
			{
				break;
			}
		}
		runState.setSpan(imageStore, document, offset);
		return dx;
	}

	/**
	 * boxMeasurer value of the selected table box, or 0 when none is selected.
	 */
	public final int getOriginX()
	{
		return selectedBox != null ? boxMeasurer.get(selectedBox) : 0;
	}

	public final int measureBox(Box box)
	{
		return box != null ? boxMeasurer.get(box) : 0;
	}

	private CharSequence getDisplayText(int offset, int length)
	{
		CharSequence res;
		if (!runState.getBoolean(126, false))
		{
			CharSequence chars = document.getTextRange(offset, length);
			res = runState.hasNoteMarkEnd() && chars.charAt(0) == '\ue004'
					|| runState.hasNoteMarkStart() && chars.charAt(0) == '\ue003' ? PrivateUseChars.asteriskMarker
					: chars;
		}
		else
		{
			CharSequence chars = document.getTextRange(offset, length);
			res = chars;
			switch (chars.charAt(0))
			{
			case '\ue000':
				res = !showFormatMarks ? " " : ResourceStrings.getString(0);
				break;
			case '\ue001':
				res = !showFormatMarks ? " " : ResourceStrings.getString(1);
				break;
			case '\ue002':
				res = !showFormatMarks ? " " : "\u21b2";
				break;
			default:
				break;
			}
		}
		return res;
	}

	/**
	 * boxMeasurer value of the outermost box on the path when it is a table, else 0. This becomes
	 * leadingWidth.
	 */
	private int measureFirstBox(List levelList)
	{
		if (levelList.size() > 0)
		{
			BoxIterator streamIterator = (BoxIterator) levelList.get(0);
			if (streamIterator != null && streamIterator.hasNext())
			{
				Box box = streamIterator.nextBox();
				if (box.getMargin() == 2)
				{
					return boxMeasurer.get(box);
				}
			}
		}
		return 0;
	}

	/**
	 * Returns the shared 256-entry array when it is large enough, otherwise a fresh array that is
	 * not kept. Callers write the entries they use before reading them.
	 */
	final int[] getIndexBuffer(int expectedSize)
	{
		return expectedSize > charIndices.length ? new int[expectedSize]
				: charIndices;
	}

	final float[] getWidthBuffer(int expectedSize)
	{
		return expectedSize > accumulatedWidths.length ? new float[expectedSize]
				: accumulatedWidths;
	}

	/**
	 * Width of the text between two offsets, with the current run's settings pushed to the canvas
	 * first.
	 */
	private float measureText(int start, int end)
	{
		CharSequence cs = getDisplayText(start, end - start);
		syncElementProperties();
		return canvas.getMeasurer().measureText(cs);
	}

	// Walks the boxes between start and end and hands every visible box to the visitor
	private void layoutLines(int x, int y, int start, int height, int end,
			LayoutVisitor visitor)
	{
		// Without a visitor nothing is walked, and the resolvers keep their state.
		if (visitor == null)
		{
			return;
		}
		this.canvas.getContext();
		// Recorded for fillBottomBackground.
		this.lineEnd = end;

		// The resolvers and the tab tracker start clean for each pass, and the resolvers are
		// cleared again when it ends.
		this.paragraphState.reset();
		this.runState.reset();
		this.tabTracker.reset();
		this.leadingWidth = 0;

		// Nothing is painted unless isRangeFree accepts the range.
		if (!pageView.isRangeFree(start, end - start))
		{
			return;
		}

		IntHolder offsetHolder = new IntHolder();
		// findPath gives one iterator per nesting level, outermost first, and leaves in
		// offsetHolder how far start lies into the innermost box.
		List levelList = pageView.findPath(start, offsetHolder);
		if (levelList == null)
		{
			return;
		}

		int size = levelList.size();
		if (size <= 0)
		{
			return;
		}

		// The visitor receives the path first, with x shifted left by leadingWidth.
		this.leadingWidth = measureFirstBox(levelList);
		visitor.onLines(x - this.leadingWidth, y, levelList);
		BoxIterator lastIterator = (BoxIterator) levelList.get(size - 1);
		// lineStart is the offset at which the innermost box begins.
		int lineStart = start - offsetHolder.value;
		// The content x includes the offsets and paddings of all enclosing cells.
		int lineX = x + measureIndents(levelList);
		IntHolder resumeX = new IntHolder();
		IntHolder skippedLength = new IntHolder();
		Box parent = null;
		int parentOffset = 0;
		int parentY = 0;
		int curY;
		int curX;
		int curOffset;
		BoxIterator iterator;
		// For a nested path the parent is the box one level out. parentOffset and parentY are
		// derived from the innermost iterator's getOffset() and getIndex().
		if (size > 1)
		{
			if (lastIterator.hasNext())
			{
				lastIterator.nextBox();
			}
			parentOffset = lineStart - lastIterator.getOffset();
			parent = ((BoxIterator) levelList.get(size - 2)).nextBox();
			parentY = y - lastIterator.getIndex();
			curY = y;
			curX = lineX;
			curOffset = lineStart;
			iterator = lastIterator;
		}
		else
		{
			curY = y;
			curX = lineX;
			curOffset = lineStart;
			iterator = lastIterator;
		}

		// Each outer iteration walks down the current level until the height is filled or the
		// level runs out, reports finished enclosing boxes, then climbs to the next level that
		// still has boxes.
		while (curOffset < end)
		{
			int rowY = curY;
			int rowX = curX;
			int lastX;
			int lastOffset;
			while (true)
			{
				// Height is measured from the y at which the pass started.
				if (rowY - y >= height)
				{
					curY = rowY;
					lastX = rowX;
					lastOffset = curOffset;
					break;
				}
				int boxX = rowX;
				int boxOffset = curOffset;
				boolean atEnd;
				// Skip cells that continue a cell merged from an earlier one
				while (true)
				{
					// An exhausted level ends the inner walk with atEnd set.
					if (!iterator.hasNext())
					{
						atEnd = true;
						break;
					}
					boolean skip;
					if (iterator.hasNext())
					{
						Box next = iterator.nextBox();
						skip = next.getMargin() == 3
								&& ((TableCellBox) next).hasLocation()
								&& ((BoxListIterator) iterator).nextIndex() != ((TableCellBox) next)
										.getRowIndex();
					}
					else
					{
						skip = false;
					}
					if (!skip)
					{
						atEnd = false;
						break;
					}
					// A skipped continuation cell still advances the offset by its length;
					// reaching end stops the walk.
					int nextOffset = boxOffset
							+ ((Box) iterator.next()).getLength();
					if (nextOffset >= end)
					{
						atEnd = true;
						boxOffset = nextOffset;
						break;
					}
					TableBox table = (TableBox) parent;
					// The iterator steps back so the skipped cell can be read again to find its
					// width.
					iterator.previous();
					int advancedX;
					if (table != null)
					{
						BoxListIterator cells = (BoxListIterator) iterator;
						TableCellBox cell = (TableCellBox) cells.nextBox();
						int index = cells.nextIndex();
						int cellWidth;
						// A continuation cell takes the width of its origin cell, fetched by index
						// through iteratorAt.
						if (cell.hasLocation())
						{
							int origin = cell.getRowIndex();
							cellWidth = origin != index ? ((TableCellBox) table
									.iteratorAt(origin).nextBox())
									.getWidth() : cell.getWidth();
						}
						else
						{
							cellWidth = cell.getWidth();
						}
						boxX += cellWidth;
						int group = table.groupOf((BoxListIterator) iterator);
						// After a group's last cell, x wraps back by the group's cached width and
						// y moves down by the group's height.
						if (table.isGroupEnd(group, (BoxListIterator) iterator))
						{
							int groupX = boxX - table.cachedGroupWidth(group);
							rowY += table.groupWidth(group);
							advancedX = groupX;
						}
						else
						{
							advancedX = boxX;
						}
					}
					else
					{
						advancedX = boxX;
					}
					// Steps forward again past the skipped cell.
					iterator.next();
					boxX = advancedX;
					boxOffset = nextOffset;
				}
				if (!atEnd)
				{
					// The visitor handles the box at the iterator, with x shifted left by
					// leadingWidth.
					visitor.onBoxDraw(parent, iterator, boxX - leadingWidth,
							rowY, boxOffset, parentOffset, start, end);
					Box next = (Box) iterator.next();
					// At top level, a table box sets leadingWidth to its boxMeasurer value for the
					// boxes that follow.
					if (parent == null && next.getMargin() == 2)
					{
						leadingWidth = next != null && next.getMargin() == 2 ? boxMeasurer
								.get(next) : 0;
					}
					// If possible descend into a child level
					BoxIterator children = next.getChild(0);
					// Descending leaves the parent level's iterator on this box through previous()
					// and pushes the child iterator as the new innermost level. For a cell, the
					// start moves inside its left and top padding.
					if (children != null && children.hasNext())
					{
						int childY;
						if (next.getMargin() == 3)
						{
							boxX += ((TableCellBox) next).getPaddingLeft();
							childY = ((TableCellBox) next).getPaddingTop() + rowY;
						}
						else
						{
							childY = rowY;
						}
						iterator.previous();
						levelList.add(children);
						parentY = rowY;
						parentOffset = boxOffset;
						iterator = children;
						rowY = childY;
						curOffset = boxOffset;
						parent = next;
						rowX = boxX;
						continue;
					}
					// A box without children steps y down by its height, and the walk stays at the
					// same level while end is not reached.
					boxOffset += next.getLength();
					if (boxOffset < end)
					{
						rowY += next.getHeight();
						rowX = boxX;
						curOffset = boxOffset;
						continue;
					}
				}
				// The inner walk ended by exhaustion or by reaching end; lastX and lastOffset
				// record where it stopped.
				lastX = boxX;
				lastOffset = boxOffset;
				curY = rowY;
				break;
			}

			parents:
			{
				// Editing visitors also receive onBoxPair calls for enclosing boxes: first the
				// innermost enclosing box, then each box further out while it is the last one at
				// its level.
				if (visitor.isEditing())
				{
					int level = levelList.size() - 2;
					Box levelBox = null;
					Box outerBox = null;
					int levelX;
					int levelEnd;
					int levelY;
					if (level > 0)
					{
						BoxIterator levelIterator = (BoxIterator) levelList
								.get(level);
						if (!levelIterator.hasNext())
						{
							break parents;
						}
						levelBox = levelIterator.nextBox();
						if (level > 0)
						{
							BoxIterator outerIterator = (BoxIterator) levelList
									.get(level - 1);
							if (outerIterator.hasNext())
							{
								outerBox = outerIterator.nextBox();
							}
						}
						// A cell is reported from its outer left edge, before its padding.
						if (levelBox.getMargin() == 3)
						{
							levelX = lastX
									- ((TableCellBox) levelBox).getPaddingLeft();
						}
						else
						{
							levelX = lastX;
						}
						visitor.onBoxPair(outerBox, levelBox, levelX
								- leadingWidth, parentY, parentOffset);
						levelEnd = levelBox.getLength() + parentOffset;
						// levelY is the bottom of the enclosing box, parentY plus its height, or
						// for a cell the height of its group. For a cell, x also moves back to the
						// group start by widthBetween.
						if (levelBox.getMargin() != 3)
						{
							levelY = levelBox.getHeight() + parentY;
						}
						else if (outerBox != null)
						{
							int cellIndex = ((BoxListIterator) levelIterator)
									.nextIndex();
							int group = ((TableBox) outerBox)
									.groupIndexOf(cellIndex);
							levelY = ((TableBox) outerBox).groupWidth(group)
									+ parentY;
							levelX -= ((TableBox) outerBox).widthBetween(group,
									cellIndex);
						}
						else
						{
							levelY = parentY;
						}
					}
					else
					{
						// With fewer than three levels there is no enclosing box to report, and
						// the loop below does not run.
						levelEnd = parentOffset;
						levelX = lastX;
						levelY = parentY;
					}
					Box current = levelBox;
					int currentY = levelY;
					int index = level - 1;
					int currentX = levelX;
					// Stops at the first level whose box has a following sibling, since that
					// enclosing box is not finished yet.
					while (index >= 0)
					{
						BoxIterator levelIterator = (BoxIterator) levelList
								.get(index);
						if (levelIterator.hasNext())
						{
							Box next = (Box) levelIterator.next();
							if (levelIterator.hasNext())
							{
								if (levelIterator != null)
								{
									levelIterator.previous();
								}
								break;
							}
							levelIterator.previous();
							current = next;
						}
						Box outer = null;
						if (index > 0)
						{
							BoxIterator outerIterator = (BoxIterator) levelList
									.get(index - 1);
							if (outerIterator.hasNext())
							{
								outer = outerIterator.nextBox();
							}
						}
						int boxY;
						int boxX;
						// A cell's bottom is extended by its bottom padding, and x moves out by
						// its left padding.
						if (current.getMargin() == 3)
						{
							int cellX = currentX
									- ((TableCellBox) current).getPaddingLeft();
							boxY = ((TableCellBox) current).getPaddingBottom()
									+ currentY;
							boxX = cellX;
						}
						else
						{
							boxX = currentX;
							boxY = currentY;
						}
						// The reported y is the box top (bottom minus height), and the offset is
						// its start (levelEnd minus its length).
						visitor.onBoxPair(outer, current, boxX - leadingWidth,
								boxY - current.getHeight(),
								levelEnd - current.getLength());
						int nextX;
						// A cell's x moves back to its group's start before going one level
						// further out.
						if (current.getMargin() == 3 && outer != null)
						{
							int cellIndex = ((BoxListIterator) levelIterator)
									.nextIndex();
							int group = ((TableBox) outer)
									.groupIndexOf(cellIndex);
							nextX = boxX
									- ((TableBox) outer).widthBetween(group,
											cellIndex);
						}
						else
						{
							nextX = boxX;
						}
						index--;
						currentY = boxY;
						currentX = nextX;
					}
				}
			}

			// With end reached, the outer loop ends at its next test.
			if (lastOffset >= end)
			{
				curX = lastX;
				curOffset = lastOffset;
				continue;
			}

			// Skip the rest of the current level
			int endX;
			int endOffset;
			// The rest of the current level is consumed so its lengths and heights are counted
			// without drawing.
			if (iterator.hasNext())
			{
				// next() followed by previous() reads the current box and leaves the iterator
				// where it was.
				iterator.next();
				Box current = (Box) iterator.previous();
				if (current.getMargin() == 3)
				{
					TableBox table = (TableBox) parent;
					// For cells, lastX moves back to the x of the group's first cell by
					// subtracting the widths of the cells before the current one, using origin
					// widths for merged cells.
					int group = table.groupOfCell((TableCellBox) current);
					int cellIndex = table.groupCells[group][0];
					int currentIndex = ((TableCellBox) current).index;
					for (; cellIndex < currentIndex; cellIndex++)
					{
						TableCellBox cell = table.getCell(cellIndex);
						if (cell.hasLocation()
								&& cell.getRowIndex() != cell.index)
						{
							cell = table.getCell(cell.getRowIndex());
						}
						lastX -= cell.getWidth();
					}
					// The remaining cells add their lengths, and each group they belong to adds
					// its height once.
					int lastGroup = -1;
					while (iterator.hasNext())
					{
						TableCellBox cell = (TableCellBox) iterator.next();
						int cellGroup = table.groupOfCell(cell);
						if (lastGroup != cellGroup)
						{
							curY += table.groupWidth(cellGroup);
							lastGroup = cellGroup;
						}
						lastOffset += cell.getLength();
					}
					endX = lastX;
					endOffset = lastOffset;
				}
				else
				{
					// Lines and tables add the lengths and heights of all remaining boxes; other
					// kinds add nothing.
					if (current.getMargin() == 0 || current.getMargin() == 2)
					{
						while (iterator.hasNext())
						{
							Box next = (Box) iterator.next();
							lastOffset += next.getLength();
							curY += next.getHeight();
						}
					}
					endX = lastX;
					endOffset = lastOffset;
				}
			}
			else
			{
				endX = lastX;
				endOffset = lastOffset;
			}

			// Climb up the levels until one with a following box is found
			if (levelList != null && levelList.size() > 0)
			{
				int levelCount = levelList.size();
				// With several levels, the innermost one is dropped and the outer levels are
				// examined from the inside out.
				if (levelCount != 1)
				{
					levelCount--;
					// -1 marks that no resume x and no skipped length have been found yet.
					resumeX.value = -1;
					skippedLength.value = -1;
					levelList.remove(levelCount);
					int skipped = 0;
					Box levelBox = null;
					BoxIterator levelIterator = null;
					int levelY = curY;
					int index = levelCount - 1;
					// Top of the current cell, used only while no level has been removed.
					int cellTop = parentY;
					BoxListIterator cellIterator = null;
					int levelX = endX;
					BoxIterator stopIterator;
					BoxListIterator stopCells;
					while (true)
					{
						scan:
						{
							// index < 0 means every level was exhausted.
							if (index >= 0)
							{
								levelIterator = (BoxIterator) levelList.get(index);
								int nextSkipped;
								BoxListIterator nextCells;
								int nextX;
								if (levelIterator.hasNext())
								{
									Box next = (Box) levelIterator.next();
									// A level with a following box stops the climb. For a cell
									// level, the next cell's position is worked out first and
									// cells outside the view are skipped.
									if (levelIterator.hasNext())
									{
										levelIterator.previous();
										if (next.getMargin() != 3)
										{
											break scan;
										}
										BoxListIterator cells = (BoxListIterator) levelIterator
												.copy();
										TableBox table = findPrecedingRun(
												levelList, index);
										Box cell;
										// A merged cell is measured through its origin cell.
										if (((TableCellBox) next).hasLocation())
										{
											cell = table
													.getCell(((TableCellBox) next)
															.getRowIndex());
										}
										else
										{
											cell = next;
										}
										// Right edge of the current cell, which is where the next
										// cell starts.
										int cellX = levelX
												- ((TableCellBox) cell)
														.getPaddingLeft()
												+ ((TableCellBox) cell)
														.getWidth();
										// Top of the current cell: the bottom reached, minus the
										// cell height above its bottom padding.
										int cellY = levelY
												- (cell.getHeight() - ((TableCellBox) cell)
														.getPaddingBottom());
										int group = table
												.groupOf((BoxListIterator) levelIterator);
										int nextGroup;
										int groupX;
										// At a group end the next cell starts a new group: x wraps
										// back by the group's cached width and y moves down by the
										// group's height.
										if (table.isGroupEnd(group,
												(BoxListIterator) levelIterator))
										{
											int wrappedX = cellX
													- table.cachedGroupWidth(group);
											int wrappedY = cellY
													+ table.groupWidth(group);
											nextGroup = group + 1;
											groupX = wrappedX;
											levelY = wrappedY;
										}
										else
										{
											nextGroup = group;
											levelY = cellY;
											groupX = cellX;
										}
										levelIterator.next();
										// Skip the cells that are out of view
										boolean visible = false;
										// The lengths of skipped cells are collected so the offset
										// can jump past them.
										int hiddenLength = skipped;
										int scanX = groupX;
										int scanGroup = nextGroup;
										while (!visible && levelIterator.hasNext())
										{
											TableCellBox scanCell = (TableCellBox) levelIterator
													.nextBox();
											int cellLength = scanCell.getLength();
											if (scanCell.hasLocation())
											{
												scanCell = table.getCell(scanCell
														.getRowIndex());
											}
											boolean inView;
											// A cell is visible when it overlaps the layout's
											// horizontal bounds once leadingWidth is removed.
											if (scanX - leadingWidth <= view
													.getLayoutInfo().right
													&& scanX - leadingWidth
															+ scanCell.getWidth() >= view
															.getLayoutInfo().left)
											{
												inView = true;
											}
											else
											{
												inView = false;
											}
											// A hidden cell advances x, and at a group end wraps x
											// and moves y, just as the visible walk does.
											if (!inView)
											{
												int afterX = scanX
														+ scanCell.getWidth();
												hiddenLength += cellLength;
												int afterGroup;
												int wrappedX;
												int wrappedY;
												if (table.isGroupEnd(scanGroup,
														(BoxListIterator) levelIterator))
												{
													wrappedX = afterX
															- table.cachedGroupWidth(scanGroup);
													wrappedY = levelY
															+ table.groupWidth(scanGroup);
													afterGroup = scanGroup + 1;
												}
												else
												{
													afterGroup = scanGroup;
													wrappedX = afterX;
													wrappedY = levelY;
												}
												levelIterator.next();
												levelY = wrappedY;
												scanX = wrappedX;
												scanGroup = afterGroup;
												visible = inView;
												continue;
											}
											visible = inView;
										}
										// Resume x is the first visible cell, or the position
										// after the last cell.
										resumeX.value = scanX;
										// A visible cell remains, so the climb stops here with the
										// skipped length recorded.
										if (levelIterator.hasNext())
										{
											levelX = scanX;
											curY = levelY;
											skipped = hiddenLength;
											stopCells = cells;
											stopIterator = levelIterator;
											break;
										}
										// Every remaining cell was hidden, so this level ends as
										// if exhausted.
										nextSkipped = hiddenLength;
										nextX = scanX;
										nextCells = cells;
										levelBox = cell;
									}
									else
									{
										// This is the last box at its level, so the level is
										// removed and the climb continues outward.
										levelIterator.previous();
										levelBox = next;
										nextSkipped = skipped;
										nextCells = cellIterator;
										nextX = levelX;
									}
								}
								else
								{
									nextSkipped = skipped;
									nextCells = cellIterator;
									nextX = levelX;
								}
								// When a cell level is removed without a cell scan, the resume
								// position moves to the next group: y to the current group's
								// bottom and x back to the group start.
								if (levelBox.getMargin() == 3)
								{
									if (nextCells == null)
									{
										TableBox table = findPrecedingRun(
												levelList, index);
										if (table != null)
										{
											if (((TableCellBox) levelBox)
													.hasLocation())
											{
												levelBox = table
														.getCell(((TableCellBox) levelBox)
																.getRowIndex());
											}
											levelY = levelY
													- (levelBox.getHeight() - ((TableCellBox) levelBox)
															.getPaddingBottom())
													+ table.groupWidth(table
															.groupOf((BoxListIterator) levelIterator));
											nextX = nextX
													+ (levelBox.getWidth() - ((TableCellBox) levelBox)
															.getPaddingLeft())
													- table.cachedGroupWidth(table
															.groupOf((BoxListIterator) levelIterator));
											resumeX.value = nextX;
										}
									}
									else
									{
										// After a scan the position already accounts for the
										// group, and the cell iterator is not carried further out.
										nextCells = null;
									}
								}
								levelList.remove(index);
								// Once a level is removed, the saved parentY no longer applies, so
								// the cell top is later derived from curY.
								cellTop = -1;
								index--;
								cellIterator = nextCells;
								skipped = nextSkipped;
								levelX = nextX;
								continue;
							}
						}
						stopIterator = levelIterator;
						stopCells = cellIterator;
						curY = levelY;
						break;
					}
					if (skipped != 0)
					{
						skippedLength.value = skipped;
					}
					// A level with a following box remains, and its next box decides the resume y.
					if (index >= 0)
					{
						Box stopBox;
						if (stopCells == null)
						{
							stopBox = stopIterator.nextBox();
						}
						else
						{
							stopBox = stopCells.nextBox();
						}
						// For a non-cell box, the iterator steps past the finished box and y stays
						// as it is.
						if (stopBox.getMargin() != 3)
						{
							stopIterator.next();
							int nextY = curY;
							resumeX.value = levelX;
							curY = nextY;
						}
						else
						{
							TableBox table = findPrecedingRun(levelList, index);
							if (table != null)
							{
								if (((TableCellBox) stopBox).hasLocation())
								{
									stopBox = table.getCell(((TableCellBox) stopBox)
											.getRowIndex());
								}
								int nextY;
								// Without a scan, the next cell's y is the current cell's top plus
								// the groupOffset difference when the group changes, or plus the
								// group's height after the last cell.
								if (stopCells == null)
								{
									int group = table
											.groupOf((BoxListIterator) stopIterator);
									int cellY;
									if (cellTop < 0)
									{
										cellY = curY
												- (stopBox.getHeight() - ((TableCellBox) stopBox)
														.getPaddingBottom());
									}
									else
									{
										cellY = cellTop;
									}
									stopIterator.next();
									if (!stopIterator.hasNext())
									{
										nextY = cellY + table.groupWidth(group);
									}
									else
									{
										stopIterator.nextBox();
										int nextGroup = table
												.groupOf((BoxListIterator) stopIterator);
										int groupDelta = 0;
										if (group != nextGroup)
										{
											int groupStart = table
													.groupOffset(group);
											groupDelta = table
													.groupOffset(nextGroup)
													- groupStart;
										}
										nextY = cellY + groupDelta;
									}
								}
								else
								{
									// After a scan, y already sits on the visible cell and moves
									// down a group only when the level is exhausted.
									int group = table.groupOf(stopCells);
									if (!stopIterator.hasNext())
									{
										nextY = table.groupWidth(group) + curY;
									}
									else
									{
										nextY = curY;
									}
								}
								resumeX.value = levelX;
								curY = nextY;
							}
						}
					}
					else
					{
						int nextY = curY;
						resumeX.value = levelX;
						curY = nextY;
					}
				}
				else
				{
					// On a single-level path the level is removed and x resumes at endX.
					levelList.remove(0);
					resumeX.value = endX;
				}
			}

			int nextOffset;
			// The resume offset skips the lengths of hidden cells.
			if (skippedLength.value > 0)
			{
				nextOffset = skippedLength.value + endOffset;
			}
			else
			{
				nextOffset = endOffset;
			}

			// Stop once the height is filled and no table row is left open
			boolean finished;
			// The height is filled; the pass stops only if no table row along the remaining path
			// is still open.
			if (curY - y >= height)
			{
				int levelCount = levelList.size();
				TableBox table = null;
				BoxListIterator cells = null;
				int index = 0;
				while (true)
				{
					if (index >= levelCount)
					{
						// Finished unless both a table and a cell level were found and that cell
						// does not end its group.
						finished = index >= levelCount ? table != null
								&& cells != null ? table.isGroupEnd(
								table.groupOf(cells), cells) : true : false;
						break;
					}
					BoxIterator levelIterator = (BoxIterator) levelList.get(index);
					BoxListIterator nextCells;
					TableBox nextTable;
					if (levelIterator.hasNext())
					{
						Box levelBox = levelIterator.nextBox();
						if (levelBox.getMargin() == 2)
						{
							// A table found inside another table means a nested table is still
							// open, so drawing continues.
							if (table != null)
							{
								finished = false;
								break;
							}
							nextTable = (TableBox) levelBox;
							nextCells = cells;
						}
						else if (levelBox.getMargin() == 3)
						{
							nextCells = (BoxListIterator) levelIterator;
							nextTable = table;
						}
						else
						{
							nextTable = table;
							nextCells = cells;
						}
					}
					else
					{
						nextTable = table;
						nextCells = cells;
					}
					index++;
					cells = nextCells;
					table = nextTable;
				}
			}
			else
			{
				finished = false;
			}
			if (finished)
			{
				break;
			}

			int levelCount = levelList.size();
			if (levelCount > 0)
			{
				// Rebuilds position and parent for the new innermost level, using resumeX when set
				// and the path's indents otherwise.
				leadingWidth = measureFirstBox(levelList);
				int resumedX;
				if (resumeX.value != -1)
				{
					resumedX = resumeX.value;
				}
				else
				{
					resumedX = measureIndents(levelList) + x;
				}
				BoxIterator last = (BoxIterator) levelList.get(levelCount - 1);
				// A single remaining level has no parent.
				if (levelCount <= 1)
				{
					parent = null;
					parentY = -1;
					parentOffset = 0;
					curX = resumedX;
					curOffset = nextOffset;
					iterator = last;
					continue;
				}
				parent = ((BoxIterator) levelList.get(levelCount - 2)).nextBox();
				if (last.hasNext())
				{
					last.nextBox();
				}
				// parentY and parentOffset are derived from the new innermost iterator, as at the
				// start of the pass.
				parentY = curY - last.getIndex();
				parentOffset = nextOffset - last.getOffset();
				curX = resumedX;
				curOffset = nextOffset;
				iterator = last;
				continue;
			}
			// With no levels left, the pass resumes at endX with the next offset.
			curX = endX;
			curOffset = nextOffset;
		}
		// The visitor receives the final y. The resolvers are cleared and lastProperties reset, so
		// later painting re-applies the run settings.
		visitor.onLineStart(curY);
		paragraphState.reset();
		runState.reset();
		lastProperties = null;
	}

	/**
	 * Finds the character nearest to the point x, y within the range and fills result with its
	 * line, offset, x, metrics and table context. It runs under the layout tree's lock with
	 * scrollOffset 0, and sets selectedBox to the outer table when the point lies inside one.
	 */
	public final void findCursorAt(int x, int y, int start, int end,
			Cursor result)
	{
		synchronized (pageView.getLock())
		{
			scrollOffset = 0;
			selectedBox = null;
			paragraphState.reset();
			runState.reset();
			if (pageView.isRangeFree(start, end - start - 1))
			{
				IntHolder offsetHolder = new IntHolder();
				int offset;
				try
				{
					// locateCaret maps the point to an offset using boxMeasurer and leaves in
					// offsetHolder the amount subtracted from y to give lineY. A
					// NotValidBoxException is printed and offset 0 is used instead.
					offset = pageView.locateCaret(boxMeasurer, start, x, y,
							offsetHolder);
				}
				catch (NotValidBoxException e)
				{
					e.printStackTrace();
					offset = 0;
				}
				// An offset past end leaves result unchanged.
				if (offset <= end)
				{
					int lineY = y - offsetHolder.value;
					// findPath reuses the holder for the offset into the line.
					List levelList = pageView.findPath(offset, offsetHolder);
					int lineStart = offset - offsetHolder.value;
					if (levelList != null)
					{
						int size = levelList.size();
						if (size > 0)
						{
							leadingWidth = measureFirstBox(levelList);
							int shiftedX = leadingWidth + x;
							int indents = measureIndents(levelList);
							// Converts x into the coordinates of the line's container by adding
							// leadingWidth and removing the enclosing cell offsets.
							int lineX = shiftedX - indents;
							BoxIterator first = (BoxIterator) levelList.get(0);
							if (first.hasNext())
							{
								Box firstBox = first.nextBox();
								if (firstBox.getMargin() == 2)
								{
									selectedBox = firstBox;
								}
							}
							BoxIterator last = (BoxIterator) levelList
									.get(size - 1);
							if (last.hasNext())
							{
								Box line = last.nextBox();
								// The innermost box at a caret offset must be a text line;
								// anything else throws AssertionError.
								if (line.getMargin() != 0)
								{
									throw new AssertionError();
								}
								Box parent = null;
								if (size > 1)
								{
									BoxIterator parentIterator = (BoxIterator) levelList
											.get(size - 2);
									if (parentIterator.hasNext())
									{
										parent = parentIterator.nextBox();
									}
								}
								// The table context is filled first, because hitTestLine reads
								// result.cell.
								fillLineInfo(levelList, result);
								hitTestLine(parent, (TextBox) line, indents,
										lineY, lineStart, lineX, result);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The inverse of findCursorAt: fills result with x, line, metrics and table context for a
	 * character offset, taking y from the layout tree's measureRange up to the line start. It runs
	 * under the layout tree's lock and does nothing for offsets at or past end.
	 */
	public final void layoutFromPosition(int offset, int start, int end,
			Cursor result)
	{
		int paintY = 0;
		synchronized (pageView.getLock())
		{
			paragraphState.reset();
			runState.reset();
			scrollOffset = 0;
			leadingWidth = 0;

			if (pageView.isRangeFree(start, end - start - 1) && offset < end)
			{
				IntHolder offsetHolder = new IntHolder();
				List levelList = pageView.findPath(offset, offsetHolder);
				// margin is the start offset of the line containing offset.
				int margin = offset - offsetHolder.value;
				if (levelList != null)
				{
					int size = levelList.size();
					if (size > 0)
					{
						int paintXdelta = measureIndents(levelList);
						try
						{
							// On NotValidBoxException the stack trace is printed and y stays 0.
							paintY = pageView.measureRange(start, margin) + 0;
						}
						catch (NotValidBoxException e)
						{
							e.printStackTrace();
						}
						BoxIterator streamIterator = (BoxIterator) levelList
								.get(size - 1);
						if (streamIterator.hasNext())
						{
							Box box = streamIterator.nextBox();
							if (box.getMargin() != 0)
							{
								throw new AssertionError();
							}
							Box prevBox = null;
							if (size > 1)
							{
								BoxIterator prevIterator = (BoxIterator) levelList
										.get(size - 2);
								if (prevIterator.hasNext())
								{
									prevBox = prevIterator.nextBox();
								}
							}
							fillLineInfo(levelList, result);
							// The length passed is the number of characters before offset on its
							// line.
							locateOffsetInLine(prevBox, (TextBox) box,
									paintXdelta, paintY, margin, offset - margin,
									result);
						}
					}
				}
			}
		}
	}

	// Moves the cursor to the character nearest to targetX
	private void hitTestLine(Box parent, TextBox line, int indents, int lineY,
			int lineStart, int targetX, Cursor result)
	{
		// paragraphEnd is used to keep the paragraph's final character out of the search, as when
		// drawing.
		int paragraphEnd = lineStart
				+ document.countAt(lineStart,
						ElementPropertiesType.paragraphProperties);
		lineBuffer.reset();
		loadParagraphState(lineStart);
		// Indent and markers are rebuilt exactly as in drawBoxContent, so widths match the drawn
		// line.
		int indent = computeLineOffset(parent, line, lineStart, lineBuffer, null);
		lineBuffer.scan(lineStart, line.getLengthWithoutSpaces(), document);
		boolean keepLines = paragraphState.isKeepLines();
		// The cursor starts at the line start, and the walk below advances textPos and penX.
		result.y = lineY;
		result.boxY = lineY;
		result.x = indents + indent;
		result.box = line;
		result.offsetOfRow = lineStart;
		result.textPos = lineStart;
		result.upBoxOffset = 1;
		result.downBoxOffset = 1;
		result.rtol = false;
		// cellX is the indent of the enclosing cells less the cell's padding and border.
		if (result.cell != null)
		{
			result.cellX = indents - result.cell.getPaddingLeft()
					- result.cell.getBorderLeft();
		}
		int remaining;
		// remaining is the distance from the content start to the target. A mirrored paragraph
		// measures it from the other side, and returns with the cursor at the line start when
		// targetX is below indent + indents.
		if (!keepLines)
		{
			remaining = targetX - indent;
		}
		else
		{
			if (targetX < indent + indents)
			{
				return;
			}
			remaining = indent + indents - targetX;
		}
		// Trailing spaces are searched too, but the paragraph's final character is excluded.
		int drawEnd = line.getLength() + lineStart;
		int textEnd = lineStart + line.getLengthWithoutSpaces();
		if (drawEnd == paragraphEnd)
		{
			drawEnd--;
		}
		IntHolder consumed = new IntHolder();
		FloatHolder consumedWidth = new FloatHolder();
		int markerOffset = lineBuffer.currentOffset();
		boolean newSpan = true;
		float penX = result.x;
		runState.setSpan(imageStore, document, lineStart);
		int pos = lineStart;
		int spanLeft = 0;
		float reverseWidth = 0.0F;
		while (pos < drawEnd)
		{
			if (newSpan)
			{
				runState.setSpan(imageStore, document, pos);
				spanLeft = runState.getSpanEnd() - pos + 1;
				// The pen jumps across opposite-direction groups as in drawBoxContent.
				if (runState.isHidden() == keepLines)
				{
					penX += reverseWidth;
					reverseWidth = 0.0F;
				}
				else if (reverseWidth == 0.0F)
				{
					reverseWidth = measureRange(pos, textEnd, !keepLines);
					// Inside an opposite group the remaining distance is counted from the group's
					// far side. Example: a 60-pixel group with 20 pixels remaining gives 40.
					if (remaining < reverseWidth)
					{
						remaining = (int) (reverseWidth - remaining);
					}
					if (keepLines)
					{
						reverseWidth = -reverseWidth;
					}
					penX += reverseWidth;
				}
			}
			int length;
			if (runState.hasVerticalOffset())
			{
				consumedWidth.value = 0.0F;
				consumed.value = 0;
				int imageWidth;
				if (keepLines)
				{
					imageWidth = (int) measureImageWidth(penX - indents);
				}
				else
				{
					imageWidth = (int) measureImageWidth(line.getWidth() - penX
							+ indent);
				}
				// A picture is passed only when the target lies beyond its midpoint, and the
				// search stops at it when the target falls within its width.
				if (imageWidth / 2 < remaining)
				{
					consumedWidth.value = imageWidth;
					consumed.value = spanLeft;
				}
				penX += keepLines ? -consumedWidth.value : consumedWidth.value;
				if (imageWidth >= remaining)
				{
					result.textPos += consumed.value;
					break;
				}
				length = spanLeft;
			}
			else if (markerOffset == pos)
			{
				length = 1;
				Marker marker = lineBuffer.next();
				// In a mirrored paragraph the tab position is mirrored across the line width
				// before the tab stop is looked up.
				float tabX = keepLines ? (float) indents + line.getWidth() - penX
						: penX;
				float tabWidth;
				if (marker.kind != 0)
				{
					if (marker.kind == 1)
					{
						int indentX = getCharX(lineStart);
						tabWidth = paragraphState.getPreviousTabStop(tabX
								+ scrollOffset - leadingWidth - indent + indentX,
								canvas);
					}
					else
					{
						tabWidth = 0.0F;
					}
				}
				else
				{
					syncElementProperties();
					tabWidth = canvas.getMeasurer().measureText(
							(CharSequence) " ")
							+ lineBuffer.spaceWidth;
				}
				boolean found;
				// When the target falls within this tab, the caret goes before the tab in its
				// first half and after it otherwise.
				if (tabWidth >= remaining)
				{
					if (remaining <= tabWidth / 2.0F)
					{
						consumed.value = 0;
						consumedWidth.value = 0.0F;
					}
					else
					{
						consumed.value = 1;
						consumedWidth.value = tabWidth;
					}
					found = true;
				}
				else
				{
					consumed.value = 1;
					consumedWidth.value = tabWidth;
					found = false;
				}
				penX += keepLines ? -consumedWidth.value : consumedWidth.value;
				if (found)
				{
					result.textPos += consumed.value;
					break;
				}
				markerOffset = lineBuffer.currentOffset();
			}
			else
			{
				if (pos + spanLeft > drawEnd)
				{
					length = drawEnd - pos;
				}
				else
				{
					length = spanLeft;
				}
				if (markerOffset <= pos + length && markerOffset > pos)
				{
					length = markerOffset - pos;
					newSpan = false;
				}
				CharSequence text = getDisplayText(pos, length);
				// Pieces with property 126 are treated as one unit that is not split.
				boolean symbol = runState.getBoolean(126, false);
				syncElementProperties();
				float textWidth = canvas.getMeasurer().measureText(text);
				boolean found;
				if (textWidth >= remaining)
				{
					FloatHolder fitWidth = new FloatHolder();
					int fitChars = 0;
					found = true;
					if (!symbol)
					{
						// findFitIndex gives how many characters fit within remaining and their
						// width. When all of them fit, the search carries on past this piece.
						fitChars = canvas.getMeasurer().findFitIndex(text,
								remaining, fitWidth);
						if (fitChars == text.length())
						{
							found = false;
						}
						if (found)
						{
							// The character under the target is included when the target lies past
							// its middle. Example: with remaining 25, three characters fitting in
							// 22 and a next character 8 wide, 3 is not more than 4 and the caret
							// stays after three; if the next character is 4 wide, the caret moves
							// after four.
							float charWidth = canvas.getMeasurer().charWidth(
									text, fitChars);
							// Round to the nearer side of the character
							if (remaining - fitWidth.value > charWidth / 2.0F)
							{
								fitWidth.value = charWidth + fitWidth.value;
								fitChars++;
							}
						}
					}
					else
					{
						// An unsplit piece puts the caret after it when the target lies past its
						// middle, and before it otherwise.
						fitWidth.value = 0.0F;
						if (remaining > textWidth / 2.0F)
						{
							fitWidth.value += textWidth;
							fitChars = 1;
						}
					}
					consumed.value = fitChars;
					consumedWidth.value = fitWidth.value;
				}
				else
				{
					consumed.value = length;
					consumedWidth.value = textWidth;
					found = false;
				}
				// In runs where isHidden() is true, the pen moves left.
				penX += runState.isHidden() ? -consumedWidth.value
						: consumedWidth.value;
				if (found)
				{
					result.textPos += consumed.value;
					break;
				}
			}
			// The piece was passed whole, so textPos and remaining move on by its length and
			// width.
			result.textPos += consumed.value;
			remaining = (int) (remaining - consumedWidth.value);
			pos += length;
			spanLeft -= length;
			if (spanLeft <= 0)
			{
				newSpan = true;
			}
		}
		// The cursor's direction and x come from the last run visited; the metrics come from that
		// run, clamped to the line.
		result.rtol = runState.isHidden();
		result.x = (int) (0.5F + penX);
		fillLineMetrics(result, line);
	}

	// Computes the cursor x position for the given character count into the line
	private void locateOffsetInLine(Box parent, TextBox line, int indents,
			int lineY, int lineStart, int length, Cursor result)
	{
		// Same setup as hitTestLine, so x values agree in both directions.
		lineBuffer.reset();
		loadParagraphState(lineStart);
		int indent = computeLineOffset(parent, line, lineStart, lineBuffer, null);
		lineBuffer.scan(lineStart, line.getLengthWithoutSpaces(), document);
		boolean keepLines = paragraphState.isKeepLines();
		result.y = lineY;
		result.boxY = lineY;
		result.x = indents + indent;
		result.box = line;
		result.offsetOfRow = lineStart;
		// textPos is known in advance; only x is computed.
		result.textPos = lineStart + length;
		result.upBoxOffset = 1;
		result.downBoxOffset = 1;
		result.rtol = false;
		if (result.cell != null)
		{
			result.cellX = indents - result.cell.getPaddingLeft()
					- result.cell.getBorderLeft();
		}
		// The walk may cover the whole line, including trailing spaces and the paragraph's final
		// character.
		int lineEndOffset = lineStart + line.getLength();
		int spanLeft = 0;
		FloatHolder advance = new FloatHolder();
		int markerOffset = lineBuffer.currentOffset();
		boolean newSpan = true;
		float penX = result.x;
		runState.setSpan(imageStore, document, lineStart);
		// With length 0 the cursor stays at the content start, with rtol false.
		if (length > 0)
		{
			float reverseWidth = 0.0F;
			int pos = lineStart;
			while (pos < lineEndOffset)
			{
				if (newSpan)
				{
					runState.setSpan(imageStore, document, pos);
					spanLeft = runState.getSpanEnd() - pos + 1;
					if (runState.isHidden() == keepLines)
					{
						penX += reverseWidth;
						reverseWidth = 0.0F;
					}
					else if (reverseWidth == 0.0F)
					{
						reverseWidth = measureRange(pos, lineEndOffset, !keepLines);
						if (keepLines)
						{
							reverseWidth = -reverseWidth;
						}
						penX += reverseWidth;
					}
				}
				int step;
				if (!runState.hasVerticalOffset())
				{
					if (markerOffset != pos)
					{
						if (pos + spanLeft > lineEndOffset)
						{
							step = lineEndOffset - pos;
						}
						else
						{
							step = spanLeft;
						}
						if (markerOffset < pos + step && markerOffset > pos)
						{
							step = markerOffset - pos;
							newSpan = false;
						}
						CharSequence text = getDisplayText(pos, step);
						syncElementProperties();
						boolean reached;
						// In the piece that holds the target, only its first length characters are
						// measured, or the whole piece when it carries property 126.
						if (step >= length)
						{
							advance.value = !runState.getBoolean(126, false) ? canvas
									.getMeasurer().measureRange(text, 0, length)
									: canvas.getMeasurer().measureText(text);
							reached = true;
						}
						else
						{
							advance.value = canvas.getMeasurer().measureText(text);
							reached = false;
						}
						if (!runState.isHidden())
						{
							penX += advance.value;
						}
						else
						{
							penX -= advance.value;
						}
						if (reached)
						{
							break;
						}
					}
					else
					{
						Marker marker = lineBuffer.next();
						float tabWidth = 0.0F;
						boolean reached;
						// A tab is passed while characters remain; with none left, the caret sits
						// before it.
						if (length != 0)
						{
							if (marker.kind != 0)
							{
								if (marker.kind == 1)
								{
									float indentX = getCharX(lineStart);
									tabWidth = paragraphState.getPreviousTabStop(
											indentX
													+ (scrollOffset + penX
															- leadingWidth - indent),
											canvas);
								}
							}
							else
							{
								syncElementProperties();
								tabWidth = canvas.getMeasurer().measureText(
										(CharSequence) " ")
										+ lineBuffer.spaceWidth;
							}
							advance.value = tabWidth;
							reached = false;
						}
						else
						{
							advance.value = 0.0F;
							reached = true;
						}
						if (!keepLines)
						{
							penX += advance.value;
						}
						else
						{
							penX -= advance.value;
						}
						if (reached)
						{
							break;
						}
						markerOffset = lineBuffer.currentOffset();
						step = 1;
					}
				}
				else
				{
					// An offset inside a picture's run stops the walk before the picture.
					if (length < spanLeft)
					{
						break;
					}
					advance.value = (int) measureImageWidth(line.getWidth()
							- (penX - indent));
					if (!keepLines)
					{
						penX += advance.value;
						step = spanLeft;
					}
					else
					{
						penX -= advance.value;
						step = spanLeft;
					}
				}
				// length counts the characters still to be passed.
				pos += step;
				length -= step;
				spanLeft -= step;
				if (spanLeft <= 0)
				{
					newSpan = true;
				}
			}
			result.rtol = runState.isHidden();
			result.x = (int) (0.5F + penX);
		}
		fillLineMetrics(result, line);
	}

	/**
	 * Binds the paragraph resolver to the paragraph that contains offset.
	 */
	final void loadParagraphState(int offset)
	{
		paragraphState.bind(imageStore, document, offset);
	}

	/**
	 * Drops the references to the view, canvas, trees, image store and visitors; no drawing or
	 * lookup method can run afterwards.
	 */
	public final void release()
	{
		this.canvas = null;
		this.view = null;
		this.pageView = null;
		this.document = null;
		this.imageStore = null;
		this.scratchRect = null;
		this.selectionPainter = null;
		this.caretPainter = null;
		this.layoutHelper = null;
	}

	/**
	 * Searches the path outward from level end - 1 and returns the first box, read through
	 * nextBox(), whose getMargin() is 2. A null list or an end of 0 gives null.
	 */
	private static TableBox findPrecedingRun(List list, int end)
	{
		Box prevrun = null;
		if (list != null)
		{
			for (int i = end - 1; i >= 0; i--)
			{
				BoxIterator streamIterator = (BoxIterator) list.get(i);
				prevrun = streamIterator.nextBox();
				if (prevrun.getMargin() == 2)
				{
					// here we found the table.
					break;
				}
			}
		}
		return (TableBox) prevrun;
	}

	/**
	 * Selects the table box at the caret offset for the point x, y, or leaves selectedBox null
	 * when there is none there. It runs under the layout tree's lock.
	 */
	public final void selectBoxAt(int x, int y, int start, int end)
	{
		synchronized (pageView.getLock())
		{
			scrollOffset = -x;
			selectedBox = null;
			if (pageView.isRangeFree(start, end - start - 1))
			{
				IntHolder offsetHolder = new IntHolder();
				int offset;
				try
				{
					offset = pageView.locateCaret(boxMeasurer, start, x, y,
							offsetHolder);
				}
				catch (NotValidBoxException e)
				{
					e.printStackTrace();
					offset = 0;
				}
				if (offset <= end)
				{
					Box box = pageView.getBoxAt(offset);
					if (box != null && box.getMargin() == 2)
					{
						selectedBox = box;
					}
				}
			}
		}
	}

	/**
	 * Sets the cursor's ascent and height from the current run's font, rounding the ascent to the
	 * nearest pixel and the line spacing up. A height larger than the line is clamped to the line
	 * height, and the ascent is recomputed as height minus descent, not below 0. Example: spacing
	 * 21.3 gives 22; in an 18-pixel line with descent 5, the height becomes 18 and the ascent 13.
	 */
	private void fillLineMetrics(Cursor result, TextBox line)
	{
		runState.applyToRenderer(canvas);
		int ascent = (int) (0.5 + canvas.getMeasurer().getAscent());
		int height = (int) (0.999 + canvas.getMeasurer().getLineSpacing());
		int lineHeight = line.getHeight();
		if (height > lineHeight)
		{
			height = lineHeight;
			ascent = (int) (height - canvas.getMeasurer().getDescent());
			if (ascent < 0)
			{
				ascent = 0;
			}
		}
		result.ascent = ascent;
		result.height = height;
	}

	/**
	 * Sets the fill colour. Modes 1 and 2 replace the requested colour with a fixed one, and every
	 * other mode uses it as given.
	 */
	final void setPaintColor(int color)
	{
		switch (colorValue)
		{
		case 0:
			canvas.setColor(color);
			break;
		case 1:
			canvas.setColor(COLOR_TEXT_DARK);
			break;
		case 2:
			canvas.setColor(COLOR_HIGHLIGHT_GREEN);
			break;
		default:
			canvas.setColor(color);
			break;
		}
	}

	/**
	 * Sets the text colour. In mode 0 the current colour is kept when useColor is false and black
	 * is used when it is true; modes 1 and 2 use their fixed colours, and any other mode uses
	 * black.
	 */
	private void applyTextColor(boolean useColor)
	{
		switch (colorValue)
		{
		case 0:
			if (!useColor)
			{
				break;
			}
			// fall through
		default:
			canvas.getMeasurer().setColor(Color.BLACK);
			break;
		case 1:
			canvas.getMeasurer().setColor(COLOR_TEXT_GRAY);
			break;
		case 2:
			canvas.getMeasurer().setColor(COLOR_HIGHLIGHT_DARK_GREEN);
			break;
		}
	}

	/**
	 * Stores the value for the selected box in boxMeasurer, the map that getOriginX, measureBox
	 * and measureFirstBox read back. It does nothing when no box is selected.
	 */
	public final void setSelectionColor(int color)
	{
		if (this.selectedBox != null)
		{
			boxMeasurer.put(this.selectedBox, color);
		}
	}

	/**
	 * Pushes the current run's properties to the canvas only when they differ by identity from the
	 * last ones pushed.
	 */
	final void syncElementProperties()
	{
		ElementProperties localProperties = runState.spanProps;
		if (lastProperties != localProperties)
		{
			runState.applyToRenderer(canvas);
			lastProperties = localProperties;
		}
	}

	/**
	 * Fills the cursor's table context from its box path: the innermost cell and table, the number
	 * of table levels, the outermost table, and extra up and down offsets taken from the innermost
	 * cell.
	 */
	private static void fillLineInfo(List levelList, Cursor result)
	{
		int bificationLevel = 0;
		boolean firstRow = false;
		boolean lastRow = false;
		boolean gotOne = false;

		result.cell = null;
		result.table = null;
		result.upBoxOffset = 1;
		result.downBoxOffset = 1;
		result.parentTable = null;
		int size = levelList.size();
		if (size > 0)
		{
			for (int i = size - 1; i >= 0; i--)
			{
				BoxIterator streamIterator = (BoxIterator) levelList.get(i);
				// Whether the line is the first or last at its level is read from the innermost
				// iterator, by stepping it forward and back.
				if (i == size - 1)
				{
					firstRow = !streamIterator.hasPrevious();
					if (streamIterator.hasNext())
					{
						streamIterator.next();
						lastRow = !streamIterator.hasNext();
						streamIterator.previous();
					}
				}

				if (streamIterator.hasNext())
				{
					Box box = streamIterator.nextBox();
					if (box.getMargin() == 3)
					{
						// Only the innermost cell sets the offsets, as its padding plus 1.5
						// truncated, when the line is first or last. Example: a padding of 4 gives
						// 5.
						if (!gotOne)
						{
							if (lastRow)
							{
								result.downBoxOffset = (int) (((TableCellBox) box)
										.getPaddingBottom() + 1.5);
							}
							if (firstRow)
							{
								result.upBoxOffset = (int) (((TableCellBox) box)
										.getPaddingTop() + 1.5);
							}
							gotOne = true;
						}
						if (result.cell == null)
						{
							result.cell = (TableCellBox) box;
						}
					}
					else if (box.getMargin() == 2)
					{
						if (result.table == null)
						{
							result.table = box;
						}
						// Each table box on the path counts as one level.
						bificationLevel++;
					}
				}
			}

			result.tableLevel = bificationLevel;

			// The outermost level decides parentTable.
			BoxIterator streamIterator = (BoxIterator) levelList.get(0);
			if (streamIterator.hasNext())
			{
				Box box = streamIterator.nextBox();
				if (box.getMargin() == 2)
				{
					result.parentTable = box;
				}
			}
		}
	}

	/**
	 * Colour mode read by setPaintColor and applyTextColor.
	 */
	public final void setColorMode(int color)
	{
		this.colorValue = color;
	}

	public final void setShowFormatMarks(boolean show)
	{
		this.showFormatMarks = show;
	}

	/**
	 * Used by the next paintSelectedLine or paintUnselectedLine call, which then resets it to -1.
	 */
	public final void setPendingSpacing(int spacingValue)
	{
		this.pendingSpacing = spacingValue;
	}
}
