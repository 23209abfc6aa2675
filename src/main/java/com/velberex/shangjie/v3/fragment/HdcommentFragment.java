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

/**
 * Shows the comments for one item, keyed by the id and catid passed to newInstance.
 */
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
    String itemId;
    String catId;
    boolean isLoaded=false;
    public static HdcommentFragment newInstance(String id,String catid) {
        HdcommentFragment commentFragment = new HdcommentFragment();
        Bundle bundle = new Bundle();
        // The keys "id" and "catid" must match the ones W0 reads back.
        bundle.putString("id", id);
        bundle.putString("catid", catid);
        commentFragment.J1(bundle);
        return commentFragment;
    }

    @Override
    public View B0(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.fragment_comment, null);
        // Kept so E0 can clear the bound views. Binding has to happen here, before W0 touches
        // recyclerview.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void E0() {
        super.E0();
        // The binding throws IllegalStateException if unbind runs a second time.
        unbinder.unbind();
    }
    @Override
    public void S0() {
        super.S0();
    }

    @Override
    public void W0(View view, Bundle savedInstance) {
        super.W0(view, savedInstance);
        itemId=u().getString("id");
        catId=u().getString("catid");
        recyclerview.setLayoutManager(new LinearLayoutManager(o()));
        ApiClient.getInstance(o()).loadComments(itemId, catId, 1, 200, new KsjCallback<List<KSJComment>>() {
            @Override
            protected void handleError(int code, String message) {

            }

            @Override
            protected void handleData(int code, List<KSJComment> news) {
                // Every response builds a new adapter, so the whole list is replaced rather than
                // appended to.
                recyclerview.setAdapter(new CommentAdapter(news, o(), itemId, catId));
            }
        });
    }
    /**
     * Repeats the request made in W0 and swaps in a fresh adapter. Call it only after W0, which
     * sets itemId and catId.
     */
    public void reloadComments(){
       ApiClient.getInstance(o()).loadComments(itemId, catId, 1, 200, new KsjCallback<List<KSJComment>>() {
            @Override
            protected void handleError(int code, String message) {

            }

            @Override
            protected void handleData(int code, List<KSJComment> news) {
                recyclerview.setAdapter(new CommentAdapter(news, o(), itemId, catId));
            }
        });
    }


}
