/*
 * Marker type for a ThreeStateCheckBox state listener; it declares no methods.
 */
package com.lanrobex.customUi;

public interface StateListener {
}
