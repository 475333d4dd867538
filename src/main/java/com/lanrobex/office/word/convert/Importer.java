/*
 * Contract for reading a source file into a DocumentEditor: checkEncrypted, initialize or
 * openEncrypted take the file, startExtraction starts the parse, cancel asks it to stop and
 * getProgress reports how far it got.
 */
package com.lanrobex.office.word.convert;

import com.lanrobex.office.exceptions.word.ImportCanceledException;
import com.lanrobex.office.word.docmodel.DocumentEditor;
import com.lanrobex.office.word.docmodel.ProgressListener;
import com.lanrobex.tempFiles.TempDir;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public interface Importer {
    /**
     * 启动解析线程
     *
     * @param tempFiles
     * @param editDocument
     * @param listener
     */
    void startExtraction(TempDir tempFiles, DocumentEditor editDocument, ProgressListener listener);

    /**
     * Takes the listener so the implementation can read its password.
     */
    void openEncrypted(File file, ProgressListener listener) throws IOException, NoSuchAlgorithmException;

    void initialize(File file, TempDir tempFiles, ProgressListener listener) throws ImportCanceledException, IOException;

    /**
     * 获取工作进度
     */
    int getProgress();


    boolean checkEncrypted(File file) throws IOException;

    /**
     * 取消
     */
    void cancel();
}
