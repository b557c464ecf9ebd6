/*
 * Shows a stack of profile cards that the user swipes, or taps like and dislike buttons, to judge
 * one at a time. Each choice is posted to the server, and the stack is refilled from one of two
 * paged list requests. The normal feed pages with morePage and a lastUserId cursor; after the
 * "again" button, isAgain switches refills to a second list paged by page. A response can instead
 * show a profile-completion panel (rl_edit) or a countdown panel (rl_time), which a Timer updates
 * once a second through a Handler. Login state gates every choice, and LoginEvent and RefreshEvent
 * from the app bus reset the cursors and reload.
 */
package com.galteno.forum.fragment.pai;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.NoticeRequest;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.My.EditPersonInfoActivity;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.activity.Pai.PaiFriendPairActivity;
import com.galteno.forum.base.LazyFragment;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.pai.RefreshEvent;
import com.galteno.forum.event.LoginEvent;
import com.galteno.forum.entity.pai.PaiFriendChooseEntity;
import com.galteno.forum.entity.pai.PaiFriendMeetEntity;
import com.galteno.forum.fragment.pai.adapter.CardAdapter;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.wedgit.CircleAnimation;
import com.galteno.forum.wedgit.DragCardsView;
import com.galteno.forum.wedgit.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 交友遇见页：左右滑动卡片选择喜欢或不喜欢
 */

public class PaiFriendMeetFragment extends LazyFragment implements View.OnClickListener {
  private static final String logTag = PaiFriendMeetFragment.class.getSimpleName();

  /**
   * The magnifying glass spins while the card stack is empty and neither waiting panel is visible.
   */
  @BindView(R.id.iv_magnifying_glass)
  ImageView iv_magnifying_glass;
  @BindView(R.id.rl_tips)
  RelativeLayout rl_tips;
  @BindView(R.id.tv_tips)
  TextView tv_tips;

  /**
   * Completion panel, shown when a response has is_full == 0 and the user is logged in; while it
   * is visible, onAdapterAboutToEmpty does not refill the stack.
   */
  @BindView(R.id.rl_edit)
  RelativeLayout rl_edit;
  @BindView(R.id.smv_pai_friend)
  SimpleDraweeView smv_pai_friend;
  @BindView(R.id.btn_edit)
  Button btn_edit;

  @BindView(R.id.rl_nodata)
  RelativeLayout rl_nodata;
  /**
   * Countdown panel holding tv_time, shown when a response with is_full != 0 has have_more == 0;
   * it also blocks automatic refills.
   */
  @BindView(R.id.rl_time)
  RelativeLayout rl_time;
  @BindView(R.id.tv_time)
  TextView tv_time;
  @BindView(R.id.btn_again)
  Button btn_again;


  @BindView(R.id.mDragCardsView)
  DragCardsView mDragCardsView;
  @BindView(R.id.btn_dislike)
  ImageView btn_dislike;
  @BindView(R.id.btn_like)
  ImageView btn_like;


  private NoticeRequest<PaiFriendMeetEntity> listLoader;
  /**
   * The same list instance the CardAdapter renders; index 0 is the top card and is removed after
   * each exit, so sendChoice must read it before removal.
   */
  private List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> meetList = new ArrayList<>();
  private CardAdapter adapter;

  /**
   * Page counter for the "again" list; 1 means the next non-empty response replaces meetList
   * instead of appending.
   */
  private int page = 1;//用户点击再遇 的页码 记录上一次请求列表页码
  /**
   * Page counter for the normal feed; 1 means the next non-empty response replaces meetList.
   */
  private int morePage = 1;  //用户只是向左右滑动操作的，只用该字段计数请求，不能用上面page来标记页码

  /**
   * Selects which loader refills the stack and the source flag (2 when true, 1 when false) sent
   * with each choice.
   */
  private boolean isAgain = false;//是否是点击再遇请求数据
  /**
   * False while a list request is in flight, set by the loaders' onBefore and onAfter callbacks.
   */
  private boolean idle = true;

