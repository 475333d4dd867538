/*
 * Wraps an Android Canvas and one shared Paint to draw the document view, converting document
 * units to pixels through a density equal to the display density times a zoom factor. The
 * constructor reads display metrics from the Activity. setCanvas must be called before any drawing
 * or clipping method, and it also hands the same canvas to the TextPainter. drawStyledLine maps a
 * numeric line style to a plain, double, thick, dashed or wave line; each branch changes the
 * shared paint's stroke width or path effect and puts it back afterwards. The path buffer and the
 * Rect returned by toRect are reused between calls.
 */
package com.lanrobex.office.word.view.render;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.lanrobex.office.word.DrawableIds;
import com.lanrobex.office.word.PictureLoader;
import com.lanrobex.office.word.view.geometry.Rect2;

public final class DrawingContext {

    /**
     * Shared by every drawing method, so a style, stroke width or path effect set by one call
     * carries over to the next; the helpers that change stroke width or path effect restore the
     * previous value.
     */
    public Paint paint;

    /** Reusable dash arrays, indexed by pattern length. */
    private float[][] DASH_BUFFERS = { null, null, new float[2], null, new float[4], null, new float[6] };

    /**
     * Dash patterns are given in units of stroke width. drawDashed multiplies each entry by the
     * current stroke width and rounds up, so with stroke width 2 the short pattern {5, 2} becomes
     * 10 on and 4 off. DASH_BUFFERS only has arrays for lengths 2, 4 and 6, so any new pattern
     * must have one of those lengths.
     */
    private static final float[] DASH_SHORT = {5.0f, 2.0f};
    private static final float[] DASH_LONG = {10.0f, 4.0f};
    private static final float[] DASH_DASHDOT  = {1.0f, 1.0f, 4.0f, 1.0f};
    private static final float[] DASH_DASHDOTDOT = {1.0f, 1.0f, 1.0f, 1.0f, 3.0f, 1.0f};
    private static final float[] DASH_DOT = {1.0f, 1.0f};

    /**
     * Pixels per document unit, used by every conversion; it equals the display density multiplied
     * by the zoom passed to setZoom.
     */
    private float density;
    /**
     * Holds the unzoomed display density; getZoom divides by it, setZoom multiplies by it, and
     * copy shares this same instance.
     */
    private DisplayMetrics displayMetrics;

    PictureLoader document;
    private Context context;

    /** Reusable path buffer for draw commands (6 floats = 3 cubic points). */
    private float[] pathBuffer = new float[6];

    /**
     * The clip as tracked here: setClipRegion grows it, clipTo replaces it, and getClip hands out
     * this same object.
     */
    private Rect2 clip = new Rect2();

    /**
     * Null until setCanvas is called; any drawing or clip call made before then fails.
     */
    private Canvas canvas = null;
    /**
     * Reused by toRect, so the Rect it returns is overwritten by the next toRect call.
     */
    private Rect scratchRect;
    private TextMeasurer measurer;
    private TextPainter painter;

    /**
     * With a null Activity the metrics keep their setToDefaults values and getContext returns
     * null, which drawMarker relies on for resources. Otherwise the default display's metrics
     * replace the defaults and density is read again.
     */
    public DrawingContext(Activity type, PictureLoader doc) {
        this.paint = new Paint();
        this.displayMetrics = new DisplayMetrics();
        this.measurer = new TextMeasurer();
        this.painter = new TextPainter(this.measurer);
        this.displayMetrics.setToDefaults();
        this.density = this.displayMetrics.density;
        this.document = doc;
        if (type != null) {
            this.context = type;
            WindowManager wm = type.getWindowManager();
            Display display = wm.getDefaultDisplay();
            display.getMetrics(this.displayMetrics);
            this.density = this.displayMetrics.density;
        }
    }

    // ── simple accessors ──────────────────────────────────────────────────

    public final Context getContext() {
        return this.context;
    }

    /**
     * The tracked clip grows to the union of the old clip and rect2, and the canvas clip is
     * replaced by that union rather than intersected with it. Successive calls can therefore only
     * widen the drawable area.
     */
    public final void setClipRegion(Rect2 rect2) {
        this.clip.union(rect2);
        this.canvas.clipRect(this.toRect(clip), android.graphics.Region.Op.REPLACE);
    }

