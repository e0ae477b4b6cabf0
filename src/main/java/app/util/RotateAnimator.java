package app.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class RotateAnimator {

    /**
     * One full turn per second at constant speed, repeating while the view is in a window: it
     * stops when the view leaves its window and starts again when the view is back.
     */
    public static void startRotation(View view){

        final ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        rotationAnim.setDuration(1000);
        rotationAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnim.setRepeatMode(ValueAnimator.RESTART);
        rotationAnim.setInterpolator(new LinearInterpolator());
        rotationAnim.start();
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                rotationAnim.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                rotationAnim.cancel();
            }
        });
    }
}
