/*
 * Stand-in for the Material widget library's SystemBarTintManager: no registry serves that library,
 * so this name hands the work to systembartint 1.0.3, which tints the status and navigation bars.
 */
package com.gc.materialdesign.utils;

import android.app.Activity;

public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

	public SystemBarTintManager(Activity activity) {
		super(activity);
	}
}
