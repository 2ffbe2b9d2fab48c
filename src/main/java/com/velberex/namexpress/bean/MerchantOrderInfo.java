/*
 * Tracks the goods a customer has put in one merchant's order. It keeps one GoodsInfo per goods
 * id, a count for each id, and a running total of units. addGood, reduceGood, removeGood and clear
 * update both maps and the total together, so the maps share keys and the total stays equal to the
 * sum of the counts. Prices are computed on demand from each discount price times its count.
 */
package com.velberex.namexpress.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * 用户提交的订单信息: 每个商家的订单下的多个商品的信息
 * 
 *
 */
public class MerchantOrderInfo {
	//商品总个数
	private int totalGoodNum = 0;
	//商家最小免费起购价格
	private String orderMin;
	
	//key:商品id, val:商品
	private HashMap<String, GoodsInfo> goodsMap = new HashMap<String, GoodsInfo>();
	//key:商品id, val:商品个数
	private HashMap<String, Integer> goodNumMap = new HashMap<String, Integer>();
	
	public int getTotalGoodNum() {
		return totalGoodNum;
	}

	public void setMinOrder(String min) {
		this.orderMin = min;
	}
	
	public String getMinOrder() {
		return orderMin;
	}
	
	/**
	 * 添加一个商品, 如果商品已经存在,则商品个数+1
	 * 
	 * @param g
	 */
	public void addGood(GoodsInfo g) {
		// The key is the goods id alone. If the id already exists, the first stored GoodsInfo is
		// kept and the new one only raises the count.
		String goodsId = g.getGoodsId()+"";
		if(goodsMap.containsKey(goodsId)) {
			int num = goodNumMap.get(goodsId);
			goodNumMap.put(goodsId, num + 1);
		} else {
			goodsMap.put(goodsId, g);
			goodNumMap.put(goodsId, 1);
		}
		totalGoodNum++;
	}
	
	/**
	 * 移除一个商品
	 * 
	 * 如果商品的数量少于1个, 则直接删除
	 * 
	 * @param goodsId
	 */
	public void reduceGood(String goodsId) {
		if(goodsMap.containsKey(goodsId)) {
			// A count of 1 removes the entry from both maps instead of storing 0. An unknown id
			// changes nothing.
			int num = getGoodNum(goodsId);
			if(num > 1) {
				goodNumMap.put(goodsId, num - 1);
			} else {
				goodsMap.remove(goodsId);
				goodNumMap.remove(goodsId);
			}
			totalGoodNum--;
		}
	}
	/**
	 * 移除该商品的全部数量
	 * 
	 * @param goodsId
	 */
	public void removeGood(String goodsId) {
		if(goodsMap.containsKey(goodsId)) {
			int num = getGoodNum(goodsId);
			goodsMap.remove(goodsId);
			goodNumMap.remove(goodsId);
			totalGoodNum-=num;
		}
	}
	
	public void clear() {
		goodsMap.clear();
		goodNumMap.clear();
		totalGoodNum = 0;
	}
	
	/**
	 * 根据商品ID获取商品的个数
	 * 
	 * @param goodId 商品ID
	 * @return 商品个数
	 */
	public int getGoodNum(String goodId) {
		return goodNumMap.containsKey(goodId) ? (int)goodNumMap.get(goodId) : 0;
	}
	
	/**
	 * 获取某 商品 的总价格(折扣价)
	 * 
	 * @param goodId
	 * @return
	 */
	public double getGoodTotalPrice(String goodId) {
		double price = 0;
		
		if(goodsMap.containsKey(goodId)) {
			GoodsInfo g = goodsMap.get(goodId);
			
			int num = goodNumMap.get(goodId);
			// Float.parseFloat throws on a null or non-numeric discount price. Example: "12.5"
			// with a count of 3 gives 37.5.
			price = Float.parseFloat(g.getGoodsDiscountPrice()) * num;
		}
		
		return price;
	}
	
	/**
	 * 获取所有商品的总价格(折扣价)
	 * 
	 * @return 商品的总价
	 */
	public double getTotalPrice() {
		double price = 0;
		
		Iterator<Map.Entry<String, GoodsInfo>> iter = goodsMap.entrySet().iterator();
		while(iter.hasNext()) {
			Map.Entry<String, GoodsInfo> entry = iter.next();
			String key = entry.getKey();
			GoodsInfo val = entry.getValue();
			int num = getGoodNum(key);
			price+=Float.parseFloat(val.getGoodsDiscountPrice()) * num;
		}
		
		return price;
	}
	
	/**
	 * 获取订单中所有的商品, 不保证顺序按加入顺序
	 * 
	 * @return 商品列表集合
	 */
	public List<GoodsInfo> getGoodsList() {
		List<GoodsInfo> goodsInfoList = new ArrayList<GoodsInfo>();
		
		// Builds a new list on each call, in HashMap order, with one element per distinct id
		// rather than per unit.
		Collections.addAll(goodsInfoList, goodsMap.values().toArray(new GoodsInfo[0]));
		
		return goodsInfoList;
	}
	
	/**
	 * 根据类型获取该类型下的商品个数
	 * 
	 * @param type 商品类型
	 * @return 商品该类型下的数量
	 */
	public int getGoodNumByType(int type) {
		int typeNum = 0;
		
		List<GoodsInfo> tmpList = getGoodsList();
		if(tmpList != null && tmpList.size() > 0) {
			for (GoodsInfo g : tmpList) {
				if(type == g.getGoodsType()) {
					// Adds unit counts, not entries. Two of one item and one of another in the
					// same type give 3.
					typeNum+=getGoodNum(g.getGoodsId()+"");
				}
			}
		}
		
		
		return typeNum;
	}
}
