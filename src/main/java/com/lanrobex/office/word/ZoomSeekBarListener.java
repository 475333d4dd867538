/*
 * Maps seek-bar progress to a vertical scroll fraction: of the page view in pageLayoutMode,
 * otherwise of the word view's ViewImpl.
 */
package com.lanrobex.office.word;

import android.widget.SeekBar;

import com.lanrobex.office.word.view.ViewImpl;

final class ZoomSeekBarListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        // For example, progress 30 of max 120 gives f = 0.25, a quarter of the maximum vertical
        // scroll; page mode keeps the current X, while the word view takes its X from
        // getCaretOffsetX().
        float f = (float)i * 1.0F / (float)seekbar.getMax();
        if(editor.pageLayoutMode)
        {
            int j = editor.getPageView().getScrollX();
            int k = (int)(f * (float)editor.getPageView().computeMaxScrollY());
            editor.getPageView().scrollTo(j, k);
        } else
        {
            ViewImpl viewimpl = editor.getWordView().viewImpl;
            viewimpl.setScrollPosition(viewimpl.getCaretOffsetX(), (int)(f * (float)viewimpl.getMaxScroll()));
        }
    }

    final WordEditor editor;

    ZoomSeekBarListener(WordEditor wordeditor)
    {
        editor = wordeditor;
    }
}
