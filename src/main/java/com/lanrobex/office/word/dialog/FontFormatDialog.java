/*
 * Shows a tabbed font formatting dialog over a span's properties, lets the user change them, and
 * sends only the changed ones to the editor view. The constructor copies the given properties
 * twice: into editedProperties, which the controls update, and into originalProperties, which
 * stays as the baseline. onStart loads editedProperties into the state fields and control icons
 * and registers this dialog as listener. Each later control click, spinner selection or colour
 * picker touch goes through onClick or onTouch, which flip a state field and then call
 * refreshProperties to write that control's group back into editedProperties and redraw the
 * preview. applyChanges, which onClick runs for the positive dialog button, refreshes every
 * control, compares against the baseline and passes the differences to applyPropertiesToSelection.
 * Several handlers cast the hosting context to WordEditor to set its flags, so that context must
 * be a WordEditor.
 */
package com.lanrobex.office.word.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrobex.customUi.ColorPickerView;
import com.lanrobex.office.word.DrawableIds;
import com.lanrobex.office.word.Layouts;
import com.lanrobex.office.word.ResourceIds;
import com.lanrobex.office.word.ResourceStrings;
import com.lanrobex.office.word.WordEditor;
import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.Property;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;
import com.lanrobex.office.word.view.ViewImpl;
import com.lanrobex.office.word.widget.FontPreview;

/**
 * 字体格式Dialog
 */
public final class FontFormatDialog extends AlertDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener, View.OnClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener {

	/**
	 * Kept from the constructor because handlers cast it to WordEditor to set its flags and to
	 * reach its uiHandler and dialogStack.
	 */
	private Context context;
	/**
	 * Receives the final change set in applyChanges and is set to null in onDismiss.
	 */
	private ViewImpl editorView;
	/**
	 * Maps between font names and the integer indexes stored in property 100, and is handed to the
	 * preview as its document.
	 */
	private DocumentModel documentFontTable;
	/**
	 * Snapshot taken in the constructor and never written afterwards; applyChanges compares each
	 * edited property against it.
	 */
	private SpanProperties originalProperties;
	/**
	 * Working copy that refreshProperties updates as controls change; the preview draws from it.
	 */
	private SpanProperties editedProperties;
	/**
	 * Selects the tab that onStart opens: 1 is font, 2 is colour and 3 is effects. Any other value
	 * leaves the panels as they are.
	 */
	private int tabIndex;
	/**
	 * 记录控件的状态<br>
	 */
	private boolean bold;
	/**
	 * Mirrors property 104, while bold mirrors 105. refreshProperties writes each one back to the
	 * same code that onStart reads it from.
	 */
	private boolean italic;
	/**
	 * 0：正常<br>
	 * 1：上标<br>
	 * 2：下标<br>
	 * 默认值为0<br>
	 */
	private int scriptPosition = 0;
	/**
	 * 0：正常<br>
	 * 1：小型大写字母<br>
	 * 2：全部大写<br>
	 * 默认值为0<br>
	 */
	private int capsOption = 0;
	/**
	 * 0：无下划线<br>
	 * 2：单<br>
	 * 4：双<br>
	 * 默认值为0<br>
	 */
	private int underlineType;
	/**
	 * 添加删除线<br>
	 */
	private boolean strikeOn = false;
	/**
	 * 添加双删除线<br>
	 */
	private boolean doubleStrikeOn = false;
	/**
	 * True while the highlight spinner is past entry 0. The highlight button and onItemSelected
	 * keep it in step with the spinner.
	 */
	private boolean highlightEnabled;
	/**
	 * 无效颜色<br>
	 */
	private final int unsetColor = 0xFEFFFFFF;
	/**
	 * 记录字体颜色的值<br>
	 */
	private int textColor = unsetColor;
	/**
	 * 字体底纹0：正常<br>
	 * 1：段落底纹<br>
	 */
	private int shadingTarget;
	/**
	 * 记录字体底纹颜色的值<br>
	 */
	private int highlightColor = unsetColor;
	/**
	 * Lists the same fourteen property codes that applyChanges compares. Code 111 is not in the
	 * list because it is only ever added alongside 109.
	 */
	public static final int[] SIZE_CODES = { 100, 107, 105, 104, 106, 114, 112, 108, 109, 113, 115, 119, 128, 127 };
	/**
	 * 当前控件的颜色值<br>
	 */
	private final int presetBlue = 0xFF0086FF;
	/**
	 * The red text button and presetYellowSwatch both store presetYellow, and the yellow text
	 * button and presetOrangeSwatch both store presetOrange. The blue, gray and dark red controls
	 * store the field of their own name.
	 */
	private final int presetGray = 0xFFAA66CC;
	private final int presetDarkRed = 0xFF99CC00;
	private final int presetOrange = 0xFFFFBB33;
	private final int presetYellow = 0xFFFF4444;
	/**
	 * Point sizes offered by the size field. Entry 0 is the empty string, meaning no size, so the
	 * searches over this array start at index 1 and never pass it to Integer.parseInt.
	 */
	private final String[] fontSizes;

	/**
	 * Fills editedProperties from the caller's properties and then fills originalProperties from
	 * editedProperties, so both start with the same content. A null argument fails with
	 * AssertionError before any copy is made.
	 */
	private FontFormatDialog(Context context, DocumentModel documentFontTable,
			ViewImpl editorView, ElementProperties editedProperties) {
		super(context);
		this.context = context;
		tabIndex = 1;
		fontSizes = new String[] {"","4", "6", "8", "9", "10", "11","12", "14", "16", "18", "20", "22", "24", "26", "28",
        		"30", "36", "48", "72"};
		if (editedProperties == null)
			throw new AssertionError();
		if (editorView == null)
			throw new AssertionError();
		if (documentFontTable == null)
			throw new AssertionError();
		this.documentFontTable = documentFontTable;
		originalProperties = new SpanProperties();
		this.editedProperties = new SpanProperties();
		editedProperties.copyTo(this.editedProperties);
		this.editedProperties.copyTo(originalProperties);
		this.editorView = editorView;
	}

	/**
	 * Builds the dialog and registers it as its own dismiss listener, so onDismiss runs whenever
	 * it closes. The null check repeats the constructor's check before construction.
	 */
	public static FontFormatDialog create(Context context,
			DocumentModel documentFontTable, ViewImpl editorView,
			ElementProperties editedProperties) {
		if (editedProperties == null)
			throw new AssertionError();
		FontFormatDialog fontDialog = new FontFormatDialog(context,
				documentFontTable, editorView, editedProperties);
		fontDialog.setOnDismissListener(fontDialog);
		return fontDialog;
	}

