/*
 * Keeps the relationships of the main document part, holding the types listed in _standardTypes in
 * memory and writing every other relationship to a RandomAccessFile. putRelationship, called
 * during load, appends Target, Type and TargetMode to the file as three writeUTF strings and
 * records only the start offset: in _intDocumentRels for numeric rIdN ids and in _documentRels
 * otherwise. getRelationship and writeRelationships read these records back through
 * readDocumentRel. The file must be set, either by the constructor or by setDocumentFile, before
 * any non-standard relationship is read or written.
 */
package com.lanrobex.office.word.convert.docx.rels;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XMLRelationship;
import com.lanrobex.office.OOXML.writers.XmlWriter;
import com.lanrobex.office.util.SerializableSparseIntArray;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import junit.framework.Assert;

import org.xml.sax.SAXException;

/**
 * 这个对应 word/_rels/document.xml.rels
 * 标准类型的关系(fontTable, styles, theme, numbering, comments, footnotes, endnotes, settings, header, footer, image)
 * 直接保存在内存中,其余关系写入documentFile,只保存关系id对应的文件位置
 */
public class DocxDocumentRels extends DocxBaseRels {

	private static final long serialVersionUID = 1L;

	/**
	 * 标准关系类型(去掉 http://schemas.openxmlformats.org/ 前缀)到类型编号的映射
	 */
	private HashMap _standardTypes;
	/**
	 * Maps a type index from _standardTypes to the last relationship read with that type, so a
	 * later one of the same type, such as a second header, replaces the earlier one here.
	 */
	private HashMap _standartRelsByID;
	/**
	 * Maps non-numeric ids to their record offset in documentFile.
	 */
	private HashMap _documentRels;
	/**
	 * Maps the number of an rIdN id to its record offset; for example, rId12 maps 12 to the offset
	 * where its three strings start.
	 */
	private SerializableSparseIntArray _intDocumentRels;

	/**
	 * Transient, so after deserialization setDocumentFile must be called before relationships held
	 * in the file can be read.
	 */
	protected transient RandomAccessFile documentFile;

	/**
	 * 默认文档
	 */
	public DocxDocumentRels() {
		// The implicit super() has already run resetState, so the maps exist; only the fixed
		// main-document paths are set.
		_docummentRoot = "word/";
		_docummentFileName = "document.xml";
		_streamName = "word/_rels/document.xml.rels";
	}

	/**
	 * 从zip中读取document的关系,非标准关系写入documentFile
	 */
	public DocxDocumentRels(ZipFile fileContainer, String rootPath, String docName, RandomAccessFile documentFile) throws IOException, ParserConfigurationException, SAXException {
		super(rootPath, docName);
		// A null file leaves the field null, so any non-standard relationship in the loaded .rels
		// fails the assertion in putRelationship.
		if (documentFile != null) {
			this.documentFile = documentFile;
		}
		// Runs last because putRelationship writes to documentFile while parsing.
		load(fileContainer);
	}

	/**
	 * Reads the three strings at Position in the order putRelationship wrote them and restores the
	 * file pointer in finally, so the caller's position is kept. Returns null if Position or the
	 * file is null.
	 */
	private XMLRelationship readDocumentRel(Integer Position, String Id) throws IOException {
		XMLRelationship rel = null;
		if (Position != null) {
			if (documentFile != null) {
				long pos = documentFile.getFilePointer();
				try {
					documentFile.seek(Position);
					rel = new XMLRelationship(Id, documentFile.readUTF(), documentFile.readUTF(), documentFile.readUTF());
				} finally {
					documentFile.seek(pos);
				}
			}
		}
		return rel;
	}

