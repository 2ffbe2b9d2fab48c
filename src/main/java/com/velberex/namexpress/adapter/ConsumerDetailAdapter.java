package com.velberex.namexpress.adapter;

import android.content.Context;

/**
 * List of the consumption detail page: like the loan detail list, a fixed list whose rows carry
 * no data.
 */
public class ConsumerDetailAdapter extends LoanDetailAdapter {

    public ConsumerDetailAdapter(Context mContext) {
        super(mContext);
    }
}
