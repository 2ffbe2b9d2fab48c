/*
 * A vertical container whose first child is a header, inflated in init and hidden above the top by
 * a negative top margin; the second child, a ListView or ScrollView, is the content.
 * onInterceptTouchEvent takes over a downward move only when the content is at its top,
 * onTouchEvent then shifts the header margin through doMovement, and on release fling either
 * starts a refresh or animates back. Scroller animations are applied frame by frame in
 * computeScroll. Status blocks touches during a refresh until finishRefresh, and a scroll listener
 * fires onBotRefresh once when the list stops on its last item, until setBotFinish.
 */
package com.velberex.namexpress.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.velberex.namexpress.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Des: 下拉加载自定义View
 */

public class PullToRefreshView extends LinearLayout {

    private final static String TAG = "LILITH";

    enum Status {
        // 正常 拖拽 刷新
        NORMAL, DRAGGING, REFRESHING
    }

    /**
     * Only REFRESHING is tested, in onTouchEvent; doMovement sets DRAGGING, fling sets REFRESHING
     * or NORMAL, and finishRefresh sets NORMAL.
     */
    private Status status = Status.NORMAL;

    private Context mContext;
    private String downCanRefreshText;
    private String releaseCanRefreshText;
    private String refreshTime;
    private ImageView refreshIndicatorView;
    private ProgressBar bar;
    private static final float MIN_MOVE_DISTANCE = 5;
    private static final String REFRESH_DOWN_TEXT = "下拉刷新";
    private static final String REFRESH_RELEASE_TEXT = "释放立即刷新";
    private Scroller scroller;
    private RefreshListener refreshListener; // 监听事件
    /**
     * Both touch methods update it in raw screen coordinates, so the first move handled after
     * interception measures from the last intercepted event.
     */
    private int lastY; // 上一次触摸的位置
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private View childView;
    /**
     * Given in dip and converted to pixels in init, then used as the hidden header's top margin
     * and, negated, as its height.
     */
    private int refreshTargetTop = -50;
    private View refreshView;
    private TextView downTextView;
    /**
     * Set when a bottom refresh fires and cleared only by setBotFinish, so onBotRefresh is not
     * repeated while one is pending.
     */
    private boolean mIsbotRefresh = false;

    public PullToRefreshView(Context context) {
        super(context);
        mContext = context;
        init();
        viewFinishInit();
    }

