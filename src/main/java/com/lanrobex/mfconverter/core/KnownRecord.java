package com.lanrobex.mfconverter.core;

/** Marks a record whose id is one of the specification's record ids. */
public interface KnownRecord {
}
