/*
 * Shows the result of an update check as a chain of dialogs, driven by the "UPDATE_RESPONSE"
 * string array in the launching intent. A one-element array means there is no new version.
 * Otherwise element 0 is the text shown for the new version, and element 1 sets forceUpdate when
 * it equals "true". Each dialog listener is given this activity. Cancelling a dialog that uses
 * onCancel either kills the process, for a forced update, or only finishes the activity.
 * forceUpdate and packageName survive recreation through the saved state, and the response array
 * is read from the intent again each time.
 */
package com.lanrobex.handwriting.explorer.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.nine.word.R;

public class OfficeCheckerSelective extends Activity implements
        DialogInterface.OnCancelListener {
    /**
     * These ids are passed to showDialog and matched in onCreateDialog, so they must stay
     * distinct. Being final with constant values lets them serve as case labels.
     */
    private final int upToDateDialogId = 200900;
    private final int newVersionDialogId = 201210;
    private final int updateChoiceDialogId = 201211;
    private final int networkErrorDialogId = 20120918;
    /** 返回的更新信息 config */
    String[] updateResponse = null;
    String packageName = null;
    /**
     * 强制更新标示符
     */
    boolean forceUpdate = false;

    public OfficeCheckerSelective() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        updateResponse = extras.getStringArray("UPDATE_RESPONSE");
        // On recreation the framework restores managed dialogs, so only the saved fields are
        // reloaded and no dialog is shown a second time.
        if (savedInstanceState == null) { // savedInstanceState为null说明这是一个新activity,配置未改变
            // A length of 1 means the response holds no new version.
            if (updateResponse.length == 1)
                showDialog(upToDateDialogId);
            else {
                // With no network, the error dialog is shown and forceUpdate keeps its default of
                // false.
                if (!NetworkUtils.isNetworkAvailable(this))
                    showDialog(networkErrorDialogId);
                else {
                    // Reading index 1 here requires at least two elements. Any value other than
                    // exactly "true" leaves the update optional.
                    forceUpdate = updateResponse[1].equals("true") ? true
                            : false;
                    packageName = getPackageName();
                    showDialog(newVersionDialogId);
                }
            }
        } else {
            // If nothing was saved, the defaults are false and null.
            forceUpdate = savedInstanceState.getBoolean("forceUpdate", false);
            packageName = savedInstanceState.getString("packageName");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both fields are saved so that the else branch of onCreate can restore them.
        outState.putBoolean("forceUpdate", forceUpdate);
        outState.putString("packageName", packageName);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            // The OK button goes to UpToDateClickListener, and cancelling goes to onCancel.
            case upToDateDialogId:// 当前已经是最新版
                AlertDialog.Builder upToDateBuilder = new AlertDialog.Builder(
                        this);
                dialog = upToDateBuilder
                        .setTitle(getString(R.string.app_name))
                        .setMessage(getString(R.string.up_to_date))
                        .setPositiveButton(getString(R.string.ok),
                                new UpToDateClickListener(this))
                        .setOnCancelListener(this).create();
                break;
            case newVersionDialogId:// 发现新的版本
                AlertDialog.Builder newVersionBuilder = new AlertDialog.Builder(
                        this);
                // The dialog body is the first response element. OK leads to
                // UpdateChoiceOkListener and Cancel to NewVersionCancelListener.
                dialog = newVersionBuilder
                        .setTitle(getString(R.string.find_new_version))
                        .setMessage(updateResponse[0])
                        .setOnCancelListener(this)
                        .setPositiveButton(R.string.ok,
                                new UpdateChoiceOkListener(this))
                        .setNegativeButton(getString(R.string.cancel),
                                new NewVersionCancelListener(this))
                        .create();
                break;
            case updateChoiceDialogId:// 选择更新方式对话框
                AlertDialog.Builder updateChoiceBuilder = new AlertDialog.Builder(
                        this);
                // The choices come from R.array.update, and the chosen item is handled by
                // UpdateChoiceDialogListener.
                dialog = updateChoiceBuilder.setTitle(R.string.update_choice)
                        .setOnCancelListener(this)
                        .setItems(R.array.update,
                                new UpdateChoiceDialogListener(this)).create();
                break;
            case networkErrorDialogId:// 在检查版本时,未连接到网络.

                AlertDialog.Builder networkErrorBuilder = new AlertDialog.Builder(
                        this);
                // Unlike the other dialogs, this one has its own cancel listener instead of
                // onCancel, so the forceUpdate check in onCancel does not apply to it.
                dialog = networkErrorBuilder
                        .setTitle(getString(R.string.network_disconnected))
                        .setMessage(getString(R.string.notify_check_wifi))
                        .setPositiveButton(R.string.ok,
                                new NetworkErrorOkListener(this))
                        .setOnCancelListener(new NetworkErrorCancelListener(this))
                        .create();
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // For a forced update, cancelling ends the whole process rather than just returning to the
        // caller.
        if (forceUpdate) {
            dialog.dismiss();
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            dialog.dismiss();
            this.finish();
        }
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
