/*
 * Handles the "是" (yes) button of the delete-order prompt. If logged in, it shows loading and
 * sends the delete request for the order at position, using its trade_sn and product_type.
 * Otherwise the click does nothing.
 */
package app.order;

import android.app.Dialog;
import android.view.View;

import app.api.ApiClient;

import com.velberex.shangjie.ui.BaseActivity;

class DeleteOrderListener implements View.OnClickListener {
    final OrderListFragment fragment;
    final int position;
    final Dialog dialog;

    DeleteOrderListener(OrderListFragment fragment, int position, Dialog dialog) {
        this.fragment = fragment;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (((BaseActivity) fragment.getActivity()).isLoggedIn()) {
            ((BaseActivity) fragment.getActivity()).showLoading();
            ApiClient.getInstance(fragment.context).deletePaymentOrder(fragment.orders.get(position).trade_sn, fragment.orders.get(position).product_type, new DeleteOrderCallback(this));
        }
    }
}
