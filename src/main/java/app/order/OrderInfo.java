/*
 * Holds the fields of one payment order as strings, set one at a time through setters and read
 * back through getters, with no validation or conversion; every field stays null until its setter
 * runs.
 */
package app.order;

public class OrderInfo {

    /**
     * Price is kept as text, so any parsing or formatting as a number is left to the code that
     * reads it.
     */
    private String price;
    private String payTypeId;
    private String orderId;
    private String payCallback;
    private String productDesc;
    private String billingPoint;
    private String custominfo;
    private String extend;

    public String getPrice() {
        return price;
    }

    public String getCustominfo() {
        return custominfo;
    }

    public String getExtend() {
        return extend;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayCallback() {
        return payCallback;
    }

    public String getPayTypeId() {
        return payTypeId;
    }

    public String getBillingPoint() {
        return billingPoint;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setBillingPoint(String billingPoint) {
        this.billingPoint = billingPoint;
    }

    public void setCustominfo(String custominfo) {
        this.custominfo = custominfo;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayCallback(String payCallback) {
        this.payCallback = payCallback;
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
}