	/**
	 * Shows property 107 in the size field as the first list entry at or above half the stored
	 * value. For example, 21 halves to 10 by integer division and the search stops at "10" at
	 * index 5. A value of 200 halves to 100, runs past the end and clamps to the last entry, "72".
	 * A missing property shows the empty entry. The method also wires up both step buttons.
	 */
	private void initFontSizeField() {
		int selectedFontSize;
		IntProperty fontSizeProperty = (IntProperty) editedProperties.getProperty(107);
		if (fontSizeProperty != null) {
			int fontSizeValue = fontSizeProperty.getValue() / 2;
			int index = 1;
			int len = fontSizes.length;
			while (index < len && Integer.parseInt(fontSizes[index]) < fontSizeValue) {
				index++;
			}
			selectedFontSize = index < len ? index : len - 1;
		} else {
			selectedFontSize = 0;
		}
		this.fontSizeEdit().setText(fontSizes[selectedFontSize]);
		// Puts the caret after the text.
		this.fontSizeEdit().setSelection(this.fontSizeEdit().length());
		this.increaseSizeButton().setOnClickListener(this);
		this.decreaseSizeButton().setOnClickListener(this);
	}

	/**
	 * True only when there is an edited value and it is either absent from the baseline or differs
	 * from it. A property missing from the edited copy is never reported, so removing a property
	 * is not sent as a change.
	 */
	private static boolean isPropertyChanged(Property edited, Property original) {
		return edited != null && (original == null || !edited.matches(original));
	}

	/**
	 * 点击确定时提交所有的变化<br>
	 */
	final void applyChanges() {
		// Folds every control into editedProperties first. The click handlers refresh only the
		// control that changed, and tab labels and shading buttons refresh nothing at all.
		refreshProperties(null);
		// Each code below is copied into changes only when isPropertyChanged holds, so changes
		// holds just the differences from the baseline.
		SpanProperties changes = new SpanProperties();
		Property fontNameValueNew = editedProperties.getProperty(100);
		if (isPropertyChanged(fontNameValueNew, originalProperties.getProperty(100)))
			changes.setProperty(100, fontNameValueNew);
		Property fontSizeValueNew = editedProperties.getProperty(107);
		if (isPropertyChanged(fontSizeValueNew, originalProperties.getProperty(107)))
			changes.setProperty(107, fontSizeValueNew);
		Property boldNew = editedProperties.getProperty(104);
		if (isPropertyChanged(boldNew, originalProperties.getProperty(104)))
			changes.setProperty(104, boldNew);
		Property italicNew = editedProperties.getProperty(105);
		if (isPropertyChanged(italicNew, originalProperties.getProperty(105)))
			changes.setProperty(105, italicNew);
		Property highlightValueNew = editedProperties.getProperty(106);
		if (isPropertyChanged(highlightValueNew, originalProperties.getProperty(106)))
			changes.setProperty(106, highlightValueNew);
		Property highlightColorValueNew = editedProperties.getProperty(113);
		if (isPropertyChanged(highlightColorValueNew, originalProperties.getProperty(113)))
			changes.setProperty(113, highlightColorValueNew);
		Property capsOptionNew = editedProperties.getProperty(112);
		if (isPropertyChanged(capsOptionNew, originalProperties.getProperty(112)))
			changes.setProperty(112, capsOptionNew);
		Property scriptPositionNew = editedProperties.getProperty(114);
		if (isPropertyChanged(scriptPositionNew, originalProperties.getProperty(114)))
			changes.setProperty(114, scriptPositionNew);
		Property underlineTypeNew = editedProperties.getProperty(115);
		if (isPropertyChanged(underlineTypeNew, originalProperties.getProperty(115)))
			changes.setProperty(115, underlineTypeNew);
		Property strikeNew = editedProperties.getProperty(128);
		if (isPropertyChanged(strikeNew, originalProperties.getProperty(128)))
			changes.setProperty(128, strikeNew);
		Property doubleStrikeNew = editedProperties.getProperty(127);
		if (isPropertyChanged(doubleStrikeNew, originalProperties.getProperty(127)))
			changes.setProperty(127, doubleStrikeNew);
		Property textShadingColorValueNew = editedProperties.getProperty(108);
		if (isPropertyChanged(textShadingColorValueNew, originalProperties.getProperty(108)))
			changes.setProperty(108, textShadingColorValueNew);
		Property paragraphShadingColorValueNew = editedProperties.getProperty(109);
		if (isPropertyChanged(paragraphShadingColorValueNew, originalProperties.getProperty(109))) {
			changes.setProperty(109, paragraphShadingColorValueNew);
			// Paragraph shading is always sent together with 111 set to 1, matching what
			// refreshProperties writes.
			changes.setProperty(111, IntProperty.valueOf(1));
		}
		Property highlightColorCodeValueNew = editedProperties.getProperty(119);
		if (isPropertyChanged(highlightColorCodeValueNew, originalProperties.getProperty(119)))
			changes.setProperty(119, highlightColorCodeValueNew);
		// onDismiss sets editorView to null, so this call must happen before the dialog is
		// dismissed.
		editorView.applyPropertiesToSelection(changes);
	}

