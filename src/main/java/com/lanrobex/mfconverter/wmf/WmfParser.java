/*
 * Turns a WMF byte stream into record objects, one per readRecord call. Each record starts with a
 * 32-bit size counted in 16-bit words and a 16-bit function number. The switch picks a record
 * class from the function number, unknown numbers become a GenericRecord, and the chosen object
 * parses its own payload from this reader. The reading methods, the current position and the
 * shared header field come from RecordReader. The first getHeader call builds a WmfRecordStream
 * with the current strict flag and caches it, so setStrictMode only matters if it is called before
 * that first call.
 */
package com.lanrobex.mfconverter.wmf;

import com.lanrobex.mfconverter.core.KnownRecord;
import com.lanrobex.mfconverter.core.MetafileHeader;
import com.lanrobex.mfconverter.core.MetafileRecord;
import com.lanrobex.mfconverter.core.RecordHeader;
import com.lanrobex.mfconverter.core.RecordReader;
import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.wmf.enums.RecordIdEnum;
import com.lanrobex.mfconverter.wmf.records.EscapeRecord;
import com.lanrobex.mfconverter.wmf.records.PieRecord;
import com.lanrobex.mfconverter.wmf.records.PatBltRecord;
import com.lanrobex.mfconverter.wmf.records.ChordRecord;
import com.lanrobex.mfconverter.wmf.records.CreatePaletteRecord;
import com.lanrobex.mfconverter.wmf.records.CreatePenIndirectRecord;
import com.lanrobex.mfconverter.wmf.records.CreateRegionRecord;
import com.lanrobex.mfconverter.wmf.records.StretchDibRecord;
import com.lanrobex.mfconverter.wmf.records.ExcludeClipRectRecord;
import com.lanrobex.mfconverter.wmf.records.DibStretchBltRecord;
import com.lanrobex.mfconverter.wmf.records.EllipseRecord;
import com.lanrobex.mfconverter.wmf.records.FillRegionRecord;
import com.lanrobex.mfconverter.wmf.records.ScaleWindowExtRecord;
import com.lanrobex.mfconverter.wmf.records.EofRecord;
import com.lanrobex.mfconverter.wmf.records.BitBltRecord;
import com.lanrobex.mfconverter.wmf.records.GenericRecord;
import com.lanrobex.mfconverter.wmf.records.SetMapperFlagsRecord;
import com.lanrobex.mfconverter.wmf.records.SaveDcRecord;
import com.lanrobex.mfconverter.wmf.records.DeleteObjectRecord;
import com.lanrobex.mfconverter.wmf.records.AnimatePaletteRecord;
import com.lanrobex.mfconverter.wmf.records.MoveToRecord;
import com.lanrobex.mfconverter.wmf.records.ArcRecord;
import com.lanrobex.mfconverter.wmf.records.PolyPolygonRecord;
import com.lanrobex.mfconverter.wmf.records.PolygonRecord;
import com.lanrobex.mfconverter.wmf.records.PolylineRecord;
import com.lanrobex.mfconverter.wmf.records.ScaleViewportExtRecord;
import com.lanrobex.mfconverter.wmf.records.OffsetViewportOrgRecord;
import com.lanrobex.mfconverter.wmf.records.LineToRecord;
import com.lanrobex.mfconverter.wmf.records.OffsetClipRgnRecord;
import com.lanrobex.mfconverter.wmf.records.OffsetWindowOrgRecord;
import com.lanrobex.mfconverter.wmf.records.DibCreatePatternBrushRecord;
import com.lanrobex.mfconverter.wmf.records.CreateFontIndirectRecord;
import com.lanrobex.mfconverter.wmf.records.CreateBrushIndirectRecord;
import com.lanrobex.mfconverter.wmf.records.ExtTextOutRecord;
import com.lanrobex.mfconverter.wmf.records.ResizePaletteRecord;
import com.lanrobex.mfconverter.wmf.records.SetViewportExtRecord;
import com.lanrobex.mfconverter.wmf.records.CreatePatternBrushRecord;
import com.lanrobex.mfconverter.wmf.records.ExtFloodFillRecord;
import com.lanrobex.mfconverter.wmf.records.RoundRectRecord;
import com.lanrobex.mfconverter.wmf.records.FrameRegionRecord;
import com.lanrobex.mfconverter.wmf.records.SetPolyFillModeRecord;
import com.lanrobex.mfconverter.wmf.records.SetMapModeRecord;
import com.lanrobex.mfconverter.wmf.records.SelectObjectRecord;
import com.lanrobex.mfconverter.wmf.records.SetTextColorRecord;
import com.lanrobex.mfconverter.wmf.records.SetPixelRecord;
import com.lanrobex.mfconverter.wmf.records.SetBkColorRecord;
import com.lanrobex.mfconverter.wmf.records.PaintRegionRecord;
import com.lanrobex.mfconverter.wmf.records.RectangleRecord;
import com.lanrobex.mfconverter.wmf.records.SetRop2Record;
import com.lanrobex.mfconverter.wmf.records.SelectClipRegionRecord;
import com.lanrobex.mfconverter.wmf.records.SetTextCharExtraRecord;
import com.lanrobex.mfconverter.wmf.records.SetTextAlignRecord;
import com.lanrobex.mfconverter.wmf.records.SetBkModeRecord;
import com.lanrobex.mfconverter.wmf.records.RestoreDcRecord;
import com.lanrobex.mfconverter.wmf.records.SelectPaletteRecord;
import com.lanrobex.mfconverter.wmf.records.InvertRegionRecord;
import com.lanrobex.mfconverter.wmf.records.SetWindowOrgRecord;
import com.lanrobex.mfconverter.wmf.records.SetViewportOrgRecord;
import com.lanrobex.mfconverter.wmf.records.SetWindowExtRecord;
import com.lanrobex.mfconverter.wmf.records.SetTextJustificationRecord;
import com.lanrobex.mfconverter.wmf.records.TextOutRecord;
import com.lanrobex.mfconverter.wmf.records.IntersectClipRectRecord;

