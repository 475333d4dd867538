/*
 * Imports a .docx package, decrypting it first when it is password-protected, and drives the OOXML
 * part readers in a fixed order: theme, fonts, styles, numbering, comments, notes, body, headers
 * and footers, core properties, settings. The readers call back into this object, which routes
 * model changes to whichever editor field is current and keeps id-to-index maps for lists, notes,
 * comments, images, headers, footers, bookmarks and open fields. Uninterpreted XML is appended to
 * a temporary file in a tagged record format. Progress is reported on a 0-1000 scale, with each
 * stage given a base and a span.
 */
package com.lanrobex.office.word.convert.docx;

import com.lanrobex.office.OOXML.ElementHandler;
import com.lanrobex.office.OOXML.NamedElementHandler;
import com.lanrobex.office.OOXML.NamespacePrefix;
import com.lanrobex.office.OOXML.OOXMLCanceledException;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.OOXMLStreamMissing;
import com.lanrobex.office.OOXML.ProgressListener;
import com.lanrobex.office.OOXML.XMLRelationship;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.XmlRecorder;
import com.lanrobex.office.OOXML.theme.ThemeContext;
import com.lanrobex.office.OOXML.theme.ThemePart;
import com.lanrobex.office.OOXML.writers.XMLNamespace;
import com.lanrobex.office.exceptions.PasswordInvalidException;
import com.lanrobex.office.exceptions.word.ImportCanceledException;
import com.lanrobex.office.word.convert.ImporterBase;
import com.lanrobex.office.word.convert.docx.comments.CommentsReader;
import com.lanrobex.office.word.convert.docx.coreproperties.CorePropertiesReader;
import com.lanrobex.office.word.convert.docx.elements.DocumentHandler;
import com.lanrobex.office.word.convert.docx.fonts.FontsStreamReader;
import com.lanrobex.office.word.convert.docx.headerfooter.FooterStream;
import com.lanrobex.office.word.convert.docx.headerfooter.HeaderStream;
import com.lanrobex.office.word.convert.docx.numbering.NumberingStream;
import com.lanrobex.office.word.convert.docx.reader.PartReader;
import com.lanrobex.office.word.convert.docx.relationships.RelationshipStream;
import com.lanrobex.office.word.convert.docx.rels.DocxStreamNames;
import com.lanrobex.office.word.convert.docx.styles.StylesPart;
import com.lanrobex.office.word.docmodel.DocumentEditor;
import com.lanrobex.office.word.docmodel.ElementCounter;
import com.lanrobex.office.word.docmodel.ElementEditor;
import com.lanrobex.office.word.docmodel.properties.BookmarkProperties;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.CellProperties;
import com.lanrobex.office.word.docmodel.properties.CommentDocumentProperties;
import com.lanrobex.office.word.docmodel.properties.DocumentProperties;
import com.lanrobex.office.word.docmodel.properties.FieldProperties;
import com.lanrobex.office.word.docmodel.properties.HeaderFooterProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.ListProperties;
import com.lanrobex.office.word.docmodel.properties.NoteProperties;
import com.lanrobex.office.word.docmodel.properties.Property;
import com.lanrobex.office.word.docmodel.properties.SectionProperties;
import com.lanrobex.office.word.docmodel.properties.SimpleUnknownDataProperty;
import com.lanrobex.office.word.docmodel.properties.StringProperty;
import com.lanrobex.office.word.docmodel.properties.TableProperties;
import com.lanrobex.office.word.docmodel.properties.TableRowProperties;
import com.lanrobex.office.word.docmodel.properties.UnknownDataArrayProperty;
import com.lanrobex.office.word.docmodel.properties.UnknownDataElement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.filesystem.FileMagic;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a .docx package into the document model. The element handlers call it back as their
 * DocxReaderContext; the XML they do not interpret (drawings, pict, object, embedded fonts,
 * background, settings) is recorded through its XmlRecorder side into the document file, from
 * which DocxWriter copies it back when the document is saved as .docx again.
 */
