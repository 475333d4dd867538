/*
 * When run through UiThreadTask, finishes loading for auto-save: it records the temp-directory
 * path with DocumentRecoveryManager, refreshes the current view, announces a restored auto-save,
 * then starts periodic auto-saves.
 */
package com.lanrobex.office.word;

import android.widget.Toast;

import com.lanrobex.office.recovery.DocumentRecoveryManager;
import com.lanrobex.office.ui.FileOpenActivity;
import com.lanrobex.office.ui.UiThreadTask;

final class AutoSaveTask extends UiThreadTask
{

    final WordEditor editor;

    AutoSaveTask(WordEditor wordeditor, FileOpenActivity fileopenactivity)
    {
        super(fileopenactivity);
        editor = wordeditor;
    }

    @Override
    protected final void execute()
    {
        DocumentRecoveryManager.markLoaded(editor, editor.tempFiles.getDirectory().getPath());
        editor.currentView.refresh();
        if(editor.restoringAutosave)
        {
            Toast.makeText(editor, ResourceStrings.autosaveRestoredMessage, Toast.LENGTH_SHORT).show();
            WordEditor.autosaveRestored(editor);
        }
        // The first auto-save fires 60000 ms after this point and then every 60000 ms; each
        // execute schedules one more fixed-rate task.
        AutoSaveTimerTask timertask = new AutoSaveTimerTask(this);
        editor.autoSaveTimerTask.scheduleAtFixedRate(timertask, 60000L, 60000L);
    }
}
