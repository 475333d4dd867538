/*
 * A settings list with one item, the character encoding. Selecting it shows dialog 0, a
 * CharEncodingDialog, which reports back through onEncodingChanged.
 */
package com.lanrobex.office.word;

import android.app.Dialog;

import com.lanrobex.office.ui.StringListActivity;

public class WordSettings extends StringListActivity implements com.lanrobex.office.word.dialog.EncodingChangeListener
{

    @Override
    protected final int[] getItemIds()
    {
        return (new int[] {
            ResourceStrings.charEncoding
        });
    }

    protected Dialog onCreateDialog(int dialogType)
    {
        Dialog dialog;
        switch(dialogType)
        {
        case 0:
            {
                com.lanrobex.office.word.dialog.CharEncodingDialog charencodingdialog = new com.lanrobex.office.word.dialog.CharEncodingDialog(this);
                charencodingdialog.setEncodingListener(this);
                dialog = charencodingdialog;
                break;
            }

        default:
            dialog = super.onCreateDialog(dialogType);
            break;
        }
        return dialog;
    }

    @Override
    public final void onEncodingChanged()
    {
        // -1 is RESULT_OK, telling the caller that the encoding changed.
        setResult(-1);
    }

    @Override
    protected final void onItemSelected(int itemId)
    {
        if(itemId == ResourceStrings.charEncoding)
            showDialog(0);
    }

    public void onResume()
    {
        super.onResume();
    }

    public void onPause()
    {
        super.onPause();
    }
}
