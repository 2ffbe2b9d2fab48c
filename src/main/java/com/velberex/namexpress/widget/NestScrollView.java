package com.velberex.namexpress.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Des: 用于处理嵌套滑动冲突问题
 */
public class NestScrollView extends ScrollView {
    private GestureDetector mGestureDetector;//手势识别
    View.OnTouchListener mGestureListener;
    private boolean canScroll;

    public NestScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //初始化识别器
        mGestureDetector = new GestureDetector(new YScrollDetector());
        canScroll=true;
    }

    /**
     * Intercepts only when ScrollView itself would and the gesture is mostly vertical. Because of
     * &&, the detector is fed an event only when super returns true.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_UP or ACTION_CANCEL clears the lock so the next gesture is judged afresh.
        if(ev.getAction()==MotionEvent.ACTION_UP || ev.getAction()==MotionEvent.ACTION_CANCEL){
            // 抬起手后scrollview恢复到原本样式
            canScroll=true;
        }
        //识别是否外滑动事件
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }
    //解析滑动事件类
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            //canScroll是否可滑动
            if(canScroll){
                // Equal distances count as vertical. Once a horizontal move is seen, canScroll
                // stays false until ACTION_UP or ACTION_CANCEL.
                if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                    //Y轴滑动
                    canScroll=true;
                } else {
                    //x轴滑动，不屏蔽.禁止ScrollView滑动
                    canScroll=false;
                }}
            return canScroll;
        }}}
