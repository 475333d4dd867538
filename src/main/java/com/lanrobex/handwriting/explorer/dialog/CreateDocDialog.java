/*
 * Builds an alert dialog whose custom title view holds a list of document types that can be
 * created. Tapping a row is handled by CreateDocItemClickListener, which may dismiss this dialog.
 */
package com.lanrobex.handwriting.explorer.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.nine.word.R;

/**
 * 创建doc文档对话框
 */
public final class CreateDocDialog extends AlertDialog {
	LayoutInflater inflater;
	/**
	 * 上下文
	 */
	Context context;

	/**
	 * 初始化CreateDocDialog
	 * @param context 上下文
	 */
	public CreateDocDialog(Context context) {
		super(context);
		// inflater and context are set before CreateDocAdapter is built, because its constructor
		// and getView read them from this dialog.
		inflater = LayoutInflater.from(context);
		this.context = context;
		View customTitle = inflater.inflate(R.layout.public_office_dialog_create_doc_header, null);

        ListView listView = (ListView) customTitle.findViewById(R.id.public_office_dialog_create_list);

        CreateDocAdapter adapter = new CreateDocAdapter(this);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new CreateDocItemClickListener(this, context));

        setCustomTitle(customTitle);
	}
}
