/*
 * Lets the user pick Alipay or WeChat Pay for one order and send the payment request. start()
 * packs the order fields from PayInfo into the intent, and onCreate binds the views, reads those
 * extras into fields and shows the amount and description. It also asks AccountApi for the list of
 * enabled channels, whose server ids fill the channel fields. Tapping either row sets
 * mSelectedPayType, and the confirm button passes it with the order data to AccountApi.requestPay,
 * whose reply opens H5PayActivity. Pressing back reports a failed payment to LoginManager.
 */
package com.torsano.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.account.model.ServerInfo;
import app.account.model.ServerListResponse;
import account.api.AccountApi;
import app.callback.ResultCallback;
import app.login.LoginManager;
import app.util.ScreenAdapter;
import app.util.ResourceUtil;
import app.util.StringUtils2;

import fly.fish.open.bean.PayInfo;
import fly.fish.open.util.ToastUtil;

/**
 * 选择支付方式
 */
public class PayActivity extends Activity {
    public static final String TAG = "PayActivity";

    //充值类型：微信
    public static final int TYPE_WXPAY = 0x17;
    //充值类型：支付宝
    public static final int TYPE_ALIPAY = 0x14;

    /**
     * Server id of a channel the pay list can return but that pay() only answers with a toast.
     */
    public static final int TYPE_UNSUPPORTED = 0x1;
    /**
     * Intent extra keys, written by start() and read back in initData().
     */
    private static final String EXTRA_PRICE = "price";
    private static final String EXTRA_CALLBACK_URL = "callbackUrl";
    private static final String EXTRA_PAY_TYPE_ID = "payTypeId";
    private static final String EXTRA_CUSTOM_ORDER_ID = "customOrderId";
    private static final String EXTRA_CUSTOM_INFO  = "customInfo";
    private static final String EXTRA_PRODUCT_DESC = "productDesc";

    private TextView mDescView;
    private TextView mAmountView;
    private View mAlipayLayout;
    private ImageView mAlipayCheck;
    private View mWxpayLayout;
    private ImageView mWxpayCheck;
    private Button mConfirmButton;

    private String mPrice;
    private String mCallbackUrl;
    /**
     * Channel server ids as returned by the pay list; they stay 0 until that reply is handled, so
     * tapping a row earlier selects 0.
     */
    private int mAlipayPayType;
    private int mWxpayPayType;
    /**
     * The id pay() switches on; 0 matches no case there, so confirming before a channel is loaded
     * or chosen does nothing.
     */
    private int mSelectedPayType;
    private String mProductDesc;
    private String mOrderId;

    /**
     * Drawable ids looked up by name in bindViews() and swapped between the two check icons on
     * each row tap.
     */
    private int mCheckedIconRes;
    private int mUncheckedIconRes;
    private String mCustomInfo;

