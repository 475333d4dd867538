package com.lanrobex.handwrite.listener;

/**
 * Handed to DrawView.setCallback, which only stores it.
 */
public interface DrawCallback {
}
