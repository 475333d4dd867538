/*
 * Connects the document tree to its on-screen layout. setDocument builds the formatter, layout
 * tree and renderer, and every later query or edit works from the anchor and focus offsets. Caret
 * and hit geometry come from Cursor objects that the renderer fills. Each selection change
 * recomputes the tracker and the painted range, then notifies the host. Edits run between begin
 * and end, which open a model transaction and push the selection before and after it, so undo and
 * redo restore the selection through setViewState.
 */
package com.lanrobex.office.word.view;

import android.graphics.Canvas;
import android.graphics.Color;

import com.lanrobex.office.exceptions.word.BadImageFormatException;
import com.lanrobex.office.util.IntHolder;
import com.lanrobex.office.word.ZoomTarget;
import com.lanrobex.office.word.docmodel.ChangeListener;
import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.DocumentTree;
import com.lanrobex.office.word.docmodel.IImageSource;
import com.lanrobex.office.word.docmodel.RangeEditor;
import com.lanrobex.office.word.docmodel.impl.ImageFile;
import com.lanrobex.office.word.docmodel.impl.LoggedDocumentModel;
import com.lanrobex.office.word.docmodel.impl.RangesTree;
import com.lanrobex.office.word.docmodel.properties.BookmarkProperties;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.ListProperties;
import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;
import com.lanrobex.office.word.docmodel.properties.ParagraphPropertiesResolver;
import com.lanrobex.office.word.docmodel.properties.Property;
import com.lanrobex.office.word.docmodel.properties.RunPropertyResolver;
import com.lanrobex.office.word.docmodel.properties.SingleElementProperties;
import com.lanrobex.office.word.docmodel.properties.SizeProperty;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;
import com.lanrobex.office.word.docmodel.properties.StringProperty;
import com.lanrobex.office.word.ImageSize;
import com.lanrobex.office.word.loader.WordDocumentLoader;
import com.lanrobex.office.word.loader.spans.SpannedTextBuilder;
import com.lanrobex.office.word.view.box.Box;
import com.lanrobex.office.word.view.format.LayoutBoxTree;
import com.lanrobex.office.word.view.format.LayoutListener;
import com.lanrobex.office.word.view.format.TableLayout;
import com.lanrobex.office.word.view.geometry.Rect2;
import com.lanrobex.office.word.view.render.DrawingContext;
import com.lanrobex.office.word.view.render.ParagraphRenderer;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Stack;
import java.util.Timer;

/**
 * Controller of the editing view: owns the layout tree and its formatter, the renderer, the
 * selection, the caret blink and scroll timers, the scroll origin and the zoom, and runs the
 * editing commands on the document. With no host and no drawing context (PageView) it only
 * keeps the content size and an empty selection for the renderer.
 */
public class ViewImpl implements ZoomTarget, LayoutListener, ChangeListener
{
  /**
   * Serializable snapshot of the selection's start and end text positions, kept with each edit
   * so that undo and redo restore the selection.
   */
  public static class State implements Serializable
  {
    private static final long serialVersionUID = -2373186231823352912L;
    /**
     * _selEnd holds the focus and _selStart the anchor (see state()), so _selStart exceeds _selEnd
     * after a backward selection, and select restores that direction.
     */
    public int _selEnd;

    public int _selStart;

    protected State()
    {
    }
  }

  /** Caret offsets for the input method: the caret position and the selection's other end. */
  public static final class CaretInfo
  {
    public int position;
    public int layoutInfo;
  }

  /** Left and right text margin in tenths of a point. */
  private static final int MARGIN = 100;
  /** Caret blink period in ms. */
  private static final long BLINK_PERIOD = 500L;

  /**
   * Null for a view without a host. Every host call checks it, and without a host the blink is not
   * started and scrollTo jumps instead of animating.
   */
  ViewHost listener;
  /**
   * draw reads it; stopBlink clears it, while each finished edit, resetCaret and moveToStart set
   * it again.
   */
  boolean caretVisible = true;
  /**
   * Sideways scroll of the selected table, taken from the renderer in updatePreview. getCursorRect
   * subtracts it from the caret x.
   */
  int originX;
  /**
   * Vertical scroll in layout pixels. hit adds it to a view y, and draw starts painting at the
   * text found at this height.
   */
  int originY;
  ScrollAnimation scroller;
  /** Renderer of the boxes; its getOriginX is the horizontal scroll of the selected table. */
  ParagraphRenderer boxRenderer;
  /** Span properties for the next typed text, set while nothing is selected. */
  public ElementProperties pendingProperties;

  private DrawingContext context;
  private DocumentModel model;
  private RangeEditor document;
  private LayoutBoxTree layout;
  private TableLayout formatter;
  /**
   * Keeps the laid-out start and end cursors of the selection; updateSelection refills it whenever
   * the offsets change.
   */
  private final CursorTracker tracker = new CursorTracker();
  private final Selection selection;
  private final Rect2 layoutRect = new Rect2();
  private final CaretInfo caretInfo = new CaretInfo();
  private final Cursor caret = new Cursor();
  private Timer timer;
  private CursorBlinkTask blinkTask;
  /**
   * Cached result of getListStarts, valid only while listStartsAt equals the caret offset.
   */
  private final Stack listStarts = new Stack();
  /** Caret offset the list starts were collected for; -1 after an edit. */
  private int listStartsAt = -1;
  /**
   * anchor is the fixed end and focus the moving end, where the caret is drawn. select keeps both
   * in [0, size() - 1].
   */
  private int anchor;
  private int focus;
  private int viewWidth;
  private int viewHeight;
  private int contentWidth;
  /**
   * Margin in pixels, from MARGIN through ptToPx. Without a drawing context it stays 0.
   */
  private int margin;
  private int paddingTop;
  private int paddingBottom;
  /**
   * Bits 2-3 (mask 0xc) mark shift as held; isWordSelected tests them.
   */
  private int cursorStyle;
  private float zoom = 1.0F;
  /**
   * Follows a pinch in progress. draw scales the canvas by previewZoom / zoom, so 1.5 over 1.0
   * paints the old layout at 150% until finishZoom lays it out again.
   */
  private float previewZoom = 1.0F;
  private boolean zooming;
  private boolean formatMarks;