    // ── private helpers ───────────────────────────────────────────────────

    private Path createWavePath(float startX, float startY, float endX, float endY, float amplitude) {
        // hypot is only needed for diagonal lines; axis-aligned lines use the absolute difference.
        // A zero-length line yields null, and every caller checks for null before drawing.
        float dx = endX - startX;
        float dy = endY - startY;
        float length;
        if (dx != 0.0f) {
            length = (dy != 0.0f) ? (float) Math.hypot(dx, dy) : Math.abs(dx);
        } else if (dy != 0.0f) {
            length = Math.abs(dy);
        } else {
            return null;
        }

        // Example for amplitude 2 on a horizontal line of length 100: the peak height is 3.6 and
        // segLen is 5.4, so segments = round(100 / 10.8) = 9 and halfLen = 100 / 18 ≈ 5.56. Nine
        // tiles, each about 11.11 wide, cover the line exactly.
        float freq = amplitude * 1.8f;
        float segLen = freq * 1.5f;
        int segments = Math.round(length / (segLen * 2.0f));
        // On very short lines the segment count rounds to zero, so one tile is forced and a curve
        // is still drawn.
        if (segments == 0) {
            segments = 1;
        }
        float halfLen = length / (segments * 2);

        // One cubic tile starting at the origin. Both control points sit at halfLen with opposite
        // heights, giving one up-and-down swing, and the curve ends on the axis at twice halfLen.
        // The tile is written into pathBuffer, which computeUnitDirection also uses, so it must be
        // turned into a Path before that buffer is reused.
        float[] pts = this.pathBuffer;
        pts[0] = halfLen;  pts[1] = freq;
        pts[2] = halfLen;  pts[3] = -freq;
        pts[4] = halfLen + halfLen;  pts[5] = 0.0f;

        // Diagonal lines rotate the tile by the line's angle. Horizontal ones keep it, and
        // vertical ones swap x and y; both are reversed along the axis when the line runs backwards.
        if (dx != 0.0f) {
            if (dy != 0.0f) {
                // setSinCos with sin = dy/length and cos = dx/length rotates the tile's points
                // about the origin into the line's direction, including lines that run right to
                // left.
                Matrix m = new Matrix();
                m.setSinCos(dy / length, dx / length);
                m.mapPoints(pts);
            } else if (dx < 0.0f) {
                pts[0] = -pts[0]; pts[2] = -pts[2]; pts[4] = -pts[4];
            }
        } else {
            float tx = pts[0]; pts[0] = pts[1]; pts[1] = tx;
            tx = pts[2];       pts[2] = pts[3]; pts[3] = tx;
            tx = pts[4];       pts[4] = pts[5]; pts[5] = tx;
            if (dy < 0.0f) {
                pts[1] = -pts[1]; pts[3] = -pts[3]; pts[5] = -pts[5];
            }
        }

        // An empty Path starts at the origin, so the tile is relative and can be placed anywhere
        // by an offset.
        Path tile = new Path();
        tile.cubicTo(pts[0], pts[1], pts[2], pts[3], pts[4], pts[5]);
        Path result = new Path();
        float ox = startX;
        float oy = startY;
        // Each copy starts where the previous one ended, because pts[4] and pts[5] hold one tile's
        // advance along the line.
        do {
            result.addPath(tile, ox, oy);
            ox += pts[4];
            oy += pts[5];
        } while (--segments > 0);

        return result;
    }

    // ── copy / scale ──────────────────────────────────────────────────────

    public final DrawingContext copy() {
        // The copy builds its own paint, text measurer and painter, and has no canvas and no
        // Context. Only the display metrics object and the current density, and so the zoom, carry
        // over; setCanvas must be called before drawing with it.
        DrawingContext copy = new DrawingContext(null, this.document);
        copy.displayMetrics = this.displayMetrics;
        copy.density = this.density;
        return copy;
    }

    /**
     * Example: at density 2 with zoom 1, a length of 10 becomes 20.
     */
    public final float scaleLength(float val) {
        return val * this.density;
    }

