package com.lanrobex.office.exceptions;

/**
 * 文件所用的加密算法不被支持。
 */
public class UnsupportedCryptographyException extends RuntimeException {
}
