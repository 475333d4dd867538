/*
 * Receives a request's id once its picture decode succeeds or fails.
 */
package com.lanrobex.office.word;

public interface ImageLoadListener {
	
	public abstract void onImageLoaded(int paramInt);

	public abstract void onImageFailed(int paramInt);

}
