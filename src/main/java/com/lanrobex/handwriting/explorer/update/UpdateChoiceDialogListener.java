/*
 * Acts on the choice in the update method dialog. Position 0 opens a market: search for the
 * checker's packageName. Position 1 starts OfficeDownloader with updateResponse[2], the download
 * path from UpdateCheckTask, and stores the current time in shared preferences as last_update.
 */
package com.lanrobex.handwriting.explorer.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.util.Date;

final class UpdateChoiceDialogListener implements DialogInterface.OnClickListener {

    final OfficeCheckerSelective selective;

    UpdateChoiceDialogListener(OfficeCheckerSelective selective) {
        this.selective = selective;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Positions other than 0 and 1 fall through the switch with no action, leaving both the
        // dialog and the activity open.
        switch (which) {
            case 0:// 在线更新
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://search?q=pname:"
                                    + selective.packageName));
                    selective.startActivity(intent);
                    selective.finish();
                } catch (ActivityNotFoundException e) {
                    // When no app handles the market: URI, a long toast is shown; any other
                    // exception is swallowed, and both paths still reach dismiss and finish below.
                    Toast.makeText(selective, "market找不到该产品",
                            Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                }
                dialog.dismiss();
                selective.finish();
                break;
            case 1:// 后台下载更新
                Intent i = new Intent(selective, OfficeDownloader.class);
                // 传递下载地址
                Bundle bundle = new Bundle();
                bundle.putString("url", selective.updateResponse[2]);
                i.putExtras(bundle);
                selective.startActivity(i);
                selective.finish();
                // 记录本次更新的时间
                Date date = new Date();
                SharedPreferences.Editor editor = selective.getSharedPreferences(
                        "OLIVEOFFICE", Context.MODE_PRIVATE).edit();
                // The time is saved as the decimal string of Date.getTime() in milliseconds, not
                // as a long preference.
                editor.putString("last_update", String.valueOf(date.getTime()));
                // commit writes synchronously and returns whether it succeeded.
                editor.commit();
                dialog.dismiss();
                selective.finish();
                break;
        }
    }
}
