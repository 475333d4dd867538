/*
 * Holds a logical font's metrics and flags, filled with defaults or from a stream record, and
 * turns them into a TextPaint for the render context. render builds the paint lazily, then passes
 * orientation and escapement converted from tenths of a degree, then sets the font. Italic is
 * approximated with a text skew, weights above 450 select bold, and the text size scales the
 * logical height against the device dpi.
 */
package com.lanrobex.mfconverter.emf.objects;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.lanrobex.mfconverter.io.DataReader;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.render.Renderable;

import java.io.IOException;

public class LogFont implements Renderable {
    protected float height;
    protected int width;
    protected int escapement;
    protected int orientation;
    protected int weight;
    protected boolean italic;
    protected boolean underline;
    protected boolean strikeOut;
    protected int charSet;
    protected int outPrecision;
    protected int clipPrecision;
    protected int quality;
    protected int pitchAndFamily;
    protected String faceName;
    private TextPaint paint;

    public LogFont() {
        TextPaint psp = new TextPaint();
        // The default height is TextPaint's default text size until read replaces it.
        height = psp.getTextSize();
        width = 0;
        escapement = 0;
        orientation = 0;
        weight = 400; // default to FW_NORMAL
        italic = false;
        underline = false;
        strikeOut = false;
        charSet = 0;
        outPrecision = 0;
        clipPrecision = 0;
        quality = 0;
        pitchAndFamily = 0;
        faceName = null;
    }

    public void createPaint(RenderContext context) {
        // The paint is built only once per instance, so fields read after the first createPaint
        // call do not change the cached paint.
        if (paint == null) {
            paint = new TextPaint();
            if (italic) {
                // A negative skew slants glyphs to the right, standing in for a true italic face.
                paint.setTextSkewX(-0.25f);
            }
            if (underline) {
                paint.setFlags(paint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
            if (strikeOut) {
                paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // For example, the default weight of 400 stays normal, while 700 becomes bold.
            int style = weight > 450 ? Typeface.BOLD : Typeface.NORMAL;

            Typeface tf = Typeface.create(faceName, style);
            paint.setTypeface(tf);

            // scale the logical font height by the device resolution
            float ptSize = Math.abs(2.0f * (72.0f * height) / context.getDevice().getDpi());
            paint.setTextSize(ptSize);
        }
    }

    @Override
    public final void render(RenderContext context) {
        createPaint(context);
        // Stored values are tenths of a degree, so 900 becomes 90.0.
        context.setOrientation(orientation / 10.0f);
        context.setEscapement(escapement / 10.0f);
        context.setFont(paint);
    }

    public void read(DataReader reader, int size) throws IOException {
        height = reader.readInt32();
        width = reader.readInt32();
        escapement = reader.readInt32();
        orientation = reader.readInt32();
        weight = reader.readInt32();
        italic = reader.readBoolean();
        underline = reader.readBoolean();
        strikeOut = reader.readBoolean();
        charSet = reader.readByte();
        outPrecision = reader.readByte();
        clipPrecision = reader.readByte();
        quality = reader.readByte();
        pitchAndFamily = reader.readByte();
        // The face name is read with a length of 32 UTF-16 units and trimmed of surrounding
        // whitespace.
        faceName = reader.readUtf16String(32).trim();
    }

    @Override
    public String toString() {
        return "LogFont " + "\n height " + height + "\n width " + width + "\n escapement " + escapement + "\n orientation " + orientation + "\n weight "
                + weight + "\n italic " + italic + "\n underline " + underline + "\n strikeout " + strikeOut + "\n charSet " + charSet + "\n outPrecision "
                + outPrecision + "\n clipPrecision " + clipPrecision + "\n quality " + quality + "\n pitchAndFamily " + pitchAndFamily + "\n faceFamily "
                + faceName;
    }

}
