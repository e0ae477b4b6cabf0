/*
 * Passes a purchase request from Unity to OutFace.pay on the current Unity activity, using the
 * seven decoded message fields.
 */
package BELVALIA;

import SDKBase.SDKManagerBase;
import SDKBase.SDKStateBase;

import com.sdk.zhouyou.UnityBridge;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class SDK_Recharge extends SDKStateBase {

    public SDK_Recharge(SDKManagerBase mSdkManager) {
        this.mSdkManager = mSdkManager;
    }

    @Override
    public void OnRecMsg(JSONObject jsonObject) throws JSONException {

        SDK_Manager mSdkManager = (SDK_Manager) this.mSdkManager;

        if (mSdkManager == null) {
            UnityBridge.SendException2Unity("SDK_Recharge.OnRecMsg,SDK管理器为NULL");
            return;
        }

        //充值信息解析

        SDK_Recharge_UnityMsg unityMsg = new SDK_Recharge_UnityMsg(jsonObject);

        String RechargeMoney = unityMsg.price;
        String RechargeProductID = unityMsg.productId;
        String RechargeDescription = unityMsg.customInfo;
        String orderID = unityMsg.customOrderId; 
        String productDescription = unityMsg.productDescription; 
        String callbackURL = unityMsg.callbackURL; 
        String gameKey = unityMsg.gameKey; 

        // The arguments go in this order: order id, callback URL, price, product id, product
        // description, custom info, game key. This differs from the message's field order. All of
        // them are strings, so a swapped pair would still compile and pass wrong values silently.
        mSdkManager.mOutFace.pay(UnityPlayer.currentActivity, orderID, callbackURL, RechargeMoney, RechargeProductID, productDescription, RechargeDescription, gameKey);
    }
}