  public ViewImpl(ViewHost host, DrawingContext context)
  {
    this.listener = host;
    this.context = context;
    this.selection = new Selection(this);
    if (context != null)
      this.margin = (int) context.ptToPx(MARGIN);
  }

  // ******************************************************* DOCUMENT

  /** A null tree detaches the view from its document. */
  public final void setDocument(DocumentTree tree, DocumentModel model)
  {
    // The old layout and renderer are released and both offsets reset before anything new is
    // built, so nothing points into the former text.
    releaseLayout();
    this.model = model;
    this.document = (RangeEditor) tree;
    this.anchor = 0;
    this.focus = 0;
    // With a null tree the formatter, layout and renderer stay unset, and size() reports 0.
    if (tree == null)
      return;
    this.formatter = new TableLayout();
    this.formatter.setConverter(this.context);
    // setZoom takes the content width, not a scale. It is pushed here because updateContentWidth
    // only pushes a width that changed, and the view size may have been set before the document.
    this.formatter.setZoom(this.contentWidth);
    this.layout = new LayoutBoxTree(model, tree, this.formatter, this);
    this.boxRenderer = new ParagraphRenderer(this, this.context, this.layout, tree, model);
    tree.addChangeListener(this);
    this.originX = 0;
    this.originY = 0;
    // Computes the tracker state and tells the new layout where the caret is.
    select(0, 0);
  }

  private void releaseLayout()
  {
    // The renderer is only ever created together with the layout, so this one check covers both.
    if (this.layout != null)
    {
      this.layout.release();
      this.boxRenderer.release();
      this.layout = null;
      this.boxRenderer = null;
    }
  }

  public final RangeEditor getDocument()
  {
    return this.document;
  }

  /** The layout of the text; its BackgroundTextLoader counts words for WordCountDialog. */
  public final LayoutBoxTree getLayoutTree()
  {
    return this.layout;
  }

  public final Box getRootBox()
  {
    return this.layout == null ? null : this.layout.rootBox;
  }

  public final boolean isDirty()
  {
    // Dirty means the undo stack is not empty, so undoing every edit counts as clean again.
    return this.model != null && this.model.canUndo();
  }

  /** Undo and redo hand back the State recorded around each edit. */
  @Override
  public final void setViewState(Serializable newState)
  {
    // Any other Serializable is ignored and the selection stays as it is.
    if (newState instanceof State)
    {
      State state = (State) newState;
      select(state._selStart, state._selEnd);
    }
  }

  /**
   * Called by the layout worker after each laid-out segment. Once the text is laid out, the
   * selection is measured again on the host's thread and brought into view.
   */
  @Override
  public final void onProgress(int start, int length)
  {
    ViewHost host = this.listener;
    if (host != null)
    {
      host.onWindowChanged();
      // layoutDone runs later on the host's side, not on the layout worker that called onProgress.
      host.postToView(this.layoutDone);
    }
  }

  private final Runnable layoutDone = new Runnable()
  {
    @Override
    public void run()
    {
      ViewHost host = ViewImpl.this.listener;
      if (host == null)
        return;
      // The selection is only measured again once the whole text is laid out; before that only
      // onUpdate is sent.
      if (isAtPageEnd())
      {
        updateSelection();
        host.onRedraw();
      }
      host.onUpdate();
    }
  };

  public final void refresh()
  {
    updateSelection();
    notifyHost();
  }

  public final void reloadLayout()
  {
    if (this.layout != null)
      this.layout.invalidateAll();
  }

  /** Shows or hides the format marks. */
  public final void endMeasure()
  {
    this.formatMarks = !this.formatMarks;
    if (this.boxRenderer != null)
      this.boxRenderer.setShowFormatMarks(this.formatMarks);
    reloadLayout();
  }

  // ******************************************************* SIZE AND DRAWING

  public final void setViewSize(int width, int height)
  {
    this.viewWidth = width;
    this.viewHeight = height;
    this.layoutRect.setBounds(0, 0, width, height);
    updateContentWidth();
  }

  private void updateContentWidth()
  {
    if (this.context != null)
      this.margin = (int) this.context.ptToPx(MARGIN);
    // The margin is taken on both sides: a 1080 px view with a 30 px margin gives 1020, and a view
    // narrower than two margins gives 0.
    int width = Math.max(0, this.viewWidth - 2 * this.margin);
    // Only a real change invalidates the layout, so repeated calls with the same size cost
    // nothing.
    if (width != this.contentWidth)
    {
      this.contentWidth = width;
      if (this.formatter != null && this.layout != null)
      {
        this.formatter.setZoom(width);
        this.layout.invalidateAll();
      }
    }
  }

  /** The page view paints one column of this size. */
  public final void setContentSize(int width, int height)
  {
    // Used by the page view: the width is set directly and nothing is laid out again.
    this.layoutRect.setBounds(0, 0, width, height);
    this.contentWidth = width;
  }

  public final Rect2 getLayoutInfo()
  {
    return this.layoutRect;
  }

  public final int getContentWidth()
  {
    return this.contentWidth;
  }

  public final int getContentHeight()
  {
    if (this.layout == null)
      return 0;
    try
    {
      // Height of the whole text. Any failure reports 0, which also collapses the vertical scroll
      // range.
      return this.layout.measureRange(0, size());
    }
    catch (Throwable e)
    {
      return 0;
    }
  }

  public final void invalidateView()
  {
    ViewHost host = this.listener;
    if (host != null)
      host.onUpdate();
  }

  public final void invalidate()
  {
    invalidateView();
  }

