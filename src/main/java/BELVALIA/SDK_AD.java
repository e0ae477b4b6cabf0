/*
 * Passes ad requests from Unity to the ad SDK's manager and sends each ad event back to Unity as
 * an ad-type result. OnRecMsg builds a single ASDKAdManager the first time it is called. That
 * manager's listener routes every callback into SendResultToUnity. OnRecMsg then decodes the
 * message and branches on its operate code: "loadAD" loads the given scene, and "showAD" shows an
 * ad only when the manager reports it is ready. If it is not ready, Unity gets "showADFailed"
 * instead.
 */
package BELVALIA;

import SDKBase.SDKManagerBase;
import SDKBase.SDKResultData;
import SDKBase.SDKStateBase;
import SDKBase.enSDKOperateResult;
import SDKBase.enSDKOperateType;

import android.os.Bundle;

import com.sdk.zhouyou.UnityBridge;
import com.unity3d.player.UnityPlayer;

import fly.fish.open.ad.ADVideoListener;
import fly.fish.open.ad.ASDKAdManager;
import fly.fish.tools.MLog;

import org.json.JSONException;
import org.json.JSONObject;

class SDK_AD extends SDKStateBase {

	//行为码
    private static final String AD_LOAD = "loadAD";
    private static final String AD_SHOW = "showAD";
	//广告相关的SDK操作
    
    public ASDKAdManager adSdkMgr;
    
    public SDK_AD(SDKManagerBase mSdkManager) {
        this.mSdkManager = mSdkManager;
    }

    @Override
    public void OnRecMsg(JSONObject jsonObject) throws JSONException {
        // adSdkMgr stays null until the first message arrives and is reused after that. It is
        // created before the manager null check, so it gets built even when the message is then
        // rejected.
        if (adSdkMgr == null) {
        	//java广告类初始化
        	adSdkMgr = new ASDKAdManager(UnityPlayer.currentActivity, new ADVideoListener() {
                @Override
                public void onShowedAd() {
                    MLog.a("广告显示成功");
                    SendResultToUnity("onShowedAd", 0, "");
                }

                //点击广告
                @Override
                public void onClickAd() {
                    MLog.a("点击广告");
                    SendResultToUnity("onClickAd", 0, "");
                }
                @Override
                public void onCloseAd() {
                    MLog.a("关闭广告");
                    SendResultToUnity("onCloseAd", 0, "");
                }
                @Override
                public void onErrorAd(int i, String s) {
                    MLog.a("加载广告异常");
                    // Only this callback forwards the SDK's own code and text. All other events
                    // send code 0 and an empty msg.
                    SendResultToUnity("onErrorAd", i, s);
                }
                @Override
                public void onReadyAd() {
                    MLog.a("广告已准备好");
                    SendResultToUnity("onReadyAd", 0, "");
                }
                //广告看完
                @Override
                public void onCompletedAd() {
                    MLog.a("广告展示完成");
                    SendResultToUnity("onCompletedAd", 0, "");
                }
            });
        }
        
        SDK_Manager mSdkManager = (SDK_Manager) this.mSdkManager;

        if (mSdkManager == null) {
            UnityBridge.SendException2Unity("Login.RecvMsgFromUnity,SDK管理器为NULL");
            return;
        }

        // An operate value that matches neither action code falls through both branches and is
        // ignored without any reply to Unity.
        SDK_AD_UnityMsg adSdk_Msg = new SDK_AD_UnityMsg(jsonObject);
        
        //广告处理逻辑
        if (adSdk_Msg.operate.equals(AD_LOAD)) {
        	MLog.a("loadAD，", adSdk_Msg.sceneValue);
        	adSdkMgr.loadAD(adSdk_Msg.sceneValue);
        } else if (adSdk_Msg.operate.equals(AD_SHOW)) {
        	MLog.a("showAD，");
        	// Showing depends on an earlier load. Until onReadyAd has fired, a show request
        	// returns "showADFailed" with code 0.
        	if (adSdkMgr.isReady())
        		adSdkMgr.show();
        	else
        		SendResultToUnity("showADFailed", 0, "");
        }
    }

    /**
     * The result type is always OK, so success or failure is carried by the operate name and code.
     * For example, onErrorAd(3, "x") arrives in Unity as operate "onErrorAd", code 3, msg "x".
     */
    public void SendResultToUnity(String operate, int code, String msg) {
    	//回包逻辑
        enSDKOperateResult enOperateResult = enSDKOperateResult.enOperateResult_OK;

        Bundle resultExtern = new Bundle();
        resultExtern.putString("operate", operate);
        resultExtern.putInt("code", code);
        resultExtern.putString("msg", msg);
        enSDKOperateType enOperateType = enSDKOperateType.enOperateType_Ad;
        SDKResultData result = new SDKResultData(enOperateType, enOperateResult, resultExtern);

        MLog.a("SendResultToUnity operate", operate);
        UnityBridge.SendSDKMsg2Unity(result.GetJson());
    }
}
