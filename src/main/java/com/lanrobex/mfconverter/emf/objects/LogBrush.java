/*
 * Holds a logical brush (style, color, hatch), either read from the stream or built for stock
 * objects, and turns it into an Android Paint set on the render context. Solid brushes use their
 * color, null brushes are fully transparent, and any other style falls back to red with a logged
 * warning.
 */
package com.lanrobex.mfconverter.emf.objects;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.emf.enums.BrushStyleEnum;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.render.Renderable;

import java.io.IOException;

public class LogBrush implements Renderable {
    protected BrushStyleEnum style;
    protected int color;
    protected int hatch;

    private Paint paint;

    public LogBrush() {
    }

    public LogBrush(BrushStyleEnum style, int color) {
        this.style = style;
        this.color = color;
        this.hatch = 0;
    }

    @Override
    public final void render(RenderContext context) {
        // A new Paint is built on every render, so field values are picked up each time rather
        // than cached.
        paint = new Paint();
        if (style == BrushStyleEnum.BS_SOLID) {
            paint.setColor(color);
        } else if (style == BrushStyleEnum.BS_NULL) {
            // A new Paint starts black, so setting alpha to 0 leaves it fully transparent.
            paint.setAlpha(0);
        } else {
            Log.w("RENDER", "Color not supported!!!");
            paint.setColor(Color.RED);
        }
        context.setBrush(paint);
    }

    public void read(DataReader reader) throws IOException {
        int st = reader.readUInt32();
        style = BrushStyleEnum.fromValue(st);

        // An unrecognized style value is treated as solid, so the brush still draws with its
        // stored color.
        if (style == null) {
            Log.w("main", "unknown brush style: " + st);
            style = BrushStyleEnum.BS_SOLID;
        }
        color = reader.readColor();
        hatch = reader.readUInt32();
    }

    @Override
    public String toString() {
        return "LogBrushEx color " + String.format("%1$h", color) + " style " + style;
    }

}
