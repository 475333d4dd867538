/*
 * Encrypts bytes in 512-byte blocks on their way to a StreamOutput and leaves the first
 * initialOffset bytes as given. It keeps the cipher's keystream aligned with the write position by
 * rekeying at each block boundary and after every seek.
 */
package com.lanrobex.office.word.convert.doc;

import com.lanrobex.compound.StreamOutput;
import com.lanrobex.compound.StreamWriter;
import com.lanrobex.office.word.convert.doc.crypto.KeyBuffer;
import com.lanrobex.office.word.convert.doc.crypto.Rc4CryptoApi;

final class SectorAlignedWriter extends StreamWriter {
    private Rc4CryptoApi cache;

    private byte[] sectorBuffer;

    private int initialOffset;

    public SectorAlignedWriter(StreamOutput stream, KeyBuffer keyBuffer, int initialOffset) {
        super(stream);
        this.sectorBuffer = new byte[512];
        if (initialOffset >= 512 || keyBuffer == null) {
            throw new AssertionError();
        }
        this.initialOffset = initialOffset;
        this.cache = new Rc4CryptoApi(keyBuffer);
        this.cache.initBlockKey(0);
    }

    @Override
    public final void seek(IOLEDataStream.SeekType seekType, int offset) {
        super.seek(seekType, offset);
        long position = this.getPosition();
        // Example: position 1300 selects block 2 and skips 276 keystream bytes into it.
        this.cache.initBlockKey((int) (position >> 9));
        this.cache.skipBytes((int) (position & 511L));
    }

    @Override
    protected final void writeBuffer(byte[] streamBuffer, int byteOffset, int length) {
        int currentPosition = (int) getPosition();
        // bytes before initialOffset are written unencrypted
        if (currentPosition < initialOffset) {
            int count = initialOffset - currentPosition;
            if (count > length) {
                count = length;
            }
            // The keystream still advances over the plain bytes, so the encrypted bytes after them
            // stay aligned.
            this.cache.skipBytes(count);
            super.writeBuffer(streamBuffer, byteOffset, count);
            byteOffset += count;
            length -= count;
            currentPosition += count;
        }

        while (length > 0) {
            // Example: at position 500 with 30 bytes left, 12 bytes finish block 0, the cipher is
            // rekeyed for block 1, and the other 18 bytes follow.
            int maxLengthBlock = 512 - (currentPosition & 511);
            int length2 = length >= maxLengthBlock ? maxLengthBlock : length;
            // Encrypts a copy, so the caller's buffer is left unchanged.
            System.arraycopy(streamBuffer, byteOffset, sectorBuffer, 0, length2);
            this.cache.crypt(sectorBuffer, 0, length2);
            super.writeBuffer(sectorBuffer, 0, length2);
            byteOffset += length2;
            currentPosition += length2;
            length -= length2;
            if (length2 == maxLengthBlock) {
                if ((currentPosition & 511) != 0) {
                    throw new AssertionError();
                }
                this.cache.initBlockKey(currentPosition >> 9);
            }
        }
    }
}
