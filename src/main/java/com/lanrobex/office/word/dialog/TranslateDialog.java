/*
 * A dialog for picking source and target languages and starting a translation of the editor's
 * current selection. Spinner positions persist in the "translate_setting" preferences: the spinner
 * listeners write them on change, onStart restores them, and the swap button exchanges them.
 * onPositiveClick maps both positions to language codes and starts a TranslateTask with the
 * selected text. onDismiss clears the editor's dialog stack.
 */
package com.lanrobex.office.word.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.lanrobex.office.word.Layouts;
import com.lanrobex.office.word.ResourceIds;
import com.lanrobex.office.word.ResourceStrings;
import com.lanrobex.office.word.WordEditor;
import com.lanrobex.office.word.view.ViewImpl;
import com.lanrobex.office.word.widget.TranslateTask;
import com.nine.word.R;

public final class TranslateDialog extends ButtonDialog {
    /**
     * Same object as the context. onPositiveClick reads the selection from it and onDismiss clears
     * its dialog stack.
     */
    WordEditor editor;
    /**
     * Package-visible so that SwapLanguageClickListener can set both spinners.
     */
    Spinner fromSpinner;
    Spinner toSpinner;

    private TranslateDialog(Context context) {
        super(context);
        this.editor = (WordEditor)context;
    }

    public static TranslateDialog create(WordEditor editor) {
        return new TranslateDialog(editor);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        Context context = this.getContext();
        this.setTitle(ResourceStrings.translateDialogTitle);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(Layouts.translateDialog, null);
        this.setPositiveButton(ResourceStrings.translate, this);
        this.setContentView(view);
        super.onCreate(savedInstanceState);
        // Opened under the same name in onStart, so onStart reads what the listeners attached here
        // write.
        SharedPreferences preferences = context.getSharedPreferences("translate_setting", 0);
        this.fromSpinner = (Spinner)this.findViewById(ResourceIds.fromLanguageSpinner);
        this.toSpinner = (Spinner)this.findViewById(ResourceIds.toLanguageSpinner);
        ImageButton swapButton = (ImageButton)this.findViewById(ResourceIds.swapLanguagesButton);
        this.fromSpinner.setOnItemSelectedListener(new FromLanguageListener(this, preferences));
        this.toSpinner.setOnItemSelectedListener(new ToLanguageListener(this, preferences));
        swapButton.setOnClickListener(new SwapLanguageClickListener(this, preferences));
    }

    /**
     * The translate button has dismissed the dialog; the task translates the editor's selection
     * between the languages at the spinners' positions.
     */
    @Override
    protected final void onPositiveClick() {
        // Spinner positions index this array directly, so its entries must line up with the order
        // of the spinners' items.
        String[] codes = this.getContext().getResources().getStringArray(R.array.translate_language_codes);
        ViewImpl view = this.editor.getWordView().viewImpl;
        int start = view.getSelectionStart();
        // The range is passed as a start and a length, which is the selection end minus the start.
        String text = view.getDocument().getTextRange(start, view.getSelectionEnd() - start).toString();
        new TranslateTask(this.editor).execute(codes[this.fromSpinner.getSelectedItemPosition()],
                codes[this.toSpinner.getSelectedItemPosition()], text);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.editor.dialogStack.clear();
    }

    @Override
    protected final void onStart() {
        super.onStart();
        SharedPreferences preferences = this.getContext().getSharedPreferences("translate_setting", 0);
        // Runs after onCreate has found the spinners. A missing key restores position 0.
        this.fromSpinner.setSelection(preferences.getInt("from", 0));
        this.toSpinner.setSelection(preferences.getInt("to", 0));
    }
}
