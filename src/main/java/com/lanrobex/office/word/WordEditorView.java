/*
 * An Android View that hosts the document editor: it forwards sizing, scrolling, drawing and
 * editing calls to a ViewImpl, which owns the document and its layout, and adds touch, key and
 * input-method handling plus selection and insertion handles on top. Touch and key events go first
 * to an optional TouchController, and whatever it does not consume drives drag-scrolling and
 * flings through a Scroller whose positions are handed back to ViewImpl. Handle positions are kept
 * as CursorLocation fields in document coordinates and are turned into screen coordinates only at
 * draw time. The handle visibility flags are set by host callbacks and the countdown, and are read
 * by onDraw, onRedraw and onScrollEnd. The view also serves as the handwriting host, cropping and
 * scaling a written-stroke bitmap.
 */
package com.lanrobex.office.word;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Scroller;
import android.widget.Toast;

import com.lanrobex.handwrite.writer.WritingHost;
import com.lanrobex.handwrite.writer.WritingView;
import com.lanrobex.office.exceptions.word.BadImageFormatException;
import com.lanrobex.office.word.docmodel.impl.LoggedDocumentModel;
import com.lanrobex.office.word.docmodel.impl.RangesTree;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.ListProperties;
import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;
import com.lanrobex.office.word.docmodel.properties.ListPresets;
import com.lanrobex.office.word.util.FieldCodeParser;
import com.lanrobex.office.word.view.ViewImpl;

import java.io.File;
import java.io.IOException;
import java.util.Stack;

public class WordEditorView extends View implements WritingView, WritingHost, com.lanrobex.office.word.view.ViewHost {
	
	/**
	 * True while the start and end selection handles are shown; only showSelectionHandles sets it,
	 * after checking for a non-null, selectable controller, and onLayoutDone and hideHandles clear
	 * it.
	 */
	boolean selectionHandlesVisible;
	/**
	 * True while the single insertion handle under the caret is shown; onAttach sets it, and
	 * zooming, onPause, onResume, typing and the countdown clear it.
	 */
	boolean insertionHandleVisible;
	/**
	 * Obtained on the first event of a gesture and recycled on ACTION_UP, so it lives for one
	 * gesture only.
	 */
	private VelocityTracker velocityTracker;
	private float lastTouchX;
	private float lastTouchY;
	/**
	 * Optional; while it is null the view is not a text editor for the input method, and touches
	 * only scroll.
	 */
	private TouchController inputController;
	/**
	 * Extra top margin, in pixels, kept clear above the selection when onRedraw scrolls and added
	 * to the top padding in showSelectionHandles.
	 */
	private int handleOffset;
	/**
	 * Fallback for writingScale, used by setStrokeHeight and whenever writingScale reads 0.
	 */
	private float defaultWritingScale;
	private boolean autoCapEnabled;
	/**
	 * A thread that is still alive is reset rather than replaced (see onAttach).
	 */
	private CountdownThread blinkThread;
	private float writingScale;
	/**
	 * Height in pixels of the strip cropped from a writing result, and the divisor of its scale.
	 */
	private int strokeHeight;
	InputMethodManager inputMethodManager;
	public ViewImpl viewImpl;
	private Drawable startHandle;
	private Drawable endHandle;
	private Drawable insertionHandle;
	/**
	 * Start-handle top-left in document coordinates, already shifted by showSelectionHandles.
	 */
	com.lanrobex.office.word.view.CursorLocation cursorPoint;
	/**
	 * End-handle top-left in document coordinates.
	 */
	com.lanrobex.office.word.view.CursorLocation selectionEndPoint;
	/**
	 * Caret position that the insertion handle is centred on.
	 */
	com.lanrobex.office.word.view.CursorLocation handlePoint;
	/**
	 * Scratch location reused by onRedraw.
	 */
	com.lanrobex.office.word.view.CursorLocation tempPoint;
	private Scroller scroller;

