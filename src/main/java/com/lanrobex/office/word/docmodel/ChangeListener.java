/*
 * Callback that receives a Serializable view state; DocumentTree.addChangeListener registers it.
 */
package com.lanrobex.office.word.docmodel;

import java.io.Serializable;

public interface ChangeListener {
    void setViewState(Serializable newState);
}
