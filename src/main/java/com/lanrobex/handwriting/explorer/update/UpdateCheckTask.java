/*
 * Checks in the background whether a newer version exists and opens OfficeCheckerSelective with
 * the answer on the UI thread. queryUpdate reads the server URI and product UUID from shared
 * preferences, falling back to string resources, and lets DefaultUpdatePolicy decide.
 * onPostExecute removes dialog 201209 and starts the checker only for a non-null result.
 */
package com.lanrobex.handwriting.explorer.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.lanrobex.common.update.AppInfo;
import com.lanrobex.common.update.DefaultQueryParams;
import com.lanrobex.common.update.DefaultUpdatePolicy;
import com.lanrobex.common.update.PublishProductInfomation;
import com.lanrobex.common.update.UpdateQuery;
import com.lanrobex.common.update.UpdateQueryException;
import com.lanrobex.common.update.android.AndroidAppInfo;
import com.nine.word.R;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.UUID;

/**
 * 进行更新检查的异步任务. 当版本无更新时,若只传入一个参数,doInBackground()返回仅含该参数的数组,
 * 否则返回null.
 * 当有更新时,执行doInBackground()后返回字符序列,用以在UI线程中进行更新操作. String[]
 * config config[0]: desc:更新中显示的信息 config[1]: forceUpdate:是否强制更新 config[2]:
 * downloadPath:更新的下载地址
 * 
 */
public final class UpdateCheckTask extends AsyncTask<String, Integer, String[]> {
    /**
     * onPostExecute casts this to Activity, so the task must be created with an Activity.
     */
    private Context context;

    @Override
    protected final String[] doInBackground(String... params) {
        return queryUpdate(params);
    }

    @Override
    protected final void onPostExecute(String[] result) {
        super.onPostExecute(result);
        // A cancelled task starts nothing and leaves dialog 201209 in place.
        if (!isCancelled()) {
            ((Activity) context)
                    .removeDialog(201209);
            if (result != null) {
                Intent i = new Intent(context, OfficeCheckerSelective.class);
                i.putExtra("UPDATE_RESPONSE", result);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }
    }

    public UpdateCheckTask(Context context) {
        this.context = context;
    }

    private String[] queryUpdate(String... params) {
        try {
            // The server and product id are a setting: prefs override the resources.
            SharedPreferences prefs = context.getSharedPreferences("OLIVEOFFICE", Context.MODE_PRIVATE);
            URI queryURL = new URI(prefs.getString("update_url", context.getString(R.string.update_url)));
            UUID productID = UUID.fromString(prefs.getString("update_product_id",
                    context.getString(R.string.update_product_id)));
            AppInfo appInfo = AndroidAppInfo.create(context);
            DefaultQueryParams queryParam = new DefaultQueryParams(queryURL, productID);
            UpdateQuery query = new UpdateQuery(appInfo);
            PublishProductInfomation info = query.queryUpdate(queryParam);
            DefaultUpdatePolicy policy = new DefaultUpdatePolicy();
            if (policy.shouldUpdate(info, appInfo)) {
                // The result holds the version name, forceUpdate as "true" or "false", and the
                // download path; all three defaults are overwritten before returning.
                String[] config = { "0.0.0", "false", "" };
                config[0] = info.getVersionName();
                config[1] = Boolean.toString(info.isForceUpdate());
                config[2] = info.getUpdatePath().toString();
                return config;
            }
            // With no update, a single argument is echoed back so the checker still opens. For
            // example, execute("x") yields {"x"}; with zero or several arguments the result is
            // null and nothing opens.
            if (params.length == 1) {
                return new String[] { params[0] };
            }
            return null;
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (UpdateQueryException e) {
            e.printStackTrace();
        }
        // Reached only after a URISyntaxException or UpdateQueryException, which are only logged,
        // so a failed query looks the same as no update.
        return null;
    }
}
