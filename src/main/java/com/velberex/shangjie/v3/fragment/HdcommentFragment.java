/*
 * Shows the comments for one item in a vertical RecyclerView. newInstance packs the item and
 * category ids into the arguments, and onCreateView inflates the layout and binds the views.
 * onViewCreated then reads the ids back and requests comments from ApiClient. Each successful
 * response replaces the list's adapter with a new CommentAdapter built from the returned comments
 * and the same ids, and reloadComments repeats that request later. The view fields are valid only
 * between onCreateView and onDestroyView, which unbinds them, so each response handler checks
 * recyclerview for null before using it.
 */
package com.velberex.shangjie.v3.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJComment;
import com.velberex.shangjie.ver2.fragment.BaseFragment;

import app.api.ApiClient;
import app.api.KsjCallback;
import adapter.CommentAdapter;

import java.util.List;

public class HdcommentFragment extends BaseFragment {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    Unbinder unbinder;
    @BindView(R.id.comment_all_cover)
    View commentAllCover;
    @BindView(R.id.comment_reply_ll)
    LinearLayout commentReplyLl;
    @BindView(R.id.comment_copy_ll)
    LinearLayout commentCopyLl;
    @BindView(R.id.comment_item_ll)
    LinearLayout commentItemLl;
    /**
     * Set in onViewCreated from the arguments, then reused by reloadComments and passed to every
     * new CommentAdapter.
     */
    String itemId;
    String catId;
    boolean isLoaded=false;
    public static HdcommentFragment newInstance(String id,String catid) {
        HdcommentFragment commentFragment = new HdcommentFragment();
        Bundle bundle = new Bundle();
        // The keys "id" and "catid" must match the ones onViewCreated reads back.
        bundle.putString("id", id);
        bundle.putString("catid", catid);
        commentFragment.setArguments(bundle);
        return commentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // Inflated without a parent, so attributes that need a parent, such as the root's layout_
        // parameters, are not resolved against container.
        View view = inflater.inflate(R.layout.fragment_comment, null);
        // Kept so onDestroyView can clear the bound views. Binding has to happen here, before onViewCreated touches
        // recyclerview.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        itemId=getArguments().getString("id");
        catId=getArguments().getString("catid");
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // An error leaves the list as it was, because handleError has an empty body.
        ApiClient.getInstance(getActivity()).loadComments(itemId, catId, 1, 200, new KsjCallback<List<KSJComment>>() {
            @Override
            protected void handleError(int code, String message) {

            }

            @Override
            protected void handleData(int code, List<KSJComment> news) {
                // The response can arrive after onDestroyView has nulled the bound views;
                // returning here keeps the handler from using a cleared RecyclerView.
                if (recyclerview == null) return;
                recyclerview.setAdapter(new CommentAdapter(news, getActivity(), itemId, catId));
            }
        });
    }
    /**
     * Repeats the request made in onViewCreated and swaps in a fresh adapter. Call it only after onViewCreated, which
     * sets itemId and catId.
     */
    public void reloadComments(){
       // Uses the same arguments and the same callback body as onViewCreated, so errors and late
       // responses behave the same way.
       ApiClient.getInstance(getActivity()).loadComments(itemId, catId, 1, 200, new KsjCallback<List<KSJComment>>() {
            @Override
            protected void handleError(int code, String message) {

            }

            @Override
            protected void handleData(int code, List<KSJComment> news) {
                if (recyclerview == null) return;
                recyclerview.setAdapter(new CommentAdapter(news, getActivity(), itemId, catId));
            }
        });
    }


}