  public final void draw(Canvas canvas)
  {
    if (this.boxRenderer == null || this.context == null)
      return;
    // The saved count is restored at the end, so the preview scale set below does not outlast this
    // draw.
    int save = canvas.save();
    // the margins and the space beside tables are paper too
    canvas.drawColor(Color.WHITE);
    if (this.zooming && this.previewZoom != this.zoom)
    {
      float scale = this.previewZoom / this.zoom;
      canvas.scale(scale, scale);
    }
    this.context.setCanvas(canvas);
    int end = size();
    IntHolder rest = new IntHolder();
    int start;
    try
    {
      // start is the offset of the first line painted, and rest says how far above originY that
      // line begins. For a line at 980 with originY 1000, rest is 20, painting starts at y -20 and
      // covers viewHeight + 20.
      start = this.layout.getPositionAt(0, this.originY, rest);
    }
    catch (Throwable e)
    {
      start = 0;
      // If the position cannot be found, painting starts at the text's top, shifted up by the
      // whole scroll.
      rest.value = this.originY;
    }
    int top = -rest.value;
    int height = this.viewHeight + rest.value;
    // Painting waits for the painted text to be laid out, so it ends with the line (or table) at
    // the bottom edge: a relayout still running further down must not leave the view blank.
    try
    {
      // end becomes the end of the box at the bottom edge: its offset plus its length, capped at
      // size().
      com.lanrobex.office.word.view.box.BoxIterator bottom = (com.lanrobex.office.word.view.box.BoxIterator) this.layout
          .findPath(this.layout.getPositionAt(0, this.originY + this.viewHeight, null), null).get(0);
      end = Math.min(end, bottom.nextBox().getLength() + bottom.getOffset());
    }
    catch (Throwable e)
    {
      // the text ends above the bottom edge
    }
    this.boxRenderer.paintSelectedLine(this.margin, top, start, height, end);
    this.boxRenderer.paintUnselectedLine(this.margin, top, start, height, end);
    // The caret is drawn only with no selection, in its visible blink phase, and once its offset
    // is laid out.
    if (!hasSelection() && this.caretVisible && locate(this.focus, this.caret))
      this.boxRenderer.drawCornerMarks(this.margin, -this.originY, this.caret, this.cursorStyle);
    canvas.restoreToCount(save);
  }

  // ******************************************************* CARET GEOMETRY

  private int size()
  {
    return this.document == null ? 0 : this.document.getSize();
  }

  /** Fills cursor with the caret for offset; false while that part is not laid out. */
  private boolean locate(int offset, Cursor cursor)
  {
    cursor.reset();
    // reset keeps textPos, but the offset is set anyway, since the cursor may come from an earlier
    // hit.
    cursor.textPos = offset;
    if (this.boxRenderer == null)
      return false;
    this.boxRenderer.layoutFromPosition(offset, 0, size(), cursor);
    // A missing box means this part of the text is not laid out yet.
    return cursor.box != null;
  }

  /** Fills cursor with the position under the view point (x, y). */
  private boolean hit(int x, int y, Cursor cursor)
  {
    cursor.reset();
    cursor.textPos = -1;
    if (this.boxRenderer == null)
      return false;
    // View coordinates become layout coordinates here: with a margin of 100 and originY 500, a tap
    // at (130, 40) is looked up at (30, 540).
    this.boxRenderer.findCursorAt(x - this.margin, y + this.originY, 0, size(), cursor);
    if (cursor.box == null)
      return false;
    // Keeps the hit in [0, size() - 1]; on an empty text both bounds give 0.
    cursor.textPos = Math.max(0, Math.min(cursor.textPos, size() - 1));
    return true;
  }

  public final Cursor getLayoutRange(int x, int y)
  {
    Cursor cursor = new Cursor();
    hit(x, y, cursor);
    return cursor;
  }

  public final int[] getCursorRect()
  {
    locate(this.focus, this.caret);
    // Converts back to view coordinates by subtracting the vertical scroll, and by adding the
    // margin and subtracting originX for x.
    int top = caretTop(this.caret) - this.originY;
    return new int[] { this.caret.x + this.margin - this.originX, top, top + this.caret.height };
  }

  private static int caretTop(Cursor cursor)
  {
    // In a text box the caret top is the baseline less the ascent: y 200, baseline 30 and ascent
    // 22 give 208. Other boxes start at their own y.
    if (cursor.box instanceof com.lanrobex.office.word.view.box.TextBox)
      return cursor.y + ((com.lanrobex.office.word.view.box.TextBox) cursor.box).getBaseline() - cursor.ascent;
    return cursor.y;
  }

  public final int getCursorIndex()
  {
    // Left edge of the caret in view coordinates; getCursorOffset returns its bottom edge.
    return getCursorRect()[0];
  }

  public final int getCursorOffset()
  {
    return getCursorRect()[2];
  }

  /** Start point of the selection (the start handle), in document coordinates. */
  public final void setCaretPosition(CursorLocation point)
  {
    this.tracker.fillStart(point);
  }

  /** End point of the selection (below the end handle), in document coordinates. */
  public final void getSelectionPosition(CursorLocation point)
  {
    if (hasSelection())
      this.tracker.fillEnd(point);
    else
      getCaretPosition(point);
  }

  /** Bottom of the caret, where the insertion handle hangs. */
  public final void getCaretPosition(CursorLocation point)
  {
    locate(this.focus, this.caret);
    point.x = this.caret.x;
    // Without a box the caret's own y is used, as no height is known.
    point.y = this.caret.box == null ? this.caret.y : this.caret.y + this.caret.box.getHeight();
    point.box = this.caret.parentTable;
  }

  public final CaretInfo getCaretInfo()
  {
    this.caretInfo.position = this.focus;
    // layoutInfo receives the anchor, the end of the selection that does not move.
    this.caretInfo.layoutInfo = this.anchor;
    return this.caretInfo;
  }

  public final int getLeftMargin()
  {
    return this.margin;
  }

  /** Horizontal scroll of the table the point lies in. */
  public final int getHitOffset(CursorLocation point)
  {
    // Measures the table carried in point.box, which getCaretPosition fills from the cursor's
    // parentTable.
    return this.boxRenderer == null ? 0 : this.boxRenderer.measureBox(point.box);
  }

  public final int getCursorStyle()
  {
    return this.cursorStyle;
  }

  public final void setCursorStyleHint(int style)
  {
    this.cursorStyle = style;
    invalidateView();
  }

  // ******************************************************* SELECTION

  public final Selection getSelection()
  {
    return this.selection;
  }

  final CursorTracker getTracker()
  {
    return this.tracker;
  }

  public final int getSelectionStart()
  {
    return Math.min(this.anchor, this.focus);
  }

  public final int getSelectionEnd()
  {
    return Math.max(this.anchor, this.focus);
  }

  public final boolean hasSelection()
  {
    return this.anchor != this.focus;
  }

