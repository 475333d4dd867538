/*
 * Opens the feedback_url string resource in whichever app handles ACTION_VIEW, then finishes the
 * OfficeFeedback screen so it is not left behind.
 */
package com.lanrobex.handwriting.explorer.panel;

import android.content.Intent;
import android.net.Uri;

import com.nine.word.R;

final class FeedbackRunnable implements Runnable {

    final OfficeFeedback feedback;

    FeedbackRunnable(OfficeFeedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public final void run() {
        Uri uri = Uri.parse(feedback.getString(R.string.feedback_url));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        feedback.startActivity(intent);
        feedback.finish();
    }
}
