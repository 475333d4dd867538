/*
 * Holds the 16-byte salt, verifier and verifier hash for RC4 keys.
 */
package com.lanrobex.office.word.convert.doc.crypto;

/**
 * value object
 * 
 */
public class Rc4KeyData {

	public byte[] salt = new byte[16];
	public byte[] verifier = new byte[16];
	public byte[] verifierHash = new byte[16];
}
