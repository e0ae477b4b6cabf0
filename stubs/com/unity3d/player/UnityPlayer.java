// Stand-in for the Unity engine's player, which is not rebuilt here: a plain view, and
// UnitySendMessage prints the GameObject, method and message that Unity would receive.
package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + " " + message);
    }

    public FrameLayout getView() {
        return this;
    }
}
