/*
 * Maps the parts of a .docx package to zip paths through their relationships. The loading
 * constructor uses OODocumentRels to find the main document path, takes its directory as
 * _OfficeDocumentRoot, and loads that document's .rels into a DocxDocumentRels. Relationships of
 * other parts are loaded on demand by loadSubDocument and cached by part path. Lookups take a
 * stream name, where null means the main document, plus an rId, and resolve targets against
 * _OfficeDocumentRoot. The get...Path and getImageId methods add new relationships, while the
 * get...ByIndex methods only read standard relationships already loaded.
 */
package com.lanrobex.office.word.convert.docx.rels;

import com.lanrobex.office.OOXML.OODocumentRels;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.OOXMLStreamMissing;
import com.lanrobex.office.OOXML.XMLRelationship;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.HashMap;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 管理docx中各部件的路径与关系
 * document.xml的关系保存在_DocumentRels中,其他部件的关系按部件路径保存在_subDocumentsRels中,例如
 * (word/footer1.xml) -> (word/_rels/footer1.xml.rels)
 * (word/endnotes.xml) -> (word/_rels/endnotes.xml.rels)
 */
public class DocxStreamNames implements Serializable {

    private static final long serialVersionUID = 2746230558329704843L;

    /**
     * document.xml所在的目录,默认为 word/
     */
    protected String _OfficeDocumentRoot;
    /**
     * Package-level relationships, which give the main document and core properties paths.
     */
    protected OODocumentRels _rels;
    /**
     * Maps a part path such as word/footer1.xml to its DocxSubDocumentRels.
     */
    protected HashMap _subDocumentsRels;

    /**
     * document.xml的关系
     */
    protected DocxDocumentRels _DocumentRels;

    /**
     * Used when writing: it sets fixed default paths and empty relationship sets and reads nothing
     * from a zip.
     */
    public DocxStreamNames() {
        _OfficeDocumentRoot = "word/";
        _rels = new OODocumentRels("word/document.xml", "docProps/core.xml");
        _DocumentRels = new DocxDocumentRels();
        _subDocumentsRels = new HashMap();
    }

    public DocxStreamNames(ZipFile zipObject, RandomAccessFile documentFile) throws IOException, ParserConfigurationException, SAXException {
        _rels = new OODocumentRels(zipObject);
        // Directory with its trailing slash; for example, word/document.xml gives word/.
        _OfficeDocumentRoot = getParentPath(_rels.getDocumentPath());
        String DocumentPath = _rels.getDocumentPath();
        // Text after the last '/', so a path without '/' is used whole.
        String DocumentName = DocumentPath.substring(DocumentPath.lastIndexOf('/') + 1);
        _DocumentRels = new DocxDocumentRels(zipObject, _OfficeDocumentRoot, DocumentName, documentFile);
        _subDocumentsRels = new HashMap();
    }

    public final DocxDocumentRels getDocumentRels() {
        return _DocumentRels;
    }

    public final String getDocumentPath() {
        return _rels.getDocumentPath();
    }

    public final String getOfficeDocumentRoot() {
        return _OfficeDocumentRoot;
    }

    /**
     * When no core properties path is known, falls back to a lookup by the lowercase type name.
     */
    public final String getRelationshipsPath() {
        String path = _rels.getCorePropertiesPath();
        // LibreOffice relates the core properties with the type name of ECMA-376's first edition.
        return path != null ? path
                : _rels.getTargetByType("officedocument/2006/relationships/metadata/core-properties");
    }

    /**
     * Each call adds a fresh rId, so repeated calls for one target return different ids.
     */
    public final String getOrAddRelationshipId(String Target, String Type) {
        return _DocumentRels.addRelationship(Target, Type)._Id;
    }

    /**
     * Registers the fixed target theme/theme1.xml under a new rId on each call and returns it
     * resolved against the root, for example word/theme/theme1.xml; existing relationships are not
     * consulted.
     */
    public final String getThemePath() throws OOXMLException {
        XMLRelationship rel = _DocumentRels.addRelationship("theme/theme1.xml", "officeDocument/2006/relationships/theme");
        return resolveRelativePath(_OfficeDocumentRoot, rel._Target);
    }

    /**
     * Same pattern as getThemePath; with root word/ this gives word/comments.xml.
     */
    public final String getCommentsPath() throws OOXMLException {
        XMLRelationship rel = _DocumentRels.addRelationship("comments.xml", "officeDocument/2006/relationships/comments");
        return resolveRelativePath(_OfficeDocumentRoot, rel._Target);
    }

