/*
 * Tracks a text selection as an anchor (startCursor) and a moving end (endCursor) and derives what
 * to display from them. setCursor places the anchor, and updateChange records each new end,
 * classifies how the two ends relate to tables into changeKind and changePos, and for table
 * selections walks the layout boxes to compute leftCursor and rightCursor. Unless keepRange is
 * set, updateChange also stores the selected range, widened so field properties found at only one
 * end are covered. commit snapshots the end into savedCursor, and the getters choose between the
 * plain and the table cursors from the flags.
 */
package com.lanrobex.office.word.view;

import com.lanrobex.office.util.IntHolder;
import com.lanrobex.office.word.docmodel.DocumentTree;
import com.lanrobex.office.word.docmodel.impl.ElementListIterator;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.view.box.Box;
import com.lanrobex.office.word.view.box.BoxIterator;
import com.lanrobex.office.word.view.box.BoxListIterator;
import com.lanrobex.office.word.view.box.TableBox;
import com.lanrobex.office.word.view.box.TableCellBox;
import com.lanrobex.office.word.view.format.LayoutBoxTree;
import com.lanrobex.office.word.view.geometry.Span;

import java.util.List;
import java.util.ListIterator;

// Keeps track of the active cursor and whether it has changed.
public final class CursorTracker {
    /**
     * Anchor of the selection, filled by copying in setCursor.
     */
    protected Cursor startCursor;
    /**
     * Moving end, copied from each updateChange call that lands on a different text position than
     * the anchor.
     */
    protected Cursor endCursor;
    /**
     * Copy of endCursor taken by commit and read through getSavedChangePos.
     */
    protected Cursor savedCursor;
    /**
     * True after setCursor receives a non-null cursor; updateChange ignores calls while it is
     * false.
     */
    private boolean active;
    /**
     * True when the end sits at a different text position from the anchor.
     */
    private boolean changed;
    private boolean committed;

    /**
     * Selection range marks
     */
    protected int rangeStart;
    /**
     * -1 in either mark means no range; getMinPos and getMaxPos put the two marks in order.
     */
    protected int rangeEnd;

    // Visible state
    protected Cursor leftCursor, rightCursor;
    /**
     * 0 for a plain selection, 1 or 2 for the table cases chosen in updateChange; any non-zero
     * value makes the visible getters return leftCursor and rightCursor.
     */
    private int changeKind;
    /**
     * Set whenever changeKind differs from its previous value or a left or right cursor is
     * recomputed; this class never clears it after construction.
     */
    boolean layoutChanged;
    /**
     * Table nesting level at which the selection is handled; 0 after updateChange when both ends
     * share a text position.
     */
    private int changePos;

    public CursorTracker() {
        this.startCursor = new Cursor();
        this.endCursor = new Cursor();
        this.savedCursor = new Cursor();
        this.active = false;
        this.changed = false;
        this.committed = false;
        this.rangeStart = -1;
        this.rangeEnd = -1;

        this.leftCursor = new Cursor();
        this.rightCursor = new Cursor();
        this.changeKind = 0;
        this.layoutChanged = false;
        this.changePos = 0;
    }

    /**
     * Starting from end, moves back to the start of fields listed at end but not at start,
     * returning end when none qualifies. A span that begins elsewhere than the current minimum and
     * ends after it sets the minimum to its start, e.g. end 20 and bounds 18..25 give 18.
     */
    public static int findNextBoundary(final int start, final int end,
            DocumentTree doc) {
        // refIter is only probed by containsProperty, which restores its position, so one iterator
        // serves every property.
        ElementListIterator refIter = doc.getFieldCursor(start);
        int minPos = end;
        ListIterator iter = doc.getFieldCursor(end);
        Span span = new Span();
        while (iter.hasNext()) {
            ElementProperties p = (ElementProperties) iter.next();
            if (!containsProperty(refIter, p)) {
                doc.getFieldBounds(p, end, span);
                if (span.getStart() != minPos && minPos < span.getEnd()) {
                    minPos = span.getStart();
                }
            }
        }
        return minPos;
    }

