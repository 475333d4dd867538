/*
 * Unbound service (onBind returns null) that starts a DestroyedCheckRunnable thread on creation;
 * onDestroy sets destroyed, the flag that thread polls to stop.
 */
package com.lanrobex.handwriting.explorer.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 在后台运行,删除已下载的安装包,不占用存储空间
 * 
 */
public class OfficeFileService extends Service {
    boolean destroyed;

    @Override
    public void onCreate() {
        super.onCreate();
        new Thread(new DestroyedCheckRunnable(this)).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
