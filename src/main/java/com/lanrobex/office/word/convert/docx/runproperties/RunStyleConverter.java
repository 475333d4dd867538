/*
 * Converts the rStyle child of rPr into a style index under key 0 of the owning converter's
 * properties, looked up by name in the DocxReaderContext.
 */
package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.attributes.StringAttribute;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class RunStyleConverter extends WeakHolder implements ValueListener {
	public RunStyleConverter(RunPropertiesConverter target) {
		super(target);
	}

    @Override
	public final void acceptValue(StringAttribute v) throws OOXMLException {
        // A set flag on the attribute aborts with OOXMLException; otherwise a missing context
        // silently writes nothing.
        if (!v.getFlag()) {
		    if(((RunPropertiesConverter) targetRef.get()).contextRef != null) {
                int index = ((DocxReaderContext) ((RunPropertiesConverter) targetRef.get()).contextRef.get()).getStyleIndexByName(v.getValue());
                // An unknown name falls back to the index of DefaultParagraphFont; if that lookup
                // also returns -1, then -1 is stored.
                if(index == -1){
                    index = ((DocxReaderContext) ((RunPropertiesConverter) targetRef.get()).contextRef.get()).getStyleIndexByName("DefaultParagraphFont");
                }
                ((RunPropertiesConverter) targetRef.get()).properties.setProperty(0, (IntProperty.valueOf(index)));
            }
		}else
            throw new OOXMLException();
	}
}
