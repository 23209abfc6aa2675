package ui.adapter;

import app.api.KsjSimpleCallback;

import com.velberex.shangjie.api.KSJ;

class RemoveFocusCallback extends KsjSimpleCallback {

    final GroupClickListener listener;

    RemoveFocusCallback(GroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFailure(int code, String msg) {
    }

    @Override
    protected void onSuccess(int code, KSJ data) {
        // Removes by the stored int position. Failures are ignored and leave the list unchanged.
        listener.adapter.focuses.remove(listener.groupPosition);
        listener.adapter.notifyDataSetChanged();
    }
}
