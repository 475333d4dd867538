/*
 * Turns a run element into spans in the document model. onStart resets the per-run counters,
 * builds the child-handler map on first use and fetches the ElementEditor sink from the context.
 * startElement sends rPr to the run-properties parser, whose result arrives through accept, and
 * sends other known children to handlers that call back into the listener methods here. Typed text
 * is counted in charCount, and flushProperties closes that text span with the run's properties
 * plus any tracked insertion or deletion marks. Symbols, frames and numbered characters each get
 * their own closed span. While a deferred property is pending, most callbacks are dropped until
 * text or a numbered character carries it.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.ElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.RootHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.XmlRecorder;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.drawing.DrawingElement;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueFinishHandler;
import com.lanrobex.office.word.docmodel.ElementEditor;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.SimpleUnknownDataProperty;
import com.lanrobex.office.word.docmodel.properties.SizeProperty;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;
import com.lanrobex.office.word.docmodel.properties.StringProperty;

import java.lang.ref.WeakReference;
import java.nio.CharBuffer;
import java.util.HashMap;

import org.xml.sax.Attributes;

public final class RunHandler extends RootHandler implements SpanPropertiesListener, ContentListener {
	// A deferred property, applied together with the next appended text.
	protected boolean pending;
	/**
	 * Value and property id stored by applyProperty when defer is true; consumed by appendChars or
	 * setIntAttribute.
	 */
	protected int pendingValue;
	protected int pendingPropertyId;

	/**
	 * Reset at each run start and set when any child other than rPr arrives.
	 */
	protected boolean childSeen;
	protected SpanProperties spanProperties;
	/**
	 * Characters typed since the span was last closed; flushProperties closes a span only when
	 * this is above zero.
	 */
	protected int charCount;
	protected ElementEditor sink;
	/**
	 * Built on the first onStart and reused for every later run; its handlers keep the context
	 * that docRef held at that time.
	 */
	protected HashMap elementHandlers;

	/**
	 * Set through setInsertion and setDeletion, and read only by flushProperties, which adds the
	 * marks to each text span it closes.
	 */
	boolean insertionTracked = false;
	String insertionAuthor = "";
	String insertionDate = "";

	boolean deletionTracked = false;
	String deletionAuthor = "";
	String deletionDate = "";

	protected WeakReference docRef;

	protected RunPropertiesParser runPropsHandler;
	/**
	 * One-character scratch buffer for setIntAttribute; only index 0 is written.
	 */
	protected char[] charBuffer;

	public RunHandler(DocxReaderContext doc) {
		super("r", (byte) 0);
		// With a null context, docRef, runPropsHandler and charBuffer all stay null.
		if (doc != null) {
			docRef = new WeakReference(doc);

			runPropsHandler = new RunPropertiesParser(this, doc);
			charBuffer = new char[20];
		}
	}

	private void flushProperties() {
		// Nothing happens when no characters were typed since the last close, so tracking marks
		// and properties attach only to spans with text.
		if (charCount > 0) {
			if (insertionTracked) {
				// The marks are written into spanProperties itself, so they stay in it for later
				// spans of this run until onElementEnd clears it.
				if (spanProperties == null) {
					spanProperties = new SpanProperties();
				}
				spanProperties.setProperty(0x83, BooleanProperty.TRUE);
				spanProperties.setProperty(0x712, new StringProperty(
						insertionAuthor));
				spanProperties.setProperty(0x714, new StringProperty(
						insertionDate));
			}
			if (deletionTracked) {
				if (spanProperties == null) {
					spanProperties = new SpanProperties();
				}
				spanProperties.setProperty(0x84, BooleanProperty.TRUE);
				spanProperties.setProperty(0x713, new StringProperty(
						deletionAuthor));
				spanProperties.setProperty(0x715, new StringProperty(
						deletionDate));
			}
			if (spanProperties != null) {
				sink.setSpanProperties(spanProperties);
			}
			sink.closeSpan();
			charCount = 0;
		}
	}

	private void applyProperty(int value, int propertyID, String marker,
			boolean defer) {
		// A value of -1 (a failed lookup) does nothing, and while a property is pending further
		// requests are ignored, so only the first deferred property is kept.
		if (!pending && value != -1) {
			flushProperties();
			// Immediate case: the marker becomes a one-character span with a copy of the run's
			// properties plus the new int property, and the run's own properties stay unchanged.
			if (!defer) {
				SpanProperties newProps;
				if (spanProperties != null) {
					newProps = (SpanProperties) spanProperties.copy();
				} else {
					newProps = new SpanProperties();
				}
				sink.typeText(marker);
				newProps.setProperty(propertyID, IntProperty.valueOf(value));
				sink.setSpanProperties(newProps);
				sink.closeSpan();
			} else {
				// Deferred case: nothing is typed now; the next appendChars or setIntAttribute
				// applies the stored property.
				pending = true;
				pendingValue = value;
				pendingPropertyId = propertyID;
			}
		}
	}

	@Override
	public final void accept(SpanProperties newProps) {
		// Replaces the run's properties outright, with no merge into earlier values.
		spanProperties = newProps;
	}

	@Override
	protected final void onElementEnd(XmlPartParser helper)
			throws OOXMLException {
		super.onElementEnd(helper);

		// Dropping the properties after the final flush makes the next run start without any
		// properties.
		flushProperties();
		spanProperties = null;
	}

	@Override
	public final void onStart(String localName, Attributes attributes,
			XmlPartParser helper) throws OOXMLException {
		super.onStart(localName, attributes, helper);
		// Both are reset at each run start, since one handler instance serves many runs.
		childSeen = false;
		charCount = 0;

		if (elementHandlers == null) {
			elementHandlers = new HashMap();

			elementHandlers.put("br", new BreakHandler(this));
			elementHandlers.put("t", new TextHandler(this));
			elementHandlers.put("delText", new DelTextHandler(this));

			elementHandlers
					.put("noBreakHyphen",
							new ValueFinishHandler("noBreakHyphen",
									new NoBreakHyphenAction(this)));
			elementHandlers.put("softHyphen", new ValueFinishHandler(
					"softHyphen", new SoftHyphenAction(this)));
			elementHandlers.put("separator", new ValueFinishHandler("separator",
					new SeparatorAction(this)));
			elementHandlers.put("continuationSeparator", new ValueFinishHandler(
					"continuationSeparator", new ContinuationSeparatorAction(
							this)));

			elementHandlers.put("footnoteReference",
					new FootnoteReferenceHandler(this));
			elementHandlers.put("endnoteReference",
					new EndnoteReferenceHandler(this));
			elementHandlers.put("commentReference",
					new CommentReferenceHandler(this));
			elementHandlers.put("footnoteRef", new EndnoteRefEndHandler(this));
			elementHandlers
					.put("endnoteRef", new EndnoteRefStartHandler(this));
			elementHandlers.put("annotationRef", new AnnotationRefElement(this));

			elementHandlers.put("sym", new SymbolElementHandler(this));
			elementHandlers.put("tab", new TabHandler(this));

			elementHandlers.put("object", new ObjectElement(this,
					(XmlRecorder) docRef.get()));
			elementHandlers.put("pict", new PictElement(this,
					(XmlRecorder) docRef.get()));

			elementHandlers
					.put("fldChar", new FieldCharHandler((DocxReaderContext) docRef.get()));
			elementHandlers.put("instrText", new InstrTextHandler((DocxReaderContext) docRef.get()));
			elementHandlers.put("drawing", new DrawingElement(this,((XmlRecorder) docRef.get())));
		}

		// Fetched again at every run start, so all later callbacks write to the context's current
		// document model.
		sink = ((DocxReaderContext) docRef.get()).getDocumentModel();
	}

	@Override
	public final void beginGroup(String name) {
		// Pending text is closed first, so it keeps the properties it was typed under.
		flushProperties();

		if (!((DocxReaderContext) docRef.get()).hasStyle(name)) {
			((DocxReaderContext) docRef.get()).removeName(name);
			((DocxReaderContext) docRef.get()).pushName(name);
		}
	}

	@Override
	public final void startElement(XmlPartParser helper, String localName,
			Attributes attributes) throws OOXMLException {
		// rPr goes to the properties parser and does not set childSeen.
		if (resolveName(localName, helper).compareTo("rPr") == 0) {
			dispatch(runPropsHandler, helper, localName, attributes);
		} else {
			childSeen = true;
			String resolved = resolveName(localName, helper);
			final ElementHandler handler = (ElementHandler) elementHandlers
					.get(resolved);
			if (handler != null) {
				dispatch(handler, helper, localName, attributes);
			} else {
				// Unknown children are skipped together with their content.
				helper.enterSkipMode();
			}
		}
	}

	@Override
	public final void beginRun() {
		// While a deferred property is pending, structural symbols are dropped rather than
		// emitted.
		if (!pending) {
			emitSymbol("\ue00a");
		}
	}

	@Override
	public final void endRun() {
		if (!pending) {
			emitSymbol("\ue001");
		}
	}

	@Override
	public final void setFlag(String attributeName, boolean defer) {
		// A level of -1 from the lookup makes applyProperty do nothing.
		final int pos = ((DocxReaderContext) docRef.get())
				.getStyleLevel(attributeName);
		applyProperty(pos, 0x7c, "\ue003", defer);
	}

	@Override
	public final void beginTable() {
		if (!pending) {
			emitSymbol("\ue007");
		}
	}

	@Override
	public final void setToggle(String attributeName, boolean defer) {
		final int fontIndex = ((DocxReaderContext) docRef.get())
				.getFontIndex(attributeName);
		applyProperty(fontIndex, 0x7d, "\ue004", defer);
	}

	@Override
	public final void endTable() {
		if (!pending) {
			emitSymbol("\ue006");
		}
	}

	/**
	 * A run without properties (no rPr) gets new span properties for its picture. A negative width
	 * or height means no size is set; addData passes -1 for both.
	 */
	@Override
	public final void addFrame(String name, int width, int height, int x,
			SimpleUnknownDataProperty data) throws OOXMLException {
		// The frame becomes its own one-character span after the run's text span is flushed, and x
		// then goes to the context's setStart.
		if (!pending) {
			flushProperties();
			SpanProperties newProps;
			if (spanProperties != null) {
				newProps = (SpanProperties) spanProperties.copy();
			} else {
				newProps = new SpanProperties();
			}
			newProps.setProperty(0x79, IntProperty.valueOf(((DocxReaderContext) docRef
					.get()).getStyleIdForName(name)));
			if (width >= 0 && height >= 0) {
				newProps.setProperty(0x7a, new SizeProperty(width, height));
			}
			if (data != null) {
				newProps.setProperty(0x01, data);
			}
			sink.typeText("\ue005");
			sink.setSpanProperties(newProps);
			sink.closeSpan();
			((DocxReaderContext) docRef.get()).setStart(x);
		}
	}

	@Override
	public final void addSpan(String name, int width, int height,
			SimpleUnknownDataProperty data) throws OOXMLException {
		if (!pending) {
			// Same as addFrame with x set to 0.
			addFrame(name, width, height, 0, data);
		}
	}

	@Override
	public final void beginRow() {
		if (!pending) {
			emitSymbol("\ue000");
		}
	}

	@Override
	public final void addData(String name, SimpleUnknownDataProperty data)
			throws OOXMLException {
		if (!pending) {
			addFrame(name, -1, -1, 0, data);
		}
	}

	/**
	 * Emits symbol as its own span flagged with 0x7e. The copy is taken before flushProperties
	 * runs, so tracking marks that this flush adds to spanProperties are not in the symbol's span.
	 * Callers check pending; this method does not.
	 */
	protected final void emitSymbol(String symbol) {
		SpanProperties newProps;
		if (spanProperties != null) {
			newProps = (SpanProperties) spanProperties.copy();
		} else {
			newProps = new SpanProperties();
		}
		newProps.setProperty(0x7e, BooleanProperty.TRUE);

		// Closes preceding text with its own properties before the symbol's span is opened.
		flushProperties();
		sink.setSpanProperties(newProps);
		sink.typeText(symbol);
		sink.closeSpan();
	}

	@Override
	public final void setIntAttribute(String attribute, int value) {
		// With no attribute name, the low 16 bits of value join the open text span as an ordinary
		// character; for example 0x12345 becomes 0x2345.
		if (attribute == null) {
			charBuffer[0] = (char) (0xffff & value);
			appendChars(charBuffer, 0, 1);
		} else {
			// With a name, the numbering index is stored under both 0x64 and 0x67, and the
			// character gets its own span.
			final int numbering = ((DocxReaderContext) docRef.get())
					.getNumberingIndex(attribute);
			SpanProperties newProps;
			if (spanProperties != null) {
				newProps = (SpanProperties) spanProperties.copy();
			} else {
				newProps = new SpanProperties();
			}
			newProps.setProperty(0x64, IntProperty.valueOf(numbering));
			newProps.setProperty(0x67, IntProperty.valueOf(numbering));

			flushProperties();
			// A pending deferred property is consumed here and added to this character's span.
			if (pending) {
				pending = false;
				newProps.setProperty(pendingPropertyId, IntProperty
						.valueOf(pendingValue));
			}

			sink.setSpanProperties(newProps);
			charBuffer[0] = (char) (0xffff & value);

			final CharBuffer buffer = CharBuffer.wrap(charBuffer, 0, 1);
			sink.typeText(buffer);
			sink.closeSpan();
		}
	}

	@Override
	public final void endRow() {
		if (!pending) {
			// The tab is ordinary text: it is counted, so it closes with the run's next flushed
			// span.
			sink.typeText("\t");
			charCount++;
		}
	}

	@Override
	public final void endParagraph() {
		if (!pending) {
			emitSymbol("\ue002");
		}
	}

	@Override
	public final void appendChars(char[] chars, int start, int length) {
		// The characters join the currently open span.
		charCount += length;
		final CharBuffer buffer = CharBuffer.wrap(chars, start, length);
		sink.typeText(buffer);

		// The first text after a deferral closes at once with a copy of the run's properties plus
		// the deferred one, and charCount is reset so flushProperties does not close it again.
		// Without run properties, the deferred value is discarded and the text stays open.
		if (pending) {
			pending = false;
			if (spanProperties != null) {
				SpanProperties newProps = new SpanProperties();
				newProps = (SpanProperties) spanProperties.copy();
				newProps.setProperty(pendingPropertyId, IntProperty
						.valueOf(pendingValue));
				sink.setSpanProperties(newProps);
				sink.closeSpan();
				charCount = 0;
			}
		}
	}

	/**
	 * When tracked is false, the previous author and date are kept, though flushProperties ignores
	 * them.
	 */
	public final void setInsertion(boolean tracked, String author, String date) {
		insertionTracked = tracked;
		if (tracked) {
			insertionAuthor = author;
			insertionDate = date;
		}
	}

	/**
	 * Unlike setInsertion, this overwrites author and date whatever tracked is.
	 */
	public final void setDeletion(boolean tracked, String author, String date) {
		deletionTracked = tracked;
		deletionAuthor = author;
		deletionDate = date;
	}
}
