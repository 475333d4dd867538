package com.lanrobex.office.word.convert;

import java.io.File;
import java.io.IOException;

/**
 * Implemented by ExporterBase, which runs the export on its own thread.
 */
public interface Exporter {
    /**
     * 设置输出模式
     *
     * @param file
     * @throws IOException
     */
    void setOutput(File file) throws IOException;

    /**
     * 导出
     *
     * @param importer
     */
    boolean exportTo(Importer importer);
}
