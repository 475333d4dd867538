/*
 * Builds fresh `ListProperties` for the preset numbers 0 to 11, and any other number gets the same
 * list as preset 8. Each list sets property 801 and nine level definitions under properties 804 to
 * 812. The numbered and bullet builders let the caller choose only the first level, while levels 1
 * to 8 follow a fixed cycle. Every level is made by `createLevelDefinition`, which also attaches a
 * paragraph-property container with that level's indents.
 */
package com.lanrobex.office.word.docmodel.properties;

import com.lanrobex.office.util.UnitConverter;

public final class ListPresets {

	/**
	 * Each call allocates new objects, so a caller can change the returned definition without
	 * affecting later presets.
	 */
	public static ListProperties createPreset(int preset) {
		switch (preset) {
		case 0:
			return createNumberedList(0, 0, "%1.");

		case 1:
			return createBulletList("\u2022");

		case 2:
			return createNumberedList(3, 0, "%1.");

		case 3:
			return createNumberedList(4, 0, "%1.");

		case 4:
			return createNumberedList(1, 2, "%1.");

		case 5:
			return createNumberedList(2, 2, "%1.");

		case 6:
			return createNumberedList(0, 0, "%1)");

		case 7:
			return createNumberedList(4, 0, "%1)");

		case 8:
			return createDefaultList();

		case 9:
			// Preset 9 uses format 0 at every level, and each level's text pattern repeats the
			// patterns of all the levels above it.
			ListProperties definition = new ListProperties();
			definition.setProperty(801, IntProperty.valueOf(1));
			definition.setProperty(804, new LvlDefinitionProperty(
					createLevelDefinition(0, 0, 0, 0, "%1.")));
			definition.setProperty(805, new LvlDefinitionProperty(
					createLevelDefinition(1, 0, 0, 0, "%1.%2.")));
			definition.setProperty(806, new LvlDefinitionProperty(
					createLevelDefinition(2, 0, 0, 0, "%1.%2.%3.")));
			definition.setProperty(807, new LvlDefinitionProperty(
					createLevelDefinition(3, 0, 0, 0, "%1.%2.%3.%4.")));
			definition.setProperty(808, new LvlDefinitionProperty(
					createLevelDefinition(4, 0, 0, 0, "%1.%2.%3.%4.%5.")));
			definition.setProperty(809, new LvlDefinitionProperty(
					createLevelDefinition(5, 0, 0, 0, "%1.%2.%3.%4.%5.%6.")));
			definition.setProperty(810, new LvlDefinitionProperty(
					createLevelDefinition(6, 0, 0, 0, "%1.%2.%3.%4.%5.%6.%7.")));
			definition.setProperty(811, new LvlDefinitionProperty(
					createLevelDefinition(7, 0, 0, 0, "%1.%2.%3.%4.%5.%6.%7.%8.")));
			definition.setProperty(812, new LvlDefinitionProperty(
					createLevelDefinition(8, 0, 0, 0, "%1.%2.%3.%4.%5.%6.%7.%8.%9.")));
			return definition;

		case 10:
			return createBulletList("◦");
		
		case 11:
			return createBulletList("▪");

		default:
			return createDefaultList();
		}
	}

	/**
	 * Property 801 is 1 here, as in preset 9. Levels repeat the format cycle 0, 4, 2 in groups of
	 * three, and the third argument is 2 on every third level.
	 */
	private static ListProperties createDefaultList() {
		ListProperties definition = new ListProperties();

		definition.setProperty(801, IntProperty.valueOf(1));

		definition.setProperty(804, new LvlDefinitionProperty(
				createLevelDefinition(0, 0, 0, 0, "%1)")));
		definition.setProperty(805, new LvlDefinitionProperty(
				createLevelDefinition(1, 4, 0, 0, "%2)")));
		definition.setProperty(806, new LvlDefinitionProperty(
				createLevelDefinition(2, 2, 2, 0, "%3)")));
		definition.setProperty(807, new LvlDefinitionProperty(
				createLevelDefinition(3, 0, 0, 0, "(%4)")));
		definition.setProperty(808, new LvlDefinitionProperty(
				createLevelDefinition(4, 4, 0, 0, "(%5)")));
		definition.setProperty(809, new LvlDefinitionProperty(
				createLevelDefinition(5, 2, 2, 0, "(%6)")));
		definition.setProperty(810, new LvlDefinitionProperty(
				createLevelDefinition(6, 0, 0, 0, "%7.")));
		definition.setProperty(811, new LvlDefinitionProperty(
				createLevelDefinition(7, 4, 0, 0, "%8.")));
		definition.setProperty(812, new LvlDefinitionProperty(
				createLevelDefinition(8, 2, 2, 0, "%9.")));

		return definition;
	}

