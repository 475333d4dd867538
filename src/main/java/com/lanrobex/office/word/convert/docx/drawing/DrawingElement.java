/*
 * Turns a drawing element into a frame: on start it points the parser's writer at the recorder so
 * the element's XML is copied, child anchor or inline elements are dispatched to parsers that
 * report name, size and position back through onAnchor or onInline, and at the end the recorded
 * span is wrapped as drawing data and passed with those values to the content listener's addFrame.
 * The listener and recorder are reached through weak references, so the caller must keep both
 * alive while the drawing is parsed.
 */
package com.lanrobex.office.word.convert.docx.drawing;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.NamedElementHandler;
import com.lanrobex.office.OOXML.ElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.XmlRecorder;
import com.lanrobex.office.OOXML.drawing.wordprocessing.AnchorElement;
import com.lanrobex.office.OOXML.drawing.wordprocessing.AnchorListener;
import com.lanrobex.office.OOXML.drawing.wordprocessing.InlineElement;
import com.lanrobex.office.OOXML.drawing.wordprocessing.InlineListener;
import com.lanrobex.office.word.convert.docx.ContentType;
import com.lanrobex.office.word.convert.docx.elements.ContentListener;
import com.lanrobex.office.word.docmodel.properties.SimpleUnknownDataProperty;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class DrawingElement extends NamedElementHandler implements AnchorListener, InlineListener {
	protected WeakReference docRef;// ContentListener
	protected WeakReference streamRef;// XmlRecorder
	protected String name2;
	protected int width;
	protected int height;
	protected boolean behindText;
	protected int position;
	protected AnchorElement anchorParser;
	protected InlineElement inlineParser;

	public DrawingElement(ContentListener dsl, XmlRecorder wdsl ) {
		super("drawing");
		this.docRef = new WeakReference( dsl );
		this.streamRef = new WeakReference( wdsl );
		this.anchorParser = new AnchorElement( this );
		this.inlineParser = new InlineElement( this );
	}
	
	@Override
	protected final void onElementEnd(XmlPartParser xpp) throws OOXMLException {
		super.onElementEnd( xpp );
		// Detaches the recorder from the parser, then reads the recorded span: with start 100 and
		// end 350 the property gets offset 100 and length 250.
		xpp.clearWriter();
		try {
			XmlRecorder x = (XmlRecorder)this.streamRef.get();
			final int d = x.getRecordEnd();
			final int r = (int) x.getRecordStart();
			SimpleUnknownDataProperty sudp = new SimpleUnknownDataProperty( ContentType.DRAWING_DATA, r, d - r );
			( (ContentListener)this.docRef.get() ).addFrame( this.name2, this.width, this.height, this.position, sudp );
		}
		catch ( IOException e )
		{
			throw new OOXMLException( e );
		}
	}

	@Override
	public final void onStart(String arg0, Attributes arg1, XmlPartParser xpp) throws OOXMLException {
		super.onStart( arg0, arg1, xpp );
		XmlRecorder xw = (XmlRecorder)this.streamRef.get();
		try
		{
			// From here the parser copies the drawing's XML into the recorder until onElementEnd
			// clears the writer.
			xpp.setWriter( xw );
		}
		catch ( IOException e )
		{
			throw new OOXMLException( e );
		}
	}
	
	@Override
	public final void onChildEnd(ElementHandler arg0) {
		super.onChildEnd( arg0 );
	}
	
	@Override
	public final void startElement( XmlPartParser xpp, String arg1, Attributes arg2 ) throws OOXMLException {
		// Children are matched by local name after removing the prefix the parser gives for id
		// -1001; any child other than anchor or inline ends parsing with an OOXMLException.
		final String pa = stripPrefix( arg1, xpp.findPrefixById( -1001 ) );
		if ( pa.compareTo( "anchor" ) == 0 )
		{
			this.dispatch( this.anchorParser, xpp, arg1, arg2 );
		}
		else if ( pa.compareTo( "inline" ) == 0 )
		{
			this.dispatch( this.inlineParser, xpp, arg1, arg2 );
		}
		else
		{
			throw new OOXMLException();
		}
	}
	
	@Override
	public final void onAnchor(String name, int width, int height, boolean behindFlag, int xOfs)
	{
		this.name2 = name;
		this.width = width;
		this.height = height;
		this.behindText = behindFlag;
		this.position = xOfs;
	}

	@Override
	public final void onInline( String name, int width, int height, int position)
	{
		this.name2 = name;
		this.width = width;
		this.height = height;
		// Inline drawings carry no behind-text option, so the flag is set to false rather than
		// left from an earlier anchor.
		this.behindText = false;
		this.position = position;
	}
}
