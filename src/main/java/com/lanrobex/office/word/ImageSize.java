/*
 * Immutable width, height and MIME type; the loader treats -1 in either dimension as unreadable.
 */
package com.lanrobex.office.word;

public final class ImageSize {

	public final int width;
	public final int height;
	public final String mimeType;
	
	public ImageSize(int paramInt1, int paramInt2, String paramString) {
		this.width = paramInt1;
		this.height = paramInt2;
		this.mimeType = paramString;
	}

}
