package com.lanrobex.office.word.view;

import java.util.TimerTask;

public final class CursorBlinkTask extends TimerTask {
    final ViewImpl view;

    protected boolean paused;

    private Runnable blinkRunnable = new BlinkRunnable(this);

    public CursorBlinkTask(ViewImpl view) {
        this.view = view;
        // The caret starts hidden. The first blink shows it.
        view.caretVisible = false;
        paused = false;
    }

    /**
     * Hands the toggle to the host through postToView instead of changing view state on the timer
     * thread.
     */
    @Override
    public final void run() {
        // From TimerTask
        ViewHost listener = this.view.listener;
        if (listener != null) {
            listener.postToView(blinkRunnable);
        }
    }
}
