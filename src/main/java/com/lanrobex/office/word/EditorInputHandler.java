/*
 * Turns touches and hardware keys into caret, selection, handle and scroll changes in the word
 * editor view. onSingleTouch sorts each gesture into the shared static dragMode: 0 while
 * undecided, 1 after a mainly vertical move, 2 for a horizontal selection drag, 3 and 4 for the
 * two selection handles, and 5 for the insertion handle. In modes 2 to 4, entering a 15-pixel band
 * at the top or bottom edge starts a 40 ms timer chain of the reused scroll tasks, and each step
 * re-runs updateDragPosition. onKeyEvent keeps sticky Shift and Alt states in the low four bits of
 * the view's cursor style, moves the caret on arrow keys, and types or composes each key's
 * character.
 */
package com.lanrobex.office.word;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.lanrobex.office.ui.PostingTimerTask;
import com.lanrobex.office.ui.UiThreadTask;
import com.lanrobex.office.word.docmodel.impl.LoggedDocumentModel;
import com.lanrobex.office.word.docmodel.impl.TextDocument;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.tree.OffsetListIterator;
import com.lanrobex.office.word.view.CursorLocation;
import com.lanrobex.office.word.view.ViewImpl;

public final class EditorInputHandler extends TouchController
{
	/**
	 * Static, so every handler shares one gesture state; each ACTION_DOWN and each ACTION_UP set
	 * it back to 0.
	 */
	public static int dragMode;

	/**
	 * After every ACTION_UP these ids go to getEffectiveProperties and getMergedProperties, and
	 * both results go to applyElementProperties.
	 */
	public static final int[] primaryPropertyIds = { 105, 104, 106, 114, };
	public static final int[] secondaryPropertyIds = { 209, };

	/**
	 * Last pointer y during a drag, read by the auto-scroll steps. ACTION_DOWN sets it to 15,
	 * which is outside the top band (y < 15) and, on a view taller than 30 pixels, outside the
	 * bottom band, so the first move into a band counts as entering it.
	 */
	int autoScrollY;
	/**
	 * First two values of getCursorRect from the previous caret tap. It starts at -1, -1, and a
	 * tap that yields the same pair again brings up the keyboard and the selection handles.
	 */
	private int[] lastSelection;
	/**
	 * Cleared by onTouchDown and set by onEditModeChanged; ACTION_UP compares the cursor rect only
	 * while it is set.
	 */
	private boolean cursorChanged;
	/**
	 * Holds one code point, which is turned into a one-character String for typing or for
	 * replacing text.
	 */
	private int[] charBuffer;
	/**
	 * Stays -1 until the first onTouchDown; with -1, onEditModeChanged redraws instead of
	 * restoring a range.
	 */
	private int savedCaretPosition;
	private int savedCaretOffset;
	/**
	 * Last pointer x during a drag, reused by the auto-scroll steps while the finger rests.
	 */
	int lastX2;
	/**
	 * Time when the pointer entered an edge band; getScrollOffset measures from it.
	 */
	private long scrollStartTime;
	/**
	 * Scroll y origin when the pointer entered a band. Each step scrolls to this base plus or
	 * minus the total elapsed offset, so the distance is not added up step by step.
	 */
	int scrollBaseline;
	private int touchDownX;
	private int touchDownY;
	UiThreadTask scrollDownTask;
	UiThreadTask scrollUpTask;
	/**
	 * Returned by isPinchAllowed. Every touch event clears it; a repeated tap that shows the
	 * selection handles sets it, and onFocusChanged mirrors focus into it.
	 */
	private boolean touchConsumed;
	/**
	 * Distance from the finger to the grabbed handle at ACTION_DOWN. Later events subtract it so
	 * the handle keeps its place under the finger instead of jumping to it.
	 */
	private int dragOffsetX;
	private int dragOffsetY;


