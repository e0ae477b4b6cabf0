/*
 * Abstract contract: each subclass decides how an operation type becomes the int index, fills the
 * Integer-keyed SDKOperateMap of handlers and forwards the host activity's lifecycle calls. onStop
 * and onDestroy may throw JSONException, so whoever calls them must handle it.
 */
package SDKBase;

import android.content.Intent;

import fly.fish.aidl.OutFace;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes Unity's messages to the handlers of their operation types, and the host's lifecycle to
 * the SDK.
 */
public abstract class SDKManagerBase {
    public OutFace mOutFace;
    public HashMap<Integer, SDKStateBase> SDKOperateMap;
    public boolean isHadExitBox;

    public abstract int GetOperateIndex(enSDKOperateType sdkoperateType);

    public abstract void RecMsgFromUnity(JSONObject jsonObject) throws JSONException;

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop() throws JSONException;

    public abstract void onDestroy() throws JSONException;

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract boolean getCheckState();
}
