/*
 * Base for importers that parse a source file on a background thread into a DocumentEditor. A
 * caller first sets the source through checkEncrypted, initialize or openEncrypted.
 * startExtraction then stores the editor and listener and starts run, which calls the subclass's
 * importDocument and maps the outcome to a listener call before release drops the editor and
 * listener. cancel sets a flag under the instance lock that importDocument can poll through
 * isCanceled.
 */
package com.lanrobex.office.word.convert;

import com.lanrobex.office.OOXML.OOXMLCanceledException;
import com.lanrobex.office.exceptions.word.ImportCanceledException;
import com.lanrobex.office.word.docmodel.DocumentEditor;
import com.lanrobex.office.word.docmodel.ProgressListener;
import com.lanrobex.tempFiles.TempDir;
import com.lanrobex.tempFiles.TempFilesManagerDeadException;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.security.NoSuchAlgorithmException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class ImporterBase implements Importer, Serializable, Runnable {

    static String emptyString = "";

    private static final long serialVersionUID = 3646484490267571133L;
    protected byte[] digest;
    /**
     * Transient fields are not serialized, so a deserialized instance keeps only digest, filePath,
     * _encrypted and otherEncrypt, and canceled comes back false.
     */
    protected transient File sourceFile;
    protected transient TempDir tempFiles;
    protected transient DocumentEditor documentModel;
    protected transient ProgressListener documentListener;
    private transient boolean canceled;
    protected String filePath;
    protected boolean _encrypted;
    protected boolean otherEncrypt;

    @Override
    public final boolean checkEncrypted(File file) throws IOException {
        // An explicit AssertionError fires even with assertions disabled. Because sourceFile is
        // set here, a later initialize on this instance fails its own check.
        if ((this.sourceFile != null) || (file == null)) {
            throw new AssertionError();
        }
        this.sourceFile = file;
        this._encrypted = detectEncryption();
        return _encrypted;
    }

    @Override
    public final void startExtraction(
            TempDir tempFiles2,
            DocumentEditor bodyDocument,
            ProgressListener listener) {

        // Needs the source already set and both editor and listener still null, else
        // AssertionError.
        if ((sourceFile == null)
                || (documentModel != null)
                || (documentListener != null)) {
            throw new AssertionError();
        }
        if ((bodyDocument == null) || (listener == null)) {
            throw new AssertionError();
        }
        this.documentModel = bodyDocument;
        this.documentListener = listener;
        this.tempFiles = tempFiles2;
        Thread extractionThread = new Thread(this, "Thread-" + "Extractor");
        // run catches every Throwable from importDocument, so this handler receives only what
        // escapes the listener calls or release.
        extractionThread
                .setUncaughtExceptionHandler(new ExtractorExceptionHandler(this));

        extractionThread.start();
    }

    /**
     * Success calls onCompleted, cancellation calls onCanceled, and any other failure calls onError.
     * release runs afterwards in every case.
     */
    @Override
    public void run() {
        try {
            this.importDocument();
            if (this.documentListener != null) {
                this.documentListener.onCompleted();
            }
        } catch (Throwable err) {
            // The stack trace is printed whether or not a listener exists; the unwrapping below
            // runs only with a listener.
            Throwable effectiveError = err;
            // 先打印出来
            err.printStackTrace();
            // 通知
            if (this.documentListener != null) {
                // SAXException causes are unwrapped first, then RuntimeException causes. Example:
                // a SAXException caused by a RuntimeException caused by an OOXMLCanceledException
                // ends at the OOXMLCanceledException and is reported as canceled; a
                // RuntimeException around a SAXException stops at the SAXException, since the
                // first loop has already passed.
                while ((effectiveError instanceof SAXException)
                        && (effectiveError.getCause() != null)) {
                    effectiveError = effectiveError.getCause();
                }
                while ((effectiveError instanceof RuntimeException)
                        && (effectiveError.getCause() != null)) {
                    effectiveError = effectiveError.getCause();
                }

                // TempFilesManagerDeadException counts as cancellation too, so it reaches
                // onCanceled rather than onError.
                if ((effectiveError instanceof OOXMLCanceledException)
                        || (effectiveError instanceof ImportCanceledException)||effectiveError instanceof TempFilesManagerDeadException) {
                    this.documentListener.onCanceled();
                } else {
                    this.documentListener.onError(effectiveError);
                }
            }
        }
        // Runs after success and after any caught failure; an exception from release is only
        // printed.
        try {
            this.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void importDocument() throws ImportCanceledException,
            IOException, NoSuchAlgorithmException,
            ParserConfigurationException, SAXException;

    /**
     * The base clears only editor and listener; sourceFile stays set.
     */
    public void release() throws IOException {
        this.documentModel = null;
        this.documentListener = null;
    }


    @Override
    public void initialize(
            File sourceFile2,
            TempDir tempFiles2,
            ProgressListener listener) throws ImportCanceledException,
            IOException {
        // A second initialize on the same instance, or one after checkEncrypted, trips this.
        if (this.sourceFile != null) {
            throw new AssertionError();
        }
        if ((sourceFile2 == null) || (listener == null)) {
            throw new AssertionError();
        }
        this.sourceFile = sourceFile2;
        this.tempFiles = tempFiles2;
        this.documentListener = listener;
    }

    protected abstract boolean detectEncryption() throws IOException;

    //子类需要在合适的时候调用notifyStart
    public final void notifyStart() {
        if (this.documentListener != null) {
            this.documentListener.onImportStarted();
        }
    }

    public final void reportProgress(int progress) {
        if (this.documentListener != null) {
            this.documentListener.onProgress(progress);
        }
    }

    public final boolean isCanceled() {
        synchronized (this) {
            return this.canceled;
        }
    }

    /**
     * Unlike initialize, this does not check for an earlier source file; it replaces it.
     * _encrypted follows whether the listener has a password.
     */
    @Override
    public void openEncrypted(File sourceFile2, ProgressListener listener)
            throws IOException, NoSuchAlgorithmException {
        if ((sourceFile2 == null) || (listener == null)) {
            throw new AssertionError();
        }
        this.sourceFile = sourceFile2;
        this.documentListener = listener;
        this._encrypted = listener.getPassword() != null;
    }

    @Override
    public void cancel() {
        synchronized (this) {
            this.canceled = true;
        }
    }

}
