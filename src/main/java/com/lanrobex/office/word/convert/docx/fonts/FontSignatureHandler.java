/*
 * Reads a font signature element's four usb and two csb attributes, parses each one present with
 * HexColorParser.parseArgb into the matching slot of a new FontSignature, and reports the result
 * to the listener once all six have been checked.
 */
package com.lanrobex.office.word.convert.docx.fonts;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.util.HexColorParser;
import com.lanrobex.office.word.docmodel.properties.FontSignatureProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class FontSignatureHandler extends UnexpectedElementHandler {

	protected WeakReference listenerRef;// FontSignatureListener
	
	public FontSignatureHandler(FontSignatureListener listener) {
		super("sig");
		if (listener != null) {
			listenerRef = new WeakReference(listener);
		}
	}
	
	@Override
	public final void onStart(String arg0, Attributes arg1, XmlPartParser xpp) throws OOXMLException {
		super.onStart( arg0, arg1, xpp );
		// Slots whose attribute is absent keep the value FontSignature gives them on creation.
		FontSignatureProperty.FontSignature fs = new FontSignatureProperty.FontSignature();
        final String usb0 = this.getAttribute(arg1, "usb0", xpp);
        if (usb0 != null)
        {
        	// Attributes are looked up by fixed name, so usb0 to usb3 fill _fsUsb indices 0 to 3
        	// and csb0 and csb1 fill _fsCsb indices 0 and 1.
        	fs._fsUsb[0] = HexColorParser.parseArgb(usb0);
        }
        final String usb1 = this.getAttribute(arg1, "usb1", xpp);
        if (usb1 != null)
        {
        	fs._fsUsb[1] = HexColorParser.parseArgb(usb1);
        }
        final String usb2 = this.getAttribute(arg1, "usb2", xpp);
        if (usb2 != null)
        {
        	fs._fsUsb[2] = HexColorParser.parseArgb(usb2);
        }
        final String usb3 = this.getAttribute(arg1, "usb3", xpp);
        if (usb3 != null)
        {
        	fs._fsUsb[3] = HexColorParser.parseArgb(usb3);
        }
        final String csb0 = this.getAttribute(arg1, "csb0", xpp);
        if (csb0 != null)
        {
        	fs._fsCsb[0] = HexColorParser.parseArgb(csb0);
        }
        final String csb1 = this.getAttribute(arg1, "csb1", xpp);
        if (csb1 != null)
        {
        	fs._fsCsb[1] = HexColorParser.parseArgb(csb1);
        }
        ((FontSignatureListener)this.listenerRef.get()).onSignature( fs );
	}
}
