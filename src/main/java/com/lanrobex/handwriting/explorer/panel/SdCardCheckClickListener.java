/*
 * Opens CreateDocDialog only when external storage reports MEDIA_MOUNTED. In any other state, such
 * as removed or shared, it shows the insert_sd toast and creates nothing.
 */
package com.lanrobex.handwriting.explorer.panel;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.nine.word.R;
import com.lanrobex.handwriting.explorer.dialog.CreateDocDialog;

final class SdCardCheckClickListener implements View.OnClickListener {

    final OfficeLocalFile activity;

    SdCardCheckClickListener(OfficeLocalFile activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String status = Environment.getExternalStorageState();
        // Matching MEDIA_MOUNTED exactly also rejects read-only storage, which reports
        // MEDIA_MOUNTED_READ_ONLY instead.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            new CreateDocDialog(activity).show();
        } else {
            Toast.makeText(activity, R.string.insert_sd, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
