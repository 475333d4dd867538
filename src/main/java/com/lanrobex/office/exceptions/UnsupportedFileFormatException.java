package com.lanrobex.office.exceptions;

/**
 * 不支持的文件格式。
 */
public class UnsupportedFileFormatException extends RuntimeException {
}
