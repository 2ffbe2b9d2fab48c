/*
 * Bundles an order type, an origin and a destination address object, and the delivery distance,
 * time, cost and discount figures, all kept as strings. Each distance and time comes as two
 * strings, one plain and one with a "Value" suffix, and the class stores them apart without
 * converting between them.
 */
package com.velberex.namexpress.bean;

public class DistanceInfo {
    private String deliverDistance;
    private String deliverDistanceValue;
    private String deliverTime;
    private String deliverTimeValue;
    /**
     * Cost and discount are strings, so arithmetic on them needs a parse first; nothing here
     * computes one from the other.
     */
    private String deliverCost;
    private String discountAmount;

    /**
     * These three fields are declared after the delivery figures but come first in the
     * constructor.
     */
    private String orderType;
    private OrgAddresses orgAddresses;
    private DestAddresses destAddresses;

    /**
     * Leaves all nine fields null until setters run.
     */
    public DistanceInfo() {
    }

    /**
     * Argument order differs from field order: orderType and the two address objects come first.
     * The six trailing parameters are all String, so a swapped pair compiles and lands in the
     * wrong field.
     */
    public DistanceInfo(String orderType, OrgAddresses orgAddresses, DestAddresses destAddresses,
                        String deliverDistance, String deliverDistanceValue, String deliverTime,
                        String deliverTimeValue, String deliverCost, String discountAmount) {
        this.orderType = orderType;
        this.orgAddresses = orgAddresses;
        this.destAddresses = destAddresses;
        this.deliverDistance = deliverDistance;
        this.deliverDistanceValue = deliverDistanceValue;
        this.deliverTime = deliverTime;
        this.deliverTimeValue = deliverTimeValue;
        this.deliverCost = deliverCost;
        this.discountAmount = discountAmount;
    }

    public String getDeliverDistance() {
        return deliverDistance;
    }

    public void setDeliverDistance(String deliverDistance) {
        this.deliverDistance = deliverDistance;
    }

    public String getDeliverDistanceValue() {
        return deliverDistanceValue;
    }

    public void setDeliverDistanceValue(String deliverDistanceValue) {
        this.deliverDistanceValue = deliverDistanceValue;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(String deliverTime) {
        this.deliverTime = deliverTime;
    }

    public String getDeliverTimeValue() {
        return deliverTimeValue;
    }

    public void setDeliverTimeValue(String deliverTimeValue) {
        this.deliverTimeValue = deliverTimeValue;
    }

    public String getDeliverCost() {
        return deliverCost;
    }

    public void setDeliverCost(String deliverCost) {
        this.deliverCost = deliverCost;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public OrgAddresses getOrgAddresses() {
        return orgAddresses;
    }

    public void setOrgAddresses(OrgAddresses orgAddresses) {
        this.orgAddresses = orgAddresses;
    }

    public DestAddresses getDestAddresses() {
        return destAddresses;
    }

    public void setDestAddresses(DestAddresses destAddresses) {
        this.destAddresses = destAddresses;
    }

}
