// Stand-in for rey5137's material Dialog (com.rey.material.app, not served): a platform dialog
// with the fluent setters the app calls.
package com.rey.material.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class Dialog extends android.app.Dialog {

    private int heightParam = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int inDuration;
    private int outDuration;

    public Dialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** The style's attributes are not read here; the platform dialog theme is kept. */
    public Dialog applyStyle(int resId) {
        return this;
    }

    public Dialog contentView(View view) {
        setContentView(view);
        return this;
    }

    public Dialog heightParam(int height) {
        heightParam = height;
        return this;
    }

    public Dialog inDuration(int duration) {
        inDuration = duration;
        return this;
    }

    public Dialog outDuration(int duration) {
        outDuration = duration;
        return this;
    }

    public Dialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, heightParam);
        }
    }
}
