/*
 * Base touch handler for the word view. It turns raw MotionEvents into pinch zoom, a one-second
 * long-press timer that opens the context menu through ContextMenuTask, and single-touch events
 * passed to subclasses via onSingleTouch. Subclasses supply key, edit-mode and single-touch
 * handling. createContextMenu fills the menu from a hit test at the last touch-down point, or at
 * the cursor when selectable, and touch events are ignored while the document's lock state has
 * value 2 set.
 */
package com.lanrobex.office.word;

import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;

import com.lanrobex.office.ui.PostingTimerTask;
import com.lanrobex.office.word.view.HitResult;
import com.lanrobex.office.word.view.ViewImpl;

import java.util.TimerTask;

public abstract
class TouchController {

	final WordEditor editor;
	/**
	 * Chooses where createContextMenu looks: at the touch-down point when false, and at the cursor
	 * or selection when true. It also enables the link-edit and insert items.
	 */
	final boolean selectable;

	public TouchController(WordEditor e, boolean selectable) {
		editor = e;
		this.selectable = selectable;
		longPressAction = new ContextMenuTask(this, editor);
	}

	/**
	 * Position of the last uninterrupted touch-down. It is used for the long-press slop check and
	 * the menu hit test.
	 */
	protected int downX, downY;
	/**
	 * Pending long-press timer; null once it fires, is cancelled, or the finger moves beyond
	 * touchSlop.
	 */
	TimerTask longPressTask;
	private com.lanrobex.office.ui.UiThreadTask longPressAction;
	/**
	 * Set by ContextMenuTask. Single-touch events are swallowed until the next ACTION_DOWN clears
	 * it.
	 */
	boolean contextMenuShowing;
	
	public
	abstract
	boolean onKeyEvent(final int keyCode, final KeyEvent event);
	
	public
	abstract
	void onEditModeChanged(boolean editMode);

	float
	lastX = 0,
	lastY = 0,
	scrollX = 0,
	scrollY = 0,
	flingX = 0,
	flingY = 0,
	velocity = 0;
	
	protected abstract
	boolean onSingleTouch(MotionEvent ev);

	/** Called on each touch-down, before onSingleTouch sees it. */
	public void onTouchDown() {
	}
	
	/**
	 * Set on a second pointer going down and cleared only by the next single-finger ACTION_DOWN.
	 */
	protected boolean pinchActive = false;
	protected double pinchStartDistance = -1;
	/**
	 * Zoom value being built by the current pinch, and committed when the pinch ends.
	 */
	private double pinchScale;

