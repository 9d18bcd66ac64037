/*
 * Hides an activity's soft keyboard through the focused view's window token.
 */
package com.ws.community.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ClipboardUtils {

	public static void hideSoftInput(Activity activity) {
		View focus = activity.getCurrentFocus();
		// No focused view means no token, so the keyboard is left as it is.
		if (focus != null) {
			InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
