/*
 * Holds one figure's PathCommand list in the order addCommand appended them.
 */
package com.lanrobex.office.OOXML.drawing;

import java.util.Vector;

public final class PathFigure {
	Vector commands = new Vector();
}
