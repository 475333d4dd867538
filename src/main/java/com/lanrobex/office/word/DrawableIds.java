/*
 * Holds resource ids copied from R.drawable into public static final ints. Each field is named
 * after its drawable: some use camelCase and some keep the snake_case resource name. Many come in
 * pairs that show two states of the same control.
 */
package com.lanrobex.office.word;

import com.nine.word.R;

/**
 * Drawable ids the editor's classes use.
 */
public final class DrawableIds {
	/** The mark drawn under a formatting revision. */
	public static final int marker = R.drawable.view_format_marker;
	/**
	 * The strike, bold, italic and underline icons each have an on and an off id, and the two ids
	 * of each pair sit apart in this list.
	 */
	public static final int strikeIconOn = R.drawable.strike_icon_on;
	/**
	 * Toolbar icons are numbered up to 25 and listed out of numeric order, so look one up by name
	 * rather than by position.
	 */
	public static final int toolbarIcon9 = R.drawable.toolbar_icon_9;
	public static final int toolbarIcon21 = R.drawable.toolbar_icon_21;
	public static final int boldIconOn = R.drawable.bold_icon_on;
	public static final int toolbarIcon7 = R.drawable.toolbar_icon_7;
	public static final int italicIconOff = R.drawable.italic_icon_off;
	public static final int boldIconOff = R.drawable.bold_icon_off;
	public static final int toolbarIcon15 = R.drawable.toolbar_icon_15;
	public static final int toolbarIcon3 = R.drawable.toolbar_icon_3;
	public static final int toolbarIcon5 = R.drawable.toolbar_icon_5;
	public static final int toolbarIcon12 = R.drawable.toolbar_icon_12;
	public static final int toolbarIcon1 = R.drawable.toolbar_icon_1;
	public static final int toolbarIcon17 = R.drawable.toolbar_icon_17;
	public static final int toolbarIcon4 = R.drawable.toolbar_icon_4;
	public static final int italicIconOn = R.drawable.italic_icon_on;
	public static final int underlineIconOff = R.drawable.underline_icon_off;
	public static final int underlineIconOn = R.drawable.underline_icon_on;
	public static final int toolbarIcon10 = R.drawable.toolbar_icon_10;
	public static final int toolbarIcon8 = R.drawable.toolbar_icon_8;
	public static final int toolbarIcon24 = R.drawable.toolbar_icon_24;
	public static final int toolbarIcon23 = R.drawable.toolbar_icon_23;
	public static final int toolbarIcon18 = R.drawable.toolbar_icon_18;
	/**
	 * The colour swatches come in normal and selected pairs (blue, dark red, gray, red and
	 * yellow), and each pair sits on adjacent lines.
	 */
	public static final int blue_swatch_normal = R.drawable.blue_swatch_normal;
	public static final int blue_swatch_selected = R.drawable.blue_swatch_selected;
	public static final int strikeIconOff = R.drawable.strike_icon_off;
	public static final int dark_red_swatch_normal = R.drawable.dark_red_swatch_normal;
	public static final int dark_red_swatch_selected = R.drawable.dark_red_swatch_selected;
	public static final int dialogIcon = R.drawable.dialog_icon;
	/**
	 * dragHandle, insertHandle, selectStartHandle and selectEndHandle are separate drawables, each
	 * without a paired state.
	 */
	public static final int dragHandle = R.drawable.drag_handle;
	public static final int toolbarIcon2 = R.drawable.toolbar_icon_2;
	/**
	 * Menu icons are named by ordinal words from first to seventeenth and, like the toolbar icons,
	 * are not listed in order.
	 */
	public static final int eighthMenuIcon = R.drawable.eighth_menu_icon;
	public static final int eleventhMenuIcon = R.drawable.eleventh_menu_icon;
	public static final int toolbarIcon11 = R.drawable.toolbar_icon_11;
	public static final int fifteenthMenuIcon = R.drawable.fifteenth_menu_icon;
	public static final int fifthMenuIcon = R.drawable.fifth_menu_icon;
	public static final int firstMenuIcon = R.drawable.first_menu_icon;
	public static final int fourteenthMenuIcon = R.drawable.fourteenth_menu_icon;
	public static final int fourthMenuIcon = R.drawable.fourth_menu_icon;
	public static final int gray_swatch_normal = R.drawable.gray_swatch_normal;
	public static final int gray_swatch_selected = R.drawable.gray_swatch_selected;
	/**
	 * The grid cell, option background, shading, tab and toggle drawables each pair a normal or
	 * inactive look with a selected or active one.
	 */
	public static final int grid_cell_normal = R.drawable.grid_cell_normal;
	public static final int grid_cell_selected = R.drawable.grid_cell_selected;
	public static final int toolbarIcon22 = R.drawable.toolbar_icon_22;
	public static final int insertHandle = R.drawable.insert_handle;
	public static final int toolbarIcon16 = R.drawable.toolbar_icon_16;
	public static final int ninthMenuIcon = R.drawable.ninth_menu_icon;
	public static final int optionNormalBackground = R.drawable.option_normal_background;
	public static final int optionSelectedBackground = R.drawable.option_selected_background;
	public static final int red_swatch_normal = R.drawable.red_swatch_normal;
	public static final int red_swatch_selected = R.drawable.red_swatch_selected;
	public static final int secondMenuIcon = R.drawable.second_menu_icon;
	public static final int selectEndHandle = R.drawable.select_end_handle;
	public static final int selectStartHandle = R.drawable.select_start_handle;
	public static final int seventeenthMenuIcon = R.drawable.seventeenth_menu_icon;
	public static final int seventhMenuIcon = R.drawable.seventh_menu_icon;
	public static final int shading_normal = R.drawable.shading_normal;
	public static final int shading_selected = R.drawable.shading_selected;
	public static final int sixteenthMenuIcon = R.drawable.sixteenth_menu_icon;
	public static final int sixthMenuIcon = R.drawable.sixth_menu_icon;
	public static final int toolbarIcon25 = R.drawable.toolbar_icon_25;
	public static final int tab_active_background = R.drawable.tab_active_background;
	public static final int tab_inactive_background = R.drawable.tab_inactive_background;
	public static final int tenthMenuIcon = R.drawable.tenth_menu_icon;
	public static final int thirdMenuIcon = R.drawable.third_menu_icon;
	public static final int thirteenthMenuIcon = R.drawable.thirteenth_menu_icon;
	public static final int toggle_normal_background = R.drawable.toggle_normal_background;
	public static final int toggle_selected_background = R.drawable.toggle_selected_background;
	public static final int twelfthMenuIcon = R.drawable.twelfth_menu_icon;
	public static final int toolbarIcon20 = R.drawable.toolbar_icon_20;
	public static final int toolbarIcon6 = R.drawable.toolbar_icon_6;
	public static final int yellow_swatch_normal = R.drawable.yellow_swatch_normal;
	public static final int yellow_swatch_selected = R.drawable.yellow_swatch_selected;
	public static final int toolbarIcon19 = R.drawable.toolbar_icon_19;

	/**
	 * The private constructor prevents instantiation from outside, leaving the class as a holder
	 * for constants.
	 */
	private DrawableIds() {
	}
}