	/**
	 * 标准类型的关系直接保存;其余关系写入documentFile,
	 * _intDocumentRels与_documentRels中只保存关系id对应的文件位置
	 */
	@Override
	protected final void putRelationship(String Target, String Type, String Id, String TargetMode) {
		// The prefix is 34 characters long, so the rest, for example
		// officeDocument/2006/relationships/styles, is the key looked up in _standardTypes.
		// Unknown types fall through to the file.
		if (Type.startsWith("http://schemas.openxmlformats.org/")) {
			String type = Type.substring(34);
			Integer streamId = (Integer) _standardTypes.get(type);
			if (streamId != null) {
				XMLRelationship rel = new XMLRelationship(Id, Target, Type, TargetMode);
				_standardRels.put(Id, rel);
				_standartRelsByID.put(streamId, rel);
				return;
			}
		}
		// JUnit's Assert throws an AssertionFailedError when no file has been set.
		Assert.assertNotNull(documentFile);
		try {
			// Appends at the end of the file and keeps the record's start offset as an int.
			documentFile.seek(documentFile.length());
			int pos = (int) documentFile.getFilePointer();
			documentFile.writeUTF(Target);
			documentFile.writeUTF(Type);
			// writeUTF cannot take null, so a missing TargetMode is written as an empty string,
			// which keeps every record at three strings.
			if (TargetMode == null) {
				documentFile.writeUTF("");
			} else {
				documentFile.writeUTF(TargetMode);
			}
			if (!Id.startsWith("rId")) {
				_documentRels.put(Id, pos);
			} else {
				try {
					int int_Id = Integer.parseInt(Id.substring(3));
					_intDocumentRels.append(int_Id, pos);
				} catch (NumberFormatException ex) {
					_documentRels.put(Id, pos);
				}
			}
		} catch (IOException e) {
			// Wraps the IOException in OOXMLException and throws it unchecked, because this
			// override cannot declare IOException.
			throw sneakyThrow(new OOXMLException(e));
		}
	}

	@Override
	public final XMLRelationship getRelationship(String Id) throws com.lanrobex.office.OOXML.OOXMLException {
		XMLRelationship result;
		if (Id != null) {
			// Standard relationships are found in memory first; the file record is looked up only
			// on a miss.
			XMLRelationship rel = super.getRelationship(Id);
			if (rel == null) {
				if (Id.startsWith("rId")) {
					Integer Position = null;
					try {
						int int_Id = Integer.parseInt(Id.substring(3));
						// -1 is returned for an absent key and turned into a null result.
						Position = (int) _intDocumentRels.get(int_Id, -1);
						if (Position == -1) {
							return null;
						}
					} catch (NumberFormatException ex) {
						Position = (Integer) _documentRels.get(Id);
					}
					if (Position != null) {
						try {
							rel = readDocumentRel(Position, Id);
						} catch (IOException e) {
							throw new OOXMLException(e);
						}
					}
				}
			}
			result = rel;
		} else {
			result = null;
		}
		return result;
	}

	/**
	 * 按类型编号获取标准关系
	 */
	public final XMLRelationship getStandardRelationship(int Type) {
		return (XMLRelationship) _standartRelsByID.get(Type);
	}

	@Override
	protected final void resetState() {
		super.resetState();
		_standardTypes = new HashMap();
		_standardTypes.put("officeDocument/2006/relationships/fontTable", 0);
		_standardTypes.put("officeDocument/2006/relationships/styles", 1);
		_standardTypes.put("officeDocument/2006/relationships/theme", 2);
		_standardTypes.put("officeDocument/2006/relationships/numbering", 3);
		_standardTypes.put("officeDocument/2006/relationships/comments", 4);
		_standardTypes.put("officeDocument/2006/relationships/footnotes", 5);
		_standardTypes.put("officeDocument/2006/relationships/endnotes", 6);
		_standardTypes.put("officeDocument/2006/relationships/settings", 7);
		_standardTypes.put("officeDocument/2006/relationships/header", 8);
		_standardTypes.put("officeDocument/2006/relationships/footer", 9);
		_standardTypes.put("officeDocument/2006/relationships/image", 10);
		_standartRelsByID = new HashMap();
		_documentRels = new HashMap();
		_intDocumentRels = new SerializableSparseIntArray();
	}

	public final void setDocumentFile(RandomAccessFile documentFile) {
		this.documentFile = documentFile;
	}

	@Override
	public final void writeRelationships(XmlWriter writer) {
		// Writes standard relationships first, then numeric ids in the sparse array's order, then
		// the remaining ids.
		super.writeRelationships(writer);
		try {
			for (int i = 0; i < _intDocumentRels.size(); i++) {
				String Id = "rId" + _intDocumentRels.keyAt(i);
				writer.writeRelationship(readDocumentRel(_intDocumentRels.valueAt(i), Id));
			}
			for (Iterator it = _documentRels.entrySet().iterator(); it.hasNext(); ) {
				Map.Entry ent = (Map.Entry) it.next();
				writer.writeRelationship(readDocumentRel((Integer) ent.getValue(), (String) ent.getKey()));
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * 不经声明地抛出受检异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
