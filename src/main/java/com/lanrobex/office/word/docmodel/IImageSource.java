/*
 * Serializable image data with a MIME type string and an InputStream opened on request, which may
 * throw IOException.
 */
package com.lanrobex.office.word.docmodel;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public interface IImageSource extends Serializable {
    public String getMimeType();

    public InputStream openStream() throws IOException;
}
