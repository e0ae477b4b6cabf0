/*
 * Carries the seven string fields of a purchase request read from Unity's JSON message.
 */
package BELVALIA;

import SDKBase.UnityMsgBase;

import com.sdk.zhouyou.UnityBridge;

import org.json.JSONException;
import org.json.JSONObject;

class SDK_Recharge_UnityMsg extends UnityMsgBase {
    //充值价格
    public String price;
    //产品ID
    public String productId;
    //场景描述信息
    public String customInfo;
    //订单号
    public String customOrderId; 
    //商品信息
    public String productDescription; 
    //平台异步通知
    public String callbackURL; 
    //游戏key
    public String gameKey; 

    public SDK_Recharge_UnityMsg(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }

    @Override
    public void decodeJson(JSONObject jsonObject) {
        // All seven keys are required, and the first missing one stops reading, leaving the later
        // fields unset. The error text goes to Unity rather than being thrown. Price stays an
        // unparsed string, and this message uses "gameKey" with a capital K, unlike the init and
        // login messages.
        try {
            price = jsonObject.getString("price");
            productId = jsonObject.getString("productId");
            customInfo = jsonObject.getString("customInfo");
            customOrderId = jsonObject.getString("customOrderId");
            
            productDescription = jsonObject.getString("productDescription");
            callbackURL = jsonObject.getString("callbackURL");
            gameKey = jsonObject.getString("gameKey");
            
        } catch (JSONException e) {
            UnityBridge.SendException2Unity(e.toString());
            e.printStackTrace();
        }
    }
}
