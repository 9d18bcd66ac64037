/*
 * Moves and shrinks a RoundRectImageView avatar as the Toolbar it depends on moves within a
 * CoordinatorLayout. Each change first records the starting geometry once, then takes scale as the
 * toolbar's current top over its first recorded top. At or above scaleRange the avatar keeps full
 * size at its starting center X and only rises. Below it, the avatar also slides toward
 * contentInset and shrinks toward actionBarInset pixels, applied through its layout params.
 */
package com.ws.community.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import com.ws.community.R;
import com.ws.community.view.imgview.RoundRectImageView;

public class AvatarImageBehavior extends CoordinatorLayout.Behavior {

    private static final int DEFAULT_SIZE = 80;
    private static final float SCALE_RATIO = 0.3F;
    private float maxOffset;
    private Context context;


    private static final String TAG = "behavior";

    private float spacing;
    private float imageWidth, startMargin, endMargin;
    private float minSize, maxSize, actionBarInset;
    private float scaleRange;
    /**
     * The captured geometry below stays 0 until the first dependency change fills it; a value that
     * really is 0 is read again on each change.
     */
    private float dependencyY;
    private int startY;
    private int halfToolbarHeight;
    private int avatarSize;
    private int avatarCenterX;
    private int contentInset;

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return isToolbarDependency(parent, (RoundRectImageView) child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return updateAvatarLayout(parent, (RoundRectImageView) child, dependency);
    }

    public AvatarImageBehavior(Context context, AttributeSet attrs) {
        super();
        this.context = context;
        if (attrs != null) {
            // Indexes 0 to 4 follow the attribute order of the AvatarImageBehavior styleable, and
            // each defaults to 0 when not set.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvatarImageBehavior);
            minSize = a.getDimension(0, 0);
            maxSize = a.getDimension(1, 0);
            startMargin = a.getDimension(2, 0);
            endMargin = a.getDimension(3, 0);
            actionBarInset = a.getDimension(4, 0);
            a.recycle();
        }
        spacing = context.getResources().getDimension(R.dimen.spacing_normal);
        initDimens();
    }

    private void initDimens() {

        initImageWidth();
    }

    private void initImageWidth() {
        imageWidth = context.getResources().getDimension(R.dimen.image_width);
    }


    public boolean isToolbarDependency(CoordinatorLayout parent, RoundRectImageView child,
                                       View dependency) {
        return dependency instanceof Toolbar;
    }

    public boolean updateAvatarLayout(CoordinatorLayout parent, RoundRectImageView child,
                                      View dependency) {
        initOffsets(child, dependency);
        int dY = (int) (dependencyY);
        float dTop = dependency.getY();	//top的y
        // Example: a toolbar first at y 400 and now at 200 gives scale 0.5; scale 1 means the
        // toolbar has not moved.
        float scale = dTop / dY;
        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        if (scale < scaleRange) {
            //变小
            float extra = (scaleRange - scale) / scaleRange;//0-1
            // Using the height as the width assumes a square avatar; at extra 1 its left edge
            // lands at contentInset minus half its height, which centers it on contentInset.
            float x = extra * (avatarCenterX - contentInset) + child.getHeight() / 2;
            // At scale 1 the avatar's center sits on startY; at scale 0 it sits at
            // halfToolbarHeight, the toolbar's vertical middle once its top reaches 0.
            float y = (1 - scale) * (startY - halfToolbarHeight) + child.getHeight() / 2;
            child.setX(avatarCenterX - x);
            child.setY(startY - y);
            // At extra 1 the side becomes exactly actionBarInset; for example, a 200 px avatar, a
            // 40 px inset and extra 0.5 give 120 px.
            float size = extra * (this.avatarSize - actionBarInset);
            layoutParams.width = (int) (this.avatarSize - size);
            layoutParams.height = (int) (this.avatarSize - size);
            child.setLayoutParams(layoutParams);
        } else {
            //不变 居中
            float y = avatarSize / 2 + (1 - scale) * (startY - halfToolbarHeight);
            child.setX(avatarCenterX - child.getWidth() / 2);
            child.setY(startY - y);
            layoutParams.width = avatarSize;
            layoutParams.height = avatarSize;
            child.setLayoutParams(layoutParams);
        }
        return true;
    }

    private void initOffsets(RoundRectImageView child, View dependency) {
        if (startY == 0) {
            startY = (int) (dependency.getY());
        }
        if (halfToolbarHeight == 0) {
            halfToolbarHeight = dependency.getHeight() / 2;
        }
        if (avatarSize == 0) {
            avatarSize = child.getHeight();
        }
        if (avatarCenterX == 0) {
            avatarCenterX = (int) (child.getX() + child.getWidth() / 2);
        }
        if (contentInset == 0) {

            // This is the target center X for the shrunk avatar: the material action bar content
            // inset plus half of actionBarInset.
            contentInset = context.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_content_inset_material) + (int) actionBarInset / 2;
        }

        if (dependencyY == 0) {
            dependencyY = dependency.getY();
        }
        if (scaleRange == 0) {
            // This is the scale at which shrinking begins; for example, avatar 200, inset 40,
            // startY 500 and half toolbar 28 give 160 / 944 ≈ 0.17.
            scaleRange = (child.getHeight() - actionBarInset) / ((float) (startY - halfToolbarHeight) * 2);
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform status bar height by resource name and returns 0 when that id is
        // not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