	public
	final void createContextMenu(ContextMenu menu) {
		editor.getMenuInflater().inflate(Menus.contextMenu, menu);
		final ViewImpl layoutManager = editor.getWordView().viewImpl;
		boolean onTable;
		boolean onObject;
		String link;
		boolean hasSelection;
		int hitKind;
		boolean onCell;
		// Without selection support, the menu reflects what lies under the touch-down point.
		if(!selectable) {
			HitResult hit = layoutManager.hitTest(downX, downY);
			link = editor.getLinkAtCursor();
			onObject = layoutManager.hitsObject(hit);
			hitKind = layoutManager.getHitKind(hit);
			onTable = layoutManager.hitsTable(hit);
			onCell = layoutManager.hitsTableCell(hit);
			hasSelection = false;
		} else if(!layoutManager.hasSelection()) {
			// In selection mode the checks run without a touch position.
			link = editor.getLinkAtCursor();
			onObject = layoutManager.hitsObject((HitResult) null);
			hitKind = layoutManager.getHitKind((HitResult) null);
			onTable = layoutManager.hitsTable((HitResult) null);
			onCell = layoutManager.hitsTableCell((HitResult) null);
			hasSelection = false;
		} else {
			hasSelection = true;
			hitKind = 0;
			onCell = false;
			onTable = false;
			onObject = false;
			link = null;
		}
		boolean showInsertItems;
		// The header follows a fixed priority: link, then hit kind 1, then hit kind 2, then plain
		// text, object and finally table. Only plain text, and only when selectable, shows the
		// insert and paste items.
		if(!hasSelection) {
			if(link!=null) {
				menu.setHeaderTitle(link);
				showInsertItems = false;
			} else if(hitKind==1) {
				menu.setHeaderTitle(Strings.footnoteTitle);
				showInsertItems = false;
			} else if(hitKind==2) {
				menu.setHeaderTitle(Strings.endnoteTitle);
				showInsertItems = false;
			} else if(!onObject && !onTable && !onCell) {
				menu.setHeaderTitle(Strings.documentTitle);
				showInsertItems = selectable;
			} else if(onObject) {
				menu.setHeaderTitle(Strings.objectTitle);
				showInsertItems = false;
			} else {
				// On a table or a table cell.
				menu.setHeaderTitle(Strings.tableTitle);
				showInsertItems = false;
			}
		} else {
			menu.setHeaderTitle(Strings.selectionTitle);
			showInsertItems = false;
		}
		menu.findItem(Ids.menuOpenLink).setVisible(link != null);
		menu.findItem(Ids.menuEditLink).setVisible(selectable && link != null);
		menu.findItem(Ids.menuRemoveLink).setVisible(selectable && link != null);
		menu.findItem(Ids.menuObject).setVisible(onObject);
		menu.findItem(Ids.menuTable).setVisible(onTable);
		menu.findItem(Ids.menuCell).setVisible(onCell);
		menu.findItem(Ids.menuFootnote).setVisible(hitKind == 1);
		menu.findItem(Ids.menuEndnote).setVisible(hitKind == 2);
		menu.findItem(Ids.menuPaste).setVisible(showInsertItems);
		menu.findItem(Ids.menuInsert).setVisible(showInsertItems);
		menu.findItem(Ids.menuCut).setVisible(hasSelection);
		menu.findItem(Ids.menuCopy).setVisible(hasSelection);
		// Cut and copy appear only with a selection. The extra item follows the editor's flag
		// regardless of the hit.
		menu.findItem(Ids.menuExtra).setVisible(editor.extraMenuEnabled);
	}
	
	public
	void cancelLongPress() {
		if(longPressTask!=null) {
			longPressTask.cancel();
		}
		longPressTask = null;
	}
	
	public void onFocusChanged(boolean hasWindowFocus) {
	}

	public boolean isPinchAllowed() {
		return false;
	}
	
	public
	void onTouchUp() {
		
	}

	
	Menu contextMenu = null;

	public
	void onCancel() {
	};

