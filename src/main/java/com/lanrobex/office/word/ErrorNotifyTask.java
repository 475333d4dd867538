/*
 * UI-thread task that passes the stored Throwable to ErrorDialogs.showErrorDialog; unlike
 * ErrorDialogTask, it leaves the activity result unchanged and uses a different ErrorDialogs
 * method.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.exceptions.ErrorDialogs;
import com.lanrobex.office.ui.FileOpenActivity;
import com.lanrobex.office.ui.UiThreadTask;

final class ErrorNotifyTask extends UiThreadTask
{
    final WordEditor editor;

    ErrorNotifyTask(WordEditor wordeditor, FileOpenActivity fileopenactivity, Throwable throwable)
    {
        super(fileopenactivity);
        editor = wordeditor;
        error = throwable;
    }

    @Override
    protected final void execute()
    {
        ErrorDialogs.showErrorDialog(editor, error);
    }

    private final Throwable error;
}
