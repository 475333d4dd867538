/*
 * Property set for table cells. Loading the class registers its constants with PropertyNames and
 * then fills DEFAULT with a fixed set of ids.
 */
package com.lanrobex.office.word.docmodel.properties;

public class CellProperties extends HashMapElementProperties {

	private static final long serialVersionUID = 1L;

	static {
		try {
			PropertyNames.registerConstants(Class.forName("com.lanrobex.office.word.docmodel.properties.CellProperties"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Declared after the registration block, so static initialization registers names before the
	 * values below are set.
	 */
	public static final CellProperties DEFAULT = new CellProperties();

	static {
		// Built from the arguments 2 and 4261; the four ids after the next one all share
		// WidthProperty.PROMILS.
		DEFAULT.setProperty(503, new WidthProperty(2, 4261));
		DEFAULT.setProperty(502, BooleanProperty.TRUE);
		DEFAULT.setProperty(514, IntProperty.valueOf(0));
		DEFAULT.setProperty(504, WidthProperty.PROMILS);
		DEFAULT.setProperty(505, WidthProperty.PROMILS);
		DEFAULT.setProperty(506, WidthProperty.PROMILS);
		DEFAULT.setProperty(507, WidthProperty.PROMILS);
		DEFAULT.setProperty(517, IntProperty.valueOf(0));
	}
}
