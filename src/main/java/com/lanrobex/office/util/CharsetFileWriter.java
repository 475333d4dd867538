package com.lanrobex.office.util;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * Write strings to RandomAccessFile with the given encoding.
 * Unmapped characters are replaced.
 */
 public final class CharsetFileWriter {
	
	RandomAccessFile file;
	Charset          charset;
	CharsetEncoder   encoder;
	ByteBuffer       buffer;
	
	/**
	 * initialize the writer. if writing UTF-16LE, UTF-16BE or UTF-8, the
	 * byte order mark is placed at the start of the buffer.
	 * 
	 * @param file	output file
	 * @param encoding character set to encode the output
	 */
	public CharsetFileWriter(RandomAccessFile file, String encoding) {
		// Charset.forName throws for an unknown or unsupported encoding name.
		this.file     = file;
		this.charset  = Charset.forName(encoding);
		this.encoder  = charset.newEncoder();
		this.encoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
		// Malformed input such as an unpaired surrogate is dropped instead of replaced.
		this.encoder.onMalformedInput(CodingErrorAction.IGNORE);
		// Encoded bytes collect here and reach the file only when the buffer fills during write or
		// when flush is called.
		this.buffer   = ByteBuffer.allocate(8 * 1024);
		
		// for little endian UTF-16, we need to write the
		// little endian 16-bit BOM \xFFFE at the start
		// for big endian UTF-16, we need to write the
		// big endian 16-bit BOM \xFEFF at the start
		//
		// for UTF-8, we need to write the byte order marker
		// \xEF\xBB\xBF representing UTF-8 at the start
		if (encoding.equals("UTF-16LE")) {
			buffer.put((byte) 0xFF);
			buffer.put((byte) 0xFE);
		}
		else if (encoding.equals("UTF-16BE")) {
			buffer.put((byte) 0xFE);
			buffer.put((byte) 0xFF);
		}
		else if (encoding.equals("UTF-8")) {
			buffer.put((byte) 0xEF);
			buffer.put((byte) 0xBB);
			buffer.put((byte) 0xBF);
		}
	}
	
	public final void flush() throws IOException 
	{
		// Writes the bytes up to the current position, then rewinds the buffer to 0.
		int   indx = buffer.arrayOffset();
		byte[] buf = buffer.array();
		int   size = buffer.position() - indx;
		file.write(buf, indx, size);
		((Buffer) buffer).rewind();
	}
	
	/**
	 * Loops until every char is consumed; any BOM at the start of the buffer goes out with the
	 * first file write.
	 */
	public final void write(CharSequence str) throws IOException
	{
		CharBuffer in = CharBuffer.wrap(str);
		
		do {
			CoderResult res = encoder.encode(in, buffer, true);
			
			// A full buffer goes to the file and is rewound to 0 before encoding resumes.
			if (res == CoderResult.OVERFLOW) {
				int   indx = buffer.arrayOffset();
				byte[] buf = buffer.array();
				int   size = buffer.position() - indx;
				file.write(buf, indx, size);

				((Buffer) buffer).rewind();
			}
		} while (in.length() > 0);
	}
}
