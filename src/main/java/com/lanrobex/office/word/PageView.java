/*
 * Lays out a DocumentModel into pages and draws them stacked vertically in a scrollable, zoomable
 * view. setRenderTarget must come before setDocument, which builds the layout engine and renderer,
 * and layoutDocument then runs the layout. Each section's character range is turned into boxes by
 * layoutBoxes and grouped into ColumnBox pages by paginate; the widest page sets maxWidth and the
 * fit-to-width scale. onDraw scales the canvas and draws each page centred below the previous one.
 * Dragging, flinging through the Scroller, pinch zoom and double-tap zoom all move the view
 * through scrollTo, which clamps the offset to the scaled content.
 */
package com.lanrobex.office.word;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.lanrobex.list.IntArrayList;
import com.lanrobex.office.util.IntHolder;
import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.impl.PropertiesHolder;
import com.lanrobex.office.word.docmodel.impl.TextDocument;
import com.lanrobex.office.word.docmodel.properties.SectionProperties;
import com.lanrobex.office.word.docmodel.tree.IElementsTree;
import com.lanrobex.office.word.gesture.PinchZoomDetector;
import com.lanrobex.office.word.view.ViewImpl;
import com.lanrobex.office.word.view.box.Box;
import com.lanrobex.office.word.view.box.BoxIterator;
import com.lanrobex.office.word.view.box.ColumnBox;
import com.lanrobex.office.word.view.box.TextBox;
import com.lanrobex.office.word.view.format.LayoutBoxTree;
import com.lanrobex.office.word.view.format.TableLayout;
import com.lanrobex.office.word.view.geometry.Point2;
import com.lanrobex.office.word.view.geometry.Quad;
import com.lanrobex.office.word.view.geometry.Rect2;
import com.lanrobex.office.word.view.geometry.Span;
import com.lanrobex.office.word.view.render.DrawingContext;
import com.lanrobex.office.word.view.render.ParagraphRenderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PageView extends View implements GestureDetector.OnDoubleTapListener {
	/**
	 * Layout boxes of all sections in document order; paginate walks them by index.
	 */
	final List boxes = new ArrayList();
	/**
	 * One ColumnBox per page in display order; layoutSections rebuilds it while holding this
	 * list's lock.
	 */
	final List pages = new ArrayList();
	DocumentModel document;
	PointF documentTapPoint;
	GestureDetector gestureDetector;
	Paint paint;
	PointF tapPoint;
	VelocityTracker velocityTracker;
	/**
	 * Factor applied when a double tap happens at the fit scale.
	 */
	private static float doubleTapZoom;
	Rect2 pageLayout;
	private LayoutBoxTree layoutEngine;
	private Bitmap pageBitmap;
	DrawingContext renderTarget;
	/**
	 * False between setDocument and layoutDocument, and onDraw skips the pages while it is false.
	 */
	private boolean layoutReady;
	private TextDocument textDocument;
	/**
	 * Pointer that drives the drag, or -1 when there is no drag.
	 */
	int activePointerId;
	PinchZoomDetector scaleDetector;
	Scroller scroller;
	/**
	 * Current zoom, applied to the canvas and to both scroll limits.
	 */
	float scale;
	/**
	 * Scale at which the widest page fills the width; double tap toggles between it and a
	 * zoomed-in scale.
	 */
	private float fitScale;
	float lastX;
	float lastY;
	private int contentHeight;
	boolean dragging;
	ParagraphRenderer renderer;
	/**
	 * Width of the widest page in unscaled pixels; pages narrower than it are centred within it.
	 */
	int maxWidth;
	private int mMinimumVelocity;
	private int mMaximumVelocity;
	android.view.GestureDetector.SimpleOnGestureListener gestureListener;

	static {
		PageView.doubleTapZoom = 2.5f;
	}

	public PageView(final Context context) {
		super(context);
		this.paint = new Paint();
		this.layoutReady = true;
		this.dragging = false;
		this.activePointerId = -1;
		// Focus lets the view receive the arrow-key scrolling in onKeyDown.
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setBackgroundColor(-3355444);
		this.paint.setColor(-16777216);
		this.scroller = new Scroller(context);
		final ViewConfiguration value = ViewConfiguration.get(context);
		this.mMinimumVelocity = value.getScaledMinimumFlingVelocity();
		this.mMaximumVelocity = value.getScaledMaximumFlingVelocity();
		this.initScaleDetector();
		this.gestureListener = new android.view.GestureDetector.SimpleOnGestureListener();
		this.gestureDetector = new GestureDetector(context, this.gestureListener);
		// The detector is used only for its double-tap callbacks, which go to this view.
		this.gestureDetector.setOnDoubleTapListener(this);
	}

	public PageView(final Context context, final AttributeSet set) {
		super(context, set);
		this.paint = new Paint();
		this.layoutReady = true;
		this.dragging = false;
		this.activePointerId = -1;
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setBackgroundColor(-3355444);
		this.paint.setColor(-16777216);
		this.scroller = new Scroller(context);
		final ViewConfiguration value = ViewConfiguration.get(context);
		this.mMinimumVelocity = value.getScaledMinimumFlingVelocity();
		this.mMaximumVelocity = value.getScaledMaximumFlingVelocity();
		this.initScaleDetector();
		this.gestureListener = new android.view.GestureDetector.SimpleOnGestureListener();
		this.gestureDetector = new GestureDetector(context, this.gestureListener);
		this.gestureDetector.setOnDoubleTapListener(this);
	}

	private void layoutSections() {
		// Both lists are cleared and rebuilt under one lock.
		synchronized (this.pages) {
			this.pages.clear();
			this.boxes.clear();
			final IElementsTree sectionsTree = this.textDocument._sectionsTree;
			if (sectionsTree == null) {
				throw new NullPointerException("has no section?! impossible");
			}
			// Each index returned by nextIndex is the last position of a section; the search
			// starts at one past the previous hit.
			final IntArrayList list = new IntArrayList();
			int index = -1;
			while (true) {
				++index;
				index = sectionsTree.nextIndex(index);
				if (index == -1) {
					break;
				}
				list.add(index);
			}
			int i = 0;
			int sectionStart = 0;
			int boxIndex = 0;
			while (i < list.size()) {
				// The properties come from the section tree at the section's first position;
				// getRootRange is the same TextDocument as textDocument.
				final PropertiesHolder properties = (PropertiesHolder) ((TextDocument) this.document.getRootRange())._sectionsTree.get(sectionStart);
				if (i == 0) {
					// Section i spans from one past the previous section's end (or 0) up to its
					// own end; for ends [10, 25] this gives 0..10 and 11..25.
					this.layoutBoxes(properties, 0, list.get(i));
					boxIndex = this.paginate(properties, 0, list.get(i), 0);
				} else {
					this.layoutBoxes(properties, 1 + list.get(i - 1), list.get(i));
					// Pagination of the next section resumes after the box index the previous call
					// returned.
					boxIndex = this.paginate(properties, 1 + list.get(i - 1), list.get(i), boxIndex + 1);
				}
				sectionStart = 1 + list.get(i);
				++i;
			}
		}
	}

	private int paginate(final PropertiesHolder properties, int start, final int end, int boxIndex) {
		// Fills pages with boxes starting at boxIndex while the character position start stays
		// within end, and returns the box index where it stopped.
		final Point2 size = this.getPageSize(properties);
		final Quad margins = this.getMargins(properties);
		ColumnBox splits = null;
		for (; boxIndex < this.boxes.size() && start <= end; boxIndex++) {
			if (splits == null) {
				splits = new ColumnBox(start, size, margins);
			}
			final Box box = (Box) this.boxes.get(boxIndex);
			// A true result closes the current page; a split without overflow means the box's text
			// was consumed, so start moves past it.
			if (splits.tryAddBox(box, this.boxes, boxIndex)) {
				if (splits.hasSplit() && !splits.hasOverflow()) {
					start = ((Box) this.boxes.get(boxIndex)).getLength() + start;
				}
				// text boxes and overflowing boxes are placed again on the next page
				boxIndex = !(box instanceof TextBox) && !splits.hasOverflow() ? boxIndex : boxIndex - 1;
				this.pages.add(splits);
				splits = new ColumnBox(start, size, margins);
			} else {
				start = box.getLength() + start;
				// The section ends once the page covers position end: with end 99, a usedLength of
				// 100 gives 99 >= 99 and closes the page.
				if (splits.usedLength - 1 >= end) {
					this.pages.add(splits);
					return boxIndex;
				}
			}
		}
		// Boxes ran out before the section ended, so the partly filled page is kept.
		if (splits != null) {
			this.pages.add(splits);
		}
		return boxIndex;
	}

	private void layoutBoxes(final PropertiesHolder properties, int start, final int end) {
		final Point2 size = this.getPageSize(properties);
		final Quad margins = this.getMargins(properties);
		// The table layout works with the content width, which is the page width minus both
		// margins: 600 - 50 - 50 = 500.
		final TableLayout tableLayout = new TableLayout();
		tableLayout.setOwner(this.layoutEngine);
		tableLayout.setZoom(size.x - margins.x - margins.width);
		tableLayout.setConverter(this.renderTarget);
		this.layoutEngine.setListener(tableLayout);
		// The range is inclusive, so start 11 and end 25 give length 15; processPending then runs
		// the queued layout.
		this.layoutEngine.onRangeUpdate(start, end - start + 1);
		this.layoutEngine.processPending();
		int length;
		// Marks are removed for each segment the table layout finds, stepping by the segment's
		// length through the range.
		for (int i = start; i <= end; i += length) {
			final Span segment = tableLayout.findSegment(i, i, 1 + end);
			length = segment.getLength();
			final LayoutBoxTree engine = this.layoutEngine;
			final int segmentStart = segment.getStart();

			engine.markStore.removeRange(segmentStart, length);
		}
		Box box;
		// Takes the first box on the path at each position and steps by the box's length; it stops
		// early when no path is found.
		for (; start <= end; start += box.getLength()) {
			final List path = this.layoutEngine.findPath(start, new IntHolder());
			if (path.isEmpty()) {
				break;
			}
			box = (Box) ((BoxIterator) path.get(0)).next();
			this.boxes.add(box);
		}
	}

	private Quad getMargins(final PropertiesHolder properties) {
		// Section values are converted from points to pixels and truncated. A value the section
		// lacks comes from the model's section defaults.
		final int left = (int) this.renderTarget.ptToPx(properties.getInt(306, SectionProperties.DEFAULT.getInt(306, -1)));
		final int top = (int) this.renderTarget.ptToPx(properties.getInt(304, SectionProperties.DEFAULT.getInt(304, -1)));
		final int right = (int) this.renderTarget.ptToPx(properties.getInt(307, SectionProperties.DEFAULT.getInt(307, -1)));
		final int bottom = (int) this.renderTarget.ptToPx(properties.getInt(305, SectionProperties.DEFAULT.getInt(305, -1)));
		final Quad quad = new Quad(left, top, right, bottom);
		return quad;
	}

	private Point2 getPageSize(final PropertiesHolder properties) {
		// The same conversion and fallback as getMargins; the width and height are the page size
		// in pixels.
		final int width = (int) this.renderTarget.ptToPx(properties.getInt(303, SectionProperties.DEFAULT.getInt(303, -1)));
		final int height = (int) this.renderTarget.ptToPx(properties.getInt(302, SectionProperties.DEFAULT.getInt(302, -1)));
		final Point2 point2 = new Point2(width, height);
		return point2;
	}

	private int computeMaxWidth() {
		// 0 when there are no pages.
		int width = 0;
		final Iterator iterator = this.pages.iterator();
		while (iterator.hasNext()) {
			width = Math.max(width, ((ColumnBox) iterator.next()).size.x);
		}
		return width;
	}

	private void initScaleDetector() {
		this.scaleDetector = new PinchZoomDetector(this.getContext(), new PageZoomListener(this));
	}

	private void startFling(int velocityX, int velocityY) {
		// The fling bounds are the current scroll limits, so a fling stops at the edges of the
		// scaled content.
		this.scroller.fling(this.getScrollX(), this.getScrollY(), velocityX,
				velocityY, 0, this.maxScrollX(), 0, this.computeMaxScrollY());
		// Invalidating starts the computeScroll cycle that moves the view along the fling.
		this.invalidate();
	}

	@Override
	public void computeScroll() {
		// Each frame, the view moves to the scroller's position; postInvalidate keeps the cycle
		// going until the scroller reports that it has finished.
		if (this.scroller.computeScrollOffset()) {
			final int scrollX = this.getScrollX();
			final int scrollY = this.getScrollY();
			final int currX = this.scroller.getCurrX();
			final int currY = this.scroller.getCurrY();
			if (currX != scrollX || currY != scrollY) {
				this.scrollTo(currX, currY);
				this.onScrollChanged(currX, currY, scrollX, scrollY);
			}
			this.awakenScrollBars();
			this.postInvalidate();
		}
	}

	final int computeMaxScrollY() {
		// contentHeight is rebuilt from the page heights on every call, so scroll limits follow
		// the latest layout and scale.
		this.contentHeight = 0;
		final Iterator iterator = this.pages.iterator();
		while (iterator.hasNext()) {
			this.contentHeight += ((ColumnBox) iterator.next()).size.y;
		}
		// For 3 pages 1000 px tall at scale 0.5 in an 800 px view: 1500 - 800 = 700; content
		// shorter than the view gives 0.
		final int overflow = (int) (this.contentHeight * this.scale - this.getHeight());
		int maxScroll;
		if (overflow <= 0) {
			maxScroll = 0;
		} else {
			maxScroll = overflow;
		}
		return maxScroll;
	}

	@Override
	protected int computeHorizontalScrollExtent() {
		return 1;
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		return 1;
	}

	@Override
	protected int computeHorizontalScrollRange() {
		return 1;
	}

	@Override
	protected int computeVerticalScrollExtent() {
		return this.pages.size();
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return this.pages.size();
	}

	@Override
	protected int computeVerticalScrollRange() {
		return this.pages.size();
	}

	@Override
	public boolean onDoubleTap(final MotionEvent motionEvent) {
		this.tapPoint = new PointF(motionEvent.getX(), motionEvent.getY());
		// The tap is converted to unscaled document coordinates using the scale before it changes.
		this.documentTapPoint = new PointF((this.getScrollX() + this.tapPoint.x)
				/ this.scale, (this.getScrollY() + this.tapPoint.y) / this.scale);
		float scale;
		// At the fit scale the view zooms in by doubleTapZoom; at any other scale it returns to
		// fit.
		if (this.scale == this.fitScale) {
			scale = this.scale * PageView.doubleTapZoom;
		} else {
			scale = this.fitScale;
		}
		// The new scale is capped at 3 and kept at or above the scale at which the widest page
		// fills the width.
		if (scale > 3.0f) {
			scale = 3.0f;
		} else if (scale < (float) this.getWidth() / this.maxWidth) {
			scale = (float) this.getWidth() / this.maxWidth;
		}
		this.scale = scale;
		final float scaledX = this.documentTapPoint.x * this.scale;
		final float scaledY = this.documentTapPoint.y * this.scale;
		// Scrolls so the same document point stays under the finger: with scale 0.5 to 1.25 and a
		// tap at (100, 200) from scroll 0, the point (200, 400) becomes (250, 500), giving scroll
		// (150, 300).
		this.scrollTo((int) (scaledX - this.tapPoint.x), (int) (scaledY - this.tapPoint.y));
		this.invalidate();
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(final MotionEvent motionEvent) {
		return false;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
		switch (keyCode) {
		// D-pad up, down, left and right scroll by 20 px; super is still called, so the key is not
		// consumed here.
		case 19: {
			this.scrollBy(0, -20);
			break;
		}
		case 20: {
			this.scrollBy(0, 20);
			break;
		}
		case 21: {
			this.scrollBy(-20, 0);
			break;
		}
		case 22: {
			this.scrollBy(20, 0);
			break;
		}
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		final int width = this.getWidth();
		final int height = this.getHeight();
		if (width > 0 && height > 0) {
			// The bitmap is kept at the view's size; the old one is recycled before it is
			// replaced.
			if (this.pageBitmap == null) {
				this.pageBitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.RGB_565);
			} else if (this.pageBitmap.getWidth() != width
					|| this.pageBitmap.getHeight() != height) {
				this.pageBitmap.recycle();
				this.pageBitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.RGB_565);
			}
			canvas.drawColor(-3355444);
			// The pages are laid out in unscaled pixels, so a single canvas scale applies the zoom
			// to all drawing.
			canvas.scale(this.scale, this.scale);
			this.renderTarget.setCanvas(canvas);
			if (this.layoutReady) {
				final Iterator<ColumnBox> iterator = this.pages.iterator();
				while (iterator.hasNext()) {
					final ColumnBox columnBox = iterator.next();
					final int save = canvas.save();
					// Centres each page within maxWidth: an 800 px maximum and a 600 px page give
					// a 100 px shift.
					canvas.translate((this.maxWidth - columnBox.size.x) / 2, 0.0f);
					columnBox.draw(canvas, this.renderer);
					// Only the centring shift is undone; the vertical translate adds up, so each
					// page is drawn below the previous one.
					canvas.restoreToCount(save);
					canvas.translate(0.0f, (float) columnBox.size.y);
				}
			}
		}
	}

	@Override
	protected void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
		// Any resize resets the zoom to fit the width, for example 1080 / 800 = 1.35.
		final float fit = (float) width / this.maxWidth;
		this.fitScale = fit;
		this.scale = fit;
		this.invalidate();
	}

	@Override
	public boolean onSingleTapConfirmed(final MotionEvent motionEvent) {
		return false;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent motionEvent) {
		// Every event goes to the velocity tracker and both detectors before the drag handling;
		// all events are reported as consumed.
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		this.velocityTracker.addMovement(motionEvent);
		final int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
		this.scaleDetector.handleTouch(motionEvent);
		this.gestureDetector.onTouchEvent(motionEvent);
		switch (action) {
		// ACTION_MOVE: the view scrolls by the active pointer's movement since the last event;
		// moving the finger up scrolls down.
		case 2: {
			if (!this.dragging) {
				break;
			}
			final int pointerIndex = MotionEventCompat.findPointerIndex(motionEvent,
					this.activePointerId);
			final float moveX = MotionEventCompat.getX(motionEvent, pointerIndex);
			final float moveY = MotionEventCompat.getY(motionEvent, pointerIndex);
			final int deltaX = (int) (this.lastX - moveX);
			final int deltaY = (int) (this.lastY - moveY);
			this.lastX = moveX;
			this.lastY = moveY;
			this.scrollBy(deltaX, deltaY);
			break;
		}
		// ACTION_DOWN stops any running fling and makes pointer 0 the active pointer.
		case 0: {
			this.dragging = true;
			if (!this.scroller.isFinished()) {
				this.scroller.abortAnimation();
			}
			final float x = motionEvent.getX();
			final float y = motionEvent.getY();
			this.lastX = x;
			this.lastY = y;
			this.activePointerId = MotionEventCompat.getPointerId(motionEvent, 0);
			break;
		}
		// ACTION_UP: velocity in pixels per second, capped at the maximum; each axis flings only
		// when its speed reaches the minimum, with the sign reversed so the content follows the
		// finger.
		case 1: {
			if (!this.dragging) {
				break;
			}
			final VelocityTracker velocityTracker = this.velocityTracker;
			velocityTracker.computeCurrentVelocity(1000,
					this.mMaximumVelocity);
			final int velocityX = (int) VelocityTrackerCompat.getXVelocity(velocityTracker,
					this.activePointerId);
			final int velocityY = (int) VelocityTrackerCompat.getYVelocity(velocityTracker,
					this.activePointerId);
			if (Math.abs(velocityX) >= this.mMinimumVelocity
					&& Math.abs(velocityY) >= this.mMinimumVelocity) {
				this.startFling(-velocityX, -velocityY);
			} else if (Math.abs(velocityX) < this.mMinimumVelocity
					&& Math.abs(velocityY) >= this.mMinimumVelocity) {
				this.startFling(0, -velocityY);
			} else if (Math.abs(velocityX) >= this.mMinimumVelocity
					&& Math.abs(velocityY) < this.mMinimumVelocity) {
				this.startFling(-velocityX, 0);
			}
			this.activePointerId = -1;
			this.dragging = false;
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
				break;
			}
			break;
		}
		case 6: {
			// ACTION_POINTER_UP carries the lifted pointer's index in bits 8 to 15.
			final int pointerIndex = (motionEvent.getAction() & 0xFF00) >> 8;
			if (motionEvent.getPointerId(pointerIndex) != this.activePointerId) {
				break;
			}
			int newPointerIndex;
			// When the active pointer lifts, the drag moves to the other pointer and lastX/lastY
			// are reset so the view does not jump; the tracker is cleared.
			if (pointerIndex == 0) {
				newPointerIndex = 1;
			} else {
				newPointerIndex = 0;
			}
			this.lastX = motionEvent.getX(newPointerIndex);
			this.lastY = motionEvent.getY(newPointerIndex);
			this.activePointerId = motionEvent.getPointerId(newPointerIndex);
			if (this.velocityTracker != null) {
				this.velocityTracker.clear();
				break;
			}
			break;
		}
		// ACTION_CANCEL ends the drag without a fling.
		case 3: {
			if (!this.dragging) {
				break;
			}
			this.activePointerId = -1;
			this.dragging = false;
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
				break;
			}
			break;
		}
		}
		return true;
	}

	private int maxScrollX() {
		// The scaled widest page minus the view width, or 0 when the page fits.
		final int overflow = (int) (this.maxWidth * this.scale - this.getWidth());
		int maxScroll;
		if (overflow <= 0) {
			maxScroll = 0;
		} else {
			maxScroll = overflow;
		}
		return maxScroll;
	}

	@Override
	public void scrollTo(final int x, final int y) {
		// Drags, keys, flings and double taps all scroll through here, so the offset always stays
		// within [0, max] on both axes.
		super.scrollTo(Math.min(this.maxScrollX(), Math.max(0, x)),
				Math.min(this.computeMaxScrollY(), Math.max(0, y)));
	}

	public final void setDocument(final DocumentModel document) {
		// setRenderTarget must come first, because the renderer is bound to the render target
		// here.
		if (this.renderTarget == null) {
			throw new NullPointerException(
					"Graphics context and bounds must be set.");
		}
		// Drawing of the pages stays off until layoutDocument runs on the new model.
		this.layoutReady = false;
		this.document = document;
		this.textDocument = (TextDocument) this.document.getRootRange();
		this.layoutEngine = new LayoutBoxTree(this.document,
				this.textDocument, new TableLayout(), null, false);
		this.renderer = new ParagraphRenderer(new ViewImpl(null, null), this.renderTarget, this.layoutEngine,
				this.textDocument, this.document);
	}

	public final void setRenderTarget(final DrawingContext renderTarget) {
		if (renderTarget == null) {
			throw new NullPointerException();
		}
		this.renderTarget = renderTarget;
		// The render target's zoom is fixed at 0.6 before any layout uses it, and any earlier page
		// layout is dropped.
		this.renderTarget.setZoom(0.6f);
		this.pageLayout = null;
	}

	public final void layoutDocument() {
		// Needs setDocument first, and an Activity context for the display metrics.
		this.layoutSections();
		this.maxWidth = this.computeMaxWidth();
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) this.getContext()).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		// Uses the display width, not the view width, so a 1080 px display and a 900 px page give
		// 1.2; onSizeChanged later replaces this with the view's own fit.
		this.scale = displayMetrics.widthPixels / (float) this.maxWidth;
		this.fitScale = this.scale;
		this.layoutReady = true;
	}
}
