/*
 * Holds a cart as a list of per-merchant orders, each with its goods detail lines, and merges
 * incoming orders into it. updateOrderList either adds amounts for matching merchant and goods ids
 * or subtracts them. A pruning helper then drops detail lines whose amount fell to zero or below,
 * and orders left with no lines. setOrderList prunes on assignment, while the list constructor
 * keeps the list as given. Merging and pruning change the stored list and its detail objects in
 * place.
 */
package com.velberex.namexpress.cartfile;

import com.velberex.namexpress.bean.DetailListInfo;
import com.velberex.namexpress.bean.OrderListInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartListInfo implements Serializable{
    private static final long serialVersionUID = -3673807184698150515L;

    private List<OrderListInfo> orderList;
    public CartListInfo(){

    }
    /**
     * Any type value other than UpdateOrderTypeAdd takes the subtract path in updateOrderList.
     */
    public static int UpdateOrderTypeAdd = 1;
    public static int UpdateOrderTypeRemove = 2;
    public List<OrderListInfo> getOrderList() {
        return orderList;
    }
    /**
     * The list must not be null, because pruning walks it at once.
     */
    public void setOrderList(List<OrderListInfo> orderList) {
        this.orderList = orderList;
        clearOrderList();
    }
    public CartListInfo(List<OrderListInfo> orderList) {
        super();
        this.orderList = orderList;
    }

    /**
     * Resets the chosen flag on every detail line; every order must have a non-null detail list.
     */
    public void clearDetailChoose(){
        for(int i=0;i<orderList.size();i++){
            OrderListInfo orderInfo = orderList.get(i);
            List<DetailListInfo> goodsList = orderInfo.getDetailList();
            for(int j=0;j<goodsList.size();j++){
                DetailListInfo goodsInfo = goodsList.get(j);
                goodsInfo.setChoosed(false);
            }
        }
    }
    public void updateOrderList(List<OrderListInfo> list, int type){
        if(orderList == null){
            orderList = new ArrayList<OrderListInfo>();
        }
        // Add path: a goods id already in the merchant's order gets the incoming amount added,
        // e.g. 2 plus 3 makes 5. An unknown goods line or merchant is appended as the incoming
        // object itself, so later entries in the same call merge into it. This path does not
        // prune.
        if(type == UpdateOrderTypeAdd){
            List<OrderListInfo> oldlist = orderList;
            for(int i=0;i<list.size();i++){
                OrderListInfo orderInfo = list.get(i);
                boolean exist = false;
                for(int j=0;j<oldlist.size();j++){
                    OrderListInfo oldInfo = oldlist.get(j);
                    if(oldInfo.getMerchantId() == orderInfo.getMerchantId()){
                        List<DetailListInfo> goodsList = orderInfo.getDetailList();
                        List<DetailListInfo> oldGoodsList = oldInfo.getDetailList();
                        for(int k=0;k<goodsList.size();k++){
                            DetailListInfo goodsInfo = goodsList.get(k);
                            boolean goodsExist= false;
                            for(int l=0;l<oldGoodsList.size();l++){
                                DetailListInfo oldGoodsInfo = oldGoodsList.get(l);
                                if(oldGoodsInfo.getGoodsId() == goodsInfo.getGoodsId()){
                                    int sum = oldGoodsInfo.getDetailAmount()+goodsInfo.getDetailAmount();
                                    oldGoodsInfo.setDetailAmount(sum);
                                    goodsExist = true;
                                }
                            }
                            if(!goodsExist){
                                oldGoodsList.add(goodsInfo);
                            }
                        }
                        exist = true;
                    }
                }
                if(!exist){
                    oldlist.add(orderInfo);
                }
            }
        }else{
            // Subtract path: matching goods lose the incoming amount, e.g. 2 minus 3 leaves -1;
            // goods ids not in the cart are ignored.
            List<OrderListInfo> oldlist = orderList;
            for(int i=0;i<list.size();i++){
                OrderListInfo orderInfo = list.get(i);
                for(int j=0;j<oldlist.size();j++){
                    OrderListInfo oldInfo = oldlist.get(j);
                    if(oldInfo.getMerchantId() == orderInfo.getMerchantId() && oldInfo.getDetailList() != null){
                        List<DetailListInfo> goodsList = orderInfo.getDetailList();
                        List<DetailListInfo> oldGoodsList = oldInfo.getDetailList();
                        List<DetailListInfo> resultGoodsList = new ArrayList<DetailListInfo>();
                        resultGoodsList.addAll(oldGoodsList);
                        for(int k=0;k<goodsList.size();k++){
                            DetailListInfo goodsInfo = goodsList.get(k);
                            for(int l=0;l<oldGoodsList.size();l++){
                                DetailListInfo oldGoodsInfo = oldGoodsList.get(l);
                                if(oldGoodsInfo.getGoodsId() == goodsInfo.getGoodsId()){
                                    int sum = oldGoodsInfo.getDetailAmount()-goodsInfo.getDetailAmount();
                                    oldGoodsInfo.setDetailAmount(sum);
                                }
                            }
                        }
                    }
                }
            }
            // Pruning here removes lines that reached zero or below, such as the -1 above, and any
            // order emptied by that.
            clearOrderList();
        }
    }
    /**
     * Runs two passes: the first drops detail lines with amount <= 0, the second drops orders
     * whose detail list is null or empty, so an order emptied in pass one goes in pass two.
     */
    private void clearOrderList(){
        for(int i=0;i<orderList.size();i++){
            OrderListInfo info = orderList.get(i);
            List<DetailListInfo> detailList = info.getDetailList();
            // An order with no detail list is left to the second pass, which drops it.
            for(int j=0;detailList != null && j<detailList.size();j++){
                DetailListInfo detailListInfo = detailList.get(j);
                if(detailListInfo.getDetailAmount() <= 0){
                    // Stepping j back re-checks the element that shifted into this index after the
                    // removal; without it that element would be skipped.
                    detailList.remove(detailListInfo);
                    j--;
                }
            }
        }
        for(int i=0;i<orderList.size();i++){
            OrderListInfo orderListInfo = orderList.get(i);
            if(orderListInfo.getDetailList() == null || orderListInfo.getDetailList().size() == 0){
                orderList.remove(orderListInfo);
                i--;
            }
        }
    }
}
