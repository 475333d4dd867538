/*
 * Keeps one run's formatting and answers width and metric queries from a single TextPaint. Setters
 * record a value and mark a dirty bit only when the value changes, and nothing reaches the paint
 * until a query or getPaint runs applyPaint. Width queries, the baseline and the script ascent and
 * descent then size the paint at 0.67 of the font size when the script level is nonzero. Ascent,
 * descent, top, bottom and line spacing restore the full size first. Caps modes measure an
 * uppercased copy of equal length, so indexes into the original text still apply.
 */
package com.lanrobex.office.word.view.render;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.lanrobex.office.util.BooleanHolder;
import com.lanrobex.office.util.FloatHolder;

/**
 * Text measurement and paint state for Word document rendering.
 * <p>
 * Applies attribute changes to the {@link TextPaint} lazily through dirty flags,
 * and handles script-level font sizing and caps modes.
 */
public final class TextMeasurer {

    /**
     * The single character whose ink top getBaseline measures.
     */
    private static final char[] ASCENT_PROBE = { 'a' };

    // ── caches ────────────────────────────────────────────────────────────

    /** Reusable width buffer. */
    private final float[] widthCache = new float[256];

    /** Scratch buffer for small-caps measurement. */
    private final float[] scratchWidths = new float[256];

    // ── state ─────────────────────────────────────────────────────────────

    private String fontName = "Times New Roman";
    /**
     * The initial color, which is also copied into underlineColor when the object is built.
     */
    private int color = Color.BLACK;
    private float fontSize = 11.0f;

    private boolean bold = false;
    private boolean italic = false;
    private int underlineStyle = 0;
    private boolean superscript = false;
    private boolean subscript = false;
    private boolean strikethrough = false;
    /**
     * 0 means no caps, 2 means all caps, and any other value means small caps, matching how
     * measureWidths and measureString branch.
     */
    private int capsMode = 0;
    /**
     * Set once from color's initial value; no method here changes it.
     */
    private int underlineColor = color;

    /**
     * Only stored and returned; no measurement here uses it.
     */
    private int charSpacing = 0;
    /**
     * A nonzero level selects the 0.67 size in applyScriptSize. Changing the level marks the size
     * dirty, so the full size is set again first.
     */
    private int scriptLevel;

    /** Bitmask of dirty attributes that need applying to TextPaint. */
    private byte dirtyFlags = 0xF;
    /**
     * dirtyFlags starts with all four bits set (0xF), so the first applyPaint sets typeface,
     * style, size and color.
     */
    private static final byte DIRTY_TYPEFACE = 0x1;
    private static final byte DIRTY_STYLE    = 0x2;
    private static final byte DIRTY_SIZE     = 0x4;
    private static final byte DIRTY_COLOR    = 0x8;

    /**
     * A value of -1 means stale. applyPaint and applyScriptSize reset it whenever the typeface or
     * size changes, and getBaseline recomputes it.
     */
    private float cachedAscent;
    /**
     * The size last set on the paint, whether full or scaled, so that size switches can skip
     * redundant setTextSize calls.
     */
    private float appliedSize;

    private TextPaint paint = new TextPaint();

    /**
     * Anti-aliasing is set before the first applyPaint, which, with every flag dirty, loads the
     * default font, size and color.
     */
    public TextMeasurer() {
        this.paint.setAntiAlias(true);
        applyPaint();
    }

    // ── paint helpers ─────────────────────────────────────────────────────

    private void applyPaint() {
        // Typeface and style share one branch, so any style-bit change, including from the caps
        // and effect setters, rebuilds the typeface.
        if (dirtyFlags != 0) {
            if ((dirtyFlags & (DIRTY_TYPEFACE | DIRTY_STYLE)) != 0) {
                int style;
                if (bold) {
                    style = italic ? Typeface.BOLD_ITALIC : Typeface.BOLD;
                } else {
                    style = italic ? Typeface.ITALIC : Typeface.NORMAL;
                }
                Typeface tf = Typeface.create(fontName, style);
                paint.setTypeface(tf);

                // Bold and italic are faked only where the typeface lacks them: fake bold when bold
                // is set but missing, and a -0.25 skew when italic is set but missing.
                paint.setFakeBoldText((style == Typeface.BOLD || style == Typeface.BOLD_ITALIC)
                        && !tf.isBold());
                if ((style == Typeface.ITALIC || style == Typeface.BOLD_ITALIC) && !tf.isItalic()) {
                    paint.setTextSkewX(-0.25f);
                } else {
                    paint.setTextSkewX(0.0f);
                }

                // The glyph shapes have changed, so the cached baseline is cleared.
                cachedAscent = -1.0f;
            }
            if ((dirtyFlags & DIRTY_COLOR) != 0) {
                paint.setColor(color);
            }
            if ((dirtyFlags & DIRTY_SIZE) != 0) {
                paint.setTextSize(fontSize);
                appliedSize = fontSize;
                cachedAscent = -1.0f;
            }
            // All flags are cleared at once, so a single call settles every pending change.
            dirtyFlags = 0;
        }
    }

