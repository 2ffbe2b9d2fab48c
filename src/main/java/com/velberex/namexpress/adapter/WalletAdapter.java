/*
 * Binds coupon rows into two groups, available coupons (used flag 0) and the rest, showing a group
 * title only on the first row of each group. Each row reads the coupon above it to decide whether
 * its group has started, and colors its text and background by its own group. setmDatas clears the
 * two group flags before handing the list and page number to the superclass.
 */
package com.velberex.namexpress.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.CouponListInfo;
import com.velberex.namexpress.utils.Holder;

import java.util.List;

public class WalletAdapter extends CommonAdapter<CouponListInfo> {
    /**
     * Set on each bind from the row above, then by the branch below when a title is shown.
     */
    private boolean isAvailable=false;
    private boolean isUnavailable=false;
    private Context mContext;

    public WalletAdapter(Context context, List<CouponListInfo> mdata, int itemLayoutId) {
        super(context, mdata, itemLayoutId);
        this.mContext = context;
    }
    public void setmDatas(List<CouponListInfo> list,int mPageNum ) {
        isAvailable=false;
        isUnavailable=false;
        super.setmDatas(list,mPageNum);
    }

    public void convert(Holder helper, CouponListInfo item) {
        TextView tv_wallet_title = (TextView) helper.getView(R.id.tv_wallet_title);
        LinearLayout rl_wallet_layout = (LinearLayout) helper.getView(R.id.rl_wallet_layout);
        TextView tv_wallet_name = (TextView) helper.getView(R.id.tv_wallet_name);
        // The name line joins the payment-amount text, the coupon start amount and the second
        // amount text, separated by spaces.
        tv_wallet_name.setText(mContext.getResources().getString(R.string.user_wallet_payment_amount)+" "+ item.getCouponStartAmount()+" "+
                mContext.getResources().getString(R.string.user_wallet_payment1_amount));
        TextView tv_wallet_time = (TextView) helper.getView(R.id.tv_wallet_time);
        // The label and the expiry date are joined by a newline, so they show on two lines.
        tv_wallet_time.setText(mContext.getResources().getString(R.string.user_wallet_dete)+"\n" + item.getCouponExpiredDate());//红包有效期：
        helper.setText(R.id.tv_wallet_pirce, item.getCouponAmount()+"");
        // Rows are bound in any order (scrolling, a next page), so the row above tells whether
        // this row's group has begun.
        CouponListInfo above = helper.getPosition() > 0 ? getItem(helper.getPosition() - 1) : null;
        // For the rows [1, 0], row 1 sees a used coupon above, so isAvailable stays false and it
        // shows the available title.
        isAvailable = above != null && above.getCouponUsedFlag() == 0;
        isUnavailable = above != null && above.getCouponUsedFlag() != 0;
        // Used flag 0 means available. For the rows [0, 0, 1, 1], titles appear on rows 0 and 2.
        if(item.getCouponUsedFlag()==0){
            // Only the first available coupon shows the title; later ones hide it.
            if(!isAvailable){
                isAvailable=true;
                tv_wallet_title.setVisibility(View.VISIBLE);
                tv_wallet_title.setText(mContext.getResources().getString(R.string.available_red));
                tv_wallet_title.setTextColor(ContextCompat.getColor(mContext,R.color.appGreen));
            }else {
                tv_wallet_title.setVisibility(View.GONE);
            }
            rl_wallet_layout.setBackgroundResource(R.drawable.bg_wallet_on);
            tv_wallet_name.setTextColor(ContextCompat.getColor(mContext,R.color.pink));
            tv_wallet_time.setTextColor(ContextCompat.getColor(mContext,R.color.pink));
        }else {
            // Only the first used or expired coupon shows the "not available" title.
            if(!isUnavailable){
                isUnavailable =true;
                tv_wallet_title.setVisibility(View.VISIBLE);
                tv_wallet_title.setText(mContext.getResources().getString(R.string.available_red_no));
                tv_wallet_title.setTextColor(ContextCompat.getColor(mContext,R.color.black_alpha_40));
            }else {
                tv_wallet_title.setVisibility(View.GONE);
            }
            // The gray title color is set again for every used or expired coupon, including those
            // whose title is hidden.
            tv_wallet_title.setTextColor(ContextCompat.getColor(mContext,R.color.black_alpha_40));
            rl_wallet_layout.setBackgroundResource(R.drawable.bg_wallet_off);
            tv_wallet_name.setTextColor(ContextCompat.getColor(mContext,R.color.black_alpha_40));
            tv_wallet_time.setTextColor(ContextCompat.getColor(mContext,R.color.black_alpha_40));
        }
    }
}
