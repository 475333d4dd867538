/*
 * Dialog showing five counts from the WordCounter of a BackgroundTextLoader. While started, it is
 * the loader's listener, and each ready counter is passed on through a DialogActionTask; onStop
 * unregisters it. countSource and contentView are static, so every instance, and the static
 * showCounts, share the loader and view of the latest dialog.
 */
package com.lanrobex.office.word;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrobex.office.ui.FileOpenActivity;
import com.lanrobex.office.word.dialog.ButtonDialog;

public final class WordCountDialog extends ButtonDialog
    implements TextLoadCallback
{

    @Override
    protected final void onCreate(Bundle bundle)
    {
        Context context = getContext();
        setMessage((String)context.getText(ResourceStrings.wordCountTitle));
        LayoutInflater layoutinflater = LayoutInflater.from(context);
        // The inflated view is kept in the static contentView so that the static showCounts can
        // find the count TextViews; onCreate must run before showCounts is used.
        contentView = layoutinflater.inflate(Layouts.wordCountLayout, null);
        setContentView(contentView);
        setNegativeButton(ResourceStrings.closeLabel, this);
        super.onCreate(bundle);
    }

    private WordCountDialog(FileOpenActivity fileopenactivity, BackgroundTextLoader backgroundtextloader)
    {
        super(fileopenactivity);
        activity = fileopenactivity;
        // A null loader fails at construction with AssertionError rather than later, in onStart.
        if(backgroundtextloader == null)
            throw new AssertionError();
        countSource = backgroundtextloader;
    }

    public static Dialog create(FileOpenActivity fileopenactivity, BackgroundTextLoader backgroundtextloader)
    {
        WordCountDialog wordcountdialog = new WordCountDialog(fileopenactivity, backgroundtextloader);
        // The dialog is its own dismiss listener, and its onDismiss does nothing.
        wordcountdialog.setOnDismissListener(wordcountdialog);
        return wordcountdialog;
    }

    static void showCounts(WordCounter wordcounter)
    {
		// Holds the counter's monitor, the same one markStopped takes, while the five values are
		// read.
		synchronized (wordcounter)
		{
			((TextView) contentView.findViewById(ResourceIds.breaksText)).setText(Long
					.toString(wordcounter.getBreaks()));
			((TextView) contentView.findViewById(ResourceIds.wordsText)).setText(Long
					.toString(wordcounter.getWords()));
			((TextView) contentView.findViewById(ResourceIds.totalText)).setText(Long
					.toString(wordcounter.getTotal()));
			((TextView) contentView.findViewById(ResourceIds.linesText)).setText(Long
					.toString(wordcounter.getLines()));
			((TextView) contentView.findViewById(ResourceIds.pagesText)).setText(Long
					.toString(wordcounter.getPages()));
		}
    }

    @Override
    protected final void onStart()
    {
        super.onStart();
        countSource.setListener(this);
        // Shows the loader's current counter at once rather than waiting for the next
        // onBufferReady.
        showCounts(countSource.getPageBuffer());
    }

    @Override
    protected final void onStop()
    {
        countSource.setListener(null);
        super.onStop();
    }

    @Override
    public final void onBufferReady(WordCounter wordcounter)
    {
        (new DialogActionTask(this, activity, wordcounter)).postToUiThread();
    }

    @Override
    public final void onClick(View view)
    {
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface)
    {
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        // Cancelling, for example with Back, dismisses the dialog.
        dismiss();
    }

    private FileOpenActivity activity;
    private static BackgroundTextLoader countSource;
    private static View contentView;
    
}
