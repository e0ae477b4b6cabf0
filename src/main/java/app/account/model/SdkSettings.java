package app.account.model;

/**
 * SDK配置信息实体类
 */
public class SdkSettings {
    /** 是否开启调试模式 */
    public boolean isDebug;
    /** 是否海外版 */
    public boolean isOverseas;
    /** 是否自动登录 */
    public boolean isAutoLogin;
    /** 登录类型 */
    public int loginType;
    /** 渠道名称 */
    public String channelName;
    /** 版本号 */
    public int versionCode;
    /** 服务器配置地址 */
    public String configUrl;
    /** 服务器类型配置 */
    public int configType;
    /** 是否启用实名认证 */
    public boolean isRealNameRequired;
}
