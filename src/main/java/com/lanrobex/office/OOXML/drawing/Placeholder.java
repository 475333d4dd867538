/*
 * Empty class; StyleMatrix keeps a reference of this type, cleared on reset.
 */
package com.lanrobex.office.OOXML.drawing;

public final class Placeholder {	
}
