/*
 * Keeps shopping carts in memory, one MerchantOrderInfo per merchant keyed by the merchant id as a
 * string, and forwards each per-merchant query or edit to that object. Only setMerchantMinOrder
 * and addGood create a merchant entry. The reduce, remove and per-merchant clear calls act only on
 * an existing entry, and lookups for an unknown merchant return 0, 0.0 or null. Overloads taking a
 * GoodsInfo turn its ids into strings with "" + id, so string ids passed in directly must have
 * that same form.
 */
package com.velberex.namexpress.utils;

import com.velberex.namexpress.bean.GoodsInfo;
import com.velberex.namexpress.bean.MerchantOrderInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShoppingCartCache {
    /**
     * Maps merchant id strings to that merchant's order.
     */
    private HashMap<String, MerchantOrderInfo> hashMap;

    /**
     * Public, so separate carts can exist besides the shared one.
     */
    public ShoppingCartCache() {
        hashMap = new HashMap<String, MerchantOrderInfo>();
    }

    /**
     * The holder class loads on the first call, so the shared cache is built lazily and only once.
     */
    public static ShoppingCartCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns the live map, so changes made through it change the cache directly.
     */
    public HashMap<String, MerchantOrderInfo> getOrderMap() {
        return hashMap;
    }

    public boolean hasMerchantOrder(String merchantId) {
        return hashMap.containsKey(merchantId);
    }

    /**
     * Returns the local default of 0 when the merchant has no entry.
     */
    public int getGoodsTotalNum(String merchantId) {
        int totalGoodNum = 0;
        if (hashMap.containsKey(merchantId)) {
            MerchantOrderInfo merchant = hashMap.get(merchantId);
            return merchant.getTotalGoodNum();
        }
        return totalGoodNum;
    }

    /**
     * Creates an empty merchant order just to hold the minimum when none exists, so
     * hasMerchantOrder becomes true before any goods are added.
     */
    public void setMerchantMinOrder(String merchantId, String minOrder) {
        if (hashMap.containsKey(merchantId)) {
            MerchantOrderInfo merchant = hashMap.get(merchantId);
            merchant.setMinOrder(minOrder);
        } else {
            MerchantOrderInfo merchant = new MerchantOrderInfo();
            merchant.setMinOrder(minOrder);
            hashMap.put(merchantId, merchant);
        }
    }

    public String getMerchantMinOrder(String merchantId) {
        if (hashMap.containsKey(merchantId)) {
            MerchantOrderInfo merchant = hashMap.get(merchantId);
            return merchant.getMinOrder();
        }
        return null;
    }

    public void addGood(GoodsInfo info) {
        // A merchant id of 42 becomes the key "42", the same key addGood(String, GoodsInfo) must
        // receive from other callers.
        String merchantId = "" + info.getMerchantId();
        this.addGood(merchantId, info);
    }

    public void addGood(String merchantId, GoodsInfo info) {
        if (hashMap.containsKey(merchantId)) {
            MerchantOrderInfo merchant = hashMap.get(merchantId);
            merchant.addGood(info);
        } else {
            MerchantOrderInfo merchant = new MerchantOrderInfo();
            merchant.addGood(info);
            hashMap.put(merchantId, merchant);

        }
    }

    public void reduceGood(GoodsInfo info) {
        String merchantId = "" + info.getMerchantId();
        this.reduceGood(merchantId, "" + info.getGoodsId());
    }

    public void reduceGood(String merchantId, GoodsInfo info) {
        this.reduceGood(merchantId, "" + info.getGoodsId());
    }

    /**
     * Does nothing for an unknown merchant and creates no entry.
     */
    public void reduceGood(String merchantId, String goodId) {
        if (hashMap.containsKey(merchantId)) {
            MerchantOrderInfo merchant = hashMap.get(merchantId);
            merchant.reduceGood(goodId);
        }
    }

    public void removeGood(GoodsInfo goodInfo) {
        String merchantId = "" + goodInfo.getMerchantId();
        if (hashMap.containsKey(merchantId)) {
            MerchantOrderInfo merchant = hashMap.get(merchantId);
            merchant.removeGood("" + goodInfo.getGoodsId());
        }
    }

    public void removeGood(String merchantId, String goodId) {
        if (hashMap.containsKey(merchantId)) {
            MerchantOrderInfo merchant = hashMap.get(merchantId);
            merchant.removeGood(goodId);
        }
    }

    /**
     * Empties that merchant's order but keeps its map entry, so hasMerchantOrder still returns
     * true afterward.
     */
    public void clear(String merchantId) {
        if (hashMap.containsKey(merchantId)) {
            MerchantOrderInfo merchantOrderInfo = hashMap.get(merchantId);
            merchantOrderInfo.clear();
        }
    }

    /**
     * Clears each merchant's order before dropping all entries, so order objects still held by
     * other code, for example through getOrderMap, are emptied too.
     */
    public void clear() {
        Iterator<Map.Entry<String, MerchantOrderInfo>> iter = hashMap.entrySet()
                .iterator();
        while (iter.hasNext()) {
            Map.Entry<String, MerchantOrderInfo> entry = iter
                    .next();
            MerchantOrderInfo val = entry.getValue();
            val.clear();
        }
        hashMap.clear();
    }

    public double getTotalPrice(String merchantId) {
        double totalPrice = 0.0;
        if (hashMap.containsKey(merchantId)) {
            MerchantOrderInfo merchantOrderInfo = hashMap.get(merchantId);
            return merchantOrderInfo.getTotalPrice();
        }
        return totalPrice;
    }

    public double getGoodTotalPrice(String merchantId, GoodsInfo info) {
        return this.getGoodTotalPrice(merchantId, "" + info.getGoodsId());
    }

    public double getGoodTotalPrice(String merchantId, String goodsId) {
        double goodTotalPrice = 0.0;
        if (hashMap.containsKey(merchantId)) {
            MerchantOrderInfo merchantOrderInfo = hashMap.get(merchantId);
            return merchantOrderInfo.getGoodTotalPrice(goodsId);
        }
        return goodTotalPrice;
    }

    public int getGoodNum(String merchantId, String goodid) {
        int goodNum = 0;
        if (hashMap.containsKey(merchantId)) {
            MerchantOrderInfo merchantOrderInfo = hashMap.get(merchantId);
            return merchantOrderInfo.getGoodNum(goodid);
        }
        return goodNum;
    }

    public int getGoodNum(String merchantId, GoodsInfo goodInfo) {
        return this.getGoodNum(merchantId, "" + goodInfo.getGoodsId());
    }

    /**
     * Returns null, not an empty list, for an unknown merchant, so callers must check for null
     * before iterating.
     */
    public List<GoodsInfo> getGoodsList(String merchantId) {
        if (hashMap.containsKey(merchantId)) {
            MerchantOrderInfo merchantOrderInfo = hashMap.get(merchantId);
            return merchantOrderInfo.getGoodsList();
        }
        return null;
    }

    /**
     * The type value is passed unchanged to MerchantOrderInfo.getGoodNumByType.
     */
    public int getGoodsNumByType(String merchantId, int type) {
        int goodNumByType = 0;
        if (hashMap.containsKey(merchantId)) {
            MerchantOrderInfo merchantOrderInfo = hashMap.get(merchantId);
            return merchantOrderInfo.getGoodNumByType(type);
        }
        return goodNumByType;
    }

    /**
     * The JVM initializes this class only when getInstance first reads INSTANCE, which gives
     * thread-safe one-time creation without explicit locking.
     */
    private static class SingletonHolder {
        static final ShoppingCartCache INSTANCE = new ShoppingCartCache();
    }
}
