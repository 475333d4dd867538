/*
 * Mutable record of one queued decode: source, id, size and listener.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.word.docmodel.IImageSource;

final class ImageRequest {

	int height;
	IImageSource source;
	int id;
	ImageLoadListener listener;
	int width;
	
	ImageRequest() {
		
	}
}
