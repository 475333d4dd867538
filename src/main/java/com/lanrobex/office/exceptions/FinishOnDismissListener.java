/*
 * Finishes the given activity when a dialog is dismissed; ErrorDialogs also calls it directly with
 * a null dialog, which is never read.
 */
package com.lanrobex.office.exceptions;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 对话框关闭事件监听器。退出当前Activity。
 */
final class FinishOnDismissListener implements
		DialogInterface.OnDismissListener {
	/**
	 * 拥有当前对话框的Activity。
	 */
	Activity activity;

	public FinishOnDismissListener(Activity activity) {
		// 设置Activity
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onDismiss(DialogInterface dialog) {
		// 退出当前Activity
		activity.finish();
	}
}
