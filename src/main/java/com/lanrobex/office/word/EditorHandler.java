/*
 * Handles the editor's UI messages by message.what, on the Looper of the thread that built it.
 * Message 3 shows the hint bar, wires its two buttons and starts an 8-second Timer whose
 * HintTimerTask may send message 4. Message 4 hides the hint. Messages 1, 2, 5 and 6 hide the page
 * scroller, rebuild the toolbar, show a long toast and show the handwrite toggle. The hintView
 * field is shared with the hint listeners.
 */
package com.lanrobex.office.word;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.Timer;

final class EditorHandler extends Handler
{
    /**
     * Assigned only by message 3, so message 4 and the hint listeners need message 3 to have run
     * first.
     */
    FrameLayout hintView;
	final WordEditor editor;

    EditorHandler(WordEditor wordeditor)
    {
        super();
        editor = wordeditor;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        case 3: // '\003'
            hintView = (FrameLayout)editor.findViewById(ResourceIds.hintLayout);
            View actionView = editor.findViewById(ResourceIds.hintActionButton);
            View closeView = editor.findViewById(ResourceIds.hintCloseButton);
            hintView.setVisibility(View.VISIBLE);
            HintTimerTask timertask = new HintTimerTask(this);
            (new Timer()).schedule(timertask, 8000L);
            closeView.setOnClickListener(new HintCloseListener(this));
            actionView.setOnClickListener(new HintActionListener(this));
            break;

        case 4: // '\004'
            Animation animation = AnimationUtils.loadAnimation(editor, AttrIds.attrThird);
            hintView.setAnimation(animation);
            hintView.setVisibility(View.GONE);
            break;

        case 1: // '\001'
            editor.pageScroller.setVisibility(View.GONE);
            break;

        case 2: // '\002'
            // resetToolbar runs before initToolbar, so the toolbar is set up again from its reset
            // state.
            WordEditor.resetToolbar(editor);
            editor.initToolbar();
            break;

        case 6: // '\006'
            editor.getHandwriteToggle().setVisibility(View.VISIBLE);
            break;

        case 5: // '\005'
            Toast.makeText(editor, editor.getString(ResourceStrings.cannotProcessMessage), Toast.LENGTH_LONG).show();
            break;
        }
    }
}
