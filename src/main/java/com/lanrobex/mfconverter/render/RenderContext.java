/*
 * The shared playback state that every record's render method works on. Records first read their
 * parameters in parse and then, during render, change this context or draw through it. Transform
 * records pass their matrix to setTransform. WMF create records register objects through addBrush,
 * addFont or addObject, and later records fetch them by slot number with getObject. Clip records
 * call excludeClip or setClipRect, and shape records call fillPath and strokePath. Because render
 * sees only this context, anything one record sets, such as the selected brush or the clip, is
 * what the next record draws with.
 */
package com.lanrobex.mfconverter.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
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
import com.lanrobex.mfconverter.wmf.gdi.FontObject;

/**
 * Playback device context of a metafile. Coordinates given to it are logical units; the
 * window/viewport mapping and the world transform take them to the target bitmap.
 */
public interface RenderContext {
	/** The device the picture is played for. */
	interface Device {
		float getDpi();
	}

	// target and picture size
	void setBitmap(Bitmap target);
	/**
	 * PatBltRecord reads getCanvas, getBrush and getBitmap together in a single render call and
	 * hands all three to BitmapRenderer, so these three must describe the same target at that
	 * point.
	 */
	Bitmap getBitmap();
	void computeBounds();
	void setBounds(Rect bounds);
	void setFrame(Rect frame);
	Canvas getCanvas();
	Device getDevice();

	// drawing; the boolean forms draw nothing inside a path bracket
	void strokePath(Path path);
	void strokePath(Path path, boolean outsideBracketOnly);
	void fillPath(Path path);
	void fillPath(Path path, boolean outsideBracketOnly);
	void drawText(TextObject text);

	// path bracket and current figure
	Path getPathBuilder();
	void setPathBuilder(Path figure);
	/** The current figure, started at the current position when there is none. */
	Path getPath();
	Path getCurrentPath();
	void setCurrentPath(Path path);
	boolean isPathActive();
	void setPathActive(boolean active);
	Path.FillType getFillType();
	void setFillType(Path.FillType type);
	int getArcDirection();

	// DC state stack and meta region
	void saveDc();
	void restoreDc();
	void setMetaRgn();

	// mapping
	void setMapMode(MapModeEnum mode);
	MapModeEnum getMapMode();
	void setWindowOrigin(Point origin);
	void setWindowExt(Rect extent);
	void setViewportOrigin(Point origin);
	void setViewportExt(Rect extent);
	/**
	 * TransformRecordBase passes the matrix it parsed straight through here; that matrix is null
	 * if the record was never parsed.
	 */
	void setTransform(Matrix world);
	Matrix getTransform();
	void applyWindowExt();
	void updateTransform();
	void applyPen();
	void applyPendingState();

	// clipping, in logical units except the device region
	void setClipRect(Rect rect);
	void setClipPath(Path path);
	void intersectClip(Rect rect);
	void excludeClip(Rect rect);
	Region getClipRegion();
	void setClipRegion(Region deviceRegion);

	// attributes
	void setTextColor(int color);
	void setBkColor(int color);
	void setBkMode(int mode);
	void setTextAlign(int align);
	void setRop2(Rop2Enum rop);
	/** 1 counter-clockwise, 2 clockwise. */
	void setArcDirection(int arcDirection);
	void setOrientation(float degrees);
	void setEscapement(float degrees);
	void setTextAngle(float degrees);
	float getTextScale();

	// selected objects
	void setPen(Paint pen);
	Paint getPen();
	void setBrush(Paint brush);
	Paint getBrush();
	void setBrushBitmap(Bitmap pattern);
	void setFont(TextPaint font);
	void setPaint(TextPaint font);

	// object table: EMF names the index, WMF takes the lowest free slot
	GdiObject getObject(int index);
	/** Deletes the object when o is null. */
	void setObject(int index, GdiObject o);
	void createPen(int index, LogPen pen);
	void createExtPen(int index, LogExtPen pen);
	void createBrush(int index, LogBrush brush);
	void createFont(int index, LogFont font);
	void createDibPatternBrush(DibBitmap dibBrush);
	/**
	 * Returns the slot the object landed in. Of the WMF records that call this,
	 * CreatePatternBrushRecord and DibCreatePatternBrushRecord drop the return value, while
	 * CreateBrushIndirectRecord and CreateFontIndirectRecord keep theirs in an index field.
	 */
	int addObject(GdiObject o);
	/**
	 * Both addBrush and addFont also report the chosen slot, and each record that calls them keeps
	 * that number in its own index field.
	 */
	int addBrush(LogBrush brush);
	int addFont(FontObject font);
	int addPalette(PolyPolygon palette);
}