  /**
   * Shift is on in the cursor style (bits 2-3, set by the shift keys): taps and arrows then
   * extend the selection, as a drag does.
   */
  public final boolean isWordSelected()
  {
    // A style of 4 or 8 (or any value with those bits) counts as shift; 1, 2 and 3 do not.
    return (this.cursorStyle & 0xc) != 0;
  }

  /** True once the selection's ends have been laid out and can carry handles. */
  public final boolean isSelectionBox()
  {
    return this.tracker.getVisibleStartCursor() != null && this.tracker.getVisibleStartCursor().hasBox();
  }

  final boolean isReversed()
  {
    return this.focus < this.anchor;
  }

  /** Sets the anchor and the moving end, both clamped to the text. */
  private void select(int anchor, int focus)
  {
    // On an empty text max is 0, so both ends become 0.
    int max = Math.max(0, size() - 1);
    this.anchor = Math.max(0, Math.min(anchor, max));
    this.focus = Math.max(0, Math.min(focus, max));
    updateSelection();
    if (this.layout != null)
      this.layout.setCursor(this.focus);
  }

  /** Recomputes the tracker's cursors and the painted range from the two offsets. */
  private void updateSelection()
  {
    Cursor start = new Cursor();
    // The anchor is located even without a selection, since the tracker's start cursor always
    // follows it.
    locate(this.anchor, start);
    this.tracker.setCursor(start, false);
    if (hasSelection() && this.layout != null)
    {
      Cursor end = new Cursor();
      locate(this.focus, end);
      this.tracker.updateChange(end, this.layout, this.document, false);
      this.tracker.commit();
      // The painted range comes from the tracker's laid-out cursors; when its start is negative,
      // the raw offsets are used instead.
      this.selection.start = this.tracker.getRangeStart();
      this.selection.end = this.tracker.getRangeEnd();
      if (this.selection.start < 0)
      {
        this.selection.start = getSelectionStart();
        this.selection.end = getSelectionEnd();
      }
    }
    else
    {
      // 0, 0 paints nothing as selected.
      this.selection.start = 0;
      this.selection.end = 0;
    }
  }

  private void notifyHost()
  {
    ViewHost host = this.listener;
    if (host != null)
    {
      // With a selection the host gets onLayoutDone, without one onAttach; then it gets a redraw
      // and an update either way.
      if (hasSelection())
        host.onLayoutDone();
      else
        host.onAttach();
      host.onRedraw();
      host.onUpdate();
    }
  }

  public final void selectRange(int start, int end, boolean keepVisible)
  {
    select(start, end);
    if (keepVisible)
      ensureCursorVisible();
    notifyHost();
  }

  public final void selectAll()
  {
    // For a 10-character text this selects 0 to 9, the highest offset select allows.
    select(0, size() - 1);
    notifyHost();
  }

  public final void collapseSelection()
  {
    // Collapses onto the moving end, not onto the start.
    select(this.focus, this.focus);
    invalidateView();
  }

  /** Places the caret at the view point. */
  public final void selectAt(int x, int y)
  {
    // The hit is written into the shared caret cursor, which the next locate overwrites; a miss
    // leaves the selection as it was.
    if (hit(x, y, this.caret))
      select(this.caret.textPos, this.caret.textPos);
    invalidateView();
  }

  public final void resolveCoords(int x, int y)
  {
    selectAt(x, y);
  }

  public final void moveHandleTo(int x, int y)
  {
    selectAt(x, y);
    notifyHost();
  }

  /** Moves the selection's moving end to the view point; the anchor stays. */
  public final void updateAndReflow(int x, int y)
  {
    if (hit(x, y, this.caret))
      select(this.anchor, this.caret.textPos);
    invalidateView();
  }

  public final void refreshRange(int x, int y)
  {
    updateAndReflow(x, y);
  }

  public final void scrollAndUpdate(int x, int y)
  {
    updateAndReflow(x, y);
    ensureCursorVisible();
  }

  public final void updateSelectionBoxes(boolean refresh, boolean scroll)
  {
    if (refresh)
      updateSelection();
    if (scroll)
      ensureCursorVisible();
  }

  public final void endEdit()
  {
    this.tracker.commit();
  }

  public final void resetCaret()
  {
    this.caretVisible = true;
    restartBlink();
    ensureCursorVisible();
    notifyHost();
  }

  // ******************************************************* CARET MOVES
  // The key handler calls these under its own names: moveBackward/moveRight move the caret left and
  // right, moveToLineStart/moveToLineEnd up and down; moveLeft/moveDown extend the selection left
  // and right, moveForward/moveUp extend it up and down.

  private void moveTo(int offset, boolean extend)
  {
    // When extending, the anchor stays and only the moving end goes to offset.
    select(extend ? this.anchor : offset, offset);
    resetCaret();
  }

  private int horizontal(int delta)
  {
    int pos = this.focus;
    // offsetByCodePoints steps over a whole surrogate pair: with a pair at 3-4 and the focus at 5,
    // one step back gives 3.
    CharSequence text = this.document.getTextRange(0, size());
    if (delta < 0)
      return pos > 0 ? Character.offsetByCodePoints(text, pos, -1) : 0;
    // Moving forward stops at size() - 1, the last offset select allows.
    return pos < size() - 1 ? Character.offsetByCodePoints(text, pos, 1) : pos;
  }

  /** Offset one line above (delta -1) or below (delta 1) the moving end, at the same x. */
  private int vertical(int delta)
  {
    if (!locate(this.focus, this.caret))
      return this.focus;
    // The target is one pixel above the caret line, or the first pixel below its box.
    int y = delta < 0 ? this.caret.y - 1 : this.caret.y + this.caret.box.getHeight();
    // Beyond the top of the text the result is offset 0, and beyond the bottom it is the last
    // offset.
    if (y < 0)
      return 0;
    if (y >= getContentHeight())
      return size() - 1;
    Cursor target = new Cursor();
    // hit expects view coordinates, so the layout point is converted back: the margin is added and
    // originY subtracted.
    if (!hit(this.caret.x + this.margin, y - this.originY, target))
      return this.focus;
    return target.textPos;
  }

  public final void moveBackward()
  {
    // With a selection, a left move collapses onto its start instead of stepping; moveRight does
    // the same with the end.
    moveTo(hasSelection() ? getSelectionStart() : horizontal(-1), false);
  }

