/*
 * Builds and shows an error AlertDialog when run; ErrorDialogs posts it to the UI thread. The
 * message goes into a custom title view inflated from a layout, and a neutral close button
 * dismisses the dialog through DismissButtonListener. The optional dismiss listener is attached to
 * the dialog. It is also called directly with a null dialog when there is no message or when
 * building or showing fails, so it must accept null.
 */
package com.lanrobex.office.exceptions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrobex.office.resource.ids.LayoutIds;
import com.lanrobex.office.resource.ids.StringIds;
import com.lanrobex.office.resource.ids.ViewIds;

/**
 * 这个可执行对象的作用是对显示错误对话框的过程进行包装，以便它能够在指定的UI工作线程中执行。
 */
final class ErrorDialogRunnable implements Runnable {
	/**
	 * 拥有当前对话框的Activity。
	 */
	Activity activity;
	/**
	 * 错误信息。
	 */
	String message = null;
	/**
	 * 对话框解除事件监听器。
	 */
	DialogInterface.OnDismissListener listener = null;

	/**
	 * 创建用于显示指定错误信息的错误对话框的可执行对象。
	 * 
	 * @param message 要显示的错误信息
	 * @param listener 对话框解除事件监听器
	 */
	public ErrorDialogRunnable(Activity activity, String message,
			DialogInterface.OnDismissListener listener) {
		this.activity = activity;
		this.message = message;
		this.listener = listener;
	}

	/**
	 * 显示错误对话框。
	 */
	@Override
	public final void run() {
		try {
			Activity activity = this.activity;
			String message = this.message;
			DialogInterface.OnDismissListener listener = this.listener;

			// A null message, which ErrorDialogs produces for cancellations, shows nothing but
			// still fires the listener.
			if (message != null) {
				// 创建客户端的对话框对象
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);

				// 从XML获取用于显示的对话框标题视图
				LayoutInflater layoutInflator = activity.getLayoutInflater();

				View view = layoutInflator.inflate(LayoutIds.errorDialogTitle, null);
				TextView textView = (TextView) view.findViewById(ViewIds.errorTitleText);

				// 设置“错误”文本内容
				textView.setText(message);

				// 设置自定义对话框标题
				builder.setCustomTitle(view);

				// 添加主按钮
				DismissButtonListener dismissButtonListener = new DismissButtonListener();
				// The button listener only gets its dialog after create() below, but before
				// show(), so any click finds it set.
				builder.setNeutralButton(StringIds.closeButton,
						dismissButtonListener);

				// 设置属性
				builder.setCancelable(true);

				// 创建对话框
				AlertDialog dialog = builder.create();

				// 设置对话框关联到主按钮监听器
				dismissButtonListener.dialog = dialog;

				// Because the dialog is cancelable, the back key also dismisses it and triggers
				// this listener.
				if (listener != null) {
					// 设置自定义的对话框解除事件监听器
					dialog.setOnDismissListener(listener);
				}

				// 显示错误对话框
				dialog.show();
			} else if (listener != null) {
				// 启动定制的事件
				listener.onDismiss(null);
			}
		} catch (Throwable e) {
			// 应用定制事件监听器
			if (listener != null) {
				// Here listener is the field, since the try block's local is out of scope; any
				// failure, such as an inflation error, still runs the caller's follow-up, such as
				// finishing the activity.
				listener.onDismiss(null);
			}
		}
	}
}
