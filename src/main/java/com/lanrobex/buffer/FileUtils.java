package com.lanrobex.buffer;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File and URI helpers.
 */
public final class FileUtils {

	private static final String documentDir = Environment.getExternalStorageDirectory() + "/Document/";

	/**
	 * Checks if two URI values are the equal.
	 * 
	 * <p>
	 * File URIs are compared by path, ignoring case when both lie on external storage.
	 * 
	 * <p>
	 * This version properly handles 'null' values.
	 */
	public static boolean uriEquals(final Uri a, final Uri b) {
		if (a == b)
			return true;
		if (a == null || b == null)
			return false;

		// Paths are compared only when both URIs are file URIs, so the external storage case rule
		// applies; any other scheme uses Uri equality.
		if (isFileUri(a) && isFileUri(b)) {
			return pathEquals(a.getPath(), b.getPath());
		} else {
			return a.equals(b);
		}
	}

	/**
	 * Checks if two paths represent the same path.
	 * 
	 * <p>
	 * This method ignores difference in case if both paths lie on external storage.
	 * 
	 * <p>
	 * This version properly handles 'null' values.
	 */
	public static boolean pathEquals(final String a, final String b) {
		if (a == b)
			return true;
		if (a == null || b == null)
			return false;

		// Both paths must start with the slash-terminated root, so the bare root path without a
		// slash is compared with case.
		final String root = externalStorageRoot();
		final boolean sdCardComparison = (a.startsWith(root) && b.startsWith(root));
		if (sdCardComparison) {
			return a.equalsIgnoreCase(b);
		}
		return a.equals(b);
	}

	/**
	 * Always ends with a slash, so prefix checks do not match a sibling directory such as one
	 * named with the root plus a suffix.
	 */
	public static String externalStorageRoot() {
		final String v = Environment.getExternalStorageDirectory().getPath();
		if (v.endsWith("/") == false)
			return v + "/";
		return v;
	}

	public static boolean isFileUri(final Uri uri) {
		return (uri != null ? "file".equalsIgnoreCase(uri.getScheme()) : false);
	}

	public static boolean isNotWritable(final Uri uri) {
		// A missing file also counts as not writable, since File.canWrite returns false for it.
		return !new File(uri.getPath()).canWrite();
	}

	/**
	 * Relocates a file from a source directory to a destination.
	 */
	public static void moveFile(final File from, final File to) throws IOException {
		// When the source is missing, the destination ends up as an empty file.
		if (from.exists() == false) {
			/*
			 * Create an empty source file if it is missing.
			 */
			from.getParentFile().mkdirs();
			from.createNewFile();
		}

		// renameTo can fail, for example across file systems; the copy below then deletes the
		// source.
		if (from.renameTo(to) == false) {
			/*
			 * Fall back to copying when renaming fails.
			 */
			final FileInputStream fromInput = new FileInputStream(from);
			final FileOutputStream toOutput = new FileOutputStream(to);
			final byte[] buffer = new byte[8196];
			for (;;) {
				final int read = fromInput.read(buffer);
				if (read < 0)
					break;
				toOutput.write(buffer, 0, read);
			}
			fromInput.close();
			toOutput.close();
			from.delete();
		}
	}

	/**
	 * Retrieves a path to a local storage area that we use to store customization data.
	 * 
	 * @param context
	 *            [in] The context we send in.
	 * @return The path for storing customizations.
	 */
	public static String getCustomDirPath(final Context context) {
		final File customDirFile = context.getDir("custom", Context.MODE_PRIVATE);
		if (customDirFile.exists() == false) {
			customDirFile.mkdirs();
		}
		String customDirPath = customDirFile.getAbsolutePath();
		// Returned without a trailing slash.
		if (customDirPath.endsWith("/")) {
			customDirPath = customDirPath.substring(0, customDirPath.lastIndexOf("/"));
		}
		return customDirPath;
	}
}
