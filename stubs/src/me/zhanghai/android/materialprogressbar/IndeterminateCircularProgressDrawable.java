// Stand-in for materialprogressbar (me.zhanghai.android.materialprogressbar, not served), which
// material-dialogs' progress dialogs draw with: the same plain tinted bar.
package me.zhanghai.android.materialprogressbar;

import android.content.Context;

public class IndeterminateCircularProgressDrawable extends HorizontalProgressDrawable {

    public IndeterminateCircularProgressDrawable(Context context) {
        super(context);
    }
}
