package com.lanrobex.office.OOXML;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanrobex.office.OOXML.theme.FillStyle;
import com.lanrobex.office.OOXML.theme.LineStyle;
import com.lanrobex.office.OOXML.theme.ThemeContext;
import com.lanrobex.office.OOXML.theme.ThemePart;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A theme part read as the .docx import reads it, through ThemePart into a ThemeContext.
 */
public class ThemePartTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Of the accents only accent1 is given, so accent2 has no color.
	 */
	static final String THEME = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r\n"
			+ "<a:theme xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\""
			+ " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" name=\"T\">"
			+ "<a:themeElements><a:clrScheme name=\"c\">"
			+ "<a:dk1><a:sysClr val=\"windowText\" lastClr=\"000000\"/></a:dk1>"
			+ "<a:lt1><a:sysClr val=\"window\" lastClr=\"FFFFFF\"/></a:lt1>"
			+ "<a:dk2><a:srgbClr val=\"1F497D\"/></a:dk2><a:lt2><a:srgbClr val=\"EEECE1\"/></a:lt2>"
			+ "<a:accent1><a:srgbClr val=\"4F81BD\"/></a:accent1>"
			+ "<a:hlink><a:srgbClr val=\"0000FF\"/></a:hlink><a:folHlink><a:srgbClr val=\"800080\"/></a:folHlink>"
			+ "</a:clrScheme><a:fontScheme name=\"f\">"
			+ "<a:majorFont><a:latin typeface=\"Cambria\"/><a:ea typeface=\"\"/></a:majorFont>"
			+ "<a:minorFont><a:latin typeface=\"Calibri\"/><a:ea typeface=\"\"/></a:minorFont>"
			+ "</a:fontScheme><a:fmtScheme name=\"m\"><a:fillStyleLst>"
			+ "<a:solidFill><a:schemeClr val=\"accent1\"><a:tint val=\"50000\"/><a:shade val=\"50000\"/></a:schemeClr></a:solidFill>"
			+ "<a:gradFill rotWithShape=\"1\"><a:gsLst><a:gs pos=\"0\"><a:srgbClr val=\"FF0000\"/></a:gs>"
			+ "<a:gs pos=\"100000\"><a:srgbClr val=\"0000FF\"/></a:gs></a:gsLst><a:lin ang=\"16200000\" scaled=\"1\"/></a:gradFill>"
			+ "<a:gradFill><a:gsLst><a:gs pos=\"0\"><a:schemeClr val=\"tx1\"/></a:gs></a:gsLst>"
			+ "<a:path path=\"circle\"><a:fillToRect l=\"50000\" t=\"-80000\" r=\"50000\" b=\"180000\"/></a:path></a:gradFill>"
			+ "<a:blipFill><a:blip r:embed=\"rId1\"/><a:stretch><a:fillRect/></a:stretch></a:blipFill>"
			+ "</a:fillStyleLst><a:lnStyleLst>"
			+ "<a:ln w=\"9525\"><a:solidFill><a:schemeClr val=\"accent1\"><a:alpha val=\"50000\"/></a:schemeClr></a:solidFill></a:ln>"
			+ "<a:ln w=\"25400\"><a:solidFill><a:srgbClr val=\"00FF00\"/></a:solidFill><a:prstDash val=\"dash\"/></a:ln>"
			+ "</a:lnStyleLst><a:effectStyleLst/><a:bgFillStyleLst/></a:fmtScheme></a:themeElements>"
			+ "<a:objectDefaults/><a:extraClrSchemeLst/></a:theme>";

	@Test
	public void themeColorsFontsFillsAndLines() throws Exception {
		File file = tmp.newFile("t.docx");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
		zip.putNextEntry(new ZipEntry("word/theme/theme1.xml"));
		zip.write(THEME.getBytes("UTF-8"));
		zip.close();
		ThemeContext ctx = new ThemeContext();
		ZipFile zipFile = new ZipFile(file);
		new ThemePart(zipFile, "word/theme/theme1.xml", ctx).load(null);
		zipFile.close();

		assertEquals(0xFF4F81BD, ctx.getColor("accent1").getRGB());
		// the document names reach the scheme slots
		assertEquals(0xFF000000, ctx.getColor("text1").getRGB());
		assertEquals(0xFFFFFFFF, ctx.getColor("bg1").getRGB());
		assertEquals(0xFF0000FF, ctx.getColor("hyperlink").getRGB());
		assertNull(ctx.getColor("accent2"));
		assertEquals("Cambria", ctx.getMajorFont());
		assertEquals("Calibri", ctx.resolveFont("minorHAnsi"));

		// tint then shade, each by one half: 4F81BD -> A6BFDD -> 535F6E
		FillStyle solid = ctx.getFillStyle(0);
		assertEquals(0, solid.index);
		assertEquals(0xFF535F6E, solid.secondaryColor.getRGB());
		FillStyle linear = ctx.getFillStyle(1);
		assertEquals(7, linear.index);
		assertEquals(2, linear.gradientStops.size());
		assertEquals(-17694720, linear.lumOff);
		FillStyle path = ctx.getFillStyle(2);
		assertEquals(4, path.index);
		// The stop's scheme color tx1 resolves through dk1 to black.
		assertEquals(0xFF000000, ((com.lanrobex.awt.Color) path.gradientStops.get(0)).getRGB());
		// fillToRect l, t, r, b
		assertEquals(50000, path.lumMod);
		assertEquals(-80000, path.tint);
		assertEquals(50000, path.alpha);
		assertEquals(180000, path.shade);
		// The fourth entry is the blipFill. Past the four entries the index is -1.
		assertEquals(3, ctx.getFillStyle(3).index);
		assertEquals(-1, ctx.getFillStyle(4).index);

		LineStyle thin = ctx.getLineStyle(0);
		// The ln width w lands in compound.
		assertEquals(9525, thin.compound);
		// Alpha 50000 of 100000 gives 0x80 in the top byte over accent1's 4F81BD.
		assertEquals(0x804F81BD, thin.color.getRGB());
		LineStyle dashed = ctx.getLineStyle(1);
		assertEquals(25400, dashed.compound);
		// An srgbClr with no alpha keeps full opacity.
		assertEquals(0xFF00FF00, dashed.color.getRGB());
		assertEquals(6, dashed.cap);
	}

	@Test
	public void modifiedColorShadesThenTints() {
		ThemeContext ctx = new ThemeContext();
		ctx.putColor("dk2", new com.lanrobex.awt.Color(0x1F497D));
		// missing names give black
		assertEquals(0xFF000000, ctx.getModifiedColor("accent6", 255, 0).getRGB());
		// text2 reads the dk2 slot.
		assertEquals(0xFF1F497D, ctx.getModifiedColor("text2", 255, 0).getRGB());
		// shade 0 leaves no luminance; a tint then lightens the shaded color, not the original
		assertEquals(0xFF000000, ctx.getModifiedColor("text2", 0, 0).getRGB());
		// Tint 128 then moves the black about halfway to white, 0x7F per channel.
		int tinted = ctx.getModifiedColor("text2", 0, 128).getRGB();
		assertEquals(0xFF7F7F7F, tinted);
	}
}
