/*
 * Copies one temp_dirs row, at a cursor's current position, into fields that are fixed after
 * construction. DocumentRecoveryManager.getRecoveryInfo creates it, and the getters expose the
 * temp path, the parsed original URI, the resolved activity class and the loaded flag.
 */
package com.lanrobex.office.recovery;

import android.database.Cursor;
import android.net.Uri;

import com.lanrobex.buffer.UriUtils;

/**
 * 恢复信息。
 */
public final class RecoveryInfo {
    private String _tempPath;
    private Uri _originalUri;
    private Class _activityClass;
    private boolean _loaded;
    private int _taskId;

    // 使用数据库获取器创建恢复信息对象
    RecoveryInfo(Cursor reader) {
        // Columns are found by name, so the column order of the all-columns query does not matter;
        // a missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
        _tempPath = reader.getString(
                reader.getColumnIndexOrThrow("temp_path"));
        _originalUri = UriUtils.parse(reader.getString(
                reader.getColumnIndexOrThrow("original_path")));

        String activityClassName = reader.getString(
                reader.getColumnIndexOrThrow("activity_class"));
        try {
            // A class name that no longer resolves leaves the activity class null, so
            // getActivityClass can return null.
            _activityClass = Class.forName(activityClassName);
        } catch (ClassNotFoundException exception) {
            _activityClass = null;
        }
        // Any nonzero loaded_flag counts as loaded.
        _loaded = reader.getInt(
                reader.getColumnIndexOrThrow("loaded_flag")) != 0;
        _taskId = reader.getInt(
                reader.getColumnIndexOrThrow("task_id"));
    }

    /**
     * 获取对应于此临时目录的活动类。
     */
    public Class getActivityClass() {
        return _activityClass;
    }

    /**
     * 获取原始文档的URI。
     */
    public Uri getOriginalUri() {
        return _originalUri;
    }

    /**
     * 获取此恢复信息的临时目录的路径。
     */
    public String getTempPath() {
        return _tempPath;
    }

    /**
     * 检查文档是否已加载到恢复目录。
     */
    public boolean isLoaded() {
        return _loaded;
    }
}
