/*
 * Keeps a global map from integer property ids to field names, filled by reflection and read by
 * `getName`. The first name registered for an id wins.
 */
package com.lanrobex.office.word.docmodel.properties;

import android.util.SparseArray;

import java.lang.reflect.Field;

public final class PropertyNames {

	private static SparseArray names = new SparseArray();

	/**
	 * An id that already has a name keeps it, so the order of registration decides which name is
	 * kept.
	 */
	public static void addName(int id, String name) {
		if (names.get(id) == null) {
			names.put(id, name);
		}
	}

	public static void registerConstants(Class searchClass) {
		registerConstantsFrom(searchClass, 0);
	}

	public static void registerConstantsFrom(Class searchClass, int firstId) {
		for (Field field : searchClass.getDeclaredFields()) {
			Class<?> fieldType = field.getType();
			// The modifier test below requires exactly public static final, so a field with any
			// other modifier, or with one of these missing, is skipped.
			if (fieldType.isPrimitive() && fieldType.equals(int.class)) {
				// 25 = public static final
				if (field.getModifiers() == 25) {
					try {
						int id = field.getInt(null);
						// Ids below `firstId` are skipped. A reflection failure is printed and
						// that field is passed over.
						if (id >= firstId) {
							addName(id, field.getName());
						}
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Returns null for an id that has no registered name.
	 */
	public static String getName(int id) {
		return (String) names.get(id);
	}

}
