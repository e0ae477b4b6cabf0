/*
 * Runs platform initialization once, using the four identifiers read from Unity's message.
 */
package BELVALIA;

import SDKBase.SDKManagerBase;
import SDKBase.SDKStateBase;

import com.sdk.zhouyou.UnityBridge;

import org.json.JSONException;
import org.json.JSONObject;

class SDK_Init extends SDKStateBase {

    /**
     * isInit is set only after init has been called. A message that fails earlier, such as a null
     * manager or a JSON error, can therefore be retried, while every later message is ignored.
     */
    private boolean isInit;

    public SDK_Init(SDKManagerBase mSdkManagerBase) {
        //不是线程安全
        isInit = false;

        this.mSdkManager = mSdkManagerBase;
    }

    @Override
    public void OnRecMsg(JSONObject jsonObject) throws JSONException {

        if (isInit) {
            return;
        }

        SDK_Manager mSdkManager = (SDK_Manager) this.mSdkManager;

        if (mSdkManager == null) {
            UnityBridge.SendException2Unity("SDK_Init.OnRecMsg,SDK管理器为NULL");
            return;
        }

        SDK_Init_UnityMsg unityMsg = new SDK_Init_UnityMsg(jsonObject);

        mSdkManager.mOutFace.init(unityMsg.cpid, unityMsg.gameid, unityMsg.gamekey, unityMsg.gamename);

        isInit = true;
    }
}
