/*
 * Shows an editor for a hyperlink's display text and address, next to a sorted list of the
 * document's bookmark names; tapping a name fills the address with "#name". onCreate builds the
 * window and wires the OK, Remove and Cancel buttons, which sit in a header row of the bookmark
 * list. onStart fills the list and both fields and attaches this dialog as their text watcher, and
 * onStop detaches it. OK and Remove go through onClick, which reports onSubmit or onCancel to the
 * InputCallback. OK stays enabled only while both fields hold text.
 */
package com.lanrobex.office.word.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanrobex.office.word.Layouts;
import com.lanrobex.office.word.ResourceIds;
import com.lanrobex.office.word.ResourceStrings;
import com.lanrobex.office.word.docmodel.impl.RangesTree.Range;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.view.ViewImpl;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public final class HyperlinkDialog extends ButtonDialog implements android.content.DialogInterface.OnClickListener, TextWatcher,
        AdapterView.OnItemClickListener {
    /**
     * Supplies the bookmark ranges read in onStart; onStop sets it to null.
     */
    private ViewImpl view;

    /**
     * Receives onSubmit or onCancel from onClick; once onStop sets it to null, both onClick
     * branches do nothing.
     */
    private InputCallback listener;

    private Button okButton;
    private Button removeButton;
    private Button cancelButton;

    /**
     * Null means there is no editable display text: onStart shows a placeholder in a disabled
     * field, and onClick then passes null as the display text.
     */
    private CharSequence originalText;

    private String initialUrl;

    /**
     * Decides in onCreate whether the Remove button is enabled.
     */
    private boolean canRemove;

    private HyperlinkDialog(InputCallback owner, Context context, ViewImpl view, CharSequence originalText,
            String initialUrl, boolean canRemove) {
        super(context);
        this.view = view;
        listener = owner;
        this.originalText = originalText;
        this.initialUrl = initialUrl;
        this.canRemove = canRemove;
    }

    public static HyperlinkDialog create(InputCallback owner, Context context, ViewImpl view,
            CharSequence originalText, String initialUrl, boolean canRemove) {
        return new HyperlinkDialog(owner, context, view, originalText, initialUrl, canRemove);
    }

    /**
     * Looks the field up on every call, so it works only after onCreate has set the window
     * content.
     */
    private EditText getDisplayField() {
        return (EditText) findViewById(ResourceIds.hyperlink_text);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Runs after each edit of either field, including onStart's setText calls, so OK follows
        // the current text; for example, clearing the address disables OK.
        boolean b = getUrlField().getText().length() > 0 && getDisplayField().getText().length() > 0;
        okButton.setEnabled(b);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    private EditText getUrlField() {
        return (EditText) findViewById(ResourceIds.hyperlink_address);
    }

    private ListView getListView() {
        return (ListView) findViewById(ResourceIds.bookmark_list);
    }

    /**
     * Handles the codes sent by OkClickListener (positive) and RemoveClickListener (negative); any
     * other code is ignored.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case DialogInterface.BUTTON_POSITIVE:
                if (listener != null) {
                    String url = getUrlField().getText().toString();

                    if (url.length() >= 4 && url.substring(0, 4).equalsIgnoreCase("www.")) {
                        url = "http://" + url;
                    }

                    Editable display = getDisplayField().getText();

                    // TextUtils.equals compares the characters, so text left as it was, or the
                    // placeholder shown when originalText is null, is passed to onSubmit as null.
                    if (originalText == null || TextUtils.equals(originalText, display)) {
                        display = null;
                    }

                    listener.onSubmit(display, url);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        Context context = getContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(Layouts.hyperlink_dialog, null);
        View header = LayoutInflater.from(context).inflate(Layouts.hyperlink_dialog_header, null);

        // Note: Custom ListView header.
        ListView listView = (ListView) v.findViewById(ResourceIds.bookmark_list);
        // The header holds the button bar and is added as not selectable, so taps on it never
        // reach onItemClick. It is added here, before onStart sets the adapter, because older
        // ListView versions require that order.
        listView.addHeaderView(header, null, false);

        super.onCreate(savedInstanceState);

        // Installs the inflated layout as the window content after the superclass's onCreate has
        // run.
        getWindow().setContentView(v);

        // The buttons live inside the list header, so they scroll together with the bookmark list.
        View buttons = header.findViewById(ResourceIds.hyperlink_header).findViewById(ResourceIds.button_bar);

        okButton = (Button) buttons.findViewById(ResourceIds.ok_button);
        okButton.setOnClickListener(new OkClickListener(this));

        removeButton = (Button) buttons.findViewById(ResourceIds.remove_button);
        removeButton.setOnClickListener(new RemoveClickListener(this));

        cancelButton = (Button) buttons.findViewById(ResourceIds.cancel_button);
        cancelButton.setOnClickListener(new HyperlinkCancelListener(this));

        // Clearing this flag and asking for a visible soft input state let the keyboard appear for
        // the text fields when the dialog gets focus.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().getAttributes().softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;

        // Climbs from the content view to its nearest LinearLayout ancestor and hides that
        // layout's first child; if there is no such ancestor, or it has no children, nothing is
        // hidden.
        ViewParent parent = v.getParent();

        while (parent != null && !(parent instanceof LinearLayout)) {
            parent = parent.getParent();
        }

        if (parent != null) {
            LinearLayout linearLayout = (LinearLayout) parent;
            View child = linearLayout.getChildAt(0);

            if (child != null) {
                child.setVisibility(View.GONE);
            }
        }

        // Pressing left on a D-pad while OK has focus moves focus to the address field.
        okButton.setNextFocusLeftId(ResourceIds.hyperlink_address);
        removeButton.setEnabled(canRemove);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ListView listView = getListView();

        // Only clicks from the bookmark list count. getItemAtPosition allows for the header row,
        // so tapping the name "intro" sets the address to "#intro", which re-checks OK through
        // afterTextChanged.
        if (parent == listView) {
            String link = "#" + (String) listView.getItemAtPosition(position);
            getUrlField().setText(link);
            getUrlField().invalidate();
        }
    }

    @Override
    protected final void onStart() {
        Collection<Range> ranges = view.getRanges();
        String[] bookmarks = new String[ranges.size()];
        Iterator<Range> i = ranges.iterator();

        // Takes exactly size() items from the iterator; each name is the string stored under
        // property key 400, or empty when there is none.
        for (int j = 0; j < bookmarks.length; j++) {
            Range range = i.next();
            ElementProperties properties = (ElementProperties) range.getProperties();
            bookmarks[j] = properties.getString(400, "");
        }

        // String order is case-sensitive, so "Zeta" sorts before "alpha".
        Arrays.sort(bookmarks);

        ListView listView = getListView();
        listView.setAdapter(new ArrayAdapter<String>(getContext(), Layouts.bookmark_list_item, bookmarks));
        listView.setOnItemClickListener(this);

        EditText displayField = getDisplayField();
        EditText linkField = getUrlField();
        displayField.addTextChangedListener(this);
        linkField.addTextChangedListener(this);

        if (originalText != null) {
            displayField.setText(originalText);
        } else {
            displayField.setText(ResourceStrings.hyperlink_no_text);
            displayField.setEnabled(false);
        }
        linkField.setText(initialUrl);

        // Focus goes to the display field only when original text exists and is empty; for null or
        // non-empty original text it goes to the address field.
        if (originalText != null && originalText.length() <= 0) {
            displayField.requestFocus();
        } else {
            linkField.requestFocus();
        }

        // With no bookmarks, the whole bookmark section is hidden.
        if (bookmarks.length == 0) {
            View rlBookmarks = findViewById(ResourceIds.bookmarks_section);
            rlBookmarks.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onStop() {
        // Detaches this dialog from both fields and drops the view and callback references.
        EditText linkField = getUrlField();
        linkField.removeTextChangedListener(this);
        EditText displayField = getDisplayField();
        displayField.removeTextChangedListener(this);
        view = null;
        listener = null;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
