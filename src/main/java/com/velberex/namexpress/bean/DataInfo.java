/*
 * Parses a JSON array of orders into OrderListInfo objects, then fills each parsed order's detail
 * list from the same array entry.
 */
package com.velberex.namexpress.bean;

import com.velberex.namexpress.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DataInfo {

    private List<DetailListInfo> detailList;

    public DataInfo(JSONArray jsonArray) {
        List<OrderListInfo> mdata;
        // The loop below relies on this list holding one parsed order per array index, in the same
        // order.
        mdata = JsonUtil.getObjectList(jsonArray.toString(), OrderListInfo.class);
        // Attach each order's "detailList" array to the matching parsed order
        for (int i = 0; i < jsonArray.length(); i++) {
            // An entry with no "detailList" array makes getJSONArray throw JSONException; it is
            // printed and the loop moves on, leaving that order's details unset.
            try {
                JSONArray jsonArrayDetail = jsonArray.getJSONObject(i)
                        .getJSONArray("detailList");
                List<DetailListInfo> detailList = JsonUtil.getObjectList(jsonArrayDetail.toString(),
                        DetailListInfo.class);
                mdata.get(i).setDetailList(detailList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
