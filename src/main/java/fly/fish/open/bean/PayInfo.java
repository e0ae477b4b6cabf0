/*
 * Mutable holder for one payment request: every field, price included, is a String with a plain
 * getter and setter and no checks, so any field may be null or any text. toString joins all ten
 * fields in declaration order for logging.
 */
package fly.fish.open.bean;

public class PayInfo {
    /**
     * Price is kept as text; nothing here parses it or checks its range, so its format is agreed
     * between whoever sets it and whoever reads it.
     */
    private String price;
    private String payTypeId;
    private String orderId;
    private String payCallbackUrl;
    private String productDesc;
    private String billingPoint;
    private String custominfo;
    /**
     * extdata1 to extdata3 are opaque slots: nothing in this class reads them except the getters
     * and toString.
     */
    private String extdata1;
    private String extdata2;
    private String extdata3;

    public String getBillingPoint() {
        return this.billingPoint;
    }

    public String getCustominfo() {
        return this.custominfo;
    }

    public String getExtdata1() {
        return this.extdata1;
    }

    public String getExtdata2() {
        return this.extdata2;
    }

    public String getExtdata3() {
        return this.extdata3;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getPayCallbackUrl() {
        return this.payCallbackUrl;
    }

    public String getPayTypeId() {
        return this.payTypeId;
    }

    public String getPrice() {
        return this.price;
    }

    public String getProductDesc() {
        return this.productDesc;
    }

    public void setBillingPoint(String billingPoint) {
        this.billingPoint = billingPoint;
    }

    public void setCustominfo(String custominfo) {
        this.custominfo = custominfo;
    }

    public void setExtdata1(String extdata1) {
        this.extdata1 = extdata1;
    }

    public void setExtdata2(String extdata2) {
        this.extdata2 = extdata2;
    }

    public void setExtdata3(String extdata3) {
        this.extdata3 = extdata3;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayCallbackUrl(String payCallbackUrl) {
        this.payCallbackUrl = payCallbackUrl;
    }

    public void setPayTypeId(String payTypeId) {
        this.payTypeId = payTypeId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String toString() {
        // String concatenation turns an unset field into the text null inside the quotes, e.g. an
        // unset orderId prints as orderId='null', so the output can't tell a null field from the
        // literal text null.
        return "PayInfo{price='" + this.price + '\'' + ", payTypeId='" + this.payTypeId + '\'' + ", orderId='" + this.orderId + '\'' + ", payCallbackUrl='" + this.payCallbackUrl + '\'' + ", productDesc='" + this.productDesc + '\'' + ", billingPoint='" + this.billingPoint + '\'' + ", custominfo='" + this.custominfo + '\'' + ", extdata1='" + this.extdata1 + '\'' + ", extdata2='" + this.extdata2 + '\'' + ", extdata3='" + this.extdata3 + '\'' + '}';
    }
}