    /**
     * Scales the whole bitmap to w by h pixels with its top-left corner at (x, y), drawn without a
     * paint.
     */
    public final void drawBitmap(Bitmap bitmap, float x, float y, int w, int h) {
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF dst = new RectF(x, y, x + w, y + h);
        this.canvas.drawBitmap(bitmap, src, dst, (android.graphics.Paint) null);
    }

    // ── dashed line helper ────────────────────────────────────────────────

    private void drawDashed(float x1, float y1, float x2, float y2, float[] pattern) {
        // The dash array is shared by all patterns of the same length. The DashPathEffect is built
        // from it immediately, and the previous effect is restored once the line is drawn.
        float[] dash = DASH_BUFFERS[pattern.length];
        float sw = this.paint.getStrokeWidth();
        int i = dash.length;
        do {
            --i;
            // Each entry is scaled by the stroke width and rounded up to a whole pixel, so with
            // any positive stroke width no dash or gap is shorter than one pixel.
            dash[i] = (float) Math.ceil(sw * pattern[i]);
        } while (i > 0);
        PathEffect old = this.paint.getPathEffect();
        this.paint.setPathEffect(new DashPathEffect(dash, 0.0f));
        this.drawLine(x1, y1, x2, y2);
        this.paint.setPathEffect(old);
    }

    /**
     * The wider stroke also lengthens the dashes, because drawDashed reads the stroke width after
     * it has been changed. Example: stroke 2 becomes 3, and {5, 2} becomes 15 on and 6 off.
     */
    private void drawThickDashed(float x1, float y1, float x2, float y2, float[] pattern) {
        float sw = this.paint.getStrokeWidth();
        this.paint.setStrokeWidth((float) Math.ceil(sw * 1.5f));
        this.drawDashed(x1, y1, x2, y2, pattern);
        this.paint.setStrokeWidth(sw);
    }

    // ── fill / stroke ─────────────────────────────────────────────────────

    public final void strokeRect(Rect2 clip2) {
        // Draws with whatever style the paint has at that moment: STROKE after drawLine or
        // drawStyledLine, FILL after fillRect.
        Rect r = this.toRect(clip2);
        this.canvas.drawRect(r, this.paint);
    }

    /**
     * Decodes the bitmap on every call and places it with its bottom centre at (x, y). It needs
     * the Context that the constructor sets.
     */
    public final void drawMarker(float x, int y) {
        Resources res = this.context.getResources();
        Bitmap marker = BitmapFactory.decodeResource(res, DrawableIds.marker);
        int u = marker.getWidth() / 2;
        int v = marker.getHeight();
        this.canvas.drawBitmap(marker, x - u, (float) y - v, this.paint);
    }

    /**
     * Example: at density 2, a value of 12700 becomes 12700 / 6350 * 2 = 4 pixels; pxToEmu
     * reverses this with truncation.
     */
    public final float emuToPixels(int val) {
        return val / 6350.0f * this.density;
    }

    public final void fillRect(Rect2 rect2) {
        Rect r = this.toRect(rect2);
        // Clearing the flags also turns off anti-aliasing, and the shader is dropped. Both stay
        // cleared for later calls on the shared paint.
        this.paint.setFlags(0);
        this.paint.setShader(null);
        this.paint.setStyle(android.graphics.Paint.Style.FILL);
        this.canvas.drawRect(r, this.paint);
    }

    public final TextMeasurer getMeasurer() {
        return this.measurer;
    }

    public final Rect2 getClip() {
        return this.clip;
    }

    public final int getColor() {
        return this.paint.getColor();
    }

    public final PictureLoader getDocument() {
        return this.document;
    }

    /**
     * Recovers the zoom factor from density. Example: density 3.0 on a 1.5 display gives 2.0.
     */
    public final float getZoom() {
        return this.density / this.displayMetrics.density;
    }

    public final void drawLine(float x1, float y1, float x2, float y2) {
        // Sets the shared paint's style to STROKE, and that style stays after the call.
        this.paint.setStyle(android.graphics.Paint.Style.STROKE);
        this.canvas.drawLine(x1, y1, x2, y2, this.paint);
    }

