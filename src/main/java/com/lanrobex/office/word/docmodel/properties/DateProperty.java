/*
 * Holds a Calendar as a property. Two date properties match when Calendar.compareTo finds the same
 * instant, and toString prints the Date for that instant.
 */
package com.lanrobex.office.word.docmodel.properties;

import java.util.Calendar;

public class DateProperty extends Property {

	private static final long serialVersionUID = 5138449895698223446L;

	protected Calendar _calendar;

	public DateProperty(Calendar calendar) {
		super();
		if (calendar != null)
			this._calendar = calendar;
	}

	@Override
	public final boolean matches(Property prop) {
		if (prop instanceof DateProperty) {
			// compareTo compares millisecond time values only, so calendars in different time
			// zones for the same instant match.
			return this._calendar.compareTo(((DateProperty) prop)._calendar) == 0;
		}
		return false;
	}

	public final Calendar getCalendar() {
		return _calendar;
	}

	@Override
	public String toString() {
		return _calendar.getTime().toString();
	}
}