    /**
     * Copies five PayInfo fields into the intent under the keys that initData() reads back.
     */
    public static void start(Context ctx, PayInfo obj){
        Intent intent = new Intent(ctx, PayActivity.class);

        intent.putExtra(PayActivity.EXTRA_PRICE, obj.getPrice());
        intent.putExtra(PayActivity.EXTRA_CALLBACK_URL, obj.getPayCallbackUrl() );
        intent.putExtra(PayActivity.EXTRA_CUSTOM_ORDER_ID, obj.getOrderId() );
        intent.putExtra(PayActivity.EXTRA_CUSTOM_INFO, obj.getCustominfo());
        intent.putExtra(PayActivity.EXTRA_PRODUCT_DESC, obj.getProductDesc());
        ctx.startActivity(intent);
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenAdapter.adaptWidth(getResources());

        View contentView = ResourceUtil.inflateView(this, "agame_activity_pay", null);
        setContentView(contentView);

        // Order matters: initData() and bindListeners() use the view fields, which stay null until
        // bindViews() runs.
        bindViews(contentView);//初始化控件
        initData();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键关闭
        if( keyCode == KeyEvent.KEYCODE_BACK){
            // The event still goes on to super, so the default back handling runs after the
            // failure notice.
            LoginManager.getInstance().notifyPayFail();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initData(){
        Intent intent = getIntent();
        mPrice = intent.getStringExtra(EXTRA_PRICE);
        mCallbackUrl = intent.getStringExtra(EXTRA_CALLBACK_URL);
        mProductDesc = intent.getStringExtra(EXTRA_PRODUCT_DESC);

        mOrderId = intent.getStringExtra(EXTRA_CUSTOM_ORDER_ID);
        mCustomInfo = intent.getStringExtra(EXTRA_CUSTOM_INFO);

        // The same formatted amount is shown in the amount field and on the confirm button, each
        // time after a ￥ sign.
        String amount = StringUtils2.formatDecimal(mPrice);
        mDescView.setText(mProductDesc);
        mAmountView.setText("￥ " + amount);
        mConfirmButton.setText("确认支付 ￥" + amount);

        // The channel fields are set only inside this callback; before it runs they hold 0.
        AccountApi.getPayList(this, new ResultCallback<ServerListResponse>() {
            @Override
            public void onResult(ServerListResponse data) {
                List<ServerInfo> list = data.servers;
                // Later entries overwrite earlier ones: for servers [0x14, 0x17] Alipay is 0x14
                // and preselected and WeChat is 0x17, but for [0x14, 0x1] Alipay becomes 1 and
                // confirming it shows the toast.
                for( ServerInfo info : list){
                    switch( info.serverId ){
                        // No break here, so id 1 is stored as the Alipay channel and preselected
                        // as well.
                        case TYPE_UNSUPPORTED://目前不支持
                        case TYPE_ALIPAY:
                            mAlipayPayType = info.serverId;
                            mSelectedPayType = mAlipayPayType;
                            break;

                        case TYPE_WXPAY:
                            mWxpayPayType = info.serverId;
                            break;
                    }
                }
            }
        });
    }

    private void bindListeners(){
        mAlipayLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the selection and icons change; nothing is sent until the confirm button is
                // pressed.
                mSelectedPayType = mAlipayPayType;
                mAlipayCheck.setImageResource( mCheckedIconRes );
                mWxpayCheck.setImageResource( mUncheckedIconRes );
            }
        });

        mWxpayLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedPayType = mWxpayPayType;
                mWxpayCheck.setImageResource( mCheckedIconRes);
                mAlipayCheck.setImageResource( mUncheckedIconRes);
            }
        });

        mConfirmButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    /**
     * Resolves icon and view ids by name through ResourceUtil and keeps the views in fields for
     * the other methods.
     */
    private void bindViews(View contentView) {
        mCheckedIconRes = ResourceUtil.getDrawableId(this, "agame_icon_checkbox_select");
        mUncheckedIconRes = ResourceUtil.getDrawableId(this, "agame_icon_checkbox_default");

        mDescView = (TextView) contentView.findViewById( ResourceUtil.getViewId(this, "tv_desc") );
        mAmountView = (TextView) contentView.findViewById( ResourceUtil.getViewId(this, "tv_amount") );
        mAlipayLayout = contentView.findViewById( ResourceUtil.getViewId(this, "rl_alipay") );
        mAlipayCheck = (ImageView) contentView.findViewById( ResourceUtil.getViewId(this, "iv_check_alipay") );
        mWxpayLayout = contentView.findViewById( ResourceUtil.getViewId(this, "rl_wxpay") );
        mWxpayCheck = (ImageView) contentView.findViewById( ResourceUtil.getViewId(this, "iv_check_wxpay") );
        mConfirmButton = (Button) contentView.findViewById( ResourceUtil.getViewId(this, "btn_comfirm") );
    }

    private void pay(){
        switch (mSelectedPayType){
            case TYPE_ALIPAY:
            case TYPE_WXPAY:
                // Copied to a final local so the callback uses the type chosen at tap time, even
                // if another row is tapped before the reply.
                final int payType = mSelectedPayType;
                AccountApi.requestPay(this, mPrice, mCallbackUrl, payType, mOrderId, mCustomInfo,
                    new ResultCallback<String>() {
                        @Override
                        public void onResult( String params ) {
                            // Passes the reply string on unchanged, then finishes so this screen
                            // is not left under the payment page.
                            H5PayActivity.start( PayActivity.this, payType, params);
                            finish();
                        }
                    });
                break;

            // Reached when the pay list stored id 1 as the Alipay channel and the user confirms
            // it; no request is sent.
            case TYPE_UNSUPPORTED:
                ToastUtil.show(this, "功能更新中，请稍后...");
                break;
        }
    }
}
