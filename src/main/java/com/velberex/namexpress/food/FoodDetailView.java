/*
 * Screen side of the food detail presenter: setters for the goods fields and cart count, plus a
 * cart refresh that is told whether an item was added.
 */
package com.velberex.namexpress.food;

public interface FoodDetailView {
	
	public void setTitleText(String str);
	public void setMonthSales(String sales);
	public void setScore(String score);
	public void setInstruction(String ins);
	public void setBigImg(String url);
	public void setCurPrice(String curPrice);
	public void setPrePrice(String prePrice);
	
	public void setGoodNum(int num);
	public void updateCart(boolean isAdd);
	public void setMerchantId(String id);
}
