/*
 * A text output record that supplies a Utf16String as the inherited text and leaves reading and
 * drawing to TextRecordBase.
 */
package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.emf.objects.Utf16String;
import com.lanrobex.mfconverter.emf.records.base.TextRecordBase;

public final class ExtTextOutWRecord extends TextRecordBase {

    public ExtTextOutWRecord(){
        super(84);
        text = new Utf16String();
    }

}