	public EditorInputHandler(WordEditor editor)
	{
		super(editor, true);
		
		this.lastSelection = new int[] {-1, -1};
		this.charBuffer = new int[1];
		this.savedCaretPosition = -1;
		
		// Reused for every schedule until cancelLongPress replaces them. Each step reschedules the current instance.
		this.scrollDownTask = new AutoScrollDownTask(this, editor);
		this.scrollUpTask = new AutoScrollUpTask(this, editor);
	}

	// One auto-scroll step towards the end of the document while a drag rests near the bottom edge.
	static void autoScrollDown(EditorInputHandler handler)
	{
		// The chain stops once the drag ends or the pointer leaves the bottom band, because this
		// is the only place the task is scheduled again.
		if (EditorInputHandler.isDragging() && handler.isNearBottom(handler.autoScrollY))
		{
			WordEditorView wordView = handler.editor.getWordView();
			ViewImpl viewImpl = wordView.viewImpl;

			// Scrolls to an absolute position (base + offset), with getCaretOffsetX as x.
			wordView.scrollTo(viewImpl.getCaretOffsetX(), handler.scrollBaseline + handler.getScrollOffset());
			// Applies the last pointer position again, so the selection reaches into the newly
			// shown text even though the finger has not moved.
			handler.updateDragPosition(handler.lastX2, handler.autoScrollY);

			// Nothing is scheduled once the origin reaches getMaxScroll.
			if (viewImpl.getScrollYOrigin() < viewImpl.getMaxScroll())
			{
				viewImpl.getBlinkTimer().schedule(new PostingTimerTask(handler.scrollDownTask), 40L);
			}
		}
	}

	// One auto-scroll step towards the start of the document while a drag rests near the top edge.
	static void autoScrollUp(EditorInputHandler handler)
	{
		if (EditorInputHandler.isDragging() && EditorInputHandler.isNearTop(handler.autoScrollY))
		{
			WordEditorView view = handler.editor.getWordView();
			ViewImpl document = view.viewImpl;
			// Mirror of the downward step; the offset is subtracted from the base.
			view.scrollTo(document.getCaretOffsetX(), handler.scrollBaseline - handler.getScrollOffset());
			handler.updateDragPosition(handler.lastX2, handler.autoScrollY);

			// Nothing is scheduled once the origin is no longer above getScrollOriginY.
			if (document.getScrollYOrigin() > document.getScrollOriginY())
			{
				document.getBlinkTimer().schedule(new PostingTimerTask(handler.scrollUpTask), 40L);
			}
		}
	}

	// Distance scrolled since auto-scroll started; the speed grows with the elapsed time.
	final int getScrollOffset()
	{
		// With t in ms, pixels = t * ((15t/1000 + 30) >> 1) / 1000. For t = 40 this gives
		// 40*15/1000 = 0; for t = 1000, (15+30)>>1 = 22, so 22 px; for t = 2000, (30+30)>>1 = 30,
		// so 60 px. The speed starts near 15 px/s and grows about 7.5 px/s each second.
		long scrollTime = editor.getWordView().currentTime() - scrollStartTime;
		int pixels = (int)(scrollTime * ((15L * scrollTime / 1000L + 15L + 15L) >> 1) / 1000L);
		return pixels;
	}

	@Override
	public final void cancelLongPress()
	{
		super.cancelLongPress();
		// Fresh tasks replace the old ones, so later drags can still auto-scroll.
		this.scrollDownTask = new AutoScrollDownTask(this, editor);
		this.scrollUpTask = new AutoScrollUpTask(this, editor);
	}

	@Override
	public final void onTouchDown()
	{
		WordEditorView wordView = this.editor.getWordView();
		
		// Keeps the current selection so onEditModeChanged can restore it.
		this.savedCaretPosition = wordView.viewImpl.getSelectionStart();
		this.savedCaretOffset = wordView.viewImpl.getSelectionEnd();
		this.cursorChanged = false;
	}