	/**
	 * The context must be non-null because getSystemService is called on it; DrawingContext
	 * receives the context only when it is an Activity, and null otherwise.
	 */
	public WordEditorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		defaultWritingScale = 24F;
		autoCapEnabled = true;
		Activity activity = context != null && (context instanceof Activity) ? (Activity) context : null;
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		viewImpl = new ViewImpl(this, new com.lanrobex.office.word.view.render.DrawingContext(activity, WordEditor.sharedImage));
		setDrawingCacheEnabled(false);
		setFocusable(true);
		// In touch mode too, so requestFocus in edit mode takes the keys and the input method.
		setFocusableInTouchMode(true);
		// -1 is opaque white in ARGB.
		setBackgroundColor(-1);
		// Before layout the size is 0 by 0; onSizeChanged passes the real size later.
		viewImpl.setViewSize(getWidth(), getHeight());
		viewImpl.invalidateView();
		startHandle = context.getResources().getDrawable(DrawableIds.selectStartHandle);
		endHandle = context.getResources().getDrawable(DrawableIds.selectEndHandle);
		insertionHandle = context.getResources().getDrawable(DrawableIds.insertHandle);
		cursorPoint = new com.lanrobex.office.word.view.CursorLocation();
		selectionEndPoint = new com.lanrobex.office.word.view.CursorLocation();
		handlePoint = new com.lanrobex.office.word.view.CursorLocation();
		tempPoint = new com.lanrobex.office.word.view.CursorLocation();
		scroller = new Scroller(context);
		setVerticalScrollBarEnabled(true);
		setHorizontalScrollBarEnabled(true);
	}

	protected int computeHorizontalScrollOffset() {
		return viewImpl.getCaretOffsetX();
	}

	/**
	 * Adding getWidth() makes range minus the default extent (the width) equal the fling span from
	 * getOriginZero to getViewportHeight, so the thumb reaches the end at maximum scroll.
	 */
	protected int computeHorizontalScrollRange() {
		int i = viewImpl.getViewportHeight() - ViewImpl.getOriginZero() + getWidth();
		return i;
	}

	/**
	 * The framework calls this while drawing; during a fling each step goes through the overridden
	 * scrollTo, which moves ViewImpl rather than the View's own scroll values.
	 */
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
		}
	}

	protected int computeVerticalScrollOffset() {
		return viewImpl.getScrollYOrigin();
	}

	/**
	 * As with the horizontal range, range minus the height equals the fling span from
	 * getScrollOriginY to getMaxScroll.
	 */
	protected int computeVerticalScrollRange() {
		int i = viewImpl.getMaxScroll() - viewImpl.getScrollOriginY() + getHeight();
		return i;
	}

	public final void loadDocumentPart(com.lanrobex.office.word.loader.WordDocumentLoader wordDocumentLoader, int from, int to,
    		boolean flag) throws IOException
    {
        // IOException thrown by the loader propagates to the caller.
        viewImpl.exportRange(wordDocumentLoader, from, to, flag);
    }

	public void createContextMenu(ContextMenu contextmenu) {
		if(inputController != null)
			inputController.createContextMenu(contextmenu);
		// The controller's items are added before the superclass builds the rest of the menu.
		super.createContextMenu(contextmenu);
	}

	@Override
	public final void restartInput() {
		inputMethodManager.restartInput(this);
		// The cursor rectangle is reported only when the input method watches it: it is 1 pixel
		// wide and 12 high; for example x=100, y=40 gives (100,40)-(101,52).
		if(inputMethodManager.isWatchingCursor(this)) {
			int x = viewImpl.getCursorIndex();
			int y = viewImpl.getCursorOffset();
			inputMethodManager.updateCursor(this, x, y, x + 1, y + 12);
		}
	}

	public final void editHyperlink() {
		// Returns unless a span lies at the cursor. It then walks the field properties from the
		// selection start until FieldCodeParser yields a reference, and returns without a dialog
		// if none does.
		if(!viewImpl.isSpanAtCursor())
			return;
		int position = viewImpl.getSelectionStart();
		com.lanrobex.office.word.docmodel.impl.ElementListIterator elementlistiterator = viewImpl.getDocument().getFieldCursor(position);
		FieldCodeParser parser = new FieldCodeParser();
		ElementProperties elementproperties;
		String reference;
		do {
			if(!elementlistiterator.hasNext())
				return;
			elementproperties = (ElementProperties)elementlistiterator.next();
			parser.parseProperties(elementproperties);
			reference = parser.getReference();
		} while(reference == null);
		// The field's range must be non-empty, because hasPrintableText asserts start < end.
		RangesTree.Range range = viewImpl.getDocument().findField(elementproperties, position);
		CharSequence charsequence = null;
		// Display text is passed only when the field contains printable text, and null otherwise.
		if(hasPrintableText(range.getStartPosition(), range.getEndPosition()))
			charsequence = viewImpl.getDocument().getTextRange(range.getStartPosition(), range.getEndPosition() - range.getStartPosition());
		com.lanrobex.office.word.dialog.HyperlinkDialog.create(new RangeDialogCallback(this, reference, range), getContext(), viewImpl, charsequence, reference, true).show();
	}

	public final ElementProperties findPropertiesAt(int[] positions) {
		return viewImpl.getEffectiveProperties(positions);
	}

	@Override
	public final long currentTime() {
		return SystemClock.elapsedRealtime();
	}

	public final int getCursorHalfWidth() {
		return getHandleWidth() >> 1;
	}

	public static int getInvalidIndex() {
		return -1;
	}

	public final ElementProperties getMergedProperties(int[] positions) {
		return viewImpl.getMergedProperties(positions);
	}

	public final ElementProperties getPropertiesAtPos(int inPosition) {
		return viewImpl.getParagraphProperties(inPosition);
	}

	/**
	 * Returns ViewImpl's list-start stack, which beginListChange resets.
	 */
	public final Stack getUndoStack() {
		return viewImpl.getListStarts();
	}

	public final int getHandleHeight() {
		// The start and end handle drawables must have equal sizes; a mismatch throws
		// AssertionError rather than choosing one.
		if(startHandle.getIntrinsicHeight() != endHandle.getIntrinsicHeight())
			throw new AssertionError();
		else
			return startHandle.getIntrinsicHeight();
	}

	private int getHandleWidth() {
		if(startHandle.getIntrinsicWidth() != endHandle.getIntrinsicWidth())
			throw new AssertionError();
		else
			return startHandle.getIntrinsicWidth();
	}

	public final int getHandleHalfWidth() {
		return getHandleWidth() >> 1;
	}

	public final int getHandleLineHeight() {
		return getHandleHeight() + 1;
	}

	public static int getInvalidOffset() {
		return -1;
	}

	public final float getLayoutScale() {
		return viewImpl.getScale();
	}

	public final void setEditing(boolean flag) {
		// Always moves to the end; the blink is stopped only when flag is false.
		viewImpl.moveToEnd();
		if(!flag)
			viewImpl.stopBlink();
	}

	public final void setComposing(boolean flag) {
		// Always moves to the start; the blink is stopped only when flag is false.
		viewImpl.moveToStart();
		if(!flag)
			viewImpl.stopBlink();
	}

	/**
	 * Converts a view-relative touch to document coordinates by adding the horizontal offset and
	 * the scroll origin; for example (30,50) with offsets 10 and 400 gives (40,450).
	 */
	public final void setPointAt(com.lanrobex.office.word.view.CursorLocation point, int x, int y) {
		viewImpl.updatePreview(x, y);
		int documentX = x + viewImpl.getCaretOffsetX();
		int documentY = y + viewImpl.getScrollYOrigin();
		point.x = documentX;
		point.y = documentY;
		point.box = viewImpl.getRootBox();
	}

	public final void selectPosition(int y) {
		viewImpl.scrollTo(0, y);
	}

	public final void refreshLayout() {
		viewImpl.stopBlink();
	}

	public final void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	@Override
	public final void onLayoutDone() {
		selectionHandlesVisible = false;
	}

	public final void selectRange(int x, int y) {
		// Collapses the selection, places the caret at the touched coordinates and then redraws.
		viewImpl.collapseSelection();
		viewImpl.resolveCoords(x, y);
		viewImpl.resetCaret();
		invalidate();
	}

	/**
	 * The start/end handle occupies the half-open box [x, x+width) by [y, y+height) with point as
	 * its top-left corner.
	 */
	public final boolean isCursorHit(com.lanrobex.office.word.view.CursorLocation point, int x, int y) {
		viewImpl.updatePreview(x, y);
		int touchX = x + viewImpl.getCaretOffsetX();
		int touchY = y + viewImpl.getScrollYOrigin();
		int width = getHandleWidth();
		int height = getHandleHeight();
		boolean flag = touchX >= point.x && touchX < point.x + width && touchY >= point.y && touchY < point.y + height;
		return flag;
	}

	/**
	 * The insertion handle is centred on point.x and hangs down from point.y; with a width of 40,
	 * x hits from point.x-20 inclusive to point.x+20 exclusive.
	 */
	public final boolean isHandleHit(com.lanrobex.office.word.view.CursorLocation point, int x, int y) {
		viewImpl.updatePreview(x, y);
		int touchX = x + viewImpl.getCaretOffsetX();
		int touchY = y + viewImpl.getScrollYOrigin();
		int width = insertionHandle.getIntrinsicWidth();
		int height = insertionHandle.getIntrinsicHeight();
		boolean flag = touchX >= point.x - width / 2 && touchX < width / 2 + point.x && touchY >= point.y && touchY < point.y + height;
		return flag;
	}

	public final void moveCursorForward() {
		// Forwards to changeIndent with +1, the same call that changeListLevel(1) makes.
		viewImpl.changeIndent(1);
	}

	public final void showEditMenu() {
		// When isParagraphEmpty holds, a new-link dialog opens. Its text is "" with no selection,
		// the selected text when it is printable, and null when it is not. Otherwise the existing
		// link is edited.
		if(viewImpl.isParagraphEmpty())
		{
			CharSequence charsequence = null;
			if(!viewImpl.hasSelection())
				charsequence = "";
			else
			{
				int start = viewImpl.getSelectionStart();
				int end = viewImpl.getSelectionEnd();
				if(hasPrintableText(start, end))
					charsequence = viewImpl.getDocument().getTextRange(start, end - start);
			}
			com.lanrobex.office.word.dialog.HyperlinkDialog.create(new DialogCallbackAdapter(this), getContext(), viewImpl, charsequence, "", false).show();
		} else
		{
			editHyperlink();
		}
	}

	public final void applyParagraphIndent(IntProperty intproperty, IntProperty intproperty1)
	{
		ParagraphProperties paragraphproperties = new ParagraphProperties();
		paragraphproperties.setProperty(209, intproperty);
		// The second value is set only when it is non-null.
		if(intproperty1 != null)
			paragraphproperties.setProperty(210, intproperty1);
		viewImpl.applyCharProperties(paragraphproperties);
	}

	public final void applyListStyle(int preset)
	{
		ListProperties listproperties = ListPresets.createPreset(preset);
		viewImpl.applyListProperties(listproperties);
	}

	public final void insertImage(File file, String s)
			throws BadImageFormatException
	{
		viewImpl.insertImage(file, s);
	}

	private boolean hasPrintableText(int start, int end)
	{
		// Requires start < end and throws AssertionError otherwise.
		if(start >= end)
			throw new AssertionError();
		com.lanrobex.office.word.docmodel.RangeEditor document = viewImpl.getDocument();
		// The range counts as printable only if it ends before start plus the paragraph-properties
		// count at start (for example, with start 5 and count 10, end must be below 15) and
		// contains no private-use character.
		if(end < start + document.countAt(start, ElementPropertiesType.paragraphProperties))
		{
			CharSequence charsequence = document.getTextRange(start, end - start);
			int endVal = charsequence.length();
			for(int index = 0; index < endVal; index++)
				if(com.lanrobex.office.util.PrivateUseChars.isPrivateUse(charsequence.charAt(index)))
					return false;
			return true;
		} else
		{
			return false;
		}
	}

	@Override
	public final void onRedraw() {
		// Acts only at page end. It finds the selection's vertical extent: from the handle points
		// when the handles are shown (bottom includes the handle height), otherwise from the caret
		// and the selection-end positions. It then scrolls so that the relevant end stays visible.
		int top = -1;
		int bottom = -1;
		if(!viewImpl.isAtPageEnd())
			return;
		if(!selectionHandlesVisible)
		{
			if(!viewImpl.getSelection().isValid())
				return;
			viewImpl.setCaretPosition(tempPoint);
			top = tempPoint.y;
			viewImpl.getSelectionPosition(tempPoint);
			bottom = tempPoint.y;
		} else
		{
			top = cursorPoint.y;
			bottom = selectionEndPoint.y + getHandleHeight();
		}
		// A reversed selection keeps its top in view below the handleOffset margin. When the top
		// is already visible and the selection fits, only a bottom overshoot is scrolled.
		if(viewImpl.getSelection().isReversed())
		{
			int topDelta = top - viewImpl.getScrollYOrigin() - handleOffset;
			if(topDelta >= 0 && bottom - top <= getHeight())
			{
				int bottomDelta = bottom - viewImpl.getScrollYOrigin() - getHeight();
				if(bottomDelta > 0)
					viewImpl.scrollToY(bottomDelta);
			} else
			{
				viewImpl.scrollToY(topDelta);
			}
		} else
		{
			// A forward selection keeps its bottom in view: with bottom 1200, scroll origin 500
			// and height 600, the overshoot of 100 goes to scrollToY. Otherwise a top above the
			// margin gives a negative delta.
			int bottomDelta = bottom - viewImpl.getScrollYOrigin() - getHeight();
			if(bottomDelta > 0 || bottom - top > getHeight())
			{
				viewImpl.scrollToY(bottomDelta);
			} else
			{
				int topDelta = top - (viewImpl.getScrollYOrigin() + handleOffset);
				if(topDelta < 0)
					viewImpl.scrollToY(topDelta);
			}
		}
	}

	@Override
	public final void onScrollEnd() {
		if(!viewImpl.isAtPageEnd())
			return;
		if(insertionHandleVisible)
		{
			// Keeps the whole insertion handle plus handleOffset on screen: with handle y 900,
			// handle height 50, origin 400, view height 500 and offset 0, the delta is 50.
			int delta = (handlePoint.y + insertionHandle.getIntrinsicHeight() - viewImpl.getScrollYOrigin() - getHeight()) + handleOffset;
			if(delta > 0)
				viewImpl.scrollToY(delta);
		}
	}

	public boolean onCheckIsTextEditor() {
		// The view acts as a text editor only with a controller whose selectable flag is set.
		if(inputController == null)
			return false;
		else
			return inputController.selectable;
	}

	protected void onDraw(Canvas canvas) {
		// The save and restore calls bracket all drawing. The document is drawn first, the cursor
		// state is then synced to the controller's editor, and the handles are drawn last, on top.
		canvas.save();
		super.onDraw(canvas);
		viewImpl.draw(canvas);
		if(inputController != null)
		{
			if(inputController.editor.isCursorDirty())
			{
				int height[] = viewImpl.getCursorRect();
				// Elements 1 and 2 of getCursorRect are passed on.
				inputController.editor.moveCursor(height[1], height[2], 2);
			}
			if(inputController.editor.isActive())
			{
				int position = viewImpl.getCaretInfo().position;
				inputController.setCursorPosition(position);
			}
		}
		// bit 2 of the model's count suppresses the selection handles
		if(selectionHandlesVisible && (((WordEditor)getContext()).documentModel.getLockState() & 2) == 0)
		{
			viewImpl.updateSelectionBoxes(true, false);
			int cursorWidth = getHandleWidth();
			int cursorHeight = getHandleHeight();
			int cursorX = getCursorScreenX(cursorPoint);
			int cursorY = getScreenY(cursorPoint.y);
			if(inputController.isPinchAllowed())
				inputController.editor.showAt(cursorX, cursorY, 0, 1);
			else
				inputController.clearSelection();
			if(inputController.editor.isActive())
			{
				int position = viewImpl.getCaretInfo().position;
				inputController.setCursorPosition(position);
			} else
			{
				inputController.scrollToStart();
			}
			if(inputController.isNotPinching())
			{
				// cursorPoint is already the handle's top-left, shifted left by half the width and
				// up by the full height.
				startHandle.setBounds(cursorX, cursorY, cursorX + cursorWidth, cursorY + cursorHeight);
				startHandle.draw(canvas);
				int endX = getCursorScreenX(selectionEndPoint);
				int endY = getScreenY(selectionEndPoint.y);
				endHandle.setBounds(endX, endY, cursorWidth + endX, endY + cursorHeight);
				endHandle.draw(canvas);
			}
		} else
		{
			if(insertionHandleVisible)
			{
				// This local shadows the handleOffset field and holds the handle width; the handle
				// is centred on the caret x.
				int handleOffset = insertionHandle.getIntrinsicWidth();
				int handleGuard = insertionHandle.getIntrinsicHeight();
				int handleX = getCursorScreenX(handlePoint);
				int handleY = getScreenY(handlePoint.y);
				insertionHandle.setBounds(handleX - handleOffset / 2, handleY, handleX + handleOffset / 2, handleY + handleGuard);
				insertionHandle.draw(canvas);
			}
			if(inputController != null && !inputController.isPinchAllowed())
				inputController.clearSelection();
		}
		canvas.restore();
	}

	public InputConnection onCreateInputConnection(EditorInfo editorinfo) {
		// Fixed inputType and imeOptions flags go to the input method with a new
		// EditorInputConnection; null tells the system that no text input is offered.
		if(onCheckIsTextEditor())
		{
			editorinfo.inputType = 0x24051;
			editorinfo.imeOptions = 0x50000000;
			EditorInputConnection editorinputconnection = new EditorInputConnection(this);
			return editorinputconnection;
		} else
		{
			return null;
		}
	}

	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		if(inputController != null)
		{
			if(!focused)
				inputController.onCancel();
			else
				inputController.onTouchUp();
		}
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The controller gets the key first, and the default handling runs only if it declines.
		if(inputController != null)
			handled = inputController.onKeyEvent(keyCode, event);
		if(!handled)
			handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return super.onKeyMultiple(keyCode, repeatCount, event);
	}

	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		return super.onKeyPreIme(keyCode, event);
	}

	public boolean onKeyShortcut(int keyCode, KeyEvent event) {
		return super.onKeyShortcut(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width defaults to Integer.MAX_VALUE unless the spec is EXACTLY or AT_MOST (0x80000000).
		// Height starts as the content height, is clamped by AT_MOST (content 3000 with AT_MOST
		// 800 gives 800), and is replaced under EXACTLY.
		int width = Integer.MAX_VALUE;
		int height = viewImpl.getContentHeight();
		if(android.view.View.MeasureSpec.getMode(widthMeasureSpec) != android.view.View.MeasureSpec.EXACTLY)
		{
			if(android.view.View.MeasureSpec.getMode(widthMeasureSpec) == 0x80000000)
			{
				width = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
				if(Integer.MAX_VALUE <= width)
					width = Integer.MAX_VALUE;
			}
		} else
		{
			width = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
		}
		if(android.view.View.MeasureSpec.getMode(heightMeasureSpec) != android.view.View.MeasureSpec.EXACTLY)
		{
			if(android.view.View.MeasureSpec.getMode(heightMeasureSpec) == 0x80000000)
			{
				int maxHeight = android.view.View.MeasureSpec.getSize(heightMeasureSpec);
				if(height > maxHeight)
					height = maxHeight;
			}
		} else
		{
			height = android.view.View.MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		// Keeps ViewImpl's viewport in step with the real size.
		viewImpl.setViewSize(width, height);
		viewImpl.invalidateView();
	}

	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		boolean flag = false;
		// Focus is requested on ACTION_DOWN (0) so that keys and the input method reach this view.
		if(inputController != null && event.getAction() == 0 && !hasFocus())
			requestFocus();
		// A true result means the controller consumed the event: it then neither previews nor
		// scrolls, yet a running fling is still aborted on down and the tracker is still recycled
		// on up.
		if(inputController != null)
			flag = inputController.onTouchEvent(event);
		if(velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
		int action = event.getAction();
		float y = event.getY();
		float x = event.getX();
		switch(action)
		{
		case 0:
			if(!flag)
			{
				viewImpl.updatePreview((int)x, (int)y);
				lastTouchY = y;
				lastTouchX = x;
			}
			if(!scroller.isFinished())
				scroller.abortAnimation();
			break;

		case 2:
			if(!flag)
			{
				// Dragging upward gives a positive dy: last y 300 and new y 280 scroll by 20.
				int dy = (int)(lastTouchY - y);
				lastTouchY = y;
				lastTouchX = x;
				scrollBy(0, dy);
			}
			break;

		case 1:
			if(!flag)
			{
				// Velocity is in pixels per second; the fling starts at the current position with
				// the velocity negated, bounded by the same spans as the scroll-bar ranges.
				velocityTracker.computeCurrentVelocity(1000);
				int yVelocity = (int)velocityTracker.getYVelocity();
				int xVelocity = (int)velocityTracker.getXVelocity();
				if(Math.abs(yVelocity) > ViewConfiguration.getMinimumFlingVelocity() || Math.abs(xVelocity) > ViewConfiguration.getMinimumFlingVelocity())
					scroller.fling(viewImpl.getCaretOffsetX(), viewImpl.getScrollYOrigin(), -xVelocity, -yVelocity, ViewImpl.getOriginZero(), viewImpl.getViewportHeight(), viewImpl.getScrollOriginY(), viewImpl.getMaxScroll());
			}
			if(velocityTracker != null)
			{
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		// Always true, so the rest of the gesture keeps arriving here.
		return true;
	}

	public final void scrollHorizontally(int dx) {
		scrollBy(dx, 0);
	}

	public final void insertText(CharSequence text) {
		viewImpl.appendText(text);
	}

	public final void applyTextRun(LoggedDocumentModel model) {
		viewImpl.insertSpecial(model);
	}

	public final void expandSelection() {
		// Runs the same field lookup as editHyperlink, but instead of opening a dialog it sets the
		// selection to the field's range.
		if (viewImpl.isSpanAtCursor()) {
			int position = viewImpl.getSelectionStart();
			com.lanrobex.office.word.docmodel.impl.ElementListIterator elementlistiterator = viewImpl.getDocument().getFieldCursor(position);
			FieldCodeParser parser = new FieldCodeParser();
			ElementProperties elementproperties;
			do {
				if (!elementlistiterator.hasNext())
					return;
				elementproperties = (ElementProperties)elementlistiterator.next();
				parser.parseProperties(elementproperties);
			} while (parser.getReference() == null);
			RangesTree.Range range = viewImpl.getDocument().findField(elementproperties, position);
			viewImpl.resetRange(range);
		}
	}

	@Override
	public final void onUpdate() {
		// postInvalidate lets this be called off the UI thread.
		postInvalidate();
	}

	public final void relayout() {
		viewImpl.deleteSelection();
	}

	@Override
	public final void onWindowChanged() {
		// The layout request is posted to run later on the UI thread.
		post(new LayoutRequestRunnable(this));
	}

	@Override
	public final void postToView(Runnable runnable) {
		post(runnable);
	}

	/**
	 * Overridden so that drag, fling and computeScroll all move ViewImpl and the View's own scroll
	 * values stay untouched.
	 */
	public void scrollBy(int xDelta, int yDelta) {
		viewImpl.scrollByDelta(xDelta, yDelta);
	}

	public void scrollTo(int x, int y) {
		viewImpl.setScrollPosition(x, y);
	}

	public final void updateSelectionDisplay() {
		viewImpl.selectAll();
	}

	public final void setAutoCapEnabled(boolean flag) {
		autoCapEnabled = flag;
	}

	public final void setInputController(TouchController inputcontroller) {
		inputController = inputcontroller;
	}

	public final void setDocumentState(com.lanrobex.office.word.docmodel.DocumentTree tree, com.lanrobex.office.word.docmodel.DocumentModel documentmodel) {
		viewImpl.setDocument(tree, documentmodel);
	}

	public final void setZoom(float f) {
		viewImpl.setZoomLevel(f);
		// The handle stays hidden until onAttach recomputes handlePoint.
		insertionHandleVisible = false;
	}

	public final boolean shouldAutoCapitalize() {
		int offset = 10;
		// The document must be a DocumentTree.
		if(autoCapEnabled)
		{
			com.lanrobex.office.word.docmodel.RangeEditor document = viewImpl.getDocument();
			if(document != null)
			{
				// sample up to ten characters on each side of the cursor
				int cursor = viewImpl.getSelectionStart();
				// Below 10 the window starts at 0 with the cursor at offset cursor (cursor 4 gives
				// [0,14), offset 4); otherwise it starts at cursor-10 with offset 10 and length
				// 20, clipped to the end (cursor 25 in a 30-character text gives start 15, length
				// 15).
				int start = 0;
				int length;
				if(cursor < 10)
				{
					offset = cursor;
					length = cursor + 10;
				} else
				{
					start = cursor - 10;
					length = 20;
				}
				int available = ((com.lanrobex.office.word.docmodel.DocumentTree) document).getSize() - start;
				CharSequence samplingSequence = ((com.lanrobex.office.word.docmodel.DocumentTree) document).getTextRange(start, length > available ? available : length);
				if(TextKeyListener.shouldCap(TextKeyListener.Capitalize.SENTENCES, samplingSequence, offset))
					return true;
			}
		}
		return false;
	}

	public final void redrawLayout() {
		viewImpl.resetCaret();
	}

	final void showKeyboard() {
		inputMethodManager.showSoftInput(this, 0);
	}

	public final void toggleKeyboard() {
		inputMethodManager.toggleSoftInput(0, 0);
	}

	public final int getCursorScreenX(com.lanrobex.office.word.view.CursorLocation point) {
		// Maps a document x to the screen by subtracting getHitOffset and adding the left margin.
		return (point.x - viewImpl.getHitOffset(point)) + viewImpl.getLeftMargin();
	}

	public final int getScreenY(int y) {
		// The inverse of setPointAt's y conversion.
		return y - viewImpl.getScrollYOrigin();
	}

	@Override
	public final void showSelectionHandles() {
		// Requires a selectable controller and focus, and returns when a selection exists but is
		// not valid.
		if(inputController != null && inputController.selectable && hasFocus())
		{
			if(viewImpl.hasSelection() && !viewImpl.getSelection().isValid())
				return;
			selectionHandlesVisible = true;
			viewImpl.setCaretPosition(cursorPoint);
			viewImpl.getSelectionPosition(selectionEndPoint);
			int cursorWidth = getHandleWidth();
			int cursorHeight = getHandleHeight();
			com.lanrobex.office.word.view.CursorLocation cursorpoint = cursorPoint;
			// The start handle sits half its width left of and fully above the caret; the end
			// handle sits below the selection end, half its width plus one pixel to the left.
			cursorpoint.x -= cursorWidth >> 1;
			cursorpoint = cursorPoint;
			cursorpoint.y -= cursorHeight;
			cursorpoint = selectionEndPoint;
			cursorpoint.x -= (cursorWidth >> 1) + 1;
			// The padding is how far each handle sticks out past the document's top or bottom,
			// clamped at 0; a start handle at y -30 gives a top padding of 30. It is applied only
			// at page end, and the top also gets handleOffset.
			int paddingTop = -cursorPoint.y;
			if(paddingTop <= 0)
				paddingTop = 0;
			int paddingBottom = (cursorHeight + selectionEndPoint.y) - (viewImpl.getMaxScroll() - viewImpl.getScrollYValue() + getHeight());
			if(paddingBottom <= 0)
				paddingBottom = 0;
			if(viewImpl.isAtPageEnd())
				viewImpl.setPaddingOffsets(paddingTop + handleOffset, paddingBottom);
			postInvalidate();
		}
	}

	@Override
	public final void onDetach() {
		// The controller must be set, since it is called without a null check.
		inputController.onFocusChanged(true);
	}

	@Override
	public final void onAttach() {
		// Acts only when there is no selection: it records the caret in handlePoint and resets a
		// live countdown thread, or starts a new one.
		if(inputController != null && inputController.selectable && hasFocus() && !viewImpl.hasSelection())
		{
			insertionHandleVisible = true;
			viewImpl.getCaretPosition(handlePoint);
			if(blinkThread != null && blinkThread.isAlive())
			{
				blinkThread.reset();
			} else
			{
				blinkThread = new CountdownThread(this);
				blinkThread.start();
			}
		}
	}

	@Override
	public final void onResume() {
		insertionHandleVisible = false;
	}

	/**
	 * The caret is held still while a handle is dragged, so the insertion handle hides.
	 */
	@Override
	public final void onPause() {
		insertionHandleVisible = false;
	}

	public final void stopBlink() {
		// onAttach must already have created the thread.
		blinkThread.reset();
	}

	public final void setHandleOffset(int offset) {
		handleOffset = offset;
	}

	public final int getHandleOffset() {
		return handleOffset;
	}

	/** The caret's countdown ran out (on the countdown thread): the insertion handle hides. */
	final void onCountdownFinished() {
		insertionHandleVisible = false;
		postInvalidate();
	}

	/** Shows the insertion handle again and restarts its countdown, as onAttach does. */
	final void restartBlink() {
		onAttach();
	}

	final void hideHandles() {
		// Only clears the flag; no redraw is requested.
		selectionHandlesVisible = false;
	}

	final void updateHandle() {
		postInvalidate();
	}

	/** Ends the input method's composing text by restarting its input. */
	final void commitInput() {
		inputMethodManager.restartInput(this);
	}

	/** Moves the selected paragraphs' list level by delta. */
	public final void changeListLevel(int delta) {
		viewImpl.changeIndent(delta);
	}

	/**
	 * Takes the list stack (getUndoStack) afresh, from which a later list demote of
	 * ParagraphPropertiesDialog takes the earlier paragraph whose list settings it restores.
	 */
	public final void beginListChange() {
		viewImpl.resetListStarts();
	}

	/** Back to the document's top-left corner. */
	final void resetScroll() {
		scroller.forceFinished(true);
		scrollTo(0, 0);
	}

	/** Typing hides the insertion handle until the caret is placed again. */
	final void onInputReceived() {
		insertionHandleVisible = false;
	}

	/** Scrolls to the document position that the drag handle stands for. */
	final void updatePosition(int y) {
		selectPosition(y);
		invalidate();
	}

	@Override
	public final void refreshWriting() {
		invalidate();
	}

	@Override
	public final void setStrokeHeight(int height) {
		// Resetting writingScale to the default also clears the -1 marker.
		strokeHeight = height;
		writingScale = defaultWritingScale;
	}

	@Override
	public final Bitmap createWritingBitmap(com.lanrobex.handwrite.result.WritingResult result, int textSize) {
		// Returns null for no result, for the -1 marker (after a toast) and for an empty source
		// bitmap.
		if (result == null) {
			return null;
		}
		Bitmap source = result.bitmap;
		// -1 means no insertion point has been chosen yet
		if (writingScale == -1.0F){
			Toast.makeText(getContext(), "Please tap somewhere to insert the text.", Toast.LENGTH_SHORT).show();
			return null;
		}
		if (writingScale == 0.0F){
			writingScale = defaultWritingScale;
		}
		// scale = writingScale / strokeHeight * textSize / 58; for example 24 / 48 * 58 / 58 =
		// 0.5.
		float scale = writingScale / strokeHeight * (textSize / 58.0F);
		if (source.getWidth() <= 0 || source.getHeight() <= 0) {
			return null;
		}
		try {
			// Crops strokeHeight rows across result.width from result.left; if cropping throws,
			// the uncropped bitmap is used.
			source = Bitmap.createBitmap(source, result.left, 0, result.width, strokeHeight);
		} catch (Exception exception) {
		}

		// Adds 40 transparent pixels to the right of the stroke.
		Bitmap padded = Bitmap.createBitmap(40 + source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(padded);

		canvas.drawBitmap(source, 0.0F, 0.0F, null);
		// Scaled sizes are truncated to int, without filtering.
		return Bitmap.createScaledBitmap(padded, (int) (scale * padded.getWidth()), (int) (scale * padded.getHeight()), false);
	}
}
