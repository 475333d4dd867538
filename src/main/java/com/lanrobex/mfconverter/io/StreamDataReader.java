/*
 * Decodes numbers, colors, points, rectangles, matrices and UTF-16 text from a byte source whose
 * read methods a subclass supplies. Each multi-byte number is built from single-byte reads, so
 * littleEndian decides byte order at the moment of each read. Mapped point reads pass coordinates
 * to extendBounds, which grows the public min/max box. If setTransform was called first, the
 * matrix is applied before the box grows. Negative counts and truncated input raise IOException or
 * EOFException.
 */
package com.lanrobex.mfconverter.io;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public abstract class StreamDataReader implements DataReader {
	protected InputStream stream;
	/**
	 * Left false unless a subclass sets it, which makes every number below big-endian.
	 */
	protected boolean littleEndian;
	protected float[] matrix = new float[9];
	protected boolean transformed = false;
	
	/**
	 * These start far outside any real coordinate so the first extendBounds call replaces all
	 * four; until a point is read, min exceeds max.
	 */
	public float maxY = -9.223372E18F;
	public float maxX = -9.223372E18F;
	public float minY = 9.223372E18F;
	public float minX = 9.223372E18F;
	
	public StreamDataReader(){
		matrix[0] = 1;
		matrix[4] = 1;
		matrix[8] = 1;
	}
	
	public final InputStream getStream(){
		return stream;
	}	

	public final boolean readBoolean() throws IOException {
		return (readByte() != 0x00);
	}
	public final byte readByte() throws IOException {
		int r = read();
		// End of input here raises a plain IOException, while readUnsignedByte raises
		// EOFException.
		if (r < 0) {
			throw new IOException();
		}

		return (byte) r;
	}
	public final byte[] readBuffer(int n) throws IOException {
		checkCount(n);
		final byte[] b = new byte[n];
		readInto(n, b, 0);
		return b;
	}
	/**
	 * Bufor dzielony w kawałki po 2kB
	 */
	public final void readInto(final int n, final byte[] b, final int offset) throws IOException{
		checkCount(n);
		if (offset < 0 || offset > b.length - n) {
			throw new IOException();
		}
		final int CHUNK_SIZE = 2 * 1024;	// 2kB
		// Full 2048-byte chunks are read while i is at most lastChunk, then one remainder chunk.
		// E.g. n = 5000 gives lastChunk 2952: chunks of 2048 at 0 and at 2048, then 904 at 4096.
		// When n is a multiple of 2048 no remainder chunk is made.
		final int lastChunk = n - CHUNK_SIZE;
		byte[] buffer = null;
		
		if (lastChunk >= 0) {
			buffer = new byte[CHUNK_SIZE];
		}
		for (int i = 0; i < n; i += CHUNK_SIZE) {
			if (i > lastChunk) {
				// ostatni rozmiar
				buffer = new byte[n % CHUNK_SIZE];
			}
			int nread = read(buffer);
			// A short read of one chunk counts as end of input, even if the stream could deliver
			// the rest on a later call.
			if (nread < buffer.length) {
				throw new EOFException();
			}
			System.arraycopy(buffer, 0, b, i + offset, nread);
		}
	}
	
	public final byte[] readByteArray(int n) throws IOException {
		checkCount(n);
		final byte[] b = new byte[n];
		
		for (int i = 0; i < b.length; ++i) {
			b[i] = readByte();
		}
		
		return b;
	}
	
	public final int readColor() throws IOException {
		int r = readUnsignedByte();
		int g = readUnsignedByte();
		int b = readUnsignedByte();
		// The fourth byte is dropped, and Color.rgb makes the result fully opaque.
		readByte();
		return Color.rgb(r, g, b);
	}
	public final int readUInt32() throws IOException{
		// Truncates to int, so stored values of 2^31 and above come back negative.
		return (int)readUInt32Long();
	}
	
	public final float readFloat() throws IOException{
		return Float.intBitsToFloat(readDWord());
	}
	
	private int readDWord() throws IOException{
		int b0 = readUnsignedByte();
		int b1 = readUnsignedByte();
		int b2 = readUnsignedByte();
		int b3 = readUnsignedByte();
		
		if(!littleEndian){
			return (b0<<24)+(b1<<16)+(b2<<8)+b3;
		}else{
			return b0+(b1<<8)+(b2<<16)+(b3<<24);
		}
	}
	public final int readInt32() throws IOException{
		return readDWord();
	}
	
	public final Matrix readMatrix() throws IOException{
		Matrix matrix = new Matrix();
		float[] values = new float[]{readFloat(), readFloat(), readFloat(), 
				readFloat(), readFloat(), readFloat(), 0 , 0 , 1};
		
		// Stream items eM11, eM12, eM21, eM22, eDx, eDy land at Android indices 0, 3, 1, 4, 2, 5:
		// x' = eM11 * x + eM21 * y + eDx and y' = eM12 * x + eM22 * y + eDy.
		float sy = values[2];
		values[2] = values[4];
		values[4] = values[3];
		values[3] = values[1];
		values[1] = sy;
		
		
		matrix.setValues(values);
		
		return matrix;
	}
	
	public final Point readPoint() throws IOException {
		return readPoint(true);
	}
	
	public final Point readPoint(boolean map) throws IOException {
		int x = readInt32();
		int y = readInt32();		
		if(!map){
			return new Point(x, y);
		}else{
			return toPoint(x, y); 
		}
	}
	
	/**
	 * Only point reads pass through here; readRect, readShortRect and readSizeRect leave the
	 * bounds alone.
	 */
	private Point toPoint(int x, int y){
		extendBounds(x, y);
		
		return new Point(x, y);
	}
	
	public final void extendBounds(float px, float py){
		float x = px;
		float y = py;
		// Uses the first two matrix rows; e.g. scale 2 with x-translation 10 maps (3, 4) to x 16,
		// y 8.
		if(transformed){
			x = px * matrix[0] + py * matrix[1] + matrix[2];
			y = px * matrix[3] + py * matrix[4] + matrix[5];
		}
		
		if(x > maxX) maxX = x;
		if(y > maxY) maxY = y;
		if(x < minX) minX = x;
		if(y < minY) minY = y;
	}
	
	public final Point[] readPointArray(int n) throws IOException {
		checkCount(n);
		final Point[] points = new Point[n];
		for (int i = 0; i < points.length; ++i) {
			points[i] =  readPoint(true);
		}
		
		return points;
	}
	public final Point[] readShortPointArray(int n) throws IOException {
		checkCount(n);
		final Point[] points = new Point[n];
		for (int i = 0; i < points.length; ++i){
			// Each 16-bit coordinate is sign-extended before mapping, so 0xFFFF becomes -1.
			points[i] =  toPoint(readShort(), readShort());
		}
		return points;
	}
	
	public final Rect readShortRect() throws IOException{
		// Reads left, top, right and bottom as signed 16-bit values, like
		// readShortPointArray.
		return new Rect(readShort(), readShort(), readShort(), readShort());
	}
	
	public final Rect readRect() throws IOException{
		return new Rect(readDWord(), readDWord(), readDWord(), readDWord());
	}
	
	public final short readShort() throws IOException{
		int b0 = readUnsignedByte();
		int b1 = readUnsignedByte();
		
		if(!littleEndian)
			return (short)((b0<<8)+b1);
		else
			return (short)(b0+(b1<<8));
	}
	
	public final int readInt16() throws IOException {
		// Only the high byte is read signed, which sign-extends the result; little-endian bytes FE
		// FF give 254 | (-1 << 8) = -2.
		int b1, b2;
		if(!littleEndian){
			b1 = readByte(); //signed
			b2 = readUnsignedByte();
			return (b1<<8)|b2;
		}else{
			b1 = readUnsignedByte();
			b2 = readByte();
			return b1 | (b2<<8);
		}
	}
	
	public final Rect readSizeRect() throws IOException{
		return new Rect(0, 0, readDWord(), readDWord());
	}
	public final int readCount() throws IOException{
		return (int)readUInt32Long();
	}
	public final int readOffset() throws IOException{
		return (int)readUInt32Long();
	}
	public final int readUnsignedByte() throws IOException{
		int b = read();
		if(b < 0) throw new EOFException();
		return b;
	}
	public final int[] readUnsignedByteArray(int n) throws IOException{
		checkCount(n);
		int[] array = new int[n];
		
		for(int i = 0; i < n; ++i){
			int b = read();
			if(b < 0) throw new EOFException();
			array[i] = b;
		}
		
		return array;
	}
	
	/**
	 * Bytes 01 00 00 80 in little-endian order give 2147483649 here, but -2147483647 through
	 * readUInt32 or readCount.
	 */
	public final long readUInt32Long() throws IOException{
		long b0 = readUnsignedByte();
		long b1 = readUnsignedByte();
		long b2 = readUnsignedByte();
		long b3 = readUnsignedByte();
		
		if(!littleEndian){
			return (b0<<24)+(b1<<16)+(b2<<8)+b3;
		}else{
			return b0+(b1<<8)+(b2<<16)+(b3<<24);
		}
		
	}
	public final int readUInt16() throws IOException{
		int b0 = readUnsignedByte();
		int b1 = readUnsignedByte();
		
		if(!littleEndian)
			return (b0<<8)+b1;
		else
			return b0+(b1<<8);
	}
	public final String readUtf16String(int n) throws IOException{
		// The upper bound keeps n * 2 from overflowing int.
		if (n < 0 || n > Integer.MAX_VALUE / 2) {
			throw new IOException();
		}
		// All 2n bytes are consumed even when the text ends early, so the stream stays aligned
		// past the field.
		final byte[] b = readBuffer(n * 2);
		int i = 0;
		search: {
			// Only zero pairs at even offsets end the text; e.g. n = 4 over 'A' 0 'B' 0 0 0 'C' 0
			// yields "AB".
			for (i = 0; i < n * 2; i += 2) {
				if (b[i] == 0 && b[i + 1] == 0) {
					break search;
				}
			}
			i = n * 2;
		}
		
		return new String(b, 0, i, "UTF-16LE");
	}
	public final int readUnsignedShort() throws IOException{
		return readUInt16();
	}
	
	public final void setTransform(Matrix matrix){
		matrix.getValues(this.matrix);
		// No call clears this flag; later setTransform calls only replace the matrix.
		transformed = true;
	}
	
	private static void checkCount(int n) throws IOException {
		if (n < 0) {
			throw new IOException();
		}
	}
}
