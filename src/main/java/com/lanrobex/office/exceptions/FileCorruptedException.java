package com.lanrobex.office.exceptions;

/**
 * 文件已损坏。
 */
public class FileCorruptedException extends RuntimeException {
}
