package com.lanrobex.buffer;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.lanrobex.office.exceptions.ErrorDialogs;

import java.util.List;

public final class TaskUtils {

	/**
	 * Returns the running tasks, or null (after showing an error) if the caller is not allowed to read them.
	 */
	public static List getRunningTasks2(final Context context) {
		List list = null;
		try {
			final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Integer.MAX_VALUE asks for every running task.
			list = am.getRunningTasks(Integer.MAX_VALUE);
		} catch (final SecurityException exc) {
			// The context must be an Activity here, or the cast throws ClassCastException.
			ErrorDialogs.showErrorDialog((Activity) context, exc);
			return null;
		}
		return list;
	}

	public static boolean containsTaskId(final List list, final int taskId) {
		// The list must hold RunningTaskInfo objects, as returned by getRunningTasks2; a null list
		// throws.
		for (ActivityManager.RunningTaskInfo i : (List<ActivityManager.RunningTaskInfo>) list) {
			if (i.id == taskId)
				return true;
		}
		return false;
	}
}
