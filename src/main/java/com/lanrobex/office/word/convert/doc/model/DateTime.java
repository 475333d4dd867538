package com.lanrobex.office.word.convert.doc.model;

import org.apache.poi.util.BitFieldFactory;

/**
 * A simple holder class for the date time stamp.
 */
public final class DateTime {
    private int minute;
    private int hour;
    private int day;
    private int month;
    private int year;
    private int weekday;
    
    /** 
     * DTTM 
     * 
     * @param buf Packed binary representation of DTTM 
     */ 
    public DateTime( byte[] buf ) 
    { 
        // Assembles the 4 bytes little-endian, with buf[0] as the lowest byte. buf must hold at
        // least 4 bytes.
        int packed = ( (buf[3] & 0xff) << 24) + ((buf[2] & 0xff ) << 16) 
                           + ( (buf[1] & 0xff ) <<  8) + ( (buf[0] & 0xff ) <<  0); 
        // Bit layout from low to high: minute 0-5, hour 6-10, day 11-15, month 16-19, year offset
        // from 1900 in 20-28, weekday 29-31. pack uses the same shifts.
        minute = BitFieldFactory.getInstance( 0x0000003F ).getValue(packed); 
        hour = BitFieldFactory.getInstance( 0x000007C0 ).getValue(packed);
        day = BitFieldFactory.getInstance( 0x0000F800 ).getValue(packed);
        month = BitFieldFactory.getInstance( 0x000F0000 ).getValue(packed);
        // Adds 1900 back, so year holds the full year while pack expects the offset.
        year = BitFieldFactory.getInstance( 0x1FF00000 ).getValue(packed) + 1900;
        weekday = BitFieldFactory.getInstance( 0xE0000000 ).getValue(packed);
        
        int wdy1 = BitFieldFactory.getInstance( 0x4 ).getValue(weekday);
        int wdy2 = BitFieldFactory.getInstance( 0x2 ).getValue(weekday);
        int wdy4 = BitFieldFactory.getInstance( 0x1 ).getValue(weekday);
        weekday = (int) (Math.pow(2.0,wdy1) + Math.pow(2.0,wdy2) + Math.pow(2.0,wdy4));
    } 
    
    @Override
	public final String toString() { 
        StringBuffer buf = new StringBuffer(); 
        buf.append( "DTTM" ); 
        buf.append( " [" );
        buf.append("mint=").append(minute); 
        buf.append(", "); 
        buf.append("hr=").append(hour); 
        buf.append(", "); 
        buf.append("dom=").append(day); 
        buf.append(", "); 
        buf.append("mon=").append(month); 
        buf.append(", "); 
        buf.append("yr=").append(year); 
        buf.append(", "); 
        buf.append("wdy=").append(weekday); 
        buf.append("]"); 
        return buf.toString(); 
    }

    /**
	 * @return the minute
	 */
	public final int getMinute() {
		return minute;
	}

	/**
	 * @return the hour.
	 */
	public final int getHour() {
		return hour;
	}

	/**
	 * @return the day of month.
	 */
	public final int getDay() {
		return day;
	}

	/**
	 * @return the month.
	 */
	public final int getMonth() {
		return month;
	}

	/**
	 * @return the year.
	 */
	public final int getYear() {
		return year;
	}

	/**
	 * Packs the values as a date time stamp.
	 * 
	 * @param minute the minute
	 * @param hour the hour
	 * @param day the day of month
	 * @param month the month
	 * @param year the year, with an offset of 1900
	 * @param weekday the weekday
	 * @return the integer representing the date-time
	 */
    public static int pack(int minute, int hour, int day, int month, int year,
	                int weekday) {
    	// Example: pack(30, 14, 5, 3, 0, 0) = 30 + 14<<6 (896) + 5<<11 (10240) + 3<<16 (196608) =
    	// 207774. Values wider than their field are not masked and spill into the next field.
    	return (minute | (hour << 6) | (day << 11) | (month << 16) | (year << 20) | (weekday << 29));
    }
}
