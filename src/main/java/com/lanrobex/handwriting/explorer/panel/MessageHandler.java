/*
 * Turns a message whose what equals 10 into showDialog(10) on OfficeLocalFile, run on this
 * handler's looper thread; other codes only reach the base handler.
 */
package com.lanrobex.handwriting.explorer.panel;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {

    final OfficeLocalFile activity;

    MessageHandler(OfficeLocalFile activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 10:
            activity.showDialog(10);
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
