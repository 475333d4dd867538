package com.lanrobex.office.word.convert.doc.model;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A utility class for generating a date time stamp.
 */
public final class DateTimeStamp {

	/**
	 * @return the date-time stamp for current date.
	 */
	public static int currentDateTime() {
        // Uses the DateTime bit layout. Years are stored since 1900, months from 1 (Calendar.MONTH
        // counts from 0), and the weekday runs from 0 (Sunday) to 6.
        GregorianCalendar cal = new GregorianCalendar();
        int min = cal.get(Calendar.MINUTE);
        int h = cal.get(Calendar.HOUR_OF_DAY);
        int day = cal.get(Calendar.DAY_OF_MONTH);
		int mon = cal.get(Calendar.MONTH) + 1;
		int yrs = cal.get(Calendar.YEAR) - 1900;
		int wdy = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return wdy << 29 | (min | h << 6 | day << 11 | mon << 16 | yrs << 20);
	}

}
