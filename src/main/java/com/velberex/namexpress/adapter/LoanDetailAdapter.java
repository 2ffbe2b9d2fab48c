/*
 * Backs a fixed list of ten rows built from two layouts: a title layout at positions 0 and 4, and
 * a common item layout at every other position. Rows are only inflated and never filled with data,
 * and getItem and getItemId return null and 0 for every position.
 */
package com.velberex.namexpress.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velberex.namexpress.R;

public class LoanDetailAdapter extends BaseAdapter {
    private Context mContext;

    public LoanDetailAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Titles at 0 and 4, as in getView: the list reuses a row only at a position of its type.
        return position == 0 || position == 4 ? 0 : 1;
    }
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // A recycled view is returned unchanged. Because getItemViewType groups positions the same
        // way, it already carries the right layout.
        if(convertView==null){
            if(pos == 0|| pos == 4){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_common_list_item_title,null);
            }else{
                convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_common_list_item,null);
            }
        }
        return convertView;
    }
}
