package com.lanrobex.mfconverter.emf;

/**
 * Global EMF state.
 */
public final class EmfState {
}