  public final void moveRight()
  {
    moveTo(hasSelection() ? getSelectionEnd() : horizontal(1), false);
  }

  public final void moveToLineStart()
  {
    moveTo(vertical(-1), false);
  }

  public final void moveToLineEnd()
  {
    moveTo(vertical(1), false);
  }

  public final void moveLeft()
  {
    moveTo(horizontal(-1), true);
  }

  public final void moveDown()
  {
    moveTo(horizontal(1), true);
  }

  public final void moveForward()
  {
    moveTo(vertical(-1), true);
  }

  public final void moveUp()
  {
    moveTo(vertical(1), true);
  }

  // ******************************************************* BLINK

  public final Timer getBlinkTimer()
  {
    if (this.timer == null)
      this.timer = new Timer("Thread-ViewTimer", true);
    return this.timer;
  }

  public final Timer getTimer()
  {
    return getBlinkTimer();
  }

  private void restartBlink()
  {
    // The old task is cancelled first, so that only one task toggles the caret.
    if (this.blinkTask != null)
      this.blinkTask.cancel();
    this.blinkTask = null;
    if (this.listener != null)
    {
      this.blinkTask = new CursorBlinkTask(this);
      // The first run is immediate, then every BLINK_PERIOD ms.
      getBlinkTimer().schedule(this.blinkTask, 0L, BLINK_PERIOD);
    }
  }

  /** Starts the caret blinking. */
  public final void moveToEnd()
  {
    restartBlink();
  }

  /** Shows the caret and starts the blink over. */
  public final void moveToStart()
  {
    this.caretVisible = true;
    restartBlink();
    invalidateView();
  }

  public final void stopBlink()
  {
    if (this.blinkTask != null)
      this.blinkTask.cancel();
    this.blinkTask = null;
    this.caretVisible = false;
    invalidateView();
  }

  /** Holds the caret still while a handle is dragged. */
  public final void pauseRender()
  {
    if (this.blinkTask != null)
      this.blinkTask.paused = true;
    this.caretVisible = true;
    if (this.listener != null)
      this.listener.onPause();
  }

  // ******************************************************* SCROLLING

  public static int getOriginZero()
  {
    return 0;
  }

  public final int getCaretOffsetX()
  {
    return this.originX;
  }

  public final int getScrollYOrigin()
  {
    return this.originY;
  }

  public final int getScrollOriginY()
  {
    // The scroll can go above the text by the top padding: with paddingTop 50 the minimum originY
    // is -50.
    return -this.paddingTop;
  }

  public final int getScrollYValue()
  {
    return getScrollOriginY();
  }

  public final int getMaxScroll()
  {
    // For 3000 px of text, 40 px of bottom padding and a 1000 px view the limit is 2040. For a
    // text shorter than the view, the minimum origin is the limit.
    return Math.max(getScrollOriginY(), getContentHeight() + this.paddingBottom - this.viewHeight);
  }

  /** Horizontal scroll range: how far the selected table reaches past the text width. */
  public final int getViewportHeight()
  {
    return this.boxRenderer == null ? 0 : this.boxRenderer.getCursorOffset();
  }

  public final void setPaddingOffsets(int top, int bottom)
  {
    this.paddingTop = top;
    this.paddingBottom = bottom;
  }

  final int clampToMaxX(int x)
  {
    // x is kept between 0 and how far the selected table reaches past the text width.
    return Math.max(0, Math.min(x, getViewportHeight()));
  }

  final int clampToMaxY(int y)
  {
    return Math.max(getScrollOriginY(), Math.min(y, getMaxScroll()));
  }

  final void setScrollOffset(int x, int y)
  {
    this.originX = x;
    // The renderer is given the new sideways scroll as well.
    if (this.boxRenderer != null)
      this.boxRenderer.setSelectionColor(x);
    this.originY = y;
    invalidateView();
  }

  public final void setScrollPosition(int x, int y)
  {
    this.scroller = null;
    setScrollOffset(clampToMaxX(x), clampToMaxY(y));
  }

  public final void scrollByDelta(int dx, int dy)
  {
    setScrollPosition(this.originX + dx, this.originY + dy);
  }

  /** Scrolls smoothly to (x, y); without a host it jumps. */
  public final void scrollTo(int x, int y)
  {
    if (this.listener == null)
    {
      setScrollPosition(x, y);
      return;
    }
    // The animation is given targets already clamped to both ranges.
    this.scroller = new ScrollAnimation(this, (byte) 0);
    this.scroller.startScroll(clampToMaxX(x), clampToMaxY(y));
  }

  public final void scrollToY(int delta)
  {
    scrollTo(this.originX, this.originY + delta);
  }

  /** Picks the table under the touch as the one that scrolls sideways. */
  public final void updatePreview(int x, int y)
  {
    if (this.boxRenderer == null)
      return;
    // The table is looked up in layout coordinates, and its current sideways scroll becomes
    // originX.
    this.boxRenderer.selectBoxAt(x - this.margin, y + this.originY, 0, size());
    this.originX = this.boxRenderer.getOriginX();
  }

  /** True when the whole text is laid out, so caret and handle positions are final. */
  public final boolean isAtPageEnd()
  {
    // Laid out means the layout worker has reached the text's end and no range is left to lay out.
    return this.layout != null && this.layout.currentOffset >= size() && this.layout.isRangeFree(0, size());
  }

  public final void ensureCursorVisible()
  {
    if (!locate(this.focus, this.caret))
      return;
    int top = this.caret.y;
    int bottom = top + this.caret.box.getHeight();
    // Scrolls as little as possible. A caret above the view puts its top at the view top. A caret
    // below puts its bottom at the view bottom: with a bottom of 2100 and a 1000 px view, originY
    // becomes 1100.
    if (top < this.originY)
      setScrollPosition(this.originX, top);
    else if (bottom > this.originY + this.viewHeight)
      setScrollPosition(this.originX, bottom - this.viewHeight);
  }

  // ******************************************************* ZOOM

  public final float getScale()
  {
    return this.zoom;
  }

  public final float getZoom()
  {
    return this.zoom;
  }

  public final float getZoomState()
  {
    return this.zoom;
  }

