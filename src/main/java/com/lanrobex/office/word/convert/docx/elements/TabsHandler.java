package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.NamedElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.docmodel.properties.TabElement;
import com.lanrobex.office.word.docmodel.properties.TabsProperty;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Parser of <code>tabs</code>: each <code>tab</code> child becomes a TabElement with the codes
 * ParagraphPropsWriter writes back (alignment 0 clear, 1 left, 2 center, 3 right, 4 decimal,
 * 5 bar, 6 num; leader 1 none, 2 dot, 3 hyphen, 4 underscore, 5 heavy, 6 middleDot).
 */
public final class TabsHandler extends NamedElementHandler {
	static final String[] ALIGNMENTS = { "clear", "left", "center", "right", "decimal", "bar", "num" };
	static final String[] LEADERS = { null, "none", "dot", "hyphen", "underscore", "heavy", "middleDot" };

	protected WeakReference listenerRef;
	protected ArrayList tabs;

	public TabsHandler(TabsListener listener) {
		super("tabs");
		listenerRef = new WeakReference(listener);
	}

	private static int indexOf(String[] names, String value, int otherwise) {
		for (int i = 0; i < names.length; i++) {
			if (value != null && value.equals(names[i])) {
				return i;
			}
		}
		return otherwise;
	}

	@Override
	public final void onStart(String name, Attributes attributes, XmlPartParser parser)
			throws OOXMLException {
		super.onStart(name, attributes, parser);
		tabs = new ArrayList();
	}

	@Override
	public final void startElement(XmlPartParser parser, String name, Attributes attributes)
			throws OOXMLException {
		if (resolveName(name, parser).equals("tab")) {
			String val = getAttribute(attributes, "val", parser);
			int alignment = "start".equals(val) ? 1 : "end".equals(val) ? 3 : indexOf(ALIGNMENTS, val, 1);
			int leader = indexOf(LEADERS, getAttribute(attributes, "leader", parser), 0);
			String pos = getAttribute(attributes, "pos", parser);
			tabs.add(new TabElement(alignment, pos == null ? 0 : Integer.parseInt(pos), leader));
		}
		parser.enterSkipMode();
	}

	@Override
	protected final void onElementEnd(XmlPartParser parser) {
		((TabsListener) listenerRef.get()).setTabs(new TabsProperty(tabs));
	}
}
