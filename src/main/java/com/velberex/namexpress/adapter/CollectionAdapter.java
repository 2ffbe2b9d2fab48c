package com.velberex.namexpress.adapter;

import android.content.Context;

/**
 * List of the favourites page: like the loan detail list, a fixed list whose rows carry no data.
 */
public class CollectionAdapter extends LoanDetailAdapter {

    public CollectionAdapter(Context mContext) {
        super(mContext);
    }
}
