/*
 * Shows one activity entry as a badge, with a tinted background and key text, beside a content
 * text. Both texts start INVISIBLE and turn VISIBLE once setActivityData gets a non-null entry,
 * while the color and line setters style the texts independently.
 */
package com.velberex.namexpress.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.ActivityItemInfo;
import com.velberex.namexpress.utils.F;

/**
 * Des: 商店活动说明自定义布局
 */
public class ActivityItemView extends RelativeLayout {

    private Context mContext = null;

    private LayoutInflater inflater;
    private TextView tvIcon;
    private TextView tvContent;

    public ActivityItemView(Context context) {
        super(context);
        initView(context);
    }

    public ActivityItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ActivityItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * INVISIBLE rather than GONE keeps the row's space reserved before data arrives.
     */
    private void initView(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.layout_activity_item_view, null);

        tvIcon = (TextView) F.get(rootView, R.id.tv_shop_discount_icon);
        tvContent = (TextView) F.get(rootView, R.id.tv_shop_discount_content);
        tvIcon.setVisibility(View.INVISIBLE);
        tvContent.setVisibility(View.INVISIBLE);

        addView(rootView);
    }

    /**
     * 设置活动内容
     * @param itemInfo
     */
    public void setActivityData(ActivityItemInfo itemInfo) {
        // Null input is ignored, so the row keeps what it showed before. The badge background must
        // be a GradientDrawable for the cast below; mutate gives this view its own drawable state
        // so recoloring one badge does not recolor other views that share the same background
        // resource.
        if (itemInfo != null) {
            // 设置活动的小图标背景颜色并显示内容
            GradientDrawable bgDrawable = (GradientDrawable) tvIcon.getBackground().mutate();
            // The entry's icon value is used directly as a color int.
            bgDrawable.setColor(itemInfo.getActivityIcon());
            tvIcon.setBackground(bgDrawable);
            tvIcon.setText(itemInfo.getActivityKey());
            tvContent.setText(itemInfo.getActivityValue());
            tvIcon.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 设置小图标的文字颜色
     * @param resColor
     */
    public void setIconTextColor(int resColor) {
        if (tvIcon != null) {
            tvIcon.setTextColor(resColor);
        }
    }

    /**
     * 设置活动内容的颜色
     * @param resColor
     */
    public void setContentColor(int resColor) {
        if (tvContent != null) {
            tvContent.setTextColor(resColor);
        }
    }

    /**
     * 设置活動描述的行數
     * @param nMax
     */
    public void setContentMaxLines(int nMax) {
        if (tvContent != null) {
            tvContent.setMaxLines(nMax);
        }
    }
}
