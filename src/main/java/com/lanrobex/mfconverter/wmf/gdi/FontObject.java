/*
 * Holds a logical font read from a record and applies it when rendered. The constructor reads the
 * size, angle and weight fields, eight single-byte settings, and a zero-terminated face name. Each
 * render call sends the charset and both angles to the context. The TextPaint is built only on the
 * first call and reused after that, so its size reflects the map mode and text scale in force at
 * first use.
 */
package com.lanrobex.mfconverter.wmf.gdi;

import android.graphics.Typeface;
import android.text.TextPaint;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.render.Renderable;
import com.lanrobex.mfconverter.emf.enums.MapModeEnum;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.wmf.WmfTextHandler;

import java.io.IOException;

public final class FontObject implements Renderable {

	private int height;
	private int width;
	private int escapement;
	private int orientation;
	private int weight;
	private boolean italic;
	private boolean underline;
	private boolean     strikeout;
	private int charSet;
	private int outPrecision;
	private int clipPrecision;
	private int       quality;
	private int pitchAndFamily;
	private String faceFamily;

	public FontObject(DataReader reader) throws IOException {
		height = reader.readInt16();
	    width = reader.readUInt16();
	    escapement = reader.readUInt16();
	    orientation = reader.readUInt16();
	    weight = reader.readUInt16();
	    italic = reader.readUnsignedByte() > 0;
	    underline = reader.readUnsignedByte() > 0;
	    strikeout = reader.readUnsignedByte() > 0;
	    charSet = reader.readUnsignedByte();
	    outPrecision = reader.readUnsignedByte();
	    clipPrecision = reader.readUnsignedByte();
	    quality = reader.readUnsignedByte();
	    pitchAndFamily = reader.readUnsignedByte();
	    faceFamily = readFaceName(reader);
	}




	private TextPaint paint = null;

	@Override
	public void render(RenderContext renderer) {
		((WmfTextHandler)renderer).setCharSet(charSet);
		// Both angle fields are divided by 10, so a stored 900 is passed on as 90.
		renderer.setTextAngle(((float)orientation) / 10F);
		renderer.setEscapement(((float)escapement) / 10F);
		if (paint == null)
		{
			paint = new TextPaint();
    		if(italic)
    			paint.setTextSkewX(-0.25F);
    		if(underline)
    			paint.setFlags(paint.getFlags() | 0x8);
    		if(strikeout)
    			paint.setFlags(paint.getFlags() | 0x10);
    		// Weights above 450 give style 1, which is bold, and all others give style 0, which is
    		// normal. So 400 is normal and 700 is bold.
    		float fontWeight = weight > 450 ? 1F : 0F;
    		paint.setTypeface(Typeface.create(faceFamily, (int)fontWeight));

    		// calculate font size
    		renderer.getTextScale();
    		// The sign of height is dropped. Every mode except MM_TEXT with a non-zero text scale
    		// keeps this absolute value.
    		float fontSize = Math.abs(height);
    		if (renderer.getMapMode() != MapModeEnum.MM_ANISOTROPIC)
    		{
    			if (renderer.getMapMode() == MapModeEnum.MM_TEXT)
    			{
    				if (renderer.getTextScale() != 0.0F)
    				{
    					// Integer math scales the height before the absolute value is taken: -16
    					// gives -1152/96 = -12, so the size is 12.
    					int scaledHeight = height * 72 / 96;
    					fontSize = Math.abs(scaledHeight);
    				} else
    				{
    					fontSize = Math.abs(height);
    				}
    			}
    		} else
    		{
    			fontSize = Math.abs(height);
    		}

    		paint.setTextSize(fontSize);
		}
		renderer.setPaint(paint);

	}

    private static String readFaceName(DataReader _in) throws IOException
    {
      byte[] bytes = new byte[32];
      int k = 0;
      // Reading stops at the first zero byte, so a short name leaves the rest of the 32-byte field
      // unread and the reader sits just after the terminator.
      for ( ; k < 32; k++)
      {
        byte b = _in.readByte();
        if (b == 0) {
          break;
        }
        bytes[k] = b;
      }
      // a name without a terminating zero is treated as empty
      if (k >= 32) {
        k = 0;
      }
      // Decoded with the platform's default charset.
      return new String(bytes, 0, k);
    }
    


    @Override
    public String toString()
    {
      return "FontObj " + "\n height " + this.height + "\n width " + 
        this.width + "\n escapement " + this.escapement + "\n orientation " + 
        this.orientation + "\n weight " + this.weight + "\n italic " + this.italic + 
        "\n underline " + this.underline + "\n strikeout " + this.strikeout + 
        "\n charSet " + this.charSet + "\n outPrecision " + this.outPrecision + 
        "\n clipPrecision " + this.clipPrecision + "\n quality " + this.quality + 
        "\n pitchAndFamily " + this.pitchAndFamily + "\n faceFamily " + this.faceFamily;
    }

}
