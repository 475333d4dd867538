package com.lanrobex.office.exceptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanrobex.office.ErrorActivity;
import com.lanrobex.office.exceptions.word.ImportCanceledException;
import com.lanrobex.office.resource.ids.StringIds;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A failure ends on the error screen with the message of the first known cause. */
@RunWith(RobolectricTestRunner.class)
public class ErrorDialogsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Every report finishes the activity. The started intent is returned, or null when none was
	 * started.
	 */
	private Intent report(Throwable problem) {
		ErrorDialogs.reportError(activity, problem);
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void messageComesFromTheCauseChain() {
		// The FileNotFoundException sits under a RuntimeException, so the message comes from the
		// cause and is filled with its text "report.doc".
		Intent error = report(new RuntimeException(new FileNotFoundException("report.doc")));
		assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
		assertEquals(String.format(activity.getString(StringIds.errorFileNotFound), "report.doc"),
				error.getStringExtra("com.lanrobex.office.error"));
	}

	@Test
	public void unknownFailureGetsTheGenericMessage() {
		assertEquals(activity.getString(StringIds.errorGeneric),
				report(new IllegalStateException()).getStringExtra("com.lanrobex.office.error"));
	}

	@Test
	public void canceledImportClosesWithoutErrorScreen() {
		// A canceled import starts no error activity.
		assertNull(report(new ImportCanceledException()));
	}
}
