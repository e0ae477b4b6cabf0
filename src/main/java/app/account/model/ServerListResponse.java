/*
 * Groups a response code and message with the list of ServerInfo entries.
 */
package app.account.model;

import java.util.List;

public class ServerListResponse {
    public String code;
    public String message;
    public List<ServerInfo> servers;
}
