/*
 * Recomputes list numbers for the paragraphs an edit touched and returns whether any of them
 * changed, so the caller can repaint. applyLayout widens the range to paragraph starts, gets the
 * box path from the layout tree and steps it forward one paragraph at a time, passing each TextBox
 * to updateLayout. updateLayout takes the predecessor's numbers from cachedLayouts or from a
 * backward walk with LayoutStateMatcher, then stores the result in the box's BreakInfo.
 * cachedLayouts and paraProps live for one applyLayout call.
 */
package com.lanrobex.office.word.view.layout.ops;

import com.lanrobex.office.util.IntHolder;
import com.lanrobex.office.word.docmodel.DocumentTree;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.docmodel.properties.ParagraphPropertiesResolver;
import com.lanrobex.office.word.view.box.Box;
import com.lanrobex.office.word.view.box.BoxIterator;
import com.lanrobex.office.word.view.box.BreakInfo;
import com.lanrobex.office.word.view.box.TextBox;
import com.lanrobex.office.word.view.format.LayoutBoxTree;

import java.util.ArrayList;
import java.util.List;

public final class LayoutCacheUpdater
{
	private final LayoutStateMatcher matcher = new LayoutStateMatcher();
	private final IntHolder scratchRange = new IntHolder();

	public final boolean applyLayout(LayoutBoxTree tree, int start, int length)
	{
		int end = start + length;
		DocumentTree docTree = tree.docModel;
		ElementPropertiesType props = ElementPropertiesType.paragraphProperties;
		int fixedStart = docTree.getStartIndex(start, props);
		int fixedLength = docTree.countAt(start, props);
		// When the edit runs past the paragraph at start, the range is widened back to that
		// paragraph's beginning. Example: start 10, length 8, a paragraph starting at 4 with count
		// 3: fixedLength becomes 3 + 6 = 9 and start becomes 4.
		if (fixedLength < length)
		{
			fixedLength = fixedLength + (start - fixedStart);
			start = fixedStart;
		}
		List list = tree.findPath(start, scratchRange);
		boolean repaint = false;

		if (list.size() > 0)
		{
			int rangeStart = scratchRange.value;
			matcher.document = docTree.getModel();
			boolean numbering = false;
			if (fixedStart == start)
			{
				BoxIterator iter = (BoxIterator) list.get(list.size() - 1);
				TextBox tbox = (TextBox) iter.nextBox();
				numbering = updateLayout(docTree, tbox, start, list);
				if (numbering)
				{
					tree.markStore.addRange(start - rangeStart, fixedLength + rangeStart);
					repaint = true;
				}
			}

			// The net effect is that start moves just past the first paragraph, while fixedLength
			// is measured from the path's base offset for the walk below.
			start -= rangeStart;
			fixedLength += rangeStart;

			start += fixedLength;

			while (start < end)
			{
				int i = list.size() - 1;
				BoxIterator iter = (BoxIterator) list.get(i);

				// Advance the path to the box that holds the next paragraph.
				int pos = 0;
				// Pops exhausted iterators and advances their parents, skips siblings shorter than
				// the remaining distance, and descends into the child at the remaining offset
				// until no deeper child exists.
				while (true)
				{
					if (!iter.hasNext())
					{
						list.remove(i);
						if (--i >= 0)
						{
							iter = (BoxIterator) list.get(i);
							iter.next();
							continue;
						}
						break;
					}
					Box item = iter.nextBox();
					int len = item.getLength();
					if (pos + len > fixedLength)
					{
						iter = ((Box) iter.nextBox()).getChild(fixedLength - pos);
						if (iter != null)
						{
							list.add(iter);
							i++;
							item = (Box) iter.nextBox();
							pos += iter.getOffset();
							continue;
						}
					}
					else
					{
						pos += len;
						iter.next();
						continue;
					}
					break;
				}
				BoxIterator finalIter = (BoxIterator) list.get(list.size() - 1);
				TextBox finalBox = (TextBox) finalIter.nextBox();
				numbering = updateLayout(docTree, finalBox, start, list);

				// getEndIndex is treated as inclusive, so a paragraph from 12 to 19 has length 8.
				fixedLength = paraProps.getEndIndex() - start + 1;
				if (numbering)
				{
					tree.markStore.addRange(start, fixedLength);
					repaint = true;
				}
				start += fixedLength;
			}

			// Cleared after each pass so cached numbers don't carry into the next call.
			cachedLayouts.clear();
		}

		repaint = (repaint == true);

		paraProps.reset();
		return repaint;
	}

