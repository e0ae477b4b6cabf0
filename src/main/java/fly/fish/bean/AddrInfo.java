/*
 * Plain serializable holder for the address settings returned by SdkRequests.getAddrInfo;
 * Intermediary stores one in GlobalData before it starts the channel agent. toString lists every
 * field under lowercase labels for logging.
 */
package fly.fish.bean;

import java.io.Serializable;

public class AddrInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public String accsvrUrl;
    public String alipayCbUrl;
    public String bbsUrl;
    public String othersSdkExtData1;
    public String othersSdkExtData2;
    public String othersSdkExtData3;
    /**
     * This is the one structured extra. toString prints it through Othersdkextdata4Data's own
     * toString, which that class does not override, so logs show the default type-and-hash form.
     */
    public Othersdkextdata4Data othersSdkExtData4;
    public String othersSdkExtData5;
    public String payUrl;

    @Override
    public String toString() {
        return "AddrInfo{" +
                "accsvrurl='" + accsvrUrl + '\'' +
                ", alipaycb='" + alipayCbUrl + '\'' +
                ", bbsurl='" + bbsUrl + '\'' +
                ", othersdkextdata1='" + othersSdkExtData1 + '\'' +
                ", othersdkextdata2='" + othersSdkExtData2 + '\'' +
                ", othersdkextdata3='" + othersSdkExtData3 + '\'' +
                ", othersdkextdata4=" + othersSdkExtData4 +
                ", othersdkextdata5='" + othersSdkExtData5 + '\'' +
                ", payurl='" + payUrl + '\'' +
                '}';
    }
}
