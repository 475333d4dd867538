/*
 * Lists the document types the create dialog offers. Labels come from a string-array resource, and
 * icons come from a parallel int array; both are indexed by row position. The adapter reads the
 * inflater and context from its owning CreateDocDialog, so that dialog must set them before
 * building it.
 */
package com.lanrobex.handwriting.explorer.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nine.word.R;

/**
 * 列举可创建的文档类型列表
 */
final class CreateDocAdapter extends BaseAdapter {

	final CreateDocDialog owner;

	/**
	 * 一个用来存放创建文档类型名称描述的数组
	 */
	String[] labels;
	/**
	 * 一个用来存放创建文档类型图标的数组
	 */
	int[] icons;

	/**
	 * 获取资源，并放入labels和icons中
	 * 
	 * @param d
	 *            构造对象 。
	 */
	public CreateDocAdapter(CreateDocDialog d) {
		super();
		owner = d;
		labels = owner.context.getResources().getStringArray(R.array.array_create);
		// icons holds one entry while the row count comes from labels, so getView can index both
		// arrays only if the two have the same length.
		int[] newAdapter = new int[1];
		newAdapter[0] = R.drawable.file_item_docx_ico;
        icons = newAdapter;
	}

	@Override
	public final int getCount() {
		// The row count follows the labels resource, not the icons array.
		return labels.length;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Each row is inflated fresh with the dialog's inflater; recycled views are not reused.
		convertView = owner.inflater.inflate(R.layout.public_office_dialog_create_doc_row, null);
		ImageView icon = (ImageView) convertView.findViewById(R.id.public_office_newdoc_type_img);
		TextView txt = (TextView) convertView.findViewById(R.id.public_office_newdoc_type_txt);
		icon.setImageResource(icons[position]);
		txt.setText(labels[position]);
		return convertView;
	}

}
