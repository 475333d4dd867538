/*
 * Receives pinch zoom from TouchController: beginZoom once, applyZoom with each clamped scale,
 * then endZoom.
 */
package com.lanrobex.office.word;

public interface ZoomTarget {
	public abstract void endZoom();

	public abstract void applyZoom(double xm);

	public abstract void beginZoom();
}
