package com.lanrobex.office.parts;

import com.lanrobex.office.OOXML.drawing.ShapeProperties;

/**
 * 文档部件。
 */
public final class DocumentPart extends ShapeProperties {
}
