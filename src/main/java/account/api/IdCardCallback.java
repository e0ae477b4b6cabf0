/*
 * Bridges the real-name dialog back into the login flow, holding the context, check result,
 * pending session and game callback captured by showRealNameDialog. Confirming submits the name
 * and id through AccountApi.submitIdCard with a SetIdCardCallback that reads these fields.
 * Cancelling hands the session straight to the game. Closing dismisses the dialog and calls
 * MainThreadHelper.autoLogin.
 */
package account.api;

import android.content.Context;

import app.account.model.AccountSession;
import app.account.model.SdkSettings;
import app.sdk.dialog.RealNameDialog;
import app.callback.ResultCallback;
import app.util.MainThreadHelper;

public class IdCardCallback implements RealNameDialog.RealNameListener {

    public final Context context;
    public final SdkSettings idCardInfo;
    public final AccountSession gameLoginInfo;
    public final ResultCallback httpCallBack;

    public IdCardCallback(final Context context, final SdkSettings idCardInfo, final AccountSession gameLoginInfo, final ResultCallback httpCallBack) {
        this.context = context;
        this.idCardInfo = idCardInfo;
        this.gameLoginInfo = gameLoginInfo;
        this.httpCallBack = httpCallBack;
    }

    @Override
    public void onClose() {
        RealNameDialog.getInstance().dismiss();

        MainThreadHelper.autoLogin(context);
    }

    @Override
    public void onConfirm(final String cardName, final String cardId) {
        AccountApi.submitIdCard(context, idCardInfo.configUrl, cardName, cardId, new SetIdCardCallback(this));
    }

    @Override
    public void onCancel() {
        // Cancelling completes the login with the pending session and submits no id.
        httpCallBack.onResult(gameLoginInfo);
    }
}
