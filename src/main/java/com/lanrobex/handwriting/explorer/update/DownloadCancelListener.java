/*
 * When the download progress dialog is cancelled, this stops the running DownloadTask with
 * cancel(true) and finishes the OfficeDownloader activity.
 */
package com.lanrobex.handwriting.explorer.update;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {

    final OfficeDownloader downloader;

    DownloadCancelListener(OfficeDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        downloader.downloadTask.cancel(true);
        downloader.finish();
    }
}