  public final void prepareZoom()
  {
    this.zooming = true;
  }

  @Override
  public final void beginZoom()
  {
    this.zooming = true;
    // The preview starts at the committed zoom, so draw scales by 1 until applyZoom arrives.
    this.previewZoom = this.zoom;
  }

  @Override
  public final void applyZoom(double scale)
  {
    this.previewZoom = (float) scale;
    invalidateView();
  }

  @Override
  public final void endZoom()
  {
    this.zooming = false;
  }

  public final void setZoom(float zoom)
  {
    this.zoom = zoom;
    this.previewZoom = zoom;
  }

  /** Lays the text out again for the committed zoom. */
  public final void finishZoom()
  {
    this.zooming = false;
    if (this.context != null)
      this.context.setZoom(this.zoom);
    // -1 never matches a computed width, so updateContentWidth always relayouts, even when the
    // pixel width is unchanged.
    this.contentWidth = -1;
    updateContentWidth();
    invalidateView();
  }

  public final void setZoomLevel(float zoom)
  {
    setZoom(zoom);
    finishZoom();
  }

  // ******************************************************* HIT TESTS

  public final HitResult hitTest(int x, int y)
  {
    HitResult result = new HitResult();
    hit(x, y, result.cursor);
    return result;
  }

  private int positionOf(HitResult hit)
  {
    // A null hit, or one whose search missed, falls back to the caret.
    return hit == null || hit.cursor.textPos < 0 ? this.focus : hit.cursor.textPos;
  }

  private RunPropertyResolver runAt(int position)
  {
    RunPropertyResolver run = new RunPropertyResolver();
    run.setSpan(this.model, this.document, position);
    return run;
  }

  /** A picture lies at the point. */
  public final boolean hitsObject(HitResult hit)
  {
    return this.document != null && runAt(positionOf(hit)).hasVerticalOffset();
  }

  /** 0 text, 1 footnote mark, 2 endnote mark. */
  public final int getHitKind(HitResult hit)
  {
    if (this.document == null)
      return 0;
    RunPropertyResolver run = runAt(positionOf(hit));
    // a footnote mark keeps its note under 125, an endnote mark under 124
    if (run.hasNoteMarkEnd())
      return 1;
    if (run.hasNoteMarkStart())
      return 2;
    return 0;
  }

  public final boolean hitsTable(HitResult hit)
  {
    return this.document != null && this.document.getTableDepth(positionOf(hit)) > 0;
  }

  public final boolean hitsTableCell(HitResult hit)
  {
    return hitsTable(hit) && this.tracker.getChangeKind() == 2;
  }

  /** 0 when the tap hit laid-out text. */
  public final int getCaretPosition(Cursor cursor)
  {
    // Returns 1 for a null cursor or one without a laid-out box.
    return cursor != null && cursor.hasBox() ? 0 : 1;
  }

  /** A comment covers the tapped text. */
  public final boolean hasChildren(Cursor cursor)
  {
    return this.document.getCommentCursor(cursor.textPos).hasNext();
  }

  /** A field (hyperlink) covers the tapped text. */
  public final boolean hasBoundaryBefore(Cursor cursor)
  {
    return this.document.getFieldCursor(cursor.textPos).hasNext();
  }

  /** A bookmark covers the tapped text. */
  public final boolean isAtParagraphStart(Cursor cursor)
  {
    for (Iterator it = this.document.getAllBookmarks().iterator(); it.hasNext();)
    {
      RangesTree.Range range = (RangesTree.Range) it.next();
      // Ranges are half-open: a tap at the end position lies outside the bookmark.
      if (range.getStartPosition() <= cursor.textPos && cursor.textPos < range.getEndPosition())
        return true;
    }
    return false;
  }

  public final boolean isSpanAtCursor()
  {
    return this.document != null && this.document.getFieldCursor(getSelectionStart()).hasNext();
  }

  /** The selection lies within one paragraph. */
  public final boolean isParagraphEmpty()
  {
    int start = getSelectionStart();
    // With the selection starting at 10 in a paragraph that countAt gives as 15 long, the end must
    // be below 25.
    return getSelectionEnd() < start + this.document.countAt(start, ElementPropertiesType.paragraphProperties);
  }

  public final boolean hasPropertyInRange(int start, int end)
  {
    return this.document.getTableDepth(start) > 0 || this.document.getTableDepth(end) > 0;
  }

  public final int getCodePointBefore()
  {
    int pos = getSelectionStart();
    if (pos <= 0)
      return -1;
    // codePointBefore returns a whole surrogate pair; callers use Character.charCount to know how
    // many chars to remove.
    return Character.codePointBefore(this.document.getTextRange(0, pos), pos);
  }

  // ******************************************************* PROPERTIES

  public final ElementProperties getEffectiveProperties(int[] ids)
  {
    return runAt(getSelectionStart()).copyProperties(ids);
  }

  public final ElementProperties getMergedProperties(int[] ids)
  {
    ParagraphPropertiesResolver paragraph = new ParagraphPropertiesResolver();
    paragraph.bind(this.model, this.document, getSelectionStart());
    return paragraph.collectProperties(ids);
  }

  public final ElementProperties getParagraphProperties(int position)
  {
    return this.document.getPropertyAt(position, ElementPropertiesType.paragraphProperties);
  }

  /**
   * Starts of the numbered paragraphs before the caret's paragraph, the nearest on top; the
   * paragraph dialog pops them to continue an earlier list.
   */
  public final Stack getListStarts()
  {
    int caret = getSelectionStart();
    // The list is rebuilt only when the caret has moved or an edit cleared the key; otherwise the
    // cached stack is returned.
    if (this.listStartsAt != caret)
    {
      this.listStartsAt = caret;
      this.listStarts.clear();
      ParagraphPropertiesResolver paragraph = new ParagraphPropertiesResolver();
      int length;
      // Walks the text paragraph by paragraph from offset 0, so countAt must return a positive
      // length or the loop never ends.
      for (int pos = 0; pos < caret; pos += length)
      {
        length = this.document.countAt(pos, ElementPropertiesType.paragraphProperties);
        paragraph.bind(this.model, this.document, pos);
        // Only paragraphs that end at or before the caret and have a numbering id of at least 0
        // are pushed; the last pushed is the nearest.
        if (pos + length <= caret && paragraph.getNumberingId() >= 0)
          this.listStarts.push(Integer.valueOf(pos));
      }
    }
    return this.listStarts;
  }

