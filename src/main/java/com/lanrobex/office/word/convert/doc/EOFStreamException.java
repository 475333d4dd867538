/*
 * IOException subtype declared by IOLEDataStream's readString and readBytes.
 */
package com.lanrobex.office.word.convert.doc;

import java.io.IOException;

public class EOFStreamException extends IOException {
}