	/**
	 * Writes control state into editedProperties. A null changedControl rewrites every group;
	 * otherwise only the group containing the given control is written. Each group matches
	 * controls by identity against the view lookups.
	 */
	private void refreshProperties(View changedControl) {
		if (changedControl == null || changedControl == fontNameSpinner()) {
			String fontName = (String) fontNameSpinner().getSelectedItem();
			// The blank first item that onStart puts in the spinner, or a missing item, removes
			// the font property.
			if(fontName == null || fontName.length() <= 0) {
				editedProperties.removeProperty(100);
			} else {
				int index = documentFontTable.getFontIndex(fontName);
				// A name the font table does not know is stored as index 0.
				IntProperty fontNameValue = IntProperty.valueOf(index >= 0 ? index : 0);
				editedProperties.setProperty(100, fontNameValue);
			}
		}
		if (changedControl == null || changedControl == fontSizeEdit() || changedControl == increaseSizeButton()
				|| changedControl == decreaseSizeButton() || changedControl == fontSizeEdit()) {
			// Text that is not an integer makes Integer.parseInt throw NumberFormatException.
			String size = this.fontSizeEdit().getText().toString();
			if (size == null || size.equals("")) {
				editedProperties.removeProperty(107);
			} else {
				int fontSize = Integer.parseInt(size);
				IntProperty fontSizeValue;
				// The value stored is doubled, in the units that initFontSizeField halves. Sizes
				// snap to a coarse grid: anything below 4 gives 4; 5 and 7 round up to 6 and 8,
				// giving 12 and 16; 8 to 12 are doubled as they are; odd sizes from 13 to 29 round
				// up, so 15 gives 32; 30 to 33 give 60; 34 to 42 give 72; 43 to 60 give 96; and
				// anything larger gives 144.
				if (fontSize < 4) {
					fontSizeValue = IntProperty.valueOf(4);
				} else if (fontSize < 8) {
					if (fontSize == 5 || fontSize == 7) {
						fontSize++;
						fontSizeValue = IntProperty.valueOf(fontSize * 2);
					} else {
						fontSizeValue = IntProperty.valueOf(fontSize * 2);
					}
				} else if (fontSize < 13) {
					fontSizeValue = IntProperty.valueOf(fontSize * 2);
				} else if (fontSize < 30) {
					if (fontSize % 2 != 0) {
						fontSize++;
						fontSizeValue = IntProperty.valueOf(fontSize * 2);
					} else {
						fontSizeValue = IntProperty.valueOf(fontSize * 2);
					}
				} else if (fontSize <= 33) {
					fontSizeValue = IntProperty.valueOf(60);
				} else if (fontSize <= 42) {
					fontSizeValue = IntProperty.valueOf(72);
				} else if (fontSize <= 60) {
					fontSizeValue = IntProperty.valueOf(96);
				} else {
					fontSizeValue = IntProperty.valueOf(144);
				}
				editedProperties.setProperty(107, fontSizeValue);
			}
		}
		if (changedControl == null || changedControl == boldButton()) {
			editedProperties.setProperty(105, BooleanProperty.valueOf(bold));
		}
		if (changedControl == null || changedControl == italicButton()) {
			editedProperties.setProperty(104, BooleanProperty.valueOf(italic));
		}
		if (changedControl == null || changedControl == highlightSpinner() || changedControl == clearColorButton() || changedControl == redColorButton() || changedControl == yellowColorButton()
				|| changedControl == darkRedColorButton() || changedControl == grayColorButton() || changedControl == blueColorButton() || changedControl == highlightButton()) {
			// A spinner position above 0 is stored as property 106 and paired with 113, set to the
			// chosen text colour or to opaque black when no text colour is picked. Position 0
			// writes zero and ColorProperty.AUTO. The editor's underlineOn flag follows the same
			// test.
			int index = highlightSpinner().getSelectedItemPosition();
			if (index > 0) {
				((WordEditor)context).underlineOn = true;
				IntProperty codeValue = IntProperty.valueOf(index);
				editedProperties.setProperty(106, codeValue);
				if (textColor != unsetColor) {
					ColorProperty colorValue = new ColorProperty(textColor);
					editedProperties.setProperty(113, colorValue);
				} else {
					ColorProperty colorValue = new ColorProperty(0xFF000000);
					editedProperties.setProperty(113, colorValue);
				}
			} else {
				((WordEditor)context).underlineOn = false;
				editedProperties.setProperty(106, IntProperty.ZERO);
				ColorProperty colorValue = ColorProperty.AUTO;
				editedProperties.setProperty(113, colorValue);
			}
		}
		// The caps option goes to the model's small caps (127) and all caps (128) flags, which
		// onStart reads back into capsOption.
		if (changedControl == null || changedControl == smallCapsButton() || changedControl == allCapsButton()) {
			editedProperties.setProperty(127, BooleanProperty.valueOf(capsOption == 1));
			editedProperties.setProperty(128, BooleanProperty.valueOf(capsOption == 2));
		}
		if (changedControl == null || changedControl == superscriptButton() || changedControl == subscriptButton()) {
			IntProperty capsOptionValue = null;
			// A scriptPosition outside 0 to 2 removes property 112 instead of storing it. onStart
			// reads 112 back into scriptPosition.
			if (scriptPosition >= 0 && scriptPosition <= 2)
				capsOptionValue = IntProperty.valueOf(scriptPosition);
			if (capsOptionValue == null) {
				editedProperties.removeProperty(112);
			} else {
				editedProperties.setProperty(112, capsOptionValue);
			}
		}
		if (changedControl == null || changedControl == underlineSingleLabel() || changedControl == underlineDoubleLabel()) {
			IntProperty underlineType = null;
			// Only values 0 to 4 are stored in 115. Clicks here produce only 0, 2 or 4, but
			// onStart may load any stored value.
			if (this.underlineType >= 0 && this.underlineType <= 4)
				underlineType = IntProperty.valueOf(this.underlineType);
			if (underlineType == null) {
				editedProperties.removeProperty(115);
			} else {
				editedProperties.setProperty(115, underlineType);
			}
		}
		// Strike and double strike are exclusive, and double strike wins if both flags are set.
		// The model's strike property 114 holds 1 for single and 2 for double, 0 for none.
		if (changedControl == null || changedControl == strikeButton() || changedControl == doubleStrikeButton()) {
			editedProperties.setProperty(114, IntProperty.valueOf(doubleStrikeOn ? 2 : strikeOn ? 1 : 0));
		}
		if (changedControl == null || changedControl == colorPicker() || changedControl == presetBlueSwatch()
				|| changedControl == presetYellowSwatch() || changedControl == presetGraySwatch()
				|| changedControl == presetDarkRedSwatch() || changedControl == presetOrangeSwatch()) {
			// An unset highlightColor writes nothing, so choosing a shading target alone changes
			// no property. Target 0 writes text shading to 108; target 1 writes paragraph shading
			// to 109 together with 111 set to 1. A colour already written for one target stays in
			// editedProperties after switching to the other.
			if (highlightColor != unsetColor) {
				if (shadingTarget == 0) {
					editedProperties.setProperty(108, new ColorProperty(highlightColor));
				} else {
					editedProperties.setProperty(109, new ColorProperty(highlightColor));
					editedProperties.setProperty(111, IntProperty.valueOf(1));
				}
			}
		}
	}

	/**
	 * Each view accessor looks the view up again with findViewById on every call. Identity
	 * comparisons against them work only once the content view exists, which is after onCreate.
	 */
	private Spinner fontNameSpinner() {
		return (Spinner) findViewById(ResourceIds.font_name_spinner);
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// -1 is DialogInterface.BUTTON_POSITIVE. Every other button skips applying, but the
		// editor's icon handler is messaged in all cases.
		if (which == -1) {
			applyChanges();
		}
		((WordEditor)context).uiHandler.sendEmptyMessage(0);
	}

