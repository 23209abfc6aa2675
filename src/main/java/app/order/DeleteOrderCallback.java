/*
 * Completes the server delete started by DeleteOrderListener. On success it drops the order at the
 * stored position from the fragment's list and notifies the adapter. On success or failure it
 * dismisses loading and the dialog.
 */
package app.order;

import app.api.KsjSimpleCallback;

import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.ui.BaseActivity;

class DeleteOrderCallback extends KsjSimpleCallback {
    final DeleteOrderListener listener;

    DeleteOrderCallback(DeleteOrderListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFailure(int errCode, String msg) {
        BaseActivity activity = (BaseActivity) listener.fragment.getActivity();
        if (activity != null) activity.dismissLoading();
        listener.dialog.dismiss();
    }

    @Override
    protected void onSuccess(int code, KSJ data) {
        // Relies on the position captured when the dialog was built still pointing at the same
        // order.
        listener.fragment.orders.remove(listener.position);
        listener.fragment.orderAdapter.notifyDataSetChanged();
        listener.dialog.dismiss();
        BaseActivity activity = (BaseActivity) listener.fragment.getActivity();
        if (activity != null) activity.dismissLoading();
    }
}
