package com.lanrobex.mfconverter.wmf;

import com.lanrobex.mfconverter.core.KnownRecord;
import com.lanrobex.mfconverter.core.MetafileHeader;
import com.lanrobex.mfconverter.core.MetafileRecord;
import com.lanrobex.mfconverter.core.RecordHeader;
import com.lanrobex.mfconverter.core.RecordReader;
import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.wmf.enums.RecordIdEnum;
import com.lanrobex.mfconverter.wmf.records.AnimatePaletteRecord;
import com.lanrobex.mfconverter.wmf.records.ArcRecord;
import com.lanrobex.mfconverter.wmf.records.BitBltRecord;
import com.lanrobex.mfconverter.wmf.records.ChordRecord;
import com.lanrobex.mfconverter.wmf.records.CreatePaletteRecord;
import com.lanrobex.mfconverter.wmf.records.CreatePenIndirectRecord;
import com.lanrobex.mfconverter.wmf.records.CreateRegionRecord;
import com.lanrobex.mfconverter.wmf.records.DibBitBltRecord;
import com.lanrobex.mfconverter.wmf.records.DibCreatePatternBrushRecord;
import com.lanrobex.mfconverter.wmf.records.DibStretchBltRecord;
import com.lanrobex.mfconverter.wmf.records.DrawRoundRectRecord;
import com.lanrobex.mfconverter.wmf.records.DrawTextRecord;
import com.lanrobex.mfconverter.wmf.records.EllipseRecord;
import com.lanrobex.mfconverter.wmf.records.EofRecord;
import com.lanrobex.mfconverter.wmf.records.ExtTextOutRecord;
import com.lanrobex.mfconverter.wmf.records.GenericRecord;
import com.lanrobex.mfconverter.wmf.records.MapperFlagsRecord;
import com.lanrobex.mfconverter.wmf.records.NopRecord;
import com.lanrobex.mfconverter.wmf.records.OffsetClipRgnRecord;
import com.lanrobex.mfconverter.wmf.records.PaletteRecord;
import com.lanrobex.mfconverter.wmf.records.PatBltRecord;
import com.lanrobex.mfconverter.wmf.records.PieRecord;
import com.lanrobex.mfconverter.wmf.records.PolyPolygonRecord;
import com.lanrobex.mfconverter.wmf.records.PolylineRecord;
import com.lanrobex.mfconverter.wmf.records.PolylineToRecord;
import com.lanrobex.mfconverter.wmf.records.RectangleRecord;
import com.lanrobex.mfconverter.wmf.records.RectangleRecord2;
import com.lanrobex.mfconverter.wmf.records.RoundRectRecord;
import com.lanrobex.mfconverter.wmf.records.SaveBitmapRecord;
import com.lanrobex.mfconverter.wmf.records.ScaleWindowExtRecord;
import com.lanrobex.mfconverter.wmf.records.ScaleWindowExtRecord2;
import com.lanrobex.mfconverter.wmf.records.SelectFontRecord;
import com.lanrobex.mfconverter.wmf.records.SelectObjectRecord;
import com.lanrobex.mfconverter.wmf.records.SelectObjectRecord2;
import com.lanrobex.mfconverter.wmf.records.SetBkModeRecord;
import com.lanrobex.mfconverter.wmf.records.SetBoundsRecord;
import com.lanrobex.mfconverter.wmf.records.SetDibBitsRecord;
import com.lanrobex.mfconverter.wmf.records.SetDibPixelRecord;
import com.lanrobex.mfconverter.wmf.records.SetDibToDevRecord;
import com.lanrobex.mfconverter.wmf.records.SetDibToDevRecord2;
import com.lanrobex.mfconverter.wmf.records.SetLayoutRecord;
import com.lanrobex.mfconverter.wmf.records.SetMapModeRecord;
import com.lanrobex.mfconverter.wmf.records.SetMapperFlagsRecord;
import com.lanrobex.mfconverter.wmf.records.SetMiterLimitRecord;
import com.lanrobex.mfconverter.wmf.records.SetPaletteEntriesRecord;
import com.lanrobex.mfconverter.wmf.records.SetPenRecord;
import com.lanrobex.mfconverter.wmf.records.SetPolyFillModeRecord;
import com.lanrobex.mfconverter.wmf.records.SetRectRecord;
import com.lanrobex.mfconverter.wmf.records.SetRop2Record;
import com.lanrobex.mfconverter.wmf.records.SetStretchBltModeRecord;
import com.lanrobex.mfconverter.wmf.records.SetStretchModeRecord;
import com.lanrobex.mfconverter.wmf.records.SetTextAlignRecord;
import com.lanrobex.mfconverter.wmf.records.SetTextCharExtraRecord;
import com.lanrobex.mfconverter.wmf.records.SetTextColorRecord;
import com.lanrobex.mfconverter.wmf.records.SetTextJustificationRecord;
import com.lanrobex.mfconverter.wmf.records.SetTextJustificationRecord2;
import com.lanrobex.mfconverter.wmf.records.SetViewportExtRecord;
import com.lanrobex.mfconverter.wmf.records.SetViewportOrgRecord;
import com.lanrobex.mfconverter.wmf.records.SetClipRectRecord;
import com.lanrobex.mfconverter.wmf.records.SetWindowOrgRecord;
import com.lanrobex.mfconverter.wmf.records.TextOutRecord;
import com.lanrobex.mfconverter.wmf.records.TextOutRecord2;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads WMF records one at a time: a 32-bit size counted in 16-bit words, a 16-bit function
 * number, then the data, which the matching record class parses.
 */
