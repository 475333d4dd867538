package com.lanrobex.office.exceptions;

/**
 * 密码错误。
 */
public class PasswordInvalidException extends RuntimeException {
}
