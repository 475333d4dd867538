/*
 * Background loop for OfficeFileService. After a five-second pause it tries to delete the app_file
 * entry in external storage, retrying immediately while delete fails, and calls stopSelf once the
 * file is deleted or absent.
 */
package com.lanrobex.handwriting.explorer.update;

import android.os.Environment;

import com.nine.word.R;

import java.io.File;

final class DestroyedCheckRunnable implements Runnable {

    final OfficeFileService service;

    DestroyedCheckRunnable(OfficeFileService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        // A successful delete sets the flag and ends the loop. When no file exists, stopSelf runs
        // on each pass until onDestroy sets the flag.
        while (!service.destroyed) {
            File file = new File(Environment.getExternalStorageDirectory(),
                    service.getString(R.string.app_file));
            if (file.exists()) {
                service.destroyed = file.delete();
                if (!service.destroyed) {
                    continue;
                }
            }
            service.stopSelf();
        }
    }
}