    /**
     * Style 0 draws nothing, while 1 and any unlisted value fall through to a plain line. Every
     * other branch restores the caller's stroke width before returning.
     */
    public final void drawStyledLine(float x1, float y1, float x2, float y2, int style) {
        switch (style) {
            case 0:
                // No line
                break;

            case 2: {
                // Double
                float strokeWidth = this.paint.getStrokeWidth();
                float gap = strokeWidth * 0.66f;
                if (gap < 1.0f) gap = 1.0f;

                float[] offsets = this.pathBuffer;
                computeUnitDirection(x1, y1, x2, y2, offsets);
                offsets[0] *= gap;
                offsets[1] *= gap;

                this.paint.setStrokeWidth(gap);

                // First line: original position shifted by +offset
                this.drawLine(x1 + offsets[0], y1 + offsets[1], x2 + offsets[0], y2 + offsets[1]);
                // Second line: original position shifted by -offset
                this.drawLine(x1 - offsets[0], y1 - offsets[1], x2 - offsets[0], y2 - offsets[1]);

                this.paint.setStrokeWidth(strokeWidth);
                break;
            }

            case 3: {
                // Thick
                float strokeWidth = this.paint.getStrokeWidth();
                // Example: stroke 2 becomes 3; the ceil keeps the width a whole pixel.
                this.paint.setStrokeWidth((float) Math.ceil(strokeWidth * 1.5f));
                this.drawLine(x1, y1, x2, y2);
                this.paint.setStrokeWidth(strokeWidth);
                break;
            }

            case 4:
                this.drawDashed(x1, y1, x2, y2, DASH_DOT);
                break;

            case 5:
                this.drawDashed(x1, y1, x2, y2, DASH_SHORT);
                break;

            case 6:
                this.drawDashed(x1, y1, x2, y2, DASH_DASHDOT);
                break;

            case 7:
                this.drawDashed(x1, y1, x2, y2, DASH_DASHDOTDOT);
                break;

            case 8:
                this.drawDashed(x1, y1, x2, y2, DASH_LONG);
                break;

            case 9: {
                // Wave
                float strokeWidth = this.paint.getStrokeWidth();
                // The stroke width, at least 1, sets the wave's amplitude, and the wave is drawn
                // with the unchanged stroke width.
                float amp = (strokeWidth < 1.0f) ? 1.0f : strokeWidth;
                Path wave = this.createWavePath(x1, y1, x2, y2, amp);
                if (wave != null) {
                    this.paint.setStyle(android.graphics.Paint.Style.STROKE);
                    this.canvas.drawPath(wave, this.paint);
                }
                break;
            }

            case 10: {
                // Double wave
                float strokeWidth = this.paint.getStrokeWidth();
                // Half the stroke width, at least 1, serves as the amplitude, the line width and
                // the perpendicular offset of each wave. Example: stroke 4 gives amp 2, so two
                // waves 2 wide are drawn 2 pixels either side of the line.
                float amp = strokeWidth / 2.0f;
                if (amp < 1.0f) amp = 1.0f;

                Path wave = this.createWavePath(x1, y1, x2, y2, amp);
                if (wave != null) {
                    // pathBuffer can be overwritten here because createWavePath has already copied
                    // the tile into the Path.
                    float[] offsets = this.pathBuffer;
                    computeUnitDirection(x1, y1, x2, y2, offsets);
                    offsets[0] *= amp;
                    offsets[1] *= amp;

                    this.paint.setStyle(android.graphics.Paint.Style.STROKE);
                    this.paint.setStrokeWidth(amp);
                    // First wave: shifted by +offset
                    wave.offset(offsets[0], offsets[1]);
                    this.canvas.drawPath(wave, this.paint);
                    // Second wave: moved by -2*offset, ending at -offset
                    wave.offset(offsets[0] * -2.0f, offsets[1] * -2.0f);
                    this.canvas.drawPath(wave, this.paint);

                    this.paint.setStrokeWidth(strokeWidth);
                }
                break;
            }

            case 11: {
                // Heavy wave
                float strokeWidth = this.paint.getStrokeWidth();
                // Example: stroke 4 gives amp 2 and a wave drawn 6 wide; strokes below 2 use amp
                // 1.
                float amp = (strokeWidth >= 2.0f) ? strokeWidth / 2.0f : 1.0f;
                Path wave = this.createWavePath(x1, y1, x2, y2, amp);
                if (wave != null) {
                    this.paint.setStyle(android.graphics.Paint.Style.STROKE);
                    this.paint.setStrokeWidth(strokeWidth * 1.5f);
                    this.canvas.drawPath(wave, this.paint);
                    this.paint.setStrokeWidth(strokeWidth);
                }
                break;
            }

            case 12:
                this.drawThickDashed(x1, y1, x2, y2, DASH_DASHDOTDOT);
                break;

            case 13:
                this.drawThickDashed(x1, y1, x2, y2, DASH_DASHDOT);
                break;

            case 14:
                this.drawThickDashed(x1, y1, x2, y2, DASH_SHORT);
                break;

            case 15:
                this.drawThickDashed(x1, y1, x2, y2, DASH_LONG);
                break;

            case 16:
                this.drawThickDashed(x1, y1, x2, y2, DASH_DOT);
                break;

            default:
                this.drawLine(x1, y1, x2, y2);
                break;
        }
    }

