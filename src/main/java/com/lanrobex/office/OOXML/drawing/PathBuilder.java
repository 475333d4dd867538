/*
 * Builds path figures: startFigure opens a PathFigure, raises the running maximum width and
 * height, and adds command 6 without fill or 7 without stroke; addCommand extends the open figure.
 */
package com.lanrobex.office.OOXML.drawing;

import java.util.Vector;

public final class PathBuilder {

	private int maxWidth;

	private int maxHeight;

	Vector figures = new Vector();

	PathFigure currentFigure;

	public final void startFigure(int width, int height, boolean fill, boolean stroke) {
		currentFigure = new PathFigure();
		figures.add(currentFigure);
		if (width > maxWidth)
			maxWidth = width;
		if (height > maxHeight)
			maxHeight = height;
		if (!fill)
			addCommand(6, null);
		if (!stroke)
			addCommand(7, null);
	}

	/**
	 * Throws NullPointerException when no figure was started since construction or reset.
	 */
	public final void addCommand(int command, String[] args) {
		PathCommand cmd = new PathCommand();
		cmd.type = command;
		cmd.arguments = args;
		currentFigure.commands.add(cmd);
	}

	public final void reset() {
		figures = new Vector();
		currentFigure = null;
		maxWidth = 0;
		maxHeight = 0;
	}
}
