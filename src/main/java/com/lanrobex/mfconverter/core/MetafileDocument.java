/*
 * Replays parsed EMF and WMF records onto an Android Bitmap through the RenderContext calls that
 * records make. Records change the live State (pen, brush, font, colours, mapping, clip) or the
 * object table. The mapping and clip setters only mark the state dirty; ensureState later rebuilds
 * the logical-to-bitmap matrix and the clip and loads both onto the canvas before anything is
 * drawn. SAVEDC and RESTOREDC push and pop copies of State, so each setter writes into whichever
 * state is live at the time of the call. setBitmap must come before any drawing, because draw and
 * drawString do nothing while the canvas is null.
 */
package com.lanrobex.mfconverter.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.text.TextPaint;

import com.lanrobex.mfconverter.emf.enums.MapModeEnum;
import com.lanrobex.mfconverter.emf.enums.Rop2Enum;
import com.lanrobex.mfconverter.emf.objects.DibBitmap;
import com.lanrobex.mfconverter.emf.objects.LogBrush;
import com.lanrobex.mfconverter.emf.objects.LogExtPen;
import com.lanrobex.mfconverter.emf.objects.LogFont;
import com.lanrobex.mfconverter.emf.objects.LogPen;
import com.lanrobex.mfconverter.emf.objects.PolyPolygon;
import com.lanrobex.mfconverter.emf.objects.TextObject;
import com.lanrobex.mfconverter.io.BitmapSettings;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.io.StreamDataReader;
import com.lanrobex.mfconverter.render.GdiObject;
import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.wmf.gdi.FontObject;

import java.util.ArrayDeque;
import java.util.HashMap;

/**
 * Plays metafile records onto a bitmap: the object table, the device context with its save
 * stack, the path bracket, clipping and the mapping from logical units to the bitmap.
 */
public class MetafileDocument implements RenderContext {
	/**
	 * Background-mode value for opaque; drawString paints the text background only when bkMode
	 * equals it, and any other value leaves it transparent.
	 */
	private static final int OPAQUE = 2;
	/**
	 * TA_CENTER includes the TA_RIGHT bit and TA_BASELINE includes the TA_BOTTOM bit, so centre
	 * and baseline are tested against their whole masks first. Example: align 6 gives CENTER,
	 * align 2 gives RIGHT, and align 24 keeps the baseline on the point.
	 */
	private static final int TA_RIGHT = 2, TA_CENTER = 6, TA_BOTTOM = 8, TA_BASELINE = 24;

	/**
	 * pictureRect reads the point extent from it, only when autoBounds is on and it is a
	 * StreamDataReader.
	 */
	protected final DataReader reader;
	protected final BitmapSettings settings;
	/** The selected font. */
	protected TextPaint paint = new TextPaint();
	/** WMF: the window is mapped onto the whole bitmap, as a WMF has no device of its own. */
	protected boolean fitWindow;

	/**
	 * The target; its width and height are the pixel size that every mapping is fitted to.
	 */
	private Bitmap bitmap;
	private Canvas canvas;
	/**
	 * Save count taken when the canvas was made or last reset; ensureState restores to it so each
	 * rebuild starts from the bare canvas, with no old clip or matrix.
	 */
	private int canvasBase;
	/**
	 * Picture rectangle from the header, in logical units; it stays empty until setBounds gets a
	 * non-null rectangle.
	 */
	private final Rect bounds = new Rect();
	/**
	 * A non-empty frame takes precedence over bounds in pictureRect.
	 */
	private Rect frame;
	private boolean autoBounds;
	/**
	 * True while the canvas matrix or clip is stale; it starts true so the first draw sets them
	 * up.
	 */
	private boolean dirty = true;

	/**
	 * Object table keyed by record index. A deleted slot is removed rather than set to null, which
	 * lets addObject reuse the lowest free index.
	 */
	private final HashMap<Integer, GdiObject> objects = new HashMap<Integer, GdiObject>();
	/**
	 * Saved states, most recent on top.
	 */
	private final ArrayDeque<State> stack = new ArrayDeque<State>();
	private State state = new State();
	/**
	 * The figure built from the current position; outside a bracket, MoveToRecord replaces it with
	 * a fresh Path.
	 */
	private Path pathBuilder = new Path();
	/**
	 * Collects figures drawn while a path bracket is open, for example by PolyPolyRecordBase,
	 * instead of painting them.
	 */
	private Path currentPath;
	private boolean pathActive;

