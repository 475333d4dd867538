/*
 * Collects the properties of one trPr element into a fresh TableRowProperties and hands it to the
 * parent RowPropsSink when the element ends. The child handlers registered in the constructor
 * either call back into this object through its listener interfaces (cnfStyle, trHeight,
 * tblCellSpacing, jc, del, ins) or write into props directly through the small boolean holders.
 * Every callback therefore depends on onStart having already created props.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.LookupElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.valuehandlers.StringBuilderHandler;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.CNFStyleProperty;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.TableRowProperties;
import com.lanrobex.office.word.docmodel.properties.WidthProperty;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * trPr
 *
 */
public final class RowPropsHandler extends LookupElementHandler implements InsListener,
		JcTarget, IntValueSink, RowHeightSink, WidthListener, DeleteEndListener {
	/**
	 * A null parent leaves parentRef null, so onElementEnd needs a non-null parent to deliver the
	 * properties.
	 */
	public RowPropsHandler(RowPropsSink parent) {
		super("trPr");
		if (parent != null)
			parentRef = new WeakReference<RowPropsSink>(parent);

		// The handler map is built once per instance and reused for every trPr this object parses.
		handlers = new HashMap<>();
		handlers.put("cnfStyle", new CnfStyleHandler(this));
		handlers.put("cantSplit", new StringBuilderHandler("cantSplit", new CantSplitHandler(
				this)));
		handlers.put("trHeight", new RowHeightHandler(this));
		handlers.put("tblHeader", new StringBuilderHandler("tblHeader",
				new TableHeaderHandler(this)));
		handlers.put("tblCellSpacing", new WidthElementHandler(this,
				"tblCellSpacing"));
		handlers.put("jc", new JcHandler(this));
		handlers.put("hidden", new StringBuilderHandler("hidden",
				new HiddenRowHandler(this)));
		handlers.put("del", new DeleteEndHandler(this));
		handlers.put("ins", new InsEndHandler(this));
	}

	/**
	 * Hands over the props object that the children filled. Because onStart makes a new one next
	 * time, the sink keeps this instance.
	 */
	@Override
	protected final void onElementEnd(XmlPartParser xmlParser)
			throws OOXMLException {
		super.onElementEnd(xmlParser);
		((RowPropsSink) parentRef.get()).setRowProperties(props);
	}

	@Override
	public final void applyWidth(WidthProperty width, String type) {
		// The type argument is ignored. Only tblCellSpacing is routed to this listener, and its
		// width is stored under widthId.
		props.setProperty(TableRowProperties.widthId, width);
	}

	@Override
	public final void onStart(String qName, Attributes attributes,
			XmlPartParser xmlParser) throws OOXMLException {
		super.onStart(qName, attributes, xmlParser);

		// A new object per trPr, so properties from an earlier row never leak into the next one.
		props = new TableRowProperties();
	}

	@Override
	public final void setIntValue(int value) {
		// The int from the cnfStyle handler is wrapped as a CNFStyleProperty.
		props.setProperty(1101, CNFStyleProperty
				.valueOf(value));
	}

	@Override
	public final void onDeleteEnd() {
		// Called by the del child handler. It marks the row through hiddenId with TRUE.
		props.setProperty(TableRowProperties.hiddenId, BooleanProperty.TRUE);
	}

	@Override
	public final void setAlignment(IntProperty header) {
		// The jc value reported through JcTarget is stored under cantSplitId.
		props.setProperty(TableRowProperties.cantSplitId, header);
	}

	@Override
	public final void setHeightRule(IntProperty header) {
		props.setProperty(1103, header);
	}

	@Override
	public final void setHeight(IntProperty header) {
		props.setProperty(1102, header);
	}

	@Override
	public final void onInsert() {
		// Called by the ins child handler. It stores TRUE under defaultFlag.
		props.setProperty(TableRowProperties.defaultFlag, BooleanProperty.TRUE);
	}

	protected TableRowProperties props;
	/**
	 * Weak reference to the RowPropsSink, so this handler does not keep the parent alive.
	 */
	protected WeakReference parentRef;
}
