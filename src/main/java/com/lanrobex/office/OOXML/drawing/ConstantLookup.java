package com.lanrobex.office.OOXML.drawing;

import java.lang.reflect.Field;

public class ConstantLookup {

	// Reads the public static int field with the given name; 208 when there is none.
	public static int lookupValue(final String geometry) {
		// 208 comes back unchanged when the name is null or unknown, or the field cannot be read
		// as an int.
		int id = 208;
		try {
			final Class<ConstantLookup> cGeom = ConstantLookup.class;
			final Field field = cGeom.getField(geometry);
			id = field.getInt(null);
		} catch (final Exception e) {
		}
		return id;
	}
}
