/*
 * Turns an EMF byte stream into record objects. The first call to getHeader builds an EmfHeader
 * from this reader and caches it. The header is read at the current stream position, so getHeader
 * has to be called before the first readRecord. Each readRecord then reads the 8-byte type and
 * size prefix, and createRecord builds a record object for the type. The record parses the
 * payload, and the start position goes to finishRecord. One EmfState is created per reader and
 * passed to createRecord on every call.
 */
package com.lanrobex.mfconverter.emf;

import com.lanrobex.mfconverter.core.MetafileHeader;
import com.lanrobex.mfconverter.core.MetafileRecord;
import com.lanrobex.mfconverter.core.RecordHeader;
import com.lanrobex.mfconverter.core.RecordReader;
import com.lanrobex.mfconverter.render.Renderable;
import com.lanrobex.mfconverter.emf.enums.RecordIdEnum;
import com.lanrobex.mfconverter.emf.records.SetTextAlign;
import com.lanrobex.mfconverter.emf.records.ArcRecord;
import com.lanrobex.mfconverter.emf.records.ChordRecord;
import com.lanrobex.mfconverter.emf.records.ArcToRecord;
import com.lanrobex.mfconverter.emf.records.SaveDcRecord;
import com.lanrobex.mfconverter.emf.records.BeginPathRecord;
import com.lanrobex.mfconverter.emf.records.BitBltRecord;
import com.lanrobex.mfconverter.emf.records.SelectClipPathRecord;
import com.lanrobex.mfconverter.emf.records.CloseFigureRecord;
import com.lanrobex.mfconverter.emf.records.CommentRecord;
import com.lanrobex.mfconverter.emf.records.CreateBrushRecord;
import com.lanrobex.mfconverter.emf.records.CreatePenRecord;
import com.lanrobex.mfconverter.emf.records.CreateDibPatternBrushPtRecord;
import com.lanrobex.mfconverter.emf.records.EllipseRecord;
import com.lanrobex.mfconverter.emf.records.RestoreDcRecord;
import com.lanrobex.mfconverter.emf.records.EndPathRecord;
import com.lanrobex.mfconverter.emf.records.EofRecord;
import com.lanrobex.mfconverter.emf.records.ExcludeClipRectRecord;
import com.lanrobex.mfconverter.emf.records.ExtCreateFontRecord;
import com.lanrobex.mfconverter.emf.records.ExtCreatePenRecord;
import com.lanrobex.mfconverter.emf.records.ExtSelectClipRgnRecord;
import com.lanrobex.mfconverter.emf.records.ExtTextOutARecord;
import com.lanrobex.mfconverter.emf.records.ExtTextOutWRecord;
import com.lanrobex.mfconverter.emf.records.FillPathRecord;
import com.lanrobex.mfconverter.emf.records.ModifyWorldTransformRecord;
import com.lanrobex.mfconverter.emf.records.IntersectClipRectRecord;
import com.lanrobex.mfconverter.emf.records.LineToRecord;
import com.lanrobex.mfconverter.emf.records.OffsetClipRgnRecord;
import com.lanrobex.mfconverter.emf.records.PieRecord;
import com.lanrobex.mfconverter.emf.records.SetWindowOrgRecord;
import com.lanrobex.mfconverter.emf.records.PolyPolygonRecord;
import com.lanrobex.mfconverter.emf.records.PolyPolygon16Record;
import com.lanrobex.mfconverter.emf.records.PolyBezier16Record;
import com.lanrobex.mfconverter.emf.records.PolyBezierRecord;
import com.lanrobex.mfconverter.emf.records.PolyBezierTo16Record;
import com.lanrobex.mfconverter.emf.records.PolyBezierToRecord;
import com.lanrobex.mfconverter.emf.records.PolyLineTo16Record;
import com.lanrobex.mfconverter.emf.records.PolyLineToRecord;
import com.lanrobex.mfconverter.emf.records.Polyline16Record;
import com.lanrobex.mfconverter.emf.records.PolylineRecord;
import com.lanrobex.mfconverter.emf.records.Polygon16Record;
import com.lanrobex.mfconverter.emf.records.PolygonRecord;
import com.lanrobex.mfconverter.emf.records.PolyPolylineRecord;
import com.lanrobex.mfconverter.emf.records.PolyPolyline16Record;
import com.lanrobex.mfconverter.emf.records.PolyDrawRecord;
import com.lanrobex.mfconverter.emf.records.PolyDraw16Record;
import com.lanrobex.mfconverter.emf.records.SetWorldTransformRecord;
import com.lanrobex.mfconverter.emf.records.RectangleRecord;
import com.lanrobex.mfconverter.emf.records.RoundRectRecord;
import com.lanrobex.mfconverter.emf.records.SetMetaRgnRecord;
import com.lanrobex.mfconverter.emf.records.SetArcDirectionRecord;
import com.lanrobex.mfconverter.emf.records.DeleteObjectRecord;
import com.lanrobex.mfconverter.emf.records.SetViewportExtRecord;
import com.lanrobex.mfconverter.emf.records.SelectObjectRecord;
import com.lanrobex.mfconverter.emf.records.SetTextColorRecord;
import com.lanrobex.mfconverter.emf.records.SetBkModeRecord;
import com.lanrobex.mfconverter.emf.records.SetMapModeRecord;
import com.lanrobex.mfconverter.emf.records.MoveToRecord;
import com.lanrobex.mfconverter.emf.records.SetPolyFillModeRecord;
import com.lanrobex.mfconverter.emf.records.SetRop2Record;
import com.lanrobex.mfconverter.emf.records.SetBkColorRecord;
import com.lanrobex.mfconverter.emf.records.AngleArcRecord;
import com.lanrobex.mfconverter.emf.records.SetWindowExtRecord;
import com.lanrobex.mfconverter.emf.records.SetViewportOrgRecord;
import com.lanrobex.mfconverter.emf.records.StretchDibitsRecord;
import com.lanrobex.mfconverter.emf.records.StrokeAndFillPathRecord;
import com.lanrobex.mfconverter.emf.records.StrokePathRecord;