  private Timer timer;
  private TimerTask timerTask;
  /**
   * Seconds left on the countdown; the handler decrements it once per timer tick.
   */
  private int countdown = 0;//倒计时
  /**
   * user_id of the last card in the latest normal-feed page, sent with morePage as a cursor; 0
   * restarts from the beginning.
   */
  private int lastUserId = 0;//最后一条数据的id
  private NoticeRequest<PaiFriendChooseEntity> chooseLoader;
  private CustomDialog loginDialog;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_pai_friend_meet;
  }

  @Override
  protected void initData() {
    // Registering lets the onEvent methods receive LoginEvent and RefreshEvent; onDestroy
    // unregisters.
    MyApplication.getBus().register(this);
  }


  /**
   * True only while spinAnimation is running on the magnifying glass, so clearAnimation runs only
   * when something was started.
   */
  private boolean spinning;
  private CircleAnimation spinAnimation;

  @Override
  public void fetchData() {
    if (loadingView != null)
      loadingView.showLoading(false);

    btn_again.setOnClickListener(this);
    btn_edit.setOnClickListener(this);

    rl_nodata.setVisibility(View.VISIBLE);

    // The adapter below wraps meetList itself, so the loader's later addAll becomes visible
    // through notifyDataSetChanged.
    loadMeetList();

    adapter = new CardAdapter(context, meetList);
    mDragCardsView.setAdapter(adapter);
    mDragCardsView.bindButtons(btn_dislike, btn_like);
    smv_pai_friend.setImageURI(Uri.parse("res://mipmap/2131558431"));

    setupCardListeners();
  }

  private void setupCardListeners() {
    mDragCardsView.setFlingListener(new DragCardsView.OnFlingListener() {

      @Override
      public void onTopCardRemoved() {

      }

      @Override
      public void onCardExit(boolean dir) {
        if (UserSession.getInstance().isLogin()) {
          if (dir) {
            sendChoice(0);
          } else {
            sendChoice(1);
          }
          if (meetList.size() > 0) {
            meetList.remove(0);
          }

          // The last card is gone: hide the buttons and spin the glass, unless a panel explains
          // why no cards are coming.
          if (meetList.isEmpty()) {
            btn_like.setVisibility(View.INVISIBLE);
            btn_dislike.setVisibility(View.INVISIBLE);
            // Built once and reused: one full turn per 1000 ms, linear speed, repeating until
            // cleared.
            if (spinAnimation == null) {
              spinAnimation = new CircleAnimation();
              spinAnimation.setDuration(1000);
              spinAnimation.setRepeatCount(Animation.INFINITE); // Repeat animation indefinitely
              spinAnimation.setInterpolator(new LinearInterpolator());
            }
            if (rl_edit.getVisibility() != View.VISIBLE && rl_time.getVisibility() != View.VISIBLE) {
              iv_magnifying_glass.startAnimation(spinAnimation);
              spinning = true;
            }
          } else {
            // Cards remain, so stop a spinner started when the stack was empty earlier.
            if (spinAnimation != null && spinning) {
              iv_magnifying_glass.clearAnimation();
              spinning = false;
            }
          }
          adapter.notifyDataSetChanged();
        } else {
          // Logged-out users send no choice and lose no card; notifying redraws from the unchanged
          // meetList before the login prompt.
          adapter.notifyDataSetChanged();
          showLoginDialog();

        }
      }

      @Override
      public void onScroll(double scrollProgressPercent) {
      }

      @Override
      public void onScrollX(double percent) {
      }

      @Override
      public void onScrollY(double percent) {
      }

      @Override
      public void onAdapterAboutToEmpty(int itemsInAdapter) {
        Logger.d(logTag, "onAdapterAboutToEmpty：" + itemsInAdapter);
        if (UserSession.getInstance().isLogin()) {
          if (rl_edit.getVisibility() == View.VISIBLE || rl_time.getVisibility() == View.VISIBLE) {
            return;
          }

          if (isAgain) {
            loadNextPage();
          } else {
            loadMeetList();
          }

        }

      }
    });

    mDragCardsView.setOnItemClickListener(new DragCardsView.OnItemClickListener() {
      @Override
      public void onItemClicked(int index, Object dataObject) {
        // Taps arriving too soon after the previous one are ignored.
        if (DensityUtil.isFastDoubleClick()) {
          return;
        } else {


          // Any exception, such as an index no longer in meetList, is printed and the tap is
          // dropped.
          try {

            Intent intent = new Intent(context, PersonHomeActivity.class);
            intent.putExtra("uid", String.valueOf(meetList.get(index).getUser_id()));
            intent.putExtra("enter_type", "enter_jiayou");

            startActivity(intent);


          } catch (Exception e) {
            e.printStackTrace();
          }

        }

      }
    });


    // While cards exist, touches whose y lies in a vertical band are consumed; returning true
    // skips the view's own onTouchEvent. For example, if dp2px gives 192 and 1068, the band is 172
    // to 1088 px.
    mDragCardsView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        Logger.d(logTag, "event.getY:" + event.getY() + ",top:" + DensityUtil.dp2px(context, 64) + ",bottom:" + DensityUtil.dp2px(context, 356));
        if (meetList.size() > 0) {

          if (event.getY() > (DensityUtil.dp2px(context, 64) - 20) && event.getY() < (DensityUtil.dp2px(context, 356) + 20)) {
            Logger.d(logTag, "event.getY:" + (DensityUtil.dp2px(context, 64) - 20) + "," + (DensityUtil.dp2px(context, 356) + 20));
            return true;
          } else {
            return false;
          }

        } else {
          return false;
        }


      }


    });
    // fillAfter keeps the button enlarged while it is held; scaleSmallAnim plays on release. Both
    // buttons share these two animations.
    Animation scaleBigAnim = AnimationUtils.loadAnimation(context, R.anim.scale_big_slow);
    scaleBigAnim.setFillAfter(true);
    Animation scaleSmallAnim = AnimationUtils.loadAnimation(context, R.anim.scale_small_to_big);
    // A press enlarges the button. The finger counts as moved once it strays farther than the
    // button's height; for a 150 px button, dx 90 and dy 120 give exactly 150, which is still a
    // tap. A release without moving swipes the top card left, unless isFastClick rejects it.
    btn_dislike.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            btn_dislike.startAnimation(scaleBigAnim);
            dislikeStartX = event.getX();
            dislikeStartY = event.getY();
            dislikeMoved = false;
            break;
          case MotionEvent.ACTION_MOVE:
            double dislikeDx = event.getX() - dislikeStartX;
            double dislikeDy = event.getY() - dislikeStartY;
            int distance = (int) Math.sqrt(dislikeDx * dislikeDx + dislikeDy * dislikeDy);
            if (distance > btn_dislike.getHeight()) {
              dislikeMoved = true;
              btn_dislike.clearAnimation();
            }
            break;
          case MotionEvent.ACTION_UP:
            if (!dislikeMoved) {
              btn_dislike.clearAnimation();
              btn_dislike.startAnimation(scaleSmallAnim);
              if (mDragCardsView != null && meetList.size() > 0) {//处理快速点击的情况
                if (!isFastClick()) {
                  mDragCardsView.swipeLeft();
                }
              }
            }

            break;
          // A cancelled gesture is marked as moved, so it can never trigger a swipe.
          case MotionEvent.ACTION_CANCEL:
            dislikeMoved = true;
            btn_dislike.clearAnimation();
            break;
        }
        // Always consuming the event keeps the MOVE and UP actions coming to this listener.
        return true;
      }
    });
    // Mirrors the dislike handler, with swipeRight on a clean release.
    btn_like.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            btn_like.startAnimation(scaleBigAnim);
            likeStartX = event.getX();
            likeStartY = event.getY();
            likeMoved = false;
            break;
          case MotionEvent.ACTION_MOVE:
            double likeDx = event.getX() - likeStartX;
            double likeDy = event.getY() - likeStartY;
            int distance = (int) Math.sqrt(likeDx * likeDx + likeDy * likeDy);
            if (distance > btn_like.getHeight()) {
              likeMoved = true;
              btn_like.clearAnimation();
            }
            break;
          case MotionEvent.ACTION_UP:
            if (!likeMoved) {
              btn_like.clearAnimation();
              btn_like.startAnimation(scaleSmallAnim);
              if (mDragCardsView != null && meetList.size() > 0) {//处理快速点击的情况
                if (!isFastClick()) {
                  mDragCardsView.swipeRight();
                }

              }

            }

            break;
          case MotionEvent.ACTION_CANCEL:
            likeMoved = true;
            btn_like.clearAnimation();
            break;
        }
        return true;
      }
    });
  }

  /**
   * Start point and moved flag for each button's current gesture, reset on every ACTION_DOWN.
   */
  float likeStartX, likeStartY;
  boolean likeMoved;
  float dislikeStartX, dislikeStartY;
  boolean dislikeMoved;

  /**
   * Requests the normal feed with morePage and lastUserId. A non-zero ret shows a retry view only
   * when the loading view is on screen. On success, a non-empty list is merged into the stack, the
   * cursor advances, and the panels are updated. Example: if page 1 ends with user 40, the next
   * call sends morePage 2 and lastUserId 40.
   */
  private void loadMeetList() {
    if (listLoader == null)
      listLoader = new NoticeRequest<>();

    Logger.d(logTag, "getMoreData");

    listLoader.getMeetList(morePage, lastUserId, new ResponseCallback<PaiFriendMeetEntity>() {
      @Override
      public void onSuccess(PaiFriendMeetEntity obj) {
        super.onSuccess(obj);
        if (obj.getRet() != 0) {
          if (loadingView != null && loadingView.isShown()) {
            loadingView.showFailed(obj.getRet());
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                loadMeetList();
              }
            });
          }
        } else {
          if (loadingView != null && loadingView.isShown())
            loadingView.dismissLoadingView();

          if (obj.getData() != null) {

            if (obj.getData().getMeet_allow() != 0) {
              if (obj.getData().getList() != null && obj.getData().getList().size() > 0) {

                // The first page replaces the stack, for example after a login or refresh reset.
                if (morePage == 1) {
                  if (meetList != null) {
                    meetList.clear();
                  }
                }

                List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> data = obj.getData().getList();

                meetList.addAll(data);
                adapter.notifyDataSetChanged();

                lastUserId = data.get(data.size() - 1).getUser_id();

                btn_like.setVisibility(View.VISIBLE);
                btn_dislike.setVisibility(View.VISIBLE);

                morePage++;

              } else if (meetList.size() == 0) {
                btn_like.setVisibility(View.INVISIBLE);
                btn_dislike.setVisibility(View.INVISIBLE);
              }
            }
            // is_full == 0 decides the completion panel; otherwise have_more == 0 shows the
            // remaining wait time.
            if (obj.getData().getIs_full() == 0) {
              // Show only if user logged in
              if (UserSession.getInstance().isLogin()) {
                rl_edit.setVisibility(View.VISIBLE);
              } else {
                rl_edit.setVisibility(View.INVISIBLE);
              }
            } else {
              if (obj.getData().getHave_more() == 0) {
                tv_time.setText(formatTime(obj.getData().getLast_time()));
                rl_time.setVisibility(View.VISIBLE);


                // The old timer is cancelled before a new one starts, so only one task ticks. The
                // first tick comes after 1 s, then one every 1 s.
                if (obj.getData().getLast_time() > 0) {
                  countdown = 0;
                  cancelCountdown();
                  countdown = obj.getData().getLast_time();

                  getTimer().schedule(getTimerTask(), 1000, 1000);
                }

              }
            }

          }
        }
      }


      @Override
      public void onBefore(Request request) {
        super.onBefore(request);
        idle = false;
      }


      @Override
      public void onAfter() {
        super.onAfter();
        idle = true;
      }

      @Override
      public void onError(Request request, Exception e, int errCode) {

        if (loadingView != null) {
          loadingView.showFailed(errCode);
          loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              loadMeetList();
            }
          });
        }

      }
    });
  }

  /**
   * Posts the choice for the top card. An empty stack returns without a request. On success,
   * like_yet == 1 with is_like_both == 0 and a non-empty like_name opens the pair screen with the
   * returned profile details.
   */
  private void sendChoice(int flag) {
    if (chooseLoader == null)
      chooseLoader = new NoticeRequest<>();
    if (meetList.size() == 0) return;


    // Tells the server which list the card came from: 2 for the "again" list, 1 for the normal
    // feed.
    int fromFlag = isAgain ? 2 : 1;
    chooseLoader.chooseFriend(meetList.get(0).getUser_id(), flag, 1, fromFlag, new ResponseCallback<PaiFriendChooseEntity>() {
      @Override
      public void onSuccess(PaiFriendChooseEntity obj) {
        super.onSuccess(obj);
        if (obj.getRet() == 0 && obj.getData() != null) {
          PaiFriendChooseEntity.PaiFriendChooseData data = obj.getData();
          if (data.getLike_yet() == 1 && data.getIs_like_both() == 0) {
            if (!TextUtils.isEmpty(data.getLike_name())) {

              Intent intent = new Intent(context, PaiFriendPairActivity.class);
              intent.putExtra("uid", data.getUid());
              intent.putExtra("user_name", data.getLike_name());

              intent.putExtra("user_avater", data.getUser_icon());

              intent.putExtra("is_join", data.getIs_join());
              intent.putExtra("age", data.getAge());
              intent.putExtra("distance", data.getDistance());
              intent.putExtra("height", data.getHeight());

              startActivity(intent);
            }
          }
        }


      }

      @Override
      public void onBefore(Request request) {
        super.onBefore(request);
      }

      @Override
      public void onAfter() {
        super.onAfter();
      }
    });
  }

  /**
   * Restarts the normal feed from its first page with an empty stack and hidden buttons; isAgain
   * and page keep their values.
   */
  public void onEvent(LoginEvent event) {
    Logger.d(logTag, "LoginEvent");

    if (loadingView != null) {
      loadingView.showLoading(false);
    }

    btn_like.setVisibility(View.INVISIBLE);
    btn_dislike.setVisibility(View.INVISIBLE);
    meetList.clear();
    adapter.notifyDataSetChanged();
    morePage = 1;
    lastUserId = 0;

    loadMeetList();

  }

  public void onEvent(RefreshEvent event) {

    if (!firstVisible) {
      morePage = 1;
      page = 1;
      isAgain = false;
      lastUserId = 0;
      countdown = 0;
      rl_edit.setVisibility(View.INVISIBLE);
      rl_time.setVisibility(View.INVISIBLE);
      loadMeetList();
    }


  }

  @Override
  public void onDestroy() {
    // Unregisters from the bus and stops the timer so no ticks reach the handler after
    // destruction.
    super.onDestroy();
    MyApplication.getBus().unregister(this);
    countdown = 0;
    cancelCountdown();
  }


  @Override
  public void onClick(View view) {
    // The "again" and edit buttons are wired to this in fetchData; logged-out users get only the
    // login prompt.
    if (!UserSession.getInstance().isLogin()) {
      showLoginDialog();
      return;
    }


    switch (view.getId()) {


      case R.id.btn_dislike:

        if (mDragCardsView != null && meetList.size() > 0) {//处理快速点击的情况
          if (!isFastClick()) {
            mDragCardsView.swipeLeft();
          }

        }

        break;
      case R.id.btn_like:
        if (mDragCardsView != null && meetList.size() > 0) {//处理快速点击的情况
          if (!isFastClick()) {
            mDragCardsView.swipeRight();
          }
        }

        break;

      case R.id.btn_edit:
        // Go to edit profile screen

        openEditProfile();

        break;
      case R.id.btn_again:

        /*点击再遇 恢复原来的状态*/
        if (timerTask != null) {
          timerTask.cancel();
          timerTask = null;
        }
        if (timer != null) {
          timer.cancel();
          timer = null;
        }

        rl_time.setVisibility(View.INVISIBLE);
        rl_edit.setVisibility(View.INVISIBLE);

        if (meetList.isEmpty()) {
          btn_like.setVisibility(View.INVISIBLE);
          btn_dislike.setVisibility(View.INVISIBLE);
          if (spinAnimation == null) {
            spinAnimation = new CircleAnimation();
            spinAnimation.setDuration(1000);
            spinAnimation.setRepeatCount(Animation.INFINITE); // Repeat animation indefinitely
            spinAnimation.setInterpolator(new LinearInterpolator());
          }
          // Both panels were just hidden, so this check passes whenever the stack is empty.
          if (rl_edit.getVisibility() != View.VISIBLE && rl_time.getVisibility() != View.VISIBLE) {
            iv_magnifying_glass.startAnimation(spinAnimation);
            spinning = true;
          }
        }

        isAgain = true;
        page = 1;


        loadNextPage();
        break;
    }
  }

  /**
   * The dialog is created once and reused; both button listeners are set again on every show.
   */
  private void showLoginDialog() {
    if (loginDialog == null) {
      loginDialog = new CustomDialog(context);
    }

    loginDialog.showTwoButtons("想看照片，也先登录一下嘛～", "立即登录", "残忍拒绝");

    loginDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loginDialog.dismiss();
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
      }
    });
    loginDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loginDialog.dismiss();
      }
    });
  }


  /**
   * Requests the "again" list by page alone, with no cursor. Unlike loadMeetList, it stops the
   * spinner when cards arrive and does not touch lastUserId.
   */
  private void loadNextPage() {
    if (listLoader == null)
      listLoader = new NoticeRequest<>();


    Logger.d(logTag, "getMoreData");

    listLoader.getMeetAgainList(page, new ResponseCallback<PaiFriendMeetEntity>() {
      @Override
      public void onSuccess(PaiFriendMeetEntity obj) {
        super.onSuccess(obj);
        if (obj.getRet() != 0) {
          if (loadingView != null && loadingView.isShown()) {
            loadingView.showFailed(obj.getRet());
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                loadMeetList();
              }
            });
          }
        } else {
          if (loadingView != null && loadingView.isShown())
            loadingView.dismissLoadingView();
          if (obj.getData() != null) {

            if (obj.getData().getMeet_allow() != 0) {

              if (obj.getData().getList() != null && obj.getData().getList().size() > 0) {

                // Page 1 of the "again" list replaces whatever was in the stack.
                if (page == 1) {
                  meetList.clear();
                }
                if (spinAnimation != null && spinning) {
                  iv_magnifying_glass.clearAnimation();
                  spinning = false;
                }


                meetList.addAll(obj.getData().getList());
                adapter.notifyDataSetChanged();

                btn_like.setVisibility(View.VISIBLE);
                btn_dislike.setVisibility(View.VISIBLE);

                page++;
              } else if (meetList.size() == 0) {
                btn_like.setVisibility(View.INVISIBLE);
                btn_dislike.setVisibility(View.INVISIBLE);
              }
            }

            if (obj.getData().getIs_full() == 0) {
              // Show only if user logged in
              if (UserSession.getInstance().isLogin()) {
                rl_edit.setVisibility(View.VISIBLE);
              } else {
                rl_edit.setVisibility(View.INVISIBLE);
              }
            } else {
              if (obj.getData().getHave_more() == 0) {
                tv_time.setText(formatTime(obj.getData().getLast_time()));
                rl_time.setVisibility(View.VISIBLE);

                if (obj.getData().getLast_time() > 0) {
                  countdown = 0;
                  cancelCountdown();
                  countdown = obj.getData().getLast_time();

                  getTimer().schedule(getTimerTask(), 1000, 1000);
                }

              }
            }

          }
        }
      }


      @Override
      public void onBefore(Request request) {
        super.onBefore(request);
        idle = false;
      }


      @Override
      public void onAfter() {
        super.onAfter();
        idle = true;
      }
    });
  }

  /**
   * The Timer thread posts what == 1 messages here, so tv_time changes on the handler's thread.
   * Each tick decrements countdown: from 3 it shows 00:00:02, then 00:00:01, then 00:00:00, and
   * stays at 00:00:00 while the timer keeps ticking.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      if (msg.what == 1) {

        countdown--;
        if (countdown > 0) {
          tv_time.setText(formatTime(countdown));
        } else {
          tv_time.setText("00:00:00");
        }

      }
    }
  };

  /**
   * Created on demand, because cancelCountdown nulls the field and a cancelled Timer cannot
   * schedule again.
   */
  public Timer getTimer() {
    if (timer == null)
      timer = new Timer();
    return timer;
  }

  /**
   * Each run only posts a message; all view work happens in the handler.
   */
  public TimerTask getTimerTask() {
    if (timerTask == null)
      timerTask = new TimerTask() {

        @Override
        public void run() {
          Message message = new Message();
          message.what = 1;
          handler.sendMessage(message);
        }
      };
    return timerTask;
  }

  /**
   * Both fields are nulled so getTimer and getTimerTask build fresh objects, since cancelled ones
   * cannot be rescheduled.
   */
  private void cancelCountdown() {
    if (timerTask != null) {
      timerTask.cancel();
      timerTask = null;
    }
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  private SimpleDateFormat timeFormat;

  /**
   * Formats seconds as milliseconds since the epoch in GMT, so HH:mm:ss reads as a duration: 3725
   * gives 01:02:05. Values of 24 hours or more wrap (90000 gives 01:00:00), and the int product
   * overflows above 2147483 seconds.
   */
  private String formatTime(int seconds) {
    if (timeFormat == null) {
      timeFormat = new SimpleDateFormat("HH:mm:ss");
      timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }
    return timeFormat.format(seconds * 1000);
  }

  /**
   * Logged-in users open the profile editor with type 2 and refresh set; the single-top flag
   * reuses an instance already on top. Everyone else goes to login.
   */
  public void openEditProfile() {
    if (UserSession.getInstance().isLogin()) {
      // Logged in, go to edit page
      Intent it = new Intent(context, EditPersonInfoActivity.class);
      it.putExtra("type", 2);
      it.putExtra("refresh", true);
      it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      startActivity(it);
    } else {
      // Not logged in
      Intent login = new Intent(context, LoginActivity.class);
      startActivity(login);
    }
  }

  private long lastClickTime;

  /**
   * Returns true within 500 ms of the last accepted click, and only accepted clicks update
   * lastClickTime. Taps at 0, 300 and 600 ms are accepted, rejected and accepted. A zero or
   * negative interval counts as not fast. Both buttons share this state.
   */
  public boolean isFastClick() {
    long currentClickTime = System.currentTimeMillis();
    long interval = currentClickTime - lastClickTime;
    if (0 < interval && interval < 500) {
      return true;
    }
    lastClickTime = currentClickTime;
    return false;
  }
}
