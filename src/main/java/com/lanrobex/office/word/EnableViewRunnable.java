/*
 * Re-enables the given view when run; a null view is skipped, and any exception thrown by
 * setEnabled is caught and dropped.
 */
package com.lanrobex.office.word;

import android.view.View;

final class EnableViewRunnable
    implements Runnable
{

    private final View view;
	final WordEditor editor;

    EnableViewRunnable(WordEditor wordeditor, View view1)
    {
        editor = wordeditor;
        view = view1;
    }

    @Override
    public final void run()
    {
        try {
            if(view != null)
                view.setEnabled(true);
        }
        catch(Exception exception) { }
    }
}
