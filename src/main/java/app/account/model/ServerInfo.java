package app.account.model;

/**
 * 服务器信息实体类
 */
public class ServerInfo {
    /** 服务器ID */
    public int serverId;
    /** 服务器名称 */
    public String serverName;
    /** 服务器IP地址 */
    public String ip;
    /** 服务器端口 */
    public String port;
    /** 开服时间 */
    public String openTime;
    /** 目前状态 */
    public String status;
}
