/*
 * Maps a gravity and a direction to an animation resource: centre fades, bottom slides, and any
 * other gravity gives -1.
 */
package com.velbera.yfhyd.widget.alertview;

import android.view.Gravity;

import com.velbera.yfhyd.R;

public class AlertAnimateUtil {
    private final static int INVALID = -1;

    /**
     * The gravity must equal CENTER or BOTTOM exactly, so combined gravity flags return INVALID.
     * isIn picks the enter animation, otherwise the exit one.
     */
    static int getAnimationResource(int gravity, boolean isIn) {
        int animResId = INVALID;
        switch (gravity) {
            case Gravity.CENTER:
                animResId = isIn ? R.anim.fade_in_center : R.anim.fade_out_center;
                break;
            case Gravity.BOTTOM:
                animResId = isIn ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
        }
        return animResId;
    }
}
