/*
 * A text view that sets its own measured height from a line estimate. The text's drawn width is
 * divided by the screen width less the parent's horizontal padding, rounded up to whole lines, and
 * multiplied by one line's font height. Width still comes from the normal measure pass.
 */
package com.velberex.shangjie.v4widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

public class ListTextView extends AppCompatTextView {

    Context context;
    public ListTextView(Context context) {
        super(context);
        this.context=context;
    }

    public ListTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public ListTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }
    /**
     * context must be an Activity and the parent a LinearLayout, because both are cast without
     * checks. For example, text 900px long in a 400px width gives ceil(2.25) = 3 lines.
     */
    private float calculateTextHeight(String text){
        //TextView的宽度是屏幕宽度减去左右padding
        float width = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth() - ((LinearLayout)this.getParent()).getPaddingLeft() - ((LinearLayout)this.getParent()).getPaddingRight();
        //measureText(text)就是TextView中内容的长度
        //lineCount就是TextView需要的展示多行数
        int lineCount = (int)Math.ceil(getPaint().measureText(text)/width);
        //根据行数控制高度
        //descent是字符底部的y轴坐标,ascent是字符顶部的y轴坐标，相减就是字符的高度
        return (getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent) * lineCount;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Before a Layout exists, the measurement from super is kept unchanged.
        if(getLayout()==null){
            return;
        }
        //我们控制Height，Width由父View控制，
        int height = getCompoundPaddingTop()+getCompoundPaddingBottom() + (int)Math.ceil(calculateTextHeight(getText().toString()));
        //控制测量的高度
        setMeasuredDimension(getMeasuredWidth(),height);
    }
}
