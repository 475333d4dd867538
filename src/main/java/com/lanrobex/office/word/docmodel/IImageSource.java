package com.lanrobex.office.word.docmodel;

import java.io.InputStream;
import java.io.Serializable;

/**
 * Extends Serializable, so implementations must keep all their fields serializable.
 */
public interface IImageSource extends Serializable {
    public String getName();

    public InputStream openStream();
}
