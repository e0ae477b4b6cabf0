/*
 * Handles the result of the id submission started by IdCardCallback.onConfirm, reading context and
 * pending login state from that outer listener. On failure it runs the base error handling, then
 * shows a tips dialog with the qqContactWay value from the super init info. On success it closes
 * the real-name dialog, reruns the age check through verifyIdCardThenLogin and shows a toast.
 */
package account.api;

import app.sdk.dialog.RealNameDialog;
import app.sdk.dialog.TipsDialog;
import app.callback.ResultCallback;

import fly.fish.open.data.PartnerUse;
import fly.fish.open.util.JsonUtils;
import fly.fish.open.util.ToastUtil;

public class SetIdCardCallback extends ResultCallback<Void> {

    public final IdCardCallback outer;

    public SetIdCardCallback(final IdCardCallback outer) {
        this.outer = outer;
    }

    @Override
    public void showError(final String errorMsg) {
        super.showError(errorMsg);
        final String url = String.valueOf(PartnerUse.getSuperInitInfo(outer.context));
        TipsDialog.getInstance().showDescription(outer.context, JsonUtils.getString(url, "qqContactWay"), false, null);
    }

    @Override
    public void onResult(Void v) {
        RealNameDialog.getInstance().dismiss();

        AccountApi.verifyIdCardThenLogin(outer.context, outer.idCardInfo.configUrl, outer.gameLoginInfo, outer.httpCallBack);

        ToastUtil.show(outer.context, "实名认证成功");
    }
}