	/**
	 * Handles every clickable control, plus the spinners that onItemSelected forwards. The first
	 * chain flips the state field and icons of the toggle, size and colour controls. The second
	 * chain switches tabs or picks the shading target. For any other non-null control, including
	 * every control from the first chain, it calls refreshProperties for that control and redraws
	 * the preview. Tab labels and shading buttons therefore never write to editedProperties.
	 */
	@Override
	public final void onClick(View control) {
		if (control == boldButton()) {
			Long.valueOf(2);
			getContext();
			// Bold also sets the editor's boldOn flag, and italic sets italicOn the same way
			// below.
			if (bold) {
				bold = false;
				((WordEditor)context).boldOn = false;
				setUnselectedIcon(boldButton());
			} else {
				bold = true;
				((WordEditor)context).boldOn = true;
				setSelectedIcon(boldButton());
			}
		} else if (control == italicButton()) {
			Long.valueOf(2);
			getContext();
			if (italic) {
				italic = false;
				((WordEditor)context).italicOn = false;
				setUnselectedIcon(italicButton());
			} else {
				italic = true;
				((WordEditor)context).italicOn = true;
				setSelectedIcon(italicButton());
			}
		} else if (control == highlightButton()) {
			Long.valueOf(2);
			getContext();
			if (highlightEnabled) {
				// The highlight button only moves the spinner between entries 0 and 1. The
				// resulting property write happens in refreshProperties, through the final branch
				// of this method.
				highlightSpinner().setSelection(0);
				highlightEnabled = false;
				setUnselectedIcon(highlightButton());
			} else {
				highlightSpinner().setSelection(1);
				highlightEnabled = true;
				setSelectedIcon(highlightButton());
			}
		} else if (control == superscriptButton()) {
			Long.valueOf(2);
			getContext();
			// Superscript and subscript exclude each other through scriptPosition. Choosing one
			// clears the other's icon, and clicking the active one returns the value to 0.
			if (scriptPosition != 1) {
				scriptPosition = 1;
				setSelectedIcon(superscriptButton());
				setUnselectedIcon(subscriptButton());
			} else {
				scriptPosition = 0;
				setUnselectedIcon(superscriptButton());
			}
		} else if (control == subscriptButton()) {
			Long.valueOf(2);
			getContext();
			if (scriptPosition != 2) {
				scriptPosition = 2;
				setSelectedIcon(subscriptButton());
				setUnselectedIcon(superscriptButton());
			} else {
				scriptPosition = 0;
				setUnselectedIcon(subscriptButton());
			}
		} else if (control == smallCapsButton()) {
			Long.valueOf(2);
			getContext();
			// Small caps and all caps share capsOption in the same exclusive way.
			if (capsOption != 1) {
				capsOption = 1;
				setSelectedIcon(smallCapsButton());
				setUnselectedIcon(allCapsButton());
			} else {
				capsOption = 0;
				setUnselectedIcon(smallCapsButton());
			}
		} else if (control == allCapsButton()) {
			Long.valueOf(2);
			getContext();
			if (capsOption != 2) {
				capsOption = 2;
				setSelectedIcon(allCapsButton());
				setUnselectedIcon(smallCapsButton());
			} else {
				capsOption = 0;
				setUnselectedIcon(allCapsButton());
			}
		} else if (control == strikeButton()) {
			Long.valueOf(2);
			getContext();
			if (strikeOn) {
				strikeOn = false;
				setUnselectedIcon(strikeButton());
			} else {
				// Turning strike on turns double strike off, together with its icon; the double
				// strike branch does the reverse.
				if (doubleStrikeOn) {
					doubleStrikeOn = false;
					setUnselectedIcon(doubleStrikeButton());
				}
				strikeOn = true;
				setSelectedIcon(strikeButton());
			}
		} else if (control == doubleStrikeButton()) {
			Long.valueOf(2);
			getContext();
			if (doubleStrikeOn) {
				doubleStrikeOn = false;
				setUnselectedIcon(doubleStrikeButton());
			} else {
				if (strikeOn) {
					strikeOn = false;
					setUnselectedIcon(strikeButton());
				}
				doubleStrikeOn = true;
				setSelectedIcon(doubleStrikeButton());
			}
		} else if (control == underlineSingleLabel()) {
			Long.valueOf(2);
			getContext();
			// Picking single underline (2) gives it the selected look through setUnselectedTab and
			// resets double to the normal look through setSelectedTab. Clicking the active label
			// returns underlineType to 0.
			if (underlineType != 2) {
				underlineType = 2;
				setUnselectedTab(underlineSingleLabel());
				setSelectedTab(underlineDoubleLabel());
			} else {
				underlineType = 0;
				setSelectedTab(underlineSingleLabel());
			}
		} else if (control == underlineDoubleLabel()) {
			Long.valueOf(2);
			getContext();
			if (underlineType != 4) {
				underlineType = 4;
				setUnselectedTab(underlineDoubleLabel());
				setSelectedTab(underlineSingleLabel());
			} else {
				underlineType = 0;
				setSelectedTab(underlineDoubleLabel());
			}
		} else if (control == clearColorButton()) {
			Long.valueOf(2);
			getContext();
			// Resets textColor to the unset marker and all five text colour buttons to their
			// normal icons.
			if (textColor != unsetColor) {
				textColor = unsetColor;
				setUnselectedIcon(redColorButton());
				setUnselectedIcon(yellowColorButton());
				setUnselectedIcon(darkRedColorButton());
				setUnselectedIcon(grayColorButton());
				setUnselectedIcon(blueColorButton());
			}
		} else if (control == redColorButton()) {
			Long.valueOf(2);
			getContext();
			// Each text colour button toggles. Picking it stores its colour and deselects the
			// other four; clicking it again returns textColor to the unset marker. The colour
			// reaches the model, through property 113, only while a highlight is active.
			if(textColor != presetYellow) {
				textColor = presetYellow;
				setSelectedIcon(redColorButton());
				setUnselectedIcon(yellowColorButton());
				setUnselectedIcon(darkRedColorButton());
				setUnselectedIcon(grayColorButton());
				setUnselectedIcon(blueColorButton());
			} else {
				textColor = unsetColor;
				setUnselectedIcon(redColorButton());
			}
		} else if (control == yellowColorButton()) {
			Long.valueOf(2);
			getContext();
			if(textColor != presetOrange) {
				textColor = presetOrange;
				setUnselectedIcon(redColorButton());
				setSelectedIcon(yellowColorButton());
				setUnselectedIcon(darkRedColorButton());
				setUnselectedIcon(grayColorButton());
				setUnselectedIcon(blueColorButton());
			} else {
				textColor = unsetColor;
				setUnselectedIcon(yellowColorButton());
			}
		} else if (control == darkRedColorButton()) {
			Long.valueOf(2);
			getContext();
			if(textColor != presetDarkRed) {
				textColor = presetDarkRed;
				setUnselectedIcon(redColorButton());
				setUnselectedIcon(yellowColorButton());
				setSelectedIcon(darkRedColorButton());
				setUnselectedIcon(grayColorButton());
				setUnselectedIcon(blueColorButton());
			} else {
				textColor = unsetColor;
				setUnselectedIcon(darkRedColorButton());
			}
		} else if (control == grayColorButton()) {
			Long.valueOf(2);
			getContext();
			if(textColor != presetGray) {
				textColor = presetGray;
				setUnselectedIcon(redColorButton());
				setUnselectedIcon(yellowColorButton());
				setUnselectedIcon(darkRedColorButton());
				setSelectedIcon(grayColorButton());
				setUnselectedIcon(blueColorButton());
			} else {
				textColor = unsetColor;
				setUnselectedIcon(grayColorButton());
			}
		} else if (control == blueColorButton()) {
			Long.valueOf(2);
			getContext();
			if(textColor != presetBlue) {
				textColor = presetBlue;
				setUnselectedIcon(redColorButton());
				setUnselectedIcon(yellowColorButton());
				setUnselectedIcon(darkRedColorButton());
				setUnselectedIcon(grayColorButton());
				setSelectedIcon(blueColorButton());
			} else {
				textColor = unsetColor;
				setUnselectedIcon(blueColorButton());
			}
		} else if (control == increaseSizeButton()) {
			Long.valueOf(2);
			getContext();
			// Steps up to the first list entry larger than the typed size: 10 gives "11" and 13
			// gives "14". Empty text or a size below 4 gives "4". At 72 or above the loop runs off
			// the end and the text stays as it is.
			String size = this.fontSizeEdit().getText().toString();
			if (size == null || size.equals("")) {
				this.fontSizeEdit().setText("4");
				this.fontSizeEdit().setSelection(this.fontSizeEdit().length());
			} else {
				int fontSize = Integer.parseInt(size);
				if (fontSize >= 4) {
					int index = 1;
					int len = fontSizes.length;
					while (index < len && Integer.parseInt(fontSizes[index]) <= fontSize) {
						index++;
					}
					if (index > 0 && index < fontSizes.length) {
						fontSizeEdit().setText(fontSizes[index]);
						fontSizeEdit().setSelection(fontSizeEdit().length());
					}
				} else {
					fontSizeEdit().setText("4");
					fontSizeEdit().setSelection(fontSizeEdit().length());
				}
			}
		} else if (control == decreaseSizeButton()) {
			Long.valueOf(2);
			getContext();
			// Searches down from the top for the largest entry not above the typed size, then
			// shows the entry before it. For example, 10 stops at "10" and shows "9", 13 stops at
			// "12" and shows "11", and 100 stops at "72" and shows "48". If the search stops at
			// index 1 ("4") or below, nothing changes. Empty text gives "4".
			String size = this.fontSizeEdit().getText().toString();
			if (size == null || size.equals("")) {
				this.fontSizeEdit().setText("4");
				this.fontSizeEdit().setSelection(this.fontSizeEdit().length());
			} else {
				int fontSize = Integer.parseInt(size);
				if(fontSize != -1) {
					int index = fontSizes.length - 1;
					while (index > 0 && Integer.parseInt(fontSizes[index]) > fontSize) {
						index--;
					}
					if (index > 1 && index < fontSizes.length) {
						fontSizeEdit().setText(fontSizes[index - 1]);
						fontSizeEdit().setSelection(fontSizeEdit().length());
					}
				}
			}
		} else if (control == presetBlueSwatch()) {
			// Preset swatches set the shading colour without toggling; the chosen swatch shows as
			// selected and the other four as normal. refreshProperties then writes the colour to
			// the current shading target.
			Long.valueOf(2);
			getContext();
			highlightColor = presetBlue;
			setSelectedIcon(presetBlueSwatch());
			setUnselectedIcon(presetGraySwatch());
			setUnselectedIcon(presetDarkRedSwatch());
			setUnselectedIcon(presetOrangeSwatch());
			setUnselectedIcon(presetYellowSwatch());
		} else if (control == presetGraySwatch()) {
			Long.valueOf(2);
			getContext();
			highlightColor = presetGray;
			setUnselectedIcon(presetBlueSwatch());
			setSelectedIcon(presetGraySwatch());
			setUnselectedIcon(presetDarkRedSwatch());
			setUnselectedIcon(presetOrangeSwatch());
			setUnselectedIcon(presetYellowSwatch());
		} else if (control == presetDarkRedSwatch()) {
			Long.valueOf(2);
			getContext();
			highlightColor = presetDarkRed;
			setUnselectedIcon(presetBlueSwatch());
			setUnselectedIcon(presetGraySwatch());
			setSelectedIcon(presetDarkRedSwatch());
			setUnselectedIcon(presetOrangeSwatch());
			setUnselectedIcon(presetYellowSwatch());
		} else if (control == presetOrangeSwatch()) {
			Long.valueOf(2);
			getContext();
			highlightColor = presetOrange;
			setUnselectedIcon(presetBlueSwatch());
			setUnselectedIcon(presetGraySwatch());
			setUnselectedIcon(presetDarkRedSwatch());
			setSelectedIcon(presetOrangeSwatch());
			setUnselectedIcon(presetYellowSwatch());
		} else if (control == presetYellowSwatch()) {
			Long.valueOf(2);
			getContext();
			highlightColor = presetYellow;
			setUnselectedIcon(presetBlueSwatch());
			setUnselectedIcon(presetGraySwatch());
			setUnselectedIcon(presetDarkRedSwatch());
			setUnselectedIcon(presetOrangeSwatch());
			setSelectedIcon(presetYellowSwatch());
		}
		if (control == fontTabLabel()) {
			// 8 is View.GONE, so a tab switches only when its panel is hidden, and clicking the
			// open tab does nothing. The open tab's label gets 0xFF39BAFF text and the active
			// background through setUnselectedTab.
			if (8 == fontTabPanel().getVisibility()) {
				fontTabPanel().setVisibility(View.VISIBLE);
				colorTabPanel().setVisibility(View.GONE);
				effectsTabPanel().setVisibility(View.GONE);
				fontTabLabel().setTextColor(0xFF39BAFF);
				colorTabLabel().setTextColor(0xFF000000);
				effectsTabLabel().setTextColor(0xFF000000);
				setUnselectedTab(fontTabLabel());
				setSelectedTab(colorTabLabel());
				setSelectedTab(effectsTabLabel());
			}
		} else if (control == colorTabLabel()) {
			if (8 == colorTabPanel().getVisibility()) {
				fontTabPanel().setVisibility(View.GONE);
				colorTabPanel().setVisibility(View.VISIBLE);
				effectsTabPanel().setVisibility(View.GONE);
				fontTabLabel().setTextColor(0xFF000000);
				colorTabLabel().setTextColor(0xFF39BAFF);
				effectsTabLabel().setTextColor(0xFF000000);
				setSelectedTab(fontTabLabel());
				setUnselectedTab(colorTabLabel());
				setSelectedTab(effectsTabLabel());
			}
		} else if (control == effectsTabLabel()) {
			if (8 == effectsTabPanel().getVisibility()) {
				fontTabPanel().setVisibility(View.GONE);
				colorTabPanel().setVisibility(View.GONE);
				effectsTabPanel().setVisibility(View.VISIBLE);
				fontTabLabel().setTextColor(0xFF000000);
				colorTabLabel().setTextColor(0xFF000000);
				effectsTabLabel().setTextColor(0xFF39BAFF);
				setSelectedTab(fontTabLabel());
				setSelectedTab(colorTabLabel());
				setUnselectedTab(effectsTabLabel());
			}
		} else if (control == textShadingButton()) {
			Long.valueOf(2);
			getContext();
			setSelectedIcon(textShadingButton());
			setUnselectedIcon(paragraphShadingButton());
			// Choosing a target resets highlightColor to unset, so nothing is shaded until a
			// swatch or the picker supplies a new colour. The swatch icons keep their last look.
			shadingTarget = 0;
			highlightColor = unsetColor;
		} else if (control == paragraphShadingButton()) {
			Long.valueOf(2);
			getContext();
			setUnselectedIcon(textShadingButton());
			setSelectedIcon(paragraphShadingButton());
			shadingTarget = 1;
			highlightColor = unsetColor;
		} else if (control != null) {
			refreshProperties(control);
			FontPreview preview = fontPreview();
			preview.setProperties(editedProperties);
			preview.invalidate();
		}
	}

