/*
 * Starts a card-flip animation on a view and returns it: the view turns edge-on over `time` ms,
 * then turns back from the other side over a second `time` ms, while its height dips slightly and
 * recovers. The four animators share the view as target and run in one set, and start delays split
 * them into two halves.
 */
package com.bf.starling.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 描述：view 动画的Utils类
 */
public class ViewAnimUtils {


    /**
     * 描述：翻转动画
     */
    public static AnimatorSet flip(View view, int time, int whichCard) {


        // 如果值不合法，则给出默认值
        if (whichCard != 1 && whichCard != -1) {
            // Any value other than 1 or -1 becomes 1, so the direction is always one of the two
            // signs.
            whichCard = 1;
        }

        float scale = view.getResources().getDisplayMetrics().density;
        // Camera distance scales with screen density, for example density 2 gives 32000, which
        // keeps perspective distortion small while the view is edge-on.
        float dist = scale * 16000.0f;
        view.setCameraDistance(dist);

        AnimatorSet allSet = new AnimatorSet();

        // 先绕Y轴旋转 90度，使之看不见
        ObjectAnimator rotateY1 = new ObjectAnimator();
        rotateY1.setDuration(time).setPropertyName("rotationY");
        // With whichCard 1 the view turns 0 to -90; with -1 it turns 0 to 90.
        rotateY1.setFloatValues(0, whichCard * -90);


        // 延迟后从另一侧的90度处转回0度
        ObjectAnimator rotateY2 = new ObjectAnimator();
        rotateY2.setDuration(time).setPropertyName("rotationY");
        rotateY2.setFloatValues(whichCard * 90, 0);
        // Delaying by `time` makes the second half follow the first, so a time of 300 gives a 600
        // ms flip.
        rotateY2.setStartDelay(time);

        ObjectAnimator rotateY3 = new ObjectAnimator();
        rotateY3.setDuration(time).setPropertyName("scaleY");
        rotateY3.setFloatValues(1, 0.94f);


        ObjectAnimator rotateY4 = new ObjectAnimator();
        rotateY4.setDuration(time).setPropertyName("scaleY");
        rotateY4.setFloatValues(0.94f, 1);
        rotateY4.setStartDelay(time);

        allSet.setTarget(view);
        rotateY1.setTarget(view);
        rotateY2.setTarget(view);
        rotateY3.setTarget(view);
        rotateY4.setTarget(view);

        allSet.playTogether(rotateY1, rotateY2, rotateY3, rotateY4);
        // The set is already running when returned.
        allSet.start();

        return allSet;
    }


}