  /** The next getListStarts takes the list starts afresh. */
  public final void resetListStarts()
  {
    this.listStartsAt = -1;
  }

  // ******************************************************* EDITING

  private State state()
  {
    State state = new State();
    state._selStart = this.anchor;
    state._selEnd = this.focus;
    return state;
  }

  /** Opens an undoable edit; the selection before it is restored on undo. */
  private void begin()
  {
    // The transaction is opened first, so the pushed view state belongs to this edit.
    this.model.beginTransaction();
    this.document.pushUndoViewState(state());
  }

  /** Opens an edit that first deletes the selection; returns where the selection started. */
  private int beginReplace()
  {
    int start = getSelectionStart();
    begin();
    // An empty selection deletes nothing, since deleteRange skips a zero length.
    deleteRange(start, getSelectionEnd() - start);
    return start;
  }

  /** Closes the edit with the new selection, which redo restores. */
  private void end(int anchor, int focus)
  {
    // Edits can move paragraphs, so the cached list starts are dropped.
    this.listStartsAt = -1;
    select(anchor, focus);
    // The redo state is pushed before the transaction closes, so it belongs to the same edit.
    this.document.pushRedoViewState(state());
    this.model.endTransaction();
    this.caretVisible = true;
    ensureCursorVisible();
    notifyHost();
  }

  private void deleteRange(int start, int length)
  {
    if (length > 0)
      this.document.delete(start, length);
  }

  private int insertAt(int pos, CharSequence text)
  {
    this.document.insertText(pos, text);
    // pendingProperties is not cleared here, so it applies to every later insert until it is
    // replaced.
    if (this.pendingProperties != null)
      this.document.setSpanProperties(pos, text.length(), this.pendingProperties);
    return pos + text.length();
  }

  public final void typeText(CharSequence text)
  {
    if (text.length() == 0)
      return;
    int start = beginReplace();
    int pos = insertAt(start, text);
    end(pos, pos);
  }

  /** Inserts text whose line breaks start new paragraphs. */
  public final void appendText(CharSequence text)
  {
    int start = beginReplace();
    int pos = start;
    int from = 0;
    // The loop runs one past the end, so the piece after the last line break is inserted too.
    // "ab\ncd" inserts "ab", splits, then inserts "cd"; an empty text inserts an empty piece.
    for (int i = 0; i <= text.length(); i++)
    {
      if (i == text.length() || text.charAt(i) == '\n')
      {
        pos = insertAt(pos, text.subSequence(from, i));
        if (i < text.length())
          pos = splitParagraph(pos);
        from = i + 1;
      }
    }
    end(pos, pos);
  }

  /** Ends the paragraph at pos; the new mark keeps the paragraph's properties. */
  private int splitParagraph(int pos)
  {
    // The properties are read before the mark is inserted, so the new paragraph copies those of
    // the paragraph being split.
    ElementProperties properties = getParagraphProperties(pos);
    this.document.insertText(pos, "\n");
    this.document.addParagraph(pos, properties);
    return pos + 1;
  }

  public final void insertNewline()
  {
    int start = beginReplace();
    int pos = splitParagraph(start);
    end(pos, pos);
  }

  /** Replaces the code point before the caret (a dead key merged with it). */
  public final void replaceFound(String text)
  {
    int pos = getSelectionStart();
    int before = getCodePointBefore();
    if (before == -1)
      return;
    // The start moves back by the code point's char count: 2 for a surrogate pair, so a caret at 8
    // replaces 6-8.
    int start = pos - Character.charCount(before);
    begin();
    deleteRange(start, pos - start);
    int end = insertAt(start, text);
    end(end, end);
  }

  /** Deletes [start, start + length), as the input method asks. */
  public final void replaceRange(int start, int length)
  {
    start = Math.max(0, start);
    // The length is cut so the last offset is never deleted: with size() 10, start 7 and length 5,
    // two chars go.
    length = Math.min(length, size() - 1 - start);
    if (length <= 0)
      return;
    begin();
    deleteRange(start, length);
    end(start, start);
  }

  /** Deletes the selection, or the code point before the caret (the delete key). */
  public final void clearFormatting()
  {
    if (hasSelection())
    {
      deleteSelection();
      return;
    }
    int before = getCodePointBefore();
    // With no code point before the caret, nothing happens.
    if (before != -1)
      replaceRange(getSelectionStart() - Character.charCount(before), Character.charCount(before));
  }

  public final void deleteSelection()
  {
    if (!hasSelection())
      return;
    int start = beginReplace();
    end(start, start);
  }

  public final void applyPropertiesToSelection(SpanProperties properties)
  {
    if (!hasSelection())
    {
      // With nothing selected, the properties are kept for the next typed text and no undoable
      // edit is recorded.
      this.pendingProperties = properties;
      return;
    }
    int start = getSelectionStart();
    begin();
    this.document.setSpanProperties(start, getSelectionEnd() - start, properties);
    end(this.anchor, this.focus);
  }

  public final void applyProperties(ElementProperties properties)
  {
    applyParagraphProperties(properties);
  }

  public final void applyCharProperties(ParagraphProperties properties)
  {
    applyParagraphProperties(properties);
  }

  private void applyParagraphProperties(ElementProperties properties)
  {
    int start = getSelectionStart();
    begin();
    // A collapsed selection still counts as length 1, so the caret's paragraph gets the
    // properties.
    this.document.setParagraphProperties(start, Math.max(1, getSelectionEnd() - start), properties);
    end(this.anchor, this.focus);
  }

  public final void applyListProperties(ListProperties list)
  {
    int start = getSelectionStart();
    begin();
    // The paragraphs refer to a list instance (800: its definition), as the importers' lists do.
    ListProperties instance = new ListProperties();
    // addList is called twice: once for the definition, whose index the instance stores, and once
    // for the instance, whose index the paragraphs store.
    instance.setProperty(800, IntProperty.valueOf(this.model.addList(list)));
    ParagraphProperties properties = new ParagraphProperties();
    properties.setProperty(209, IntProperty.valueOf(this.model.addList(instance)));
    properties.setProperty(210, IntProperty.valueOf(0));
    this.document.setParagraphProperties(start, Math.max(1, getSelectionEnd() - start), properties);
    end(this.anchor, this.focus);
  }