    public final String getEndnotesPath() throws OOXMLException {
        XMLRelationship rel = _DocumentRels.addRelationship("endnotes.xml", "officeDocument/2006/relationships/endnotes");
        return resolveRelativePath(_OfficeDocumentRoot, rel._Target);
    }

    public final String getFontTablePath() throws OOXMLException {
        XMLRelationship rel = _DocumentRels.addRelationship("fontTable.xml", "officeDocument/2006/relationships/fontTable");
        return resolveRelativePath(_OfficeDocumentRoot, rel._Target);
    }

    public final String getFootnotesPath() throws OOXMLException {
        XMLRelationship rel = _DocumentRels.addRelationship("footnotes.xml", "officeDocument/2006/relationships/footnotes");
        return resolveRelativePath(_OfficeDocumentRoot, rel._Target);
    }

    public final String getSettingsPath() throws OOXMLException {
        XMLRelationship rel = _DocumentRels.addRelationship("settings.xml", "officeDocument/2006/relationships/settings");
        return resolveRelativePath(_OfficeDocumentRoot, rel._Target);
    }

    public final String getNumberingPath() throws OOXMLException {
        XMLRelationship rel = _DocumentRels.addRelationship("numbering.xml", "officeDocument/2006/relationships/numbering");
        return resolveRelativePath(_OfficeDocumentRoot, rel._Target);
    }

    public final String resolvePath(String Target) throws OOXMLException {
        return resolveRelativePath(_OfficeDocumentRoot, Target);
    }

    public final String getStylesPath() throws OOXMLException {
        XMLRelationship rel = _DocumentRels.addRelationship("styles.xml", "officeDocument/2006/relationships/styles");
        return resolveRelativePath(_OfficeDocumentRoot, rel._Target);
    }

    /**
     * Adds an image relationship to the main document and returns its new rId.
     */
    public final String getImageId(String ImageStyleName) {
        return _DocumentRels.addImageRelationship(ImageStyleName)._Id;
    }

    /**
     * Keeps the trailing '/' and returns an empty string when the name has no '/'.
     */
    private static String getParentPath(String StreamName) {
        return StreamName.substring(0, StreamName.lastIndexOf('/') + 1);
    }

    public final OODocumentRels getRels() {
        return _rels;
    }

    /**
     * The number is the index of the type in DocxDocumentRels._standardTypes; 6 is endnotes, and
     * the methods below use 5, 3, 2, 7, 1, 0 and 4 in the same way.
     */
    public final String getEndnotesByIndex() throws OOXMLException {
        return getPathByType(6);
    }

    public final String getFootnotesByIndex() throws OOXMLException {
        return getPathByType(5);
    }

    public final String getNumberingByIndex() throws OOXMLException {
        return getPathByType(3);
    }

    public final String getThemeByIndex() throws OOXMLException {
        return getPathByType(2);
    }

    public final String getSettingsByIndex() throws OOXMLException {
        return getPathByType(7);
    }

    public final String getStylesByIndex() throws OOXMLException {
        return getPathByType(1);
    }

    public final String getFontTableByIndex() throws OOXMLException {
        return getPathByType(0);
    }

    /**
     * Returns null when no relationship of that type was read; unlike the get...Path methods, it
     * adds nothing.
     */
    public final String getPathByType(int Type) throws OOXMLException {
        String result = null;
        if (_DocumentRels != null) {
            XMLRelationship Rel = _DocumentRels.getStandardRelationship(Type);
            if (Rel != null)
                result = resolveRelativePath(_OfficeDocumentRoot, Rel._Target);
        }
        return result;
    }

    /**
     * A part whose relationships were never loaded or created yields null.
     */
    public final XMLRelationship getRelationship(String StreamName, String RId) throws OOXMLException {
        XMLRelationship rel = null;
        if (StreamName == null)
            rel = _DocumentRels.getRelationship(RId);
        else {
            DocxSubDocumentRels subRels = getSubDocumentRels(StreamName);
            if (subRels != null)
                rel = subRels.getRelationship(RId);
        }
        return rel;
    }

    public final DocxSubDocumentRels getSubDocumentRels(String subDocumentFile) {
        return (DocxSubDocumentRels) _subDocumentsRels.get(subDocumentFile);
    }

    /**
     * Same lookup as getRelationship but returns the resolved zip path, or null when the id is
     * unknown.
     */
    public final String getTargetPath(String StreamName, String RId) throws OOXMLException {
        String Target = null;
        if (StreamName == null) {
            Target = _DocumentRels.getTarget(RId);
        } else {
            DocxSubDocumentRels subRels = getSubDocumentRels(StreamName);
            if (subRels != null)
                Target = subRels.getTarget(RId);
        }
        return Target != null ? resolveRelativePath(_OfficeDocumentRoot, Target) : null;
    }

