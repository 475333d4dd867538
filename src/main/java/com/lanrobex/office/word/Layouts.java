/*
 * Copies R.layout ids into constants for the editor, its dialogs and list rows. Field names follow
 * no single style: some are camel case, others repeat the resource's underscore name.
 */
package com.lanrobex.office.word;

import com.nine.word.R;

/**
 * Layout ids of the editor and its dialogs.
 */
public final class Layouts {
	public static final int bookmark_list_item = R.layout.bookmark_list_item;
	public static final int buttonDialogLayout = R.layout.button_dialog_layout;
	public static final int charEncodingLayout = R.layout.char_encoding_layout;
	/**
	 * choiceDialog is choice_dialog2, while the field choice_dialog below is the separate
	 * choice_dialog layout. The two are different layouts and not interchangeable.
	 */
	public static final int choiceDialog = R.layout.choice_dialog2;
	public static final int choiceDialog3Layout = R.layout.choice_dialog3_layout;
	public static final int choice_dialog = R.layout.choice_dialog;
	public static final int colorPickerLayout = R.layout.color_picker_layout;
	public static final int encodingDialog = R.layout.encoding_dialog;
	public static final int file_save_as = R.layout.file_save_as;
	public static final int font_format_dialog = R.layout.font_format_dialog;
	public static final int font_name_item = R.layout.font_name_item;
	public static final int hyperlink_dialog = R.layout.hyperlink_dialog;
	public static final int hyperlink_dialog_header = R.layout.hyperlink_dialog_header;
	public static final int inputDialog = R.layout.input_dialog;
	public static final int menuItem = R.layout.menu_item;
	public static final int name_input_dialog = R.layout.name_input_dialog;
	/**
	 * In the same way, optionDialog is option_dialog2, while option_dialog is the layout
	 * option_dialog.
	 */
	public static final int optionDialog = R.layout.option_dialog2;
	public static final int option_dialog = R.layout.option_dialog;
	public static final int paragraphPropertiesDialog = R.layout.paragraph_properties_dialog;
	public static final int rangeListLayout = R.layout.range_list_layout;
	public static final int recovery_list_dialog = R.layout.recovery_list_dialog;
	public static final int recovery_list_item = R.layout.recovery_list_item;
	public static final int simpleSpinnerItemLayout = R.layout.simple_spinner_item_layout;
	public static final int stringListActivity = R.layout.string_list_activity;
	public static final int stringListItem = R.layout.string_list_item;
	public static final int table_size_dialog = R.layout.table_size_dialog;
	public static final int translateDialog = R.layout.translate_dialog;
	public static final int transparencyDialog = R.layout.transparency_dialog;
	public static final int wordCountLayout = R.layout.word_count_layout;
	public static final int word_editor = R.layout.word_editor;

	/**
	 * Private, so no instance is made.
	 */
	private Layouts() {
	}
}
