/*
 * Keeps a SQLite table, temp_dirs in recovery.db, with one row per temporary document directory:
 * its original document URI, the activity class that handles it, a loaded flag and the id of the
 * task that owns it. registerTempDir adds a row; markLoaded, updateOriginalUri, claimTempDir and
 * releaseTempDir update it; removeTempDir deletes it. getRecoveryData lists the rows not held by
 * another running task so the user can choose among them, and findTempPath and getRecoveryInfo
 * look rows up. Every method goes through one lazily opened static database.
 * beginRecoveryTransaction, markTransactionSuccessful and endRecoveryTransaction let callers group
 * several calls into one transaction.
 */
package com.lanrobex.office.recovery;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.lanrobex.buffer.FeatureFlags;
import com.lanrobex.buffer.FileUtils;
import com.lanrobex.buffer.TaskUtils;
import com.lanrobex.buffer.UriUtils;
import com.lanrobex.office.exceptions.ErrorDialogs;
import com.lanrobex.office.resource.ids.StringIds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文档恢复管理器，用于维护那些因为程序非正常退出而未能保存的文档的临时文件。
 */
public final class DocumentRecoveryManager {
    /**
     * Opened on the first getDatabase call and kept for the life of the process; nothing here
     * closes it.
     */
    private static SQLiteDatabase _db = null;

    // 为null时查询返回全部列
    private static final String[] _allColumns = null;

    /**
     * Null columns return all columns in table order: temp_path, original_path, activity_class,
     * loaded_flag, task_id. Positional getString(0) and getString(1) rely on that order.
     */
    private static final String[] _pathColumns = null;

    /**
     * Fetches all columns, though registerTempDir only uses the row count.
     */
    private static final String[] _tempPathColumns = null;

    /**
     * claimTempDir reads this single column as index 0.
     */
    private static final String[] _taskIdColumns = {"task_id"};

    /**
     * temp_path is the primary key. original_path stays NULL when registerTempDir gets no URI, and
     * task_id -1 is what releaseTempDir writes.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS temp_dirs (" +
            "temp_path TEXT PRIMARY KEY," +
            "original_path TEXT," +
            "activity_class TEXT," +
            "loaded_flag INTEGER," +
            "task_id INTEGER" +
            ")";

    /**
     * 开始恢复事务。
     */
    public static void beginRecoveryTransaction(Context context) {
        // SQLiteDatabase transactions nest: registerTempDir and claimTempDir open inner ones, and
        // if any inner one ends without being marked successful, the whole outer transaction is
        // rolled back. Each call must be paired with endRecoveryTransaction, and
        // markTransactionSuccessful must come before that call for the work to be committed.
        getDatabase(context).beginTransaction();
    }

    /**
     * 结束恢复事务。
     */
    public static void endRecoveryTransaction(Context context) {
        getDatabase(context).endTransaction();
    }

    // 获取数据库
    private static SQLiteDatabase getDatabase(Context context) {
        // The context is used only on the first call; later calls return the cached connection
        // whatever context is passed.
        if (_db == null) {
            _db = context.
                    openOrCreateDatabase(
                            "recovery.db", Context.MODE_PRIVATE, null);
            // The table is there before the first query, not only after the first registration.
            _db.execSQL(CREATE_TABLE);
        }
        return _db;
    }

    // 构造参数，以使得能够在SQL查询中使用它
    // 返回其他任务的标识符列表，形如"(1,2)"。
    private static String buildOtherTaskIds(Activity activity) {
        // Example: running tasks 5, 7 and 9 with our own task 7 give ",5,9", whose leading comma
        // becomes '(' for "(5,9)". With no other task the result is "()", and SQLite accepts an
        // empty NOT IN list, which matches every row.
        StringBuilder builder = new StringBuilder();
        List<ActivityManager.RunningTaskInfo> runningTasks = TaskUtils.getRunningTasks2(activity);
        int ourTaskId = activity.getTaskId();

        for (ActivityManager.RunningTaskInfo taskInfo: runningTasks) {
            if (taskInfo.id != ourTaskId) {
                builder.append(',').append(taskInfo.id);
            }
        }

        if (builder.length() <= 0) {
            builder.append('(');
        }
        else {
            builder.setCharAt(0, '(');
        }

        return builder.append(')').toString();
    }

