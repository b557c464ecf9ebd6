/*
 * Lists recommended friends in a bottom sheet that slides in with the AnimBottom window animation.
 * The constructor inflates the layout, anchors the window to the bottom at screen width with
 * wrap-content height, and creates an empty list that initViews hands to the adapter. showData
 * later passes the real position and list to the adapter and shows the dialog. Tapping the root
 * view closes it.
 */
package com.galteno.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.galteno.forum.R;
import com.galteno.forum.entity.pai.PaiHiEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.wedgit.adapter.PaiFriendRecommendAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecommendDialog extends Dialog {

    private Context context;
    private View contentView;
    private RecyclerView recyclerView;
    private List<PaiHiEntity.PaiHiData> entities;

    private RelativeLayout rootView;
    private PaiFriendRecommendAdapter adapter;
    private String source;

    public RecommendDialog(Context context, String source){
        super(context, R.style.DialogTheme);
        this.context = context;
        this.source = source;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pai_friend_recommend,null);
        setContentView(contentView);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        // Width is taken from DensityUtil's screen width rather than MATCH_PARENT, and the height
        // wraps the list.
        dialogWindow.setLayout(DensityUtil.getScreenWidth(this.context), WindowManager.LayoutParams.WRAP_CONTENT);
        // The list has to exist before initViews runs, because initViews passes it to the
        // adapter's constructor.
        entities = new ArrayList<>();
        initViews();
    }

    private void initViews(){
        adapter = new PaiFriendRecommendAdapter(context,entities,source);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Lets the RecyclerView skip a full relayout of itself when the adapter contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        rootView = (RelativeLayout) contentView.findViewById(R.id.root_view);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Fills the adapter before show(), so the dialog first appears with the data already in place;
     * position is passed through to the adapter unchanged.
     */
    public void showData(int position, List<PaiHiEntity.PaiHiData> entities){
        adapter.setData(position,entities);
        show();
    }
}
