/*
 * Keeps the picture caches, the pending-request queue and the background worker that the
 * constructor starts. Callers ask through getBitmap, which returns a cached result at once or
 * queues a request and returns null; the worker then calls getImageSize and decodeBitmap, fills
 * bitmapsCache and notifies the listener. Both caches are identity maps, so two distinct source
 * objects for the same picture are measured and decoded separately. clearCaches recycles every
 * cached bitmap and forgets all sizes; it runs on out-of-memory retries and when the bitmap cache
 * reaches its limit.
 */
package com.lanrobex.office.word;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.lanrobex.mfconverter.MetafileConverter;
import com.lanrobex.office.util.BooleanHolder;
import com.lanrobex.office.word.docmodel.IImageSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public final class PictureLoader {

	/**
	 * When true the worker logs sizes and zoom factors and writes each decoded bitmap to a file
	 * named by the request id.
	 */
	static boolean DEBUG = false;

	/**
	 * The constructor's bitmap and its size with an empty MIME type, returned as they are by
	 * getBitmap() and getSize().
	 */
	private Bitmap bitmap;
	private ImageSize size;

	/**
	 * An entry with -1 width or height records a source that could not be measured, so it is not
	 * retried until clearCaches.
	 */
	private Map sizesCache = new IdentityHashMap();
	/**
	 * Decoded bitmap per source, null for failed decodes.
	 */
	Map bitmapsCache = new IdentityHashMap();
	/**
	 * Pending ImageRequest objects; also the monitor the worker waits on.
	 */
	LinkedList imagesQueue = new LinkedList();
	/**
	 * Options of the request being decoded, null between requests; set and cleared by the worker.
	 */
	BitmapFactory.Options decodeOptions = null;

	/**
	 * Read by the worker once per loop pass; after it reads false it exits and recycles the cached
	 * bitmaps.
	 */
	volatile boolean runThread = true;

	ImageLoaderThread loaderThread = null;

	/**
	 * Recycles every non-null cached bitmap before dropping the entries, so a caller still holding
	 * one must not draw it afterwards; each cache is locked separately, then the VM is asked to
	 * collect garbage and run finalizers.
	 */
	public final void clearCaches() {

		synchronized (this.bitmapsCache) {

			Iterator localIterator = this.bitmapsCache.values().iterator();

			while (localIterator.hasNext()) {
				Bitmap bitmap1 = (Bitmap) localIterator.next();
				if (bitmap1 != null)
					bitmap1.recycle();
			}

			this.bitmapsCache.clear();
		}

		synchronized (this.sizesCache) {

			this.sizesCache.clear();
		}

		System.gc();
		System.runFinalization();
		System.gc();
	}

	public PictureLoader(Bitmap paramBitmap) {

		this.bitmap = paramBitmap;
		this.size = new ImageSize(paramBitmap.getWidth(),
				paramBitmap.getHeight(), "");
		this.loaderThread = new ImageLoaderThread(this);

		this.loaderThread.start();
	}

	/**
	 * Returns null for a null MIME type, for image/pict, and for a metafile when only bounds are
	 * wanted; other types go to BitmapFactory.decodeStream.
	 */
	static Bitmap decodeBitmap(InputStream inputStream,
			BitmapFactory.Options paramOptions, String paramString) {

		if (paramString == null) {

			return null;
		}

		if ((paramString.equals("image/x-wmf"))
				|| (paramString.equals("image/x-emf"))) {

			if ((paramString.equals("image/x-emf"))
					|| (paramString.equals("image/x-wmf"))) {

				MetafileConverter it = new MetafileConverter(inputStream);
				Rect localRect = it.getBounds();

				// Metafile bounds replace outWidth and outHeight when both are non-zero or when
				// only bounds are wanted; otherwise the caller's preset size becomes the render
				// size.
				if ((localRect.width() != 0 && localRect.height() != 0)
						|| (paramOptions.inJustDecodeBounds)) {

					paramOptions.outWidth = localRect.width();
					paramOptions.outHeight = localRect.height();
				}

				if (!paramOptions.inJustDecodeBounds) {

					int lWidth = paramOptions.outWidth;
					int lHeight = paramOptions.outHeight;

					// Integer division truncates: 800x600 with inSampleSize 3 renders at 266x200.
					if (paramOptions.inSampleSize > 1) {

						lWidth /= paramOptions.inSampleSize;
						lHeight /= paramOptions.inSampleSize;
					}

					return it.render(lWidth, lHeight,
							new CancelableDecodeOptions(paramOptions));
				}
			}
		} else {

			if (paramString.equals("image/pict")) {

				return null;
			} else {

				return BitmapFactory.decodeStream(inputStream, null,
						paramOptions);
			}
		}

		return null;
	}

	public final Bitmap getBitmap() {

		return this.bitmap;
	}

	public final ImageSize getSize() {

		return this.size;
	}

	public final ImageSize getImageSize(IImageSource paramIImageSource)
			throws IOException {

		ImageSize localObject;

		synchronized (this.sizesCache) {

			localObject = (ImageSize) this.sizesCache.get(paramIImageSource);
		}

		// A cached -1 marks a known failure and yields null without reopening the source.
		if ((localObject != null)
				&& ((localObject.width == -1) || (localObject.height == -1))) {

			return null;
		}

		if (localObject == null) {

			InputStream localInputStream = null;

			try {

				localInputStream = paramIImageSource.openStream();

			} catch (Exception localException1) {

				// A failure to open returns null and caches nothing, so the next call tries again.
				return null;
			}

			if (localInputStream != null) {

				BitmapFactory.Options localOptions = new BitmapFactory.Options();
				localOptions.inJustDecodeBounds = true;
				// Presetting -1 lets a bounds decode that finds nothing leave the width at -1,
				// which marks failure below.
				localOptions.outWidth = -1;
				boolean isFailed = true;
				int j = 0;

				// Up to five attempts, emptying the caches after each out-of-memory error.
				while ((isFailed) && (j < 5)) {

					try {

						decodeBitmap(localInputStream, localOptions,
								paramIImageSource.getMimeType());
						isFailed = false;

					} catch (OutOfMemoryError localOutOfMemoryError) {

						clearCaches();
						j++;
					}
				}

				// Cached even on failure; the metafile path never sets outMimeType.
				localObject = new ImageSize(localOptions.outWidth,
						localOptions.outHeight, localOptions.outMimeType);

				synchronized (this.sizesCache) {

					this.sizesCache.put(paramIImageSource, localObject);
				}

				localInputStream.close();

				if ((localObject.width == -1)
						|| (localObject.height == -1)) {

					localObject = null;
				}
			}
		}
		return localObject;
	}

	/**
	 * The three ints are id, width and height, in that order; the holder tells whether the source
	 * is already cached or already queued.
	 */
	public final Bitmap getBitmap(IImageSource paramIImageSource,
			int paramInt1, int paramInt2, int paramInt3,
			BooleanHolder paramBooleanHolder, ImageLoadListener paramImageLoadCallback) {

		Bitmap localBitmap = enqueueBitmap(paramIImageSource,
				paramInt1, paramInt2, paramInt3, paramBooleanHolder,
				paramImageLoadCallback);

		return localBitmap;
	}

	private Bitmap enqueueBitmap(IImageSource source, int id,
			int width, int height, BooleanHolder booleanholder,
			ImageLoadListener imageloadlistener) {

		synchronized (bitmapsCache) {

			// containsKey rather than a null check, because failed decodes are cached as null and
			// still count as done.
			if (bitmapsCache.containsKey(source)) {

				Bitmap bitmap1 = (Bitmap) bitmapsCache.get(source);

				booleanholder.value = true;
				return bitmap1;
			}
		}

		booleanholder.value = false;

		synchronized (imagesQueue) {

			ImageRequest imagerequest = null;
			Iterator iterator = imagesQueue.iterator();

			// Looks by reference for a pending request with the same source.
			do {
				if (!iterator.hasNext()) {
					break;
				}

				ImageRequest imagerequest1 = (ImageRequest) iterator
						.next();

				if (imagerequest1.source != source) {
					continue;
				}

				imagerequest = imagerequest1;
				break;
			} while (true);

			// A match keeps the earlier request's id, size and listener, and the new listener is
			// not stored.
			if (imagerequest == null) {

				imagerequest = new ImageRequest();
				imagerequest.source = source;
				imagerequest.id = id;
				imagerequest.width = width;
				imagerequest.height = height;
				imagerequest.listener = imageloadlistener;
				imagesQueue.addLast(imagerequest);
				// Wakes the worker if it is waiting on an empty queue.
				imagesQueue.notifyAll();

			} else {

				booleanholder.value = true;
			}

			// Any cache miss returns null; the result arrives later through the listener.
			return null;
		}
	}

	@Override
	public final String toString() {

		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("[");
		localStringBuilder.append("bitmapsCache size = "
				+ this.bitmapsCache.size() + " && ");
		localStringBuilder.append("imagesQueue size = "
				+ this.imagesQueue.size() + " && ");
		localStringBuilder.append("runThread = " + this.runThread + " && ");
		localStringBuilder.append("sizesCache size = "
				+ this.sizesCache.size() + " ");
		localStringBuilder.append("]");

		return localStringBuilder.toString();
	}
}
