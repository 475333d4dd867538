package com.lanrobex.mfconverter.emf.records.base;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/** Records made of bounds, a point count and the points. */
public abstract class CountedRecordBase extends EmfRecord {
	protected Rect bounds;
	protected int numberOfPoints;
	protected Point[] points;

	protected CountedRecordBase(int type) {
		super(type);
	}

	public final Point[] getPoints() {
		return points;
	}

	public final int getCount() {
		return numberOfPoints;
	}

	/** Bounds, count and 32-bit points. */
	protected final void readHeader(DataReader reader) throws IOException {
		// Both readers share the bounds and count layout; only the point width differs.
		bounds = reader.readRect();
		numberOfPoints = reader.readCount();
		points = reader.readPointArray(numberOfPoints);
	}

	/** Bounds, count and 16-bit points. */
	protected final void readHeader16(DataReader reader) throws IOException {
		bounds = reader.readRect();
		numberOfPoints = reader.readCount();
		points = reader.readShortPointArray(numberOfPoints);
	}

	/**
	 * Draws nothing unless overridden.
	 */
	@Override
	public void render(RenderContext context) {
	}

	/** Inside a path bracket the figure goes into the current path instead of being drawn. */
	protected final void drawPath(RenderContext context, Path path) {
		// Outside a path bracket this does nothing, so drawing is left to the caller.
		if (context.isPathActive()) {
			// The current path is created on first use.
			if (context.getCurrentPath() == null) {
				context.setCurrentPath(new Path());
			}
			context.getCurrentPath().addPath(path);
		}
	}
}
