package com.lanrobex.office.word.convert.doc.model;

import org.apache.poi.util.BitField;
import org.apache.poi.util.BitFieldFactory;

/**
 * An STD or style description stores the header information for a single style,
 * together with the bit masks used to decode its fields.
 */
public final class StyleDescription
{

    /**
     * The style this style is based on (stored in stdType).
     * 0xfff means no base style.
     */
    public static BitField  maskIstdBase = BitFieldFactory.getInstance(0xFFF0);

    public static BitField  maskBit4 = BitFieldFactory.getInstance(0x0004);

    public static BitField  maskBit1 = BitFieldFactory.getInstance(0x0001);

    public static BitField  maskBit8 = BitFieldFactory.getInstance(0x0008);

    public static BitField  maskBit4096 = BitFieldFactory.getInstance(0x1000);

    public static BitField  maskBit16384 = BitFieldFactory.getInstance(0x4000);

    public static BitField  maskBit2 = BitFieldFactory.getInstance(0x0002);

    public static BitField  maskBit1024 = BitFieldFactory.getInstance(0x0400);

    public static BitField  maskBit8192 = BitFieldFactory.getInstance(0x2000);

    public static BitField  maskBit512 = BitFieldFactory.getInstance(0x0200);

    public static BitField  maskBit32768 = BitFieldFactory.getInstance(0x8000);

    public static BitField  maskBit128 = BitFieldFactory.getInstance(0x0080);

    public static BitField  maskBit64 = BitFieldFactory.getInstance(0x0040);

    public static BitField  maskBit16 = BitFieldFactory.getInstance(0x0010);

    public static BitField  maskBit32 = BitFieldFactory.getInstance(0x0020);

    public static BitField  maskBit4096Hi = BitFieldFactory.getInstance(0x1000);

    public static BitField  maskKind = BitFieldFactory.getInstance(0xE000);

    public static BitField  maskBit4096Lo = BitFieldFactory.getInstance(0x1000);

    public static BitField  maskBit256 = BitFieldFactory.getInstance(0x0100);

    public static BitField  maskKindAlt = BitFieldFactory.getInstance(0xE000);

    public static BitField  maskBit2048 = BitFieldFactory.getInstance(0x0800);

    public static BitField  maskIstdNext = BitFieldFactory.getInstance(0xFFF0);

    public static BitField  maskBit7 = BitFieldFactory.getInstance(0x0007);

    public static BitField  maskIstdStyle = BitFieldFactory.getInstance(0x0FFF);

    public static BitField  maskStyleLevel = BitFieldFactory.getInstance(0xFFF0);

    /**
     * Number of property groups stored with the style (in stdLevel).
     */
    public static BitField  maskLowNibble = BitFieldFactory.getInstance(0x000F);

    /**
     * Index of the style (in stdId); 4094 marks a user defined style.
     */
    public static BitField  maskStdIndex = BitFieldFactory.getInstance(0x0FFF);

    /**
     * Kind of the style (in stdType): 1 paragraph, 2 character, 3 table, 4 numbering.
     */
    public static BitField  maskType = BitFieldFactory.getInstance(0x000F);

    public static BitField  maskBit8Alt = BitFieldFactory.getInstance(0x0008);

    public short stdSize;
    public short stdId;
    public short stdType;
    public short stdLevel;
    public short stdFlags;
    public short stdBaseId;
    public short stdSpecialFlags;
    public int stdIntData;

    public StyleDescription()
    {
    }
}
