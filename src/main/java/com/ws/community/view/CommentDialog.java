package com.ws.community.view;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog that holds the comment box at the bottom of the post page.
 */
public class CommentDialog extends Dialog {

	public CommentDialog(Context context, int themeResId) {
		super(context, themeResId);
	}
}