    /**
     * Mirror of findNextBoundary starting from start: for properties listed at start but not at
     * end, a span beginning before the current maximum sets it to the span's end, e.g. start 10
     * and bounds 5..15 give 15.
     */
    public static int findPrevBoundary(final int start, final int end,
            DocumentTree doc) {
        ListIterator iter = doc.getFieldCursor(start);
        int maxPos = start;
        ElementListIterator refIter = doc.getFieldCursor(end);
        Span span = new Span();
        while (iter.hasNext()) {
            ElementProperties p = (ElementProperties) iter.next();
            if (!containsProperty(refIter, p)) {
                doc.getFieldBounds(p, start, span);
                if (maxPos > span.getStart()) {
                    maxPos = span.getEnd();
                }
            }
        }
        return maxPos;
    }

    /**
     * Places the anchor and discards any pending change and commit; the range marks survive only
     * when keepRange is true. A null cursor deactivates tracking and leaves startCursor's contents
     * as they were.
     */
    public final void setCursor(Cursor cursor, boolean keepRange) {
        this.changed = false;
        this.committed = false;
        this.changeKind = 0;

        if (!keepRange) {
            this.rangeStart = -1;
            this.rangeEnd = -1;
        }

        if (cursor == null) {
            this.active = false;
        } else {
            this.active = true;
            startCursor.copyFrom(cursor);
        }
    }

