/*
 * A bottom sheet that gives three actions for one user: open that user's home page, unfollow them,
 * or close the sheet. Its views are bound by ButterKnife annotations, and one click handler routes
 * the clicks. Call setUserId first, because the same userId goes into both the page intent and the
 * follow request. If it is never set, it stays 0. An unfollow closes the sheet only after the
 * server replies with ret 0 and a listener is set.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.SimpleReplyEntity;

public class ServiceDetailBottomDialog extends BottomSheetDialog {

    @BindView(R.id.tv_view_home)
    TextView tvViewHome;
    @BindView(R.id.divider_one)
    View dividerOne;
    @BindView(R.id.tv_cancel_follow)
    TextView tvCancelFollow;
    @BindView(R.id.divider_two)
    View dividerTwo;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    private Context context;
    private ApiPresenter<SimpleReplyEntity> followRequest;
    private int userId;

    private UnfollowListener unfollowListener;

    /**
     * The stored context is what launches the home page activity, so it must be able to start
     * activities.
     */
    protected ServiceDetailBottomDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @OnClick({R.id.tv_view_home,
            R.id.tv_cancel_follow,
            R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_view_home:
                //进入个人空间
                Intent intent = new Intent(context, PersonHomeActivity.class);
                // The id is passed as a string, so 42 becomes "42".
                intent.putExtra("uid", userId+"");
                context.startActivity(intent);
                this.dismiss();
                break;
            case R.id.tv_cancel_follow:
                //取消关注
                cancelFollow();
                break;
            case R.id.tv_cancel:
                this.dismiss();
                break;
        }
    }


    private void cancelFollow(){
        // The presenter is created on the first unfollow and reused on later taps.
        if (followRequest==null){
            followRequest=new ApiPresenter<>();
        }
        followRequest.changeFollow(userId+"", 0, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleUnfollowResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
            }

            public void handleUnfollowResult(SimpleReplyEntity response) {
                super.onSuccess(response);
                // The sheet closes only when ret is 0 and a listener is set. Any other reply, or a
                // missing listener, leaves it open.
                if (response.getRet()==0){
                    if (unfollowListener!=null){
                        unfollowListener.onUnfollowed();
                        ServiceDetailBottomDialog.this.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Lets the owner react after an unfollow succeeds, such as by updating its list.
     */
    public interface UnfollowListener{
        void onUnfollowed();
    }

    public void setUnfollowListener(UnfollowListener unfollowListener) {
        this.unfollowListener = unfollowListener;
    }


}
