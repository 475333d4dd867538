/*
 * Builds one font's properties from a font element of the font table: onStart makes a fresh
 * property set holding the name attribute and an empty unknown-data list, the child handlers
 * listed in the constructor write their values into that set, and onElementEnd hands the finished
 * set to the document editor. Embed children are copied verbatim into the recorder through
 * addUnknownElement and kept as position records. onStart must run before any child handler or
 * addUnknownElement, since both use the objects it creates.
 */
package com.lanrobex.office.word.convert.docx.fonts;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.XmlRecorder;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.word.convert.docx.ContentType;
import com.lanrobex.office.word.convert.docx.common.HighlightElement;
import com.lanrobex.office.word.convert.docx.valuehandlers.StringBuilderHandler;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueHandler;
import com.lanrobex.office.word.docmodel.DocumentEditor;
import com.lanrobex.office.word.docmodel.properties.FontProperties;
import com.lanrobex.office.word.docmodel.properties.FontSignatureProperty;
import com.lanrobex.office.word.docmodel.properties.StringProperty;
import com.lanrobex.office.word.docmodel.properties.UnknownDataArrayProperty;
import com.lanrobex.office.word.docmodel.properties.UnknownDataElement;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.xml.sax.Attributes;

public final class FontElement extends CompositeElementHandler implements FontSignatureListener {
	protected FontProperties properties;
	protected WeakReference docRef; // DocumentEditor
	protected WeakReference streamRef; // XmlRecorder
	protected ArrayList unknownData;

	@SuppressWarnings("unchecked")
	public FontElement(DocumentEditor editor, XmlRecorder stream) {
		super("font");
		if (editor != null) {
			this.docRef = new WeakReference(editor);
		}
		if (stream != null) {
			this.streamRef = new WeakReference(stream);
		}
		// Each entry matches one child element by name and routes its value to a handler holding
		// this element weakly; sig goes straight to a signature handler that calls onSignature.
		this.children = new AbstractMatcher[] {
				new HighlightElement( "altName", new ValueHandler( "altName", new AltNameHandler( this ) ) ),
				new HighlightElement( "panose1", new ValueHandler( "panose1", new PanoseHandler( this ) ) ),
				new HighlightElement( "charset", new ValueHandler( "charset", new CharsetHandler( this ) ) ),
				new HighlightElement( "family", new ValueHandler( "family", new FamilyHandler( this ) ) ),
				new HighlightElement( "notTrueType", new StringBuilderHandler( "notTrueType", new NotTrueTypeHandler( this ) ) ),
				new HighlightElement( "pitch", new ValueHandler( "pitch", new PitchHandler( this ) ) ),
				new HighlightElement( "sig", new FontSignatureHandler( this ) ),
				new HighlightElement( "embedRegular", new EmbedHandler( "embedRegular", this ) ),
			    new HighlightElement( "embedBold", new EmbedHandler( "embedBold", this ) ),
			    new HighlightElement( "embedItalic", new EmbedHandler( "embedItalic", this ) ),
			    new HighlightElement( "embedBoldItalic", new EmbedHandler( "embedBoldItalic", this ) )
		};
	}

	@Override
	protected final void onElementEnd(XmlPartParser xpp) throws OOXMLException {
		super.onElementEnd( xpp );
		// Property 2 is set only when at least one embed element was recorded, so fonts without
		// them carry no unknown-data property.
		if ( unknownData.size() > 0 )
		{
			this.properties.setProperty( 2, new UnknownDataArrayProperty( unknownData ) );
		}
		((DocumentEditor)this.docRef.get()).addFont( this.properties );
	}

	@Override
	public final void onStart(String arg0, Attributes arg1, XmlPartParser xpp) throws OOXMLException {
		super.onStart( arg0, arg1, xpp );
		
		// The name becomes property 1700 of a new FontProperties, so values from a previous font
		// are not carried over.
		final String fontName = this.getAttribute( arg1, "name", xpp );
		this.properties = new FontProperties();
		this.properties.setProperty( 1700, new StringProperty( fontName ) );
		this.unknownData = new ArrayList();
		
	}

	/**
	 * Copies an element as an empty start/end pair to the stream and records the writer's record
	 * end before the write and the change after it.
	 */
	public final void addUnknownElement( String arg0, Attributes arg1 ) throws IOException
	{
		XmlRecorder xw = (XmlRecorder)this.streamRef.get();
		// With record end 500 before the write and 560 after it, the element is noted at offset
		// 500 with length 60.
		final int b = xw.getRecordEnd();
		xw.writeStartElement( arg0, arg1 );
		xw.writeEndElement( arg0 );
		final int d = xw.getRecordEnd();
		UnknownDataElement ude = new UnknownDataElement( ContentType.FONT_DATA, b, d - b );
		this.unknownData.add( ude );
	}

	@Override
	public final void onSignature( FontSignatureProperty.FontSignature sig )
	{
		// The signature is stored under 1705, replacing any earlier one for this font.
		this.properties.setProperty( 1705, new FontSignatureProperty( sig ) );
	}
}
