/*
 * Lists the editor's ranges sorted by text and lets the user jump to one or mark it for deletion.
 * onStart builds a new adapter of RangeItems from the view each time the dialog starts; tapping an
 * item or choosing the go-to menu entry selects that range in the editor and closes the dialog. A
 * delete only removes the item from the list and queues its range, and onStop hands the queue to
 * the view in one removeRanges call before it detaches the list's listeners and adapter.
 */
package com.lanrobex.office.word.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanrobex.office.word.LayoutIds;
import com.lanrobex.office.word.Layouts;
import com.lanrobex.office.word.ResourceIds;
import com.lanrobex.office.word.ResourceStrings;
import com.lanrobex.office.word.WordEditor;
import com.lanrobex.office.word.docmodel.impl.RangesTree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class RangeListDialog extends Dialog implements
		android.widget.AdapterView.OnItemClickListener {

	private final WordEditor editor;
	/**
	 * Ranges already removed from the list but not yet from the document; applied and emptied in
	 * onStop.
	 */
	private final ArrayList pendingDeletes = new ArrayList();
	private ArrayAdapter adapter;

	public RangeListDialog(WordEditor wordEditor) {
		// Uses the base platform Theme instead of a dialog theme.
		super(wordEditor, android.R.style.Theme);

		editor = wordEditor;
	}

	private ListView getListView() {
		return (ListView) findViewById(ResourceIds.rangeList);
	}

	private void goToRange(int position) {
		RangeItem rangeItem = (RangeItem) adapter.getItem(position);
		RangesTree.Range range = ((RangeItem) rangeItem).getRange();
		editor.getWordView().viewImpl.selectRange(range.getStartPosition(),
				range.getEndPosition(), true);
		// Closing leads to onStop, which applies any queued deletions.
		dismiss();
	}

	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.rangeListLayout);
		setTitle(ResourceStrings.rangeListTitle);
	}

	public final void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		editor.getMenuInflater().inflate(LayoutIds.layoutThird, menu);
		// The delete entry is hidden when the view does not report itself as a text editor,
		// leaving only go-to.
		if (!editor.getWordView().onCheckIsTextEditor())
			menu.findItem(ResourceIds.deleteMenuItem).setVisible(false);
	}

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		goToRange(position);
	}

	public final boolean onMenuItemSelected(int featureId,
			android.view.MenuItem item) {
		boolean result = true;
		ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
		// Only adapter context menus carry a list position; any other menu item returns true with
		// no action, and unknown ids inside return false.
		if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
			int position = (((AdapterView.AdapterContextMenuInfo) menuInfo).position);
			result = false;
			if (item.getItemId() == ResourceIds.gotoMenuItem) {
				goToRange(position);
				result = true;
			} else if (item.getItemId() == ResourceIds.deleteMenuItem) {
				RangeItem rangeItem = (RangeItem) adapter.getItem(position);
				// Removing from the adapter updates the visible list at once, while the range
				// stays in the document until onStop.
				adapter.remove(rangeItem);
				pendingDeletes.add(rangeItem.getRange());
				result = true;
			}
		}
		return result;
	}

	protected final void onStart() {
		super.onStart();
		Collection ranges = editor.getWordView().viewImpl.getRanges();
		ArrayList rangeItems = new ArrayList(ranges.size());
		// Items are created in the view's iteration order and re-sorted by BY_TEXT below.
		for (Iterator mapIterator = ranges.iterator(); mapIterator.hasNext(); rangeItems
				.add(new RangeItem((RangesTree.Range) mapIterator.next())))
			;
		adapter = new ArrayAdapter(getContext(),
				android.R.layout.simple_list_item_1, rangeItems);
		adapter.sort(RangeItem.BY_TEXT);
		getListView().setAdapter(adapter);
		getListView().setOnItemClickListener(this);
		getListView().setOnCreateContextMenuListener(this);
	}

	protected final void onStop() {
		// An empty queue skips the removeRanges call entirely.
		if (!pendingDeletes.isEmpty()) {
			editor.getWordView().viewImpl.removeRanges(pendingDeletes);
			pendingDeletes.clear();
		}
		// With adapter set to null, goToRange and the delete entry must not run again until the
		// next onStart rebuilds it.
		getListView().setOnCreateContextMenuListener(null);
		getListView().setOnItemClickListener(null);
		getListView().setAdapter(null);
		adapter = null;
		super.onStop();
	}

}