import java.io.IOException;
import java.io.InputStream;

/**
 * Acts as both parser and data source: each record receives this object in parse and reads its
 * fields through it.
 */
public final class WmfParser extends RecordReader {
	/**
	 * Created in the constructor, so each parser starts from its own WmfState.
	 */
	private WmfState state;

	public WmfParser(InputStream stream) {
		super(stream);
		this.state = new WmfState();
	}

	/**
	 * Defaults to lenient, and is read only when getHeader first builds the record stream.
	 */
	private boolean strictMode = false;

	@Override
	public final MetafileHeader getHeader() throws IOException {
		// Built once on demand, and later calls return the cached object, so a later setStrictMode
		// does not reach it.
		if (recordStream == null)
			recordStream = new WmfRecordStream(this, strictMode);
		return recordStream;
	}

	/**
	 * Cache for getHeader, and also the header object itself, since it is returned as a
	 * MetafileHeader.
	 */
	private WmfRecordStream recordStream;

	public final void setStrictMode(boolean flag) {
		strictMode = flag;
	}

	/**
	 * Reads one whole record. The size and function fields are always consumed first, and null is
	 * returned instead of a record when the function word reads as -1.
	 */
	@Override
	public final MetafileRecord readRecord() throws IOException {
		EmfRecord record;

		// the record size is stored in 16-bit words
		long recordSize = readUInt32() * 2L;
		int function = readUnsignedShort();
		// The header size counts only the payload, since the 6 bytes of the size and function
		// fields are subtracted. A size field of 3 gives 6 bytes and a payload of 0, and a size
		// field of 10 gives 20 bytes and a 14-byte payload. A size field below 3 gives a negative
		// payload size.
		header = function != -1 ? new RecordHeader(function, recordSize - 6L) : null;
		if (header != null) {
			// Narrowed to int for parse. The long product can reach about twice the 32-bit range,
			// and only the low 32 bits survive the cast.
			int dataSize = (int) header.getSize();
			int type = header.getType();
			EmfRecord parsed;
			// Case order has no meaning. The default branch sits among the cases but is taken only
			// when no listed function number matches, which leaves parsed null.
			switch (type) {
			case 0:
				parsed = new EofRecord();
				break;

			case 30:
				parsed = new SaveDcRecord();
				break;

			case 301:
				parsed = new SelectObjectRecord();
				break;

			case 302:
				parsed = new SetTextAlignRecord();
				break;

			case 259:
				parsed = new SetMapModeRecord();
				break;

			case 264:
				parsed = new SetTextCharExtraRecord();
				break;

			case 527:
				parsed = new OffsetWindowOrgRecord();
				break;

			case 258:
				parsed = new SetBkModeRecord();
				break;

			case 564:
				parsed = new SelectPaletteRecord();
				break;

			case 561:
				parsed = new SetMapperFlagsRecord();
				break;

			case 298:
				parsed = new InvertRegionRecord();
				break;

			case 521:
				parsed = new SetTextColorRecord();
				break;

			case 513:
				parsed = new SetBkColorRecord();
				break;

			case 300:
				parsed = new SelectClipRegionRecord();
				break;

			case 295:
				parsed = new RestoreDcRecord();
				break;

			case 247:
				parsed = new CreatePaletteRecord();
				break;

			case 322:
				parsed = new DibCreatePatternBrushRecord();
				break;

			case 299:
				parsed = new PaintRegionRecord();
				break;

			case 262:
				parsed = new SetPolyFillModeRecord();
				break;

			case 260:
				parsed = new SetRop2Record();
				break;

			case 523:
				parsed = new SetWindowOrgRecord();
				break;

			case 524:
				parsed = new SetWindowExtRecord();
				break;

			case 522:
				parsed = new SetTextJustificationRecord();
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
				parsed = new LineToRecord();
				break;

			case 496:
				parsed = new DeleteObjectRecord();
				break;

			case 529:
				parsed = new OffsetViewportOrgRecord();
				break;

			case 1051:
				parsed = new RectangleRecord();
				break;

			case 526:
				parsed = new SetViewportExtRecord();
				break;

			case 2338:
				parsed = new BitBltRecord();
				break;

			case 2610:
				parsed = new ExtTextOutRecord();
				break;

			case 313:
				parsed = new ResizePaletteRecord();
				break;

			case 532:
				parsed = new MoveToRecord();
				break;

			case 552:
				parsed = new FillRegionRecord();
				break;

			case 804:
				parsed = new PolygonRecord();
				break;

			case 805:
				parsed = new PolylineRecord();
				break;

			case 1040:
				parsed = new ScaleWindowExtRecord();
				break;

			case 1042:
				parsed = new ScaleViewportExtRecord();
				break;

			case 1046:
				parsed = new IntersectClipRectRecord();
				break;

			case 1336:
				parsed = new PolyPolygonRecord();
				break;

			case 763:
				parsed = new CreateFontIndirectRecord();
				break;

			case 764:
				parsed = new CreateBrushIndirectRecord();
				break;

			case 1352:
				parsed = new ExtFloodFillRecord();
				break;

			case 1564:
				parsed = new RoundRectRecord();
				break;

			case 1048:
				parsed = new EllipseRecord();
				break;

			case 2074:
				parsed = new PieRecord();
				break;

			case 2071:
				parsed = new ArcRecord();
				break;

			case 2096:
				parsed = new ChordRecord();
				break;

			case 1065:
				parsed = new FrameRegionRecord();
				break;

			case 1313:
				parsed = new TextOutRecord();
				break;

			case 1078:
				parsed = new AnimatePaletteRecord();
				break;

			case 1055:
				parsed = new SetPixelRecord();
				break;

			case 1565:
				parsed = new PatBltRecord();
				break;

			case 505:
				parsed = new CreatePatternBrushRecord();
				break;

			case 3907:
				parsed = new StretchDibRecord();
				break;

			case 1045:
				parsed = new ExcludeClipRectRecord();
				break;

			case 544:
				parsed = new OffsetClipRgnRecord();
				break;

			case 1574:
				parsed = new EscapeRecord();
				break;

			case 1791:
				parsed = new CreateRegionRecord();
				break;
			// Function numbers 2368 and 2881 both map to DibStretchBltRecord. The constructor flag
			// is false for 2368 and true for 2881, so the record can tell them apart.
			case 2368:
				parsed = new DibStretchBltRecord(false);
				break;
			case 2881:
				parsed = new DibStretchBltRecord(true);
				break;
			}
			// An unmatched function number still produces a record: GenericRecord keeps the type
			// and goes through the same parse and restorePosition steps as a known record.
			record = parsed == null ? new GenericRecord(type) : parsed;
			if (record instanceof KnownRecord) {
				RecordIdEnum.getType(header.getType());
			}

			// The position before the payload is saved so that, after parse has read however much
			// it reads, restorePosition gets both the payload start and the header that holds the
			// payload size.
			long startPosition = position;
			record.parse(this, dataSize);
			restorePosition(startPosition, header);
		} else {
			// When there is no header there is no record, and null goes back to the caller.
			record = null;
		}
		return record;
	}
}
