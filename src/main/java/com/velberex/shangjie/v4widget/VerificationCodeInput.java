/*
 * Each box is an EditText built in code, and its listeners find their neighbours through the
 * shared boxes array by a captured index. A typed digit moves focus one box right and then runs
 * checkComplete, which reads all four boxes in order and calls the listener only if none is empty.
 * A delete key in an empty box clears the box to its left and focuses it, and the listener is
 * optional.
 */
package com.velberex.shangjie.v4widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of four one-digit boxes for an SMS code. Typing a digit moves on to the next box, delete
 * in an empty box goes back to the previous one, and once every box holds a digit the
 * OnCompleteListener gets the whole code.
 */
public class VerificationCodeInput extends LinearLayout {

    public interface OnCompleteListener {
        void onComplete(String content);
    }

    private static final int BOX_COUNT = 4;

    /**
     * Filled left to right by the constructor. The listeners read neighbouring boxes from it by
     * position.
     */
    private final EditText[] boxes = new EditText[BOX_COUNT];
    private OnCompleteListener onCompleteListener;

    public VerificationCodeInput(Context context) {
        this(context, null);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Boxes are 48 dp square with 6 dp side margins, so at density 2.0 they are 96 px with 12
        // px margins.
        int size = Math.round(48 * context.getResources().getDisplayMetrics().density);
        int margin = Math.round(6 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < BOX_COUNT; i++) {
            // A final copy of i, so each box's anonymous listeners keep that box's own position.
            final int index = i;
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The length filter caps a box at one character, so extra input typed into a full box
            // is dropped rather than moving to the next box.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing a box, by delete or by the setText("") from the next box's key
                    // listener, also lands here. Returning early keeps a clear from moving focus
                    // forward.
                    if (s.length() == 0) {
                        return;
                    }
                    // The last box has no next box, so focus stays put. Completion is still
                    // checked from every box, since a box can be tapped and filled out of order.
                    if (index < BOX_COUNT - 1) {
                        boxes[index + 1].requestFocus();
                    }
                    checkComplete();
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only a key-down delete in an empty box that is not the first one steps back.
                    // For example, delete in an empty third box clears the second box and focuses
                    // it. In a filled box this returns false, so the EditText deletes its own
                    // digit.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && boxes[index].length() == 0 && index > 0) {
                        boxes[index - 1].setText("");
                        boxes[index - 1].requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            addView(box, params);
            boxes[i] = box;
        }
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        onCompleteListener = listener;
    }

    /**
     * Enables or disables every box with the row.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (EditText box : boxes) {
            box.setEnabled(enabled);
        }
    }

    /**
     * Stops at the first empty box, so boxes holding "1", "2", "", "4" send nothing. While all
     * four are full, any change sends the code again.
     */
    private void checkComplete() {
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) {
            if (box.length() == 0) {
                return;
            }
            code.append(box.getText());
        }
        if (onCompleteListener != null) {
            onCompleteListener.onComplete(code.toString());
        }
    }
}