    /**
     * 获取恢复数据。
     */
    public static ArrayList getRecoveryData(Activity activity) {
        // Stays null when no row matches, so callers get null rather than an empty list.
        ArrayList result = null;
        String[] columns = {"temp_path", "original_path", "activity_class"};
        // Rows owned by our own task, or by any task that is not another running one, are
        // returned; rows held by another running task are skipped.
        Cursor cursor =
                getDatabase(activity).query("temp_dirs", columns,
                        "task_id NOT IN " + buildOtherTaskIds(activity),
                        null, null, null, null);

        if (cursor.getCount() > 0) {
            int count = cursor.getCount();
            result = new ArrayList(count);

            // Indices are looked up by name because the query names its own columns.
            int tempPathIndex = cursor.getColumnIndexOrThrow("temp_path");
            int originalPathIndex = cursor.getColumnIndexOrThrow("original_path");
            int activityClassIndex = cursor.getColumnIndexOrThrow("activity_class");

            for (int i = 0; i < count; ++i) {
                cursor.moveToPosition(i);
                DocumentRecoveryManager.RecoveryData data;
                data = new DocumentRecoveryManager.RecoveryData();
                data._tempPath = cursor.getString(tempPathIndex);
                Uri originalUri = UriUtils.parse(cursor.getString(originalPathIndex));
                // A missing or non-file original URI gives no usable path, so the row is listed
                // under the untitled-document name with a null doc path; a file URI uses its path
                // for both.
                if (originalUri == null || !FileUtils.isFileUri(originalUri)) {
                    data._docPath = null;
                    data._displayName = activity.getString(StringIds.
                            untitledDocument);
                }
                else {
                    data._docPath = originalUri.getPath();
                    data._displayName = data._docPath;
                }

                result.add(data);
            }

            cursor.close();
        }
        else {
            cursor.close();
        }

        return result;
    }

    /**
     * 查找相应于指定原始文档的临时文件的临时目录路径。
     */
    public static String findTempPath(Context context, Uri originalUri) {
        String path = null;

        try {
            // UPPER on both sides makes the SQL match case-insensitive, so it only narrows the
            // candidates. FileUtils.uriEquals then decides for each row, and the first equal row
            // wins. sqlEscapeString quotes the URI and doubles its single quotes.
            Cursor cursor =
                    getDatabase(context).query("temp_dirs",
                            _pathColumns,
                            "UPPER(original_path) = " +
                                    "UPPER(" + DatabaseUtils.sqlEscapeString(originalUri.toString()) + ')',
                            null, null, null, null);

            try {
                int count = cursor.getCount();

                for (int i = 0; i < count; i++) {
                    cursor.moveToPosition(i);

                    // 如果原始文档URI匹配
                    if (FileUtils.uriEquals(
                            originalUri, UriUtils.parse(cursor.getString(1)))) {
                        path = cursor.getString(0);
                        break;
                    }
                }
            }
            finally {
                // Closing in finally releases the cursor even when reading a row throws.
                cursor.close();
            }
        }
        catch (SQLiteException exception) {
            // A failed query returns null.
            if (FeatureFlags.enabled) {
                exception.printStackTrace();
            }
        }

        return path;
    }

    /**
     * 获取指定路径的临时目录的恢复信息。
     */
    public static RecoveryInfo getRecoveryInfo(Context context, String tempPath) {
        // A null path raises AssertionError, an Error rather than an Exception.
        if (tempPath == null) {
            throw new AssertionError();
        }

        RecoveryInfo result = null;
        Cursor cursor =
                getDatabase(context).query("temp_dirs",
                        _allColumns,
                        "temp_path = " + DatabaseUtils.sqlEscapeString(tempPath),
                        null, null, null, null);
        // No row gives null; more than one row is treated as a broken invariant and raises
        // AssertionError.
        if (cursor.getCount() <= 0) {
            // 没有记录
            cursor.close();
        }
        else if (cursor.getCount() == 1) {
            cursor.moveToFirst();
            // RecoveryInfo reads the cursor's current row, so the cursor must be positioned first.
            result = new RecoveryInfo(cursor);
            cursor.close();
        }
        else {
            // 超过1条记录
            throw new AssertionError();
        }

        return result;
    }

    /**
     * 检查指定的URI是否有恢复数据。
     */
    public static boolean hasRecoveryData(Context context, Uri originalUri) {
        // Also false when the query fails, since findTempPath returns null on SQLiteException.
        return findTempPath(context, originalUri) != null;
    }

    /**
     * 删除指定路径的临时目录记录。
     */
    public static void removeTempDir(Context context, String tempPath) {
        if (tempPath == null) {
            throw new AssertionError();
        }

        // Only the database row is removed; the directory on disk is not touched here.
        getDatabase(context).delete("temp_dirs",
                "temp_path = " + DatabaseUtils.sqlEscapeString(tempPath),
                null);
    }

    /**
     * 将指定的临时目录标记为已加载。
     */
    public static void markLoaded(Context context, String tempFilePath) {
        // RecoveryInfo.isLoaded reads a loaded_flag of 1 back as true.
        ContentValues values = new ContentValues();
        values.put("loaded_flag", 1);
        updateTempDirRow(context, tempFilePath, values);
    }

