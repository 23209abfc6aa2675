package ui.adapter;

import app.api.KsjSimpleCallback;

import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJFocus;

class RemoveFocusCallback extends KsjSimpleCallback {

    final GroupClickListener listener;
    /** The label tapped, taken when the request is sent, as an earlier removal may shift the list. */
    final KSJFocus focus;

    RemoveFocusCallback(GroupClickListener listener) {
        this.listener = listener;
        this.focus = listener.adapter.focuses.get(listener.groupPosition);
    }

    @Override
    protected void onFailure(int code, String msg) {
    }

    @Override
    protected void onSuccess(int code, KSJ data) {
        // Removes the label that was tapped. Failures are ignored and leave the list unchanged.
        listener.adapter.focuses.remove(focus);
        listener.adapter.notifyDataSetChanged();
    }
}