	/** The device context state that SAVEDC keeps and RESTOREDC brings back. */
	public static final class State {
		/**
		 * copy() shares the pen and brush Paints by reference; setPen, setBrush and setBrushBitmap
		 * replace the reference rather than altering the Paint.
		 */
		private Paint pen = newPen();
		/**
		 * The default brush is a white fill.
		 */
		private Paint brush = newBrush(Color.WHITE);
		private TextPaint font;
		private int textColor = Color.BLACK;
		private int bkColor = Color.WHITE;
		private int bkMode = OPAQUE;
		private int textAlign;
		/**
		 * 1 is counter-clockwise, as SetArcDirectionRecord documents.
		 */
		private int arcDirection = 1;
		/**
		 * In degrees; drawString rotates the text by its negative.
		 */
		private float escapement;
		private Path.FillType fillType = Path.FillType.EVEN_ODD;
		private MapModeEnum mapMode = MapModeEnum.MM_TEXT;
		private Rop2Enum rop2 = Rop2Enum.R2_COPYPEN;
		private Point windowOrg = new Point();
		private Point viewportOrg = new Point();
		/**
		 * Null until a window extent is set; ensureState then keeps a unit window-to-viewport
		 * scale.
		 */
		private Rect windowExt;
		private Rect viewportExt;
		private Matrix world = new Matrix();
		/** Clip in bitmap pixels; null for none. */
		private Region clip;
		/** Logical units to bitmap pixels. */
		private Matrix matrix = new Matrix();

		/**
		 * Deep-copies the mutable geometry (origins, extents, matrices, clip), so later edits to
		 * the live state never reach a saved one; the paints, the font and the enum values are
		 * shared.
		 */
		private State copy() {
			State s = new State();
			s.pen = pen;
			s.brush = brush;
			s.font = font;
			s.textColor = textColor;
			s.bkColor = bkColor;
			s.bkMode = bkMode;
			s.textAlign = textAlign;
			s.arcDirection = arcDirection;
			s.escapement = escapement;
			s.fillType = fillType;
			s.mapMode = mapMode;
			s.rop2 = rop2;
			s.windowOrg = new Point(windowOrg);
			s.viewportOrg = new Point(viewportOrg);
			s.windowExt = windowExt == null ? null : new Rect(windowExt);
			s.viewportExt = viewportExt == null ? null : new Rect(viewportExt);
			s.world = new Matrix(world);
			s.clip = clip == null ? null : new Region(clip);
			s.matrix = new Matrix(matrix);
			return s;
		}

		/**
		 * Returns the live matrix, not a copy; ensureState overwrites it on every rebuild.
		 */
		public Matrix getMatrix() {
			return matrix;
		}
	}

	public MetafileDocument(DataReader reader, BitmapSettings settings) {
		this.reader = reader;
		this.settings = settings;
	}

	private static Paint newPen() {
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setColor(Color.BLACK);
		return p;
	}

	private static Paint newBrush(int color) {
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setColor(color);
		return p;
	}

	/**
	 * Rebuilds a stale mapping first, so a caller reading getMatrix sees the matrix actually used
	 * for drawing.
	 */
	public final State getRenderState() {
		ensureState();
		return state;
	}

	// ---- target and picture size

