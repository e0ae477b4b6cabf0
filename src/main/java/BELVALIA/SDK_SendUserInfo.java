/*
 * Sends the whole incoming message, converted back to JSON text, to OutFace.uploadData as role
 * information.
 */
package BELVALIA;

import SDKBase.SDKManagerBase;
import SDKBase.SDKStateBase;

import com.sdk.zhouyou.UnityBridge;

import org.json.JSONObject;

public class SDK_SendUserInfo extends SDKStateBase {

    public SDK_SendUserInfo(SDKManagerBase mSdkManager) {
        this.mSdkManager = mSdkManager;
    }

    @Override
    public void OnRecMsg(JSONObject jsonObject) {

        SDK_Manager mSdkManager = (SDK_Manager) this.mSdkManager;

        if (mSdkManager == null) {
            UnityBridge.SendException2Unity("SDK_SendUserInfo.OnRecMsg,SDK管理器为NULL");
            return;
        }

        // The full object is uploaded, including the "enSDKOperateType" key used for dispatch, and
        // no fields are checked.
        mSdkManager.mOutFace.uploadData(jsonObject.toString());
        System.out.println("传入角色信息 执行");
    }

}
