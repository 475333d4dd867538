package com.lanrobex.mfconverter.emf.records;

import android.graphics.Path;
import android.graphics.RectF;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.records.base.ArcRecordBase;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class ArcToRecord extends ArcRecordBase {

	public ArcToRecord() {
		super(55);
	}

	@Override
	public final void render(RenderContext out) {
		float[] angles = computeAngles(out);
		Path path = new Path();
		path.arcTo(bounds, angles[0], angles[1]);
		out.fillPath(path);
	}

	@Override
	public final void parse(DataReader reader, int recordSize) throws IOException {
		setArc(new RectF(reader.readRect()), reader.readPoint(), reader.readPoint());
	}

}
