package com.lanrobex.office.util;

/**
 * Some stuff needed to be able to reference some private use (PUA) characters.
 * 
 */
public final class PrivateUseChars {

	public final static CharSequence asteriskMarker = "*";
	public final static CharSequence triangleMarker = "▲";


    /**
     * True for the Private Use Area U+E000 to U+F8FF inclusive.
     */
    static public final boolean isPrivateUse(char c) {
        return (c >= '\uE000' && c <= '\uf8ff');
    }

	/**
	 * Same upper bound, but U+E000 to U+E002 are excluded.
	 */
	static public final boolean isPrivateUseFrom0xE003(char c) {
		return (c >= '\uE003' && c <= '\uf8ff');
	}
}
