/*
 * RC4 cipher whose state lives in an Rc4State: setKey resets and permutes the S-box, and crypt
 * then XORs the keystream over bytes in place, so the same call both encrypts and decrypts. The
 * indices persist between calls, so successive crypt or skipBytes calls continue one keystream.
 */
package com.lanrobex.office.word.convert.doc.crypto;

/**
 * implements the RC4 stream cipher
 * 
 */
class Rc4Cipher {

	private Rc4State state;

	protected Rc4Cipher() {
		state = new Rc4State();
	}

	public void crypt(byte[] clearBytes, int clearOffset, int clearLen) {
		final Rc4State st = this.state;
		int i = st.outerIndex & 0xff;
		int j = st.innerIndex & 0xff;
		final byte[] customS = st.sbox;
		for (int count = 0; count < clearLen; count++) {
			i = (i + 1) % 256;
			j = (j + (customS[i] & 0xff)) % 256;

			final byte tmp = customS[i];
			customS[i] = customS[j];
			customS[j] = tmp;
			int key = (customS[i] & 0xff) + (customS[j] & 0xff);
			key = key % 256;
			clearBytes[clearOffset + count] ^= customS[key];
		}
		// Indices are stored as signed bytes and masked back to 0 to 255 when loaded; for example,
		// 200 is stored as -56.
		st.outerIndex = (byte) i;
		st.innerIndex = (byte) j;
	}

	/**
	 * sets the key
	 * 
	 * @param key
	 *            the key bytes
	 */
	protected final void setKey(byte[] key) {
		final Rc4State st = this.state;
		final byte[] customS = st.sbox;
		for (int i = 0; i < 256; i++) {
			customS[i] = (byte) i;
		}
		st.outerIndex = 0;
		st.innerIndex = 0;
		int j = 0;
		// The key is cycled every 16 bytes, so it must hold at least 16.
		for (int i = 0, keyPos = 0; i < 256; i++) {
			j = (j + ((key[keyPos] & 0xff) + (customS[i] & 0xff))) % 256;
			final byte tmp = customS[i];
			customS[i] = customS[j];
			customS[j] = tmp;
			keyPos++;
			keyPos %= 16;
		}
	}

	private byte[] dummy = new byte[1];

	public void skipBytes(int bytesToSkip) {
		for (; bytesToSkip > 0; --bytesToSkip) {
			crypt(dummy, 0, 1);
		}
	}
}
