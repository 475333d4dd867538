/*
 * Handles taps in the create-document list. Position 0 either creates an untitled .docx next to
 * file or starts the word editor with a new-document action, and then closes the dialog. Position
 * 1 does nothing and leaves the dialog open. Any other position only closes it.
 */
package com.lanrobex.handwriting.explorer.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanrobex.handwriting.explorer.FileHelper;
import com.lanrobex.office.word.WordEditorLauncher;

import java.io.File;

/**
 * 创建文档列表的点击监听器
 */
final class CreateDocItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	/**
	 * 上下文
	 */
	private final Context context;
    private final File file;
    final CreateDocDialog owner;

    /**
     * 构造函数
     * @param owner CreateDocDialog
     * @param c 上下文
     */
    CreateDocItemClickListener(CreateDocDialog owner, Context c) {
    	this.owner = owner;
    	this.file = null;
        this.context = c;
    }

    @Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
    	switch (position) {
    	case 0: // Create word
    		if (file != null) {
                FileHelper.createUntitledFile(context, file, ".docx");
            } else {
                // Started from the same context the dialog was created with.
                Intent intent = new Intent(context, WordEditorLauncher.class);
                intent.setAction("com.lanrobex.office.Intent.NEW_DOCUMENT");
                context.startActivity(intent);
            }
            owner.dismiss();
			break;
    	// The dialog stays open for this row.
    	case 1:
    		break;
    	default:
    		owner.dismiss();
    	}
    }
}
