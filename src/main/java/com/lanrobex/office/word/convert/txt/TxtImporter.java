/*
 * Reads a plain text file into the document model, one Plain Text paragraph per line.
 * importDocument opens the file and looks up the style; detectEncoding then picks the charset from
 * a byte order mark, and decodeText streams the bytes through a decoder in 8192-byte chunks.
 * Decoded chars go to processChars, which buffers text in textBuffer and calls startNewParagraph
 * at each line break. previousChar and atParagraphStart carry line-break state from one chunk to
 * the next.
 */
package com.lanrobex.office.word.convert.txt;

import com.lanrobex.office.word.convert.ImporterBase;
import com.lanrobex.office.word.docmodel.ElementEditor;
import com.lanrobex.office.word.docmodel.ProgressListener;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

public class TxtImporter extends ImporterBase {

	/**
	 * Only _charset is serialized; the other fields are transient and are rebuilt by
	 * importDocument.
	 */
	private static final long serialVersionUID = 1L;

	protected transient RandomAccessFile file;
	private transient ElementEditor docBuilder;
	private transient boolean atParagraphStart;
	private transient IntProperty plainTextStyle;
	private transient char previousChar;
	private transient CharBuffer textBuffer = CharBuffer
			.allocate(8192);
	private String _charset;

	public TxtImporter(String charset) {
		_charset = charset;
	}

	private void processChars(CharBuffer chars) {
		// chars arrives flipped with position 0, so limit is the number of chars to consume.
		int limit = chars.limit();
		for (int i = 0; i < limit; i++) {
			char c = chars.get();
			switch (c) {
			case '\r':
			case '\n':
				// a "\r\n" pair starts only one paragraph
				if (c == '\r' || previousChar != '\r') {
					startNewParagraph();
				}
				break;
			default:
				textBuffer.put(c);
				atParagraphStart = false;
				// A full 8192-char buffer is handed to the editor before the next put can overflow
				// it.
				if (textBuffer.position() == textBuffer.limit()) {
					flushTextBuffer();
				}
			}
			// Kept across calls, so a "\r" ending one chunk and a "\n" starting the next still
			// count as a single break.
			previousChar = c;
		}
	}

	private void startNewParagraph() {
		flushTextBuffer();
		// The paragraph text ends with "\n" before the span and paragraph close, and every
		// paragraph gets the Plain Text style as property 0.
		docBuilder.typeText("\n");
		docBuilder.closeSpan();
		ParagraphProperties paraProps = new ParagraphProperties();
		paraProps.setProperty(0, plainTextStyle);
		docBuilder.setParagraphProperties(paraProps);
		docBuilder.closeParagraph();
		atParagraphStart = true;
	}

	private void detectEncoding() throws IOException {
		boolean isUnicode = false;
		if (file.length() >= 2) {
			int b1 = file.read();
			int b2 = file.read();
			// FF FE selects UTF-16LE, FE FF selects UTF-16BE and EF BB BF selects UTF-8; the mark
			// bytes are already read, so decoding starts just past them.
			if (b1 == 0xff && b2 == 0xfe) {
				_charset = "UTF-16LE";
				decodeText();
				isUnicode = true;
			} else if (b1 == 0xfe && b2 == 0xff){
				_charset = "UTF-16BE";
				decodeText();
				isUnicode = true;
			} else if (file.length() >= 3) {
				// Reached only when the first two bytes are not a UTF-16 mark; the third byte is
				// read only if the first two match EF BB.
				if (b1 == 0xef && b2 == 0xbb && file.read() == 0xbf) {
					_charset = "UTF-8";
					decodeText();
					isUnicode = true;
				}
			}
		}
		if(!isUnicode) {
			// With no mark, any bytes read above are undone and the whole file is decoded in
			// _charset.
			file.seek(0);
			decodeText();
		}
	}

	private void decodeText() throws IOException {

		if (_charset == null || _charset.length()==0) {
			// An unset or empty charset falls back to GBK.
			_charset = "GBK";
		}
		Charset charset = Charset.forName(_charset);
		charset.newDecoder();

		final CharsetDecoder decoder = charset.newDecoder();
		// Bad or unmappable bytes become the replacement character instead of throwing.
		decoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
		decoder.onMalformedInput(CodingErrorAction.REPLACE);
		final CharBuffer chars = CharBuffer
				.allocate(8192);
		final ByteBuffer bytes = ByteBuffer
				.allocateDirect(8192);
		FileChannel channel = file.getChannel();
		try {
			decoder.reset();
			while (channel.read(bytes) != -1) {
				((Buffer) bytes).flip();
				decoder.decode(bytes, chars, false);
				((Buffer) chars).flip();
				processChars(chars);
				((Buffer) chars).clear();
				// compact moves bytes the decoder left unread, such as half of a multi-byte
				// sequence, to the buffer start, so the next read appends after them.
				bytes.compact();
				// Long arithmetic keeps 1000 times the position from overflowing on large files;
				// halfway through a 10000-byte file this reports 500.
				reportProgress((int) (1000L * file.getFilePointer() / file
						.length()));
			}
		} catch (Exception ex) {
			charset = Charset.defaultCharset();
			((Buffer) bytes).flip();
			// On failure the remaining bytes are decoded as end of input, and the text so far is
			// kept in the document before the error is rethrown as an IOException.
			decoder.decode(bytes, chars, true);
			decoder.flush(chars);
			((Buffer) chars).flip();
			processChars(chars);
			flushTextBuffer();
			channel.close();
			throw new IOException(ex);
		} finally {
			channel.close();
		}
	}

	@Override
	protected final boolean detectEncryption() {
		// not encrypted.
		return false;
	}

	@Override
	public final void openEncrypted(File file, ProgressListener listener) {
	}

	@Override
	public final void release() throws IOException {
		// Closes the file opened by importDocument, so it must follow an import.
		file.close();
		file = null;
		textBuffer = null;
		docBuilder = null;
		super.release();
	}

	@Override
	protected final void importDocument() throws IOException {
		file = new RandomAccessFile(sourceFile, "r");
		documentModel.startImport();
		documentModel.setDefaultParagraphProperties(new ParagraphProperties());
		// Without a Plain Text style nothing is read and the steps below are skipped.
		int styleId = documentModel.findStyleId("Plain Text");
		if (styleId == -1) {
			return;
		}
		plainTextStyle = IntProperty.valueOf(styleId);
		docBuilder = documentModel.getMainEditor();
		detectEncoding();
		// Closes a last paragraph for text with no final line break; an empty file also gets one
		// empty paragraph, because atParagraphStart starts false.
		if (!atParagraphStart) {
			startNewParagraph();
		}
		docBuilder.closeSection();
		docBuilder.close();
		documentModel.endImport();
	}

	private void flushTextBuffer() {
		((Buffer) textBuffer).flip();
		if (textBuffer.limit() > 0) {
			docBuilder.typeText(textBuffer);
		}
		((Buffer) textBuffer).clear();
	}

	@Override
	public final int getProgress() {
		// Returns a fixed 2, not the thousandths sent through reportProgress.
		return 2;
	}
}
