/*
 * Base activity that shows a list built from string resource ids supplied by a subclass, and
 * reports the id of the tapped row. The same array gives both the labels and the click results,
 * looked up by row position.
 */
package com.lanrobex.office.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanrobex.office.word.Layouts;
import com.lanrobex.office.word.ResourceIds;

import java.lang.reflect.Method;

public abstract class StringListActivity extends Activity {
	int[] itemIds;

	private ListView getListView() {
		return (ListView)findViewById(ResourceIds.stringList);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.stringListActivity);
		Window w = getWindow(); 
		// Asks the window, through reflection, to resize for the soft keyboard. If the method or
		// constant cannot be found, the error is ignored and the default mode stays.
		try {
			Method m = w.getClass().getMethod("setSoftInputMode", new Class[] { Integer.TYPE });
			int mode = WindowManager.LayoutParams.class.getField("SOFT_INPUT_ADJUST_RESIZE").getInt(null);
			m.invoke(w, new Object[] { Integer.valueOf(mode) });
		} catch (Exception ignored) {
		}
		// Kept in the field because ItemClickListener later reads it by position.
		itemIds = getItemIds();
		String[] items = new String[itemIds.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = getString(itemIds[i]);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, Layouts.stringListItem, ResourceIds.stringListItemText, items);
		getListView().setAdapter(adapter);
		getListView().setOnItemClickListener(new ItemClickListener(this));
	}

	protected abstract int[] getItemIds();

	protected abstract void onItemSelected(int itemId);
}
