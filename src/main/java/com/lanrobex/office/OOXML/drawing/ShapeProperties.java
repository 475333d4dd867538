/*
 * Collects the parsed state of one drawing shape as element handlers call its setters, and acts as
 * gradient target and line style sink for the fill and ln handlers. reset restores defaults for a
 * new shape. bind only swaps the theme and the IntSlot holding the child scale factor.
 * setChildOffset and setChildExtent write that slot, and the offset and extent listeners read it.
 */
package com.lanrobex.office.OOXML.drawing;

import com.lanrobex.awt.Color;
import com.lanrobex.office.OOXML.drawing.shape.LineStyleSink;
import com.lanrobex.office.OOXML.drawing.shape.fill.GradientTarget;
import com.lanrobex.office.OOXML.theme.FillStyle;
import com.lanrobex.office.OOXML.theme.LineStyle;
import com.lanrobex.office.OOXML.theme.ThemeContext;
import com.lanrobex.office.parts.IntSlot;

import java.util.Vector;

public class ShapeProperties implements GradientTarget, LineStyleSink {
	protected int zOrder;
	protected int offsetX;
	protected int offsetY;
	protected int extentX;
	protected int extentY;
	protected int rotation;
	protected Vector guideNames;
	protected Vector guideValues;
	protected boolean flipH;
	protected boolean flipV;
	protected boolean hasEffects;
	protected boolean hasLine;
	protected boolean hasFill;
	protected PathBuilder path;
	/**
	 * Receive the preset geometry's guide names and values from PresetGeometryElement, index i of
	 * each describing the same guide.
	 */
	protected Vector paths;
	protected Vector pathArgs;
	protected StyleMatrix styleMatrix = new StyleMatrix();
	protected com.lanrobex.office.OOXML.theme.LineStyle lineProperties;
	protected ThemeContext styleSource;
	protected Color color;
	protected FillStyle styleRef;
	protected String name;
	protected int fillRefIndex;
	protected int lineIndex;
	protected int styleIndex;
	protected int typeIndex;
	protected int depth;
	protected IntSlot context;
	protected int childOffsetX;
	protected int childOffsetY;
	protected int childExtentX;
	protected int childExtentY;

	/**
	 * Leaves zOrder, path, guideNames and guideValues as they were, and only clears the
	 * StyleMatrix ready flag instead of resetting its styles; the four index fields go to -1.
	 */
	public final void reset(ThemeContext styleSource, IntSlot context) {
		this.context = context;
		this.styleSource = styleSource;
		paths = null;
		pathArgs = null;
		offsetX = 0;
		offsetY = 0;
		extentX = 0;
		extentY = 0;
		childOffsetX = 0;
		childOffsetY = 0;
		childExtentX = 0;
		childExtentY = 0;
		rotation = 0;
		flipH = false;
		flipV = false;
		styleRef = null;
		lineProperties = null;
		name = null;
		color = null;
		hasEffects = false;
		hasFill = false;
		styleMatrix.setStyleSource(styleSource);
		hasLine = false;
		styleMatrix.clearReady();
		depth = 0;
		fillRefIndex = -1;
		lineIndex = -1;
		styleIndex = -1;
		typeIndex = -1;
	}

	/**
	 * Sets only the theme and the child-scale slot; what was parsed so far is kept.
	 */
	public final void bind(ThemeContext styleSource, IntSlot context) {
		this.context = context;
		this.styleSource = styleSource;
		styleMatrix.setStyleSource(styleSource);
	}

	/**
	 * Re-points the matrix at the current theme on every call, so a bind made after reset is seen
	 * here.
	 */
	public final StyleMatrix getStyleMatrix() {
		styleMatrix.setStyleSource(styleSource);
		return styleMatrix;
	}

	/**
	 * A new style replaces styleRef only while styleRef is null or has index -1, so the first fill
	 * with another index is kept.
	 */
	@Override
	public final void onGradient(FillStyle style) {
		if (styleRef == null || styleRef.index == -1) {
			styleRef = style;
		}
	}

	/**
	 * The offset stored earlier by setChildOffset is halved too. Example: offset (0,0), extent
	 * (50000, 30000) becomes (25000, 15000), then (12500, 7500), storing factor 4. A zero extent
	 * leaves the slot alone; a nonzero one needs a non-null context.
	 */
	public final void setChildExtent(int x, int y) {
		childExtentX = x;
		childExtentY = y;
		// halve the child coordinates until they fit, remembering the scale
		int f = 1;
		while (childOffsetX + childExtentX > 20000
				|| childOffsetY + childExtentY > 20000) {
			childOffsetX /= 2;
			childOffsetY /= 2;
			childExtentX /= 2;
			childExtentY /= 2;
			f *= 2;
		}
		if (x != 0 || y != 0)
			context.setValue(f);
	}

	/**
	 * Any nonzero offset sets the scale slot to 1; a later setChildExtent replaces it with its own
	 * factor.
	 */
	public final void setChildOffset(int x, int y) {
		childOffsetX = x;
		childOffsetY = y;
		if (x != 0 || y != 0)
			context.setValue(1);
	}

	public final void setColor(Color value) {
		color = value;
	}

	public final void setExtent(int x, int y) {
		extentX = x;
		extentY = y;
	}

	public final void setFlipH(boolean value) {
		flipH = value;
	}

	public final void setFlipV(boolean value) {
		flipV = value;
	}

	public final void setGuides(Vector names, Vector values) {
		guideNames = names;
		guideValues = values;
	}

	public final void setName(String value) {
		name = value;
	}

	public final void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	public final void setPath(PathBuilder value) {
		path = value;
	}

	public final void setPaths(Vector p, Vector args) {
		paths = p;
		pathArgs = args;
	}

	public final void setRotation(int value) {
		rotation = value;
	}

	public final void setZOrder(int value) {
		zOrder = value;
	}

	/**
	 * Merges rather than replaces: the first LineStyle received is kept and changed in place,
	 * later ones only filling fields still at -1 or null.
	 */
	@Override
	public final void setLineProperties(LineStyle p) {
		if (lineProperties != null) {
			if (lineProperties.width == -1)
				lineProperties.width = p.width;
			if (lineProperties.color == null)
				lineProperties.color = p.color;
			if (lineProperties.cap == -1)
				lineProperties.cap = p.cap;
			if (lineProperties.compound == -1)
				lineProperties.compound = p.compound;
		} else {
			lineProperties = p;
		}
	}

	@Override
	public final ThemeContext getStyle() {
		return styleSource;
	}

	public final String getName() {
		return name;
	}

	public final Color getColor() {
		return color;
	}

	public final IntSlot getContext() {
		return context;
	}
}