	@Override
	public final void onEditModeChanged(boolean showToast)
	{
		WordEditorView wordView = this.editor.getWordView();
		// With a selection, only the keyboard is hidden. Without one, and when the view is not
		// dirty, the saved range comes back, or the layout is redrawn if nothing was saved.
		if (!wordView.viewImpl.hasSelection())
		{
			if (!wordView.viewImpl.isDirty())
			{
				if (this.savedCaretPosition == -1)
				{
					wordView.redrawLayout();
				}
				else
				{
					wordView.viewImpl.selectRange(this.savedCaretPosition, this.savedCaretOffset, false);
				}
			}
		}
		else
		{
			wordView.hideKeyboard();
		}
		
		// Restarts the input method so it sees the changed edit state.
		wordView.inputMethodManager.restartInput(wordView);
		
		// Arms the cursor-rect check in the next ACTION_UP tap.
		this.cursorChanged = true;
		if (showToast)
		{
			Toast.makeText(this.editor, ResourceStrings.editModeMessage, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final boolean isPinchAllowed()
	{
		return this.touchConsumed;
	}

	@Override
	protected final boolean onSingleTouch(MotionEvent event)
	{
		boolean consumed = true;
		this.touchConsumed = false;
		WordEditorView wordView = this.editor.getWordView();
		ViewImpl viewImpl = wordView.viewImpl;

		int action = event.getAction();
		int y = (int)event.getY();
		int x = (int)event.getX();

		wordView.setAutoCapEnabled(true);
		switch (action)
		{
			// Any other action, such as ACTION_CANCEL, is declined.
			default:
			{
				return false;
			}
			case MotionEvent.ACTION_DOWN:
			{
				this.editor.setCaretMarks(-1, -1, -1);
				this.editor.touchActive = false;
				viewImpl.pendingProperties = null;

				int slop = wordView.getHandleOffset();
				this.touchDownX = x;
				this.touchDownY = y;
				// ACTION_DOWN starts every gesture undecided; only a handle hit below picks a mode
				// at once.
				EditorInputHandler.dragMode = 0;

				wordView.restartBlink();
				this.autoScrollY = 15;
				// While the selection handles show, a touch is taken only if it lands on one of
				// them; otherwise it is declined at the return below.
				if (wordView.selectionHandlesVisible)
				{
					// Grabbing the cursorPoint handle (mode 3) fixes the anchor at the other
					// handle with selectAt, then moves the active end to this handle with
					// updateAndReflow. The handle-size corrections match those in
					// updateDragPosition.
					if (wordView.isCursorHit(wordView.cursorPoint, x, y))
					{
						int cursorX = wordView.getCursorScreenX(wordView.cursorPoint);
						int cursorY = wordView.getScreenY(wordView.cursorPoint.y);

						int endX = wordView.getCursorScreenX(wordView.selectionEndPoint);
						int endY = wordView.getScreenY(wordView.selectionEndPoint.y);

						EditorInputHandler.dragMode = 3;
						this.dragOffsetX = (x - cursorX);
						this.dragOffsetY = (y - cursorY);
						
						viewImpl.selectAt(wordView.getCursorHalfWidth() + endX, WordEditorView.getInvalidIndex() + endY);
						viewImpl.updateAndReflow(cursorX + wordView.getHandleHalfWidth(), wordView.getHandleLineHeight() + cursorY);
						int handleHeight = wordView.getHandleHeight();
						viewImpl.setPaddingOffsets(slop + handleHeight, handleHeight);
						break;
					}
					// Grabbing the selectionEndPoint handle (mode 4) mirrors mode 3: the anchor is
					// set at cursorPoint and the end point becomes the active one.
					if (wordView.isCursorHit(wordView.selectionEndPoint, x, y))
					{
						int cursorX = wordView.getCursorScreenX(wordView.cursorPoint);
						int cursorY = wordView.getScreenY(wordView.cursorPoint.y);

						int endX = wordView.getCursorScreenX(wordView.selectionEndPoint);
						int endY = wordView.getScreenY(wordView.selectionEndPoint.y);

						EditorInputHandler.dragMode = 4;
						this.dragOffsetX = (x - endX);
						this.dragOffsetY = (y - endY);
						
						viewImpl.selectAt(cursorX + wordView.getHandleHalfWidth(), wordView.getHandleLineHeight() + cursorY);
						viewImpl.updateAndReflow(wordView.getCursorHalfWidth() + endX, WordEditorView.getInvalidIndex() + endY);
						int handleHeight = wordView.getHandleHeight();
						viewImpl.setPaddingOffsets(slop + handleHeight, handleHeight);
						break;
					}
					return false;
				}
				// A touch on the visible insertion handle starts mode 5, and rendering pauses
				// while it is dragged.
				if (wordView.insertionHandleVisible && wordView.isHandleHit(wordView.handlePoint, x, y))
				{
					int handleX = wordView.getCursorScreenX(wordView.handlePoint);
					int handleY = wordView.getScreenY(wordView.handlePoint.y);

					EditorInputHandler.dragMode = 5;
					this.dragOffsetX = (x - handleX);
					this.dragOffsetY = (y - handleY);
					
					WordEditorView.getInvalidOffset();
					viewImpl.pauseRender();
					break;
				}
				return false;
			}
			case MotionEvent.ACTION_UP:
			{
				// A drag ends by calling scrollAndUpdate with the final pointer, corrected by the
				// same offsets and handle sizes used while moving. Mode 1 falls to the default
				// branch and stays unconsumed.
				if (EditorInputHandler.dragMode != 0)
				{
					switch (EditorInputHandler.dragMode)
					{
						case 2:
							viewImpl.scrollAndUpdate(x, y);
							consumed = true;
							break;
						case 3:
							viewImpl.scrollAndUpdate(x - this.dragOffsetX + wordView.getHandleHalfWidth(), y - this.dragOffsetY + wordView.getHandleLineHeight());
							consumed = true;
							break;
						case 4:
							viewImpl.scrollAndUpdate(x - this.dragOffsetX + wordView.getCursorHalfWidth(), y - this.dragOffsetY + WordEditorView.getInvalidIndex());
							consumed = true;
							break;
						default:
						{
							consumed = false;
							break;
						}
					}

					// Mode 5 passes through the default branch above, which sets consumed to
					// false; this sets it back to true.
					if (EditorInputHandler.dragMode == 5)
					{
						viewImpl.refreshRange(x - this.dragOffsetX, y - this.dragOffsetY + WordEditorView.getInvalidOffset());
						consumed = true;
					}
				}
				else if (!isExtendSelectionModifier(event.getMetaState()) && !viewImpl.isWordSelected())
				{
					// This is reached only without a Shift; the isExtendSelectionModifier call
					// above also cleared the sticky bits, so a sticky Shift covers a single tap.
					if (!this.pinchActive)
					{
						// The caret goes to the touch-down point, not the release point.
						wordView.selectRange(this.touchDownX, this.touchDownY);

						if (this.cursorChanged)
						{
							this.editor.getWordView().viewImpl.ensureCursorVisible();
							int[] range = this.editor.getWordView().viewImpl.getCursorRect();
							// A tap in a new cursor rect only hides the handles. A second tap in
							// the same rect shows the keyboard, highlights the range with
							// getCursorRect's three values and shows the selection handles.
							if ((this.lastSelection[0] != range[0]) || (this.lastSelection[1] != range[1]))
							{
								this.touchConsumed = false;
								wordView.hideHandles();
							}
							else
							{
								wordView.showKeyboard();
								this.editor.setHighlightRange(range[0], range[1], range[2], 2);
								this.touchConsumed = true;
								wordView.showSelectionHandles();
							}
							
							this.lastSelection[0] = range[0];
							this.lastSelection[1] = range[1];
						}

					}
					else
					{
						// A release that ends a pinch does not place the caret; it only resets the
						// pinch state.
						this.pinchActive = false;
						this.pinchStartDistance = -1.0D;
					}
					
					this.editor.setPanelsVisible(true);
				}
				else
				{
					// With a Shift or a selected word, the tap passes the touch-down point to
					// scrollAndUpdate, the same call that ends a handle drag. It calls endEdit
					// first if nothing is selected.
					if (!viewImpl.hasSelection())
						viewImpl.endEdit();
					viewImpl.scrollAndUpdate(this.touchDownX, this.touchDownY);
				}
				EditorInputHandler.dragMode = 0;

				if (viewImpl.isSelectionBox())
				{
					setCursorPosition(viewImpl.getCaretInfo().layoutInfo);
				}
				else
				{
					scrollToStart();
				}
				
				// The properties at the new caret or selection go to the editor after every
				// release, whatever the gesture was.
				ElementProperties properties1 = viewImpl.getEffectiveProperties(primaryPropertyIds);
				ElementProperties properties2 = viewImpl.getMergedProperties(secondaryPropertyIds);
				
				this.editor.applyElementProperties(properties1, properties2);
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				// A gesture is sorted only while undecided. With tapRadius 20, dx 12 and dy 5 give
				// mode 2 (12 >= 10 and 12 > 5). dx 4 and dy 25 give mode 1, and dx 4 with dy 8
				// stays a tap.
				if (EditorInputHandler.dragMode == 0)
				{
					int horizontalSlop = Math.abs(this.touchDownX - x);
					int verticalSlop = Math.abs(this.touchDownY - y);
					if ((!wordView.selectionHandlesVisible) && (horizontalSlop >= this.tapRadius / 2) && (horizontalSlop > verticalSlop))
					{
						EditorInputHandler.dragMode = 2;
						// The selection anchor is set at the touch-down point, so the drag extends
						// from where the finger started.
						viewImpl.selectAt(this.touchDownX, this.touchDownY);
						consumed = false;
					}
					else if (verticalSlop > this.tapRadius)
					{
						// Mode 1 stays unconsumed for this move and every later one, since no
						// branch below touches it.
						EditorInputHandler.dragMode = 1;
						consumed = false;
					}
					else
					{
						// Small movement inside the tap radius is taken as a tap.
						consumed = true;
					}
				}
				else
				{
					consumed = false;
				}

				// The insertion handle follows the finger. y for moveHandleTo is clamped to
				// 0..height-1; for example, on an 800-pixel view, 900 becomes 799 and -10 becomes
				// 0. setPointAt gets the unclamped point.
				if (EditorInputHandler.dragMode == 5)
				{
					WordEditorView handleView = this.editor.getWordView();
					ViewImpl handleImpl = handleView.viewImpl;
					int handleX;
					int handleY;
					CursorLocation handlePoint;
					if (EditorInputHandler.dragMode == 5)
					{
						handleX = x - this.dragOffsetX;
						handleY = y - this.dragOffsetY + WordEditorView.getInvalidOffset();
						handlePoint = handleView.handlePoint;
					}
					else
					{
						handlePoint = null;
						handleX = x;
						handleY = y;
					}
					int maxY = handleView.getHeight() - 1;
					int clampedY = 0;
					if (handleY <= maxY)
					{
						if (handleY >= 0)
						{
							clampedY = handleY;
						}
					}
					else
					{
						clampedY = maxY;
					}
					handleImpl.moveHandleTo(handleX, clampedY);
					if (handlePoint != null)
					{
						handleView.setPointAt(handlePoint, x - this.dragOffsetX, y - this.dragOffsetY);
					}
					handleView.updateHandle();
					consumed = true;
				}
				if (EditorInputHandler.isDragging())
				{
					// The previous position decides whether a band was just entered. A chain
					// starts only on entry, so a chain already running is not doubled.
					boolean wasNearBottom = this.isNearBottom(this.autoScrollY);
					boolean wasNearTop = EditorInputHandler.isNearTop(this.autoScrollY);

					this.lastX2 = x;
					this.autoScrollY = y;
					this.updateDragPosition(x, y);

					if (this.isNearBottom(y))
					{
						if (!wasNearBottom)
						{
							// Entering a band records the time and scroll base that
							// getScrollOffset and the steps count from. Leaving and entering again
							// restarts at the slow speed.
							this.scrollStartTime = wordView.currentTime();
							this.scrollBaseline = viewImpl.getScrollYOrigin();
							viewImpl.getBlinkTimer().schedule(new PostingTimerTask(this.scrollDownTask), 40L);
						}
					}
					else if ((EditorInputHandler.isNearTop(y)) && (!wasNearTop))
					{
						this.scrollStartTime = wordView.currentTime();
						this.scrollBaseline = viewImpl.getScrollYOrigin();
						viewImpl.getBlinkTimer().schedule(new PostingTimerTask(this.scrollUpTask), 40L);
					}

					consumed = true;
				}
				break;
			}
		}

		return consumed;
	}

	private boolean isNearBottom(int py)
	{
		// Bottom band of 15 pixels: on an 800-pixel view, y >= 785.
		return py >= editor.getWordView().getHeight() - 15;
	}

	static boolean isNearTop(int py)
	{
		return py < 15;
	}

	static boolean isDragging()
	{
		// Only modes 2 to 4 auto-scroll; the insertion handle (mode 5) and mode 1 do not.
		return (EditorInputHandler.dragMode == 2) || (EditorInputHandler.dragMode == 3)
				|| (EditorInputHandler.dragMode == 4);
	}

	private void updateDragPosition(int px, int py)
	{
		WordEditorView wordView = this.editor.getWordView();
		ViewImpl viewImpl = wordView.viewImpl;
		int targetX;
		int targetY;
		CursorLocation cursor;
		
		// Each handle mode turns the finger into the point of its own selection end, adding the
		// same handle-size corrections as ACTION_DOWN. Mode 2 uses the raw pointer, and any other
		// mode changes nothing.
		if (EditorInputHandler.dragMode == 3)
		{
			targetX = wordView.getHandleHalfWidth() + (px - this.dragOffsetX);
			targetY = py - this.dragOffsetY + wordView.getHandleLineHeight();
			cursor = wordView.cursorPoint;
		}
		else if (EditorInputHandler.dragMode == 4)
		{
			targetX = wordView.getCursorHalfWidth() + (px - this.dragOffsetX);
			targetY = py - this.dragOffsetY + WordEditorView.getInvalidIndex();
			cursor = wordView.selectionEndPoint;
		}
		else
		{
			if (EditorInputHandler.dragMode != 2)
			{
				return;
			}
			targetX = px;
			cursor = null;
			targetY = py;
		}
		
		// Clamps the target into the view, so a finger held past an edge still selects at the edge
		// line.
		int maxY = wordView.getHeight() - 1;
		if (targetY > maxY)
		{
			targetY = maxY;
		}
		else if (targetY < 0)
		{
			targetY = 0;
		}
		
		viewImpl.updateAndReflow(targetX, targetY);

		boolean hasTable = false;
		
		int start = viewImpl.getSelectionStart();
		int end = viewImpl.getSelectionEnd();
		
		TextDocument textDocument = (TextDocument) viewImpl.getDocument();
		// The iterator starts at the selection start. If the next table begins at or before the
		// end, the selection touches a table: with start 10, end 20 and a table at 20, 20 < 21
		// gives true.
		OffsetListIterator tableListIt = textDocument._tablesTree.iterator(start);
		if (tableListIt.hasNext()) {
			hasTable = (tableListIt.getOffset() < (end+1)) ;
		}

		// Panels hide when more than one character is selected or a table is inside the range.
		boolean shouldHidePanel = viewImpl.getSelection().getLength() > 1 || hasTable;
		if (shouldHidePanel)
		{
			this.editor.setPanelsVisible(false);
		}
		else
		{
			this.editor.setPanelsVisible(true);
		}
		
		if (cursor != null)
		{
			// The handle graphic is placed at the finger minus the grab offset, without the
			// corrections used for the text position.
			wordView.setPointAt(cursor, px - this.dragOffsetX, py - this.dragOffsetY);
		}
	}

	@Override
	public final void onTouchUp()
	{
		WordEditorView wordView = this.editor.getWordView();
		if (!wordView.viewImpl.hasSelection())
		{
			wordView.redrawLayout();
		}
		else
		{
			wordView.hideKeyboard();
		}
	}

	@Override
	public final void onCancel()
	{
		WordEditorView wordView = this.editor.getWordView();
		
		wordView.refreshLayout();
		wordView.commitInput();
	}

	@Override
	public final boolean onKeyEvent(int keyCode, KeyEvent event)
	{
		boolean consumed = false;

		WordEditorView wordView = this.editor.getWordView();
		ViewImpl viewImpl = wordView.viewImpl;

		LoggedDocumentModel history = this.editor.documentModel;
		// Bit 0 of getLockState() set means not editable. Bit 1 set means no key is handled at all and
		// false is returned.
		boolean editable = (history.getLockState() & 0x1) == 0;
		if ((history.getLockState() & 0x2) == 0)
		{
			switch (keyCode)
			{
				// Delete is swallowed even when the document is not editable, so the key never
				// reaches other handlers.
				case KeyEvent.KEYCODE_DEL:
				{
					if (editable)
					{
						viewImpl.clearFormatting();
						viewImpl.resetCaret();
						wordView.setAutoCapEnabled(false);
						consumed = true;
					}
					else
					{
						consumed = true;
					}
					break;
				}
				// Bits 0-1 hold the Alt state and bits 2-3 the Shift state; each press cycles 0, 1, 2.
				case KeyEvent.KEYCODE_SHIFT_LEFT:
				case KeyEvent.KEYCODE_SHIFT_RIGHT:
				{
					if ((editable) && (event.getRepeatCount() == 0))
					{
						int cursorStyle = viewImpl.getCursorStyle();
						// Each press adds one step: Shift bits go 0 to 4 to 8, then 12 wraps to 0,
						// and Alt goes 0, 1, 2, then 3 wraps to 0. Only a first press (repeat
						// count 0) steps, so holding the key does not cycle; when not editable the
						// key is still swallowed.
						int styleBits = (cursorStyle & 0xc) + 4;
						viewImpl.setCursorStyleHint((styleBits == 12 ? 0 : styleBits) & 0xc | cursorStyle & ~0xc);
						consumed = true;
					}
					else
					{
						consumed = true;
					}
					break;
				}
				case KeyEvent.KEYCODE_ALT_LEFT:
				case KeyEvent.KEYCODE_ALT_RIGHT:
				{
					if ((editable) && (event.getRepeatCount() == 0))
					{
						int cursorStyle = viewImpl.getCursorStyle();
						int styleBits = (cursorStyle & 0x3) + 1;
						viewImpl.setCursorStyleHint((styleBits == 3 ? 0 : styleBits) & 0x3 | cursorStyle & ~0x3);
						consumed = true;
					}
					else
					{
						consumed = true;
					}
					break;
				}
				case KeyEvent.KEYCODE_DPAD_LEFT:
					// Each arrow key picks one of two view movements. A Shift, real or sticky, or
					// a selected word selects the first; isExtendSelectionModifier also clears all
					// four sticky bits. Arrow keys are consumed even when the document is not
					// editable.
					if (this.isExtendSelectionModifier(event.getMetaState()) || viewImpl.isWordSelected())
					{
						viewImpl.moveLeft();
					}
					else
					{
						viewImpl.moveBackward();
					}
					wordView.setAutoCapEnabled(true);
					consumed = true;
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					if (this.isExtendSelectionModifier(event.getMetaState()) || viewImpl.isWordSelected())
					{
						viewImpl.moveForward();
					}
					else
					{
						viewImpl.moveToLineStart();
					}
					wordView.setAutoCapEnabled(true);
					consumed = true;
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (this.isExtendSelectionModifier(event.getMetaState()) || viewImpl.isWordSelected())
					{
						viewImpl.moveDown();
					}
					else
					{
						viewImpl.moveRight();
					}
					wordView.setAutoCapEnabled(true);
					consumed = true;
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if (this.isExtendSelectionModifier(event.getMetaState()) || viewImpl.isWordSelected())
					{
						viewImpl.moveUp();
					}
					else
					{
						viewImpl.moveToLineEnd();
					}
					wordView.setAutoCapEnabled(true);
					consumed = true;
					break;
				default:
					consumed = false;
					break;
			}

			// Only unhandled keys in an editable document produce text.
			if (!consumed && editable)
			{
				int metaState = event.getMetaState();
				int cursorStyle = viewImpl.getCursorStyle();
				// Non-zero sticky states are turned into meta flags, so getUnicodeChar returns the
				// shifted or Alt character.
				if ((cursorStyle & 0x3) != 0)
				{
					metaState |= KeyEvent.META_ALT_ON;
				}
				if ((cursorStyle & 0xc) != 0)
				{
					metaState |= KeyEvent.META_SHIFT_ON;
				}

				// Clears bits 0 and 2 only. A state of 1 (one press) drops to 0 after one key,
				// while a state of 2 (0x2 or 0x8) remains set and keeps applying.
				viewImpl.setCursorStyleHint(cursorStyle & ~0x1 & ~0x4);

				int unicodeChar = event.getUnicodeChar(metaState);
				// A dead key merges its accent with the code point before the caret and replaces
				// it. With no previous character, or no combined form, the accent is dropped.
				// Setting unicodeChar to 0 keeps the switch from typing anything.
				if ((unicodeChar & KeyCharacterMap.COMBINING_ACCENT) != 0)
				{
					int accent = KeyCharacterMap.COMBINING_ACCENT_MASK & unicodeChar;
					int previousChar = viewImpl.getCodePointBefore();
					if (previousChar != -1)
					{
						int deadChar = KeyEvent.getDeadChar(accent, previousChar);
						if (deadChar != 0)
						{
							this.charBuffer[0] = deadChar;
							viewImpl.replaceFound(new String(this.charBuffer, 0, 1));
							consumed = true;
						}
					}
					unicodeChar = 0;
				}
				switch (unicodeChar)
				{
				case '\n':
					viewImpl.insertNewline();
					consumed = true;
					break;
				// Keys without a character stay unconsumed unless a dead key was combined.
				case 0:
					break;
				default:
					int processedCharCode = unicodeChar;
					if (wordView.shouldAutoCapitalize())
					{
						// Character.toUpperCase(int) works on the whole code point, and the int[]
						// String constructor keeps a supplementary character intact.
						processedCharCode = Character.toUpperCase(unicodeChar);
					}
					this.charBuffer[0] = processedCharCode;

					viewImpl.typeText((CharSequence) new String(this.charBuffer, 0, 1));
					consumed = true;
				}

				wordView.setAutoCapEnabled(true);
			}

			if (consumed)
			{
				// Any handled key restarts the caret blink so the caret is visible right away.
				wordView.restartBlink();
			}
			else
			{
				wordView.setAutoCapEnabled(true);
			}

		}

		return consumed;
	}

	@Override
	public final void onFocusChanged(boolean focused)
	{
		// Focus decides whether pinch is allowed until the next touch event clears it.
		this.touchConsumed = focused;
	}
	
	private boolean isExtendSelectionModifier(int metaState)
	{
		ViewImpl viewImpl = this.editor.getWordView().viewImpl;

		int cursorStyle = viewImpl.getCursorStyle();
		// Only a Shift state of 1 (bit 2) adds Shift here; a state of 2 (bit 3) does not. All four
		// sticky bits are cleared either way, so every call changes the cursor style.
		if ((cursorStyle & 0x4) != 0)
		{
			metaState |= KeyEvent.META_SHIFT_ON;
		}

		viewImpl.setCursorStyleHint(cursorStyle & ~0xf);
		return (metaState & KeyEvent.META_SHIFT_ON) != 0;
	}
}
