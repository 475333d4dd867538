/*
 * Unchecked, so parsing code can throw it without declaring it. The message is optional.
 */
package com.lanrobex.office.exceptions.word;

/**
 * Word 文件格式错误。
 */
public class BadWordFormatException extends RuntimeException {

	public BadWordFormatException() {
	}

	public BadWordFormatException(String message) {
		super(message);
	}
}
