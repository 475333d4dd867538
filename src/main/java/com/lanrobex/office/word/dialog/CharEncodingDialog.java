/*
 * Lets the user pick a character encoding from a spinner and keeps the choice in SharedPreferences
 * under char_encoding. onStart lists each charset the runtime reports, labels it from a localized
 * name array when one matches, sorts the list, puts a no-encoding entry with an empty name first,
 * and then selects the saved entry. OK, or the Enter key, saves the selection; an unchanged choice
 * is not written, and otherwise the value is committed and the EncodingChangeListener is told.
 * Cancel only closes the dialog.
 */
package com.lanrobex.office.word.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.lanrobex.office.word.Layouts;
import com.lanrobex.office.word.ResourceIds;
import com.lanrobex.office.word.ResourceStrings;
import com.lanrobex.office.word.ViewIds;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;

public class CharEncodingDialog extends AlertDialog implements
		DialogInterface.OnClickListener {
	/**
	 * Parallel to the string array read in loadDisplayNames: entry i there names the charset at
	 * index i here, so both must keep the same order and length.
	 */
	public static final String CHARSET_NAMES[] = { "windows-1250",
			"windows-1251", "windows-1252", "windows-1253", "windows-1254",
			"windows-1257", "ISO-8859-1", "ISO-8859-2", "ISO-8859-4",
			"ISO-8859-5", "ISO-8859-7", "ISO-8859-9", "ISO-8859-13",
			"ISO-8859-15", "KOI8-R", "UTF-7", "UTF-8", "UTF-16", "UTF-16BE",
			"UTF-16LE", "UTF-32", "UTF-32BE", "UTF-32LE", "windows-1255",
			"windows-1256", "windows-1258", "ISO-8859-3", "ISO-8859-6",
			"ISO-8859-8", "windows-31j", "EUC-JP", "x-EUC-JP-LINUX",
			"Shift_JIS", "ISO-2022-JP", "x-mswin-936", "GB18030", "x-EUC-CN",
			"GBK", "ISCII91", "x-windows-949", "EUC-KR", "ISO-2022-KR",
			"x-windows-950", "x-MS950-HKSCS", "x-EUC-TW", "Big5",
			"Big5-HKSCS", "TIS-620" };
	protected String currentEncoding;
	/**
	 * Field initializers run after super(context), so getContext already works inside
	 * loadDisplayNames.
	 */
	protected final Map displayNames = loadDisplayNames();
	protected EncodingChangeListener listener;

	public CharEncodingDialog(Context context) {
		super(context);
	}

	private Spinner getSpinner() {
		return (Spinner) findViewById(ResourceIds.encodingSpinner);
	}

	private Map loadDisplayNames() {
		HashMap map = new HashMap();
		String ss[] = getContext().getResources().getStringArray(
				ViewIds.viewIdSecondary);
		// On a length mismatch the map stays empty and every charset falls back to its Java
		// display name instead of being paired with the wrong label.
		if (ss.length == CHARSET_NAMES.length) {
			for (int i = 0; i < ss.length; i++)
				map.put(CHARSET_NAMES[i], ss[i]);

			return map;
		} else {
			return map;
		}
	}

	private android.content.SharedPreferences getPreferences() {
		// Mode 0 is Context.MODE_PRIVATE.
		return getContext().getSharedPreferences("char_encoding_settings", 0);
	}

	public void onClick(DialogInterface dialog, int which) {
		// -1 is DialogInterface.BUTTON_POSITIVE; the cancel button, -2, falls through and the
		// dialog just closes.
		if (which == -1)
			saveEncoding();
	}

	protected void onCreate(Bundle savedInstanceState) {
		Context context = getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(Layouts.charEncodingLayout, null);
		setView(layout);
		setTitle(ResourceStrings.charEncodingTitle);
		// Button ids -1 and -2 are BUTTON_POSITIVE and BUTTON_NEGATIVE, and both report to onClick
		// on this dialog.
		setButton(-1, context.getString(ResourceStrings.okLabel), this);
		setButton(-2, context.getString(ResourceStrings.cancelLabel), this);
		super.onCreate(savedInstanceState);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		// 66 is KeyEvent.KEYCODE_ENTER: Enter saves and closes like OK, while every other key
		// keeps the default handling.
		case 66:
			saveEncoding();
			dismiss();
			result = true;
			break;
		}
		return result;
	}

	protected void onStart() {
		SortedMap encodingMap = Charset.availableCharsets();
		ArrayList encodings = new ArrayList(encodingMap.size());
		for (Iterator encodingIterator = encodingMap.values().iterator(); encodingIterator
				.hasNext();) {
			Charset charset = (Charset) encodingIterator.next();
			String encoding = charset.name();
			String displayName = (String) displayNames.get(encoding);
			// A charset found in the map shows its localized label followed by its canonical name
			// in parentheses, for example label plus (UTF-8); others use Charset.displayName.
			if (displayName == null)
				displayName = charset.displayName();
			else
				displayName = (new StringBuilder(String.valueOf(displayName)))
						.append(" (").append(encoding).append(")").toString();
			encodings.add(new EncodingItem(encoding, displayName));
		}

		// Sorting uses EncodingItem's natural ordering, and the empty entry is inserted after the
		// sort so it stays at position 0.
		Collections.sort(encodings);
		encodings.add(
				0,
				new EncodingItem("", getContext().getString(
						ResourceStrings.noEncodingLabel)));
		android.widget.ArrayAdapter adapter = new ArrayAdapter(getContext(),
				Layouts.simpleSpinnerItemLayout, encodings);
		getSpinner().setAdapter(adapter);
		// Read on each start so currentEncoding matches the last saved value; a missing preference
		// gives the empty name, which selects the first entry.
		currentEncoding = getPreferences().getString("char_encoding", "");
		// If the saved name is no longer among the available charsets, position 0 stays selected.
		int selectedPosition = 0;
		for (int i = 0; i < encodings.size(); i++) {
			if (((EncodingItem) encodings.get(i)).encoding
					.equals(currentEncoding)) {
				selectedPosition = i;
				break;
			}
		}

		getSpinner().setSelection(selectedPosition);
	}

	public final void setEncodingListener(EncodingChangeListener l) {
		listener = l;
	}

	private void saveEncoding() {
		EncodingItem item = (EncodingItem) getSpinner().getSelectedItem();
		// A null selection or an unchanged encoding writes nothing and does not notify the
		// listener.
		if (item == null || item.encoding.equals(currentEncoding))
			return;
		android.content.SharedPreferences.Editor editor = getPreferences()
				.edit();
		editor.putString("char_encoding", item.encoding);
		// commit writes synchronously before the listener is called, so the listener can read the
		// new value.
		editor.commit();
		if (listener != null)
			listener.onEncodingChanged();
	}

}
