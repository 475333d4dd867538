/*
 * Holds the block in four parts: a raw 32-byte base, edited through little-endian helpers at fixed
 * offsets, and three arrays, each stored with its own count prefix. Reading takes two calls on one
 * stream: the constructor takes and checks the base, then read fills the arrays and derives the
 * version from nFib. For a new block, the version constructor sizes the fc/lcb table, initDefaults
 * fills the base, and the setters fill the arrays. write then emits every part in the order read
 * consumes it. Each table-stream structure is an offset/length pair in one flat array, addressed
 * by pair index.
 */
package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.compound.StreamWriter;
import com.lanrobex.office.exceptions.word.BadWordFormatException;
import com.lanrobex.office.word.convert.doc.DocumentStream;
import com.lanrobex.office.word.convert.doc.types.FIBAbstractType.WordVersion;

import java.io.Serializable;

/**
 * The file information block at the start of the WordDocument stream: the 32-byte FibBase, the
 * 16-bit and 32-bit value arrays (the story lengths) and the fc/lcb table that locates every
 * structure in the table stream.
 */
public final class FileInformationBlock implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * These are bits of the flags short at base offset 10.
	 */
	private static final int FLAG_ENCRYPTED = 0x0100;
	private static final int FLAG_TABLE1 = 0x0200;
	private static final int FLAG_EXTCHAR = 0x1000;
	private static final int FLAG_OBFUSCATED = 0x8000;

	// indexes into the 32-bit value array (FibRgLw97)
	private static final int CB_MAC = 0;
	private static final int CCP_TEXT = 3;
	private static final int CCP_FTN = 4;
	private static final int CCP_HDD = 5;
	private static final int CCP_ATN = 7;
	private static final int CCP_EDN = 8;
	private static final int CCP_TXBX = 9;
	private static final int CCP_HDR_TXBX = 10;

	// indexes of the fc/lcb pairs (FibRgFcLcb97 and later)
	private static final int STSHF_ORIG = 0;
	private static final int STSHF = 1;
	private static final int PLCFFND_REF = 2;
	private static final int PLCFFND_TXT = 3;
	private static final int PLCFAND_REF = 4;
	private static final int PLCFAND_TXT = 5;
	private static final int PLCF_SED = 6;
	/**
	 * Pair indexes are positions in the table, not consecutive codes; pairs that no accessor uses
	 * are skipped.
	 */
	private static final int PLCF_HDD = 11;
	private static final int PLCF_BTE_CHPX = 12;
	private static final int PLCF_BTE_PAPX = 13;
	private static final int STTBF_FFN = 15;
	private static final int PLCF_FLD_MOM = 16;
	private static final int PLCF_FLD_HDR = 17;
	private static final int PLCF_FLD_FTN = 18;
	private static final int PLCF_FLD_ATN = 19;
	private static final int STTBF_BKMK = 21;
	private static final int PLCF_BKF = 22;
	private static final int PLCF_BKL = 23;
	private static final int CMDS = 24;
	private static final int WSS = 30;
	private static final int DOP = 31;
	private static final int STTBF_ASSOC = 32;
	private static final int CLX = 33;
	private static final int GRP_XST_ATN_OWNERS = 36;
	private static final int STTBF_ATN_BKMK = 37;
	private static final int PLCF_ATN_BKF = 42;
	private static final int PLCF_ATN_BKL = 43;
	private static final int PLCFEND_REF = 46;
	private static final int PLCFEND_TXT = 47;
	private static final int PLCF_FLD_EDN = 48;
	private static final int STTBF_RMARK = 51;
	private static final int PLF_LST = 73;
	private static final int PLF_LFO = 74;
	private static final int PLCF_BTE_LVC = 86;
	private static final int STTB_LIST_NAMES = 91;
	private static final int RMD_THREADING = 94;

	/**
	 * The base is little-endian. Offset 0 holds the ident checked on read, offset 2 holds the nFib
	 * that read falls back to, offset 10 holds the flags, and offset 14 holds the int returned as
	 * the encryption header size.
	 */
	private final byte[] base = new byte[32];

	/**
	 * The array starts with 14 entries; read replaces it with exactly csw entries from the stream.
	 */
	private short[] shorts = new short[14];

	/**
	 * The array always has at least 22 entries so that CB_MAC and every CCP_* index stay in
	 * bounds. read pads a shorter stored array with zeros, and write emits the padded length.
	 */
	private int[] longs = new int[22];

	/**
	 * Pair i's offset sits at [2i] and its length at [2i + 1]. The default of 0xA4 pairs is the
	 * largest count the version constructor uses.
	 */
	private int[] fcLcb = new int[2 * 0xA4];

	/**
	 * Zero means no trailing nFibNew, and write then emits a cswNew of 0 with nothing after it.
	 */
	private int nFibNew;

	/**
	 * The value is only read and written back next to nFibNew; nothing here interprets it.
	 */
	private short quickSavesNew;

	/**
	 * The value stays word97 until read or the version constructor replaces it.
	 */
	private WordVersion version = WordVersion.word97;

	/**
	 * Reads the FibBase; read(DocumentStream) then reads the rest from the same stream.
	 */
	public FileInformationBlock(DocumentStream stream) {
		// If readInto returns fewer than 32 bytes, the block is rejected before any field is
		// looked at.
		if (stream.readInto(base) != base.length) {
			throw new BadWordFormatException();
		}
		// The cast matters: getShort returns 0xA5EC as a negative short, so comparing it with the
		// positive int 0xA5EC would never match.
		if (getShort(0) != (short) 0xA5EC) {
			throw new BadWordFormatException();
		}
	}

	/**
	 * Sizes the table and sets nFibNew for the target version. word97 gets 0x5D pairs and no
	 * nFibNew, word2000 gets 0x6C pairs with 0xD9, and anything else gets 0xA4 pairs with 0x10C.
	 * These match the thresholds read uses to tell versions apart. The base stays zeroed until
	 * initDefaults fills it.
	 */
	public FileInformationBlock(WordVersion version) {
		this.version = version;
		int pairs = version == WordVersion.word97 ? 0x5D
				: version == WordVersion.word2000 ? 0x6C : 0xA4;
		fcLcb = new int[2 * pairs];
		nFibNew = version == WordVersion.word97 ? 0
				: version == WordVersion.word2000 ? 0xD9 : 0x10C;
	}

	/**
	 * Must follow the stream constructor on the same stream, which leaves the position just after
	 * the base. Each array is preceded by its unsigned 16-bit count, and every array read replaces
	 * the one held before.
	 */
	public final void read(DocumentStream stream) {
		int csw = stream.readUnsignedShort();
		shorts = new short[csw];
		for (int i = 0; i < csw; i++) {
			shorts[i] = stream.readShort();
		}
		int cslw = stream.readUnsignedShort();
		// Padding to 22 keeps the story-length accessors in range; a longer stored array is kept
		// whole.
		longs = new int[Math.max(cslw, 22)];
		for (int i = 0; i < cslw; i++) {
			longs[i] = stream.readInt();
		}
		int pairs = stream.readUnsignedShort();
		// Padding to 0x5D pairs keeps the read-side getters in range for a short table. A longer
		// table is kept whole, and pairs beyond its end still read as 0 through fc and lcb.
		fcLcb = new int[2 * Math.max(pairs, 0x5D)];
		for (int i = 0; i < 2 * pairs; i++) {
			fcLcb[i] = stream.readInt();
		}
		nFibNew = 0;
		// The cswNew part is optional. When isAtEnd reports true, it counts as 0 and nFibNew stays
		// 0.
		int cswNew = stream.isAtEnd() ? 0 : stream.readUnsignedShort();
		if (cswNew > 0) {
			// Only nFibNew and the following short are taken, whatever the value of cswNew.
			nFibNew = stream.readUnsignedShort();
			quickSavesNew = stream.readShort();
		}
		// A nonzero nFibNew wins over the base's nFib, which is masked to unsigned. For example,
		// with nFibNew 0 and base nFib 0xC1, nFib is 193, which is below 0xD9 (217), so the
		// version is word97. An nFibNew of 0x10C (268) gives word2003.
		int nFib = nFibNew != 0 ? nFibNew : getShort(2) & 0xFFFF;
		version = nFib >= 0x10C ? WordVersion.word2003
				: nFib >= 0xD9 ? WordVersion.word2000 : WordVersion.word97;
	}

	/**
	 * The values of a new document: a Unicode 97 FibBase that names 1Table as its table stream.
	 */
	public final void initDefaults() {
		// Only these five base shorts are written; all other base bytes keep whatever they held.
		putShort(0, (short) 0xA5EC);
		putShort(2, (short) 0xC1);
		putShort(6, (short) 0x0409);
		// Sets the table-1 bit, which usesTable1Stream tests, and the extended-character bit;
		// every other flag is cleared.
		putShort(10, (short) (FLAG_TABLE1 | FLAG_EXTCHAR));
		putShort(12, (short) 0xBF);
		// Resets shorts and longs to their default sizes, dropping any values read before. fcLcb
		// and nFibNew are left alone, so the version constructor's sizing survives.
		shorts = new short[14];
		shorts[13] = 0x0409;
		longs = new int[22];
	}

	public final void setEncrypted(boolean encrypted) {
		int flags = getShort(10);
		// Only the encrypted bit changes. The sign-extended int from getShort is harmless because
		// the cast keeps only the low 16 bits.
		flags = encrypted ? flags | FLAG_ENCRYPTED : flags & ~FLAG_ENCRYPTED;
		putShort(10, (short) flags);
	}

	/**
	 * RC4 encryption: not obfuscated, with the 52-byte encryption header.
	 */
	public final void setEncryptionDefaults() {
		putShort(10, (short) (getShort(10) & ~FLAG_OBFUSCATED));
		// This stores the int that getEncryptionHeaderSize reads back from offset 14.
		putInt(14, 52);
	}

	/**
	 * Emits the parts in the order read consumes them, each array after its 16-bit count, so read
	 * can take the output back. Arrays that read padded are written at their padded length.
	 */
	public final void write(StreamWriter writer) {
		writer.writeBytes(base);
		writer.writeIntAsShort(shorts.length);
		for (int i = 0; i < shorts.length; i++) {
			writer.writeShort(shorts[i]);
		}
		writer.writeIntAsShort(longs.length);
		for (int i = 0; i < longs.length; i++) {
			writer.writeInt(longs[i]);
		}
		// The count written is the number of pairs, which is half the number of ints.
		writer.writeIntAsShort(fcLcb.length / 2);
		for (int i = 0; i < fcLcb.length; i++) {
			writer.writeInt(fcLcb[i]);
		}
		// A cswNew of 2 is followed by exactly two shorts, nFibNew and quickSavesNew; a cswNew of
		// 0 ends the block.
		if (nFibNew == 0) {
			writer.writeIntAsShort(0);
		} else {
			writer.writeIntAsShort(2);
			writer.writeIntAsShort(nFibNew);
			writer.writeShort(quickSavesNew);
		}
	}

	public final boolean usesTable1Stream() {
		// The result is true for any block initDefaults has filled.
		return (getShort(10) & FLAG_TABLE1) != 0;
	}

	public final boolean isEncrypted() {
		return (getShort(10) & FLAG_ENCRYPTED) != 0;
	}

	public final boolean isObfuscated() {
		return (getShort(10) & FLAG_OBFUSCATED) != 0;
	}

	/**
	 * XOR obfuscation is the encryption that cannot be opened.
	 */
	public final boolean isUnsupportedEncryption() {
		return isEncrypted() && isObfuscated();
	}

	public final int getEncryptionHeaderSize() {
		return getInt(14);
	}

	/**
	 * getWordVersion and getVersion both return the same field.
	 */
	public final WordVersion getWordVersion() {
		return version;
	}

	public final WordVersion getVersion() {
		return version;
	}

	// story lengths
	public final int getMainTextLength() {
		return longs[CCP_TEXT];
	}

	public final void setMainTextLength(int ccp) {
		longs[CCP_TEXT] = ccp;
	}

	/** The story after the main text, which the importer calls its endnote story. */
	public final int getEndnoteTextLength() {
		return longs[CCP_FTN];
	}

	public final int getHeaderTextLength() {
		return longs[CCP_HDD];
	}

	public final int getCommentTextLength() {
		return longs[CCP_ATN];
	}

	/** The story after the comments, which the importer calls its footnote story. */
	public final int getFootnoteTextLength() {
		return longs[CCP_EDN];
	}

	public final int getTextboxTextLength() {
		return longs[CCP_TXBX];
	}

	public final int getHeaderTextboxTextLength() {
		return longs[CCP_HDR_TXBX];
	}

	public final void setFootnoteCharCount(int ccp) {
		// This writes the slot getEndnoteTextLength reads, not the one getFootnoteTextLength
		// reads.
		longs[CCP_FTN] = ccp;
	}

	public final void setCommentCharCount(int ccp) {
		longs[CCP_ATN] = ccp;
	}

	public final void setHeaderCharCount(int ccp) {
		longs[CCP_HDD] = ccp;
	}

	public final void setEndnoteCharCount(int ccp) {
		// This writes the slot getFootnoteTextLength reads.
		longs[CCP_EDN] = ccp;
	}

	public final void setWordStreamLength(int cbMac) {
		// This is index 0 of longs, the first value write emits after the longs count.
		longs[CB_MAC] = cbMac;
	}

	// the fc/lcb table, read side
	public final int getDopOffset() { return fc(DOP); }
	public final int getDopSize() { return lcb(DOP); }
	public final int getPieceTableOffset() { return fc(CLX); }
	public final int getChpTableOffset() { return fc(PLCF_BTE_CHPX); }
	public final int getChpTableSize() { return lcb(PLCF_BTE_CHPX); }
	public final int getPapTableOffset() { return fc(PLCF_BTE_PAPX); }
	public final int getPapTableSize() { return lcb(PLCF_BTE_PAPX); }
	/**
	 * Reads pair 6, the same pair setCharOffsetTableOffset and setCharOffsetTableLength write.
	 */
	public final int getParagraphTableOffset() { return fc(PLCF_SED); }
	public final int getParagraphTableSize() { return lcb(PLCF_SED); }
	public final int getListFormatsOffset() { return fc(PLF_LFO); }
	public final int getListFormatsSize() { return lcb(PLF_LFO); }
	public final int getFontTableOffset() { return fc(STTBF_FFN); }
	public final int getListTableOffset() { return fc(PLF_LST); }
	public final int getListTableSize() { return lcb(PLF_LST); }
	public final int getListOverridesSize() { return lcb(STTB_LIST_NAMES); }
	/**
	 * Reads only pair 1, while setStyleSheetOffset writes pairs 0 and 1.
	 */
	public final int getStyleSheetOffset() { return fc(STSHF); }
	public final int getBookmarkNamesOffset() { return fc(STTBF_BKMK); }
	public final int getBookmarkNamesSize() { return lcb(STTBF_BKMK); }
	public final int getBookmarkStartsOffset() { return fc(PLCF_BKF); }
	public final int getBookmarkStartsSize() { return lcb(PLCF_BKF); }
	public final int getBookmarkEndsOffset() { return fc(PLCF_BKL); }
	public final int getBookmarkEndsSize() { return lcb(PLCF_BKL); }
	/**
	 * Reads pair 2, the same pair setFootnoteRefsOffset writes.
	 */
	public final int getHeaderRangesOffset() { return fc(PLCFFND_REF); }
	public final int getHeaderRangesSize() { return lcb(PLCFFND_REF); }
	/**
	 * Reads pair 3, the same pair setFootnoteTextsOffset writes.
	 */
	public final int getHeaderRefsOffset() { return fc(PLCFFND_TXT); }
	public final int getHeaderRefsSize() { return lcb(PLCFFND_TXT); }
	/**
	 * Reads pair 46, the same pair setEndnoteRefsOffset writes.
	 */
	public final int getAnnotationRangesOffset() { return fc(PLCFEND_REF); }
	public final int getAnnotationRangesSize() { return lcb(PLCFEND_REF); }
	public final int getAnnotationRefsOffset() { return fc(PLCFEND_TXT); }
	public final int getAnnotationRefsSize() { return lcb(PLCFEND_TXT); }
	/**
	 * Reads pair 5, the same pair setCommentTextsOffset writes.
	 */
	public final int getNoteRefsOffset() { return fc(PLCFAND_TXT); }
	public final int getNoteRefsSize() { return lcb(PLCFAND_TXT); }
	/**
	 * Reads pair 42, the same pair setCommentStartsOffset writes.
	 */
	public final int getFieldStartsOffset() { return fc(PLCF_ATN_BKF); }
	public final int getFieldStartsSize() { return lcb(PLCF_ATN_BKF); }
	public final int getAnnotationPositionsOffset() { return fc(PLCF_ATN_BKL); }
	public final int getAnnotationPositionsSize() { return lcb(PLCF_ATN_BKL); }
	/**
	 * Reads pair 4, the same pair setCommentRefsOffset writes.
	 */
	public final int getCommentTableOffset() { return fc(PLCFAND_REF); }
	public final int getCommentTableSize() { return lcb(PLCFAND_REF); }
	public final int getAnnotationBookmarksOffset() { return fc(STTBF_ATN_BKMK); }
	public final int getAnnotationBookmarksSize() { return lcb(STTBF_ATN_BKMK); }
	/**
	 * Reads pair 11, the same pair setCharPositionsOffset writes.
	 */
	public final int getFieldRefsOffset() { return fc(PLCF_HDD); }
	public final int getFieldRefsSize() { return lcb(PLCF_HDD); }

	// the fc/lcb table, write side
	public final void setStyleSheetOffset(int fc) { setFc(STSHF_ORIG, fc); setFc(STSHF, fc); }
	public final void setStyleSheetLength(int lcb) { setLcb(STSHF_ORIG, lcb); setLcb(STSHF, lcb); }
	public final void setFootnoteRefsOffset(int fc) { setFc(PLCFFND_REF, fc); }
	public final void setFootnoteRefsLength(int lcb) { setLcb(PLCFFND_REF, lcb); }
	public final void setFootnoteTextsOffset(int fc) { setFc(PLCFFND_TXT, fc); }
	public final void setFootnoteTextsLength(int lcb) { setLcb(PLCFFND_TXT, lcb); }
	public final void setCommentRefsOffset(int fc) { setFc(PLCFAND_REF, fc); }
	public final void setCommentRefsLength(int lcb) { setLcb(PLCFAND_REF, lcb); }
	public final void setCommentTextsOffset(int fc) { setFc(PLCFAND_TXT, fc); }
	public final void setCommentTextsLength(int lcb) { setLcb(PLCFAND_TXT, lcb); }
	public final void setCharOffsetTableOffset(int fc) { setFc(PLCF_SED, fc); }
	public final void setCharOffsetTableLength(int lcb) { setLcb(PLCF_SED, lcb); }
	public final void setCharPositionsOffset(int fc) { setFc(PLCF_HDD, fc); }
	public final void setCharPositionsLength(int lcb) { setLcb(PLCF_HDD, lcb); }
	public final void setFatIndexOffset(int fc) { setFc(PLCF_BTE_CHPX, fc); }
	public final void setFatIndexLength(int lcb) { setLcb(PLCF_BTE_CHPX, lcb); }
	public final void setLayoutTableOffset(int fc) { setFc(PLCF_BTE_PAPX, fc); }
	public final void setLayoutTableLength(int lcb) { setLcb(PLCF_BTE_PAPX, lcb); }
	public final void setFontTableOffset(int fc) { setFc(STTBF_FFN, fc); }
	public final void setFontTableLength(int lcb) { setLcb(STTBF_FFN, lcb); }
	public final void setMainFieldsOffset(int fc) { setFc(PLCF_FLD_MOM, fc); }
	public final void setMainFieldsLength(int lcb) { setLcb(PLCF_FLD_MOM, lcb); }
	public final void setHeaderFieldsOffset(int fc) { setFc(PLCF_FLD_HDR, fc); }
	public final void setHeaderFieldsLength(int lcb) { setLcb(PLCF_FLD_HDR, lcb); }
	public final void setFootnoteFieldsOffset(int fc) { setFc(PLCF_FLD_FTN, fc); }
	public final void setFootnoteFieldsLength(int lcb) { setLcb(PLCF_FLD_FTN, lcb); }
	public final void setCommentFieldsOffset(int fc) { setFc(PLCF_FLD_ATN, fc); }
	public final void setCommentFieldsLength(int lcb) { setLcb(PLCF_FLD_ATN, lcb); }
	public final void setEndnoteFieldsOffset(int fc) { setFc(PLCF_FLD_EDN, fc); }
	public final void setEndnoteFieldsLength(int lcb) { setLcb(PLCF_FLD_EDN, lcb); }
	public final void setBookmarkNamesOffset(int fc) { setFc(STTBF_BKMK, fc); }
	public final void setBookmarkNamesLength(int lcb) { setLcb(STTBF_BKMK, lcb); }
	public final void setBookmarkStartsOffset(int fc) { setFc(PLCF_BKF, fc); }
	public final void setBookmarkStartsLength(int lcb) { setLcb(PLCF_BKF, lcb); }
	public final void setBookmarkEndsOffset(int fc) { setFc(PLCF_BKL, fc); }
	public final void setBookmarkEndsLength(int lcb) { setLcb(PLCF_BKL, lcb); }
	public final void setFixedBlockOffset(int fc) { setFc(CMDS, fc); }
	public final void setFixedBlockLength() { setLcb(CMDS, 2); }
	public final void setReservedBlockOffset(int fc) { setFc(WSS, fc); }
	public final void setReservedBlockLength(int lcb) { setLcb(WSS, lcb); }
	public final void setDocumentPropertiesOffset(int fc) { setFc(DOP, fc); }
	public final void setDocumentPropertiesLength(int lcb) { setLcb(DOP, lcb); }
	public final void setStringTableOffset(int fc) { setFc(STTBF_ASSOC, fc); }
	public final void setStringTableLength(int lcb) { setLcb(STTBF_ASSOC, lcb); }
	public final void setPieceTableOffset(int fc) { setFc(CLX, fc); }
	public final void setPieceTableLength(int lcb) { setLcb(CLX, lcb); }
	public final void setAuthorNamesOffset(int fc) { setFc(GRP_XST_ATN_OWNERS, fc); }
	public final void setAuthorNamesLength(int lcb) { setLcb(GRP_XST_ATN_OWNERS, lcb); }
	public final void setCommentBookmarksOffset(int fc) { setFc(STTBF_ATN_BKMK, fc); }
	public final void setCommentBookmarksLength(int lcb) { setLcb(STTBF_ATN_BKMK, lcb); }
	public final void setCommentStartsOffset(int fc) { setFc(PLCF_ATN_BKF, fc); }
	public final void setCommentStartsLength(int lcb) { setLcb(PLCF_ATN_BKF, lcb); }
	public final void setCommentEndsOffset(int fc) { setFc(PLCF_ATN_BKL, fc); }
	public final void setCommentEndsLength(int lcb) { setLcb(PLCF_ATN_BKL, lcb); }
	public final void setEndnoteRefsOffset(int fc) { setFc(PLCFEND_REF, fc); }
	public final void setEndnoteRefsLength(int lcb) { setLcb(PLCFEND_REF, lcb); }
	public final void setEndnoteTextsOffset(int fc) { setFc(PLCFEND_TXT, fc); }
	public final void setEndnoteTextsLength(int lcb) { setLcb(PLCFEND_TXT, lcb); }
	public final void setNameTableOffset(int fc) { setFc(STTBF_RMARK, fc); }
	public final void setNameTableLength(int lcb) { setLcb(STTBF_RMARK, lcb); }
	public final void setListTableOffset(int fc) { setFc(PLF_LST, fc); }
	public final void setListTableLength(int lcb) { setLcb(PLF_LST, lcb); }
	public final void setListFormatsOffset(int fc) { setFc(PLF_LFO, fc); }
	public final void setListFormatsLength(int lcb) { setLcb(PLF_LFO, lcb); }
	public final void setPropertyIndexOffset(int fc) { setFc(PLCF_BTE_LVC, fc); }
	public final void setPropertyIndexLength() { setLcb(PLCF_BTE_LVC, 12); }
	public final void setListOverridesOffset(int fc) { setFc(STTB_LIST_NAMES, fc); }
	public final void setListOverridesLength(int lcb) { setLcb(STTB_LIST_NAMES, lcb); }
	/**
	 * Pair 94 lies past a word97-sized table of 0x5D pairs (indexes 0 to 92), so for word97 this
	 * setter and its length setter have no effect.
	 */
	public final void setTrailerBlockOffset(int fc) { setFc(RMD_THREADING, fc); }
	public final void setTrailerBlockLength(int lcb) { setLcb(RMD_THREADING, lcb); }

	private int fc(int index) {
		// Pair i's offset is at slot 2i, so DOP, pair 31, reads slot 62. A pair past the end reads
		// 0.
		return 2 * index < fcLcb.length ? fcLcb[2 * index] : 0;
	}

	private int lcb(int index) {
		// Checking only 2i is enough because fcLcb always has an even length, so slot 2i + 1
		// exists whenever slot 2i does.
		return 2 * index < fcLcb.length ? fcLcb[2 * index + 1] : 0;
	}

	private void setFc(int index, int fc) {
		// A write past the end is dropped; the array is never grown.
		if (2 * index < fcLcb.length) {
			fcLcb[2 * index] = fc;
		}
	}

	private void setLcb(int index, int lcb) {
		if (2 * index < fcLcb.length) {
			fcLcb[2 * index + 1] = lcb;
		}
	}

	private short getShort(int offset) {
		// Low byte first: the bytes EC A5 give 0xA5EC, which as a short is negative.
		return (short) ((base[offset] & 0xff) | ((base[offset + 1] & 0xff) << 8));
	}

	private int getInt(int offset) {
		// The low half is masked so its sign cannot spill into the high half, and the high half's
		// sign becomes the int's sign.
		return (getShort(offset) & 0xffff) | (getShort(offset + 2) << 16);
	}

	private void putShort(int offset, short value) {
		// Stores the low byte first, the reverse of getShort.
		base[offset] = (byte) value;
		base[offset + 1] = (byte) (value >> 8);
	}

	private void putInt(int offset, int value) {
		// The low half goes at offset and the high half at offset + 2, matching getInt.
		putShort(offset, (short) value);
		putShort(offset + 2, (short) (value >> 16));
	}
}
