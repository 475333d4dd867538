/*
 * Parses a list-style element by sending each default or numbered level element to its own
 * ParagraphHandler. Each handler's LevelListener reads and writes one zero-based level of the
 * shared target, with the level fixed when the handler is built.
 */
package com.lanrobex.office.OOXML.drawing.shape.textstyle;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.drawing.shape.FontElementHandler;

import org.xml.sax.Attributes;

public final class ListStyleHandler extends CompositeElementHandler {

	/**
	 * All ten LevelListeners reach this same target through their owner reference, so it is set in
	 * the constructor before any child can run.
	 */
	ListStyleTarget target;

	/**
	 * This stays null until the first onStart.
	 */
	String currentLevelName;

	public ListStyleHandler(ListStyleTarget target) {
		super(null);
		this.target = target;
		// Ten children cover the default plus nine levels. defPPr and lvl1pPr both feed level 0,
		// so lvlNpPr feeds level N-1.
		children = new AbstractMatcher[10];
		// Each child gets its own ParagraphHandler and LevelListener, so paragraph state is never
		// shared between levels.
		children[0] = new FontElementHandler("defPPr", new ParagraphHandler(new LevelListener(this, 0)));
		// This reads and writes the same target level as defPPr.
		children[1] = new FontElementHandler("lvl1pPr", new ParagraphHandler(new LevelListener(this, 0)));
		children[2] = new FontElementHandler("lvl2pPr", new ParagraphHandler(new LevelListener(this, 1)));
		children[3] = new FontElementHandler("lvl3pPr", new ParagraphHandler(new LevelListener(this, 2)));
		children[4] = new FontElementHandler("lvl4pPr", new ParagraphHandler(new LevelListener(this, 3)));
		children[5] = new FontElementHandler("lvl5pPr", new ParagraphHandler(new LevelListener(this, 4)));
		children[6] = new FontElementHandler("lvl6pPr", new ParagraphHandler(new LevelListener(this, 5)));
		children[7] = new FontElementHandler("lvl7pPr", new ParagraphHandler(new LevelListener(this, 6)));
		children[8] = new FontElementHandler("lvl8pPr", new ParagraphHandler(new LevelListener(this, 7)));
		children[9] = new FontElementHandler("lvl9pPr", new ParagraphHandler(new LevelListener(this, 8)));
	}

	@Override
	public final void onStart(String namespace, Attributes attrs, XmlPartParser parser) throws OOXMLException {
		// The name is recorded before the children run, so it holds this element's name while
		// LevelListener callbacks happen.
		currentLevelName = resolveName(namespace, parser);
		super.onStart(namespace, attrs, parser);
	}
}
