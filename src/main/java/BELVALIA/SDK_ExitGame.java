/*
 * Handles Unity's exit request by asking the platform OutFace to run its quit flow on the current
 * Unity activity.
 */
package BELVALIA;

import SDKBase.SDKManagerBase;
import SDKBase.SDKStateBase;

import com.sdk.zhouyou.UnityBridge;
import com.unity3d.player.UnityPlayer;

import fly.fish.aidl.OutFace;

import org.json.JSONObject;

/**
 * SDK退出功能
 */
public class SDK_ExitGame extends SDKStateBase {

    public SDK_ExitGame(SDKManagerBase mSdkManager) {
        this.mSdkManager = mSdkManager;
    }

    @Override
    public void OnRecMsg(JSONObject jsonObject) {

        // SDK_Manager.onStop also routes here when the activity is finishing. A null manager or a
        // null OutFace reports an exception to Unity and returns without quitting.
        SDK_Manager mSdkManager = (SDK_Manager) this.mSdkManager;
        System.out.println("OnRecMsg  SDK_ExitGame");
        if (mSdkManager == null) {
            UnityBridge.SendException2Unity("BELVALIA_ExitGame.RecMsgFromUnity,SDK管理器为NULL");
            return;
        }

        OutFace mOutFace = mSdkManager.mOutFace;
        if (mOutFace == null) {
            UnityBridge.SendException2Unity("BELVALIA_ExitGame.RecMsgFromUnity,OutFace为NULL");
            return;
        }

        mOutFace.outQuit(UnityPlayer.currentActivity);
    }
}