	/**
	 * Maps a style numbering id to the numbers last assigned in this pass, so later paragraphs of
	 * a list read their predecessor here instead of walking back.
	 */
	private ArrayList cachedLayouts = new ArrayList();

	private int[] captureLevels(int level)
	{
		int[] levels = new int[level + 1];
		for (int i = 0; i <= level; i++)
		{
			levels[i] = this.paraProps.resolveNumbering().getStartAt(i);
		}
		return levels;
	}

	ParagraphPropertiesResolver paraProps = new ParagraphPropertiesResolver((byte) 0);

	private boolean updateLayout(DocumentTree document, TextBox textBox, int paraStart, List list)
	{
		boolean repaint = false;

		this.paraProps.bind(document.getModel(), document, paraStart);
		int expectedId = this.paraProps.getStyleNumberingId();
		// -1 means the paragraph has no numbering; dropping existing info is the only change here
		// that needs a repaint.
		if (expectedId == -1)
		{
			if (textBox.getListItemInfo() != null)
			{
				repaint = true;
			}
			textBox.setListItemInfo(null);
			return repaint;
		}

		int numId = this.paraProps.getNumberingId();
		int level = this.paraProps.getLevel();

		document.getModel();

		int[] previousLayout = null;
		if (expectedId < this.cachedLayouts.size())
		{
			previousLayout = (int[]) this.cachedLayouts.get(expectedId);
		}

		int[] numbers = null;
		// Not yet cached: walks backward over copies of the path iterators to the nearest text box
		// the matcher accepts.
		if (previousLayout == null)
		{
			this.matcher.expectedId = expectedId;

			int size = list.size();
			ArrayList copy = new ArrayList(size);
			for (int i = 0; i < size; i++)
			{
				BoxIterator item = (BoxIterator) list.get(i);
				copy.add(item.copy());
			}
			// Walk backwards to the nearest earlier paragraph of the same list.
			int i = copy.size() - 1;
			BoxIterator iter = (BoxIterator) copy.get(i);
			while (true)
			{
				if (!iter.hasPrevious())
				{
					copy.remove(i);
					i--;
					if (i >= 0)
					{
						iter = (BoxIterator) copy.get(i);
						continue;
					}
					previousLayout = this.matcher.savedLayout;
					this.matcher.savedLayout = null;
					break;
				}
				Box item = (Box) iter.previous();
				if (!(item instanceof TextBox))
				{
					BoxIterator child = item.getChild(item.getLength() - 1);
					if (child != null)
					{
						child.next();
						copy.add(child);
						i++;
					}
					iter = (BoxIterator) copy.get(i);
					continue;
				}
				TextBox tbox = (TextBox) item;
				int r = this.matcher.visit(tbox);
				if (r == 0)
				{
					previousLayout = this.matcher.savedLayout;
					this.matcher.savedLayout = null;
					break;
				}
			}
		}

		// Copies the predecessor over the start values and increments the current level. Example:
		// previous [1, 2] at level 1 gives [1, 3]; at level 2 it gives [1, 2, s2] with no
		// increment, so a deeper level begins at its start value. A positive maximum wraps an
		// overflowing value to the restart value.
		if (previousLayout != null)
		{
			numbers = captureLevels(level);
			System.arraycopy(previousLayout, 0, numbers, 0, Math.min(previousLayout.length, numbers.length));
			if (level < previousLayout.length)
			{
				numbers[level] += 1;
				int highestLevel = this.paraProps.resolveNumbering().getMaxValue();
				if ((highestLevel > 0) && (numbers[level] > highestLevel))
				{
					numbers[level] = this.paraProps.resolveNumbering().getRestartValue();
				}
			}
		}

		if (numbers == null)
		{
			numbers = captureLevels(level);
		}

		while (expectedId >= this.cachedLayouts.size())
		{
			this.cachedLayouts.add(null);
		}
		this.cachedLayouts.set(expectedId, numbers);

		BreakInfo info = textBox.getListItemInfo();
		if (info == null)
		{
			info = new BreakInfo();
		}
		if ((info.offsets == null) || (info.offsets.length != numbers.length) || (info.count != numId))
		{
			repaint = true;
		}
		else
		{
			for (int i = 0; i < numbers.length; i++)
			{
				if (numbers[i] != info.offsets[i])
				{
					repaint = true;
					break;
				}
			}
		}
		info.offsets = numbers;
		info.count = numId;

		textBox.setListItemInfo(info);

		return repaint;
	}

}