    private void applyFontSize() {
        // After a script-size query the paint may hold 0.67 of the size; this puts the full size
        // back without touching the cached baseline. Example: a 12 font at level 1 goes from 8.04
        // back to 12.
        applyPaint();
        if (scriptLevel != 0 && appliedSize != fontSize) {
            paint.setTextSize(fontSize);
            appliedSize = fontSize;
        }
    }

    private void applyScriptSize() {
        applyPaint();
        if (scriptLevel != 0) {
            // Example: a font size of 12 gives 8.04. At level 0 the paint keeps the full size.
            float scaledSize = fontSize * 0.67f;
            if (appliedSize != scaledSize) {
                paint.setTextSize(scaledSize);
                appliedSize = scaledSize;
                cachedAscent = -1.0f;
            }
        }
    }

    // ── writes measured widths into an existing array ──
    private void measureWidths(CharSequence text, float[] off, int start, int len) {
        // Writes widths into off starting at index 0 for the character at start, one advance per
        // char.
        if (this.capsMode == 0) {
            this.paint.getTextWidths(text, start, start + len, off);
            return;
        }

        // Uppercase text for measurement
        String upper = upperSameLength(text);
        // The uppercased copy is indexed with positions from text, so it is built to keep each
        // character at the same index.
        if (this.capsMode == 2) {
            // All caps — uniform size
            this.paint.getTextWidths(upper, start, start + len, off);
            return;
        }

        // Small caps — need two-size measurement
        // Use scratchWidths so we don't overwrite values in "off"
        float[] tmp = scratchBuffer(len);

        // Example in small caps with text "aBc": findMismatch splits it into runs "a", "B" and
        // "c". The first and last are measured as "A" and "C" at 0.72 of the current size, "B" at
        // full size, and the three widths go to off[0..2].
        int end = start + len;
        BooleanHolder isUpper = new BooleanHolder();
        int segStart = start;
        int pos = start;
        while (pos < end) {
            final int segEnd = findMismatch(upper, text, pos, end, isUpper);
            if (!isUpper.value) {
                // Lowercase → measure at smaller size into scratch, copy to off
                float origSize = this.paint.getTextSize();
                // Scaling the paint's current size keeps any script scaling, so a superscript
                // small cap comes out at 0.67 × 0.72 of the font size.
                this.paint.setTextSize(origSize * 0.72f);
                this.paint.getTextWidths(upper, segStart, segEnd, tmp);
                for (int k = 0; k < segEnd - segStart; k++) {
                    off[k + segStart - start] = tmp[k];
                }
                // The size is restored before the next run or the return, so callers find the
                // paint unchanged.
                this.paint.setTextSize(origSize);
                pos = segEnd;
                segStart = segEnd;
            } else {
                // Uppercase → measure at normal size
                this.paint.getTextWidths(upper, segStart, segEnd, tmp);
                for (int k = 0; k < segEnd - segStart; k++) {
                    off[k + segStart - start] = tmp[k];
                }
                pos = segEnd;
                segStart = segEnd;
            }
        }
    }

