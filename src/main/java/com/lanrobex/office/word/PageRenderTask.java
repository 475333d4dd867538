/*
 * AsyncTask that shows the progress dialog before the work starts and lays out the page view's
 * document on a background thread. On the UI thread it then dismisses the dialog and invalidates
 * the view so the view redraws.
 */
package com.lanrobex.office.word;

import android.app.ProgressDialog;
import android.os.AsyncTask;

final class PageRenderTask extends AsyncTask
{

	final WordEditor editor;
	PageRenderTask(WordEditor wordeditor, ProgressDialog progressdialog, PageView pageview)
	{
		super();
		editor = wordeditor;
		dialog = progressdialog;
		view = pageview;
	}

	@Override
	protected final Object doInBackground(Object aobj[])
	{
		WordEditor wordeditor = editor;
		view.layoutDocument();
		WordEditor wordeditor1 = editor;
		return null;
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		dialog.dismiss();
		view.invalidate();
	}

	@Override
	protected final void onPreExecute()
	{
		dialog.show();
	}

	private final ProgressDialog dialog;
	private final PageView view;
}
