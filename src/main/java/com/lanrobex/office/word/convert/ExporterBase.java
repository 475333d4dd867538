/*
 * Base for exporters that write a document on a background thread. start stores the output file,
 * document model, temp directory, importer and listener, then runs run on a new thread. run calls
 * the subclass's writeContent and reports onCompleted, onCanceled or onError. Cancellation is
 * cooperative: cancel may come from another thread, and writeContent has to poll checkCanceled or
 * isCanceled to stop. reportProgress and notifyStart reach the listener only when one was given.
 */
package com.lanrobex.office.word.convert;

import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.ProgressListener;
import com.lanrobex.tempFiles.TempDir;

import java.io.File;
import java.io.IOException;
import java.security.DigestException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Runs writeContent on a thread started by start. The canceled flag is only read and written
 * under this instance's lock.
 */
public abstract class ExporterBase implements Exporter, Runnable {

    boolean canceled;
    protected DocumentModel document;
    protected File file;
    /**
     * May be null, in which case every notification is skipped.
     */
    ProgressListener documentListener;
    protected Importer importer;
    protected TempDir tempFiles;

    /**
     * Takes effect only if set before start creates the thread.
     */
    private String threadName;

    public final void cancel() {
        synchronized (this) {
            this.canceled = true;
        }
    }

    /**
     * Throws the checked ExportCanceledException without declaring it, so writeContent can call
     * this anywhere. run catches it as an Exception and reports onCanceled.
     */
    public final void checkCanceled() {
        synchronized (this) {
            if (this.canceled) {
                throw sneakyThrow(new ExportCanceledException());
            }
        }
    }

    public final void setThreadName(String string) {

        this.threadName = string;
    }

    public final void start(
            File filePath,
            DocumentModel document,
            TempDir tempFiles,
            Importer importer2,
            ProgressListener progressListener) {
        // start acts only when no export is pending: file, document, listener and importer must
        // all be null and the new document non-null, or the call does nothing and no thread
        // starts. run clears file, document and importer but not the listener, so a repeat start
        // on this instance does nothing unless the first listener was null.
        if ((this.file == null) && (this.document == null)
                && (this.documentListener == null) && (this.importer == null)
                && (document != null)) {
            this.file = filePath;
            this.document = document;
            this.documentListener = progressListener;
            this.importer = importer2;
            this.tempFiles = tempFiles;
            Thread t = new Thread(this, threadName == null ? "Thread-"
                    + "Normal-Writer" : threadName);

            t.start();
        }
    }

    public final boolean isCanceled() {
        synchronized (this) {
            return canceled;
        }
    }

    public final void reportProgress(int progress) {
        if (this.documentListener != null) {
            this.documentListener.onProgress(progress);
        }
    }

    /**
     * Calls onExportStarted on the listener, whereas ImporterBase.notifyStart calls onImportStarted.
     */
    public final void notifyStart() {
        if (this.documentListener != null) {
            this.documentListener.onExportStarted();
        }
    }

    @Override
    public void run() {
        try {
            this.writeContent();
            if (this.documentListener != null) {
                this.documentListener.onCompleted();
            }
        } catch (Exception e) {
            // Only Exceptions are caught; an Error from writeContent ends the thread with no
            // listener call and skips the field reset below.
            if (this.documentListener != null) {
                if (e instanceof ExportCanceledException) {
                    this.documentListener.onCanceled();
                } else {
                    this.documentListener.onError(e);
                }
            }
        }
        // Cleared only after the listener call, so callbacks can still read them; tempFiles and
        // documentListener stay set.
        this.file = null;
        this.document = null;
        this.importer = null;
    }

    protected abstract void writeContent() throws IOException, DigestException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, ShortBufferException,
            ParserConfigurationException, SAXException;

    // 不声明受检异常而直接抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original checked exception is thrown
        // unchanged; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...) so the compiler sees control end.
        throw (T) thrown;
    }

}