public class DocxImporter extends ImporterBase implements DocxReaderContext, XmlRecorder,
		ProgressListener {
	private static final long serialVersionUID = 5052744128315366401L;

	/**
	 * Tags that start each entry in the record file. TAG_CHUNK also separates the pieces of a long
	 * string.
	 */
	static final byte TAG_START = 0, TAG_END = 1, TAG_TEXT = 2, TAG_CHUNK = 3, TAG_ATTRIBUTE_END = 4;

	/**
	 * Transient, like the record file. readObject reopens both from filePath and documentPath.
	 */
	transient ZipFile zipFile;
	transient RandomAccessFile documentFile;
	protected DocxStreamNames streamNames;
	protected XMLNamespace namespace;
	protected LinkedList namespaces;
	/**
	 * Last id given out by nextId. It is serialized, so the numbering continues after the object
	 * is read back.
	 */
	protected int lastId;
	/**
	 * Where the document file is, so that it can be opened again after the importer is read back
	 * from the recovery log (filePath names the package).
	 */
	protected String documentPath;

	/**
	 * Length of the record file at the last markRecordStart call.
	 */
	protected transient long recordMark;
	protected transient ThemeContext theme;
	/**
	 * The editor that receives model calls from the handlers. importDocument and readNotes switch
	 * it to the part being read.
	 */
	protected transient ElementEditor editor;
	protected transient StyleHandler styleHandler;
	/**
	 * Part whose relationships are used to resolve relationship ids. It is null while the body is
	 * read.
	 */
	protected transient String currentPart;
	protected transient DocumentProperties documentProperties;
	/**
	 * Set once any section has been closed through setSectionProperties.
	 */
	protected transient boolean finalSection;
	/**
	 * abstractNumId to model list index, and numId to model list index.
	 */
	protected transient HashMap<Integer, Integer> abstractLists, lists;
	/**
	 * notes points at footnotes or endnotes while that part is read; the other maps go from a
	 * part-level id or an image path to a model index.
	 */
	protected transient HashMap<String, Integer> notes, footnotes, endnotes, comments, images;
	protected transient HashSet<String> openComments;
	/**
	 * Bookmarks whose start has been seen and whose end has not, keyed by bookmark id.
	 */
	protected transient HashMap<String, BookmarkProperties> bookmarks;
	/**
	 * Header and footer part paths, in the order the sections first refer to them; the index in
	 * the list is the sub-document entry number.
	 */
	protected transient ArrayList<String> headerPaths, footerPaths;
	protected transient HashMap<String, Integer> headers, footers;
	/**
	 * Stack of open fields, with the innermost field last.
	 */
	protected transient ArrayList<FieldState> fields;
	/**
	 * Per-mille base and width of the current stage, used by onProgress.
	 */
	protected transient int progressBase, progressSpan;

	/**
	 * A field between its begin and end: the instruction collected so far, and whether the model
	 * range was begun (at the separator).
	 */
	static final class FieldState {
		StringBuilder instruction = new StringBuilder();
		boolean begun;
	}

	public DocxImporter() {
	}

	/**
	 * Format id of this importer (0 = .docx).
	 */
	@Override
	public final int getProgress() {
		return 0;
	}

	/**
	 * A password-protected .docx is an OLE2 file holding the EncryptedPackage stream.
	 */
	@Override
	protected final boolean detectEncryption() throws IOException {
		// A file that is not OLE2 is reported as unencrypted without being opened as a file
		// system.
		if (FileMagic.valueOf(sourceFile) != FileMagic.OLE2) {
			return false;
		}
		// The file system is opened read-only; only the presence of the EncryptedPackage entry is
		// checked.
		try (POIFSFileSystem fs = new POIFSFileSystem(sourceFile, true)) {
			return fs.getRoot().hasEntry("EncryptedPackage");
		}
	}

	/**
	 * Decrypts the package into a temporary file; a wrong password throws
	 * PasswordInvalidException.
	 */
	private File decrypt(String password) throws IOException {
		File plain = tempFiles.getFile("decrypted.docx");
		// The password is checked before any plaintext is written, so a wrong password leaves no
		// decrypted output.
		try (POIFSFileSystem fs = new POIFSFileSystem(sourceFile, true)) {
			Decryptor decryptor = Decryptor.getInstance(new EncryptionInfo(fs));
			if (!decryptor.verifyPassword(password)) {
				throw new PasswordInvalidException();
			}
			try (InputStream in = decryptor.getDataStream(fs);
					OutputStream out = new FileOutputStream(plain)) {
				// Streams the plaintext across in 8 KB blocks until read returns -1.
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			}
		} catch (GeneralSecurityException e) {
			// Decryption setup failures reach the caller as IOException.
			throw new IOException(e);
		}
		return plain;
	}

	@Override
	protected final void importDocument() throws ImportCanceledException, IOException,
			ParserConfigurationException, SAXException {
		File packageFile = sourceFile;
		// A null password from the listener cancels the import instead of trying an empty one.
		if (_encrypted) {
			String password = documentListener.getPassword();
			if (password == null) {
				throw new ImportCanceledException();
			}
			packageFile = decrypt(password);
			// The password is kept on the model alongside the decrypted package.
			documentModel.setPassword(password);
			notifyStart();
		}
		zipFile = new ZipFile(packageFile);
		// filePath names the decrypted copy when the source was encrypted, so readObject reopens
		// the plain package.
		filePath = packageFile.getPath();
		// The identity hash keeps the record file names of different importer instances apart.
		String documentName = "docx-" + Integer.toHexString(System.identityHashCode(this));
		documentFile = tempFiles.create(documentName);
		documentPath = tempFiles.getFile(documentName).getPath();
		// Every map is created fresh here, before any reader runs, because the handlers fill and
		// query them through the callbacks below.
		abstractLists = new HashMap<Integer, Integer>();
		lists = new HashMap<Integer, Integer>();
		footnotes = new HashMap<String, Integer>();
		endnotes = new HashMap<String, Integer>();
		comments = new HashMap<String, Integer>();
		images = new HashMap<String, Integer>();
		openComments = new HashSet<String>();
		bookmarks = new HashMap<String, BookmarkProperties>();
		headerPaths = new ArrayList<String>();
		footerPaths = new ArrayList<String>();
		headers = new HashMap<String, Integer>();
		footers = new HashMap<String, Integer>();
		fields = new ArrayList<FieldState>();
		documentProperties = new DocumentProperties();

		streamNames = new DocxStreamNames(zipFile, documentFile);
		documentModel.startImport();

		// The theme is loaded first so that the later parts can resolve theme references through
		// getBorderContext.
		String themePath = streamNames.getThemeByIndex();
		if (themePath != null) {
			theme = new ThemeContext();
			new ThemePart(zipFile, themePath, theme).load(this);
		}
		setProgressRange(0, 50);
		try {
			// A missing font table is tolerated; any other failure ends the import.
			new FontsStreamReader(zipFile, streamNames, documentModel, this).load(this);
		} catch (OOXMLStreamMissing e) {
			// a package without a font table
		}
		setProgressRange(50, 100);
		if (streamNames.getStylesByIndex() != null) {
			new StylesPart(zipFile, streamNames, this).load(this);
		}
		setProgressRange(100, 50);
		// Numbering is read before the body so that setColumnCount and setColumnSpace can find
		// list indices while paragraphs are read.
		new NumberingStream(zipFile, streamNames, this).load(this);

		setProgressRange(150, 50);
		// Comments are read before the body so that the comments map already holds indices when
		// the body's comment ranges call removeName and pushName.
		editor = documentModel.getCommentEditor();
		currentPart = streamNames.getCommentsByIndex();
		loadRelationships(currentPart);
		new CommentsReader(zipFile, streamNames, this).load(this);
		editor.close();

		setProgressRange(200, 50);
		// Footnotes and endnotes are read before the body for the same reason; their maps serve
		// the body's note references.
		readNotes(documentModel.getFootnoteEditor(), footnotes, streamNames.getFootnotesByIndex(), "footnote", 5);

		setProgressRange(250, 50);
		readNotes(documentModel.getEndnoteEditor(), endnotes, streamNames.getEndnotesByIndex(), "endnote", 6);

		// The body takes 600 of the 1000 progress units, from 300 to 900.
		setProgressRange(300, 600);
		editor = documentModel.getMainEditor();
		currentPart = null;
		// The body reader resolves its stream from the document path and starts at
		// DocumentHandler, with this importer as the handler's context.
		new PartReader(zipFile, streamNames, this) {
			@Override
			public NamespacePrefix getDefaultNamespace() {
				return findPrefixById(-1);
			}

			@Override
			public ElementHandler createRootHandler() {
				return new DocumentHandler(DocxImporter.this);
			}

			@Override
			public InputStream getInputStream() throws OOXMLException, IOException {
				return openStream(streamNames.getDocumentPath());
			}
		}.load(this);
		// When the body closed no section, an empty section closes the last one so that the model
		// always ends with a section.
		if (!finalSection) {
			setSectionProperties(new SectionProperties());
		}
		editor.close();

		setProgressRange(900, 50);
		// Headers and footers come after the body because their paths are gathered only as the
		// body's sections refer to them.
		readHeadersFooters(documentModel.getHeaderEditor(), headerPaths, true);
		readHeadersFooters(documentModel.getFooterEditor(), footerPaths, false);

		setProgressRange(950, 50);
		String corePath = streamNames.getRelationshipsPath();
		// Core properties are read only when the path is known and the entry exists in the
		// package.
		if (corePath != null && zipFile.getEntry(corePath) != null) {
			new CorePropertiesReader(zipFile, streamNames, this).load(this);
		}
		// Settings are recorded before the properties are handed to the model, since
		// recordSettings stores its result in documentProperties.
		recordSettings();
		documentModel.setDocumentProperties(documentProperties);
		reportProgress(1000);
		documentModel.endImport();
	}

	/**
	 * Reads the footnotes (or endnotes) part; each note's id maps to its entry of the sub-document.
	 */
	private void readNotes(ElementCounter counter, HashMap<String, Integer> ids, String part, String element,
			int type) throws IOException, ParserConfigurationException, SAXException {
		// editor and notes are shared state: setStyleAttribute counts each finished note through
		// editor and stores its index in notes.
		editor = counter;
		notes = ids;
		currentPart = part;
		loadRelationships(currentPart);
		// The reader gets the plural element name, the singular one and the type; the type is
		// passed through as given.
		new RelationshipStream(zipFile, streamNames, this, element + "s", element, type).load(this);
		counter.close();
	}

	/**
	 * Reads the header (or footer) parts in the order the sections referred to them; entry i of
	 * the sub-document is the part given index i.
	 */
	private void readHeadersFooters(ElementCounter counter, ArrayList<String> paths, boolean header)
			throws IOException, ParserConfigurationException, SAXException {
		editor = counter;
		// Each part is read fully and then closed as one entry, so entry i always matches
		// paths.get(i).
		for (int i = 0; i < paths.size(); i++) {
			currentPart = paths.get(i);
			loadRelationships(currentPart);
			if (header) {
				new HeaderStream(zipFile, streamNames, this, currentPart).load(this);
			} else {
				new FooterStream(zipFile, streamNames, this, currentPart).load(this);
			}
			counter.countElements(new HeaderFooterProperties());
		}
		counter.close();
	}

	private void loadRelationships(String part) throws IOException, ParserConfigurationException,
			SAXException {
		// A null part, such as a package without comments, loads no relationships.
		if (part != null) {
			streamNames.loadSubDocument(zipFile, part);
		}
	}

	/**
	 * Copies settings.xml as raw records, kept under property 2 of the document properties.
	 */
	private void recordSettings() throws IOException, ParserConfigurationException, SAXException {
		final String path = streamNames.getSettingsByIndex();
		if (path == null || zipFile.getEntry(path) == null) {
			return;
		}
		// The root handler skips every element, so nothing in settings.xml reaches the model; with
		// this importer set as the writer, the XML is recorded raw.
		PartReader reader = new PartReader(zipFile, streamNames, this) {
			@Override
			public NamespacePrefix getDefaultNamespace() {
				return findPrefixById(-1);
			}

			@Override
			public ElementHandler createRootHandler() {
				return new NamedElementHandler("settings") {
					@Override
					public void startElement(XmlPartParser parser, String name, Attributes attributes) {
						parser.enterSkipMode();
					}
				};
			}

			@Override
			public InputStream getInputStream() throws OOXMLException, IOException {
				return openStream(path);
			}
		};
		reader.setWriter(this);
		reader.load(this);
		// The writer is cleared so that later parts are not recorded.
		reader.clearWriter();
		// The record runs from the last mark to the current end of the file.
		int start = (int) getRecordStart();
		ArrayList elements = new ArrayList();
		elements.add(new UnknownDataElement(ContentType.settings, start, getRecordEnd() - start));
		documentProperties.setProperty(2, new UnknownDataArrayProperty(elements));
	}

	private void setProgressRange(int base, int span) {
		progressBase = base;
		progressSpan = span;
		reportProgress(base);
	}

	/* ProgressListener (parsing) */

	@Override
	public final void onProgress(long progress, long total) {
		// A zero or negative total is ignored, which avoids dividing by zero. progress is capped
		// at total; with base 300, span 600 and 50 of 200 read, the report is 450.
		if (total > 0) {
			reportProgress(progressBase + (int) (progressSpan * Math.min(progress, total) / total));
		}
	}

	@Override
	public final void checkCancelled() throws OOXMLCanceledException {
		if (isCanceled()) {
			throw new OOXMLCanceledException();
		}
	}

	/* The raw-XML recorder (record layout read by writers.XmlWriter.replayRecords) */

	private void writeLongUTF(String text) throws IOException {
		// writeUTF takes at most 65535 bytes, so long text is cut into chunks of 16K chars.
		for (int i = 0; i < text.length(); i += 16384) {
			// At most 3 bytes per char in writeUTF's encoding gives 16384 × 3 = 49152 bytes,
			// within the limit. 40000 chars become 16384, 16384 and 7232, with TAG_CHUNK between
			// them but not after the last piece.
			documentFile.writeUTF(text.substring(i, Math.min(text.length(), i + 16384)));
			if (i + 16384 < text.length()) {
				documentFile.write(TAG_CHUNK);
			}
		}
	}

	@Override
	public final void writeStartElement(String qualifiedName, Attributes attributes) throws IOException {
		// Every write first seeks to the end, because the same RandomAccessFile may have been
		// positioned elsewhere.
		documentFile.seek(documentFile.length());
		documentFile.write(TAG_START);
		documentFile.writeUTF(qualifiedName);
		// Layout: TAG_START, the name, the attribute count, then per attribute its name,
		// TAG_CHUNK, the value pieces and TAG_ATTRIBUTE_END.
		documentFile.writeInt(attributes.getLength());
		for (int i = 0; i < attributes.getLength(); i++) {
			documentFile.writeUTF(attributes.getQName(i));
			documentFile.write(TAG_CHUNK);
			// An empty value would make writeLongUTF write nothing, so one empty string is written
			// to keep one string per value.
			if (attributes.getValue(i).length() == 0) {
				documentFile.writeUTF("");
			} else {
				writeLongUTF(attributes.getValue(i));
			}
			documentFile.write(TAG_ATTRIBUTE_END);
		}
	}

	@Override
	public final void writeEndElement(String qualifiedName) throws IOException {
		documentFile.seek(documentFile.length());
		documentFile.write(TAG_END);
		documentFile.writeUTF(qualifiedName);
	}

	@Override
	public final void writeCharacters(char[] ch, int start, int length) throws IOException {
		documentFile.seek(documentFile.length());
		String text = new String(ch, start, length);
		// Each piece of up to 16384 chars gets its own TAG_TEXT; a zero-length text writes
		// nothing.
		for (int i = 0; i < text.length(); i += 16384) {
			documentFile.write(TAG_TEXT);
			documentFile.writeUTF(text.substring(i, Math.min(text.length(), i + 16384)));
		}
	}

	@Override
	public final int getRecordEnd() throws IOException {
		return (int) documentFile.length();
	}

	/**
	 * The end of the recorded data when markRecordStart was last called.
	 */
	@Override
	public final long getRecordStart() {
		return recordMark;
	}

	@Override
	public final void markRecordStart() throws IOException {
		// The current file length becomes the start of the next record.
		recordMark = documentFile.length();
	}

	/**
	 * Fields that are transient come back null; the package and record file are reopened only if
	 * they still exist on disk, otherwise they stay null.
	 */
	private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		if (filePath != null && new File(filePath).exists()) {
			zipFile = new ZipFile(filePath);
		}
		if (documentPath != null && new File(documentPath).exists()) {
			documentFile = new RandomAccessFile(documentPath, "rw");
			// streamNames was serialized but its file handle was not, so it gets the reopened
			// record file.
			streamNames.setDocumentFile(documentFile);
		}
	}

	/* What DocxWriter reads back */

	public final ZipFile getZipFile() {
		return zipFile;
	}

	public final DocxStreamNames getStreamNames() {
		return streamNames;
	}

	public final RandomAccessFile getTempFile() {
		return documentFile;
	}

	public final int nextId() {
		// Pre-increment, so the first id given out is 1.
		return ++lastId;
	}

	public final XMLNamespace getNamespace() {
		return namespace;
	}

	public final LinkedList getNamespaces() {
		return namespaces;
	}

	@Override
	public void release() throws IOException {
		super.release();
		editor = null;
	}

	/* DocxReaderContext */

	/**
	 * The model index of a font name.
	 */
	@Override
	public final int getNumberingIndex(String fontName) {
		return documentModel.getFontIndex(fontName);
	}

	/**
	 * A null id or an id that is not in the map gives -1; a null id never reaches the map lookup.
	 */
	private static <K> int indexOf(HashMap<K, Integer> map, K id) {
		Integer index = id == null ? null : map.get(id);
		return index == null ? -1 : index.intValue();
	}

	/**
	 * The footnote index of a footnoteReference id.
	 */
	@Override
	public final int getFontIndex(String noteId) {
		return indexOf(footnotes, noteId);
	}

	/**
	 * The endnote index of an endnoteReference id.
	 */
	@Override
	public final int getStyleLevel(String noteId) {
		return indexOf(endnotes, noteId);
	}

	/**
	 * The model list of an abstractNumId.
	 */
	@Override
	public final int setColumnCount(int abstractNumId) {
		return indexOf(abstractLists, abstractNumId);
	}

	/**
	 * The model list of a numId; numId 0 (and an unknown one) means no list.
	 */
	@Override
	public final int setColumnSpace(int numId) {
		return indexOf(lists, numId);
	}

	/**
	 * The model image of an image relationship of the part being read.
	 */
	@Override
	public final int getStyleIdForName(String relationshipId) {
		// The relationship id is resolved against currentPart, so this only works while that
		// part's relationships are loaded.
		String path = targetPath(currentPart, relationshipId);
		if (path == null) {
			return -1;
		}
		// Images are cached by package path, so the same file referred to from several parts or
		// relationships is inserted into the model once.
		Integer index = images.get(path);
		if (index == null) {
			index = documentModel.insertImage(new DocxImage(zipFile, path, mimeType(path)));
			images.put(path, index);
		}
		return index.intValue();
	}

	/**
	 * The package entry a relationship of the part points to; null when there is none.
	 */
	private String targetPath(String part, String relId) {
		String path;
		try {
			path = streamNames.getTargetPath(part, relId);
		} catch (OOXMLException e) {
			return null;
		}
		// A target that cannot be resolved, or that names no entry in the zip, gives null.
		return path == null || zipFile.getEntry(path) == null ? null : path;
	}

	public static String mimeType(String path) {
		// Matches the extension case-insensitively; any other extension gives a null type.
		String name = path.toLowerCase();
		if (name.endsWith(".png")) {
			return "image/png";
		} else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (name.endsWith(".gif")) {
			return "image/gif";
		} else if (name.endsWith(".bmp")) {
			return "image/bmp";
		} else if (name.endsWith(".wmf")) {
			return "image/x-wmf";
		} else if (name.endsWith(".emf")) {
			return "image/x-emf";
		}
		return null;
	}

	@Override
	public final void setCellProperties(CellProperties properties) {
		editor.setCellProperties(properties);
	}

	@Override
	public final void setListProperties(ListProperties properties, int abstractNumId) {
		// A repeated abstractNumId inserts a new model list and the map keeps the later index.
		abstractLists.put(abstractNumId, documentModel.insertList(properties));
	}

	@Override
	public final void setListLevel(ListProperties properties, int numId) {
		lists.put(numId, documentModel.insertList(properties));
	}

	/**
	 * The body's own sectPr: it closes the last section.
	 */
	@Override
	public final void setSectionProperties(SectionProperties properties) {
		finalSection = true;
		editor.setSectionProperties(properties);
		editor.closeSection();
	}

	@Override
	public final void setTableProperties(TableProperties properties) {
		editor.setTableProperties(properties);
	}

	@Override
	public final void setTableRowProperties(TableRowProperties properties) {
		editor.setRowProperties(properties);
	}

	/**
	 * The document background, replayed before the body when saving.
	 */
	@Override
	public final void addUnknownElement(UnknownDataElement e) {
		// Each call replaces property 1, so only the last element reported is kept.
		documentProperties.setProperty(1, new SimpleUnknownDataProperty(ContentType.DOCUMENT,
				e.getDataLocation(), e.getDataLength()));
	}

	/**
	 * The end of a footnote or endnote: its text becomes one entry of the notes sub-document.
	 */
	@Override
	public final void setStyleAttribute(String type, String id) {
		// Code 0 is an ordinary note; the three special types map to 1, 2 and 3.
		int code = 0;
		if ("separator".equals(type)) {
			code = 1;
		} else if ("continuationSeparator".equals(type)) {
			code = 2;
		} else if ("continuationNotice".equals(type)) {
			code = 3;
		}
		NoteProperties props = new NoteProperties();
		props.setProperty(1500, IntProperty.valueOf(code));
		// The cast requires editor to be a note sub-document counter, which holds only while
		// readNotes is running.
		notes.put(id, ((ElementCounter) editor).countElements(props));
	}

	/**
	 * The end of a comment: its text becomes one entry of the comments sub-document.
	 */
	@Override
	public final void addComment(int commentId, CommentDocumentProperties properties) {
		// The key is the decimal string of the id, which is how removeName and pushName look it
		// up.
		comments.put(String.valueOf(commentId), ((ElementCounter) editor).countElements(properties));
	}

	@Override
	public final void setNamespace(XMLNamespace namespace) {
		this.namespace = namespace;
	}

	@Override
	public final void setNamespaces(LinkedList list) {
		this.namespaces = list;
	}

	/**
	 * bookmarkStart.
	 */
	@Override
	public final void setRelationship(String id, String name) {
		BookmarkProperties props = new BookmarkProperties();
		props.setProperty(400, new StringProperty(name));
		// A bookmark whose name begins with an underscore gets property 401 set to true.
		if (name.startsWith("_")) {
			props.setProperty(401, BooleanProperty.TRUE);
		}
		// A repeated id replaces the stored bookmark, so a later end closes only the most recent
		// start.
		bookmarks.put(id, props);
		editor.beginBookmark(props);
	}

	/**
	 * bookmarkEnd.
	 */
	@Override
	public final void startElement(String id) {
		// Removing the entry means that a repeated or unknown end is ignored.
		BookmarkProperties props = bookmarks.remove(id);
		if (props != null) {
			editor.endBookmark(props);
		}
	}

	@Override
	public final ElementEditor getDocumentModel() {
		return editor;
	}

	@Override
	public final DocumentEditor getStyleModel() {
		return documentModel;
	}

	@Override
	public final ThemeContext getBorderContext() {
		return theme;
	}

	/**
	 * Core properties: 600 title, 601 subject, 602 creator, 603 description.
	 */
	@Override
	public final void setPropertyValue(int type, Property value) {
		documentProperties.setProperty(type, value);
	}

	/**
	 * The horizontal offset of the frame just added; its raw drawing keeps it.
	 */
	@Override
	public final void setStart(int offset) {
	}

	/**
	 * Whether the range of this comment id was opened by a commentRangeStart.
	 */
	@Override
	public final boolean hasStyle(String commentId) {
		return openComments.contains(commentId);
	}

	/**
	 * commentRangeStart (and the start of a comment that has only a reference).
	 */
	@Override
	public final void removeName(String commentId) {
		// The id is marked open even when no comment has that index; the model range begins only
		// for a known comment.
		openComments.add(commentId);
		int index = indexOf(comments, commentId);
		if (index != -1) {
			editor.beginComment(index);
		}
	}

	/**
	 * commentRangeEnd (and the end of a comment that has only a reference).
	 */
	@Override
	public final void pushName(String commentId) {
		int index = indexOf(comments, commentId);
		if (index != -1) {
			editor.endComment(index);
		}
	}

	@Override
	public final int getStyleIndexByName(String styleId) {
		// Returns -1 until a style handler has been set.
		return styleHandler == null ? -1 : styleHandler.getStyleIndex(styleId);
	}

	private int partIndex(HashMap<String, Integer> map, ArrayList<String> paths, String relId) {
		// Each relationship id is resolved once, with a null part. Two ids that point to the same
		// path share one index, and a new path is appended; the first new header gets index 0.
		Integer index = map.get(relId);
		if (index == null) {
			String path = targetPath(null, relId);
			if (path == null) {
				return -1;
			}
			index = paths.indexOf(path);
			if (index == -1) {
				paths.add(path);
				index = paths.size() - 1;
			}
			map.put(relId, index);
		}
		return index.intValue();
	}

	/**
	 * The header index of a headerReference (the same part for every page kind).
	 */
	@Override
	public final int findStyleIndex(int pageKind, String relId) {
		// pageKind is not used, so every page kind of a section maps to the same header part
		// index.
		return partIndex(headers, headerPaths, relId);
	}

	/**
	 * The footer index of a footerReference.
	 */
	@Override
	public final int findIdIndex(int pageKind, String relId) {
		return partIndex(footers, footerPaths, relId);
	}

	/**
	 * Hyperlink start: a HYPERLINK field to the relationship's target and/or the anchor.
	 */
	@Override
	public final void checkRelationship(String relId, String anchor) throws OOXMLException {
		// With target "t" and anchor "a" the instruction is HYPERLINK "t" \l "a". A relationship
		// that cannot be found is left out, giving HYPERLINK \l "a".
		StringBuilder instruction = new StringBuilder("HYPERLINK");
		if (relId != null) {
			XMLRelationship rel = streamNames.getRelationship(currentPart, relId);
			if (rel != null) {
				instruction.append(" \"").append(rel._Target).append('"');
			}
		}
		if (anchor != null) {
			instruction.append(" \\l \"").append(anchor).append('"');
		}
		FieldProperties props = new FieldProperties();
		props.setProperty(700, new StringProperty(instruction.toString()));
		editor.beginField(props);
	}

	/**
	 * Hyperlink end.
	 */
	@Override
	public final void beginSection() {
		editor.endField();
	}

	@Override
	public final void beginDocument() {
	}

	@Override
	public final void endSection() {
	}

	@Override
	public final void setStyleHandler(StyleHandler handler) {
		this.styleHandler = handler;
	}

	/**
	 * Field begin (fldChar begin, fldSimple).
	 */
	@Override
	public final void endTable() {
		// Each begin pushes a new state, so nested fields keep separate instructions.
		fields.add(new FieldState());
	}

	/**
	 * Field instruction text.
	 */
	@Override
	public final void endElement(String text) {
		// Instruction text that arrives while no field is open is dropped.
		if (!fields.isEmpty()) {
			fields.get(fields.size() - 1).instruction.append(text);
		}
	}

	private void beginField(FieldState field) {
		FieldProperties props = new FieldProperties();
		// Surrounding spaces of the collected instruction are trimmed before it is stored under
		// property 700.
		props.setProperty(700, new StringProperty(field.instruction.toString().trim()));
		editor.beginField(props);
		field.begun = true;
	}

	/**
	 * Field separator: the result that follows is the field's range.
	 */
	@Override
	public final void beginTable() {
		// Only the innermost field is begun, and only once, even if several separators arrive.
		if (!fields.isEmpty() && !fields.get(fields.size() - 1).begun) {
			beginField(fields.get(fields.size() - 1));
		}
	}

	/**
	 * Field end. A field without a separator gets an empty range.
	 */
	@Override
	public final void endDocument() {
		if (!fields.isEmpty()) {
			// The innermost field is popped. Beginning it here when no separator came gives the
			// model a matching begin and end with an empty range; an end with no open field is
			// ignored.
			FieldState field = fields.remove(fields.size() - 1);
			if (!field.begun) {
				beginField(field);
			}
			editor.endField();
		}
	}

	/**
	 * Table start.
	 */
	@Override
	public final void finishParagraph() {
		editor.beginTable();
	}

	/**
	 * Table end.
	 */
	@Override
	public final void flushPending() {
		editor.endTable();
	}
}
