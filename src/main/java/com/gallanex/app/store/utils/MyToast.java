/*
 * Toast subclass whose init reads the private mTN object and its mParams layout params by
 * reflection.
 */
package com.gallanex.app.store.utils;

import android.content.Context;
import android.view.WindowManager;
import android.widget.Toast;

import com.gallanex.app.store.utils.reflect.Reflect;

class MyToast extends Toast {
	private Object mTN;
	private WindowManager.LayoutParams mParams;

	public MyToast(Context context) {
		super(context);
	}

	/**
	 * If either lookup fails, the stack trace is printed and the affected fields stay null.
	 */
	void init() {
		try {
			mTN = Reflect.on(this).get("mTN");
			mParams = Reflect.on(mTN).get("mParams");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