    // ── measurement / drawing ─────────────────────────────────────────────

    public final int pxToEmu(float px) {
        // Truncates toward zero. Example: at density 2, 4 pixels gives 12700.
        return (int) (px * 6350.0f / this.density);
    }

    /**
     * Multiplies by 10, divides by density and truncates; ptToPx is the inverse. Example: at
     * density 2, ptToPx(110) = 22 and pxToDp(22) = 110.
     */
    public final int pxToDp(float px) {
        return (int) (px * 10.0f / this.density);
    }

    public final float ptToPx(int val) {
        return (val * this.density) / 10.0f;
    }

    /**
     * Must be called before any drawing, because it is the only place the canvas field, and the
     * text painter's canvas, are set.
     */
    public final void setCanvas(Canvas canvas) {
        this.canvas = canvas;
        this.painter.setCanvas(this.canvas);
    }

    /**
     * Reads the canvas's own clip, which can differ from the tracked clip returned by getClip.
     */
    public final Rect2 getClipBounds() {
        Rect r = canvas.getClipBounds();
        return new Rect2(r.left, r.top, r.right, r.bottom);
    }

    /**
     * Directly clip the canvas to the given rect, bypassing intersection logic.
     *
     * @param rect the clip rectangle
     */
    public final void clipTo(Rect2 rect) {
        // The tracked clip is set from rect, so a later setClipRegion grows from this rectangle.
        this.clip.set(rect);
        this.canvas.clipRect(this.toRect(rect), android.graphics.Region.Op.REPLACE);
    }

    public final void setColor(int color) {
        this.paint.setColor(color);
    }

    public final void setZoom(float zoom) {
        // The zoom multiplies the base display density, not the current density, so repeated calls
        // do not compound.
        this.density = this.displayMetrics.density * zoom;
    }

    public final void setStrokeWidth(float width) {
        this.paint.setStrokeWidth(width);
    }

    public final TextPainter getPainter() {
        return this.painter;
    }

    /** Writes the unit vector perpendicular to the line into {@code out}. */
    private static void computeUnitDirection(float x1, float y1, float x2, float y2, float[] out) {
        // Rotating (x2 - x1, y2 - y1) by 90 degrees gives (y1 - y2, x2 - x1). Example: for a line
        // from (0,0) to (10,0), dx is 0 and dy is 10, so the result is (0, 1). A zero-length line
        // gives (0, 0), so any offsets built from it vanish.
        float dx = y1 - y2;
        float dy = x2 - x1;
        if (dx != 0.0f) {
            if (dy != 0.0f) {
                float len = (float) Math.hypot(dx, dy);
                dx /= len;
                dy /= len;
            } else {
                dx = Math.signum(dx);
            }
        } else {
            dy = Math.signum(dy);
        }
        out[0] = dx;
        out[1] = dy;
    }

    private Rect toRect(Rect2 r2) {
        // The first call allocates the Rect; later calls overwrite it in place.
        if (this.scratchRect != null) {
            this.scratchRect.set(r2.left, r2.top, r2.right, r2.bottom);
        } else {
            this.scratchRect = new Rect(r2.left, r2.top, r2.right, r2.bottom);
        }
        return this.scratchRect;
    }

    public final float getDefaultMargin() {
        // Example: at density 2 the margin is 64 pixels.
        return this.density * 32.0f;
    }
}