    /**
     * Records newEnd as the moving end and recomputes the selection state; it needs a prior
     * setCursor with a non-null cursor, since an inactive tracker returns at once. layout supplies
     * box paths for table selections, doc the table depths and field properties.
     */
    public final void updateChange(Cursor newEnd, LayoutBoxTree layout,
            DocumentTree doc, boolean keepRange) {
        if (!this.active) {
            return;
        }
        this.changePos = 0;
        // Kept so layoutChanged is raised only when the kind actually changes.
        final int oldKind = this.changeKind;
        // Collapsing onto the anchor: with changed false getEndPos returns -1, so a range written
        // here is (anchor, -1), which isEmptyRange treats as empty.
        if (startCursor.textPos == newEnd.textPos) {
            this.changed = false;
            this.changeKind = 0;
            if (this.changeKind != oldKind) {
                this.layoutChanged = true;
            }
            if (!keepRange) {
                this.rangeStart = this.getStartPos();
                this.rangeEnd = this.getEndPos();
            }
            return;
        } else {
            this.changed = true;
            endCursor.copyFrom(newEnd);
        }
        if (this.active && this.changed) {
            // Anchor outside any cell gives kind 0 when the end is also outside and kind 1 when it
            // is in a cell, both at level 1.
            if (startCursor.cell == null) {
                this.changePos = 1;
                if (endCursor.cell == null) {
                    this.changeKind = 0;
                } else {
                    this.changeKind = 1;
                }
            } else {
                // Both ends in the same cell: plain selection with changePos one past the anchor's
                // tableLevel.
                if (startCursor.cell == endCursor.cell) {
                    this.changeKind = 0;
                    this.changePos = startCursor.tableLevel + 1;
                } else {
                    // Different cells of the same table: cell selection (kind 2) at the anchor's
                    // table level.
                    if (startCursor.table == endCursor.table) {
                        this.changeKind = 2;
                        this.changePos = startCursor.tableLevel;
                    } else {
                        // Different tables: find the deepest level at which both ends lie in the
                        // same table; with none shared the result is kind 1 at level 1.
                        int commonLevel = findCommonLevel(doc, startCursor.textPos, endCursor.textPos,
                                ElementPropertiesType.tableProperties);
                        if (commonLevel == 0) {
                            this.changePos = 1;
                            this.changeKind = 1;
                        } else {
                            int level = findCommonLevel(doc, startCursor.textPos, endCursor.textPos,
                                    ElementPropertiesType.cellProperties);
                            // Ends in one table at commonLevel but in different cells there give a
                            // lower cell level, hence kind 2 at that level; e.g. shared table at
                            // level 1 with cell level 0 gives kind 2 at 1, otherwise kind 1 one
                            // level deeper.
                            if (level < commonLevel) {
                                this.changeKind = 2;
                                this.changePos = commonLevel;
                            } else {
                                this.changeKind = 1;
                                this.changePos = commonLevel + 1;
                            }
                        }
                    }
                }
            }
        }
        if (this.changeKind != oldKind) {
            this.layoutChanged = true;
        }
        // Table cases only: leftCursor and rightCursor come from the earlier and the later end,
        // whichever order the user made them in.
        if (this.changeKind != 0) {
            // Update the left and right cursors for tables
            Cursor startC = this.startCursor;
            Cursor endC = this.endCursor;
            Cursor topCursor = startC;
            Cursor bottomCursor = endC;
            // Order by text position so top is the earlier end; e.g. a selection dragged from 50
            // back to 20 has top at 20.
            if (bottomCursor.textPos < topCursor.textPos) {
                topCursor = endC;
                bottomCursor = startC;
            }

            // Set when the left walk also settles the right end, which skips the right-side walk
            // below.
            boolean handled = false;
            // Starts as a copy of the earlier end; the walk replaces its box, cell, table and text
            // position when it finds the enclosing cells.
            this.leftCursor.copyFrom(topCursor);
            if (topCursor.cell != null) {
                IntHolder offsetHolder = new IntHolder();
                // findPath yields the box iterators toward topCursor.textPos, walked below from
                // the last entry back to the first; textPos minus offsetHolder.value gives
                // layoutLength, the base from which cell positions are computed by subtracting
                // accumulated offsets.
                List path = layout.findPath(topCursor.textPos, offsetHolder);
                BoxIterator top = null;
                Box currBox = null;
                BoxIterator otherCell = null;
                BoxIterator bottom = null;
                TableBox topTable = null;
                TableBox bottomTable = null;
                int layoutLength = topCursor.textPos - offsetHolder.value;
                // Decreases at each cell box met, so it equals changePos when the walk reaches the
                // cell at the selection's table level.
                int topLevel = topCursor.tableLevel;
                int currOffset = 0;
                int topOffset = 0;
                int bottomOffset = 0;
                boolean foundTop = false;
                boolean foundBottom = false;
                int i = path.size() - 1;
                while (true) {
                    if (i < 0) {
                        // top stays null when no cell box was met at level changePos.
                        if (top == null) {
                            // No row at the selected table level
                            handled = false;
                            break;
                        }
                        if (otherCell == null && bottomCursor.cell != null) {
                            // cellEnd is the text end of the top cell; e.g. layoutLength 100,
                            // topOffset 10 and cell length 30 give 120, and a bottom end before
                            // 120 stops the walk with leftCursor still a plain copy.
                            int cellEnd = layoutLength - topOffset + topCursor.cell.getLength();
                            if (bottomCursor.cell != null && cellEnd > bottomCursor.textPos) {
                                handled = false;
                                break;
                            }
                            handled = false;
                            bottom = top;
                        } else {
                            // Reached when the path held the bottom end's cell or the bottom end
                            // is in no cell: the group walk starts from the recorded bottom cell
                            // and its table, and the right side counts as settled.
                            topOffset = bottomOffset;
                            topTable = bottomTable;
                            handled = true;
                        }
                        // Walk back to the first cell of the same group
                        int group = topTable.groupOf((BoxListIterator) bottom);
                        // Reads the box at the iterator's position so currBox is set even if no
                        // earlier cell shares the group.
                        if (bottom.hasNext()) {
                            currBox = bottom.nextBox();
                        }
                        while (bottom.hasPrevious()) {
                            Box box = (Box) bottom.previous();
                            if (group != topTable.groupOf((BoxListIterator) bottom)) {
                                break;
                            }
                            // Each earlier box in the group moves the left edge back by its
                            // length; e.g. layoutLength 200, topOffset 40 and earlier boxes of 8
                            // and 12 give topOffset 60 and textPos 140.
                            topOffset += box.getLength();
                            currBox = box;
                        }
                        this.leftCursor.box = currBox;
                        this.leftCursor.table = topTable;
                        this.leftCursor.cell = (TableCellBox) currBox;
                        this.leftCursor.textPos = layoutLength - topOffset;
                        this.layoutChanged = true;
                        break;
                    }
                    BoxIterator curr = (BoxIterator) path.get(i);
                    // Each iterator's next box is the box examined at this depth, and its offset
                    // is added to currOffset afterwards.
                    if (curr.hasNext()) {
                        currBox = curr.nextBox();
                        if (currBox.getMargin() == 3) {
                            // cell box
                            if (topLevel != this.changePos) {
                                // Away from the selection level, only note whether this cell is
                                // the bottom end's cell.
                                if (currBox == bottomCursor.cell) {
                                    otherCell = curr;
                                }
                            } else {
                                // Cell selection: the left end becomes this cell's start, the
                                // parent iterator's next box is taken as its table, and the walk
                                // ends here.
                                if (this.changeKind == 2) {
                                    this.leftCursor.box = currBox;
                                    this.leftCursor.cell = (TableCellBox) currBox;
                                    this.leftCursor.textPos = layoutLength - currOffset;
                                    if (i > 0) {
                                        BoxIterator parent = (BoxIterator) path.get(i - 1);
                                        if (parent.hasNext()) {
                                            this.leftCursor.table = parent.nextBox();
                                        }
                                    }
                                    this.layoutChanged = true;
                                    // The right side counts as settled only if the bottom end's
                                    // cell was already met deeper in the path.
                                    handled = otherCell != null;
                                    break;
                                }
                                foundTop = true;
                                topOffset = currOffset;
                                top = curr;
                            }
                            // Until the bottom end's cell is met, the latest cell seen is recorded
                            // as the bottom candidate with its offset.
                            if (otherCell == null) {
                                foundBottom = true;
                                bottomOffset = currOffset;
                                bottom = curr;
                            }
                            --topLevel;
                        } else if (currBox.getMargin() == 2) {
                            // table box
                            if (foundTop) {
                                // The first table box after a recorded cell is taken as that
                                // cell's table, so each flag is cleared once used.
                                foundTop = false;
                                topTable = (TableBox) currBox;
                            }
                            if (foundBottom) {
                                bottomTable = (TableBox) currBox;
                                foundBottom = false;
                            }
                        }
                        // currOffset accumulates each iterator's offset, and layoutLength -
                        // currOffset is used as the start position of the cell found at the next
                        // depth.
                        currOffset = curr.getOffset() + currOffset;
                    }
                    --i;
                }
            } else {
                handled = false;
            }

            // Starts as a copy of the later end; the walk below runs only when the left side did
            // not settle it and the later end is in a cell.
            this.rightCursor.copyFrom(bottomCursor);
            if (bottomCursor.cell != null && !handled) {
                BoxIterator top = null;
                int bottomLevel = bottomCursor.tableLevel;
                IntHolder offsetHolder = new IntHolder();
                // Same outward walk as for the left end, started at the later end's position, with
                // the earlier end's cell as the one looked for.
                List path = layout.findPath(bottomCursor.textPos, offsetHolder);
                int layoutLength = bottomCursor.textPos - offsetHolder.value;
                Box currBox = null;
                int currOffset = 0;
                int topOffset = 0;
                BoxIterator otherCell = null;
                int bottomOffset = 0;
                BoxIterator bottom = null;
                TableBox topTable = null;
                TableBox bottomTable = null;
                boolean foundTop = false;
                boolean foundBottom = false;
                int i = path.size() - 1;
                while (true) {
                    if (i < 0) {
                        if (top != null) {
                            // Without the earlier end's cell in this path, the group walk starts
                            // at the cell found at changePos; otherwise at the recorded bottom
                            // cell and its table.
                            if (otherCell == null && bottomCursor.cell != null) {
                                bottom = top;
                            } else {
                                topTable = bottomTable;
                                topOffset = bottomOffset;
                            }
                            // Start of the chosen cell; the loop below adds the lengths of the
                            // boxes it reads.
                            this.rightCursor.textPos = layoutLength - topOffset;
                            // Walk forward to the last cell of the same group
                            int offset = 0;
                            int group = topTable.groupOf((BoxListIterator) bottom);
                            while (bottom.hasNext()) {
                                currBox = (Box) bottom.next();
                                // The box whose group differs is read and counted before the loop
                                // stops, so it becomes rightCursor.box and its length is included
                                // in offset.
                                offset = currBox.getLength() + offset;
                                if (group != topTable.groupOf((BoxListIterator) bottom)) {
                                    break;
                                }
                            }
                            this.rightCursor.box = currBox;
                            this.rightCursor.table = topTable;
                            this.rightCursor.cell = (TableCellBox) currBox;
                            this.rightCursor.textPos += offset;
                            this.layoutChanged = true;
                        }
                        break;
                    }
                    BoxIterator curr = (BoxIterator) path.get(i);
                    if (curr.hasNext()) {
                        currBox = curr.nextBox();
                        if (currBox.getMargin() == 3) {
                            // cell box
                            if (bottomLevel == this.changePos) {
                                if (this.changeKind == 2) {
                                    this.rightCursor.box = currBox;
                                    this.rightCursor.cell = (TableCellBox) currBox;
                                    // Cell selection: the right end is the end of this cell, e.g.
                                    // layoutLength 300, currOffset 50 and a cell of length 20 give
                                    // 270.
                                    this.rightCursor.textPos = currBox.getLength() + (layoutLength - currOffset);
                                    if (i > 0) {
                                        BoxIterator parent = (BoxIterator) path.get(i - 1);
                                        if (parent.hasNext()) {
                                            this.rightCursor.table = (Box) parent.next();
                                        }
                                    }
                                    this.layoutChanged = true;
                                    break;
                                }
                                foundTop = true;
                                topOffset = currOffset;
                                top = curr;
                            } else if (currBox == topCursor.cell) {
                                otherCell = curr;
                            }
                            if (otherCell == null) {
                                foundBottom = true;
                                bottom = curr;
                                bottomOffset = currOffset;
                            }
                            --bottomLevel;
                        } else if (currBox.getMargin() == 2) {
                            // table box
                            if (foundTop) {
                                foundTop = false;
                                topTable = (TableBox) currBox;
                            }
                            if (foundBottom) {
                                bottomTable = (TableBox) currBox;
                                foundBottom = false;
                            }
                        }
                        currOffset = curr.getOffset() + currOffset;
                    }
                    --i;
                }
            }
        }
        // Without keepRange the range becomes the visible positions and is then widened over field
        // properties found at only one end.
        if (!keepRange) {
            this.rangeStart = this.getStartPos();
            this.rangeEnd = this.getEndPos();
            // Widen the range to the elements not shared by both ends
            final int start = this.getMinPos();
            final int end = this.getMaxPos();
            // Both iterators list the field properties at their position; containsProperty
            // restores their positions after each probe.
            ListIterator startIter = doc.getFieldCursor(start);
            ListIterator endIter = doc.getFieldCursor(end);
            Span span = new Span();
            int minPos = start;
            // Properties at start missing at end pull minPos down to their start, e.g. start 10
            // with bounds 5..15 gives 5.
            while (startIter.hasNext()) {
                ElementProperties p = (ElementProperties) startIter.next();
                if (!containsProperty(endIter, p)) {
                    doc.getFieldBounds(p, start, span);
                    if (minPos > span.getStart()) {
                        minPos = span.getStart();
                    }
                }
            }
            // The first loop exhausted startIter; rewinding it lets containsProperty scan all of
            // start's properties in the second loop.
            while (startIter.hasPrevious()) {
                startIter.previous();
            }
            int maxPos = end;
            // Properties at end missing at start push maxPos out to their end when their span does
            // not begin at maxPos, e.g. end 20 with bounds 18..25 gives 25.
            while (endIter.hasNext()) {
                ElementProperties p = (ElementProperties) endIter.next();
                if (!containsProperty(startIter, p)) {
                    doc.getFieldBounds(p, end, span);
                    if (maxPos != span.getStart() && maxPos < span.getEnd()) {
                        maxPos = span.getEnd();
                    }
                }
            }

            // Without widening, the range keeps the visible positions set above.
            if (minPos == start && maxPos == end) {
                return;
            }
            // minPos is at most start and maxPos at least end, so the widened range is stored in
            // ascending order even for a reversed selection.
            this.rangeStart = minPos;
            this.rangeEnd = maxPos;
        }
    }

