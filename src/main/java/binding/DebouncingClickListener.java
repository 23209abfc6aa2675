package binding;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener of the _ViewBinding classes: ButterKnife's debounced listener, whose click reaches
 * doClick, or onDebouncedClick where a binding overrides that instead.
 */
public abstract class DebouncingClickListener extends DebouncingOnClickListener {
    @Override
    public void doClick(View v) {
        onDebouncedClick(v);
    }

    public void onDebouncedClick(View v) {
    }
}
