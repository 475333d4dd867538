/*
 * Plain holder for one path command: numeric type and string arguments.
 */
package com.lanrobex.office.OOXML.drawing;

public final class PathCommand {
	public String[] arguments;
	public int type;
}