	/**
	 * setView must come before super.onCreate, because AlertDialog installs its content there. The
	 * confirm and close buttons in the inflated layout get their own listeners.
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		View v = LayoutInflater.from(getContext()).inflate(Layouts.font_format_dialog, null);
		setView(v, 0, 0, 0, 0);
		v.findViewById(ResourceIds.confirm_button).setOnClickListener(new SaveDismissListener(this));
		v.findViewById(ResourceIds.close_button).setOnClickListener(new CloseClickListener(this));
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(1, 1);
	}

	/**
	 * Drops the editor view reference and clears the editor's dialogStack. applyChanges must not
	 * run after this.
	 */
	@Override
	public final void onDismiss(DialogInterface dialog) {
		editorView = null;
		((WordEditor)context).dialogStack.clear();
	}

	/**
	 * Keeps the highlight button in step with the highlight spinner. It then routes any spinner
	 * through onClick, so refreshProperties writes that spinner's group, either the font name or
	 * the highlight.
	 */
	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		if (parent == highlightSpinner()) {
			if (position == 0) {
				highlightEnabled = false;
				setUnselectedIcon(highlightButton());
			} else {
				highlightEnabled = true;
				setSelectedIcon(highlightButton());
			}
		}
		onClick(parent);
	}

	/**
	 * Leaves editedProperties as they are when a spinner loses its selection.
	 */
	@Override
	public final void onNothingSelected(AdapterView parent) {
	}

	/**
	 * Loads editedProperties into the controls and registers the listeners. Both spinners get
	 * their listener only after their initial selection has been set.
	 */
	@Override
	protected final void onStart() {
		int numTabButtons;
		Context context = getContext();
		int index;
		FontPreview preview = fontPreview();
		preview.setDocument(documentFontTable);
		preview.setText(context.getString(ResourceStrings.font_preview_sample));
		preview.setProperties(editedProperties);
		fontTabLabel().setOnClickListener(this);
		colorTabLabel().setOnClickListener(this);
		effectsTabLabel().setOnClickListener(this);
		// tabIndex picks the open tab. Its label gets 0xFF39BAFF text and the active background,
		// and the other two get black text and the inactive background.
		switch (tabIndex) {
		case 1:
			fontTabLabel().setTextColor(0xFF39BAFF);
			colorTabLabel().setTextColor(0xFF000000);
			effectsTabLabel().setTextColor(0xFF000000);
			setUnselectedTab(fontTabLabel());
			setSelectedTab(colorTabLabel());
			setSelectedTab(effectsTabLabel());
			fontTabPanel().setVisibility(View.VISIBLE);
			colorTabPanel().setVisibility(View.GONE);
			effectsTabPanel().setVisibility(View.GONE);
			break;
		case 2:
			fontTabLabel().setTextColor(0xFF000000);
			colorTabLabel().setTextColor(0xFF39BAFF);
			effectsTabLabel().setTextColor(0xFF000000);
			setSelectedTab(fontTabLabel());
			setUnselectedTab(colorTabLabel());
			setSelectedTab(effectsTabLabel());
			fontTabPanel().setVisibility(View.GONE);
			colorTabPanel().setVisibility(View.VISIBLE);
			effectsTabPanel().setVisibility(View.GONE);
			break;
		case 3:
			fontTabLabel().setTextColor(0xFF000000);
			colorTabLabel().setTextColor(0xFF000000);
			effectsTabLabel().setTextColor(0xFF39BAFF);
			setSelectedTab(fontTabLabel());
			setSelectedTab(colorTabLabel());
			setUnselectedTab(effectsTabLabel());
			fontTabPanel().setVisibility(View.GONE);
			colorTabPanel().setVisibility(View.GONE);
			effectsTabPanel().setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// The spinner list is the table's names with a blank entry in front. A spinner position is
		// therefore the table order plus one, and position 0 means no font.
		String fontNames[] = documentFontTable.getFontNames();
		numTabButtons = fontNames.length;
		String fontNames1[] = new String[numTabButtons + 1];
		fontNames1[0] = "";
		for (index = 0; index < numTabButtons; index++)
			fontNames1[index + 1] = fontNames[index];
		ArrayAdapter arrayadapter = new ArrayAdapter(getContext(), Layouts.font_name_item, fontNames1);
		fontNameSpinner().setAdapter(arrayadapter);
		IntProperty intProperty = (IntProperty) editedProperties.getProperty(100);
		int adapterIndex = 0;
		// The stored index is turned back into a name and matched as a string; if nothing matches,
		// the blank entry stays selected.
		if (intProperty != null) {
			int fontValue = intProperty.getValue();
			String fontName = documentFontTable.getFontName(fontValue);
			for (index = 0; index < fontNames1.length; index++) {
				if (fontNames1[index].compareTo(fontName) == 0) {
					adapterIndex = index;
					break;
				}
			}
		}
		fontNameSpinner().setSelection(adapterIndex);
		fontNameSpinner().setOnItemSelectedListener(this);
		initFontSizeField();
		// Bold and italic are reset before reading, so a missing property shows the button as off.
		italic = false;
		bold = false;
		BooleanProperty boolProperty = (BooleanProperty) editedProperties.getProperty(104);
		if (boolProperty != null)
			italic = boolProperty.getValue();
		boolProperty = (BooleanProperty) editedProperties.getProperty(105);
		if (boolProperty != null)
			bold = boolProperty.getValue();
		if (italic)
			setSelectedIcon(italicButton());
		else
			setUnselectedIcon(italicButton());
		if (bold)
			setSelectedIcon(boldButton());
		else
			setUnselectedIcon(boldButton());
		// A missing 112 leaves scriptPosition and both icons as they were.
		intProperty = (IntProperty) editedProperties.getProperty(112);
		if (intProperty != null) {
			scriptPosition = intProperty.getValue();
			switch (scriptPosition) {
			case 1:
				setSelectedIcon(superscriptButton());
				break;
			case 2:
				setSelectedIcon(subscriptButton());
				break;
			default:
				setUnselectedIcon(superscriptButton());
				setUnselectedIcon(subscriptButton());
				break;
			}
		}
		boldButton().setOnClickListener(this);
		italicButton().setOnClickListener(this);
		highlightButton().setOnClickListener(this);
		subscriptButton().setOnClickListener(this);
		superscriptButton().setOnClickListener(this);
		superscriptButton().setOnClickListener(this);
		subscriptButton().setOnClickListener(this);
		Spinner spinner = highlightSpinner();
		spinner.setAdapter(new MenuAdapter(getContext()));
		adapterIndex = 0;
		// The spinner is set to the stored 106 value. A missing property, a negative value, or a
		// value of the adapter count minus one or more leaves the selection untouched.
		intProperty = (IntProperty) editedProperties.getProperty(106);
		if (intProperty != null) {
			adapterIndex = intProperty.getValue() + 1;
			if (adapterIndex >= spinner.getAdapter().getCount())
				adapterIndex = 0;
		}
		if (adapterIndex > 0)
			spinner.setSelection(adapterIndex - 1);
		spinner.invalidate();
		spinner.setOnItemSelectedListener(this);
		// Only a stored value of 0 shows the highlight button as unselected; every other case,
		// including a missing property, shows it as selected.
		if (adapterIndex == 1)
			setUnselectedIcon(highlightButton());
		else
			setSelectedIcon(highlightButton());
		clearColorButton().setOnClickListener(this);
		redColorButton().setOnClickListener(this);
		yellowColorButton().setOnClickListener(this);
		darkRedColorButton().setOnClickListener(this);
		grayColorButton().setOnClickListener(this);
		blueColorButton().setOnClickListener(this);
		BooleanProperty smallCaps = (BooleanProperty) editedProperties.getProperty(127);
		BooleanProperty allCaps = (BooleanProperty) editedProperties.getProperty(128);
		if (smallCaps != null || allCaps != null) {
			// All caps wins when both flags are set. If neither property exists, capsOption and
			// both icons keep their previous state.
			capsOption = allCaps != null && allCaps.getValue() ? 2 : smallCaps != null && smallCaps.getValue() ? 1 : 0;
			switch (capsOption) {
			case 1:
				setSelectedIcon(smallCapsButton());
				break;
			case 2:
				setSelectedIcon(allCapsButton());
				break;
			default:
				setUnselectedIcon(smallCapsButton());
				setUnselectedIcon(allCapsButton());
				break;
			}
		}
		// Any stored value other than 1 or 2 loads both flags as off. A missing property leaves
		// the fields and icons as they were.
		intProperty = (IntProperty) editedProperties.getProperty(114);
		if (intProperty != null) {
			strikeOn = intProperty.getValue() == 1;
			doubleStrikeOn = intProperty.getValue() == 2;
			if (strikeOn)
				setSelectedIcon(strikeButton());
			else
				setUnselectedIcon(strikeButton());
			if (doubleStrikeOn)
				setSelectedIcon(doubleStrikeButton());
			else
				setUnselectedIcon(doubleStrikeButton());
		}
		smallCapsButton().setOnClickListener(this);
		allCapsButton().setOnClickListener(this);
		doubleStrikeButton().setOnClickListener(this);
		strikeButton().setOnClickListener(this);
		// Only 2 and 4 change a label's look, to selected. Other values are kept in underlineType
		// but leave both labels unchanged.
		intProperty = (IntProperty) editedProperties.getProperty(115);
		if (intProperty != null) {
			underlineType = intProperty.getValue();
			switch (underlineType) {
			case 2:
				setUnselectedTab(underlineSingleLabel());
				break;
			case 4:
				setUnselectedTab(underlineDoubleLabel());
				break;
			}
		}
		underlineSingleLabel().setOnClickListener(this);
		underlineDoubleLabel().setOnClickListener(this);
		textShadingButton().setOnClickListener(this);
		paragraphShadingButton().setOnClickListener(this);
		// The colour picker reports through onTouch rather than onClick.
		colorPicker().setOnTouchListener(this);
		presetGraySwatch().setOnClickListener(this);
		presetDarkRedSwatch().setOnClickListener(this);
		presetYellowSwatch().setOnClickListener(this);
		presetOrangeSwatch().setOnClickListener(this);
		presetBlueSwatch().setOnClickListener(this);
	}

	private ImageView clearColorButton() {
		return (ImageView) findViewById(ResourceIds.clear_color_button);
	}

	private ImageView redColorButton() {
		return (ImageView) findViewById(ResourceIds.red_color_button);
	}

	private ImageView yellowColorButton() {
		return (ImageView) findViewById(ResourceIds.yellow_color_button);
	}

	private ImageView darkRedColorButton() {
		return (ImageView) findViewById(ResourceIds.dark_red_color_button);
	}

	private ImageView grayColorButton() {
		return (ImageView) findViewById(ResourceIds.gray_color_button);
	}

	private ImageView blueColorButton() {
		return (ImageView) findViewById(ResourceIds.blue_color_button);
	}

	private TextView underlineDoubleLabel() {
		return (TextView) findViewById(ResourceIds.underline_double_label);
	}

	private TextView underlineSingleLabel() {
		return (TextView) findViewById(ResourceIds.underline_single_label);
	}

	private ImageView boldButton() {
		return (ImageView) findViewById(ResourceIds.bold_button);
	}

	private ImageView italicButton() {
		return (ImageView) findViewById(ResourceIds.italic_button);
	}

	private ImageView highlightButton() {
		return (ImageView) findViewById(ResourceIds.highlight_button);
	}

	private ImageView subscriptButton() {
		return (ImageView) findViewById(ResourceIds.subscript_button);
	}

	private ImageView superscriptButton() {
		return (ImageView) findViewById(ResourceIds.superscript_button);
	}

	private ImageView smallCapsButton() {
		return (ImageView) findViewById(ResourceIds.small_caps_button);
	}

	private ImageView allCapsButton() {
		return (ImageView) findViewById(ResourceIds.all_caps_button);
	}

	private ImageView strikeButton() {
		return (ImageView) findViewById(ResourceIds.strike_button);
	}

	private ImageView doubleStrikeButton() {
		return (ImageView) findViewById(ResourceIds.double_strike_button);
	}

	private LinearLayout fontTabPanel() {
		return (LinearLayout) findViewById(ResourceIds.font_tab_panel);
	}

	private LinearLayout colorTabPanel() {
		return (LinearLayout) findViewById(ResourceIds.color_tab_panel);
	}

	private LinearLayout effectsTabPanel() {
		return (LinearLayout) findViewById(ResourceIds.effects_tab_panel);
	}

	private TextView fontTabLabel() {
		return (TextView) findViewById(ResourceIds.font_tab_label);
	}

	private TextView colorTabLabel() {
		return (TextView) findViewById(ResourceIds.color_tab_label);
	}

	private TextView effectsTabLabel() {
		return (TextView) findViewById(ResourceIds.effects_tab_label);
	}

	private FontPreview fontPreview() {
		return (FontPreview) findViewById(ResourceIds.font_preview);
	}

	private Spinner highlightSpinner() {
		return (Spinner) findViewById(ResourceIds.highlight_spinner);
	}

	private EditText fontSizeEdit() {
		return (EditText) findViewById(ResourceIds.font_size_edit);
	}

	private ImageView increaseSizeButton() {
		return (ImageView) findViewById(ResourceIds.increase_size_button);
	}

	private ImageView decreaseSizeButton() {
		return (ImageView) findViewById(ResourceIds.decrease_size_button);
	}

	private ColorPickerView colorPicker() {
		return (ColorPickerView) findViewById(ResourceIds.color_picker);
	}

	private ImageView textShadingButton() {
		return (ImageView) findViewById(ResourceIds.text_shading_button);
	}

	private ImageView paragraphShadingButton() {
		return (ImageView) findViewById(ResourceIds.paragraph_shading_button);
	}

	private ImageView presetBlueSwatch() {
		return (ImageView) findViewById(ResourceIds.preset_blue_swatch);
	}

	private ImageView presetDarkRedSwatch() {
		return (ImageView) findViewById(ResourceIds.preset_dark_red_swatch);
	}

	private ImageView presetOrangeSwatch() {
		return (ImageView) findViewById(ResourceIds.preset_orange_swatch);
	}

	private ImageView presetYellowSwatch() {
		return (ImageView) findViewById(ResourceIds.preset_yellow_swatch);
	}

	private ImageView presetGraySwatch() {
		return (ImageView) findViewById(ResourceIds.preset_gray_swatch);
	}

	/**
	 * Toggle buttons get the selected background; shading buttons and colour swatches get a
	 * selected image. The preset yellow and orange swatches use the red and yellow swatch images,
	 * matching the colours they share with the red and yellow text buttons. Views not listed are
	 * left alone.
	 */
	private void setSelectedIcon(ImageView imageButton) {
		if (imageButton == boldButton() || imageButton == italicButton() ||
				imageButton == superscriptButton() || imageButton == subscriptButton() ||
				imageButton == highlightButton() || imageButton == smallCapsButton() ||
				imageButton == allCapsButton() || imageButton == strikeButton() ||
				imageButton == doubleStrikeButton()) {
			imageButton.setBackgroundDrawable(getContext().getResources().getDrawable(DrawableIds.toggle_selected_background));
		} else if (imageButton == textShadingButton()) {
			imageButton.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.shading_selected));
		} else if (imageButton == paragraphShadingButton()) {
			imageButton.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.shading_selected));
		} else if (imageButton == redColorButton()) {
			imageButton.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.red_swatch_selected));
		} else if (imageButton == yellowColorButton()) {
			imageButton.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.yellow_swatch_selected));
		} else if (imageButton == darkRedColorButton()) {
			imageButton.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.dark_red_swatch_selected));
		} else if (imageButton == grayColorButton()) {
			imageButton.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.gray_swatch_selected));
		} else if (imageButton == blueColorButton()) {
			imageButton.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.blue_swatch_selected));
		} else if (imageButton == presetBlueSwatch()) {
			imageButton.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.blue_swatch_selected));
		} else if (imageButton == presetDarkRedSwatch()) {
			imageButton.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.dark_red_swatch_selected));
		} else if (imageButton == presetGraySwatch()) {
			imageButton.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.gray_swatch_selected));
		} else if (imageButton == presetYellowSwatch()) {
			imageButton.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.red_swatch_selected));
		} else if (imageButton == presetOrangeSwatch()) {
			imageButton.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.yellow_swatch_selected));
		}
	}

	/**
	 * Gives each view the normal counterpart of what setSelectedIcon gives it, using the same
	 * pairings.
	 */
	private void setUnselectedIcon(ImageView imageButton) {
		if (imageButton == boldButton() || imageButton == italicButton() ||
				imageButton == superscriptButton() || imageButton == subscriptButton() ||
				imageButton == highlightButton() || imageButton == smallCapsButton() ||
				imageButton == allCapsButton() || imageButton == strikeButton() ||
				imageButton == doubleStrikeButton()) {
			imageButton.setBackgroundDrawable(getContext().getResources().getDrawable(DrawableIds.toggle_normal_background));
		} else if (imageButton == textShadingButton()) {
			imageButton.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.shading_normal));
		} else if (imageButton == paragraphShadingButton()) {
			imageButton.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.shading_normal));
		} else if (imageButton == redColorButton()) {
			imageButton.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.red_swatch_normal));
		} else if (imageButton == yellowColorButton()) {
			imageButton.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.yellow_swatch_normal));
		} else if (imageButton == darkRedColorButton()) {
			imageButton.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.dark_red_swatch_normal));
		} else if (imageButton == grayColorButton()) {
			imageButton.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.gray_swatch_normal));
		} else if (imageButton == blueColorButton()) {
			imageButton.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.blue_swatch_normal));
		} else if (imageButton == presetBlueSwatch()) {
			imageButton.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.blue_swatch_normal));
		} else if (imageButton == presetDarkRedSwatch()) {
			imageButton.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.dark_red_swatch_normal));
		} else if (imageButton == presetGraySwatch()) {
			imageButton.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.gray_swatch_normal));
		} else if (imageButton == presetYellowSwatch()) {
			imageButton.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.red_swatch_normal));
		} else if (imageButton == presetOrangeSwatch()) {
			imageButton.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.yellow_swatch_normal));
		}
	}

	/**
	 * Gives tab labels the inactive background and underline labels the normal toggle background,
	 * the look of a label that is not chosen. Other views are left alone.
	 */
	private void setSelectedTab(TextView textView) {
		if (textView == fontTabLabel() || textView == colorTabLabel() ||
				textView == effectsTabLabel()) {
			textView.setBackgroundDrawable(getContext().getResources().getDrawable(DrawableIds.tab_inactive_background));
		} else if (textView == underlineSingleLabel() || textView == underlineDoubleLabel()) {
			textView.setBackgroundDrawable(getContext().getResources().getDrawable(DrawableIds.toggle_normal_background));
		}
	}

	/**
	 * Gives tab labels the active background and underline labels the selected toggle background,
	 * the look of the chosen label.
	 */
	private void setUnselectedTab(TextView textView) {
		if (textView == fontTabLabel() || textView == colorTabLabel() ||
				textView == effectsTabLabel()) {
			textView.setBackgroundDrawable(getContext().getResources().getDrawable(DrawableIds.tab_active_background));
		} else if (textView == underlineSingleLabel() || textView == underlineDoubleLabel()) {
			textView.setBackgroundDrawable(getContext().getResources().getDrawable(DrawableIds.toggle_selected_background));
		}
	}

	/**
	 * Passes each touch event to the picker and takes its current colour as the shading colour. It
	 * then clears all preset swatch icons and refreshes the shading group and the preview.
	 * Returning true consumes the event.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (v == colorPicker()) {
			colorPicker().onTouchEvent(event);
			highlightColor = colorPicker().getColor();
			setUnselectedIcon(presetBlueSwatch());
			setUnselectedIcon(presetGraySwatch());
			setUnselectedIcon(presetDarkRedSwatch());
			setUnselectedIcon(presetOrangeSwatch());
			setUnselectedIcon(presetYellowSwatch());
			refreshProperties(v);
			FontPreview preview = fontPreview();
			preview.setProperties(editedProperties);
			preview.invalidate();
		}
		return true;
	}
}
