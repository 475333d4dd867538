/*
 * Callback fired when a value element is seen; it carries no value.
 */
package com.lanrobex.office.word.convert.docx.valuehandlers;

public interface FinishListener {

	void onFinish();

}
