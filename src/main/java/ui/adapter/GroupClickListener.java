/*
 * Handles a tap on a followed-label group by asking the server to remove that label's follow.
 * RemoveFocusCallback updates the list when the request succeeds.
 */
package ui.adapter;

import android.view.View;

import app.api.ApiClient;

class GroupClickListener implements View.OnClickListener {

    final FocusExpandableAdapter adapter;
    final int groupPosition;

    GroupClickListener(FocusExpandableAdapter adapter, int groupPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View v) {
        // Reads the label at groupPosition when tapped. The callback also records that focus
        // object before the request is sent.
        ApiClient.getInstance(adapter.context).deleteFollow(adapter.focuses.get(groupPosition).label_id, new RemoveFocusCallback(this));
    }
}
