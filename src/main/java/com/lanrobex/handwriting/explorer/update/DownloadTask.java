/*
 * Downloads a package archive by HTTP GET on a background thread, writes it to a fixed file on
 * external storage and hands it to the system installer. The task drives its owning
 * OfficeDownloader's progress dialog: it shows the dialog before the download, sends it progress
 * in thousandths while bytes arrive, and dismisses it at the end. On success it opens the install
 * view and finishes the downloader. On any failure it finishes the downloader, and shows a toast
 * only when an IOException was recorded.
 */
package com.lanrobex.handwriting.explorer.update;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.nine.word.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Only the first URL passed to execute is used, and progress values run from 0 to 1000.
 */
final class DownloadTask extends AsyncTask<String, Integer, File> {
    final OfficeDownloader downloader;
    /** Set by a failed download; onPostExecute tells it on the UI thread. */
    private IOException error;

    DownloadTask(OfficeDownloader downloader) {
        super();
        this.downloader = downloader;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        downloader.progressDialog.show();
    }

    @Override
    protected File doInBackground(String... params) {
        return download(params);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // The value is in thousandths of the content length, from 0 to 1000.
        downloader.progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);
        downloader.progressDialog.dismiss();
        if (file != null) {
            // If the downloader is already finishing, the downloaded file is deleted instead of
            // being offered for install.
            if (downloader == null || downloader.isFinishing()) {
                file.delete();
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(file),
                            "application/vnd.android.package-archive");
                    downloader.startActivity(intent);
                    // The downloader closes once the installer activity has been started.
                    downloader.finish();
                } catch (Exception e) {
                }
            }
        } else {
            if (error != null) {
                Toast.makeText(downloader, downloader
                        .getString(R.string.no_space_left_on_device),
                        1000).show();
            }
            // A null file covers a non-200 status, a null stream, a protocol error and an I/O
            // error alike, and each of these ends the downloader.
            downloader.finish();
        }
    }

    private File download(String... urls) {
        int downloadSize = 0;
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(urls[0]);
        HttpResponse response;
        try {
            response = client.execute(get);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return null;
            }
            HttpEntity entity = response.getEntity();
            InputStream is = entity.getContent();
            if (is != null) {
                // The file name comes from a string resource, so every run writes to the same
                // file, and an existing copy is deleted first.
                File file = new File(Environment.getExternalStorageDirectory(),
                        downloader.getString(R.string.app_file));
                if (file.exists()) {
                    file.delete();
                }
                // 一次取1K数据
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte[] bufferBytes = new byte[1024];
                int readLength = 0;
                long contentLength = entity.getContentLength();
                while ((readLength = is.read(bufferBytes)) != -1) {
                    // Cancelling stops the loop, but the file is still flushed, closed and
                    // returned with what was read so far.
                    if (isCancelled()) {
                        break;
                    }
                    fileOutputStream.write(bufferBytes, 0, readLength);
                    downloadSize += readLength;
                    // Example: 512 of 2048 bytes gives 512 * 1000 / 2048 = 250. The long
                    // multiplier keeps large sizes from overflowing int. When the length is
                    // unknown (-1) or already passed, progress is pinned at 1000.
                    if (downloadSize <= contentLength) {
                        publishProgress((int) (downloadSize * 1000L / contentLength));
                    } else {
                        publishProgress(1000);
                    }
                }
                fileOutputStream.flush();
                is.close();
                fileOutputStream.close();
                return file;
            }

        } catch (ClientProtocolException e) {
            return null;
        } catch (IOException e) {
            // Only an IOException is recorded, so only this case gets the toast in onPostExecute.
            error = e;
        }
        return null;
    }
}