public final class WmfParser extends RecordReader {
	/**
	 * Each parser owns its own WmfState.
	 */
	private WmfState state;

	public WmfParser(InputStream stream) {
		super(stream);
		this.state = new WmfState();
	}

	private boolean strictMode = false;

	@Override
	public final MetafileHeader getHeader() throws IOException {
		// The record stream is built once, on the first call, and reused; strictMode is read at
		// that moment.
		if (recordStream == null)
			recordStream = new WmfRecordStream(this, strictMode);
		return recordStream;
	}

	private WmfRecordStream recordStream;

	/**
	 * Takes effect only if called before the first getHeader, since the stream built then keeps
	 * the flag it got.
	 */
	public final void setStrictMode(boolean flag) {
		strictMode = flag;
	}

	@Override
	public final MetafileRecord readRecord() throws IOException {
		EmfRecord record;

		// the record size is stored in 16-bit words
		long recordSize = readUInt32() * 2L;
		int function = readUnsignedShort();
		// The 6 bytes just read (4 of size, 2 of function) are not data: a size field of 5 words
		// gives 10 bytes, so 4 bytes of data. A function of -1 makes no header, and the method
		// returns null instead of a record.
		header = function != -1 ? new RecordHeader(function, recordSize - 6L) : null;
		if (header != null) {
			// Narrowed to int for the record parsers; the header bytes are already excluded.
			int dataSize = (int) header.getSize();
			int type = header.getType();
			EmfRecord parsed;
			// Case order carries no meaning; the default in the middle only catches function
			// numbers with no case of their own, leaving parsed null.
			switch (type) {
			case 0:
				parsed = new EofRecord();
				break;

			case 30:
				parsed = new NopRecord();
				break;

			case 301:
				parsed = new SetMapperFlagsRecord();
				break;

			case 302:
				parsed = new SetTextAlignRecord();
				break;

			case 259:
				parsed = new SetMapModeRecord();
				break;

			case 264:
				parsed = new SetStretchModeRecord();
				break;

			case 527:
				parsed = new ScaleWindowExtRecord();
				break;

			case 258:
				parsed = new SetTextCharExtraRecord();
				break;

			case 564:
				parsed = new SetTextJustificationRecord();
				break;

			case 561:
				parsed = new MapperFlagsRecord();
				break;

			case 298:
				parsed = new SetTextJustificationRecord2();
				break;

			case 521:
				parsed = new SetMiterLimitRecord();
				break;

			case 513:
				parsed = new SetPenRecord();
				break;

			case 300:
				parsed = new SetStretchBltModeRecord();
				break;

			case 295:
				parsed = new SetTextColorRecord();
				break;

			case 247:
				parsed = new CreatePaletteRecord();
				break;

			case 322:
				parsed = new ScaleWindowExtRecord2();
				break;

			case 299:
				parsed = new SetPolyFillModeRecord();
				break;

			case 262:
				parsed = new SetLayoutRecord();
				break;

			case 260:
				parsed = new SetRop2Record();
				break;

			case 523:
				parsed = new SetViewportExtRecord();
				break;

			case 524:
				parsed = new SetClipRectRecord();
				break;

			case 522:
				parsed = new SetWindowOrgRecord();
				break;

			case 525:
				parsed = new SetViewportOrgRecord();
				break;

			case 762:
				parsed = new CreatePenIndirectRecord();
				break;

			default:
				parsed = null;
				break;

			case 531:
				parsed = new RoundRectRecord();
				break;

			case 496:
				parsed = new OffsetClipRgnRecord();
				break;

			case 529:
				parsed = new RectangleRecord2();
				break;

			case 1051:
				parsed = new SetRectRecord();
				break;

			case 526:
				parsed = new SetBoundsRecord();
				break;

			case 2338:
				parsed = new ExtTextOutRecord();
				break;

			case 2610:
				parsed = new SelectObjectRecord2();
				break;

			case 313:
				parsed = new SetBkModeRecord();
				break;

			case 532:
				parsed = new PatBltRecord();
				break;

			case 552:
				parsed = new DrawTextRecord();
				break;

			case 804:
				parsed = new PolylineRecord();
				break;

			case 805:
				parsed = new PolylineToRecord();
				break;

			case 1040:
				parsed = new EllipseRecord();
				break;

			case 1042:
				parsed = new RectangleRecord();
				break;

			case 1046:
				parsed = new TextOutRecord2();
				break;

			case 1336:
				parsed = new PolyPolygonRecord();
				break;

			case 763:
				parsed = new SelectFontRecord();
				break;

			case 764:
				parsed = new SelectObjectRecord();
				break;

			case 1352:
				parsed = new SetDibPixelRecord();
				break;

			case 1564:
				parsed = new SetDibToDevRecord();
				break;

			case 1048:
				parsed = new DrawRoundRectRecord();
				break;

			case 2074:
				parsed = new ArcRecord();
				break;

			case 2071:
				parsed = new PieRecord();
				break;

			case 2096:
				parsed = new ChordRecord();
				break;

			case 1065:
				parsed = new SetDibToDevRecord2();
				break;

			case 1313:
				parsed = new TextOutRecord();
				break;

			case 1078:
				parsed = new PaletteRecord();
				break;

			case 1055:
				parsed = new SetPaletteEntriesRecord();
				break;

			case 1565:
				parsed = new BitBltRecord();
				break;

			case 505:
				parsed = new SetDibBitsRecord();
				break;

			case 3907:
				parsed = new DibBitBltRecord();
				break;

			case 1045:
				parsed = new DibCreatePatternBrushRecord();
				break;

			case 544:
				parsed = new SaveBitmapRecord();
				break;

			case 1574:
				parsed = new AnimatePaletteRecord();
				break;

			case 1791:
				parsed = new CreateRegionRecord();
				break;
			// Both function numbers share one record class; the constructor flag records which of
			// the two was read.
			case 2368:
				parsed = new DibStretchBltRecord(false);
				break;
			case 2881:
				parsed = new DibStretchBltRecord(true);
				break;
			}
			// A function number with no case still yields a record, a GenericRecord carrying that
			// number, so an unlisted type does not end the read.
			record = parsed == null ? new GenericRecord(type) : parsed;
			if (record instanceof KnownRecord) {
				RecordIdEnum.getType(header.getType());
			}

			// The data start is kept before parse so restorePosition gets it, with the header,
			// after the record class has read whatever it reads.
			long startPosition = position;
			record.parse(this, dataSize);
			restorePosition(startPosition, header);
		} else {
			record = null;
		}
		return record;
	}
}
