/*
 * Acts as the central dispatcher between Unity and the platform SDK. The constructor fetches the
 * OutFace singleton and registers one handler per operation type, keyed by that type's index.
 * RecMsgFromUnity reads the integer under "enSDKOperateType" and forwards the whole message to the
 * matching handler. Handlers reach OutFace through this manager's mOutFace field. Each activity
 * lifecycle callback is passed on to OutFace with the current Unity activity and is skipped when
 * OutFace is null.
 */
package BELVALIA;

import SDKBase.SDKManagerBase;
import SDKBase.SDKStateBase;
import SDKBase.enSDKOperateType;

import android.content.Intent;

import com.sdk.zhouyou.UnityBridge;
import com.unity3d.player.UnityPlayer;

import fly.fish.aidl.OutFace;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SDK_Manager extends SDKManagerBase {

    public SDK_Manager() {
        super();
        // OutFace is fetched before the handlers are built. Handlers read it through the manager
        // only when a message arrives.
        mOutFace = OutFace.getInstance();

        // Each key is a type's index. Registering two handlers under the same index keeps only the
        // last one.
        SDKOperateMap = new HashMap<Integer, SDKStateBase>();

        SDKOperateMap.put(GetOperateIndex(enSDKOperateType.enOperateType_Init), new SDK_Init(this));
        //登陆功能
        SDKOperateMap.put(GetOperateIndex(enSDKOperateType.enOperateType_Login), new SDK_Login(this));
        //退出游戏
        SDKOperateMap.put(GetOperateIndex(enSDKOperateType.enOperateType_ExitGame), new SDK_ExitGame(this));
        //SDK充值
        SDKOperateMap.put(GetOperateIndex(enSDKOperateType.enOperateType_Recharge), new SDK_Recharge(this));
        //角色信息
        SDKOperateMap.put(GetOperateIndex(enSDKOperateType.enOperateType_UserInfo), new SDK_SendUserInfo(this)); 
        //广告
        SDKOperateMap.put(GetOperateIndex(enSDKOperateType.enOperateType_Ad), new SDK_AD(this)); 

    }
  
    /**
     * This index is used both to register handlers and to look them up. Incoming messages must
     * carry the same integer under "enSDKOperateType" for a match.
     */
    @Override
    public int GetOperateIndex(enSDKOperateType sdkoperateType) {
        return sdkoperateType.getIndex();
    }

    @Override
    public void RecMsgFromUnity(JSONObject jsonObject) throws JSONException {
        // getInt throws JSONException to the caller if the key is missing or not numeric. A number
        // with no registered handler instead sends an exception message to Unity.
        int iType = jsonObject.getInt("enSDKOperateType");
        SDKStateBase mSDKStateBase = SDKOperateMap.get(iType);
        if (mSDKStateBase != null) {
            mSDKStateBase.OnRecMsg(jsonObject);
        } else {
            UnityBridge.SendException2Unity("BBSDK_Manager.RecMsgFromUnity,不存在sdkOperateType:" + iType);
        }
    }

    @Override
    public void onStart() {
        if (mOutFace == null) {
            return;
        }

        mOutFace.outOnStart(UnityPlayer.currentActivity);
    }

    @Override
    public void onRestart() {
        if (mOutFace == null) {
            return;
        }

        mOutFace.outRestart(UnityPlayer.currentActivity);
    }

    @Override
    public void onResume() {
        if (mOutFace == null) {
            return;
        }

        mOutFace.outOnResume(UnityPlayer.currentActivity);
    }

    @Override
    public void onPause() {
        if (mOutFace == null) {
            return;
        }

        mOutFace.outOnPause(UnityPlayer.currentActivity);
    }

    @Override
    public void onStop() throws JSONException {
        if (mOutFace == null) {
            return;
        }
        //调用退出，触发回调 ，第三方退出
        // Only a stop that ends the activity quits; a stop for the background does not.
        if (UnityPlayer.currentActivity.isFinishing()) {
            // The built message carries only the type index, which is the single field
            // SDK_ExitGame needs. It is dispatched through the normal path, so the quit flow runs
            // before outOnStop is forwarded.
            int iType = GetOperateIndex(enSDKOperateType.enOperateType_ExitGame);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("enSDKOperateType", iType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RecMsgFromUnity(jsonObject);
        }
        
        mOutFace.outOnStop(UnityPlayer.currentActivity);
    }

    @Override
    public void onDestroy() {
        if (mOutFace == null) {
            return;
        }

        mOutFace.outDestroy(UnityPlayer.currentActivity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (mOutFace == null) {
            return;
        }

        mOutFace.outNewIntent(UnityPlayer.currentActivity, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mOutFace == null) {
            return;
        }

        mOutFace.outActivityResult(UnityPlayer.currentActivity, requestCode, resultCode, data);
    }

    @Override
    public boolean getCheckState() {
        // Reports false when no OutFace is available.
        if (mOutFace == null) {
            return false;
        }

        return  mOutFace.getCheckState();
    }
}
