/*
 * Checks under Robolectric that the settings activity's encoding dialog saves the chosen charset
 * name in shared preferences, reports an OK result, opens again on the saved choice, and keeps
 * that choice when Cancel is pressed. The helper opens the dialog by clicking the first list row
 * and hands back its spinner. indexOf finds a label by its text, so the test does not depend on
 * where that label sits in the list.
 */
package com.lanrobex.office.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WordSettingsTest {

	/** Opens the settings, taps "Character encoding" and returns the encoding dialog's spinner. */
	private static Spinner openEncodingDialog(WordSettings settings) {
		ListView list = (ListView) settings.findViewById(ResourceIds.stringList);
		// Row 0 is the entry this test treats as the encoding setting; the click shows the dialog
		// at once, which is why getLatestDialog can read it on the next line.
		shadowOf(list).performItemClick(0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		return (Spinner) dialog.findViewById(ResourceIds.encodingSpinner);
	}

	private static int indexOf(Spinner spinner, String label) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).toString().equals(label))
				return i;
		}
		// A missing label gives -1, which the test asserts against before it selects anything.
		return -1;
	}

	@Test
	public void chosenEncodingIsStoredAndReportedToTheCaller() {
		WordSettings settings = Robolectric.setupActivity(WordSettings.class);
		Spinner spinner = openEncodingDialog(settings);
		// the charset labels come from the charset_names array, index-aligned with the names
		int koi8 = indexOf(spinner, "Cyrillic (KOI8-R) (KOI8-R)");
		assertNotEquals(-1, koi8);
		// With nothing stored yet, the dialog starts on position 0.
		assertEquals(0, spinner.getSelectedItemPosition());
		spinner.setSelection(koi8);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work queued on the main looper, so the preference write and the result code are
		// in place before the asserts.
		ShadowLooper.idleMainLooper();

		// Mode 0 is MODE_PRIVATE. The stored value is the bare charset name "KOI8-R", not the
		// longer label shown in the spinner.
		SharedPreferences prefs = settings.getSharedPreferences("char_encoding_settings", 0);
		assertEquals("KOI8-R", prefs.getString("char_encoding", null));
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

		// shown again, the dialog starts on the stored encoding; Cancel keeps it
		dialog.show();
		assertEquals(koi8, spinner.getSelectedItemPosition());
		spinner.setSelection(0);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Cancel after moving the spinner back to 0 leaves the saved name as it was.
		assertEquals("KOI8-R", prefs.getString("char_encoding", null));
	}
}
