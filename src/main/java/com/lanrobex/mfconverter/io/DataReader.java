/*
 * Declares the typed reads the metafile parsers use: raw bytes, integers of several widths,
 * colors, points, rectangles, matrices and UTF-16 text. It adds skip and a transform hook that
 * StreamDataReader uses for bounds tracking.
 */
package com.lanrobex.mfconverter.io;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import java.io.IOException;

public interface DataReader {
	
	int read() throws IOException;
	int read(byte b[]) throws IOException;
	
	void skip(int n) throws IOException;
	
	void setTransform(Matrix matrix); 
	
	boolean readBoolean() throws IOException;
	byte readByte() throws IOException;
	byte[] readBuffer(int n) throws IOException;
	void readInto(int n, byte[] b, int offset) throws IOException;
	byte[] readByteArray(int n) throws IOException;
	int readColor() throws IOException;
	int readUInt32() throws IOException; //unsigned int!
	float readFloat() throws IOException;
	int readInt32() throws IOException; //signed int!
	int readUInt16() throws IOException;
	Matrix readMatrix() throws IOException;
	Point readPoint() throws IOException;
	/**
	 * With mapped false, StreamDataReader returns the point without updating its bounds.
	 */
	Point readPoint(boolean mapped) throws IOException;
	Point[] readPointArray(int n) throws IOException;
	Point[] readShortPointArray(int n) throws IOException; // input 16
	Rect readRect() throws IOException;
	Rect readShortRect() throws IOException;
	short readShort() throws IOException;
	int readInt16() throws IOException;
	Rect readSizeRect() throws IOException;
	int readCount() throws IOException;
	int readOffset() throws IOException;
	int readUnsignedByte() throws IOException;
	/**
	 * Keeps the full unsigned 32-bit range that readUInt32 loses to int truncation.
	 */
	long readUInt32Long() throws IOException;
	
	/**
	 * Czyta UTF16 string, przerywająy w pierwszym NULL wchar
	 * @param n wielkość stringa
	 * @return UTF16 string
	 * @throws IOException
	 */
	String readUtf16String(int n) throws IOException;
	
	int[] readUnsignedByteArray(int n) throws IOException;
	int readUnsignedShort() throws IOException;
}
