/*
 * A ScrollView that reports its vertical offset to one ScrollListener during touches, and keeps
 * reporting after the finger lifts while the view is still moving. onTouchEvent reports on each
 * touch event and, on ACTION_UP, starts scrollHandler, which posts itself again while getScrollY
 * keeps changing. The scrollY field is shared by both paths: it holds the last offset seen, and
 * polling stops once two reads 5ms apart match.
 */
package com.velberex.shangjie.v4widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ListenscrollView extends ScrollView {
    private int scrollY;
    private ScrollListener scrollListener;

    public ListenscrollView(Context context) {
        super(context);
    }

    public ListenscrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenscrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Polls the scroll position every 5ms until it stops changing
    private Handler scrollHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // This local shadows the field, so the comparison names the field explicitly. When the
            // offset has not changed, no new message is sent, but the listener is still called, so
            // the resting offset is reported once more.
            int scrollY = getScrollY();
            if(ListenscrollView.this.scrollY != scrollY){
                ListenscrollView.this.scrollY = scrollY;
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
            }
            if(null != scrollListener){
                scrollListener.onScrolled(scrollY);
            }
        };
    };

      @Override
     public boolean onTouchEvent(MotionEvent ev) {
           // Every touch event reports the current offset, not only moves, and scrollY is
           // refreshed here only when a listener is set.
           if(null != scrollListener){
                scrollY = this.getScrollY();
                scrollListener.onScrolled(scrollY);
            }
              // Only ACTION_UP starts polling; after that the handler continues for as long as the
              // offset changes between checks.
              if(ev.getAction() == MotionEvent.ACTION_UP){
                  scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
               }
           return super.onTouchEvent(ev);
       }

    public void setOnScrollListener(ScrollListener scrollListener){
        this.scrollListener = scrollListener;
    }
    public interface ScrollListener{
        void onScrolled(int scrollY);
    }
}
