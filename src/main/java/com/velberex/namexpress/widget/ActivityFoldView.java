/*
 * Shows a list of activity entries as rows: the first two entries fill two fixed rows, and entries
 * from the third onward are built into a collapsible wrapper that a "more" button toggles.
 * setActivityData fills the fixed rows and hands the whole list to initExpandFolderView, whose
 * button visibility depends on hasMoreBtn. A color stored earlier by setContextColor reaches rows
 * built later. The expanded state lives in isShown, which hideExpandFolderView and
 * showExpandFolderView keep in step with the wrapper's visibility and the arrow image; onClick
 * alternates between them after telling the listener.
 */
package com.velberex.namexpress.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.ActivityItemInfo;
import com.velberex.namexpress.utils.F;

import java.util.ArrayList;
import java.util.List;

/**
 * Des:商品活动内容展开部分View
 */
public class ActivityFoldView extends RelativeLayout implements View.OnClickListener{

    private Context mContext = null;
    /**
     * This view's own color; 0 means no custom color was set, and new expanded rows then keep
     * darkTextColor.
     */
    private int mContentColor = 0;

    private LayoutInflater inflater;
    private LinearLayout llWrapper;
    private ActivityItemView aivOne, aivTwo;
    private TextView tvMoreBtn;
    private boolean isShown = false; // 活动展开按钮布局展开状态
    private ImageView ivArrow;

    /**
     * Optional; onClick passes it the state the wrapper is about to switch to.
     */
    private onFolderExpandChangeListener listener;
    private List<ActivityItemInfo> mItemInfoList;
    private boolean hasMoreBtn = true; // normal by default

    public interface onFolderExpandChangeListener {
        public void onExpandChanged(boolean isShown);
    }

    public void setOnFolderExpandChangeListener(onFolderExpandChangeListener l) {
        this.listener = l;
    }

    public ActivityFoldView(Context context) {
        super(context);
        initView(context);
    }

    public ActivityFoldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ActivityFoldView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Inflates the layout without a parent, adds it as this view's child, paints both fixed rows
     * in darkTextColor and starts collapsed.
     */
    private void initView(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);

        View rootView = inflater.inflate(R.layout.layout_activity_fold_list, null);

        aivOne = (ActivityItemView) F.get(rootView, R.id.aiv_shop_item_one);
        aivTwo = (ActivityItemView) F.get(rootView, R.id.aiv_shop_item_two);
        ivArrow = (ImageView) F.get(rootView, R.id.iv_activity_more_arrow);
        aivOne.setContentColor(getResources().getColor(R.color.darkTextColor));
        aivTwo.setContentColor(getResources().getColor(R.color.darkTextColor));

        tvMoreBtn = (TextView) F.get(rootView, R.id.iv_activity_more_btn);
        tvMoreBtn.setOnClickListener(this);

        mItemInfoList = new ArrayList<ActivityItemInfo>();

        llWrapper = (LinearLayout) F.get(rootView,R.id.iv_activity_wrapper);
        // Must follow the llWrapper lookup, because hideExpandFolderView does nothing while
        // llWrapper is null; here it sets isShown to false, shows the down arrow and hides the
        // wrapper.
        hideExpandFolderView();

