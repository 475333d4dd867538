package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.office.word.docmodel.properties.SpanProperties;

public final class CharacterProperties implements Cloneable {
	
    public boolean isBold;
    public boolean hasSpecialChar;
    public char specialChar;
    public int pictureOffset = -1;
    public byte fieldFlags = 0;
    int fontIndexAscii = 128;
    int fontIndexHAnsi = 128;
    int fontIndexEastAsia = 128;
    int fontIndexComplex = 128;
    int fontSize = 128;
    int fontSizeComplex = 128;
    public boolean isPicture = false;
    
    public SpanProperties spanProperties = new SpanProperties();

    /**
     * Copies only spanProperties, pictureOffset and fieldFlags. isBold, hasSpecialChar, specialChar and
     * isPicture fall back to their defaults, and the font fields fall back to 128.
     */
    @Override
	public final Object clone() {
        CharacterProperties obj = new CharacterProperties();
        obj.spanProperties = (SpanProperties) spanProperties.copy();
        obj.pictureOffset = pictureOffset;
        obj.fieldFlags = fieldFlags;
        return obj;
    }
}