    /**
     * A code point whose uppercase form needs a different number of chars is kept as it is, so
     * every index still points at the same character. All other code points are uppercased.
     */
    static String upperSameLength(CharSequence text) {
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            int cp = Character.codePointAt(text, i);
            int up = Character.toUpperCase(cp);
            sb.appendCodePoint(Character.charCount(up) == Character.charCount(cp) ? up : cp);
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    // ── caps measurement ─────────────────────────────────────────────────

    /**
     * Measures the width of a prefix of the text in caps mode.
     */
    private float measurePrefix(CharSequence text, int length) {
        // length must not exceed the text length; the prefix is copied to a String before
        // measuring.
        String sub = text.subSequence(0, length).toString();
        return measureString(sub);
    }

    /**
     * Measures a string in caps mode; for small caps, lowercase runs are
     * measured at a reduced size.
     */
    private float measureString(String raw) {
        applyScriptSize();

        Rect bounds = new Rect();
        int len = raw.length();

        // All caps mode — uniform size
        if (this.capsMode == 2) {
            // In all caps the result is the width of the glyphs' enclosing rectangle from
            // getTextBounds. Small caps, below, sums advance widths instead, so the two can differ
            // for the same letters.
            this.paint.getTextBounds(upperSameLength(raw), 0, len, bounds);
            return bounds.width();
        }

        // Small caps — mixed size measurement
        String upper = upperSameLength(raw);
        BooleanHolder isUpper = new BooleanHolder();
        float[] tmp = scratchBuffer(len + 0);

        float total = 0.0f;
        int segStart = 0;
        int pos = 0;
        while (pos < len) {
            // Uses the same run split as measureWidths, but adds the widths to a total instead of
            // storing them.
            final int segEnd = findMismatch(upper, raw, pos, len, isUpper);
            if (!isUpper.value) {
                // Lowercase → small size
                float origSize = this.paint.getTextSize();
                this.paint.setTextSize(origSize * 0.72f);
                int segLen = segEnd - segStart;
                this.paint.getTextWidths(upper, segStart, segStart + segLen, tmp);
                for (int k = 0; k < segLen; k++) {
                    total += tmp[k];
                }
                this.paint.setTextSize(origSize);
                pos = segEnd;
                segStart = segEnd;
            } else {
                // Uppercase → normal size
                this.paint.getTextBounds(upper, segStart, segEnd, bounds);
                int segLen = segEnd - segStart;
                this.paint.getTextWidths(upper, segStart, segStart + segLen, tmp);
                for (int k = 0; k < segLen; k++) {
                    total += tmp[k];
                }
                pos = segEnd;
                segStart = segEnd;
            }
        }
        return total;
    }

    // ── buffer management ────────────────────────────────────────────────

    private final float[] widthBuffer(int size) {
        // Returns the shared 256-entry array when the size fits, otherwise a new array; callers
        // use the result before the next measurement.
        return size > this.widthCache.length ? new float[size] : this.widthCache;
    }

    private final float[] scratchBuffer(int size) {
        return size > this.scratchWidths.length ? new float[size] : this.scratchWidths;
    }

    // ── public API ───────────────────────────────────────────────────────

    public final float charWidth(CharSequence text, int charIndex) {
        // Null text has zero width, and an index at or past the end raises AssertionError.
        if (text == null) {
            return 0.0f;
        }
        applyScriptSize();
        if (charIndex >= text.length()) {
            throw new AssertionError();
        }
        float[] w = widthBuffer(1);
        // In caps modes measureWidths uppercases the whole text just to measure this one char.
        measureWidths(text, w, charIndex, 1);
        return w[0];
    }

    /**
     * Returns how many leading chars fit within maxWidth. Example with widths 5, 6, 7 and maxWidth
     * 12: the totals 5 and 11 fit but 18 does not, so it returns 2 and outPixelWidth gets 18 - 7 =
     * 11. Empty text returns 0 with a width of 0.
     */
    public final int findFitIndex(CharSequence text, int maxWidth, FloatHolder outPixelWidth) {
        if (text == null) {
            return 0;
        }
        applyScriptSize();
        final int length = text.length();
        float[] widths = widthBuffer(length);

        measureWidths(text, widths, 0, length);
        float total = 0.0f;
        int last = 0;
        while (last < length) {
            total += widths[last];
            if (total > maxWidth) {
                break;
            }
            ++last;
        }
        if (outPixelWidth != null) {
            if (last != length) {
                // total already includes the char that overflowed, so its width is subtracted back
                // out; the result is truncated to a whole pixel.
                outPixelWidth.value = (int) (total - widths[last]);
            } else {
                outPixelWidth.value = (int) total;
            }
        }
        return last;
    }

    public final int getColor() {
        return this.color;
    }

    public final boolean isSuperscript() {
        return this.superscript;
    }

    public final boolean isSubscript() {
        return this.subscript;
    }

    public final int getScriptLevel() {
        return this.scriptLevel;
    }

    public final boolean isStrikethrough() {
        return this.strikethrough;
    }

    public final void setScriptLevel(int level) {
        // Only the size bit is marked. applyPaint then resets the paint to the full size, and
        // applyScriptSize scales it again if the level is nonzero.
        if (level != this.scriptLevel) {
            this.dirtyFlags |= DIRTY_SIZE;
            this.scriptLevel = level;
        }
    }

    public final void setBold(boolean val) {
        if (this.bold != val) {
            this.dirtyFlags |= DIRTY_STYLE;
            this.bold = val;
        }
    }

    public final void setColor(int val) {
        if (this.color != val) {
            this.dirtyFlags |= DIRTY_COLOR;
            this.color = val;
        }
    }

    /**
     * Superscript, subscript and strikethrough exclude each other: setting one clears the other
     * two, and only clearEffects turns them all off.
     */
    public final void setSuperscript() {
        if (!this.superscript) {
            this.dirtyFlags |= DIRTY_STYLE;
            this.superscript = true;
            this.strikethrough = false;
            this.subscript = false;
        }
    }

    public final void setSubscript() {
        if (!this.subscript) {
            this.dirtyFlags |= DIRTY_STYLE;
            this.subscript = true;
            this.strikethrough = false;
            this.superscript = false;
        }
    }

    public final void setItalic(boolean val) {
        if (this.italic != val) {
            this.dirtyFlags |= DIRTY_STYLE;
            this.italic = val;
        }
    }

    public final void setFontName(String name) {
        // Null falls back to the same default as the initial font name, and only a real change
        // marks the typeface for rebuilding.
        final String targetName = name == null
            ? "Times New Roman"
            : name;
        if (this.fontName.compareTo(targetName) != 0) {
            this.dirtyFlags |= DIRTY_TYPEFACE;
            this.fontName = targetName;
        }
    }

    public final void setStrikethrough() {
        if (!this.strikethrough) {
            this.dirtyFlags |= DIRTY_STYLE;
            this.strikethrough = true;
            this.superscript = false;
            this.subscript = false;
        }
    }

    public final void setFontSize(float size) {
        if (this.fontSize != size) {
            this.dirtyFlags |= DIRTY_SIZE;
            this.fontSize = size;
        }
    }

    public final void setCharSpacing(int spacing) {
        this.charSpacing = spacing;
    }

    public final int getCharSpacing() {
        return charSpacing;
    }

    /**
     * Sums the per-char advance widths at the script-adjusted size; null text gives 0.
     */
    public final float measureText(CharSequence text) {
        if (text == null) {
            return 0.0f;
        }
        applyScriptSize();
        final int length = text.length();
        float total = 0.0f;
        float[] widths = widthBuffer(length);

        measureWidths(text, widths, 0, length);
        int i = 0;
        while (i < length) {
            total += widths[i];
            ++i;
        }
        return total;
    }

    /**
     * end is exclusive, so the widths of chars start through end - 1 are summed.
     */
    public final float measureRange(CharSequence text, int start, int end) {
        if (text == null) {
            return 0.0f;
        }
        applyScriptSize();
        final int length = end - start;
        float total = 0.0f;
        float[] widths = widthBuffer(length);

        measureWidths(text, widths, start, length);
        int i = 0;
        while (i < length) {
            total += widths[i];
            ++i;
        }
        return total;
    }

    /**
     * Ascent of script-sized text, unlike getAscent, which uses the full size; getScriptDescent
     * and getDescent split the same way.
     */
    public final float getScriptAscent() {
        applyScriptSize();
        return -this.paint.getFontMetrics().ascent;
    }

    public final float getAscent() {
        applyFontSize();
        return -this.paint.getFontMetrics().ascent;
    }

    public final float getBottom() {
        applyFontSize();
        return this.paint.getFontMetrics().bottom;
    }

    public final float getScriptDescent() {
        applyScriptSize();
        return this.paint.getFontMetrics().descent;
    }

    public final float getDescent() {
        applyFontSize();
        return this.paint.getFontMetrics().descent;
    }

    public final float getLineSpacing() {
        applyFontSize();
        return this.paint.getFontSpacing();
    }

    /**
     * The ink height above the baseline for a single 'a', cached until the size or typeface
     * changes. If that glyph has no ink above the baseline, 0.57 of the font ascent is used
     * instead. Example: an ascent of -10 gives 5.7.
     */
    public final float getBaseline() {
        applyScriptSize();
        float val = cachedAscent;
        if (val < 0.0f) {
            Rect bounds = new Rect();
            this.paint.getTextBounds(ASCENT_PROBE, 0, 1, bounds);
            val = -bounds.top;
            if (val <= 0.0f) {
                val = -0.57f * this.paint.getFontMetrics().ascent;
            }
            cachedAscent = val;
        }
        return val;
    }

    public final float getTop() {
        applyFontSize();
        return -this.paint.getFontMetrics().top;
    }

    /**
     * Without a caps mode this returns the width of the enclosing rectangle of the first length
     * chars' glyphs, which can differ from the summed advances that measureRange returns for the
     * same chars.
     */
    public final float measurePrefixWidth(CharSequence text, int length) {
        if (text == null) {
            return 0.0f;
        }
        if (this.capsMode == 0) {
            applyScriptSize();
            Rect bounds = new Rect();

            String sub = text.subSequence(0, length).toString();
            this.paint.getTextBounds(sub, 0, length + 0, bounds);
            return bounds.width();
        }
        return measurePrefix(text, length);
    }

    public final float measureWidth(String text) {
        if (text == null) {
            return 0.0f;
        }
        if (this.capsMode == 0) {
            applyScriptSize();
            Rect bounds = new Rect();
            int len = text.length();
            this.paint.getTextBounds(text, 0, len, bounds);
            return bounds.width();
        }
        return measureString(text);
    }

    public final int getUnderlineStyle() {
        return this.underlineStyle;
    }

    public final int getUnderlineColor() {
        return this.underlineColor;
    }

    public final int getCapsMode() {
        return this.capsMode;
    }

    /**
     * The style bit is only marked when some effect was on, so calling this on plain text triggers
     * no typeface rebuild.
     */
    public final void clearEffects() {
        if (hasEffects()) {
            this.dirtyFlags |= DIRTY_STYLE;
        }
        this.superscript = false;
        this.subscript = false;
        this.strikethrough = false;
    }

    public final boolean isCaps() {
        return this.capsMode != 0;
    }

    public final boolean hasEffects() {
        return (superscript || subscript) || strikethrough;
    }

    /**
     * Scans forward from {@code start} over a run of characters that either all
     * equal their uppercase form in {@code upper} or all differ from it.
     * Surrogate pairs are compared as a unit.
     *
     * @param upper        uppercased version of {@code text}
     * @param text         original text (not uppercased)
     * @param start        start position to scan from
     * @param end          end boundary (exclusive)
     * @param outIsUpper   if non-null, receives whether the run consists of
     *                     characters equal to their uppercase form
     * @return the index where the run ends, or {@code end}
     */
    public static int findMismatch(String upper, CharSequence text, int start, int end, BooleanHolder outIsUpper) {
        // Requires start < end, which every caller here guarantees by calling only while pos <
        // end.
        int i = start + 1;
        boolean foundUpper;

        // Determine whether the first character is uppercase
        char c = text.charAt(start);
        // A surrogate at the last position before end is compared on its own, since its pair would
        // lie past end. Example: with upper "ABC", text "aBc" and start 0, 'a' differs so the run
        // is not upper, 'B' matches, and 1 is returned.
        if (c >= '\ud800' && c <= '\udfff' && start + 1 < end) {
            // Surrogate — compare the pair together
            foundUpper = upper.charAt(start) == text.charAt(start)
                      && upper.charAt(start + 1) == text.charAt(start + 1);
            i = start + 2;
        } else {
            foundUpper = (upper.charAt(start) == text.charAt(start));
        }

        if (outIsUpper != null) {
            outIsUpper.value = foundUpper;
        }

        if (i >= end) {
            return end;
        }

        // Digits and punctuation equal their uppercase form, so they join upper runs and small
        // caps measures them at full size.
        if (foundUpper) {
            // Scan while characters remain uppercase
            while (i < end) {
                c = text.charAt(i);
                if (c >= '\ud800' && c <= '\udfff' && i + 1 < end) {
                    boolean pairMatch = upper.charAt(i) == text.charAt(i)
                                     && upper.charAt(i + 1) == text.charAt(i + 1);
                    if (!pairMatch) {
                        return i;
                    }
                    i += 2;
                } else {
                    if (upper.charAt(i) != text.charAt(i)) {
                        return i;
                    }
                    ++i;
                }
            }
        } else {
            // Scan while characters differ from their uppercase form
            while (i < end) {
                c = text.charAt(i);
                if (c >= '\ud800' && c <= '\udfff' && i + 1 < end) {
                    boolean pairMatch = upper.charAt(i) == text.charAt(i)
                                     && upper.charAt(i + 1) == text.charAt(i + 1);
                    if (pairMatch) {
                        return i;
                    }
                    i += 2;
                } else {
                    if (upper.charAt(i) == text.charAt(i)) {
                        return i;
                    }
                    ++i;
                }
            }
        }

        return end;
    }

    public final void setCapsMode(int capsMode) {
        // Caps mode marks the style bit, which also makes applyPaint rebuild the typeface.
        if (this.capsMode != capsMode) {
            this.dirtyFlags |= DIRTY_STYLE;
            this.capsMode = capsMode;
        }
    }

    public final TextPaint getPaint() {
        // The returned paint already carries every pending change and the script-adjusted size.
        applyScriptSize();
        return this.paint;
    }

}
