package com.lanrobex.office.word;

/**
 * A final class that declares no fields, constructors or methods.
 */
public final class UnusedHolder {
}
