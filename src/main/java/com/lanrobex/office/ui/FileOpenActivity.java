/*
 * Turns an incoming Uri into a readable local file and reports it to subclass hooks. Directly
 * readable file paths go straight to onFileReady or onPathReady. Zip archive entries and content
 * Uris are copied into a temp dir by a background StreamCopier, and DocumentLoadCallback later
 * calls onDocumentReady. documentInfo holds the current document's path, name, extension and
 * read-only flag. The activity also shows loader progress in the window and warns when the medium
 * holding the document or temp path is ejected.
 */
package com.lanrobex.office.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanrobex.buffer.FileUtils;
import com.lanrobex.lifecycle.LifecycleHooks;
import com.lanrobex.office.exceptions.ErrorDialogs;
import com.lanrobex.office.exceptions.UnsupportedFileFormatException;
import com.lanrobex.office.documentLoader.StreamCopier;
import com.lanrobex.office.resourceids.StringIds;
import com.lanrobex.office.util.TextDecoder;
import com.lanrobex.tempFiles.TempDir;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class FileOpenActivity extends Activity {
	/**
	 * Tells whether the path can be opened as a plain file. For /sdcard/a.zip/doc.txt the file
	 * does not exist, and the walk up reaches /sdcard/a.zip, which is a regular file, so it
	 * returns false. If no ancestor is a regular file, it returns true even when the path itself
	 * is missing.
	 */
	private static boolean isDirectlyReadable(Uri uri) {
		File file = new File(uri.getPath());
		// If it exists and you can read it, use it directly.
		if (file.exists() && file.canRead()) {
			return true;
		}
		// Walk up the hierarchy, and if any of the parents is a regular file
		// (not a directory), then you can't read it directly. Otherwise, if we
		// walk all the way up to a directory (usually '/'), then you can.
		do {
			file = file.getParentFile();
			if (file == null) {
				return true;
			}
		} while (!file.isFile());
		return false;
	}

	public static class DocumentInfo implements Serializable {
		private static final long serialVersionUID = -5610770111258649428L;
		public String path;
		public String name;
		public String extension;
		public String password;
		public String dataFilePath;
		public String dir;
		public boolean readOnly;

		/**
		 * Splits the uri into directory, base name and extension. For /sdcard/docs/report.doc this
		 * gives dir /sdcard/docs/, name report and extension .doc, with the dot included. dir
		 * always comes from the uri's last segment; a non-null name only replaces the shown name.
		 * A name without a dot gets a null extension and keeps its full text.
		 */
		final void populate(Uri uri, String name, boolean readOnly, String dataFilePath) {
			this.readOnly = readOnly;
			path = uri.getPath();
			this.dataFilePath = dataFilePath;
            this.name = uri.getLastPathSegment();
            dir = path.substring(0, path.length() - this.name.length());
			if (name != null) {
				this.name = name;
			}
			int pos = this.name.lastIndexOf('.');
			if (pos == -1) {
				extension = null;
			} else {
				extension = this.name.substring(pos);
				this.name = this.name.substring(0, pos);
			}
		}

		/**
		 * Leaves every field null or false until populate is called.
		 */
		DocumentInfo() {
		}

		public DocumentInfo(Uri uri) {
			populate(uri, null, false, uri.getPath());
		}
	}

	protected DocumentInfo documentInfo = new DocumentInfo();
	protected ProgressCallback progressCallback;
	/**
	 * The copy in progress, if any; DocumentLoadCallback sets it back to null on every outcome.
	 */
	StreamCopier currentLoader;
	BroadcastReceiver mediaEjectReceiver = new MediaEjectReceiver(this);
	/**
	 * True from onCreate until onDestroy. UiThreadTask checks it so it can skip work once the
	 * activity is destroyed.
	 */
	boolean alive;

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Listens only for eject broadcasts with the file scheme. The receiver is unregistered in
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
        intentFilter.addDataScheme("file");
        registerReceiver(mediaEjectReceiver, intentFilter);

        ActivityProgressCallback callback = new ActivityProgressCallback(this);
        // requestWindowFeature has to come before any content is set, so a subclass must set its
        // content only after super.onCreate. The result decides whether the progress callback does
        // anything.
        callback.progressEnabled = requestWindowFeature(Window.FEATURE_PROGRESS);
    	progressCallback = callback;
    	
    	alive = true;
    }
	
    @Override
    protected void onPause()
    {
    	super.onPause();
    	LifecycleHooks.onLifecycleChanged();
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	LifecycleHooks.onLifecycleChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LifecycleHooks.onLifecycleChanged();
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifecycleHooks.onLifecycleChanged();
        EasyTracker.getInstance().activityStop(this); 
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
    	// Pairs with the registration in onCreate. alive is cleared last, after the platform
    	// teardown.
    	unregisterReceiver(mediaEjectReceiver);
    	mediaEjectReceiver = null;
    	super.onDestroy();
    	alive = false;
    }

    /**
     * Called by openUri with a directly readable file.
     */
    public abstract void onFileReady(Uri dataUri);
    
    /**
     * Called by loadDocument with a path, or with null when no uri was given.
     */
    protected abstract void onPathReady(String filePath);

	/**
	 * Called by DocumentLoadCallback once a copy completes. The type is null for zip entries and
	 * is the resolver's MIME type for content Uris.
	 */
	public abstract void onDocumentReady(Uri resolvedUri, String contentMimeType);
    
	/**
	 * Readable files call onFileReady at once. A file path whose parent part ends in .zip is read
	 * as an archive entry and copied to the temp dir; a file path that is neither gives no
	 * callback. Other schemes are read through the ContentResolver.
	 */
	public final void openUri(Uri uri, TempDir tempDir) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			if (isDirectlyReadable(uri)) {
				// readOnly depends on whether the file can be written, and dataFilePath is the
				// file itself.
				documentInfo.populate(uri, null, FileUtils.isNotWritable(uri), uri.getPath());
				onFileReady(uri);
				return;
			}
			try {
				String fullPath = uri.getPath();
				int pos = fullPath.lastIndexOf('/');
				if (pos == -1) {
					throw new UnsupportedFileFormatException();
				}
				String name = fullPath.substring(pos + 1);
				String path = fullPath.substring(0, pos);
				if (path.toLowerCase().endsWith(".zip")) {
					try {
						ZipFile zipFile = new ZipFile(path);
						// For /sdcard/a.zip/doc.txt, pos is the last slash and path is
						// /sdcard/a.zip, so the entry name read from the archive is doc.txt, the
						// same text as name.
						pos++;
						String entryPath = fullPath.substring(pos);
						ZipEntry entry = zipFile.getEntry(entryPath);
						if (entry != null) {
							InputStream is = zipFile.getInputStream(entry);
							if (is != null) {
								File outFile = tempDir.createFile(name);
								String baseName = TextDecoder.decodeByLanguage(name);
								// The copier receives the zip file along with its entry stream.
								// The callback receives the decoded name for display and a null
								// type.
								currentLoader = new StreamCopier(is, zipFile, new FileOutputStream(outFile),
										new DocumentLoadCallback(this, outFile, null, baseName, uri), progressCallback);
								currentLoader.start();
							}
						}
					} catch (IOException e) {
						ErrorDialogs.reportError(this, e);
					} catch (Exception e) {
						ErrorDialogs.reportError(this, e);
					}
				}
			} catch (Throwable th) {
				ErrorDialogs.reportError(this, th);
			}
		} else {
			try {
				ContentResolver cr = getContentResolver();
				InputStream fileStream = cr.openInputStream(uri);
				String contentType = cr.getType(uri);
                // Every content Uri is copied to the same name, stream.dat, in the given temp dir.
                File f = tempDir.createFile("stream.dat");
				currentLoader = new StreamCopier(fileStream, null, new FileOutputStream(f), new DocumentLoadCallback(this, f, contentType, null, uri), progressCallback);
				currentLoader.start();
			} catch (Exception e) {
				ErrorDialogs.launchErrorActivity(this, getString(StringIds.fileOpenError) + e.getMessage());
			}
		}
	}
	
	protected final void setDocumentDir(String dir) {
		documentInfo.dir = dir;
	}

	/**
	 * Resolves a Uri to a path for onPathReady without copying anything. A missing temp dir
	 * reports an error, and a null uri passes a null path. A readable file passes its own path,
	 * while a file path that is not directly readable gets no callback. Other schemes get the path
	 * of a new stream.dat marked read-only, and this method does not copy the content into it.
	 */
	protected final void loadDocument(Uri uri, TempDir tempDir) {
		File dir = tempDir.getDirectory();
		if (!dir.exists()) {
			ErrorDialogs.reportError(this, new FileNotFoundException(dir.getPath()));
			return;
		}
		
		if (uri == null) {
			onPathReady((String)null);
			return;
		}
	
		if (uri.getScheme().equalsIgnoreCase(ContentResolver.SCHEME_FILE)) {
			if (isDirectlyReadable(uri)) {
				// We can read it directly.
				documentInfo.populate(uri, null, FileUtils.isNotWritable(uri), uri.getPath());
				onPathReady(documentInfo.path);
			}
		} else {
            File f;
            try {
                f = tempDir.createFile("stream.dat");
            } catch (IOException e) {
                ErrorDialogs.reportError(this, e);
                return;
            }
            documentInfo.populate(uri, null, true, f.getAbsolutePath());
            onPathReady(documentInfo.dataFilePath);
		}
	}

}
