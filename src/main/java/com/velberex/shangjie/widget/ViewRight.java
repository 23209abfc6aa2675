/*
 * Presents a selectable list of labels inflated from view_distance and reports the chosen entry
 * through OnSelectListener. items holds the display labels and itemsVaule holds the matching
 * values, paired by index. showText follows the label of the latest choice. The adapter owns the
 * selected position; this view reads that position to decide whether a click is a real change.
 */
package com.velberex.shangjie.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velberex.shangjie.R;
import com.velberex.shangjie.adapter.TextAdapter;
import com.velberex.shangjie.util.LogUtils;

/**
 * 类描述：  弹出距离页面
 */
public class ViewRight extends RelativeLayout implements ViewBaseAction {

    private static final String TAG = LogUtils.makeLogTag("ViewRight");

    private OnSelectListener mOnSelectListener;
    private ListView mListView;

    /**
     * 文本适配器
     */
    private TextAdapter adapter;
    private Context mContext;


    private String[] itemsVaule;
    private String showText;

    private String[] items;


    public String getShowText() {
        return showText;
    }

    /**
     * 设置items的值
     *
     * @param items
     */
    public void setItems(String[] items, String[] itemsVaule) {
        // Both arrays must stay the same length and index-aligned, since a click reads both at one
        // position. Only the labels reach the adapter; the selection and showText are left as they
        // were.
        this.items = items;
        this.itemsVaule = itemsVaule;
        adapter.setmArrayData(this.items);
    }

    /**
     * @param context
     * @param items   显示的集合
     */
    public ViewRight(Context context, String[] items, String[] itemsVaule, String showText) {
        super(context);
        this.items = items;
        this.itemsVaule = itemsVaule;
        this.showText = showText;
        // Each constructor assigns the arrays before init, because init builds the adapter from
        // items.
        init(context);
    }

    public ViewRight(Context context, AttributeSet attrs, int defStyle, String[] items, String[] itemsVaule, String showText) {
        super(context, attrs, defStyle);
        this.items = items;
        this.itemsVaule = itemsVaule;
        this.showText = showText;
        init(context);
    }

    public ViewRight(Context context, AttributeSet attrs, String[] items, String[] itemsVaule, String showText) {
        super(context, attrs);
        this.items = items;
        this.itemsVaule = itemsVaule;
        this.showText = showText;
        init(context);
    }

    /**
     * Moves the highlight only and leaves showText unchanged, and no listener is notified.
     */
    public void setSelectedPosition(int postion) {
        adapter.setSelectedPosition(postion);
    }

    public int getSelectedPosition() {
        return adapter.getSelectedPosition();

    }

    private String mDistance;
    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_distance, this, true);
        mListView = (ListView) findViewById(R.id.listView);
        adapter = new TextAdapter(context, this.items);
        adapter.setTextSize(17.0F);

        if(mDistance != null){
            for (int j=0;j<itemsVaule.length;j++){
                if(itemsVaule[j].equals(mDistance)){
                    adapter.setSelectedPositionNoNotify(j);
                    showText = items[j];
                    break;
                }
            }
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking the row that is already selected does nothing. For example, with row 2
                // selected, clicking row 2 is ignored and clicking row 3 selects it and notifies.
                // setOnSelectListener must have been called before the first such change.
                if (adapter.getSelectedPosition() != position) {
                    adapter.setSelectedPosition(position);

                    showText = items[position];
                    // Reports the value, the label and the position, all taken from the same
                    // index.
                    mOnSelectListener.getValue(itemsVaule[position], items[position], position);
                }

            }
        });
        mListView.setAdapter(adapter);
    }


    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void getValue(String vaule, String lable, int position);
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }


}
