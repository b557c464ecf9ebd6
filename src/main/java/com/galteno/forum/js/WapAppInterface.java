/*
 * Receives calls from the post page's JavaScript and turns each into an event labelled with the
 * WebView's tag. Every event is posted to the app bus on the activity's UI thread. The methods
 * return nothing; replies go back through the callback names carried in the events.
 */
package com.galteno.forum.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.galteno.forum.MyApplication;
import com.galteno.forum.event.ForumSortChangeEvent;
import com.galteno.forum.event.forum.CloseWebviewEvent;
import com.galteno.forum.event.forum.FollowUserEvent;
import com.galteno.forum.event.forum.PageChangeEvent;
import com.galteno.forum.event.forum.PingThreadEvent;
import com.galteno.forum.event.forum.ReplyFloorEvent;
import com.galteno.forum.event.forum.ReportEvent;
import com.galteno.forum.event.forum.RewardListEvent;
import com.galteno.forum.event.forum.TotalPageEvent;
import com.galteno.forum.event.forum.WriteCommentEvent;

/**
 * 帖子页（QFNewPost）调用原生的接口：点赞、关注作者、回复楼层、写评论、举报、分页、打赏榜。
 * 每个调用转成带网页标识（WebView 的 tag）的事件，在主线程发出，由帖子页处理。
 */
public class WapAppInterface {

    /**
     * Used only to hop from the bridge thread to the UI thread before posting.
     */
    private final Activity activity;
    /**
     * Read only for its tag, which lets handlers tell which page sent an event.
     */
    private final WebView webView;

    public WapAppInterface(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void pingThread(String callbackName) {
        // The callback name is passed through unchanged so the handler can answer the page later.
        post(new PingThreadEvent(tag(), callbackName));
    }

    /**
     * @param followState 当前是否已关注作者，1 已关注
     */
    @JavascriptInterface
    public void followUser(String callbackName, int followState) {
        // The page passes its current follow state, so the handler can decide which way to toggle.
        post(new FollowUserEvent(tag(), callbackName, followState));
    }

    @JavascriptInterface
    public void replyFloor(String pid, String replyUid, String replyName, String hintName) {
        post(new ReplyFloorEvent(tag(), pid, replyUid, replyName, hintName));
    }

    @JavascriptInterface
    public void writeComment() {
        post(new WriteCommentEvent(tag()));
    }

    @JavascriptInterface
    public void report(String targetId, String targetType) {
        post(new ReportEvent(tag(), targetId, targetType));
    }

    @JavascriptInterface
    public void setTotalPage(int totalPage, int likeCount) {
        post(new TotalPageEvent(tag(), totalPage, likeCount));
    }

    @JavascriptInterface
    public void pageChange(int page) {
        post(new PageChangeEvent(tag(), page));
    }

    @JavascriptInterface
    public void sortChange(int sort, int order, int filter) {
        post(new ForumSortChangeEvent(tag(), sort, order, filter));
    }

    /** 打赏榜 */
    @JavascriptInterface
    public void rewardList(int type, String pid, String header) {
        post(new RewardListEvent(tag(), type, pid, header));
    }

    /**
     * @param jumpToMain 1 关闭后回到首页
     */
    @JavascriptInterface
    public void close(int jumpToMain) {
        post(new CloseWebviewEvent(tag(), jumpToMain));
    }

    /**
     * Read at call time on the bridge thread. String.valueOf turns a missing tag into the text
     * "null" rather than failing.
     */
    private String tag() {
        return String.valueOf(webView.getTag());
    }

    /**
     * Bridge methods run off the UI thread, so posting goes through runOnUiThread. Its queue runs
     * in order, so events arrive in the order the page made the calls.
     */
    private void post(final Object event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyApplication.getBus().post(event);
            }
        });
    }
}
