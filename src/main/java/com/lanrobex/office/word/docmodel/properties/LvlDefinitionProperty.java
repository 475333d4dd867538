/*
 * Container property holding a list-level property set; DEFAULT wraps LvlProperties.DEFAULT
 * itself, so later changes to that set show through it.
 */
package com.lanrobex.office.word.docmodel.properties;

public class LvlDefinitionProperty extends ContainerProperty {

	private static final long serialVersionUID = -2627788208698723897L;
	
	public static final LvlDefinitionProperty DEFAULT = new LvlDefinitionProperty(LvlProperties.DEFAULT);
	
	public LvlDefinitionProperty(LvlProperties props) {
		super(props);
	}

}
