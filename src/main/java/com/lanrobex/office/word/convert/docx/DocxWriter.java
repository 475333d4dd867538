/*
 * Writes a word-processing document model as an OOXML zip package, encrypted when the document has
 * a password. writeContent drives the whole export in a fixed order: it seeds the content-type
 * registry, builds the list-id and style-name maps, and writes the parts from font table through
 * settings. It then writes the relationships and [Content_Types].xml and, for a document read from
 * a .docx, copies the source entries that were not rewritten. The part writers call back through
 * the DocxWriterContext methods for ids, style names, image relationship ids and header/footer
 * refs. Those answers depend on partType and currentPartName, which writeContent sets before each
 * part. Images are only recorded while parts are written and are stored afterward; setOutput, run
 * after the export, rebinds the model's images to the written package.
 */
package com.lanrobex.office.word.convert.docx;

import android.util.SparseArray;

import com.lanrobex.OliveOfficeApp;
import com.lanrobex.buffer.TeeOutputStream;
import com.lanrobex.office.OOXML.ContentTypeRegistry;
import com.lanrobex.office.OOXML.ContentTypesReader;
import com.lanrobex.office.OOXML.OOXMLCanceledException;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.WordAttributes;
import com.lanrobex.office.OOXML.crypto.PackageEncryptor;
import com.lanrobex.office.OOXML.writers.RelationshipsWriter;
import com.lanrobex.office.OOXML.writers.XMLNamespace;
import com.lanrobex.office.OOXML.writers.XmlWriter;
import com.lanrobex.office.word.ImageSize;
import com.lanrobex.office.word.PictureLoader;
import com.lanrobex.office.word.convert.Importer;
import com.lanrobex.office.word.convert.ProgressExporterBase;
import com.lanrobex.office.word.convert.docx.parts.CommentsWriter;
import com.lanrobex.office.word.convert.docx.parts.CorePropertiesWriter;
import com.lanrobex.office.word.convert.docx.parts.DocumentBodyWriter;
import com.lanrobex.office.word.convert.docx.parts.DocumentWriter;
import com.lanrobex.office.word.convert.docx.parts.EndnotesWriter;
import com.lanrobex.office.word.convert.docx.parts.FontTableWriter;
import com.lanrobex.office.word.convert.docx.parts.FootnotesWriter;
import com.lanrobex.office.word.convert.docx.parts.HeaderFooterWriter;
import com.lanrobex.office.word.convert.docx.parts.NumberingWriter;
import com.lanrobex.office.word.convert.docx.parts.StylePropertiesWriter;
import com.lanrobex.office.word.convert.docx.parts.StylesWriter;
import com.lanrobex.office.word.convert.docx.rels.DocxDocumentRels;
import com.lanrobex.office.word.convert.docx.rels.DocxStreamNames;
import com.lanrobex.office.word.convert.docx.rels.DocxSubDocumentRels;
import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.IImageSource;
import com.lanrobex.office.word.docmodel.PropertyProvider;
import com.lanrobex.office.word.docmodel.RangeEditor;
import com.lanrobex.office.word.docmodel.impl.ReplaceableImageSource;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.SimpleUnknownDataProperty;
import com.lanrobex.office.word.docmodel.properties.UnknownDataArrayProperty;
import com.lanrobex.office.word.docmodel.properties.UnknownDataElement;
import com.lanrobex.office.word.docmodel.style.Styles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.DigestException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class DocxWriter extends ProgressExporterBase implements DocxWriterContext {
	/**
	 * Last id handed out by size(); when importing it is overwritten with the importer's next id
	 * instead of being incremented.
	 */
	protected int idCounter;
	private ContentTypeRegistry contentTypes;
	/**
	 * True only when the importer is a DocxImporter; then paths, namespaces and ids come from the
	 * source package, and unchanged source entries are copied at the end.
	 */
	private boolean importing;
	private DocxImporter importer3;
	/**
	 * Part whose relationships receive the images met while it is written; only used for parts
	 * other than the main document.
	 */
	private String currentPartName;
	protected PictureLoader imageMapper;

	/**
	 * Number in the last media/imageN name; it only grows during an export, so two new images
	 * never share a name.
	 */
	protected int imageCount;

	/**
	 * Next N for headerN.xml and footerN.xml; writeContent resets both to 1 before any part is
	 * written.
	 */
	protected int headerCount;
	protected int footerCount;
	private ZipOutputStream zipOut;
	/**
	 * numberIds and altIndexes map a list index to a position and are filled by buildIdMaps;
	 * styleNames maps a style index to its generated id.
	 */
	protected SparseArray numberIds;
	protected SparseArray altIndexes;
	protected SparseArray styleNames;
	/**
	 * Header and footer parts requested through getHeaderId and getFooterId while the body is
	 * written; writeSubParts writes them afterward.
	 */
	protected LinkedList headerParts;
	protected LinkedList footerParts;
	/**
	 * Entry names already put into the zip, or deliberately left out; copyUnchangedEntries skips
	 * these, and ZipOutputStream rejects a second entry with the same name.
	 */
	protected HashSet writtenParts;
	/**
	 * Kind of part being written; getImageId uses it to pick between the document's relationships
	 * and those of currentPartName.
	 */
	protected int partType = 0;
	/**
	 * Maps each image source to its ImageEntry; a source met again reuses its entry, so its bytes
	 * are stored once.
	 */
	protected HashMap imageParts;
	final static int PART_TYPE_DOCUMENT = 1;
	final static int PART_TYPE_COMMENTS = 2;
	final static int PART_TYPE_FOOTNOTES = 3;
	final static int PART_TYPE_ENDNOTES = 4;
	final static int PART_TYPE_HEADER = 5;
	final static int PART_TYPE_FOOTER = 6;
	protected DocxStreamNames streamNames;

	/**
	 * Three slots each, -1 meaning unset, filled by setSizeValue and setOffsetValue and emitted by
	 * writeElement.
	 */
	protected int[] defaultSectionRefs = new int[3];
	protected int[] firstSectionRefs = new int[3];

	final static int PART_PHASE_INIT = 0;
	final static int PART_PHASE_MAIN = 1;
	final static int PART_PHASE_FINISH = 2;

	/**
	 * advance() reports progress only while this is PART_PHASE_MAIN, which writeContent sets just
	 * before images are written.
	 */
	protected int phase = PART_PHASE_INIT;

	/**
	 * The document of the last export; ExporterBase.run clears document when it ends, and
	 * setOutput comes after that.
	 */
	private DocumentModel savedDocument;

	/**
	 * Every ref slot starts at -1, so writeElement emits nothing for a slot that is never set.
	 */
	public DocxWriter(PictureLoader imageMapper) {
		super();
		this.imageMapper = imageMapper;
		styleNames = new SparseArray();
		headerParts = new LinkedList();
		footerParts = new LinkedList();
		writtenParts = new HashSet();
		imageParts = new HashMap();
		firstSectionRefs[0] = -1;
		firstSectionRefs[1] = -1;
		firstSectionRefs[2] = -1;
		defaultSectionRefs[0] = -1;
		defaultSectionRefs[1] = -1;
		defaultSectionRefs[2] = -1;
	}

	/**
	 * Must run after every part, because each part adds its own override or default to
	 * contentTypes as it is written.
	 */
	private void writeContentTypes() throws IOException {
		this.writtenParts.add("[Content_Types].xml");
		XmlWriter output = new XmlWriter(this.zipOut, "[Content_Types].xml");
		this.contentTypes.writeTo(output);
		output.close();
	}

	/**
	 * For each queued ref, resolves its path, declares its content type and writes the header or
	 * footer range of its section. The range start is the sum of the sizes of all earlier ranges:
	 * for example, sections 0 and 1 with sizes 10 and 25 give section 2 a start of 35.
	 */
	private void writeSubParts(byte[] elementName, String contentType, List headerParts2, PropertyProvider fieldProvider)
			throws OOXMLException, IOException {
		Iterator i = headerParts2.iterator();
		while (i.hasNext()) {
			SectionPartRef ref = (SectionPartRef) i.next();
			String partName = streamNames.resolvePath(ref.partName);
			currentPartName = partName;
			writtenParts.add(partName);

			contentTypes.addOverride("/" + partName,
					"application/vnd.openxmlformats-officedocument.wordprocessingml." + contentType + "+xml");
			RangeEditor range = fieldProvider.getRangeAt(ref.sectionIndex);
			if (range != null) {
				int rangeStart = 0;
				for (int it = 0; it < ref.sectionIndex; it++) {
					RangeEditor r = fieldProvider.getRangeAt(it);
					if (r != null) {
						rangeStart += r.getSize();
					}
				}
				StylePropertiesWriter stream2 = new StylePropertiesWriter(zipOut, partName, this);
				HeaderFooterWriter writer2 = new HeaderFooterWriter(this, elementName, range, rangeStart);
				writer2.writeTo(stream2);
				stream2.close();
				// Written after the part, so that images referenced while writing it are already
				// in its relationships.
				writeSubDocRels(partName);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void writeImages() throws IOException {
		Iterator i = imageParts.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry entry = (Map.Entry) i.next();
			ImageEntry value = (ImageEntry) entry.getValue();
			IImageSource imagesource = (IImageSource) entry.getKey();
			String contentType = imagesource.getMimeType();
			if (contentType != null) {
				if (contentType.compareTo("image/png") != 0 && contentType.compareTo("image/jpeg") != 0
						&& contentType.compareTo("image/gif") != 0 && contentType.compareTo("image/bmp") != 0
						&& contentType.compareTo("image/x-wmf") != 0 && contentType.compareTo("image/x-emf") != 0) {
					continue;
				}
				InputStream stream = imagesource.openStream();
				if (stream != null) {
					XmlWriter output = new XmlWriter(zipOut, value.entryName);
					try {
						byte[] buffer = new byte[8192];
						int count = 0;
						while ((count = stream.read(buffer)) != -1) {
							output.writeRawBytes(buffer, 0, count);
						}
					} finally {
						stream.close();
					}
					output.close();
				}

			}
		}
	}

	/**
	 * Copies the WordTheme.xml asset as the theme part; this is called only for a new document,
	 * and the source's theme path is used when it has one.
	 */
	private void writeTheme() throws OOXMLException, IOException {
		String themePath = streamNames.getThemeByIndex();
		if (themePath == null) {
			themePath = streamNames.getThemePath();
		}
		writtenParts.add(themePath);
		contentTypes.addOverride("/" + themePath, "application/vnd.openxmlformats-officedocument.theme+xml");
		XmlWriter output = new XmlWriter(zipOut, themePath);
		InputStream stream = OliveOfficeApp.getInstance().getAssets().open("WordTheme.xml");
		if (stream != null) {
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = stream.read(buffer)) != -1) {
					output.writeRawBytes(buffer, 0, count);
				}
			} finally {
				stream.close();
			}
		}
		output.close();
	}

	@Override
	public final void reset() {
		// advanceTo calls this after each progress step, so checkCanceled runs between parts.
		checkCanceled();
	}

	@Override
	public final boolean exportTo(Importer importer) {
		// True only when the importer reports a progress of 0.
		return (importer.getProgress() == 0);
	}

	/**
	 * Copies every source entry not in writtenParts byte for byte under the same name. It must run
	 * last, once writtenParts holds everything written or dropped.
	 */
	private void copyUnchangedEntries() throws IOException {
		ZipFile zip = importer3.getZipFile();
		Enumeration items = zip.entries();
		while (items.hasMoreElements()) {
			ZipEntry current = (ZipEntry) items.nextElement();
			String entryName = current.getName();
			if (!writtenParts.contains(entryName)) {
				ZipOutputStream output = zipOut;
				ZipEntry newEntry = new ZipEntry(entryName);
				byte[] buffer = new byte[8192];
				int nRead = 0;
				output.putNextEntry(newEntry);
				InputStream inputStream = zip.getInputStream(current);
				try {
					while ((nRead = inputStream.read(buffer)) > 0) {
						output.write(buffer, 0, nRead);
					}
				} finally {
					inputStream.close();
				}
				output.closeEntry();
				inputStream.close();
			}
		}
	}

	@Override
	protected final void writeContent() throws IOException, DigestException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException,
			ShortBufferException, ParserConfigurationException, SAXException {
		// Kept for setOutput, which runs after the base class has cleared document.
		savedDocument = this.document;
		String password = this.document.getPassword();
		if (password == null) {
			zipOut = new ZipOutputStream(new FileOutputStream(this.file));
		} else {
			// The zip bytes go through PackageEncryptor to the target file and, through the tee,
			// unencrypted to a temporary file that setOutput later reads images from.
			OutputStream newOut = PackageEncryptor.createStream(password, this.file);
			newOut = new TeeOutputStream(newOut, new FileOutputStream(tempFiles.getFile("re653654")));
			zipOut = new ZipOutputStream(newOut);
			this.notifyStart();
		}
		headerCount = 1;
		footerCount = 1;
		importing = (importer != null) && (importer instanceof DocxImporter);
		if (importing) {
			importer3 = (DocxImporter) importer;
		}

		contentTypes = new ContentTypeRegistry();

		// Declarations from the source are kept so that parts copied verbatim stay typed in the
		// new [Content_Types].xml.
		if (importing) {
			new ContentTypesReader(importer3.getZipFile(), contentTypes).parseContentTypes();
		}
		// Both maps must exist before any part is written, since the part writers call getCount,
		// getLength and getNameAt.
		buildIdMaps();
		buildStyleNames();
		// Progress targets run on a 0 to 1000 scale, ending with reportProgress(1000).
		advanceTo(50);
		if (importing) {
			// An imported package keeps its own paths and relationships; a new one gets default
			// names, package relationships, core properties and a theme.
			streamNames = importer3.getStreamNames();
		} else {
			streamNames = new DocxStreamNames();
			XmlWriter output = new XmlWriter(zipOut, "_rels/.rels");
			RelationshipsWriter writer = new RelationshipsWriter(streamNames.getRels());
			writer.writeTo(output);
			output.close();
			contentTypes.addDefault("rels", "application/vnd.openxmlformats-package.relationships+xml");
			String relsName = streamNames.getRelationshipsPath();
			writtenParts.add(relsName);
			StylePropertiesWriter stream = null;
			stream = new StylePropertiesWriter(zipOut, relsName, this);
			CorePropertiesWriter cWriter = new CorePropertiesWriter(this);
			cWriter.writeTo(stream);
			stream.close();
			contentTypes.addOverride("/" + relsName, "application/vnd.openxmlformats-package.core-properties+xml");
			writeTheme();
		}

		// Each ...ByIndex path is the source's name for that part when it had one; null falls back
		// to the default path.
		String fontTableName = streamNames.getFontTableByIndex();
		if (fontTableName == null) {
			fontTableName = streamNames.getFontTablePath();
		}
		StylePropertiesWriter stream = new StylePropertiesWriter(zipOut, fontTableName, this);
		FontTableWriter fontTableWriter = new FontTableWriter(this);
		fontTableWriter.writeTo(stream);
		stream.close();
		contentTypes.addOverride("/" + fontTableName,
				"application/vnd.openxmlformats-officedocument.wordprocessingml.fontTable+xml");
		writtenParts.add(fontTableName);
		advanceTo(150);
		String stylesPath = streamNames.getStylesByIndex();
		if (stylesPath == null) {
			stylesPath = streamNames.getStylesPath();
		}
		writtenParts.add(stylesPath);
		stream = new StylePropertiesWriter(zipOut, stylesPath, this);
		StylesWriter swriter = new StylesWriter(this);
		swriter.writeTo(stream);
		stream.close();
		contentTypes.addOverride("/" + stylesPath,
				"application/vnd.openxmlformats-officedocument.wordprocessingml.styles+xml");
		advanceTo(200);
		String numberingPath = streamNames.getNumberingByIndex();
		// Numbering is written only when there are lists; otherwise a source numbering part is
		// marked written so it is not copied.
		if (this.document.getListCount() > 0) {
			if (numberingPath == null) {
				numberingPath = streamNames.getNumberingPath();
			}
			writtenParts.add(numberingPath);
			stream = new StylePropertiesWriter(zipOut, numberingPath, this);
			NumberingWriter nwriter = new NumberingWriter(this);
			nwriter.writeTo(stream);
			stream.close();
			contentTypes.addOverride("/" + numberingPath,
					"application/vnd.openxmlformats-officedocument.wordprocessingml.numbering+xml");
		} else if (numberingPath != null) {
			this.writtenParts.add(numberingPath);
		}
		advanceTo(240);
		// partType is set before each part so that images met in it are related from the right
		// relationships part.
		partType = PART_TYPE_COMMENTS;
		PropertyProvider fields = this.document.getComments();
		assert fields != null;

		String commentsPath = streamNames.getCommentsByIndex();
		// Comments are written only when entries exist; an unneeded source comments part is marked
		// written and so left out.
		if (fields.countEntries() > 0) {
			if (commentsPath == null) {
				commentsPath = streamNames.getCommentsPath();
			}
			this.currentPartName = commentsPath;
			this.writtenParts.add(commentsPath);
			stream = new StylePropertiesWriter(zipOut, commentsPath, this);
			CommentsWriter cwriter = new CommentsWriter(this);
			cwriter.writeTo(stream);
			stream.close();
			contentTypes.addOverride("/" + commentsPath,
					"application/vnd.openxmlformats-officedocument.wordprocessingml.comments+xml");
			writeSubDocRels(commentsPath);
		} else if (commentsPath != null) {
			this.writtenParts.add(commentsPath);
		}
		advanceTo(260);
		partType = PART_TYPE_FOOTNOTES;
		PropertyProvider footnotes = this.document.getFootnotes();
		// A null footnotes provider skips the part altogether, source path included; endnotes
		// below follow the same rule.
		if (footnotes != null) {
			String footnotesPath = streamNames.getFootnotesByIndex();
			if (footnotes.countEntries() > 0) {
				if (footnotesPath == null) {
					footnotesPath = streamNames.getFootnotesPath();
				}
				this.currentPartName = footnotesPath;
				this.writtenParts.add(footnotesPath);
				stream = new StylePropertiesWriter(zipOut, footnotesPath, this);
				FootnotesWriter fwriter = new FootnotesWriter(this);
				fwriter.writeTo(stream);
				stream.close();
				contentTypes.addOverride("/" + footnotesPath,
						"application/vnd.openxmlformats-officedocument.wordprocessingml.footnotes+xml");
				writeSubDocRels(footnotesPath);
			} else if (footnotesPath != null) {
				this.writtenParts.add(footnotesPath);
			}
		}
		advanceTo(280);
		partType = PART_TYPE_ENDNOTES;
		PropertyProvider endnotes = this.document.getEndnotes();

		if (endnotes != null) {
			String endnotesPath = streamNames.getEndnotesByIndex();
			if (endnotes.countEntries() > 0) {
				if (endnotesPath == null) {
					endnotesPath = streamNames.getEndnotesPath();
				}
				this.currentPartName = endnotesPath;
				this.writtenParts.add(endnotesPath);
				stream = new StylePropertiesWriter(zipOut, endnotesPath, this);
				EndnotesWriter ewriter = new EndnotesWriter(this);
				ewriter.writeTo(stream);
				stream.close();
				contentTypes.addOverride("/" + endnotesPath,
						"application/vnd.openxmlformats-officedocument.wordprocessingml.endnotes+xml");
				writeSubDocRels(endnotesPath);
			} else if (endnotesPath != null) {
				this.writtenParts.add(endnotesPath);
			}
		}
		advanceTo(880);
		// The body is written after the notes, and header and footer refs are queued while it is
		// written, so writeSubParts must follow it.
		partType = PART_TYPE_DOCUMENT;
		String docPath = streamNames.getDocumentPath();
		this.currentPartName = docPath;
		stream = new StylePropertiesWriter(zipOut, docPath, this);
		DocumentBodyWriter writerPart3 = new DocumentBodyWriter(this);
		writerPart3.writeTo(stream);
		stream.close();
		writtenParts.add(docPath);
		contentTypes.addOverride("/" + docPath,
				"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml");
		advanceTo(900);
		DocumentModel provider = this.document;
		partType = PART_TYPE_HEADER;
		writeSubParts("hdr".getBytes(), "header", this.headerParts, provider.getHeaders());
		partType = PART_TYPE_FOOTER;
		writeSubParts("ftr".getBytes(), "footer", this.footerParts, provider.getFooters());
		advanceTo(999);
		// From here on, progress from advance() is reported.
		phase = PART_PHASE_MAIN;
		writeImages();
		String settingsPath = streamNames.getSettingsByIndex();
		if (settingsPath == null) {
			settingsPath = streamNames.getSettingsPath();
		}
		contentTypes.addOverride("/" + settingsPath,
				"application/vnd.openxmlformats-officedocument.wordprocessingml.settings+xml");
		// For an imported document, a settings element found in document property 2 has its raw
		// source records replayed between the settings prologue bytes.
		UnknownDataArrayProperty arrayHelper = importing
				? (UnknownDataArrayProperty) document.getDocumentProperties().getProperty(2) : null;
		UnknownDataElement element = arrayHelper == null ? null : arrayHelper.findByDataType(ContentType.settings);
		stream = new StylePropertiesWriter(zipOut, settingsPath, this);
		if (element != null) {
			stream.writeBytes(WordAttributes.settingsPrologue);
			stream.writeBytes(WordAttributes.settingsPrologueEnd);
			RawRangeWriter rawWriter = new RawRangeWriter(this);
			stream.parseRecords(importer3.documentFile, element.getDataLocation(),
					element.getDataLocation() + element.getDataLength(), rawWriter);
		} else {
			// The part is always declared: a new document, or one read without settings, gets a new
			// document's.
			new DocumentWriter(this).writeTo(stream);
		}
		stream.close();
		// Relationships and content types come after all parts because every part adds to them;
		// only an imported package marks settings written and copies the remaining source entries.
		if (importing) {
			writtenParts.add(settingsPath);
			phase = PART_PHASE_FINISH;
			writeDocumentRels();
			writeContentTypes();
			copyUnchangedEntries();
		} else {
			writeDocumentRels();
			writeContentTypes();
		}
		reportProgress(1000);
		// finish writes the zip directory before the stream and the encryptor or file underneath
		// it are closed.
		zipOut.finish();
		zipOut.close();
		zipOut = null;
	}

	@Override
	public final void writeUnknownData(XmlWriter output, SimpleUnknownDataProperty element) {
		if (importer3 != null) {
			RandomAccessFile current = importer3.documentFile;
			if (current != null) {
				int start = element.getDataLocation();
				output.replayRecords(current, start, start + element.getDataLength());
			}
		}
	}

	@Override
	public final int size() {
		if (importing) {
			idCounter = importer3.nextId();
		} else {
			idCounter++;
		}
		return idCounter;
	}

	@Override
	public final XMLNamespace getNamespace() {
		if (importing) {
			return importer3.getNamespace();
		} else {
			return new XMLNamespace("w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
		}
	}

	@Override
	public final LinkedList getPending() {
		LinkedList result = null;
		if (importing) {
			result = importer3.getNamespaces();
		} else {
			result = new LinkedList();
			result.add(new XMLNamespace("ve", "http://schemas.openxmlformats.org/markup-compatibility/2006"));
			result.add(new XMLNamespace("o", "urn:schemas-microsoft-com:office:office"));
			result.add(new XMLNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships"));
			result.add(new XMLNamespace("m", "http://schemas.openxmlformats.org/officeDocument/2006/math"));
			result.add(new XMLNamespace("v", "urn:schemas-microsoft-com:vml"));
			result.add(new XMLNamespace("wp", "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing"));
			result.add(new XMLNamespace("w10", "urn:schemas-microsoft-com:office:word"));
			result.add(new XMLNamespace("wne", "http://schemas.microsoft.com/office/word/2006/wordml"));
			result.add(new XMLNamespace("w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main"));
		}
		return result;
	}

	@Override
	public final int getCount(int cp) {
		assert numberIds != null;
		return ((Integer) numberIds.get(cp)).intValue();
	}

	@Override
	public final byte[] getBytes(int cp) {
		String name = document.getFontName(cp);
		assert (name != null);
		try {
			return name.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new byte[0];
		}
	}

	@Override
	public final int getLength(int cp) {
		assert altIndexes != null;
		return ((Integer) altIndexes.get(cp)).intValue();
	}

	@Override
	public final String getNameAt(int cp) {
		return (String) styleNames.get(cp);
	}

	@Override
	public final String getFooterId(int count) {
		String footerName = "footer" + footerCount + ".xml";
		String result = streamNames.getOrAddRelationshipId(footerName,
				"officeDocument/2006/relationships/footer");
		footerCount++;
		footerParts.add(new SectionPartRef(count, footerName));
		return result;
	}

	@Override
	public final String getHeaderId(int count) {
		String headerName = "header" + headerCount + ".xml";
		String result = streamNames.getOrAddRelationshipId(headerName,
				"officeDocument/2006/relationships/header");
		headerCount++;
		headerParts.add(new SectionPartRef(count, headerName));
		return result;
	}

	@Override
	public final ImageSize createImageRef(IImageSource source) {
		try {
			return imageMapper.getImageSize(source);
		} catch (IOException e) {
			// An image that cannot be read has no size; the caller writes it with none.
			return null;
		}
	}

	@Override
	public final DocxImporter getImporter() {
		return importer3;
	}

	@Override
	public final com.lanrobex.office.word.docmodel.DocumentModel getState() {
		return this.document;
	}

	@Override
	public final boolean isEmpty() {
		return importing;
	}

	/**
	 * Lists without property 800 get numberIds counting from 0, and lists with it get altIndexes
	 * counting from 1. For example, lists 0, 1 and 2 where only list 1 has it give numberIds {0:0,
	 * 2:1} and altIndexes {1:1}.
	 */
	private void buildIdMaps() {
		numberIds = new SparseArray();
		altIndexes = new SparseArray();
		for (int i = 0, n = document.getListCount(); i < n; ++i) {
			IntProperty value = (IntProperty) document.getList(i).getProperty(800);
			if (value == null) {
				numberIds.append(i, new Integer(numberIds.size()));
			} else {
				altIndexes.append(i, new Integer(altIndexes.size() + 1));
			}
		}
	}

	/**
	 * An id is the style name without whitespace or non-ASCII characters; a repeat gets the
	 * smallest free number suffix. For example, three styles named "Heading 1" give Heading1,
	 * Heading11 and Heading12.
	 */
	private void buildStyleNames() {
		Styles allStyles = document.getStyles();
		TreeSet usedIds = new TreeSet();
		for (int n = 0; n < allStyles.getStyleCount(); ++n) {
			String styleName = allStyles.getStyle(n).getName();
			String space = "";
			for (int z = 0; z < styleName.length(); z++) {
				char cp = styleName.charAt(z);
				if (!Character.isWhitespace(cp)) {
					if (cp <= 127) {
						space += cp;
					}
				}
			}
			if (usedIds.contains(space)) {
				int number = 1;
				String testSpace = space + number;
				while (usedIds.contains(testSpace)) {
					++number;
					testSpace = space + number;
				}
				space += number;
			}
			usedIds.add(space);
			styleNames.append(n, space);
		}
	}

	@Override
	public final void advance(long position, long total) {
		if (phase == PART_PHASE_MAIN) {
			updateProgress(position, total);
		}
	}

	@Override
	protected final void advanceTo(int newTarget) {
		super.advanceTo(newTarget);
		reset();
	}

	@Override
	public final void setSizeValue(int count, int position) {
		if (count < 4) {
			defaultSectionRefs[count - 1] = position;
		}
	}

	@Override
	public final void setOffsetValue(int count, int position) {
		if (count < 4) {
			firstSectionRefs[count - 1] = position;
		}
	}

	@Override
	public final void setOutput(File file) throws IOException {
		DocumentModel document = savedDocument;
		File source = file;
		if (document.getPassword() != null) {
			// Encrypted output: images are read back from the unencrypted temporary copy.
			source = tempFiles.getFile("re653654");
		}
		ZipFile zip = new ZipFile(source);
		for (int i = 0; i < document.getImageSourceCount(); ++i) {
			IImageSource image = document.getImageSource(i);
			if (image instanceof ReplaceableImageSource) {
				// The model's own source stays; its reference is given back, or setImageSource (a
				// later .doc save) waits for it for ever.
				document.releaseImageSource(i);
			} else if (image instanceof DocxImage) {
				DocxImage newImage = new DocxImage((DocxImage) image);
				newImage.setZipFile(zip);
				document.releaseImageSource(i);
				document.setImageSource(i, newImage);
			} else {
				Object currentObject = imageParts.get(image);
				if (currentObject != null) {
					ImageEntry current = (ImageEntry) currentObject;
					DocxImage newImage = new DocxImage(zip, current.entryName, image.getMimeType());
					document.releaseImageSource(i);
					document.setImageSource(i, newImage);
				} else {
					document.releaseImageSource(i);
				}
			}
		}
	}

	@Override
	public final String getImageId(IImageSource image) {
		String imageReference = null;
		ImageEntry known = (ImageEntry) imageParts.get(image);
		if (known != null) {
			String localName = known.entryName.substring(streamNames.getOfficeDocumentRoot().length());
			return partType == PART_TYPE_DOCUMENT ? streamNames.getImageId(localName)
					: streamNames.getSubDocumentRelId(currentPartName, localName);
		}
		if (image != null) {
			String contentType = image.getMimeType();
			if (contentType != null) {
				String extension = null;
				if (contentType.compareTo("image/png") == 0) {
					extension = "png";
				} else if (contentType.compareTo("image/jpeg") == 0) {
					extension = "jpeg";
				} else if (contentType.equals("image/gif")) {
					extension = "gif";
				} else if (contentType.equals("image/bmp")) {
					extension = "bmp";
				} else if (contentType.compareTo("image/x-wmf") == 0) {
					extension = "wmf";
				} else if (contentType.compareTo("image/x-emf") == 0) {
					extension = "emf";
				}
				if (extension != null) {
					contentTypes.addDefault(extension, contentType);
					String imageName = "media/image";
					String prefix = streamNames.getOfficeDocumentRoot() + imageName;
					// For example, if the source already holds media/image1.png and
					// media/image2.png and imageCount is 0, the loop stops at 3 and names the new
					// entry media/image3.png.
					if (importing) {
						// Skip numbers already taken by images in the source package.
						ZipFile zip = importer3.getZipFile();
						do {
							++imageCount;
						} while (zip.getEntry(prefix + imageCount + "." + extension) != null);
					} else {
						++imageCount;
					}
					String localName = imageName + imageCount + "." + extension;
					String entryName = streamNames.getOfficeDocumentRoot() + localName;
					switch (partType) {
					case PART_TYPE_DOCUMENT:
						imageReference = streamNames.getImageId(localName);
						break;
					case PART_TYPE_COMMENTS:
					case PART_TYPE_FOOTNOTES:
					case PART_TYPE_ENDNOTES:
					case PART_TYPE_HEADER:
					case PART_TYPE_FOOTER:
						imageReference = streamNames.getSubDocumentRelId(currentPartName, localName);
						break;
					}
					ImageEntry entry = new ImageEntry();
					// The id stored is the one from the part that first used the image; later
					// parts ask streamNames again.
					entry.sourcePath = imageReference;
					entry.entryName = entryName;
					imageParts.put(image, entry);
				}
			}
		}
		return imageReference;
	}

	@Override
	public final void writeElement(XmlWriter output) {
		output.writeOpenElement(DocxElementNames.firstRefList);
		int n;
		for (n = 0; n < 3; ++n) {
			if (firstSectionRefs[n] != -1) {
				output.writeStartElementName(DocxElementNames.firstRef);
				output.writeIntAttribute(WordAttributes.id, firstSectionRefs[n]);
				output.endEmptyTag();
			}
		}
		output.writeEndElement(DocxElementNames.firstRefList);
		output.writeOpenElement(DocxElementNames.defaultRefList);
		for (n = 0; n < 3; ++n) {
			if (defaultSectionRefs[n] != -1) {
				output.writeStartElementName(DocxElementNames.defaultRef);
				output.writeIntAttribute(WordAttributes.id, defaultSectionRefs[n]);
				output.endEmptyTag();
			}
		}
		output.writeEndElement(DocxElementNames.defaultRefList);
	}

	/**
	 * Written after every part, so that it holds the relationships of all of them (the settings
	 * part of a new document is related last).
	 */
	private void writeDocumentRels() throws IOException {
		writeRels(streamNames.getDocumentRels());
	}

	/**
	 * Writes the relationships of one sub-part, if it has any, after that part has been written.
	 */
	private void writeSubDocRels(String partName) throws IOException {
		writeRels(streamNames.getSubDocumentRels(partName));
	}

	/**
	 * Null rels write nothing; written rels go into writtenParts so the source copy is not added
	 * again.
	 */
	private void writeRels(com.lanrobex.office.word.convert.docx.rels.DocxBaseRels rels) throws IOException {
		if (rels != null) {
			String relsName = rels.getStreamName();
			XmlWriter output = new XmlWriter(zipOut, relsName);
			com.lanrobex.office.word.convert.docx.parts.RelationshipsWriter writer = new com.lanrobex.office.word.convert.docx.parts.RelationshipsWriter(rels);
			writer.writeTo(output);
			output.close();
			writtenParts.add(relsName);
		}
	}

}