    /**
     * 注册临时目录。
     */
    public static void registerTempDir(
            Activity activity, String tempFilePath, Uri originalUri,
            Class activityClass) {
        if (tempFilePath == null) {
            throw new AssertionError();
        }

        ContentValues values = new ContentValues();
        values.put("temp_path", tempFilePath);
        // Without a URI the original_path column is left NULL.
        if (originalUri != null) {
            values.put("original_path", originalUri.toString());
        }
        // The fully qualified name lets RecoveryInfo load the class back with Class.forName.
        values.put("activity_class", activityClass.getName());
        values.put("loaded_flag", 0);
        // The registering activity's task owns the new row from the start.
        values.put("task_id", activity.getTaskId());

        SQLiteDatabase db = getDatabase(activity);
        // The existence check and the insert share one transaction, which is committed only after
        // the insert.
        db.beginTransaction();

        Cursor cursor = db.query(
                "temp_dirs",
                _tempPathColumns,
                "temp_path = " + DatabaseUtils.sqlEscapeString(tempFilePath),
                null, null, null, null);

        int count = cursor.getCount();
        cursor.close();
        // A row for this path already exists, so the transaction ends without success, nothing is
        // written, and TempDirInUseException is thrown.
        if (count > 0) {
            db.endTransaction();
            throw new TempDirInUseException();
        }

        db.insert("temp_dirs", null, values);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 表示试图注册指定路径的临时目录，但是该目录已经存在的异常。
     */
    public static class TempDirInUseException extends RuntimeException {
        private static final long serialVersionUID = -4023649599730198395L;
    }

    /**
     * 领取临时目录。
     */
    public static int claimTempDir(Activity activity, String tempFilePath) {
        // Holds the id of the task that owns the row afterwards: the stored task_id when that task
        // is still running, otherwise our own id once it is written, or -1 when no row exists. For
        // example, a row held by task 12, claimed from task 15, is set to 15 and 15 is returned if
        // task 12 has ended; if task 12 still runs, 12 is returned and the row is unchanged.
        int result;

        if (tempFilePath == null) {
            throw new AssertionError();
        }

        ContentValues values = new ContentValues();
        values.put("task_id", activity.getTaskId());

        SQLiteDatabase db = getDatabase(activity);
        db.beginTransaction();

        Cursor cursor = db.query(
                "temp_dirs",
                _taskIdColumns,
                "temp_path = " + DatabaseUtils.sqlEscapeString(tempFilePath),
                null, null, null, null
        );

        int count = cursor.getCount();
        if (count == 1) {
            cursor.moveToFirst();
            int taskId = cursor.getInt(0);

            boolean isOtherTask = false;
            try {
                List<ActivityManager.RunningTaskInfo> tasks =
                        TaskUtils.getRunningTasks2(activity);

                isOtherTask = TaskUtils.containsTaskId(tasks, taskId);
            } catch (Exception ex) {
                // A failure to list tasks is shown to the user and treated as no running owner, so
                // the claim goes ahead.
                ErrorDialogs.showErrorDialog(activity, ex);
            }

            if (isOtherTask) {
                result = taskId;
                cursor.close();
                // Nothing was written. Ending without success inside an outer recovery transaction
                // still rolls that outer transaction back.
                db.endTransaction();
            } else {
                cursor.close();
                db.update("temp_dirs", values,
                        "temp_path = " + DatabaseUtils.sqlEscapeString(tempFilePath),
                        null);
                db.setTransactionSuccessful();
                db.endTransaction();
                result = activity.getTaskId();
            }
        } else {
            cursor.close();
            db.endTransaction();
            result = -1;
        }

        return result;
    }

    /**
     * 更新原始文档URI。
     */
    public static void updateOriginalUri(Context context, String tempPath, Uri originalUri) {
        ContentValues values = new ContentValues();
        // originalUri must be non-null, since toString on null throws NullPointerException.
        values.put("original_path", originalUri.toString());
        updateTempDirRow(context, tempPath, values);
    }

    /**
     * 释放临时目录。
     */
    public static void releaseTempDir(Context context, String tempFilePath) {
        if (tempFilePath == null) {
            throw new AssertionError();
        }

        ContentValues values = new ContentValues();
        // -1 is the value written to mean that no task owns the row.
        values.put("task_id", -1);
        updateTempDirRow(context, tempFilePath, values);
    }

    /**
     * 将事务标记为成功
     */
    public static void markTransactionSuccessful(Context context) {
        // Only meaningful between beginRecoveryTransaction and endRecoveryTransaction, where it
        // lets that end commit.
        getDatabase(context).setTransactionSuccessful();
    }

    // 更新临时目录所在行
    private static void updateTempDirRow(Context context, String tempDirPath,
                                         ContentValues values) {
        if (tempDirPath == null) {
            throw new AssertionError();
        }

        // The update count is ignored, so a path with no row changes nothing and raises no error.
        getDatabase(context).
                update("temp_dirs", values,
                        "temp_path = " + DatabaseUtils.sqlEscapeString(tempDirPath),
                        null);
    }

    /**
     * 文档恢复信息。
     */
    public static class RecoveryData implements Serializable {
        private static final long serialVersionUID = 5012878742277125922L;
        /**
         * 临时目录路径。
         */
        public String _tempPath;

        /**
         * 原始文档路径。
         */
        public String _docPath;

        /**
         * 对话框中要显示的信息
         */
        public String _displayName;

        /**
         * getRecoveryData fills in the fields directly.
         */
        public RecoveryData() {
        }

        /**
         * Anything that renders the item with toString, such as a list adapter, shows the display
         * name.
         */
        @Override
        public String toString() {
            return _displayName;
        }
    }
}
