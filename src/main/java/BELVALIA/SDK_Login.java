/*
 * Starts the platform login on the current Unity activity, using the game key from Unity's
 * message.
 */
package BELVALIA;

import SDKBase.SDKManagerBase;
import SDKBase.SDKStateBase;

import com.sdk.zhouyou.UnityBridge;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class SDK_Login extends SDKStateBase {

    public SDK_Login(SDKManagerBase mSdkManagerBase) {
        this.mSdkManager = mSdkManagerBase;

    }

    @Override
    public void OnRecMsg(JSONObject jsonObject) throws JSONException {
    	
        SDK_Manager mSdkManager = (SDK_Manager) this.mSdkManager;

        if (mSdkManager == null) {
            UnityBridge.SendException2Unity("Login.RecvMsgFromUnity,SDK管理器为NULL");
            return;
        }
       
        SDK_Login_UnityMsg unityMsg = new SDK_Login_UnityMsg(jsonObject);

        // The second argument is always an empty string, and the key comes only from the message's
        // "gamekey" field.
        mSdkManager.mOutFace.login(UnityPlayer.currentActivity, "", unityMsg.gamekey);
    }
}
