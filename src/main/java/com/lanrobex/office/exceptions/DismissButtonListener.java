/*
 * Close-button handler for ErrorDialogRunnable's dialog: the dialog is assigned after creation,
 * and a click dismisses that stored dialog while ignoring the one passed in.
 */
package com.lanrobex.office.exceptions;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * 提供对{@link DialogInterface.OnClickListener}接口的实现，该实现的作用是在点击对话框的“关闭”按钮之后，
 * 解散该对话框。
 */
final class DismissButtonListener implements DialogInterface.OnClickListener {
    /**
     * 对关联到该监听器的对话框对象的引用。
     */
    public Dialog dialog = null;

    // 包内默认构造器。
    DismissButtonListener() {
    }

    /**
     * {@inheritDoc}
     * <p>
     * 在该方法内，实现保证在从用户界面上接收到对话框主按钮的点击事件时，该监听器关联的对话框会被关闭。
     */
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        if (this.dialog != null) {
            // 关闭关联的对话框
            this.dialog.dismiss();
            // Clearing the reference makes later clicks do nothing and stops the listener from
            // keeping the dialog alive.
            this.dialog = null;
        }
    }
}
