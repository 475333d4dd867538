/*
 * Relationships of a part other than the main document, using DocxBaseRels unchanged; the
 * arguments are the part's directory and file name.
 */
package com.lanrobex.office.word.convert.docx.rels;

/**
 * 子文档的关系
 */
public class DocxSubDocumentRels extends DocxBaseRels {

    private static final long serialVersionUID = -2126986172313766431L;

    public DocxSubDocumentRels(String StreamName, String streamFileName) {
        super(StreamName, streamFileName);
    }
}