    /**
     * An unknown id gives a null target, which resolveRelativePath passes through as null.
     */
    public final String resolveTarget(String RId) throws OOXMLException {
        String Target = _DocumentRels.getTarget(RId);
        return resolveRelativePath(_OfficeDocumentRoot, Target);
    }

    public final String getCommentsByIndex() throws OOXMLException {
        return getPathByType(4);
    }

    /**
     * On first use for a part this creates and caches an empty DocxSubDocumentRels without reading
     * the package, so numbering starts at rId1. A later loadSubDocument for that part finds the
     * cached entry and does not read its .rels.
     */
    public final String getSubDocumentRelId(String StreamName, String ImageStyleName) {
        DocxSubDocumentRels subRels = (DocxSubDocumentRels) _subDocumentsRels.get(StreamName);
        if (subRels == null) {
            subRels = new DocxSubDocumentRels(getParentPath(StreamName), getFileName(StreamName));
            _subDocumentsRels.put(StreamName, subRels);
        }
        return subRels.addImageRelationship(ImageStyleName)._Id;
    }

    /**
     * 将target开头的 ../ 与 ./ 相对base解析,得到完整路径
     * 例如: base为 word/ , target为 media/image1.png , 结果为 word/media/image1.png
     * 无法解析的相对路径抛出OOXMLException
     */
    private static String resolveRelativePath(String base, String target) throws OOXMLException {
        // With no base, or with no target, the target is returned unchanged.
        if (base == null || base.length() == 0 || target == null)
            return target;
        // An absolute target ("/word/styles.xml") names the part from the package root.
        if (target.startsWith("/"))
            return target.substring(1);
        // compareBaseIndex is how much of base is kept; each ../ moves it back to just after the
        // previous '/'.
        int compareBaseIndex = base.length();
        int offset = 0;

        // Consumes leading ./ and ../ segments. Example: base word/ and target
        // ../customXml/item1.xml; the ../ cuts base down to nothing, giving customXml/item1.xml. A
        // leading dot in any other form, such as .hidden, or a ../ with no directory left to drop,
        // throws.
        while (target.charAt(offset) == '.') {
            offset = offset + 1;
            //第二个字符是.
            if (target.charAt(offset) == '.') {
                offset = offset + 1;
                if (target.charAt(offset) == '/') {
                    offset = offset + 1;
                    //base目录丢弃掉最后的一段,退回上一个目录
                    if (compareBaseIndex > 0 && base.charAt(compareBaseIndex - 1) == '/') {
                        // Empty loop body: it steps back until the character before the index is
                        // '/' or the start is reached, so word/sub/ shrinks to word/.
                        while (--compareBaseIndex > 0 && base.charAt(compareBaseIndex - 1) != '/') {
                        }
                        continue;
                    }
                }
            } else if (target.charAt(offset) == '/') {
                //当前目录 ./
                offset = offset + 1;
                continue;
            }
            throw new OOXMLException();
        }
        String unparsedPath = base.substring(0, compareBaseIndex)
                + target.substring(offset);
        return unparsedPath;
    }

    private static String getFileName(String streamName) {
        return streamName.substring(streamName.lastIndexOf('/') + 1);
    }

    /**
     * Loads each part at most once and does nothing for null. A part without a .rels entry is not
     * cached, so each later call tries again.
     */
    public final void loadSubDocument(ZipFile zipObject, String streamName) throws IOException, ParserConfigurationException, SAXException {
        DocxSubDocumentRels rel = getSubDocumentRels(streamName);
        if (rel == null) {
            // streamName may be null
            if (streamName != null) {
                try {
                    rel = new DocxSubDocumentRels(getParentPath(streamName), getFileName(streamName));
                    rel.load(zipObject);
                    _subDocumentsRels.put(streamName, rel);
                } catch (OOXMLStreamMissing ignore) {
                }
            }
        }
    }

    /**
     * Needed after deserialization, because the document rels' file field is transient.
     */
    public final void setDocumentFile(RandomAccessFile documentFile) {
        _DocumentRels.setDocumentFile(documentFile);
    }

    /**
     * Returns the target as stored in the .rels, for example media/image1.png rather than
     * word/media/image1.png.
     */
    final public String getRawTarget(String Id) throws OOXMLException {
        return _DocumentRels.getTarget(Id);
    }
}
