/*
 * Edits a paragraph's indent, spacing, line-spacing, four-icon choice and checkbox values, and its
 * list level, against the ElementProperties it is given. onCreate fills the pickers, spinners,
 * icons and checkbox from those properties. The positive action compares each control with them
 * and hands only the changed keys to the PropertiesCallback as one ParagraphProperties. The
 * promote and demote buttons bypass the callback: they act directly on the WordEditor's view and
 * undo stack, then close the dialog. The Context must be a WordEditor, because the list actions,
 * getCurrentLevel and onDismiss all cast it.
 */
package com.lanrobex.office.word.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.lanrobex.customUi.ThreeStateCheckBox;
import com.lanrobex.office.word.DrawableIds;
import com.lanrobex.office.word.Layouts;
import com.lanrobex.office.word.ResourceIds;
import com.lanrobex.office.word.ResourceStrings;
import com.lanrobex.office.word.WordEditor;
import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.ListProperties;
import com.lanrobex.office.word.docmodel.properties.LvlDefinitionProperty;
import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;
import com.lanrobex.office.word.docmodel.properties.Property;
import com.lanrobex.widgets.NumberPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ParagraphPropertiesDialog extends AlertDialog implements
		DialogInterface.OnClickListener, DialogInterface.OnDismissListener,
		View.OnClickListener {

	/**
	 * Controls start from these values and are compared with them on OK. A key absent here leaves
	 * its control blank or unset. getCurrentLevel also reads key 209 from here.
	 */
	protected ElementProperties properties;
	/**
	 * Receives the changed keys on OK. It is set to null on dismiss, after which an OK only
	 * dismisses.
	 */
	private PropertiesCallback callback;
	protected String okText;
	protected String cancelText;

	private ImageView optionIcon0;
	private ImageView optionIcon2;
	private ImageView optionIcon1;
	private ImageView optionIcon3;
	/**
	 * True once setupSpacingPicker or setupMinSpacingPicker has installed the TwipsFormat pair on
	 * lineSpacingPicker. setupMultiplePicker switches to the Auto pair only while it is true, then
	 * clears it. So formatters are reinstalled only when the kind of spacing changes, and
	 * otherwise just the range is reset.
	 */
	private boolean isLineMode;
	/**
	 * The constructor's context, cast to WordEditor by the list actions, getCurrentLevel and
	 * onDismiss.
	 */
	Context context;

	public static ParagraphPropertiesDialog create(Context context,
			ElementProperties properties, PropertiesCallback callback) {
		ParagraphPropertiesDialog dialog = new ParagraphPropertiesDialog(
				context, properties, callback);
		// Registering the dialog as its own dismiss listener is what makes onDismiss run. A dialog
		// built with the public constructor does not drop its callback or clear the editor's
		// dialogStack when dismissed.
		dialog.setOnDismissListener(dialog);
		return dialog;
	}

	public ParagraphPropertiesDialog(Context context,
			ElementProperties properties, PropertiesCallback callback) {
		super(context);
		this.properties = properties;
		this.callback = callback;
		this.context = context;
	}

	/**
	 * Returns setter unchanged when the picker is blank or its value equals the stored key.
	 * Otherwise it writes the key, creating the ParagraphProperties on first need, so callers can
	 * chain several calls starting from null.
	 */
	private ParagraphProperties withPickerValue(ParagraphProperties setter,
			int propertyId, int pickerId) {
		NumberPicker picker = (NumberPicker) findViewById(pickerId);
		if (!picker.isBlank()) {
			int newVal = picker.getCurrent();
			// The Integer.MAX_VALUE default lies outside every picker range, so an absent key
			// always counts as changed.
			if (properties.getInt(propertyId, Integer.MAX_VALUE) != newVal) {
				if (setter == null) {
					setter = new ParagraphProperties();
				}
				setter.setProperty(propertyId, IntProperty.valueOf(newVal));
			}
		}
		return setter;
	}

	/**
	 * Used for the left and right pickers (minimum -2880) and the special picker (minimum 0). All
	 * three share the TwipsFormat/TwentiethRounder pair with a maximum of 2880.
	 */
	private void setupPicker(int layoutId, int min) {
		NumberPicker picker = (NumberPicker) findViewById(layoutId);
		picker.setFormatter(pointListener);
		picker.setRounder(pointFormatter);
		picker.setRange(min, 2880);
		// Setting 0 and then blanking leaves the picker empty until onCreate copies a stored value
		// into it.
		picker.setCurrent(0);
		picker.setBlank();
	}

	/**
	 * Called by the spinners' selection listeners, in the place of the Long.valueOf(2L) markers of
	 * the click handlers; it does nothing.
	 */
	static void onOptionSelected(ParagraphPropertiesDialog dialog) {
	}

	/**
	 * Formatter and rounder pairs are shared between pickers. This pair serves the indent pickers
	 * and lineSpacingPicker at spinner positions 4 and 5. The Auto pair below serves
	 * lineSpacingPicker at positions 1–3 and 6.
	 */
	private TwipsFormat pointListener = new TwipsFormat(this, '\0');

	private TwentiethRounder pointFormatter = new TwentiethRounder('\0');

	private AutoTwipsFormat lineListener = new AutoTwipsFormat(this, (byte) 0);

	private AutoTwentiethRounder lineFormatter = new AutoTwentiethRounder((byte) 0);

	/**
	 * Prepares lineSpacingPicker for spinner position 4 with range 0 to 30000. If isLineMode is
	 * already set, only the range is reset. Otherwise the TwipsFormat pair is installed and the
	 * value starts at 240, which the caller's setCurrent then replaces.
	 */
	void setupSpacingPicker(NumberPicker picker) {
		if (isLineMode) {
			picker.setRange(0, 0x7530);
			return;
		}
		picker.setFormatter(pointListener);
		picker.setRounder(pointFormatter);
		picker.setRange(0, 0x7530);
		picker.setCurrent(240);
		isLineMode = true;
	}

	/**
	 * Same as setupSpacingPicker but with a lower bound of 20; used for spinner position 5.
	 */
	void setupMinSpacingPicker(NumberPicker picker) {
		if (isLineMode) {
			picker.setRange(20, 0x7530);
			return;
		}
		picker.setFormatter(pointListener);
		picker.setRounder(pointFormatter);
		picker.setRange(20, 0x7530);
		picker.setCurrent(240);
		isLineMode = true;
	}

	/**
	 * Switches lineSpacingPicker to the Auto pair with range 15 to 24000 and a start of 720, then
	 * clears isLineMode. When isLineMode is false it does nothing, which is why onCreate forces
	 * the flag true before calling it.
	 */
	final void setupMultiplePicker(NumberPicker picker) {
		if (isLineMode) {
			picker.setFormatter(lineListener);
			picker.setRounder(lineFormatter);
			picker.setRange(15, 0x5dc0);
			picker.setCurrent(720);
			isLineMode = false;
			return;
		}
	}

	private InchFormat twipsListener = new InchFormat((byte) 0);

	private Grid120Rounder twipsFormatter = new Grid120Rounder((byte) 0);

	/**
	 * Used for spacingBeforePicker and spacingAfterPicker with the InchFormat/Grid120Rounder pair
	 * and range -1 to 30000. Like setupPicker, it leaves the picker blank.
	 */
	private void setupIndentPicker(int layoutId) {
		NumberPicker picker;
		picker = (NumberPicker) findViewById(layoutId);
		picker.setFormatter(twipsListener);
		picker.setRounder(twipsFormatter);
		picker.setRange(-1, 0x7530);
		picker.setCurrent(0);
		picker.setBlank();
	}

	/** The list id (209) of a paragraph in no list: clearing the list sets it. */
	private static final IntProperty NO_LIST = IntProperty.valueOf(-1);

	/**
	 * The eleven paragraph keys this class reads or writes: 208, then 200 to 207, then 209 and
	 * 210.
	 */
	public static final int[] PROPERTY_IDS = { 208, 200, 201, 202, 203, 204,
			205, 206, 207, 209, 210 };
	/**
	 * Index 0–3 of the highlighted icon, or -1 when none is chosen. On OK, -1 means key 208 is not
	 * written.
	 */
	private int selectedOption;

	{
		selectedOption = -1;
	}

	/**
	 * Highlighting only swaps the background drawable; the choice itself lives in selectedOption.
	 */
	private void showSelected(View view) {
		Resources resources;
		resources = getContext().getResources();
		view.setBackgroundDrawable(resources
				.getDrawable(DrawableIds.optionSelectedBackground));
	}

	private void showUnselected(View view) {
		Resources resources;
		resources = getContext().getResources();
		view.setBackgroundDrawable(resources
				.getDrawable(DrawableIds.optionNormalBackground));
	}

	/**
	 * The icons act as a toggle group. Tapping an unselected icon selects it and clears the other
	 * three; tapping the selected one clears it and resets selectedOption to -1. Icon taps keep
	 * the dialog open. The two list buttons reach dismiss, and any other view returns untouched.
	 */
	@Override
	public final void onClick(View v) {
		if (v.getId() == ResourceIds.optionIcon0) {
			Long.valueOf(2L);
			getContext();

			if (selectedOption != 0) {
				showSelected(optionIcon0);
				showUnselected(optionIcon1);
				showUnselected(optionIcon2);
				showUnselected(optionIcon3);
				selectedOption = 0;
			} else {
				showUnselected(optionIcon0);
				selectedOption = -1;
			}
			return;
		} else if (v.getId() == ResourceIds.optionIcon2) {
			Long.valueOf(2L);
			getContext();

			if (selectedOption != 1) {
				showUnselected(optionIcon0);
				showUnselected(optionIcon1);
				showSelected(optionIcon2);
				showUnselected(optionIcon3);
				selectedOption = 1;
			} else {
				showUnselected(optionIcon2);
				selectedOption = -1;
			}
			return;
		} else if (v.getId() == ResourceIds.optionIcon1) {
			Long.valueOf(2L);
			getContext();

			if (selectedOption != 2) {
				showUnselected(optionIcon0);
				showSelected(optionIcon1);
				showUnselected(optionIcon2);
				showUnselected(optionIcon3);
				selectedOption = 2;
			} else {
				showUnselected(optionIcon1);
				selectedOption = -1;
			}
			return;
		} else if (v.getId() == ResourceIds.optionIcon3) {
			Long.valueOf(2L);
			getContext();

			if (selectedOption != 3) {
				showUnselected(optionIcon0);
				showUnselected(optionIcon1);
				showUnselected(optionIcon2);
				showSelected(optionIcon3);
				selectedOption = 3;
			} else {
				showUnselected(optionIcon3);
				selectedOption = -1;
			}
			return;
		} else {
			// Demote runs applyPreviousLevel, posts message 0 to the editor's uiHandler, and then
			// falls through to dismiss.
			if (v.getId() == ResourceIds.demoteTextButton) {
				Long.valueOf(2L);
				getContext();
				applyPreviousLevel();
				((WordEditor) context).uiHandler.sendEmptyMessage(0);
			} else if (v.getId() == ResourceIds.promoteListButton) {
				Long.valueOf(2L);
				getContext();
				if (context != null) {
					// At level -1 the level is changed directly; inside a list, beginListChange is
					// called first.
					if (getCurrentLevel() == -1) {
						((WordEditor) context).getWordView().changeListLevel(1);
					} else {
						((WordEditor) context).getWordView().beginListChange();
						((WordEditor) context).getWordView().changeListLevel(1);
					}
				} else {
					((WordEditor) context).getWordView().changeListLevel(1);
				}
			} else {
				return;
			}
		}

		// Only the promote and demote branches get here.
		dismiss();
	}

	/**
	 * Pops the saved paragraph position, or uses -1 if the stack is empty. With no position or at
	 * level 0, the list is cleared. If the level is already 0, only the selection popup is hidden.
	 * Otherwise applyListLevel takes the stack afresh and continues the nearest earlier list.
	 */
	public final void applyPreviousLevel() {
		int pos;
		if (context != null) {
			if (getCurrentLevel() != -1) {
				pos = -1;
				if (!((WordEditor) context).getWordView().getUndoStack().isEmpty()) {
					pos = (Integer) ((WordEditor) context).getWordView()
							.getUndoStack().pop();
				}
				if (pos < 0 || getCurrentLevel() == 0) {
					((WordEditor) context).listStructureChanged = false;
					((WordEditor) context).getWordView().beginListChange();
					if (getCurrentLevel() == 0) {
						((WordEditor) context).hideSelectionPopup();
					} else {
						((WordEditor) context).listStructureChanged = true;
						((WordEditor) context).getWordView().applyParagraphIndent(NO_LIST, null);
					}
					((WordEditor) context).uiHandler.sendEmptyMessage(0);
				} else {
					applyListLevel();
					// Once the level is applied, the current selection bounds are handed to
					// updateListPositions.
					int[] levelPos = { ((WordEditor) context).getWordView().viewImpl.getSelectionStart(),
							((WordEditor) context).getWordView().viewImpl.getSelectionEnd() };
					((WordEditor) context).updateListPositions(levelPos);
				}
			} else {
				// At level -1 no beginListChange call precedes the clearing.
				pos = -1;
				if (!((WordEditor) context).getWordView().getUndoStack().isEmpty()) {
					pos = (Integer) ((WordEditor) context).getWordView()
							.getUndoStack().pop();
				}
				if (pos < 0 || getCurrentLevel() == 0) {
					((WordEditor) context).listStructureChanged = true;
					((WordEditor) context).getWordView().applyParagraphIndent(NO_LIST, null);
					((WordEditor) context).uiHandler.sendEmptyMessage(0);
				} else {
					applyListLevel();
					int[] levelPos = { ((WordEditor) context).getWordView().viewImpl.getSelectionStart(),
							((WordEditor) context).getWordView().viewImpl.getSelectionEnd() };
					((WordEditor) context).updateListPositions(levelPos);
				}
			}
		}
	}

	/**
	 * Clears the paragraph's list by applying NO_LIST, without touching the undo stack. It then
	 * posts message 0 to uiHandler.
	 */
	public final void applyNoNumbering() {
		((WordEditor) context).getWordView().beginListChange();
		((WordEditor) context).listStructureChanged = true;
		((WordEditor) context).getWordView().applyParagraphIndent(NO_LIST, null);
		((WordEditor) context).uiHandler.sendEmptyMessage(0);
	}

	/**
	 * Pops a saved position from the undo stack, or uses -1 when it is empty, and reads the
	 * properties at that position. It reapplies that paragraph's list id (209) and start value
	 * (210) through applyParagraphIndent, then applies its key 200 through applyCharProperties.
	 * listStructureChanged is set before the indent call, and message 0 is posted last.
	 */
	public final void applyListLevel() {
		IntProperty lvl_idx;
		int pos;
		Property existingIndent;
		((WordEditor) context).getWordView().beginListChange();
		pos = -1;
		if (!((WordEditor) context).getWordView().getUndoStack().isEmpty()) {
			pos = (Integer) ((WordEditor) context).getWordView().getUndoStack().pop();
		}
		ElementProperties elemProps = ((WordEditor) context).getWordView()
				.getPropertiesAtPos(pos);
		lvl_idx = (IntProperty) elemProps.getProperty(209);
		IntProperty startValue = (IntProperty) elemProps.getProperty(210);
		existingIndent = elemProps.getProperty(200);
		// Property.NULL stands in for an absent key 200, so the copied set always holds that key.
		if (existingIndent == null) {
			existingIndent = Property.NULL;
		}

		ParagraphProperties indentProps = new ParagraphProperties();
		indentProps.setProperty(200, existingIndent);

		((WordEditor) context).listStructureChanged = true;
		((WordEditor) context).getWordView().applyParagraphIndent(lvl_idx,
				startValue);
		((WordEditor) context).getWordView().viewImpl.applyCharProperties(indentProps);
		((WordEditor) context).uiHandler.sendEmptyMessage(0);
	}

	/**
	 * Buttons other than positive return without dismissing. For the positive button, every
	 * control is compared with properties and only differing keys are collected. The callback is
	 * called once at most, and the dialog always dismisses afterwards; with no callback it only
	 * dismisses.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which != AlertDialog.BUTTON_POSITIVE) {
			return;
		}

		if (callback != null) {
			ParagraphProperties setter = null;
			// Key 208 is written whenever an icon is selected, even if it equals the stored value.
			if (selectedOption != -1) {
				setter = new ParagraphProperties();
				setter.setProperty(208,
						IntProperty.valueOf(selectedOption));
			}
			Spinner spinner;
			NumberPicker picker;
			// Spinner position 0 leaves key 202 alone, 1 writes 0, 2 writes the picker value, and
			// 3 writes its negation; for example, a picker value of 360 gives -360.
			spinner = (Spinner) findViewById(ResourceIds.specialIndentSpinner);
			int pos = spinner.getSelectedItemPosition();
			int left;
			if (pos > 0) {
				left = 0;
				if (pos > 1) {
					picker = (NumberPicker) findViewById(ResourceIds.specialIndentPicker);
					left = picker.getCurrent();
					if (pos == 3)
						left = -left;
				}
				// A default of left + 1 never equals left, so an absent key 202 is always written.
				if (properties.getInt(202, left + 1) != left) {
					if (setter == null) {
						setter = new ParagraphProperties();
					}
					setter.setProperty(202,
							IntProperty.valueOf(left));
				}
			} else {
				left = 0;
			}
			picker = (NumberPicker) findViewById(ResourceIds.leftIndentPicker);
			if (!picker.isBlank()) {
				int newVal = picker.getCurrent();
				// With a negative special value, the left picker shows key 200 plus that value, so
				// it is subtracted back here. Example: stored 720 with -360 shows 360, and 360 -
				// (-360) restores 720.
				if (left < 0) {
					newVal -= left;
				}
				if (properties.getInt(200, Integer.MAX_VALUE) != newVal) {
					if (setter == null) {
						setter = new ParagraphProperties();
					}
					setter.setProperty(200,
							IntProperty.valueOf(newVal));
				}
			}
			setter = withPickerValue(setter,
					201, ResourceIds.rightIndentPicker);
			setter = withPickerValue(setter, 203,
					ResourceIds.spacingBeforePicker);
			setter = withPickerValue(setter, 204,
					ResourceIds.spacingAfterPicker);
			// Position 0 leaves keys 205 and 206 alone. Positions 1–3 give type 0 with a fixed
			// value. Positions 4, 5 and 6 give types 1, 2 and 0 with the picker value; a blank
			// picker there throws AssertionError.
			spinner = (Spinner) findViewById(ResourceIds.lineSpacingSpinner);
			IntProperty opt;
			pos = spinner.getSelectedItemPosition();
			if (pos > 0) {
				int val;
				opt = null;
				if (pos > 3) {
					if (pos == 4) {
						opt = IntProperty.valueOf(1);
						picker = (NumberPicker) findViewById(ResourceIds.lineSpacingPicker);
						if (picker.isBlank()) {
							throw new AssertionError();
						}
						val = picker.getCurrent();
					} else if (pos == 5) {
						opt = IntProperty.valueOf(2);
						picker = (NumberPicker) findViewById(ResourceIds.lineSpacingPicker);
						if (picker.isBlank()) {
							throw new AssertionError();
						}
						val = picker.getCurrent();
					} else if (pos == 6) {
						opt = IntProperty.valueOf(0);
						picker = (NumberPicker) findViewById(ResourceIds.lineSpacingPicker);
						if (picker.isBlank()) {
							throw new AssertionError();
						}
						val = picker.getCurrent();
					} else {
						val = 0;
					}
				} else {
					opt = IntProperty.valueOf(0);
					// Positions 1, 2 and 3 store 240, 360 and 480.
					if (pos == 1)
						val = 240;
					else if (pos == 2)
						val = 360;
					else
						val = 480;
				}
				// Type and value are written as a pair whenever either one differs from the stored
				// 205 and 206.
				IntProperty a = (IntProperty) properties.getProperty(205);
				int current = properties.getInt(206, -1);
				if (!opt.matches(a) || current != val) {
					if (setter == null) {
						setter = new ParagraphProperties();
					}
					setter.setProperty(205, opt);
					setter.setProperty(206,
							IntProperty.valueOf(val));
				}
			}
			ThreeStateCheckBox checkbox;
			checkbox = (ThreeStateCheckBox) findViewById(ResourceIds.paragraphOptionCheckBox);
			// state 2 means the value is mixed and is left unchanged
			int state = checkbox.getState();
			if (state != 2) {
				if (state == 1) {
					left = 1;
				} else {
					left = 0;
				}

				// With a default of true, an absent key 207 stays unwritten when the box is
				// checked; an unchecked box writes FALSE.
				if (properties.getBoolean(207, true) != (left != 0)) {
					if (setter == null) {
						setter = new ParagraphProperties();
					}
					setter.setProperty(207,
							left == 0 ? BooleanProperty.FALSE
									: BooleanProperty.TRUE);
				}
			}
			// OK calls the callback only if at least one key changed; otherwise it just dismisses.
			if (setter != null) {
				callback.apply(setter);
			}
		}

		dismiss();
	}

	/**
	 * Inflates the layout, wires the custom buttons and the list buttons, then fills the controls
	 * from properties. With null properties the pickers stay blank, and the icons, spinners and
	 * checkbox are neither wired nor set.
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		Context context;
		context = getContext();
		View view;

		view = LayoutInflater.from(context).inflate(
				Layouts.paragraphPropertiesDialog, null);

		setView(view, 0, 0, 0, 0);

		// The custom button bar replaces the AlertDialog buttons. OK goes through
		// PositiveClickForwarder to onClick(dialog, BUTTON_POSITIVE).
		// okText is the unit the twips pickers show after their number, cancelText the word for
		// the automatic value -1.
		okText = context.getString(
				ResourceStrings.unitPoint).trim();
		cancelText = context
				.getString(ResourceStrings.autoLabel);
		((View) view).findViewById(ResourceIds.buttonBar)
				.findViewById(ResourceIds.okButton)
				.setOnClickListener(new PositiveClickForwarder(this));
		((View) view).findViewById(ResourceIds.buttonBar)
				.findViewById(ResourceIds.cancelButton)
				.setOnClickListener(new NegativeButtonListener(this));

		// The pickers are found through the dialog's findViewById, which works only after
		// super.onCreate has installed the custom view.
		super.onCreate(savedInstanceState);
		setupPicker(ResourceIds.leftIndentPicker, -2880);
		setupPicker(ResourceIds.rightIndentPicker, -2880);
		setupPicker(ResourceIds.specialIndentPicker, 0);
		setupIndentPicker(ResourceIds.spacingBeforePicker);
		setupIndentPicker(ResourceIds.spacingAfterPicker);
		Button promote_list = (Button) findViewById(ResourceIds.promoteListButton);
		Button demote_text = (Button) findViewById(ResourceIds.demoteTextButton);
		if (getCurrentLevel() == 0 || getCurrentLevel() == 23) {
			demote_text.setBackgroundResource(DrawableIds.optionSelectedBackground);
		}
		promote_list.setOnClickListener(this);
		demote_text.setOnClickListener(this);
		if (properties != null) {
			ElementProperties props = properties;
			IntProperty p;
			NumberPicker picker;
			Spinner spinner;
			int pos;

			p = (IntProperty) props.getProperty(208);

			optionIcon0 = (ImageView) findViewById(ResourceIds.optionIcon0);
			optionIcon1 = (ImageView) findViewById(ResourceIds.optionIcon1);
			optionIcon2 = (ImageView) findViewById(ResourceIds.optionIcon2);
			optionIcon3 = (ImageView) findViewById(ResourceIds.optionIcon3);

			optionIcon0.setOnClickListener(this);
			optionIcon1.setOnClickListener(this);
			optionIcon2.setOnClickListener(this);
			optionIcon3.setOnClickListener(this);

			if (p == null) {
				showUnselected(optionIcon0);
				showUnselected(optionIcon1);
				showUnselected(optionIcon2);
				showUnselected(optionIcon3);
			} else {
				// A stored 208 outside 0–3 is kept in selectedOption but highlights no icon, and
				// OK writes it back.
				selectedOption = p.getValue();
				switch (selectedOption) {
				case 0:
					showSelected(optionIcon0);
					showUnselected(optionIcon1);
					showUnselected(optionIcon2);
					showUnselected(optionIcon3);
					break;
				case 1:
					showUnselected(optionIcon0);
					showUnselected(optionIcon1);
					showSelected(optionIcon2);
					showUnselected(optionIcon3);
					break;
				case 2:
					showUnselected(optionIcon0);
					showSelected(optionIcon1);
					showUnselected(optionIcon2);
					showUnselected(optionIcon3);
					break;
				case 3:
					showUnselected(optionIcon0);
					showUnselected(optionIcon1);
					showUnselected(optionIcon2);
					showSelected(optionIcon3);
					break;
				default:
					break;
				}
			}

			picker = (NumberPicker) findViewById(ResourceIds.rightIndentPicker);
			p = (IntProperty) props.getProperty(201);
			if (p == null) {
				picker.setBlank();
			} else {
				picker.setCurrent(p.getValue());
			}

			spinner = (Spinner) findViewById(ResourceIds.specialIndentSpinner);

			spinner.setOnItemSelectedListener(new SpinnerSelectListener(this, (byte) 0));

			picker = (NumberPicker) findViewById(ResourceIds.specialIndentPicker);
			p = (IntProperty) props.getProperty(202);

			// Key 202 sets the special controls: absent selects position 0, zero selects 1, a
			// positive value selects 2 with that value, and a negative value selects 3 with its
			// magnitude. Only the negative case keeps a nonzero pos, which feeds the left picker
			// below.
			if (p == null) {
				picker.setBlank();
				spinner.setSelection(0);
				pos = 0;
			} else {
				pos = p.getValue();
				if (pos == 0) {
					picker.setBlank();
					spinner.setSelection(1);
					pos = 0;
				} else if (pos > 0) {
					picker.setCurrent(pos);
					spinner.setSelection(2);
					pos = 0;
				} else {
					picker.setCurrent(-pos);
					spinner.setSelection(3);
				}
			}

			picker.setOnChangeListener(new SpinnerLimitWatcher(this, spinner, 1, 2));
			picker = (NumberPicker) findViewById(ResourceIds.leftIndentPicker);
			p = (IntProperty) props.getProperty(200);
			if (p == null) {
				picker.setBlank();
			} else {
				// pos is nonzero only for a negative 202. For example, 720 with -360 shows 360,
				// and OK adds the 360 back.
				picker.setCurrent(p.getValue() + pos);
			}
			picker = (NumberPicker) findViewById(ResourceIds.spacingBeforePicker);
			p = (IntProperty) props.getProperty(203);
			if (p == null) {
				picker.setBlank();
			} else {
				picker.setCurrent(p.getValue());
			}
			picker = (NumberPicker) findViewById(ResourceIds.spacingAfterPicker);
			p = (IntProperty) props.getProperty(204);
			if (p == null) {
				picker.setBlank();
			} else {
				picker.setCurrent(p.getValue());
			}

			spinner = (Spinner) findViewById(ResourceIds.lineSpacingSpinner);

			spinner.setOnItemSelectedListener(new ZoomSelectListener(this, (byte) 0));

			picker = (NumberPicker) findViewById(ResourceIds.lineSpacingPicker);
			IntProperty option;
			p = (IntProperty) props.getProperty(205);
			option = (IntProperty) props.getProperty(206);
			// Both 205 and 206 must be present. Otherwise the spinner selection and
			// lineSpacingPicker are left as they are.
			if (p != null && option != null) {
				pos = option.getValue();
				switch (p.getValue()) {
				case 0:
					// isLineMode is forced true so setupMultiplePicker performs its switch. Stored
					// 240, 360 and 480 select positions 1–3; any other value selects position 6
					// and is shown in the picker.
					isLineMode = true;
					setupMultiplePicker(picker);
					if (pos == 240) {
						spinner.setSelection(1);
					} else if (pos == 360) {
						spinner.setSelection(2);
					} else if (pos == 480) {
						spinner.setSelection(3);
					} else {
						spinner.setSelection(6);
						picker.setCurrent(pos);
					}
					break;
				case 1:
					spinner.setSelection(4);
					// Clearing isLineMode makes the setup install the TwipsFormat pair before the
					// stored value replaces its 240 start.
					isLineMode = false;
					setupSpacingPicker(picker);
					picker.setCurrent(pos);
					break;
				case 2:
					spinner.setSelection(5);
					isLineMode = false;
					setupMinSpacingPicker(picker);
					picker.setCurrent(pos);
					break;
				default:
					break;
				}
			}
			picker.setOnChangeListener(new SpinnerLimitWatcher(this, spinner, 3, 6));
			ThreeStateCheckBox checkBox;
			checkBox = (ThreeStateCheckBox) findViewById(ResourceIds.paragraphOptionCheckBox);
			BooleanProperty flag = (BooleanProperty) props.getProperty(207);
			// An absent key 207 shows state 2, which OK then leaves unwritten.
			if (flag == null) {
				checkBox.setState(2);
			} else {
				checkBox.setState(flag.getValue() ? 1 : 0);
			}
		}
		ViewParent parent;
		parent = ((View) view).getParent();
		// Climbs from the inflated view's parent until it reaches a LinearLayout or runs out of
		// ancestors. With no LinearLayout found, nothing is hidden.
		for (;;) {
			if (parent == null
					|| (parent instanceof LinearLayout))
				break;
			parent = parent.getParent();
		}
		// Hide the default title area of the dialog.
		if (parent != null) {
			View childAt = ((LinearLayout) parent).getChildAt(0);
			if (childAt != null) {
				childAt.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Dropping the callback stops any later positive click from applying changes. The editor's
	 * dialogStack is emptied on every dismiss.
	 */
	@Override
	public final void onDismiss(DialogInterface dialog) {
		callback = null;
		((WordEditor) context).dialogStack.clear();
	}

	/**
	 * Maps the list index held in key 209 of properties to a level. For each document list it
	 * records property 800, or its own index when 800 is absent. For a list without 800, it also
	 * records key 902 of the first level definition under that index. Example: list 0 has no 800
	 * and its 902 is 0, so 209 = 0 returns 0. An absent or -1 key 209, or null properties, returns
	 * -1.
	 */
	private int getCurrentLevel() {
		DocumentModel model;
		HashMap<Integer, Integer> listNo;
		List<Integer> listId;
		ElementProperties props;
		int len;
		model = ((WordEditor) context).documentModel;
		len = model.getListCount();
		listNo = new HashMap<Integer, Integer>();
		listId = new ArrayList<Integer>();
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				props = model.getList(i);
				IntProperty listIdProp = (IntProperty) props.getProperty(800);
				if (listIdProp != null) {
					listId.add(listIdProp.getValue());
				} else {
					listId.add(i);
					LvlDefinitionProperty levelDefinition = ((LvlDefinitionProperty) props
							.getProperty(ListProperties.LIST_PROPERTY_IDS[0]));
					IntProperty levelId = (IntProperty) levelDefinition.getProperties()
							.getProperty(902);
					listNo.put(i, levelId.getValue());
				}
			}
		}
		IntProperty a = properties == null ? null : (IntProperty) properties.getProperty(209);
		if (a == null || a.getValue() == -1)
			return -1;
		else
			return listNo.get(listId.get(a.getValue()));
	}

}
