/*
 * Shows one live-stream entry as a card with title, lecturer plus description, date and thumbnail,
 * and opens VideoActivity_v5 for it when the card is tapped. newInstance stores the entry in the
 * arguments under "club". onViewCreated reads it back and fills the views bound in onCreateView.
 */
package com.velberex.shangjie.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.DateFormats;
import app.util.ViewUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJZhibo;
import com.velberex.shangjie.v5.activity.VideoActivity_v5;
import com.velberex.shangjie.ver2.fragment.BaseFragment;
import com.google.android.material.imageview.ShapeableImageView;

public class LiveTopFragment extends BaseFragment {
    @BindView(2131362461)
    ShapeableImageView itemImg;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.title)
    TextView title;
    @BindView(2131362118)
    TextView des;
    @BindView(2131362723)
    LinearLayout parentLl;
    Unbinder unbinder;
    KSJZhibo.Zhibo zhibo;

    /**
     * The entry goes into the argument Bundle rather than a field, so it survives recreation of
     * the fragment from its arguments. putSerializable requires KSJZhibo.Zhibo to be Serializable.
     */
    public static LiveTopFragment newInstance(KSJZhibo.Zhibo club) {
        LiveTopFragment fragmentComFive = new LiveTopFragment();
        Bundle args = new Bundle();
        args.putSerializable("club", club);
        fragmentComFive.setArguments(args);
        return fragmentComFive;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.livetop_fragment, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, none of the views are filled.
        if (getArguments() != null) {
            zhibo = (KSJZhibo.Zhibo) getArguments().getSerializable("club");
            title.setText(zhibo.title);
            des.setText(zhibo.lecturer + "  " + zhibo.description);
            // inputtime is in seconds; append "000" for milliseconds
            time.setText(DateFormats.formatDate(zhibo.inputtime + "000"));
            ViewUtils.loadImage(requireContext(), itemImg, zhibo.thumb);
            // The image spans the screen width less the 40dp margin, at a 16:9 ratio. For example,
            // a 1080px screen where 40dp is 120px gives a width of 960 and a height of 960*9/16 =
            // 540px, with integer division dropping any fraction.
            int width = (getActivity().getResources().getDisplayMetrics().widthPixels) - ViewUtils.dpToPx(getActivity(), 40f);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, width * 9 / 16);
            itemImg.setLayoutParams(lp);
        }
    }

    /**
     * Sends the entry's id and catid as the extras "id" and "catid" to the video screen.
     */
    @OnClick({R.id.parent_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.parent_ll:
                Intent i = new Intent(getActivity(), VideoActivity_v5.class);
                i.putExtra("id", zhibo.id);
                i.putExtra("catid", zhibo.catid);
                startActivity(i);
                break;

        }
    }
}
