/*
 * Full-screen activity that downloads an update from the url extra. onCreate configures a
 * horizontal progress dialog with a maximum of 1000 and starts a DownloadTask given this activity.
 * The package-visible downloadTask field lets DownloadCancelListener cancel the task when the
 * dialog is cancelled.
 */
package com.lanrobex.handwriting.explorer.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.WindowManager;

import com.nine.word.R;

public class OfficeDownloader extends Activity {
    ProgressDialog progressDialog;
    DownloadTask downloadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, so this activity must be started
        // with a url extra, as UpdateChoiceDialogListener does.
        String url = bundle.getString("url");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(1000);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setOnCancelListener(new DownloadCancelListener(this));
        downloadTask = new DownloadTask(this);
        downloadTask.execute(url);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
