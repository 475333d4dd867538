/*
 * Static helpers for the file explorer. openFile extracts zip archives beside themselves and
 * browses the result, and hands other files to the word editor activity with a MIME type picked
 * from the extension. It also deletes files recursively and keeps two persisted path lists, recent
 * and starred. Each list is loaded lazily from a text file under storageDir, one absolute path per
 * line, cached in a static field, pruned of vanished entries on read and rewritten in full after
 * each change. storageDir must be set before either list is touched, or the paths resolve under
 * the string "null".
 */
package com.lanrobex.handwriting.explorer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;
import android.widget.ImageView;

import com.nine.word.R;
import com.lanrobex.handwriting.explorer.zip.ZipEntryInfo;
import com.lanrobex.handwriting.explorer.zip.ZipEntryReader;
import com.lanrobex.handwriting.explorer.panel.OfficeLocalFile;
import com.lanrobex.office.word.WordEditorLauncher;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipException;

public final class FileHelper {
	public static String storageDir = null;
	private static List recentFiles = null;
	private static List starredFiles = null;

	/**
	 * The file goes to the front of the recent list before any launch, so it is recorded even when
	 * no activity opens it.
	 */
	public static boolean openFile(Context context, final File file) {
		addRecentFile(file);
		final String fileName = file.getName().toLowerCase();
		if (fileName.endsWith(".zip")) {
			String absRoot = unzip(file.getAbsolutePath());

			context.startActivity(new Intent(context, OfficeLocalFile.class)
					.putExtra("ROOT", absRoot));
			return true;
		} else {
			// An extension not listed here leaves mimeType null, and the intent then carries only
			// the file URI.
			String mimeType = null;
			if (fileName.endsWith(".doc")) {
				mimeType = "application/vnd.ms-word";
			} else if (fileName.endsWith(".docx")) {
				mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
			} else if (fileName.endsWith(".xls")) {
				mimeType = "application/vnd.ms-excel";
			} else if (fileName.endsWith(".xlsx")) {
				mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
			} else if (fileName.endsWith(".ppt")) {
				mimeType = "application/vnd.ms-powerpoint";
			} else if (fileName.endsWith(".pptx")) {
				mimeType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
			} else if (fileName.endsWith(".txt")) {
				mimeType = "text/plain";
			} else if (fileName.endsWith(".html") || fileName.endsWith(".htm")) {
				mimeType = "text/html";
			} else if (fileName.endsWith(".mht")) {
				mimeType = "message/rfc822";
			} else if (fileName.endsWith(".chm")) {
				mimeType = "application/vnd.lanrobex-chm";
			} else if (fileName.endsWith(".pdf")) {
				mimeType = "application/pdf";
			} else if (fileName.endsWith(".rtf")) {
				mimeType = "application/rtf";
			}
			try {
				Intent intent = new Intent(context, WordEditorLauncher.class);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), mimeType);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				return false;
			}
		}
	}

	/**
	 * Each plain file is dropped from the recent and starred lists before deletion. Subdirectories
	 * recurse, and the final delete removes the emptied directory. The return value reflects only
	 * the delete of f itself, and a path that does not exist just returns the result of that
	 * delete.
	 */
	private static boolean deleteRecursive(File f) {
		if (f.exists()) {
			if (!f.isFile()) {
				File[] files = f.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						deleteRecursive(files[i]);
					} else {
						FileHelper.removeRecentFile(files[i]);
						FileHelper.removeStarredFile(files[i]);
						files[i].delete();
					}
				}
			} else {
				FileHelper.removeRecentFile(f);
				FileHelper.removeStarredFile(f);
				return f.delete();
			}
		}
		return f.delete();
	}

	public static void deleteFiles(Object[] files) {
		for (int i = 0; i < files.length; ++i) {
			File file = (File) files[i];
			deleteRecursive(file);
		}
	}

	/**
	 * The first call builds the list from disk, creating an empty file if none exists, and keeps
	 * only paths that still exist. Later calls instead prune cached entries that are gone or
	 * unreadable. Both paths rewrite the file afterwards.
	 */
	public static List getRecentFiles2() {
		if (recentFiles == null) {
			List temp = new ArrayList();
			File file = new File(storageDir + "/oliveoffice_recent_files.ini");
			try {
				if (!file.exists()) {
					file.createNewFile();
				}
				FileReader fr = new FileReader(file);
				BufferedReader reader = new BufferedReader(fr);
				String path;
				while ((path = reader.readLine()) != null) {
					File recentFile = new File(path);
					if (recentFile.exists()) {
						temp.add(recentFile);
					}
				}
				reader.close();
				fr.close();
			} catch (IOException e) {
				// A read error leaves only the entries read so far. That partial list is still
				// cached and then saved.
				Log.e("IN FILEHELPER", "getRecentFiles()", e);
			}
			recentFiles = temp;
		} else {
			for (Iterator it = recentFiles.iterator(); it.hasNext();) {
				File file = (File) it.next();
				if (!file.exists() || !file.canRead()) {
					it.remove();
					recentFiles.remove(file);
				}
			}
		}
		saveRecentFiles();
		return recentFiles;
	}

	/**
	 * Mirrors getRecentFiles2 for the starred list and its own file.
	 */
	public static List getStarredFiles() {
		if (starredFiles == null) {
			List temp = new ArrayList();
			File file = new File(storageDir + "/oliveoffice_starred_files.ini");
			try {
				if (!file.exists()) {
					file.createNewFile();
				}
				FileReader fr = new FileReader(file);
				BufferedReader reader = new BufferedReader(fr);
				String path;
				while ((path = reader.readLine()) != null) {
					File starredFile = new File(path);
					if (starredFile.exists()) {
						temp.add(starredFile);
					}
				}
				reader.close();
				fr.close();
			} catch (IOException e) {
				Log.e("IN FILEHELPER", "getRecentFiles()", e);
			}
			starredFiles = temp;
		} else {
			for (Iterator it = starredFiles.iterator(); it.hasNext();) {
				File file = (File) it.next();
				if (!file.exists() || !file.canRead()) {
					it.remove();
					starredFiles.remove(file);
				}
			}
		}
		saveStarredFiles();
		return starredFiles;
	}

	/**
	 * The file is truncated and rewritten from the cached list. A null list deletes the file
	 * instead.
	 */
	private static void saveRecentFiles() {
		File file = new File(storageDir + "/oliveoffice_recent_files.ini");
		if (recentFiles != null) {
			try {
				if (!file.exists()) {
					file.createNewFile();
				}
				FileWriter fw = new FileWriter(file);
				BufferedWriter writer = new BufferedWriter(fw);
				for (int i = 0; i < recentFiles.size(); ++i) {
					writer.write(((File) recentFiles.get(i)).getAbsolutePath()
							+ '\n');
				}
				writer.close();
				fw.close();
			} catch (IOException e) {
				Log.e("", "", e);
			}
		} else {
			if (file.exists()) {
				file.delete();
			}
		}
	}

	private static void saveStarredFiles() {
		File file = new File(storageDir + "/oliveoffice_starred_files.ini");
		if (starredFiles != null) {
			try {
				if (!file.exists()) {
					file.createNewFile();
				}
				FileWriter fw = new FileWriter(file);
				BufferedWriter writer = new BufferedWriter(fw);
				for (int i = 0; i < starredFiles.size(); ++i) {
					writer.write(((File) starredFiles.get(i)).getAbsolutePath()
							+ '\n');
				}
				writer.close();
				fw.close();
			} catch (IOException e) {
				Log.e("", "", e);
			}
		} else {
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * Does nothing when the list was never loaded, because it does not trigger a load.
	 */
	public static void removeRecentFile(File file) {
		if (recentFiles != null) {
			if (recentFiles.contains(file)) {
				recentFiles.remove(file);
			}
			saveRecentFiles();
		}
	}

	public static void removeStarredFile(File file) {
		if (starredFiles != null) {
			if (starredFiles.contains(file)) {
				starredFiles.remove(file);
			}
			saveStarredFiles();
		}
	}

	/**
	 * Entries stay unique and the newest sits first. For example, adding c to [a, b, c] gives [c,
	 * a, b].
	 */
	public static void addRecentFile(File file) {
		if (recentFiles == null) {
			getRecentFiles2();
		}
		if (!recentFiles.contains(file)) {
			recentFiles.add(0, file);
		} else {
			recentFiles.remove(file);
			recentFiles.add(0, file);
		}
		saveRecentFiles();
	}

	/**
	 * Keeps the list ordered by case-insensitive name: the file goes before the first entry whose
	 * name is not smaller. With [alpha, delta], adding Beta lands at index 1. A file already
	 * present is left where it is, but the list is still saved.
	 */
	public static void addStarredFile(File file) {
		if (starredFiles == null) {
			getStarredFiles();
		}
		if (!starredFiles.contains(file)) {
			if (starredFiles.size() != 0) {
				boolean added = false;
				for (int i = 0; i < starredFiles.size(); ++i) {
					File temp = (File) starredFiles.get(i);
					if ((file.getName().compareToIgnoreCase(temp.getName()) <= 0)) {
						starredFiles.add(i, file);
						added = true;
						break;
					}
				}
				if (!added) {
					starredFiles.add(file);
				}
			} else {
				starredFiles.add(file);
			}
		}

		saveStarredFiles();
	}

	/**
	 * Goes through getStarredFiles, so each check may load, prune and rewrite the starred file.
	 */
	public static boolean isStarred(File file) {
		List starredlist = getStarredFiles();
		if (starredlist == null) {
			return false;
		}
		if (starredlist.contains(file)) {
			return true;
		}
		return false;
	}

	public static void clearRecentFiles() {
		if (recentFiles != null) {
			recentFiles.clear();
		}
		saveRecentFiles();
	}

	public static void clearStarredFiles() {
		if (starredFiles != null) {
			starredFiles.clear();
		}
		saveStarredFiles();
	}

	/**
	 * Bytes are divided by 1024 once, and results above 1024 KB are shown in MB to one decimal.
	 * For example, 1572864 bytes becomes 1536 KB and then "1.5MB", while 512 bytes gives "0.5KB".
	 */
	public static String formatSize(File file) {
		double size = (double) file.length();
		DecimalFormat df = new DecimalFormat("#.#");
		size /= 1024;
		if (size > 1024) {
			return String.valueOf(df.format(size / 1024)) + "MB";
		} else {
			return String.valueOf(df.format(size)) + "KB";
		}
	}

	/**
	 * Slices fixed positions of Time.toString: 0-3 year, 4-5 month, 6-7 day, 9-10 hour, 11-12
	 * minute. Day and hour print without a leading zero and the minute is padded, so month "07",
	 * day "04", hour "09" and minute 5 give "July 4, ... 9:05".
	 */
	public static String formatModifiedTime(File file) {
		String formatTime = new String();
		Time time = new Time();
		time.set(file.lastModified());
		time.switchTimezone(Time.getCurrentTimezone());
		String timeString = time.toString();
		int month = parseDigits(4, 5, timeString);
		// A month outside 1..12 falls back to January.
		if (month < 13 && month > 0) {
			formatTime += monthName(month);
		} else {
			formatTime += monthName(1);
		}
		formatTime += " ";
		formatTime += parseDigits(6, 7, timeString);
		formatTime += ", ";
		formatTime += parseDigits(0, 3, timeString);
		formatTime += " ";
		formatTime += parseDigits(9, 10, timeString);
		formatTime += ":";
		int minute = parseDigits(11, 12, timeString);
		if (minute >= 10) {
			formatTime += minute;
		} else {
			formatTime += "0";
			formatTime += minute;
		}

		return formatTime;
	}

	/**
	 * The end index is inclusive. Each character is taken as an ASCII digit, so "07" gives 0*10+7
	 * = 7.
	 */
	private static int parseDigits(int start, int end, String string) {
		String digits = string.substring(start, end + 1);
		byte[] byteDigits = digits.getBytes();
		int result = 0;
		for (int i = 0; i < byteDigits.length; ++i) {
			result = (result * 10) + byteDigits[i] - '0';
		}
		return result;
	}

	private static String monthName(int month) {
		String result = "Date Error";
		switch (month) {
		case 1:
			result = "January";
			break;
		case 2:
			result = "February";
			break;
		case 3:
			result = "March";
			break;
		case 4:
			result = "April";
			break;
		case 5:
			result = "May";
			break;
		case 6:
			result = "June";
			break;
		case 7:
			result = "July";
			break;
		case 8:
			result = "August";
			break;
		case 9:
			result = "September";
			break;
		case 10:
			result = "October";
			break;
		case 11:
			result = "November";
			break;
		case 12:
			result = "December";
			break;
		}
		return result;
	}

	/**
	 * Only .doc and .docx names get their own icon. Every other file gets the unknown icon.
	 */
	public static void setFileIcon(File file, ImageView imageView) {
		String fileName = file.getName().toLowerCase();
		fileName = fileName.toLowerCase();
		if (fileName.endsWith(".doc")) {
			imageView.setImageResource(R.drawable.file_item_doc_ico);
		} else if (fileName.endsWith(".docx")) {
			imageView.setImageResource(R.drawable.file_item_docx_ico);
		} else {
			imageView.setImageResource(R.drawable.file_item_unknown_ico);
		}
	}

	public static String getFileType(File file) {
		String fileName = file.getName().toLowerCase();
		// Names ending in neither extension return this literal as spelled.
		String result = "Unkown";
		if (fileName.endsWith(".doc")) {
			result = ".doc";
		} else if (fileName.endsWith(".docx")) {
			result = ".docx";
		}
		return result;
	}

	/**
	 * Overwrites the target with the raw word07 resource in 1 KB chunks. Any exception returns
	 * false.
	 */
	private static boolean copyTemplate(Context context, String completePath) {
		// Open .docx template
		Resources res = context.getResources();
		InputStream is = res.openRawResource(R.raw.word07);
		OutputStream os;
		try {
			File file = new File(completePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			os = new FileOutputStream(file);

			// Write to .docx file
			int len = -1;
			byte[] buf = new byte[1024];
			len = is.read(buf);
			while (len != -1) {
				os.write(buf, 0, len);
				os.flush();
				len = is.read(buf);
			}
			is.close();
			os.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Sorts the given array in place and returns the same array. Types other than 1-5 and 7 use
	 * mode -1, which orders directories first and then by name.
	 */
	public static File[] sortFiles(File[] files, int sortType) {
		switch (sortType) {
		case 1:
			Arrays.sort(files, new FileComparator(1));
			break;
		case 2:
			Arrays.sort(files, new FileComparator(2));
			break;
		case 3:
			Arrays.sort(files, new FileComparator(3));
			break;
		case 4:
			Arrays.sort(files, new FileComparator(4));
			break;
		case 5:
			Arrays.sort(files, new FileComparator(5));
			break;
		case 7:
			Arrays.sort(files, new FileComparator(7));
			break;
		default:
			Arrays.sort(files, new FileComparator(-1));
			break;
		}
		return files;
	}

	/**
	 * Falls back to external storage when the folder is missing. It probes Untitled+suffix, then
	 * Untitled(1), Untitled(2) and so on. If Untitled.docx and Untitled(1).docx exist, it creates
	 * Untitled(2).docx. Only .docx is filled from the template. Null means creation or the copy
	 * failed.
	 */
	public static String createUntitledFile(Context context, File file,
			String suffix) {
		if (file == null || !file.exists()) {
			file = Environment.getExternalStorageDirectory();
		}
		String path = file.getAbsolutePath();
		String completePath = path + "/Untitled" + suffix;
		int suffixNum = 1;
		File untitled = new File(completePath);
		while (untitled.exists()) {
			completePath = path + "/Untitled(" + suffixNum + ")" + suffix;
			untitled = new File(completePath);
			suffixNum++;
		}
		try {
			untitled.createNewFile();
			if (!".docx".equals(suffix) || copyTemplate(context, completePath)) {
				return completePath;
			}
			return null;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Extracts the archive into a folder beside it named without the extension, so /sdcard/a.zip
	 * goes into /sdcard/a. That path is returned whether or not extraction succeeded.
	 */
	private static String unzip(String path) {
		byte data[] = new byte[4096];
		String newPath = path.substring(0, path.lastIndexOf("."));
		String rootName = newPath + "/";
		File file = null;

		try {
			ZipEntryReader zipr;
			zipr = new ZipEntryReader(new BufferedInputStream(
					new FileInputStream(path)));
			ZipEntryInfo zipInfo;
			// The trailing separator keeps a sibling such as /sdcard/ab from matching the root
			// /sdcard/a.
			String canonicalRoot = new File(newPath).getCanonicalPath()
					+ File.separator;
			while ((zipInfo = zipr.getNextEntry()) != null) {

				File entryFile = new File(rootName + zipInfo.getName());
				// Entries whose canonical path leaves the root are skipped, so no file is written
				// outside the extraction folder.
				if (!entryFile.getCanonicalPath().startsWith(canonicalRoot)) {
					zipr.closeEntry();
					continue;
				}
				file = entryFile;

				if (!zipInfo.isDirectory()) {
					File tmpFile = file.getParentFile();
					if (!tmpFile.exists()) {
						tmpFile.mkdirs();
					}
					FileOutputStream fos = new FileOutputStream(file);
					int byteCount;
					while ((byteCount = zipr.read(data)) > 0) {
						fos.write(data, 0, byteCount);
					}
					fos.close();
				} else {
					file.mkdirs();
				}
				zipr.closeEntry();
			}
			zipr.close();
		} catch (ZipException e) {
			// Removes the last entry written and tries its parent, which File.delete only removes
			// when it is empty.
			if (file != null) {
				if (file.exists()) {
					file.delete();
				}
				if (file.getParentFile().exists()) {
					file.getParentFile().delete();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {

		}

		String absRoot = rootName.substring(0, rootName.lastIndexOf("/"));

		return absRoot;
	}
}