        addView(rootView);
    }

    /**
     * 设置活动内容甚于颜色
     */
    public void setContextColor(int nResColor) {
        // The two fixed rows change at once, but the stored value only reaches rows that
        // initExpandFolderView builds later, so rows already in the wrapper keep their color.
        aivOne.setContentColor(nResColor);
        aivTwo.setContentColor(nResColor);
        mContentColor = nResColor;
    }

    /**
     * 设置活动的数据内容
     */
    public void setActivityData(List<ActivityItemInfo> itemInfoList) {
        // Null or empty input hides the whole view with GONE and leaves the stored list and rows
        // as they were. Otherwise one entry shows only the first row, two show both rows with no
        // button, and four show both rows plus two folded rows. isShown and the wrapper's
        // visibility are not reset here.
        if (itemInfoList != null) {
            int nSize = itemInfoList.size();
            if (nSize > 0) {
                mItemInfoList.clear();
                mItemInfoList.addAll(itemInfoList);

                aivOne.setActivityData(itemInfoList.get(0));//第一条活动内容
                aivOne.setVisibility(VISIBLE);
                // Reset first, because initExpandFolderView rebuilds the folded rows only for more
                // than two items, and turns the button and arrow back on only then with the button
                // enabled.
                tvMoreBtn.setVisibility(View.GONE);// hide more btn
                ivArrow.setVisibility(View.GONE);// hide more btn
                // Clearing here matters when the list shrinks to one or two entries, since
                // initExpandFolderView then returns without touching the wrapper.
                llWrapper.removeAllViews();

                if (nSize > 1) {//大于一条，显示第二条内容
                    aivTwo.setActivityData(itemInfoList.get(1));
                    aivTwo.setVisibility(VISIBLE);
                    //第三条活动数据
                    initExpandFolderView( itemInfoList);
                } else {
                    aivTwo.setVisibility(GONE);
                }

                setVisibility(VISIBLE);
                return;
            }
        }
        setVisibility(GONE);
    }

    /**
     * 初始化展开折叠部分布局
     */
    private void initExpandFolderView( List<ActivityItemInfo> expandItemInfoList) {
        // Runs only with three or more entries; shorter lists keep the hidden button and empty
        // wrapper set by setActivityData.
        if (expandItemInfoList != null && expandItemInfoList.size() > 2) {
            if (getMoreBtnEnabled()){//有展开按钮才会显示，否则只显示前俩条
                tvMoreBtn.setVisibility(View.VISIBLE);
                ivArrow.setVisibility(View.VISIBLE);
            } else {
                tvMoreBtn.setVisibility(View.GONE);// hide more btn
                ivArrow.setVisibility(View.GONE);// hide more btn
            }
            // The label starts with the total entry count, not the folded count: five entries give
            // "5" plus the string while three rows are folded.
            tvMoreBtn.setText(expandItemInfoList.size() + getResources().getString(R.string.shop_list_item_activity_more));
            // 移除所有展开折叠部分子布局
            llWrapper.removeAllViews();
            for (int i = 2; i < expandItemInfoList.size(); i++) {
                ActivityItemInfo itemInfo = expandItemInfoList.get(i);
                ActivityItemView aivContainer = new ActivityItemView(mContext);
                aivContainer.setContentColor(getResources().getColor(R.color.darkTextColor));
                RelativeLayout.LayoutParams aivContainerLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                // The top padding is in raw pixels, not dp.
                aivContainer.setPadding(0, 15, 0, 0);
                aivContainer.setLayoutParams(aivContainerLP);
                aivContainer.setGravity(Gravity.CENTER_VERTICAL);
                aivContainer.setActivityData(itemInfo);
                // Zero means no custom color was set, so the row keeps the darkTextColor applied
                // above.
                if (mContentColor != 0){
                    aivContainer.setContentColor(mContentColor);
                }
                llWrapper.addView(aivContainer);
            }
            llWrapper.requestLayout();
        }
    }

    /**
     * Read only inside initExpandFolderView, so a change shows on the next setActivityData call.
     * When disabled, folded rows are still built but the button and arrow stay hidden.
     */
    public void setMoreBtnEnabled(boolean hasMoreBtn) {
        this.hasMoreBtn = hasMoreBtn;
    }

    private boolean getMoreBtnEnabled() {
        return hasMoreBtn;
    }

    /**
     * Sets isShown, the arrow image and the wrapper's visibility together so the three stay
     * consistent; showExpandFolderView is its mirror.
     */
    public void hideExpandFolderView() {
        if (llWrapper != null) {
            isShown = false;
            ivArrow.setImageDrawable(getResources().getDrawable(R.drawable.shop_list_arrow_down));
            llWrapper.setVisibility(GONE);

        }
    }

    public void showExpandFolderView() {
        if (llWrapper != null) {
            isShown = true;
            ivArrow.setImageDrawable(getResources().getDrawable(R.drawable.shop_list_arrow_up));
            llWrapper.setVisibility(VISIBLE);
        }
    }

    /**
     * The listener receives !isShown, the state after the toggle below, and is called before the
     * views change.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_activity_more_btn:
                if (listener != null){
                    listener.onExpandChanged(!isShown);
                }
                if (isShown){// 切换展开折叠显示隐藏
                    hideExpandFolderView();
                } else {
                    showExpandFolderView();
                }
                break;
           }
    }
}
