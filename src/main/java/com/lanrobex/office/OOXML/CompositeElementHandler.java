package com.lanrobex.office.OOXML;

import org.xml.sax.Attributes;

/**
 * Element handler whose children are chosen by an array of matchers, tried in order. A child that
 * no matcher accepts, or whose matcher has no handler, is skipped with its whole subtree.
 */
public class CompositeElementHandler extends NamedElementHandler {
	protected AbstractMatcher[] children;
	private boolean[] seen;

	public CompositeElementHandler(String name) {
		super(name);
	}

	public CompositeElementHandler(int namespace, String name) {
		super(namespace, name);
	}

	@Override
	public void startElement(XmlPartParser parser, String qualifiedName, Attributes attributes)
			throws OOXMLException {
		if (children != null) {
			// A one-slot array lets matchAndSelect hand back the handler it chose next to its
			// boolean result.
			ElementHandler[] selected = new ElementHandler[1];
			for (int i = 0; i < children.length; i++) {
				if (children[i].matchAndSelect(qualifiedName, parser, selected)) {
					// A required child counts as seen as soon as a matcher accepts it, even when
					// that matcher has no handler and the child is skipped.
					if (children[i].required) {
						if (seen == null) {
							// The array is allocated only once a required child occurs, and it is
							// cleared again at the element's end.
							seen = new boolean[children.length];
						}
						seen[i] = true;
					}
					if (selected[0] != null) {
						dispatch(selected[0], parser, qualifiedName, attributes);
						return;
					}
					// The first accepting matcher decides. A match without a handler stops the
					// search, so later matchers never see this child.
					break;
				}
			}
		}
		parser.enterSkipMode();
	}

	/**
	 * Before the handler ends, failOnEnd runs once if a required child did not occur.
	 */
	@Override
	public void endElement(XmlPartParser parser, String name) throws OOXMLException {
		boolean missing = false;
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				if (children[i].required && (seen == null || !seen[i])) {
					missing = true;
				}
			}
		}
		// Cleared before failOnEnd runs, so the next element handled by this instance starts with
		// no children seen, even if failOnEnd throws.
		seen = null;
		if (missing) {
			failOnEnd(parser);
		}
		super.endElement(parser, name);
	}

	protected void failOnEnd(XmlPartParser parser) throws OOXMLException {
	}

	public boolean isSupported() {
		return true;
	}
}