	@Override
	public void setBitmap(Bitmap target) {
		// A new Canvas starts with an identity matrix and no clip. Its base save count is recorded
		// here, and dirty makes ensureState load the mapping and clip before the next draw.
		bitmap = target;
		canvas = new Canvas(target);
		canvasBase = canvas.save();
		dirty = true;
	}

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}

	/** The picture size comes from the extent of the points read when the header gives none. */
	@Override
	public void computeBounds() {
		autoBounds = true;
	}

	@Override
	public void setBounds(Rect r) {
		// A null rectangle keeps the previous bounds but still forces a rebuild.
		if (r != null) {
			bounds.set(r);
		}
		dirty = true;
	}

	@Override
	public void setFrame(Rect r) {
		frame = r;
		dirty = true;
	}

	@Override
	public Canvas getCanvas() {
		ensureState();
		return canvas;
	}

	/**
	 * The canvas draws in logical units, so text is too: LogFont scales a font height by
	 * 144 / dpi, which this device makes 1. (The screen density of BitmapSettings.getScale would
	 * shrink EMF text by the density, while WMF font heights are used as they are.)
	 */
	@Override
	public Device getDevice() {
		return new Device() {
			@Override
			public float getDpi() {
				return 2 * 72;
			}
		};
	}

	/**
	 * Chooses the logical rectangle to stretch over the bitmap, in this order: a non-empty frame,
	 * non-empty header bounds, the extent of the points read when computeBounds was called (used
	 * only if it has positive width and height), else the bitmap size for a 1:1 fit.
	 */
	private RectF pictureRect() {
		if (frame != null && !frame.isEmpty()) {
			return new RectF(frame);
		}
		if (!bounds.isEmpty()) {
			return new RectF(bounds);
		}
		if (autoBounds && reader instanceof StreamDataReader) {
			StreamDataReader r = (StreamDataReader) reader;
			if (r.maxX > r.minX && r.maxY > r.minY) {
				return new RectF(r.minX, r.minY, r.maxX, r.maxY);
			}
		}
		return new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	/** Recomputes the logical-to-bitmap matrix and sets it and the clip on the canvas. */
	private void ensureState() {
		// Before setBitmap there is no canvas, so dirty stays as it is.
		if (!dirty || canvas == null) {
			return;
		}
		dirty = false;
		State s = state;
		Matrix m = s.matrix;
		float bw = bitmap.getWidth();
		float bh = bitmap.getHeight();
		Rect we = s.windowExt;
		// WMF path: the window alone fills the bitmap. Example: a 1000x500 window at origin
		// (100,50) on a 200x100 bitmap scales by 0.2, and logical (100,50) lands on pixel (0,0).
		if (fitWindow && we != null && we.width() != 0 && we.height() != 0) {
			m.setScale(bw / we.width(), bh / we.height());
			m.preTranslate(-s.windowOrg.x, -s.windowOrg.y);
		} else {
			// Otherwise the picture rectangle is fitted first; for example, a 0,0,2000,1000 frame
			// on a 400x200 bitmap scales by 0.2, and the EMF window/viewport mapping is then
			// pre-applied to that fit.
			RectF pic = pictureRect();
			m.setScale(bw / pic.width(), bh / pic.height());
			m.preTranslate(-pic.left, -pic.top);
			if (!fitWindow) {
				float sx = 1;
				float sy = 1;
				Rect ve = s.viewportExt;
				// Each axis scales by viewport extent over window extent; the isotropic mode uses
				// the smaller magnitude on both axes and keeps each sign. Example: window 100x100
				// and viewport 200x-50 give (2, -0.5) in the anisotropic mode and (0.5, -0.5) in
				// the isotropic mode.
				if (s.mapMode == MapModeEnum.MM_ISOTROPIC || s.mapMode == MapModeEnum.MM_ANISOTROPIC) {
					if (we != null && ve != null && we.width() != 0 && we.height() != 0) {
						sx = ve.width() / (float) we.width();
						sy = ve.height() / (float) we.height();
						if (s.mapMode == MapModeEnum.MM_ISOTROPIC) {
							float min = Math.min(Math.abs(sx), Math.abs(sy));
							sx = Math.copySign(min, sx);
							sy = Math.copySign(min, sy);
						}
					}
				} else if (s.mapMode != null && s.mapMode.getPixelsPerUnit() > 0) {
					sx = s.mapMode.getPixelsPerUnit();
					sy = -sx;
				}
				// Because each call is a pre-operation, a logical point is shifted by the window
				// origin, scaled, moved to the viewport origin and only then passed through the
				// picture fit.
				m.preTranslate(s.viewportOrg.x, s.viewportOrg.y);
				m.preScale(sx, sy);
				m.preTranslate(-s.windowOrg.x, -s.windowOrg.y);
			}
		}
		// The world transform runs before everything else, so it works on raw logical coordinates.
		m.preConcat(s.world);
		// Canvas clips can only narrow, so the old clip is dropped by restoring, then a new save
		// lets the next rebuild drop this one.
		canvas.restoreToCount(canvasBase);
		canvasBase = canvas.save();
		if (s.clip != null) {
			// Clipped before setMatrix, while the canvas still has its base matrix, so the region,
			// already in bitmap pixels, is not mapped a second time.
			canvas.clipPath(s.clip.getBoundaryPath());
		}
		canvas.setMatrix(m);
	}

	// ---- drawing

	private void draw(Path path, Paint p) {
		// Skips drawing with no canvas, path or paint, with a fully transparent paint, or under
		// R2_NOP.
		if (canvas == null || path == null || p == null || p.getAlpha() == 0
				|| state.rop2 == Rop2Enum.R2_NOP) {
			return;
		}
		ensureState();
		canvas.drawPath(path, p);
	}

	@Override
	public void strokePath(Path path) {
		draw(path, state.pen);
	}

	@Override
	public void strokePath(Path path, boolean outsideBracketOnly) {
		// With outsideBracketOnly set, nothing is stroked while a path bracket is open.
		if (!(outsideBracketOnly && pathActive)) {
			draw(path, state.pen);
		}
	}

	@Override
	public void fillPath(Path path) {
		draw(path, state.brush);
	}

	@Override
	public void fillPath(Path path, boolean outsideBracketOnly) {
		if (!(outsideBracketOnly && pathActive)) {
			draw(path, state.brush);
		}
	}

	@Override
	public void drawText(TextObject text) {
		String s = text.getText();
		// With no decoded string, the raw bytes are read as windows-1252.
		if (s == null && text.getBytes() != null) {
			s = new String(text.getBytes(), java.nio.charset.Charset.forName("windows-1252"));
		}
		drawString(s, text.getPosition(), 1f);
	}

	/** Draws text at a logical position by the text alignment, colour and background mode. */
	protected final void drawString(String s, Point at, float scale) {
		if (canvas == null || s == null || s.length() == 0 || at == null) {
			return;
		}
		ensureState();
		// Works on a copy, so the colour, size and alignment set below never change the selected
		// font.
		TextPaint tp = new TextPaint(paint);
		tp.setAntiAlias(true);
		tp.setColor(state.textColor);
		// A negative size from the font is drawn at its magnitude.
		tp.setTextSize(Math.abs(tp.getTextSize() * scale));
		int align = state.textAlign;
		tp.setTextAlign((align & TA_CENTER) == TA_CENTER ? Paint.Align.CENTER
				: (align & TA_RIGHT) != 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
		Paint.FontMetrics fm = tp.getFontMetrics();
		// Offset from the reference point to the baseline: 0 for baseline, -descent for bottom,
		// -ascent for top. Example: with ascent -10 and descent 3, top alignment puts the baseline
		// 10 units below the point.
		float base = (align & TA_BASELINE) == TA_BASELINE ? 0 : (align & TA_BOTTOM) != 0 ? -fm.descent : -fm.ascent;
		float[] v = new float[9];
		// The mapping matrix is read only to find which axes are mirrored.
		state.matrix.getValues(v);
		canvas.save();
		canvas.translate(at.x, at.y);
		// keep the glyphs upright when the mapping flips an axis
		canvas.scale(v[Matrix.MSCALE_X] < 0 ? -1 : 1, v[Matrix.MSCALE_Y] < 0 ? -1 : 1);
		// On the y-down canvas, the negated angle turns text counter-clockwise for positive
		// escapement.
		canvas.rotate(-state.escapement);
		if (state.bkMode == OPAQUE) {
			float w = tp.measureText(s);
			// Left edge of the background box by alignment: -w/2 when centred, -w for right, 0 for
			// left.
			float left = tp.getTextAlign() == Paint.Align.CENTER ? -w / 2 : tp.getTextAlign() == Paint.Align.RIGHT ? -w : 0;
			// The box spans from ascent to descent around the baseline, filled with a fresh brush
			// in bkColor.
			canvas.drawRect(left, base + fm.ascent, left + w, base + fm.descent, newBrush(state.bkColor));
		}
		canvas.drawText(s, 0, base, tp);
		canvas.restore();
	}

	// ---- path bracket and current figure

	@Override
	public Path getPathBuilder() {
		return pathBuilder;
	}

	@Override
	public void setPathBuilder(Path figure) {
		pathBuilder = figure;
	}

	@Override
	public Path getPath() {
		// Unlike getPathBuilder, this never returns null; it installs an empty builder when none
		// is set.
		if (pathBuilder == null) {
			pathBuilder = new Path();
		}
		return pathBuilder;
	}

	@Override
	public Path getCurrentPath() {
		return currentPath;
	}

	@Override
	public void setCurrentPath(Path path) {
		currentPath = path;
	}

	@Override
	public boolean isPathActive() {
		return pathActive;
	}

	@Override
	public void setPathActive(boolean active) {
		pathActive = active;
	}

	@Override
	public Path.FillType getFillType() {
		return state.fillType;
	}

	@Override
	public void setFillType(Path.FillType type) {
		state.fillType = type;
	}

	@Override
	public int getArcDirection() {
		return state.arcDirection;
	}

	// ---- DC stack

	@Override
	public void saveDc() {
		// Pushes a copy and keeps the live state, so later changes affect only the live one.
		stack.push(state.copy());
	}

	@Override
	public void restoreDc() {
		// A restore with an empty stack is ignored. The popped state becomes live as it is; paint
		// switches to its font, or to a default TextPaint, and dirty reloads its matrix and clip.
		if (!stack.isEmpty()) {
			state = stack.pop();
			paint = state.font != null ? state.font : new TextPaint();
			dirty = true;
		}
	}

	/** The meta region is the clip that stays in force; nothing more to keep. */
	@Override
	public void setMetaRgn() {
	}

	// ---- mapping

	@Override
	public void setMapMode(MapModeEnum mode) {
		// Each mapping setter stores a copy of its argument and marks dirty; the matrix itself is
		// rebuilt lazily.
		state.mapMode = mode;
		dirty = true;
	}

	@Override
	public MapModeEnum getMapMode() {
		return state.mapMode;
	}

	@Override
	public void setWindowOrigin(Point origin) {
		state.windowOrg = new Point(origin);
		dirty = true;
	}

	@Override
	public void setWindowExt(Rect extent) {
		state.windowExt = new Rect(extent);
		dirty = true;
	}

	@Override
	public void setViewportOrigin(Point origin) {
		state.viewportOrg = new Point(origin);
		dirty = true;
	}

	@Override
	public void setViewportExt(Rect extent) {
		state.viewportExt = new Rect(extent);
		dirty = true;
	}

	@Override
	public void setTransform(Matrix world) {
		// Null resets the world transform to identity.
		state.world = world == null ? new Matrix() : new Matrix(world);
		dirty = true;
	}

	@Override
	public Matrix getTransform() {
		// Returns a copy; ModifyWorldTransformRecord edits it and then writes it back through
		// setTransform.
		return new Matrix(state.world);
	}

	@Override
	public void applyWindowExt() {
		// These hooks only force the pending rebuild at once; the setters have already marked it.
		ensureState();
	}

	@Override
	public void updateTransform() {
		ensureState();
	}

	@Override
	public void applyPen() {
		ensureState();
	}

	@Override
	public void applyPendingState() {
		ensureState();
	}

	// ---- clipping

	private Region toDevice(Path logical) {
		// Maps a logical path through the current matrix into bitmap pixels and rasterises it into
		// a Region bounded by the bitmap. With no bitmap the bounding region is empty, so the
		// result is empty too.
		ensureState();
		Path device = new Path(logical);
		device.transform(state.matrix);
		Region r = new Region();
		r.setPath(device, fullRegion());
		return r;
	}

	private Region toDevice(Rect logical) {
		Path p = new Path();
		p.addRect(new RectF(logical), Path.Direction.CW);
		return toDevice(p);
	}

	private Region fullRegion() {
		return bitmap == null ? new Region() : new Region(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	@Override
	public void setClipRect(Rect rect) {
		setClipRegion(rect == null ? null : toDevice(rect));
	}

	@Override
	public void setClipPath(Path path) {
		setClipRegion(path == null ? null : toDevice(path));
	}

	@Override
	public void intersectClip(Rect rect) {
		// With no clip set this starts from the whole bitmap, so the first intersect leaves just
		// the rectangle.
		Region r = getClipRegion();
		r.op(toDevice(rect), Region.Op.INTERSECT);
		setClipRegion(r);
	}

	@Override
	public void excludeClip(Rect rect) {
		Region r = getClipRegion();
		r.op(toDevice(rect), Region.Op.DIFFERENCE);
		setClipRegion(r);
	}

	/** A copy of the clip in bitmap pixels; the whole bitmap when there is none. */
	@Override
	public Region getClipRegion() {
		return state.clip != null ? new Region(state.clip) : fullRegion();
	}

	@Override
	public void setClipRegion(Region deviceRegion) {
		// Stored without copying; null removes clipping.
		state.clip = deviceRegion;
		dirty = true;
	}

	// ---- attributes

	@Override
	public void setTextColor(int color) {
		// The text attributes need no rebuild, because drawString reads them at draw time.
		state.textColor = color;
	}

	@Override
	public void setBkColor(int color) {
		state.bkColor = color;
	}

	@Override
	public void setBkMode(int mode) {
		state.bkMode = mode;
	}

	@Override
	public void setTextAlign(int align) {
		state.textAlign = align;
	}

	@Override
	public void setRop2(Rop2Enum rop) {
		// A null operation keeps the current one.
		if (rop != null) {
			state.rop2 = rop;
		}
	}

	@Override
	public void setArcDirection(int arcDirection) {
		state.arcDirection = arcDirection;
	}

	/** Glyph orientation; text is drawn along the escapement, as GDI does in compatible mode. */
	@Override
	public void setOrientation(float degrees) {
	}

	@Override
	public void setEscapement(float degrees) {
		state.escapement = degrees;
	}

	@Override
	public void setTextAngle(float degrees) {
		setOrientation(degrees);
	}

	/** 0: font heights stay in logical units, which the mapping scales. */
	@Override
	public float getTextScale() {
		return 0;
	}

	// ---- selected objects

	@Override
	public void setPen(Paint pen) {
		// Stores the caller's Paint itself, not a copy.
		state.pen = pen;
	}

	@Override
	public Paint getPen() {
		return state.pen;
	}

	@Override
	public void setBrush(Paint brush) {
		// Copied and forced to FILL, so a Paint configured for stroking still fills areas.
		Paint p = new Paint(brush);
		p.setStyle(Paint.Style.FILL);
		state.brush = p;
	}

	@Override
	public Paint getBrush() {
		return state.brush;
	}

	@Override
	public void setBrushBitmap(Bitmap pattern) {
		// A null pattern keeps the current brush; otherwise the bitmap tiles in both directions.
		if (pattern != null) {
			Paint p = new Paint();
			p.setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
			state.brush = p;
		}
	}

	@Override
	public void setFont(TextPaint font) {
		// The font becomes the state's font, which SAVEDC keeps, and also paint, which drawString
		// copies.
		state.font = font;
		paint = font;
	}

	@Override
	public void setPaint(TextPaint font) {
		setFont(font);
	}

	// ---- object table

	@Override
	public GdiObject getObject(int index) {
		return objects.get(index);
	}

	@Override
	public void setObject(int index, GdiObject o) {
		// Null deletes the entry, which frees its index.
		if (o == null) {
			objects.remove(index);
		} else {
			objects.put(index, o);
		}
	}

	@Override
	public void createPen(int index, LogPen pen) {
		objects.put(index, pen);
	}

	@Override
	public void createExtPen(int index, LogExtPen pen) {
		objects.put(index, pen);
	}

	@Override
	public void createBrush(int index, LogBrush brush) {
		objects.put(index, brush);
	}

	@Override
	public void createFont(int index, LogFont font) {
		objects.put(index, font);
	}

	@Override
	public void createDibPatternBrush(DibBitmap dibBrush) {
		// Stored under the index that the DibBitmap carries.
		objects.put(dibBrush.getIndex(), dibBrush);
	}

	@Override
	public int addObject(GdiObject o) {
		// Linear scan for the lowest unused index. Example: with 0, 1 and 3 taken, this returns 2.
		int i = 0;
		while (objects.containsKey(i)) {
			i++;
		}
		objects.put(i, o);
		return i;
	}

	@Override
	public int addBrush(LogBrush brush) {
		return addObject(brush);
	}

	@Override
	public int addFont(FontObject font) {
		return addObject(font);
	}

	@Override
	public int addPalette(PolyPolygon palette) {
		return addObject(palette);
	}
}