  /** Shifts the list level of the selected numbered paragraphs; 0 removes their numbering. */
  public final void changeIndent(int delta)
  {
    int start = getSelectionStart();
    int length = Math.max(1, getSelectionEnd() - start);
    // An impossible shift returns before a transaction opens, so no undo step is recorded.
    if (delta != 0 && !this.document.canShiftListLevel(start, start + length, delta))
      return;
    begin();
    if (delta == 0)
      this.document.clearNumbering(start, length);
    else
      this.document.shiftListLevel(start, length, delta);
    end(this.anchor, this.focus);
  }

  /** Inserts label as a field (hyperlink) with the given code; a null label links the selection. */
  public final void insertRange(CharSequence label, String value)
  {
    int start = getSelectionStart();
    begin();
    int pos = getSelectionEnd();
    // With a null label the selected text itself becomes the link text.
    if (label != null)
    {
      deleteRange(start, pos - start);
      pos = insertAt(start, label);
    }
    this.document.insertHyperlink(start, pos - start, value);
    end(pos, pos);
  }

  /** Gives the link range the new code; a null label keeps its text. */
  public final void updateRange(RangesTree.Range range, CharSequence label, String value)
  {
    int start = range.getStartPosition();
    begin();
    int pos = range.getEndPosition();
    // The old field is removed before its text is replaced, then the link is inserted over the new
    // range.
    this.document.removeField(range);
    if (label != null)
    {
      deleteRange(start, pos - start);
      pos = insertAt(start, label);
    }
    this.document.insertHyperlink(start, pos - start, value);
    end(pos, pos);
  }

  /** Removes the link range and the hyperlink style that insertHyperlink gave its text. */
  public final void removeRange(RangesTree.Range range)
  {
    int start = range.getStartPosition();
    int length = range.getEndPosition() - start;
    begin();
    this.document.removeField(range);
    this.document.setSpanProperties(start, length, new SingleElementProperties(0, Property.NULL));
    end(this.anchor, this.focus);
  }

  public final void removeRanges(Collection ranges)
  {
    begin();
    for (Iterator it = ranges.iterator(); it.hasNext();)
      this.document.removeBookmark((RangesTree.Range) it.next());
    end(this.anchor, this.focus);
  }

  public final void resetRange(RangesTree.Range range)
  {
    selectRange(range.getStartPosition(), range.getEndPosition(), true);
  }

  public final void addBookmark(String name)
  {
    BookmarkProperties properties = new BookmarkProperties();
    properties.setProperty(400, new StringProperty(name));
    int start = getSelectionStart();
    begin();
    this.document.addBookmark(start, getSelectionEnd() - start, properties);
    end(this.anchor, this.focus);
  }

  public final Collection getRanges()
  {
    return this.document.getAllBookmarks();
  }

  /** Inserts the picture in file as one inline character. */
  public final void insertImage(File file, String mimeType) throws BadImageFormatException
  {
    IImageSource source = new ImageFile(file, mimeType);
    ImageSize imageSize;
    try
    {
      imageSize = this.context.getDocument().getImageSize(source);
    }
    catch (IOException e)
    {
      imageSize = null;
    }
    // An unreadable picture throws before any transaction opens, so the text is untouched.
    if (imageSize == null)
      throw new BadImageFormatException();
    int start = beginReplace();
    SpanProperties properties = new SpanProperties();
    properties.setProperty(121, IntProperty.valueOf(this.document.addImage(source)));
    // The size is converted from pixels to EMU using the drawing context.
    properties.setProperty(122, new SizeProperty(this.context.pxToEmu(imageSize.width), this.context.pxToEmu(imageSize.height)));
    this.document.insertText(start, "\ue005");
    // The picture takes one character, whose span properties carry the image index from addImage
    // and the size.
    this.document.setSpanProperties(start, 1, properties);
    end(start + 1, start + 1);
  }

  /** Pastes a whole model at the selection. */
  public final void insertSpecial(LoggedDocumentModel source)
  {
    int start = beginReplace();
    // pasteDocument returns the length it inserted, and the caret goes just past it.
    int pos = start + this.document.pasteDocument(source, start);
    end(pos, pos);
  }

  /** Copies [from, to) into the loader's clipboard model and its text to the clipboard. */
  public final void exportRange(WordDocumentLoader loader, int from, int to, boolean plain) throws IOException
  {
    // The former clipboard model goes first; close(1) stores the new one for loadDocument.
    loader.flushTempFile();
    LoggedDocumentModel target = loader.createDocument();
    this.document.copyRange(from, to, target, plain);
    target.close(1);
    // The clipboard text is built from the layout, so it covers the same range as the copied
    // model.
    loader.setClipboardText(SpannedTextBuilder.buildSpannedText(this.layout, from, to));
  }

  /** Replaces every match from start to the end; returns the count. */
  public final int replaceAll(String find, String replacement, int start)
  {
    return replaceBetween(find, replacement, start, size());
  }

  /** Replaces the matches before start, which replaceAll left; returns the count. */
  public final int replaceRemaining(String find, String replacement, int start)
  {
    return replaceBetween(find, replacement, 0, start);
  }

  private int replaceBetween(String find, String replacement, int from, int to)
  {
    if (find == null || find.length() == 0 || to <= from)
      return 0;
    // Matches are searched in a copy of the text taken before any change. shift moves each later
    // match by what the earlier replacements added: replacing "ab" with "xyz" moves the next match
    // one position further on.
    String text = this.document.getTextRange(from, to - from).toString();
    int count = 0;
    int shift = 0;
    begin();
    // The search resumes after each match, so matches never overlap: "aaa" contains one "aa".
    for (int i = text.indexOf(find); i >= 0; i = text.indexOf(find, i + find.length()))
    {
      int pos = from + i + shift;
      deleteRange(pos, find.length());
      insertAt(pos, replacement);
      shift += replacement.length() - find.length();
      count++;
    }
    end(this.anchor, this.focus);
    return count;
  }
}
