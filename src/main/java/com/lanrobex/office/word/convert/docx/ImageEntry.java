/*
 * Pairs a source path with an entry name, both set directly within the package.
 */
package com.lanrobex.office.word.convert.docx;

final class ImageEntry {
	String sourcePath;
	String entryName;
}