import java.io.IOException;
import java.io.InputStream;

public final class EmfReader extends RecordReader {
	/**
	 * Null until getHeader first runs; after that, calls return the same object without reading.
	 */
	private EmfHeader header;
	private EmfState state;

	public EmfReader(InputStream stream) {
		super(stream);
		state = new EmfState();
	}
	
	@Override
	public MetafileHeader getHeader() throws IOException {
		if (header == null) {
			// EmfHeader's constructor consumes the header from this reader and skips to its
			// declared size when that size is above 88 bytes.
			header = new EmfHeader(this);
		}
		return header;
	}

	@Override
	public MetafileRecord readRecord() throws IOException {
		EmfRecord rec;

		// A -1 here, at the very start of a record, is the only path to a null result.
		int b = read();
		
		// The type is assembled little-endian from four bytes. The size has the 8 prefix bytes
		// subtracted, in long arithmetic, so it counts payload only; e.g. a size field of 20
		// leaves 12 bytes for parse.
		recordHeader = (b != -1 ? //last call to readRecord
			new RecordHeader((b | readUnsignedByte() << 8 | readUnsignedByte() << 16 | readUnsignedByte() << 24), readUInt32() - 8L
		) : null);
		
		if (recordHeader != null) {
			long recordSize = recordHeader.getSize();
			// A size field below 8 gives a negative payload size and is rejected before the int
			// cast.
			if (recordSize < 0 || recordSize > Integer.MAX_VALUE) {
				throw new IOException();
			}
			int size = (int) recordSize;
			// The position before the payload is kept so finishRecord can be told where parsing
			// began.
			long pos = position;

			// createRecord never returns null, so parse below always has a target.
			rec = createRecord(state, recordHeader.getType());
			if(rec instanceof Renderable)
				RecordIdEnum.fromId(recordHeader.getType());
			// parse receives the payload length only, since the type and size prefix is already
			// consumed.
			rec.parse(this, size);
			finishRecord(pos, recordHeader);		
		} else {
			rec = null;
		}

		return rec;
	}
	