	/**
	 * Format 23 is used on all nine levels. Only the first symbol comes from the caller, and
	 * levels 1 to 8 cycle through ◦, ▪ and •.
	 */
	private static ListProperties createBulletList(String bullet) {
		ListProperties definition = new ListProperties();

		definition.setProperty(801, IntProperty.valueOf(0));

		definition.setProperty(804, new LvlDefinitionProperty(
				createLevelDefinition(0, 23, 0, 0, bullet)));
		definition.setProperty(805, new LvlDefinitionProperty(
				createLevelDefinition(1, 23, 0, 0, "◦")));
		definition.setProperty(806, new LvlDefinitionProperty(
				createLevelDefinition(2, 23, 2, 0, "▪")));
		definition.setProperty(807, new LvlDefinitionProperty(
				createLevelDefinition(3, 23, 0, 0, "•")));
		definition.setProperty(808, new LvlDefinitionProperty(
				createLevelDefinition(4, 23, 0, 0, "◦")));
		definition.setProperty(809, new LvlDefinitionProperty(
				createLevelDefinition(5, 23, 2, 0, "▪")));
		definition.setProperty(810, new LvlDefinitionProperty(
				createLevelDefinition(6, 23, 0, 0, "•")));
		definition.setProperty(811, new LvlDefinitionProperty(
				createLevelDefinition(7, 23, 0, 0, "◦")));
		definition.setProperty(812, new LvlDefinitionProperty(
				createLevelDefinition(8, 23, 2, 0, "▪")));

		return definition;
	}

	/**
	 * The third argument applies to level 0 only, but when it is nonzero every level gets 18 pt of
	 * extra indent. For example, preset 4 passes 2, so level 0 is indented 18·1+18 = 36 pt.
	 */
	private static ListProperties createNumberedList(int format, int suffix,
			String first) {
		ListProperties definition = new ListProperties();
		
		definition.setProperty(801, IntProperty.valueOf(0));
		
		// Zusaetzlicher Einzug aller Ebenen, falls der Wert gesetzt ist
		int indent = suffix != 0 ? 18 : 0;
		definition.setProperty(804, new LvlDefinitionProperty(
				createLevelDefinition(0, format, suffix, indent, first)));
		definition.setProperty(805, new LvlDefinitionProperty(
				createLevelDefinition(1, 4, 0, indent, "%2.")));
		definition.setProperty(806, new LvlDefinitionProperty(
				createLevelDefinition(2, 2, 2, indent, "%3.")));
		definition.setProperty(807, new LvlDefinitionProperty(
				createLevelDefinition(3, 0, 0, indent, "%4.")));
		definition.setProperty(808, new LvlDefinitionProperty(
				createLevelDefinition(4, 4, 0, indent, "%5.")));
		definition.setProperty(809, new LvlDefinitionProperty(
				createLevelDefinition(5, 2, 2, indent, "%6.")));
		definition.setProperty(810, new LvlDefinitionProperty(
				createLevelDefinition(6, 0, 0, indent, "%7.")));
		definition.setProperty(811, new LvlDefinitionProperty(
				createLevelDefinition(7, 4, 0, indent, "%8.")));
		definition.setProperty(812, new LvlDefinitionProperty(
				createLevelDefinition(8, 2, 2, indent, "%9.")));
		
		return definition;
	}

	/**
	 * The third argument is stored as property 908, while property 903 is always 0. Property 900
	 * is always 1, property 906 is always 0, and property 905 is always false.
	 */
	private static LvlProperties createLevelDefinition(int level, int format, int suffix,
			int additionalIndent, String text) {
		LvlProperties definition = new LvlProperties();

		definition.setProperty(900, IntProperty.valueOf(1));
		definition.setProperty(902, IntProperty
				.valueOf(format));
		definition.setProperty(903, IntProperty
				.valueOf(0));
		definition.setProperty(905, BooleanProperty.FALSE);
		definition.setProperty(906, IntProperty
				.valueOf(0));
		definition.setProperty(908, IntProperty
				.valueOf(suffix));

		if (text != null) {
			definition.setProperty(907,
					new StringProperty(text));
		}

		// Absatzeinzug der Ebene: 18 pt je Ebene plus Zusatz, haengend -18 pt
		ParagraphProperties style = new ParagraphProperties();
		// The indent is 18 pt per level plus the extra amount, converted by `UnitConverter`. For
		// example, level 2 with 18 extra gives 18·3+18 = 72 pt.
		int indent = UnitConverter.pointsToTwips(18 * (level + 1)
				+ additionalIndent);
		int hanging = UnitConverter.pointsToTwips(-18);
		style.setProperty(200, IntProperty
				.valueOf(indent));
		style.setProperty(202,
				IntProperty.valueOf(hanging));
		definition.setProperty(909,
				new ContainerProperty(style));
		return definition;
	}

}
