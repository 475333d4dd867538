/*
 * Parses a bounds rectangle, the number of figures, the total point count, each figure's count and
 * then all points in one array, which it slices into one array per figure. Subclasses only choose
 * 16- or 32-bit points through readPoints. On playback every figure becomes a subpath of one Path,
 * closed for polygon types. Inside a path bracket the Path is added to the context's current path
 * instead of being drawn.
 */
package com.lanrobex.mfconverter.emf.records.base;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/** POLYPOLYLINE and POLYPOLYGON: several point lists in one record. */
public abstract class PolyPolyRecordBase extends EmfRecord {
	protected Rect bounds;
	protected int[] pointCounts;
	protected Point[][] polygons;

	protected PolyPolyRecordBase(int type) {
		super(type);
	}

	protected abstract Point[] readPoints(DataReader reader, int count) throws IOException;

	@Override
	public void parse(DataReader reader, int recordSize) throws IOException {
		bounds = reader.readRect();
		int n = reader.readCount();
		int total = reader.readCount();
		// Each per-figure count takes four bytes, so a record of recordSize bytes cannot hold more
		// than recordSize / 4 counts. Example: a 40-byte record with n = 20 is rejected.
		if (n < 0 || n > recordSize / 4) {
			throw new IOException("invalid polygon count: " + n);
		}
		pointCounts = new int[n];
		for (int i = 0; i < n; i++) {
			pointCounts[i] = reader.readCount();
		}
		Point[] all = readPoints(reader, total);
		polygons = new Point[n][];
		int at = 0;
		for (int i = 0; i < n; i++) {
			// Each slice is clamped to the points still left, so counts that add up past the total
			// give shorter or empty figures. Example: counts 3 and 4 with 5 points give figures of
			// 3 and 2.
			int c = Math.max(0, Math.min(pointCounts[i], all.length - at));
			polygons[i] = new Point[c];
			System.arraycopy(all, at, polygons[i], 0, c);
			at += c;
		}
	}

	/** POLYPOLYLINE (7, 90) draws open lines; the polygon records are closed and filled. */
	@Override
	public void render(RenderContext context) {
		// Only the polyline types stay open.
		boolean closed = getType() != 7 && getType() != 90;
		Path path = new Path();
		path.setFillType(context.getFillType());
		for (Point[] poly : polygons) {
			// An empty figure adds no subpath.
			if (poly == null || poly.length == 0) {
				continue;
			}
			path.moveTo(poly[0].x, poly[0].y);
			for (int i = 1; i < poly.length; i++) {
				path.lineTo(poly[i].x, poly[i].y);
			}
			if (closed) {
				path.close();
			}
		}
		// Inside a bracket nothing is painted; the figures go into the current path, which is
		// created on first use.
		if (context.isPathActive()) {
			if (context.getCurrentPath() == null) {
				context.setCurrentPath(new Path());
			}
			context.getCurrentPath().addPath(path);
			return;
		}
		// Polygons are filled and then outlined; polylines are only stroked.
		if (closed) {
			context.fillPath(path);
		}
		context.strokePath(path);
	}
}
