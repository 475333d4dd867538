/*
 * Holds the relationships of one OOXML part, keyed by relationship id, and reads them from that
 * part's .rels entry in a zip package. load parses the entry with a namespace-aware SAX reader.
 * RootElementHandler checks the root element and then swaps in RelationshipElementHandler, which
 * passes each child's attributes to readRelationship, which calls the overridable putRelationship.
 * _lastRelId tracks the highest numeric rId seen or issued, so addRelationship and
 * addImageRelationship hand out the next free number. The parser, reader and handler fields are
 * transient and are only set during load.
 */
package com.lanrobex.office.word.convert.docx.rels;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.OOXMLStreamMissing;
import com.lanrobex.office.OOXML.XMLOfficePrefixedString;
import com.lanrobex.office.OOXML.XMLRelationship;
import com.lanrobex.office.OOXML.writers.XmlWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 关系概念包含两个信息,一个是id,一个是对应的关系.关系包含Type,Target和TargetMode TargetMode是可选项
 */
public class DocxBaseRels implements Serializable {

    private static final long serialVersionUID = 3098098508151205774L;


    /**
     * Shared with RootElementHandler, which replaces this reader's content handler once the root
     * element has been checked; set by load.
     */
    protected transient XMLReader xmlReader;
    protected transient RelationshipElementHandler relationshipHandler;
    protected transient SAXParser saxParser;
    /**
     * Highest N seen in an id of the form rIdN, reset to 0 by resetState. Example: after reading
     * rId3 and rId7 it is 7, so the next added id is rId8.
     */
    protected int _lastRelId;
    protected String _docummentRoot;
    protected String _docummentFileName;

    /**
     * 关系的存储路径
     * 比如这个Rel是给document用的,rels通常就这样 document_root/_rels/filename.rels
     * 例如: word/_rels/document.xml.rels
     */
    protected String _streamName;
    /**
     * Raw HashMap from id to XMLRelationship, so writeRelationships emits entries in hash order,
     * not in reading order.
     */
    public HashMap _standardRels;

    /**
     * resetState must run here so that _standardRels exists before any read or add; the path
     * fields stay null in this constructor.
     */
    public DocxBaseRels() {
        resetState();
    }

    /**
     * @param rootPath 关系拥有者所在的目录,例如 word/
     * @param docName  关系拥有者的文件名,例如 footer1.xml
     */
    public DocxBaseRels(String rootPath, String docName) {
        _docummentRoot = rootPath;
        _docummentFileName = docName;
        // Builds rootPath + "_rels/" + docName + ".rels", for example word/ and footer1.xml give
        // word/_rels/footer1.xml.rels, so rootPath must end with '/'.
        _streamName = new String(rootPath);
        _streamName = _streamName + "_rels/";
        _streamName = _streamName + docName;
        _streamName = _streamName + ".rels";
        // Runs after the path fields are set; a subclass override of resetState runs here, before
        // the subclass constructor body.
        resetState();
    }

    /**
     * 从Relationship元素的属性中读取一个关系,只保存id以rId开头的关系
     */
    public final void readRelationship(Attributes attrs) throws OOXMLException {
        // Target, Type and Id are required, and a missing one aborts the parse with
        // OOXMLException; TargetMode may be null.
        String Target = attrs.getValue("Target");
        if (Target == null)
            throw (new OOXMLException());
        String Type = attrs.getValue("Type");
        if (Type == null)
            throw (new OOXMLException());
        String Id = attrs.getValue("Id");
        if (Id == null)
            throw (new OOXMLException());
        // Ids without the rId prefix are skipped and never stored.
        if (Id.startsWith("rId") == true) {
            try {
                // A non-numeric suffix such as rIdA throws before putRelationship, so that
                // relationship is dropped with only a console message.
                int int_Id = Integer.parseInt(Id.substring(3));
                if (int_Id > _lastRelId)
                    _lastRelId = int_Id;
                putRelationship(Target, Type, Id, attrs.getValue("TargetMode"));
            } catch (NumberFormatException ex) {
                System.err.println("addRelationship  没成功");
            }
        }
    }

    public final XMLRelationship addImageRelationship(String Target) {
        // Increments first, so the new id is one above every id read or added; for example,
        // _lastRelId 7 gives rId8.
        _lastRelId = _lastRelId + 1;
        String AddId = "rId" + _lastRelId;
        // The type is wrapped in XMLOfficePrefixedString, whereas read relationships keep the Type
        // string exactly as read.
        XMLRelationship rel = new XMLRelationship(AddId, Target, new XMLOfficePrefixedString("officeDocument/2006/relationships/image"));
        _standardRels.put(AddId, rel);
        return rel;
    }

    /**
     * Always issues a new id, even when a relationship with the same Target and Type already
     * exists.
     */
    public final XMLRelationship addRelationship(String Target, String Type) {
        _lastRelId = _lastRelId + 1;
        String AddId = "rId" + _lastRelId;
        XMLRelationship rel = new XMLRelationship(AddId, Target, new XMLOfficePrefixedString(Type));
        _standardRels.put(AddId, rel);
        return rel;
    }

    /**
     * 保存一个读取到的关系
     */
    protected void putRelationship(String Target, String Type, String Id, String TargetMode) {
        XMLRelationship rel = new XMLRelationship(Id, Target, Type, TargetMode);
        _standardRels.put(Id, rel);
    }

    /**
     * A null id yields null without a map lookup.
     */
    public XMLRelationship getRelationship(String Id) throws OOXMLException {
        if (Id == null)
            return null;
        return (XMLRelationship) _standardRels.get(Id);
    }

    /**
     * 将这些关系交给writer输出
     */
    public void writeRelationships(XmlWriter writer) {
        // Writes only what is in _standardRels; DocxDocumentRels adds the relationships it keeps
        // on disk.
        for (Iterator i = _standardRels.values().iterator(); i.hasNext(); )
            writer.writeRelationship((XMLRelationship) i.next());
    }

    public final String getStreamName() {
        return _streamName;
    }

    /**
     * Null when the id is null or unknown.
     */
    final public String getTarget(String Id) throws OOXMLException {
        XMLRelationship rel = getRelationship(Id);
        return rel != null ? rel._Target : null;
    }

    /**
     * Discards all relationships and restarts numbering at 0.
     */
    protected void resetState() {
        _lastRelId = 0;
        _standardRels = new HashMap();
    }

    /**
     * 从zip中读取并解析_streamName对应的关系文件
     */
    public final void load(ZipFile fileContainer) throws IOException, ParserConfigurationException, SAXException {
        // A missing .rels entry throws OOXMLStreamMissing, which DocxStreamNames.loadSubDocument
        // catches to treat the part as having no relationships.
        ZipEntry ze = fileContainer.getEntry(_streamName);
        if (ze == null) {
            throw (new OOXMLStreamMissing());
        }
        InputStream is = fileContainer.getInputStream(ze);
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // RootElementHandler checks the namespace uri and local name.
        factory.setNamespaceAware(true);
        saxParser = factory.newSAXParser();
        xmlReader = saxParser.getXMLReader();
        // 关系文件不需要外部实体,解析器支持时将其关闭
        try {
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException ignore) {
        }
        // Must exist before parsing starts, because RootElementHandler installs it as soon as it
        // has checked the root element.
        relationshipHandler = new RelationshipElementHandler(this);
        DefaultHandler defHandler = new RootElementHandler(this);

        xmlReader.setContentHandler(defHandler);
        InputSource source = new InputSource(is);
        xmlReader.parse(source);
    }
}