	public static int instanceCount = 1;
	/**
	 * Maps a type id to a new, empty record object. Ids with no case fall through to an
	 * UndefinedRecord that keeps the id. These include 1 (the EMF header type, read through
	 * getHeader instead), 13, 15 and 16.
	 */
	private EmfRecord createRecord(EmfState state, int type) {
		EmfRecord rec;
		switch (type) {
		// Ids 2 to 8 are the point-list drawing records, and each has a 16-bit counterpart exactly
		// 83 higher; e.g. 3 is PolygonRecord and 86 is Polygon16Record.
		case 2:
			rec = new PolyBezierRecord();
			break;
		case 3:
			rec = new PolygonRecord();
			break;
		case 4:
			rec = new PolylineRecord();
			break;
		case 5:
			rec = new PolyBezierToRecord();
			break;
		case 6:
			rec = new PolyLineToRecord();
			break;
		case 7:
			rec = new PolyPolylineRecord();
			break;
		case 8:
			rec = new PolyPolygonRecord();
			break;
		// Ids 9 to 12 set window and viewport extents and origins.
		case 9:
			rec = new SetWindowExtRecord();
			break;
		case 10:
			rec = new SetWindowOrgRecord();
			break;
		case 11:
			rec = new SetViewportExtRecord();
			break;
		case 12:
			rec = new SetViewportOrgRecord();
			break;
		// Id 14 ends the metafile, yet readRecord returns it as an ordinary record, so callers
		// must stop on it or on null.
		case 14:
			rec = new EofRecord();
			break;
		case 17:
			rec = new SetMapModeRecord();
			break;
		case 18:
			rec = new SetBkModeRecord();
			break;
		case 19:
			rec = new SetPolyFillModeRecord();
			break;
		case 20:
			rec = new SetRop2Record();
			break;
		case 22:
			rec = new SetTextAlign();
			break;
		case 24:
			rec = new SetTextColorRecord();
			break;
		case 25:
			rec = new SetBkColorRecord();
			break;
		case 26:
			rec = new OffsetClipRgnRecord();
			break;
		case 27:
			rec = new MoveToRecord();
			break;
		case 28:
			rec = new SetMetaRgnRecord();
			break;
		case 29:
			rec = new ExcludeClipRectRecord();
			break;
		case 30:
			rec = new IntersectClipRectRecord();
			break;
		// Ids 33 and 34 save and restore device-context state; 35 and 36 set or modify the world
		// transform.
		case 33:
			rec = new SaveDcRecord();
			break;
		case 34:
			rec = new RestoreDcRecord();
			break;
		case 35:
			rec = new SetWorldTransformRecord();
			break;
		case 36:
			rec = new ModifyWorldTransformRecord();
			break;
		// Ids 37 to 40 select objects, create pens and brushes, and delete objects. More creators
		// follow at 82 (font), 94 (pattern brush) and 95 (extended pen).
		case 37:
			rec = new SelectObjectRecord();
			break;
		case 38:
			rec = new CreatePenRecord();
			break;
		case 39:
			rec = new CreateBrushRecord();
			break;
		case 40:
			rec = new DeleteObjectRecord();
			break;
		case 41:
			rec = new AngleArcRecord();
			break;
		case 42:
			rec = new EllipseRecord();
			break;
		case 43:
			rec = new RectangleRecord();
			break;
		case 44:
			rec = new RoundRectRecord();
			break;
		case 45:
			rec = new ArcRecord();
			break;
		case 46:
			rec = new ChordRecord();
			break;
		case 47:
			rec = new PieRecord();
			break;
		case 54:
			rec = new LineToRecord();
			break;
		case 55:
			rec = new ArcToRecord();
			break;
			
		case 56:
			rec = new PolyDrawRecord();
			break;
		
		case 57:
			rec = new SetArcDirectionRecord();
			break;
		// Ids 59 to 64 bracket a path and then fill it, stroke it or both; 61 closes the current
		// figure and 67 uses the path as a clip.
		case 59:
			rec = new BeginPathRecord();
			break;
		case 60:
			rec = new EndPathRecord();
			break;
		case 61:
			rec = new CloseFigureRecord();
			break;
		case 62:
			rec = new FillPathRecord();
			break;
		case 63:
			rec = new StrokeAndFillPathRecord();
			break;
		case 64:
			rec = new StrokePathRecord();
			break;
		case 67:
			rec = new SelectClipPathRecord();
			break;
		// Id 70 carries comment data; 75 to 84 cover clip regions, bitmap transfers, fonts and
		// text output.
		case 70:
			rec = new CommentRecord();
			break;
		case 75:
			rec = new ExtSelectClipRgnRecord();
			break;
		case 76:
			rec = new BitBltRecord();
			break;
		case 81:
			rec = new StretchDibitsRecord();
			break;
		case 82:
			rec = new ExtCreateFontRecord();
			break;
		case 83:
			rec = new ExtTextOutARecord();
			break;
		case 84:
			rec = new ExtTextOutWRecord();
			break;
		// Ids 85 to 91 mirror 2 to 8 with 16-bit coordinates, and 92 mirrors PolyDraw at 56.
		case 85:
			rec = new PolyBezier16Record();
			break;
		case 86:
			rec = new Polygon16Record();
			break;
		case 87:
			rec = new Polyline16Record();
			break;
		case 88:
			rec = new PolyBezierTo16Record();
			break;
		case 89:
			rec = new PolyLineTo16Record();
			break;
		case 90:
			rec = new PolyPolyline16Record();
			break;
		case 91:
			rec = new PolyPolygon16Record();
			break;	
		case 92:
			rec = new PolyDraw16Record();
			break;	

		case 94:
			rec = new CreateDibPatternBrushPtRecord();
			break;
		case 95:
			rec = new ExtCreatePenRecord();
			break;
		// Null here is replaced below by an UndefinedRecord, which skips the payload and renders
		// nothing.
		default:
			rec = null;
			break;
		}

		return rec != null ? rec : new UndefinedRecord(type);
	}
}
