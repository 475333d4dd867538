/*
 * Marker type for the list entries held by ArrayProperty; it adds no methods of its own.
 */
package com.lanrobex.office.word.docmodel.properties;

import java.io.Serializable;

public interface IArrayPropertyElement extends Serializable, Cloneable {
}
