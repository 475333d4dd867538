/*
 * Tests the colour selector widgets and ThreeStateCheckBox inside a bare Robolectric activity.
 * open() lays a selector out, counts its click listener calls in clicks and taps it to show its
 * dialog. press() clicks a dialog button and idles the main looper so the click is handled. The
 * selector's listener fires once for each dialog closed with OK; the tests check that Cancel fires
 * it zero times.
 */
package com.lanrobex.customUi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lanrobex.office.resource.ids.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ColorSelectorsTest {
	private Activity activity;
	/**
	 * JUnit makes a new instance for each test, so the count starts at zero every time.
	 */
	private int clicks;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(Activity.class);
	}

	/**
	 * Down and up at the same point, both with down time t and 10 ms apart, so the view takes them
	 * as one tap.
	 */
	private static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** AlertDialog buttons hand their click on through the main looper. */
	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Lays the selector out, counts its clicks and taps its middle, which opens its dialog. */
	private AlertDialog open(ColorSelectorBase selector) {
		// Gives the selector 60x60 bounds so the tap at 30,30 lands inside it.
		selector.layout(0, 0, 60, 60);
		selector.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicks++;
			}
		});
		tap(selector, 30, 30);
		// The tap opens the dialog synchronously, so the latest dialog is the selector's.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return (AlertDialog) dialog;
	}

	@Test
	public void simpleSelectorTakesTheGridColorAndTheEmptyCellDisablesIt() {
		SimpleColorSelector selector = new SimpleColorSelector(activity, null);
		AlertDialog dialog = open(selector);
		SimpleColorPickerView grid = (SimpleColorPickerView) dialog.findViewById(ViewIds.simpleColorPicker);
		grid.selectColor(Color.RED, true);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Color.RED, selector.selectedColor);
		assertTrue(selector.enabled);
		assertEquals(1, clicks);

		// the transparent first cell is "no colour": the swatch shows disabled
		dialog = open(selector);
		// The test reuses grid, the view it found in the first dialog, after the dialog is opened
		// again.
		grid.selectColor(0, false);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertFalse(selector.enabled);
		assertEquals(2, clicks);
	}

	@Test
	public void wheelSelectorTakesTheTouchedColorOnOkOnly() {
		ColorSelector selector = new ColorSelector(activity, null);
		AlertDialog dialog = open(selector);
		ColorPickerView wheel = (ColorPickerView) dialog.findViewById(ViewIds.colorPicker);
		// The wheel needs real bounds; the tap at 195,100 is near its right edge, and the test
		// expects that point to give a colour other than white.
		wheel.layout(0, 0, 200, 200);
		tap(wheel, 195, 100);
		int picked = wheel.getColor();
		assertNotEquals(Color.WHITE, picked);
		// Cancel keeps the old colour, which the test expects to be white, and fires no click.
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Color.WHITE, selector.selectedColor);
		assertEquals(0, clicks);

		dialog = open(selector);
		tap(wheel, 195, 100);
		picked = wheel.getColor();
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(picked, selector.selectedColor);
		assertEquals(1, clicks);
	}

	@Test
	public void presetGridsCustomButtonOpensTheWheelForTheSameSelector() {
		AdvancedColorSelector selector = new AdvancedColorSelector(activity, null);
		AlertDialog grid = open(selector);
		((SimpleColorPickerViewEx) grid.findViewById(ViewIds.simpleColorPickerEx)).selectColor(0xff000080, true);
		// The custom button closes the grid dialog and opens a second, wheel dialog for the same
		// selector.
		grid.findViewById(ViewIds.customColorButton).performClick();
		assertFalse(grid.isShowing());
		AlertDialog wheel = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotEquals(grid, wheel);
		((ColorPickerView) wheel.findViewById(ViewIds.colorPicker)).setColor(0xff123456);
		press(wheel, AlertDialog.BUTTON_POSITIVE);
		assertEquals(0xff123456, selector.selectedColor);
		assertEquals(1, clicks);
	}

	@Test
	public void threeStateBoxCyclesThroughIndeterminateOnceItWasSet() {
		ThreeStateCheckBox box = new ThreeStateCheckBox(activity);
		box.toggle();
		// From the start state a toggle gives 1, and the next gives 0; state 2 is never reached at
		// this point.
		assertEquals(1, box.getState());
		box.toggle();
		assertEquals(0, box.getState());
		assertFalse(box.isChecked());
		// State 2 counts as checked; from it the cycle runs 1, 0, then 2.
		box.setState(2);
		assertTrue(box.isChecked());
		box.toggle();
		assertEquals(1, box.getState());
		box.toggle();
		assertEquals(0, box.getState());
		box.toggle();
		assertEquals(2, box.getState());
	}
}
