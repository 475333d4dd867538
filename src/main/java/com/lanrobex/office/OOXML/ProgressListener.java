/*
 * Gets byte progress while a part is read and is polled at start tags, where throwing cancels the
 * parse.
 */
package com.lanrobex.office.OOXML;

public interface ProgressListener {

	void onProgress(long progress, long total);

	void checkCancelled() throws OOXMLCanceledException;
}