	public
	final boolean onTouchEvent(final MotionEvent ev) {
		
		// While bit 2 of getLockState() is set, or there is no document, every touch is swallowed.
		boolean enabled = editor.documentModel!=null && ((editor.documentModel.getLockState() & 2) == 0);
		// Returning true here consumes the event so no other handler acts on it.
		if(!enabled) {
			return true;
		}
		// Multi-touch handling needs SDK above 4. Every other case, including a single pointer,
		// takes the single-touch branch.
		if (Build.VERSION.SDK_INT > 4 && ev.getPointerCount() != 1) {
			if(ev.getPointerCount()>=2) {
				ZoomTarget z = editor.getWordView().viewImpl;
				// A second finger cancels the long-press timer but leaves the field set. A later
				// ACTION_MOVE on one finger clears it only if slop is exceeded.
				if(longPressTask!=null) {
					longPressTask.cancel();
				}
				
				float x0 = ev.getX(0);
				float y0 = ev.getY(0);
				float x1 = ev.getX(1);
				float y1 = ev.getY(1);
				
				final ViewImpl layoutManager = editor.getWordView().viewImpl;

				final int action;
				if (Build.VERSION.SDK_INT >= 8) {
					action = MotionEventCompat.getActionMasked(ev);
				} else {
					action = ev.getAction() & MotionEvent.ACTION_MASK;
				}
				
		        if (action == MotionEvent.ACTION_POINTER_DOWN) {
		        	pinchActive = true;
			        
		        	z.beginZoom();   	
		        	
		        	// Distance between the first two pointers at the moment the second goes down.
		        	pinchStartDistance = Math.sqrt( ( (x0 - x1)*(x0-x1))+((y0 - y1) * (y0-y1)) );
		        	pinchScale = layoutManager.getZoom();
		        }
		        
		        if (action == MotionEvent.ACTION_MOVE) {
		        	layoutManager.prepareZoom();
		        	// The change in pointer distance is scaled by 1/500 and added to getZoom(). At
		        	// zoom 1.0, spreading 250 px gives 1.5, and pinching in 400 px gives 0.2,
		        	// clamped to 0.3.
		        	pinchScale=(Math.sqrt( ( (x0 - x1)*(x0-x1))+((y0 - y1) * (y0-y1)) ) - pinchStartDistance)/500.0+layoutManager.getZoom();
		        	if(pinchScale<0.3) {
		        		pinchScale=0.3;
		        	} else if(pinchScale>2.0) {
		        		pinchScale=2.0;
		        	}
		        	z.applyZoom(pinchScale);
		        }
		        
		        // Masked action 6 commits the pinch: the target ends zooming, the last scale is
		        // stored on the layout, and the editor is told the new zoom state.
		        if (action == 6) {
		        	z.endZoom();
		        	layoutManager.setZoom((float) pinchScale);
		        	layoutManager.finishZoom();
		        	editor.onZoomChanged(layoutManager.getZoomState());
		        }
	        
			}
		} else {
			// A new touch-down resets the flags. Until then, events after a shown context menu are
			// consumed without reaching onSingleTouch.
			if(ev.getAction()==MotionEvent.ACTION_DOWN) {
				// Only a fresh single-finger down clears the menu and pinch flags.
				contextMenuShowing = false;
				pinchActive = false;
				onTouchDown();
			}
			if(!contextMenuShowing) {
				boolean intercepted = onSingleTouch(ev);
				switch(ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The long-press timer is armed only when the subclass did not claim the
					// touch-down.
					if(!intercepted) {
						// There is a long press timer.
						final ViewImpl layoutManager = editor.getWordView().viewImpl;
						if(longPressTask!=null) {
							longPressTask.cancel();
						}
						downX = (int) ev.getX();
						downY = (int) ev.getY();
						// The timer posts longPressAction to the UI thread after 1000 ms. Any
						// earlier timer is cancelled first, so only one press is pending.
						longPressTask = new PostingTimerTask(longPressAction);
						layoutManager.getTimer().schedule(longPressTask,
							1000L);
					}
					break;
				
				case MotionEvent.ACTION_MOVE:
					if(longPressTask != null) {
						// Movement is measured as |dx| + |dy|. Moving 4 px across and 7 px down
						// gives 11, which passes the default touchSlop of 10 and cancels the
						// press.
						int dx = (int) (Math.abs(ev.getX()-downX) + Math.abs(ev.getY()-downY));
						if(dx > touchSlop){
							longPressTask.cancel();
							longPressTask=null;
						}
					}
					break;
				
				default:
					// Up, cancel and any other action end the press before the timer fires.
					if(longPressTask!=null) {
						longPressTask.cancel();
						longPressTask=null;
					}
					break;
				}
				return intercepted;
			} else {
				return true;
			}
		}
	
		// Multi-touch events are always consumed.
		return true;	
	}

	public final void clearSelection() {
		editor.setSelectionRange(-1,-1, -1, -1);
	}

	protected int tapRadius = 30;
	protected int touchSlop = 10;
	/**
	 * Sizes scale with density / 72. At 160, tapRadius is 33 and touchSlop 11. Until this runs,
	 * the defaults 30 and 10 apply.
	 */
	public final void updateSlop(final float density) {
		tapRadius = (int)(15*density/72.0);
		touchSlop = (int)(5*density/72.0);
	}

	public void onActivate() {
	};

	public
	final void setCursorPosition(int offset) {
		editor.moveCursor(offset, 2);
	}

	public
	final void scrollToStart() {
		editor.moveCursor(0, -1);
	}

	public
	final void dismissMenu() {
		if(contextMenu!=null) {
			Menu menu = contextMenu;
		}
	}

	public
	final boolean isNotPinching() {
		return !pinchActive;
	}
}
