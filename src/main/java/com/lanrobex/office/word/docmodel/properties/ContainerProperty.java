/*
 * Wraps a nested ElementProperties set as a single property. Matching delegates to the nested
 * set's equals, and toString puts its text in brackets.
 */
package com.lanrobex.office.word.docmodel.properties;

public class ContainerProperty extends Property {

	private static final long serialVersionUID = 322968024329798358L;

	protected ElementProperties _properties;

	public ContainerProperty(ElementProperties properties) {
		super();
		_properties = properties;
	}

	@Override
	public final boolean matches(Property prop) {
		if (!(prop instanceof ContainerProperty)) {
			return false;
		}
		// Uses equals rather than matches, so the result depends on the nested set's class;
		// EmptyProperties equals any other EmptyProperties.
		return (_properties.equals(((ContainerProperty) prop)._properties));
	}

	public final ElementProperties getProperties() {
		return _properties;
	}
	
	@Override
	public String toString() {
		return "["+_properties.toString()+"]";
	}
}
