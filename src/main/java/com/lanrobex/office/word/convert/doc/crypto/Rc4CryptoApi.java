/*
 * Derives RC4 keys from a password with MD5: deriveKey turns password and salt into a 16-byte base
 * key, and initBlockKey rekeys the cipher for each block from it. The constructors either reuse an
 * existing key, check a password against stored verifier data, or fill key data with a fresh
 * random salt and verifier.
 */
package com.lanrobex.office.word.convert.doc.crypto;

import com.lanrobex.office.exceptions.PasswordInvalidException;
import com.lanrobex.office.exceptions.UnsupportedCryptographyException;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Implements proprietary RC4 Encryption as described by MS-OFFCRYPTO
 * 
 */
public final class Rc4CryptoApi extends Rc4Cipher {

	private MessageDigest digest;
	private KeyBuffer key;

	public Rc4CryptoApi(KeyBuffer key) {
		initDigest();
		this.key = key;
	}

	/**
	 * Checks the password by decrypting both stored values with the block 0 key: the verifier
	 * takes the first 16 keystream bytes and its hash the next 16. The MD5 of the decrypted
	 * verifier must match the decrypted hash, or PasswordInvalidException is thrown.
	 */
	public Rc4CryptoApi(String password, Rc4KeyData kd, byte dummy) {
		initDigest();
		key = new KeyBuffer((byte) 0);
		if (password.length() > 16) {
			throw new PasswordInvalidException();
		}
		try {
			deriveKey(password, kd.salt);
			byte[] verifier = new byte[16];
			byte[] verifierHash = new byte[16];
			System.arraycopy(kd.verifier, 0, verifier, 0, 16);
			System.arraycopy(kd.verifierHash, 0, verifierHash, 0, 16);

			this.initBlockKey(0);
			this.crypt(verifier, 0, 16);
			this.crypt(verifierHash, 0, 16);
			digest.update(verifier, 0, 16);
			digest.digest(verifier, 0, 16);
			for (int i = 16; i-- > 0;) {
				if (verifier[i] != verifierHash[i]) {
					throw new PasswordInvalidException();
				}
			}

		} catch (DigestException e) {
			throw new RuntimeException();
		}
	}

	/**
	 * Fills the key data in place: a random salt and verifier, the MD5 of the plain verifier in
	 * verifierHash, then both encrypted with the block 0 key in the keystream order the checking
	 * constructor decrypts them.
	 */
	public Rc4CryptoApi(String password, Rc4KeyData kd) {
		initDigest();
		key = new KeyBuffer((byte) 0);
		if (password.length() > 16) {
			throw new AssertionError();
		}
		if (kd.salt.length != 16 || kd.verifier.length != 16) {
			throw new AssertionError();
		}
		SecureRandom rng = new SecureRandom();
		rng.nextBytes(kd.salt);
		rng.nextBytes(kd.verifier);

		deriveKey(password, kd.salt);
		digest.update(kd.verifier, 0, kd.verifier.length);
		try {
			digest.digest(kd.verifierHash, 0, kd.verifierHash.length);
		} catch (DigestException e) {
			e.printStackTrace();
		}

		initBlockKey(0);
		crypt(kd.verifier, 0, kd.verifier.length);
		crypt(kd.verifierHash, 0, kd.verifierHash.length);
	}

	/**
	 * initializes the MessageDigest member for block key generation
	 */
	private void initDigest() {
		try {
			this.digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new UnsupportedCryptographyException();
		}
	}

	/**
	 * derives and sets key from password and salt, leaves digest ready for
	 * producing block keys
	 */
	private void deriveKey(String password, byte[] salt) {
		int empty = password.length();
		if (empty > 16) {
			throw new AssertionError();
		}

		// hash password with salt
		try {
			final byte[] padding = new byte[64];
			for (int i = 0; i < empty; ++i) {
				char c = password.charAt(i);
				// Each char becomes two bytes, low byte first, so 16 chars fill 32 bytes.
				padding[i * 2] = (byte) (c & 0xff);
				padding[i * 2 + 1] = (byte) ((c >> 8) & 0xff);
			}
			for (int i = empty * 2; i < 64; ++i) {
				padding[i] = 0;
			}
			digest.update(padding, 0, password.length() * 2);
			byte[] pw_hash = digest.digest();

			int num = 5;
			int fmto = 0;
			int pos = 0;
			// Fills a 64-byte window with 16 repeats of the first 5 hash bytes followed by the
			// 16-byte salt, 336 bytes in all, and feeds each full window to the digest. A 5-byte
			// run that crosses the window end is split; the fourth repeat, for example, starts at
			// 63 and puts 1 byte before the wrap and 4 after it.
			do {

				if (64 - pos < 5) {
					num = 64 - pos;
				}

				System.arraycopy(pw_hash, fmto, padding, pos, num);
				pos += num;

				if (pos == 64) {
					pos = 0;
					fmto += num;
					num = 5 - num;

					digest.update(padding, 0, 64);
					continue;
				}
				System.arraycopy(salt, 0, padding, pos, 16);
				pos += 16;

				fmto = 0;
				num = 5;

			} while (pos != 16);
			digest.update(padding, 0, 16);
			digest.digest(key.bytes, 0, key.bytes.length);

		} catch (DigestException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public final synchronized void crypt(byte[] bytes, int offset, int len) {
		super.crypt(bytes, offset, len);
	}

	public final KeyBuffer getKeyBuffer() {
		return key;
	}

	public final void initBlockKey(int block) {
		// The block key is the MD5 of the first 5 base-key bytes and the block number as 4
		// little-endian bytes; block 1, for example, adds 01 00 00 00.
		digest.update(key.bytes, 0, 5);
		{
			int b = block;
			digest.update((byte) (b >> 0 & 0xff));
			digest.update((byte) (b >> 8 & 0xff));
			digest.update((byte) (b >> 16 & 0xff));
			digest.update((byte) (b >> 24 & 0xff));
		}
		setKey(digest.digest());
	}

	@Override
	public final synchronized void skipBytes(int bytesToSkip) {
		super.skipBytes(bytesToSkip);
	}
}
