/*
 * Shows several documents stacked in a scrolling column, each rendered by its own WordEditorView
 * with an optional text label above it. onCreate builds one view per DocumentTree in items. onStop
 * detaches every view from its document and drops the view list.
 */
package com.lanrobex.office.word.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanrobex.office.word.WordEditorView;
import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.DocumentTree;

import java.util.ArrayList;
import java.util.Iterator;

public final class MultiEditorDialog extends Dialog {
    /**
     * DocumentTree objects, one editor view for each.
     */
    ArrayList items;
    /**
     * Optional. When non-null, it must hold at least as many CharSequence entries as items.
     */
    ArrayList labels;
    ArrayList views = new ArrayList();
    int titleRes;

    public MultiEditorDialog(Context context, ArrayList items, ArrayList labels, int titleRes) {
        super(context);
        this.items = items;
        this.labels = labels;
        this.titleRes = titleRes;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A titleRes of zero or less means no title. The window feature is requested here, before
        // setContentView, as Android requires.
        if(this.titleRes <= 0) {
            this.requestWindowFeature(1);
        } else {
            this.setTitle(this.titleRes);
        }

        LinearLayout layout = new LinearLayout(this.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this.getContext());
        scrollView.addView(layout);
        this.setContentView(scrollView);
        int count = this.items.size();

        for(int index = 0; index < count; ++index) {
            if(this.labels != null) {
                TextView label = new TextView(this.getContext());
                label.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                label.setText((CharSequence)this.labels.get(index));
                layout.addView(label);
            }

            DocumentTree tree = (DocumentTree)this.items.get(index);
            WordEditorView editorView = new WordEditorView(this.getContext(), null);
            layout.addView(editorView);
            editorView.setDocumentState(tree, tree.getModel());
            editorView.refreshLayout();
            // The editor views are made unfocusable and the scroll view focusable below, so focus
            // goes to the scroll view rather than to a document.
            editorView.setFocusable(false);
            editorView.setFocusableInTouchMode(false);
            this.views.add(editorView);
        }

        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
    }

    @Override
    protected final void onStop() {
        super.onStop();
        // views is null after a first onStop, so a repeated stop returns here.
        if(this.views == null) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            WordEditorView editorView = (WordEditorView)iterator.next();
            // Detaches each view from its tree and model.
            editorView.setDocumentState((DocumentTree)null, (DocumentModel)null);
        }

        this.views.clear();
        this.views = null;
    }
}
