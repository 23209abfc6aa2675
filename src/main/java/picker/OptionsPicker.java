/*
 * Builds a bottom dialog in code, with a button bar and three NumberPicker wheels filled from
 * lists of up to three levels. The builder holds the look and the listener, and setPicker stores
 * the lists. Each call to show() creates fresh views and fills the wheels, the first time at the
 * saved select options. Changing wheel one refills wheels two and three from index 0, and changing
 * wheel two refills wheel three. A wheel with no entries is hidden and reads 0.
 */
package picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * A bottom dialog with up to three linked wheels, e.g. province, city and county. The second
 * wheel lists the entries under the first wheel's choice, the third those under the first two.
 * Each entry shows its toString(). "确定" closes the dialog and hands the three positions to the
 * OnOptionsSelectListener; "取消" just closes it.
 */
public class OptionsPicker {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    /**
     * Collects the listener and the look, then builds the picker. The plain wheels keep their own
     * divider, outer text colour and line spacing, so those settings are accepted as they are.
     */
    public static class OptionsPickerBuilder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private float contentTextSize = 18;
        /**
         * All zeros by default, the first entry of each wheel.
         */
        private int[] selectOptions = new int[3];
        private int backgroundColor = Color.WHITE;
        private int titleColor = Color.BLACK;
        private int cancelColor = Color.BLUE;
        private int submitColor = Color.BLUE;
        private int centerTextColor = Color.BLACK;
        /**
         * All false by default, so each wheel stops at its ends.
         */
        private boolean[] cyclic = new boolean[3];
        private int dimColor = 0x99000000;

        public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Wheel text size in sp. */
        public OptionsPickerBuilder setContentTextSize(int size) {
            // Stored as sp and converted to pixels in show().
            contentTextSize = size;
            return this;
        }

        public OptionsPickerBuilder setDividerColor(int color) {
            return this;
        }

        /** The positions chosen when the picker first shows; out-of-range ones fall back to 0. */
        public OptionsPickerBuilder setSelectOptions(int option1, int option2, int option3) {
            selectOptions = new int[]{option1, option2, option3};
            return this;
        }

        public OptionsPickerBuilder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public OptionsPickerBuilder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public OptionsPickerBuilder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public OptionsPickerBuilder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public OptionsPickerBuilder setCenterTextColor(int color) {
            centerTextColor = color;
            return this;
        }

        /** Whether each wheel wraps around from its last entry to its first. */
        public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            cyclic = new boolean[]{cyclic1, cyclic2, cyclic3};
            return this;
        }

        public OptionsPickerBuilder setOuterTextColor(int color) {
            return this;
        }

        public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        /** Colour laid over the screen behind the dialog; only its alpha counts. */
        public OptionsPickerBuilder setDimColor(int color) {
            dimColor = color;
            return this;
        }

        public OptionsPicker build() {
            return new OptionsPicker(this);
        }
    }

    private final OptionsPickerBuilder builder;
    private List<?> options1Items;
    private List<? extends List<?>> options2Items;
    private List<? extends List<? extends List<?>>> options3Items;
    /**
     * Created anew by each show(); fillFrom and the submit handler read the wheels of the latest
     * dialog.
     */
    private final NumberPicker[] wheels = new NumberPicker[3];

    private OptionsPicker(OptionsPickerBuilder builder) {
        this.builder = builder;
    }

    /** One wheel. */
    public <T> void setPicker(List<T> options1Items) {
        // Passes null for the lower levels, which fill() treats as empty, hiding wheels two and
        // three.
        setPicker(options1Items, null, null);
    }

    /** Linked wheels; options2Items.get(i) lists the entries under options1Items.get(i), and so on. */
    public <T> void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        // Only stored; the wheels read the lists when show() is called, so this must come before
        // show().
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    public void show() {
        final Context context = builder.context;
        final Dialog dialog = new Dialog(context);
        // No window title; the title TextView in the bar carries an empty text.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.backgroundColor);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barButton(context, "取消", builder.cancelColor);
        TextView title = barButton(context, "", builder.titleColor);
        TextView submit = barButton(context, "确定", builder.submitColor);
        bar.addView(cancel);
        // The title takes the spare width with weight 1, pushing cancel to the left edge and
        // submit to the right.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheelRow = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            // Keeps focus off the wheel's inner text field, so a tap does not bring up a keyboard
            // and values change only by scrolling.
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setTextColor(builder.centerTextColor);
            // NumberPicker.setTextSize takes pixels, hence the sp conversion; for example, 18 sp
            // at a scaled density of 3 gives 54 px.
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize,
                    context.getResources().getDisplayMetrics()));
            wheels[i] = wheel;
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(wheelRow);

        // The first wheel must be filled before fillFrom, which reads its value to pick the second
        // and third lists; the saved second and third positions apply only on this first fill.
        fill(0, options1Items, builder.selectOptions[0]);
        fillFrom(1, builder.selectOptions[1], builder.selectOptions[2]);
        // A user change resets the lower wheels to their first entries, since their old positions
        // belonged to another parent.
        wheels[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillFrom(1, 0, 0);
            }
        });
        wheels[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillFrom(2, 0, 0);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener is called; hidden wheels report 0,
                // so a one-level picker gives (i, 0, 0).
                dialog.dismiss();
                if (builder.listener != null) {
                    builder.listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), v);
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // For example, 0x99000000 has alpha 153 and dims by 153/255 = 0.6.
        window.setDimAmount(Color.alpha(builder.dimColor) / 255f);
        dialog.show();
    }

    private static TextView barButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 12 dp of padding in pixels; for example, 36 at density 3.
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    /**
     * Refills the wheels from the given one on, under the current choices of the wheels before
     * it: from wheel 1 both the second and third wheels, from wheel 2 only the third.
     */
    private void fillFrom(int wheel, int select2, int select3) {
        // A wheel's value is its list position, since every wheel's minimum is 0.
        int first = wheels[0].getValue();
        if (wheel == 1) {
            // A first position past the end of options2Items leaves wheel two empty and hidden
            // instead of throwing.
            fill(1, options2Items == null || first >= options2Items.size() ? null : options2Items.get(first), select2);
        }
        // Read after the refill above, so wheel three follows the second wheel's new position.
        int second = wheels[1].getValue();
        List<? extends List<?>> thirds = options3Items == null || first >= options3Items.size() ? null : options3Items.get(first);
        // For example, with first 2 and second 5, wheel three lists options3Items.get(2).get(5) if
        // both indexes exist; otherwise it is hidden.
        fill(2, thirds == null || second >= thirds.size() ? null : thirds.get(second), select3);
    }

    private void fill(int index, List<?> items, int selected) {
        NumberPicker wheel = wheels[index];
        // An empty wheel gets the range 0..0, so its getValue() gives 0.
        if (items == null || items.isEmpty()) {
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(0);
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        // The old labels are cleared before the range changes, so the wheel never indexes an old,
        // shorter labels array with a wider range.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setWrapSelectorWheel(builder.cyclic[index]);
        // An out-of-range saved position falls back to the first entry.
        wheel.setValue(selected >= 0 && selected < labels.length ? selected : 0);
        wheel.setVisibility(View.VISIBLE);
    }
}
