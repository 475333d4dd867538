package com.lanrobex.tempFiles;

import java.io.IOException;

/**
 * Thrown when a file is asked of a temp directory that has already been deleted.
 */
public class TempFilesManagerDeadException extends IOException {

	private static final long serialVersionUID = 1L;

	/**
	 * As an IOException, it reaches the same handlers as other file errors.
	 */
	public TempFilesManagerDeadException() {
		super("Temp directory was deleted");
	}
}
