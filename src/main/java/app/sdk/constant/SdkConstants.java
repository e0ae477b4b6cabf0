/*
 * Holds string constants in three nested groups: file names, shared-preferences keys and server
 * request parameters. Every request parameter is a complete gameparam=value pair, so the constant
 * carries both the name and the value of the pair. The groups are plain static final holders with
 * no behaviour, read directly by name.
 */
package app.sdk.constant;

/**
 * 常量配置类
 */
public class SdkConstants {
    /**
     * 文件名称常量
     */
    public static final class FileNames {
        /** 渠道开放类名配置文件 */
        public static final String CHANNEL_OPEN_CLASS_FILE = "ChannelOpenClassName.txt";

        /** SDK发布者配置文件 */
        public static final String ASDK_PUBLISHER_FILE = "AsdkPublisher.txt";
    }

    /**
     * Shared Preferences键名常量
     */
    public static final class PrefKeys {
        /** 已勾选同意协议 */
        public static final String AGREE_PROTOCOL = "agree_protocol";

        /** 设备DIY标识 */
        public static final String DIY_DEVICE_ID = "diy_deviceid";

        /** OAID设备标识 */
        public static final String OAID_DEVICE_ID = "oaid_deviceid";

        /** SDK发布者 */
        public static final String ASDK_PUBLISHER = "asdk_publisher";

        /** 设备标识 */
        public static final String DEVICE_ID = "device_id";

        /** 设备标志 */
        public static final String DEVICE_FLAG = "device_flag";

        /** 用户数据 */
        public static final String USER_DATA = "user_data";
    }

    /**
     * 服务器API参数常量
     */
    public static final class ApiParams {
        // 获取地址
        public static final String PARAM_GET_ADDR = "gameparam=getaddr";
        /**
         * Same gameparam=value form as its neighbours; only the part after the equals sign differs
         * between request constants.
         */
        public static final String PARAM_REPLACE = "gameparam=replace";
        // 用户游戏信息
        public static final String PARAM_USER_GAME_INFO = "gameparam=usergameinfo";

        // 账号登录接口
        public static final String PARAM_ACC_LOGIN = "gameparam=acclogin";
        /**
         * Each value in this group is distinct, since two constants with the same value would
         * select the same server request.
         */
        public static final String PARAM_ACC_BY_PHONE = "gameparam=accbyphone";
        // 手机注册接口
        public static final String PARAM_REG_BY_PHONE = "gameparam=regbyphone";
        // 账号注册接口
        public static final String PARAM_REG_ACCOUNT = "gameparam=regaccount";
        // 修改密码接口
        public static final String PARAM_SET_PASSWORD = "gameparam=setpassword";
        // 发送手机验证码
        public static final String PARAM_SEND_PHONE_CODE = "gameparam=sendphonecode";
        // 身份证校验
        public static final String PARAM_CHECK_ID_CARD = "gameparam=checkidcard";
        // 设置实名信息
        public static final String PARAM_SET_ID_CARD = "gameparam=setidcard";
        // 设置其它SDK的登录状态为失效
        public static final String PARAM_OTHER_SDK_LOGIN_INVALID = "gameparam=othersdkloginvalid";
        // 获取支付列表
        public static final String PARAM_PAY_LIST = "gameparam=paylist";
        // ASDK充值
        public static final String PARAM_ASDK_PAY = "gameparam=asdkpay";
        // 支付信息接口
        public static final String PARAM_PAY_INFORMATION = "gameparam=payinformation";
    }
}
