package app.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class RotateAnimator {

    /**
     * One full turn per second at constant speed, repeating indefinitely. The animator is not
     * returned, so callers cannot hold it to stop it.
     */
    public static void startRotation(View view){

        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        rotationAnim.setDuration(1000);
        rotationAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnim.setRepeatMode(ValueAnimator.RESTART);
        rotationAnim.setInterpolator(new LinearInterpolator());
        rotationAnim.start();
    }
}