    public PullToRefreshView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        init();
        viewFinishInit();
    }

    private void init() {
        // At density 2, getPixelByDip gives (int)(-100 + 0.5) = -99, since the cast truncates
        // toward zero; the header is then 99 px tall with top margin -99, just out of view.
        refreshTargetTop = getPixelByDip(mContext, refreshTargetTop);

        scroller = new Scroller(mContext);

        refreshView = LayoutInflater.from(mContext).inflate(
                R.layout.refresh_top_item, null);
        refreshIndicatorView = (ImageView) refreshView
                .findViewById(R.id.indicator); //下拉图标
        bar = (ProgressBar) refreshView.findViewById(R.id.progress); //进度条
        downTextView = (TextView) refreshView
                .findViewById(R.id.refresh_hint); //下拉刷新文本
        LayoutParams lp = new LayoutParams(
                LayoutParams.FILL_PARENT, -refreshTargetTop);
        lp.topMargin = refreshTargetTop;
        lp.gravity = Gravity.CENTER;
        addView(refreshView, lp);

        downCanRefreshText = getResources().getString(R.string.pull_to_refresh); //下拉刷新
        releaseCanRefreshText = getResources().getString(R.string.release_to_refresh); //松开刷新
        refreshTime = "1989-12-24 12:12:12"; //设置时间
        if(refreshTime != null) {
            setRefreshTime(refreshTime);
        }
    }

    /**
     * 解析xml文件后执行
     */
    public void viewFinishInit(){
        // 执行滑动到底部实现刷新
        this.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Index 0 is the header added in init, so the content is the child at
                        // index 1; this runs on every global layout and installs a new scroll
                        // listener each time.
                        if (PullToRefreshView.this.getChildCount() > 1) {
                            childView = PullToRefreshView.this.getChildAt(1);
                            if (childView instanceof ListView) { //如果局里面为ListView
                                ((ListView) childView).setOnScrollListener(new AbsListView.OnScrollListener()
                                {
                                    /**
                                     * 滚动状态改变调用
                                     */
                                    @Override
                                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                                        // Fires only when scrolling stops with the last item
                                        // visible and no bottom refresh pending.
                                        ListView lv = (ListView) childView;
                                        // SCROLL_STATE_IDLE 此时说明listview停止时最后个位置
                                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                                                && !mIsbotRefresh
                                                && lv.getLastVisiblePosition() == (lv.getCount() - 1)) {
                                            //滑动到底部，触发刷新方法
                                            if (refreshListener != null) {
                                                refreshListener.onBotRefresh(PullToRefreshView.
                                                        this);
                                            }

                                            mIsbotRefresh = true;
                                        }
                                    }

                                    @Override
                                    public void onScroll(AbsListView view, int firstVisibleItem,
                                                         int visibleItemCount, int totalItemCount) {
                                    }
                                });
                            }
                        }

                    }
                });
    }

    /**
     * 设置RefreshTextView的文本
     *
     * @param str
     */
    private void setRefreshText(String str) {
        Log.i(TAG, "------>setRefreshText");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // During a refresh touches are not consumed, so the header cannot be dragged again until
        // finishRefresh.
        if (status == Status.REFRESHING) {
            return false;
        }
        final int action = event.getAction();
        final int y = (int) event.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG, "MotionEvent.ACTION_DOWN");
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                Log.i(TAG, "MotionEvent.ACTION_UP"); //手指抬起
                fling(); //头布局
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i(TAG, "MotionEvent.ACTION_MOVE");
                // A move of m raw pixels shifts the header by 0.3·m in doMovement.
                int m = y - lastY;
                doMovement(m);
                lastY = y;
                break;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getAction();
        int y = (int) e.getRawY();
        switch (action) {
            // 首先拦截touch事件
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int m = y - lastY;
                lastY = y;
                // Intercepts only a downward step of more than MIN_MOVE_DISTANCE (5 px) since the
                // previous event while the content sits at its top; other moves stay with the
                // child.
                if (m > MIN_MOVE_DISTANCE && canScroll()) {
                    Log.i(TAG, "canScroll");
                    return true;
                }
                break;
        }
        return false;
    }

    private void fling() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
        // A positive margin means the header was pulled past its own height: with a margin of -99,
        // a 400 px drag adds 120 and reaches 21, so release starts a refresh.
        if (lp.topMargin > 0) { // 下拉距离足够
            status = Status.REFRESHING;
            Log.i(TAG, "fling ----->REFRESHING");
            refresh();
        } else { // 直接返回
            Log.i(TAG, "fling ----->NORMAL");
            status = Status.NORMAL;
            returnInitState();
        }
    }

    // 还原
    private void returnInitState() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
        // 获取当前位移
        int top = lp.topMargin;
        Log.i(TAG, "returnInitState top = " + top);
        // The last argument is a distance, so the animation heads for top + refreshTargetTop;
        // computeScroll clamps at refreshTargetTop, so top = -40 with -99 aims at -139 but stops
        // at -99.
        scroller.startScroll(0, top, 0, refreshTargetTop);
        invalidate();
    }

    // 刷新
    private void refresh() {
        Log.i(TAG, " ---> refresh()");
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
        int top = lp.topMargin;
        refreshIndicatorView.setVisibility(View.GONE);
        bar.setVisibility(View.VISIBLE);
        downTextView.setVisibility(View.GONE);
        // Animates the margin from top to 0, so the header rests fully shown during the refresh;
        // the listener below is called as the animation starts, not when it ends.
        scroller.startScroll(0, top, 0, 0 - top); //抬手后稳定在上端并显示刷新界面
        invalidate();
        if (refreshListener != null) {
            refreshListener.onTopRefresh(this);
        }
    }

    /**
     * 取消下拉刷新，Listview滑动最低端更新
     */
    public void setBotFinish(){
        // 恢复mIsbotRefresh
        mIsbotRefresh = false;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while the animation runs; postInvalidate requests another
        // draw, which calls this again, so each frame advances the margin.
        if (scroller.computeScrollOffset()) {
            Log.i(TAG, "----->computeScroll()");
            int i = scroller.getCurrY();
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
            // The margin never goes below refreshTargetTop, the fully hidden position.
            int k = Math.max(i, refreshTargetTop); //动画到此为止
            lp.topMargin = k; //提拉刷新布局上的预留空间
            refreshView.setLayoutParams(lp); // 动画
            postInvalidate();
        }
    }

    private void doMovement(int moveY) {
        status = Status.DRAGGING;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
        // The compound assignment stores the float sum back as an int, truncating toward zero.
        lp.topMargin += moveY * 0.3f; //0.3f可直接影响到刷新布局预留空间的高度
        refreshView.setLayoutParams(lp);
        refreshView.invalidate();
        invalidate();
        downTextView.setVisibility(View.VISIBLE);
        refreshIndicatorView.setVisibility(View.VISIBLE);
        bar.setVisibility(View.GONE);
        // Same threshold as fling: above zero the header is fully visible, so the hint switches to
        // the release text.
        if (lp.topMargin > 0) { //刷新状态
            downTextView.setText(releaseCanRefreshText);
            refreshIndicatorView.setImageResource(R.drawable.up_refresh_more);
        } else { // 下拉状态
            downTextView.setText(downCanRefreshText);
            refreshIndicatorView.setImageResource(R.drawable.up_refresh_more);
        }
    }

    /**
     *
     * 设置刷新时间
     *
     * @param str
     */
    public void setRefreshTime(String str) {

    }

    /**
     *
     * 设置刷新事件监听
     *
     * @param refreshListener
     */
    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    private void refreshTimeBySystem() {
        String s = dateFormat.format(new Date());
        setRefreshText("更新于:" + s);
    }

    /**
     *
     * 刷新结束，退回原样
     */
    public void finishRefresh() {
        Log.i(TAG, "------->finishRefresh()");
        // Normally reached after refresh has brought the margin to 0, so the scroll below animates
        // to 0 + refreshTargetTop, the hidden position. status returns to NORMAL at once, before
        // the animation ends, so touches are accepted again.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
        // 当前位移
        int top = lp.topMargin;
        refreshIndicatorView.setVisibility(View.VISIBLE);
        downTextView.setVisibility(View.VISIBLE);
        refreshTimeBySystem();
        bar.setVisibility(View.GONE);
        // 恢复位置
        scroller.startScroll(0, top, 0, refreshTargetTop);
        invalidate();
        status = Status.NORMAL;
    }

    private boolean canScroll() {
        // A ListView counts as at its top when its first child's top is within 3 px of the list's
        // top padding and that child is position 0; with no children, or with content of another
        // type, the result is false.
        if (getChildCount() > 1) { // more than one childView
            // 是listview
            if (childView instanceof ListView && ((ListView) childView).getChildAt(0) != null) {
                int top = ((ListView) childView).getChildAt(0).getTop();
                int pad = ((ListView) childView).getListPaddingTop();
                // listView 是否滑动到顶端
                return Math.abs(top - pad) < 3
                        && ((ListView) childView).getFirstVisiblePosition() == 0;
            } else if (childView instanceof ScrollView) {
                // scrollView是否滑动到顶
                return ((ScrollView) childView).getScrollY() == 0;
            }
        }
        return false;
    }

    /**
     * Dip转换为像素
     *
     * @param c
     * @param dip
     * @return
     */
    public static int getPixelByDip(Context c, int dip) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3 dip at
        // density 1.5 gives (int)(4.5 + 0.5) = 5.
        float d = c.getResources().getDisplayMetrics().density;
        int px = (int) (dip * d + 0.5f);
        return px;
    }

    /**
     * 实现刷新接口
     *
     */
    public interface RefreshListener {
        // 向上实现刷新
        public void onTopRefresh(PullToRefreshView view);
        // 向下实现刷新
        public void onBotRefresh(PullToRefreshView view);
    }
}
