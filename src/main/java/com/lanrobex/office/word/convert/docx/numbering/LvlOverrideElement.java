/*
 * Reads one level override. ilvl picks the level, an optional startOverride sets its starting
 * number, and an optional lvl child supplies the replacement level properties. When the element
 * ends, the collected level, with any start value added under 901, is wrapped as a definition and
 * passed to the LevelOverrideListener.
 */
package com.lanrobex.office.word.convert.docx.numbering;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.common.HighlightElement;
import com.lanrobex.office.word.convert.docx.valuehandlers.TextHandler;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.LvlDefinitionProperty;
import com.lanrobex.office.word.docmodel.properties.LvlProperties;

import org.xml.sax.Attributes;

/**
 * Element handler for numbering override definitions.
 */
public final class LvlOverrideElement extends CompositeElementHandler implements LevelListener {

	protected int levelIndex;
	protected int startOverride;
	protected LvlProperties overrideProps;
	protected LevelOverrideListener levelSink;

	/* LevelListener */

	@Override
	public void applyLevel(LvlProperties level, int index) {
		// The index from the nested lvl is ignored, and the level is filed under this element's
		// own ilvl.
		overrideProps = level;
	}

	/* Overrides */

	@Override
	protected void onElementEnd(XmlPartParser xmlParser) throws OOXMLException {
		super.onElementEnd(xmlParser);

		// Without a nested lvl nothing is reported, so a startOverride on its own is dropped.
		if (levelSink != null && overrideProps != null && levelIndex != -1) {
			// A value of -1 means no value in 0 to 65535 arrived; startOverride 5, for example, is
			// stored as IntProperty 5.
			if (startOverride != -1) {
				overrideProps.setProperty(901,
						IntProperty.valueOf(startOverride));
			}

			LvlDefinitionProperty levelProps = new LvlDefinitionProperty(
					overrideProps);

			levelSink.applyLevelDefinition(levelProps, levelIndex);
		}

	}

	@Override
	public void onStart(String pfxStr, Attributes atts, XmlPartParser xmlParser)
			throws OOXMLException {

		super.onStart(pfxStr, atts, xmlParser);
		// Resetting here keeps the previous override's level and start value from leaking into
		// this one.
		overrideProps = null;
		levelIndex = -1;
		startOverride = -1;

		final String indexStr = this.getAttribute(atts, "ilvl", xmlParser);
		int index = -1;

		if (indexStr != null)
			index = indexStr.charAt(0) - '0';

		if (index < 0 || index > 8)
			throw new OOXMLException();

		this.levelIndex = index;
	}

	public LvlOverrideElement(LevelOverrideListener sink,
			DocxReaderContext context) {
		super("lvlOverride");

		this.levelSink = sink;

		children = new AbstractMatcher[] {
				new HighlightElement("startOverride", new TextHandler(
						"startOverride", new StartOverrideHandler(this))),

				new HighlightElement("lvl", new LevelElement(this, context)) };
	}

}
