/*
 * Carries platform-wide settings: business hours, an exchange rate, a discount and
 * customer-contact details. All are Strings except the int id. Getters and setters only read and
 * write fields, and nothing validates or converts the hour or rate text. Unlike OrderListInfo, it
 * is not Serializable.
 */
package com.velberex.namexpress.bean;

public class PlatformInfo {
    private String businessRest;
    private String businessEnd;
    private String businessBegin;
    /**
     * Kept as text, so a caller converting amounts must parse it and deal with null.
     */
    private String exchangeRate;
    private int platInfoId;
    private String customerPhone;
    private String businessDiscount;
    private String customerEmail;
    private String customerWechatOfficialAccount;

    public String getBusinessRest() {
        return businessRest;
    }

    public void setBusinessRest(String businessRest) {
        this.businessRest = businessRest;
    }

    public String getBusinessEnd() {
        return businessEnd;
    }

    public void setBusinessEnd(String businessEnd) {
        this.businessEnd = businessEnd;
    }

    public String getBusinessBegin() {
        return businessBegin;
    }

    public void setBusinessBegin(String businessBegin) {
        this.businessBegin = businessBegin;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public int getPlatInfoId() {
        return platInfoId;
    }

    public void setPlatInfoId(int platInfoId) {
        this.platInfoId = platInfoId;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getBusinessDiscount() {
        return businessDiscount;
    }

    public void setBusinessDiscount(String businessDiscount) {
        this.businessDiscount = businessDiscount;
    }

    /**
     * Sets seven of the nine fields. customerEmail and customerWechatOfficialAccount stay null
     * until their setters run, so code reading contact details from an instance built this way
     * must expect null.
     */
    public PlatformInfo(String businessRest, String businessEnd, String businessBegin, String exchangeRate, int platInfoId, String customerPhone, String businessDiscount) {
        this.businessRest = businessRest;
        this.businessEnd = businessEnd;
        this.businessBegin = businessBegin;
        this.exchangeRate = exchangeRate;
        this.platInfoId = platInfoId;
        this.customerPhone = customerPhone;
        this.businessDiscount = businessDiscount;
    }

    /**
     * Every String field starts null and platInfoId starts at 0.
     */
    public PlatformInfo() {
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public String getCustomerWechatOfficialAccount() {
        return customerWechatOfficialAccount;
    }

    public void setCustomerWechatOfficialAccount(String customerWechatOfficialAccount) {
        this.customerWechatOfficialAccount = customerWechatOfficialAccount;
    }
}
