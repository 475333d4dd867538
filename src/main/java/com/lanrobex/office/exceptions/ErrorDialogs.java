/*
 * Turns a Throwable into a user-facing message and shows it either as a dialog or on a separate
 * error activity. getErrorMessage picks a string resource by exception type. It first unwraps
 * OOXMLException wrappers and then walks the cause chain, and it returns null for a user
 * cancellation. showErrorDialog and showGenericError post an ErrorDialogRunnable through
 * showMessageDialog, while reportError and launchErrorActivity replace the current activity with
 * ErrorActivity. A null message means cancellation: dialogs show nothing, and launchErrorActivity
 * just finishes.
 */
package com.lanrobex.office.exceptions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanrobex.office.ErrorActivity;
import com.lanrobex.office.OOXML.OOXMLCanceledException;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.resource.ids.StringIds;
import com.lanrobex.office.exceptions.excel.SelectionNotCompatibleForPaste;
import com.lanrobex.office.exceptions.word.BadWordFormatException;
import com.lanrobex.office.exceptions.word.ImportCanceledException;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.poi.POIException;

/**
 * 错误对话框助手。
 */
public final class ErrorDialogs {
    /**
     * runOnUiThread runs the runnable at once on the UI thread and queues it from any other
     * thread, so this can be called from a loader's background thread.
     */
    private static void showMessageDialog(
            Activity activity, String message,
            DialogInterface.OnDismissListener listener) {
        try {
            // 异步打开错误对话框
            activity.runOnUiThread(
                    new ErrorDialogRunnable(activity, message, listener));
        } catch (Throwable exception) {
            // If posting fails, the listener still runs with a null dialog, so an activity meant
            // to finish on dismiss still finishes.
            if (listener != null) {
                // 启动定制的事件
                listener.onDismiss(null);
            }
        }
    }

    /**
     * 显示错误对话框。
     */
    public static void showErrorDialog(Activity activity, Throwable problem) {
        try {
            // 显示错误对话框
            showMessageDialog(activity, getErrorMessage(activity, problem), null);
        } catch (Throwable e) {
            // 忽略显示失败
        }

        // The stack trace is printed even for cancellations, which show no dialog.
        problem.printStackTrace();
    }

    /**
     * 启动错误Activity。
     */
    public static void launchErrorActivity(Activity activity, String message) {
        // System.gc only requests a collection, and the runtime may ignore it.
        System.gc();
        System.gc();
        System.gc();

        // A null message is a cancellation, so the activity closes without an error screen.
        if (message == null) {
            // 中止Activity
            activity.finish();
        } else {
            Intent intent = new Intent(activity, ErrorActivity.class);

            // The message text travels to ErrorActivity under this extra key.
            intent.putExtra("com.lanrobex.office.error", message);
            activity.startActivity(intent);

            // 中止Activity
            activity.finish();
        }
    }

    /**
     * 报告指定的错误。
     */
    public static void reportError(Activity activity, Throwable problem) {
        launchErrorActivity(activity, getErrorMessage(activity, problem));
    }

    /**
     * 显示一般性错误。
     */
    public static void showGenericError(final Activity activity) {
        // Dismissing the dialog, or any failure to show it, finishes the activity through
        // FinishOnDismissListener.
        showMessageDialog(activity,
                activity.getResources().getString(StringIds.errorGeneric),
                new FinishOnDismissListener(activity));
    }

    private static String getErrorMessage(Context context, Throwable problem) {
        Throwable currentProblem = problem;

        // Only a top-level chain of OOXMLException wrappers is unwrapped through getException,
        // stopping at one with no inner exception, which then maps to the unsupported-format text.
        // For example, an OOXMLException wrapping a FileNotFoundException whose message is a.docx
        // yields the file-not-found text filled with a.docx.
        while (currentProblem instanceof OOXMLException) {
            OOXMLException exception = (OOXMLException) currentProblem;
            if (exception.getException() == null) {
                break;
            }
            currentProblem = exception.getException();
        }

        while (true) {
            // The checks run in order, so a cancellation wins and FileNotFoundException is tested
            // before its superclass IOException.
            if (currentProblem instanceof OOXMLCanceledException ||
                    currentProblem instanceof ImportCanceledException) {
                // 用户取消
                return null;
            } else if (currentProblem instanceof OutOfMemoryError) {
                return context.getString(
                        StringIds.errorOutOfMemory);
            } else if (currentProblem instanceof FileCorruptedException) {
                return context.getString(
                        StringIds.errorFileCorrupted);
            } else if (currentProblem instanceof PasswordInvalidException) {
                return context.getString(
                        StringIds.errorPasswordInvalid);
            } else if (currentProblem instanceof UnsupportedCryptographyException) {
                return context.getString(
                        StringIds.errorUnsupportedCryptography);
            } else if (
                    currentProblem instanceof UnsupportedFileFormatException ||
                            currentProblem instanceof POIException ||
                            currentProblem instanceof FileCorruptedException ||
                            currentProblem instanceof BadWordFormatException ||
                            currentProblem instanceof OOXMLException) {
                return context.getString(
                        StringIds.errorUnsupportedFormat);
            } else if (currentProblem instanceof FileNotFoundException) {
                return String.format(
                        context.getString(
                                StringIds.errorFileNotFound),
                        currentProblem.getMessage());
            } else if (currentProblem instanceof IOException) {
                return context.getString(
                        StringIds.errorIo);
            } else if (currentProblem instanceof SelectionNotCompatibleForPaste) {
                return context.getString(
                        StringIds.errorSelectionNotCompatibleForPaste);
            }

            // 沿异常原因链继续查找
            Throwable cause = currentProblem.getCause();
            // An unmatched type falls back to its cause. For example, a RuntimeException caused by
            // an OutOfMemoryError yields the out-of-memory text, and an OOXMLException found here
            // matches as unsupported format instead of being unwrapped.
            if (cause != null) {
                currentProblem = cause;
            } else {
                // Reaching the end of the chain without a match gives the generic text.
                return context.getString(
                        StringIds.errorGeneric);
            }
        }
    }
}
