/*
 * Publishes the running Application through a static getter; getInstance returns null before
 * onCreate runs.
 */
package com.lanrobex;

import android.app.Application;

public class OliveOfficeApp extends Application{
	private static OliveOfficeApp instance = null;
	
	public static OliveOfficeApp getInstance() {
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
