/*
 * Pairs one goods attribute name with its values string; the fields have package access, so
 * same-package classes can bypass the accessors.
 */
package com.velberex.namexpress.bean;

import java.io.Serializable;

public class GoodsAttributesInfo implements Serializable {
    private static final long serialVersionUID = 2457322629903721515L;
    String attrsName;
    /**
     * The values are kept as one string; no splitting into separate values happens here.
     */
    String attrsValues;

    public GoodsAttributesInfo() {
    }

    public String getAttrsName() {
        return attrsName;
    }

    public void setAttrsName(String attrsName) {
        this.attrsName = attrsName;
    }

    public String getAttrsValues() {
        return attrsValues;
    }

    public void setAttrsValues(String attrsValues) {
        this.attrsValues = attrsValues;
    }

    public GoodsAttributesInfo(String attrsName, String attrsValues) {
        this.attrsName = attrsName;
        this.attrsValues = attrsValues;
    }

}