    /**
     * Returns the deepest level, up to the smaller of the two ends' levels, at which getTableElementStart
     * for type agrees at both positions. Returns 0 when either end reports 0 or no level agrees.
     */
    private static int findCommonLevel(DocumentTree doc, int start, int end, ElementPropertiesType type) {
        int level1 = doc.getTableDepth(start);
        int level2 = doc.getTableDepth(end);
        int level = 0;
        if (level1 != 0 && level2 != 0) {
            // Searches from the shallower end's depth outward; e.g. depths 3 and 2 test level 2,
            // then 1, and give 0 if neither agrees.
            int maxLevel = Math.min(level1, level2);
            level = maxLevel;
            while (level > 0) {
                if (doc.getTableElementStart(start, level, type) != (doc.getTableElementStart(end, level, type))) {
                    --level;
                } else {
                    break;
                }
            }
        }
        return level;
    }

    /**
     * Snapshots the end only when a change is pending; otherwise clears the committed flag so
     * getSavedChangePos returns -1.
     */
    public final void commit() {
        if (this.changed) {
            this.savedCursor.copyFrom(this.endCursor);
            this.committed = true;
        } else {
            this.committed = false;
        }
    }

    /**
     * Sets the active range by specifying the start and end character
     * positions.
     */
    public final void setRange(int rangeStart, int rangeEnd) {
        // Keeps the active flag and the cursors; only the pending-change and commit flags are
        // dropped.
        this.changed = false;
        this.committed = false;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    public final void clear() {
        this.reset();
    }

    /**
     * Unlike clearFlags, also drops the range marks.
     */
    public final void reset() {
        this.active = false;
        this.changed = false;
        this.committed = false;
        this.rangeStart = -1;
        this.rangeEnd = -1;
    }

    /**
     * Deactivates tracking but keeps rangeStart and rangeEnd.
     */
    public final void clearFlags() {
        this.active = false;
        this.changed = false;
        this.committed = false;
    }

    /**
     * A range is empty when its marks coincide or either still holds -1.
     */
    public final boolean isEmptyRange() {
        return this.rangeStart == this.rangeEnd || this.rangeStart < 0 || this.rangeEnd < 0;
    }

    public final boolean isUnchanged() {
        return !this.active || !this.changed;
    }

    /**
     * True for a non-empty range equal to the visible ends, i.e. not widened; e.g. visible 10..20
     * with range 5..25 gives false.
     */
    public final boolean isRangeUnchanged() {
        return !this.isEmptyRange() && this.getStartPos() == this.getMinPos() && this.getEndPos() == this.getMaxPos();
    }

    /**
     * Anchor after the moving end, as when selecting backwards.
     */
    public final boolean isReversed() {
        return this.changed && this.active && this.startCursor.textPos > this.endCursor.textPos;
    }

    public final int getChangeKind() {
        return this.changeKind;
    }

    public final int getChangePos() {
        return this.changePos;
    }

    /**
     * Scans from the iterator's current position for p by identity, then steps back as many times
     * as it stepped forward so callers can reuse the iterator; entries before the current position
     * are not checked.
     */
    private static boolean containsProperty(ListIterator iter, ElementProperties p) {
        boolean result = false;
        int backCount = 0;
        while (iter.hasNext()) {
            ElementProperties n = (ElementProperties) iter.next();
            ++backCount;
            if (n == p) {
                result = true;
                break;
            }
        }
        while (backCount > 0) {
            if (iter.hasPrevious()) {
                iter.previous();
            } else {
                break;
            }
            --backCount;
        }
        return result;
    }

    /**
     * Moving end's text position, or -1 when no change is pending.
     */
    public final int getChangedStart() {
        if (!this.changed) {
            return -1;
        }
        return this.endCursor.textPos;
    }

    public final int getSavedChangePos() {
        if (!this.committed) {
            return -1;
        }
        return this.savedCursor.textPos;
    }

    // ******************************************************* CURSOR FILLERS
    public final void fillStart(CursorLocation p) {
        // Leaves p untouched when tracking is inactive; its box field receives the cursor's
        // parentTable.
        Cursor c = this.getVisibleStartCursor();
        if (c != null) {
            p.x = c.x;
            p.y = c.y;
            p.box = c.parentTable;
        }
    }

    /**
     * Reports the bottom of the end cursor's box, and leaves p untouched when no change is
     * pending, since the visible end is null then.
     */
    public final void fillEnd(CursorLocation p) {
        Cursor c = this.getVisibleEndCursor();
        if (c != null) {
            p.x = c.x;
            try {
                p.y = c.y + c.box.getHeight();
            } catch (NullPointerException e) {
                p.y = c.y;
            }
            p.box = c.parentTable;
        }
    }

    // ******************************************************* CURSOR ACCESSORS
    public final Cursor getStartCursor() {
        return this.startCursor;
    }

    /**
     * Null when inactive, the anchor when collapsed, leftCursor for table selections, otherwise
     * whichever of anchor and end comes first.
     */
    public final Cursor getVisibleStartCursor() {
        if (!this.active) {
            return null;
        }
        if (!this.changed) {
            return this.startCursor;
        }
        if (this.changeKind != 0) {
            return this.leftCursor;
        }

        if (this.startCursor.textPos <= this.endCursor.textPos) {
            return this.startCursor;
        }
        return this.endCursor;
    }

    public final Cursor getEndCursor() {
        return this.endCursor;
    }

    /**
     * Null unless a change is pending; otherwise rightCursor for table selections or the later of
     * the two ends.
     */
    public final Cursor getVisibleEndCursor() {
        if (!this.changed || !this.active) {
            return null;
        }
        if (this.changeKind != 0) {
            return this.rightCursor;
        }

        if (this.startCursor.textPos <= this.endCursor.textPos) {
            return this.endCursor;
        }
        return this.startCursor;
    }

    /**
     * Gives -1 when no range is set, and also when only one mark holds -1.
     */
    public final int getMinPos() {
        return Math.min(this.rangeStart, this.rangeEnd);
    }

    public final int getMaxPos() {
        return Math.max(this.rangeStart, this.rangeEnd);
    }

    /**
     * -1 when there is no visible start cursor.
     */
    public final int getStartPos() {
        Cursor c = this.getVisibleStartCursor();
        return (c == null) ? -1 : c.textPos;
    }

    public final int getEndPos() {
        Cursor c = this.getVisibleEndCursor();
        return (c == null) ? -1 : c.textPos;
    }

    /**
     * Null for plain selections, otherwise the table recorded on leftCursor, cast to TableBox.
     */
    public final TableBox getLeftBox() {
        if (this.changeKind == 0) {
            return null;
        }
        return (TableBox) this.leftCursor.table;
    }

    /**
     * Null for plain selections, otherwise the table recorded on rightCursor.
     */
    public final TableBox getRightBox() {
        if (this.changeKind == 0) {
            return null;
        }
        return (TableBox) this.rightCursor.table;
    }

    /**
     * Cell of the left end in table selections, null otherwise.
     */
    public final TableCellBox getLeftLayout() {
        if (this.changeKind == 0) {
            return null;
        }
        return this.leftCursor.cell;
    }

    /**
     * Cell of the right end in table selections, null otherwise.
     */
    public final TableCellBox getRightLayout() {
        if (this.changeKind == 0) {
            return null;
        }
        return this.rightCursor.cell;
    }

    /**
     * Alias for the lower range mark.
     */
    public final int getRangeStart() {
        return this.getMinPos();
    }

    /**
     * Alias for the higher range mark.
     */
    public final int getRangeEnd() {
        return this.getMaxPos();
    }

    /**
     * Alias for the visible start position.
     */
    public final int getStartPosition() {
        return this.getStartPos();
    }

    /**
     * Alias for the visible end position.
     */
    public final int getEndPosition() {
        return this.getEndPos();
    }
}
