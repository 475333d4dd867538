/*
 * Runs one background worker that takes decode requests from a PictureLoader queue in order,
 * measures each source, decodes it with a sample factor chosen from the requested size, caches the
 * result and reports success or failure to the request's listener. It shares the loader's queue,
 * bitmap cache and decodeOptions field, guarding the queue and the cache with their own monitors.
 * Each request stays at the head of the queue until its listener has been told. When the loader's
 * runThread flag turns false the loop ends and every cached bitmap is recycled.
 */
package com.lanrobex.office.word;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

final class ImageLoaderThread extends Thread {

	final PictureLoader loader;

	public ImageLoaderThread(PictureLoader paramPictureLoader) {
		
		super("Thread-PictureMaintainer");
		this.loader = paramPictureLoader;
	}

	@Override
	public final void run() {

		ImageRequest imagerequest = null;
		BitmapFactory.Options options = null;

		while (this.loader.runThread) {

			// The queue lock is held from here through the decode and the listener call, so
			// enqueueBitmap on other threads waits until the current request is finished.
			synchronized (loader.imagesQueue) {

				if (loader.imagesQueue.isEmpty()) {

					imagerequest = null;

					try {

						// Sleeps until enqueueBitmap adds a request and calls notifyAll; an
						// interrupt just sends the loop round again.
						this.loader.imagesQueue.wait();
					}

					catch (InterruptedException interruptedexception) {}

				} else {

					imagerequest = (ImageRequest) this.loader.imagesQueue
							.getFirst();
					options = new BitmapFactory.Options();
					this.loader.decodeOptions = options;
				}

				if (imagerequest != null) {

					Bitmap bitmap = null;
					IOException ioexception = null;
					// Out-of-memory or I/O failure of the last decode attempt
					Throwable error;
					ImageSize imagesize = null;

					try {
						// A null size means the source could not be measured; the error then takes
						// whatever IOException the lookup threw.
						imagesize = this.loader.getImageSize(imagerequest.source);
					} catch (IOException ioexcption) {
						ioexception = ioexcption;
					}

					if (imagesize != null) {

						int i = imagerequest.width;
						int j = imagerequest.height;
						int k = 1;
						if (PictureLoader.DEBUG) {
							Log.e("ImageLoader", "desired  w,h: " + i + "," + j);
							Log.e("ImageLoader", "original w,h: " + imagesize.width
									+ "," + imagesize.height);
						}
						// The factor is the smaller integer ratio, used only when the source
						// exceeds both requested sides: a 2000x1500 source for 400x600 gives
						// min(5, 2) = 2.
						if (i > 0 && imagesize.width > i && imagesize.height > j)
							k = Math.min(imagesize.width / i, imagesize.height / j);
						int l = 1;
						int i1 = 0;
						error = ioexception;

						// Only out-of-memory retries: each raises the sample factor by one, for at
						// most twelve attempts; an IOException leaves l at 0 and ends the loop.
						while (l != 0 && i1 < 12) {

							l = 0;
							error = null;
							i1++;

							try {
								InputStream inputstream = imagerequest.source.openStream();

								options.inSampleSize = k;
								options.inDither = true;
								options.inScaled = false;
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;
								// For metafiles with zero bounds, decodeBitmap keeps these as the
								// render size before dividing by inSampleSize.
								options.outWidth = i;
								options.outHeight = j;
								String mimeType = imagerequest.source.getMimeType();

								try {
									bitmap = PictureLoader
											.decodeBitmap(inputstream,
													options,
													mimeType);
									if (PictureLoader.DEBUG) {
										FileOutputStream fileoutputstream = new FileOutputStream(
												"/sdcard/" + imagerequest.id + ".jpg");
										bitmap.compress(Bitmap.CompressFormat.PNG, 100,
												fileoutputstream);
										fileoutputstream.close();
										Log.e("ImageLoader", imagerequest.id
												+ " success with zoom factor: " + k);
									}
								}

								catch (OutOfMemoryError outofmemoryerror) {

									error = outofmemoryerror;

									if (PictureLoader.DEBUG) {
										Log.e("ImageLoader", imagerequest.id
												+ " oom with zoom factor: " + k);
									}

									k++;
									l = 1;

									// Before the twelfth and last attempt, every cache is emptied
									// to free memory.
									if (i1 == 11) {
										loader.clearCaches();
									}
								}

								inputstream.close();
							}
							catch (IOException localIOException2) {

								error = localIOException2;

								if (PictureLoader.DEBUG) {
									Log.e("ImageLoader", imagerequest.id
											+ " ioe with zoom factor: " + k);
								}
							}
						}

					} else {

						error = ioexception;
					}

					synchronized (loader.bitmapsCache) {

						// At 300 entries the whole bitmap cache and the size cache are emptied
						// before the new entry goes in.
						if (this.loader.bitmapsCache.size() >= 300) {

							this.loader.clearCaches();
						}

						// Stored even when null, so enqueueBitmap treats the source as done
						// instead of queueing it again.
						this.loader.bitmapsCache.put(imagerequest.source, bitmap);
					}

					if (error != null) {

						imagerequest.listener.onImageFailed(imagerequest.id);

					} else {

						imagerequest.listener.onImageLoaded(imagerequest.id);
					}

					synchronized (this.loader.imagesQueue) {

						this.loader.imagesQueue
								.removeFirst();
						this.loader.decodeOptions = null;
					}
				}
			}
		}

		Iterator localIterator = this.loader.bitmapsCache.values().iterator();
		while (localIterator.hasNext()) {

			Bitmap localBitmap = (Bitmap) localIterator.next();
			if (localBitmap != null) {
				localBitmap.recycle();
			}
		}

		this.loader.bitmapsCache.clear();
	}
}
