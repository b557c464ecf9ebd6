/*
 * Shows users near the last known location in a grid, optionally filtered by the gender stored in
 * the arguments. initData creates the request and the card adapter and wires taps to the user's
 * home page. fetchData shows the loading view and then runs onLazyInit, which requests page 1 of
 * nearby users. The callback refills the shared users list in place and switches the loading view
 * to failed, empty or dismissed. onLazyInit uses the request and adapter built in initData, so
 * initData must have run first.
 */
package com.galteno.forum.fragment.pai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.baidu.location.BDLocation;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.api.NoticeRequest;
import com.galteno.forum.base.LazyFragment;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.pai.PaiFriendMeetEntity;
import com.galteno.forum.fragment.pai.adapter.CardAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人（可按性别）：头像卡片、年龄与距离，点击打开用户主页。
 */
public class PaiUserListFragment extends LazyFragment {

    /**
     * Shared by reference with CardAdapter, so it is changed in place and never reassigned.
     * Otherwise the grid would keep showing the old list.
     */
    private final List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> users = new ArrayList<>();
    private CardAdapter adapter;
    private NoticeRequest<PaiFriendMeetEntity> request;

    /**
     * @param gender 0 不限，1 男，2 女
     */
    public static PaiUserListFragment newInstance(int gender) {
        // The fragment must be created here so that the arguments exist; onLazyInit reads "gender"
        // from them on every load.
        PaiUserListFragment fragment = new PaiUserListFragment();
        Bundle args = new Bundle();
        args.putInt("gender", gender);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_user_list;
    }

    @Override
    protected void initData() {
        request = new NoticeRequest<>();
        GridView gridView = (GridView) getContentView().findViewById(R.id.gv_users);
        adapter = new CardAdapter(context, users);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                // The grid position indexes the same users list the adapter draws from, so the
                // tapped card and the uid always match.
                intent.putExtra("uid", String.valueOf(users.get(position).getUser_id()));
                startActivity(intent);
            }
        });
    }

    @Override
    public void fetchData() {
        loadingView.showLoading(false);
        onLazyInit();
    }

    @Override
    public void onLazyInit() {
        // The last location may be null before any fix. Both coordinates are then sent as empty
        // strings.
        BDLocation location = MyApplication.locationService.getLastLocation();
        // Always asks for page 1, so each load replaces the grid rather than appending to it.
        request.requestNearUsers(location == null ? "" : String.valueOf(location.getLongitude()),
                location == null ? "" : String.valueOf(location.getLatitude()), getArguments().getInt("gender"), 1,
                new ResponseCallback<PaiFriendMeetEntity>() {
                    @Override
                    public void onSuccess(PaiFriendMeetEntity response) {
                        // A nonzero ret or missing data shows the server's text as the failure,
                        // and the previous users stay in place.
                        if (response.getRet() != 0 || response.getData() == null) {
                            loadingView.showFailed(false, response.getText());
                            return;
                        }
                        // Clear-then-add replaces the old contents. A null list from the server
                        // leaves the grid empty.
                        users.clear();
                        if (response.getData().getList() != null) {
                            users.addAll(response.getData().getList());
                        }
                        adapter.notifyDataSetChanged();
                        // Checked after notifying, so an empty result both clears the grid and
                        // shows the empty message.
                        if (users.isEmpty()) {
                            loadingView.showEmpty("附近还没有人");
                        } else {
                            loadingView.dismissLoadingView();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int httpCode) {
                        // On a network error only the HTTP code is shown. The list keeps its
                        // earlier contents.
                        loadingView.showFailed(httpCode);
                    }
                });
    }
}
