/*
 * Bottom sheet for sending a gift to the target described by a GiftSourceEntity. showDialog stores
 * the source in the arguments; onCreateView reads it back and calls loadGifts, which fills the
 * grid and the coin balance. The user picks a gift in the grid and a count with the minus and plus
 * icons. sendGift posts both along with the source fields and reports every parsed reply through a
 * GiftSendEvent on the app bus, closing the sheet on success. Both requests go through post, which
 * drops replies once the fragment is no longer added.
 */
package com.galteno.forum.wedgit.dialog.gift;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiCall;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.gift.GiftSourceEntity;
import com.galteno.forum.event.gift.GiftSendEvent;
import com.galteno.forum.host.ApiPaths;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 送礼物的底部弹窗：从 gift/dialog 取礼物列表和我的金币，选一个礼物和数量后调 gift/send，
 * 结束后发出 GiftSendEvent（type = 礼物来源类型，status 1 成功）。
 * 响应：gift/dialog → data.gold, data.list[{id, name, image, gold}]；gift/send → data.order_id。
 */
public class GiftDialog extends DialogFragment {

    private static final String TAG = "GiftDialog";
    private static final String ARG_SOURCE = "gift_source";
    /**
     * Raw gift objects from the list reply, in display order. The grid reads them by position and
     * sendGift by selectedPosition.
     */
    private final List<JSONObject> gifts = new ArrayList<>();
    private GiftSourceEntity source;
    /**
     * Index into gifts, or -1 when nothing is chosen. Each successful load resets it to the first
     * gift.
     */
    private int selectedPosition = -1;
    /**
     * Number of gifts to send. The minus icon never takes it below 1, and nothing here sets an
     * upper bound.
     */
    private int count = 1;

    private TextView goldView;
    private TextView countView;
    private TextView sendView;
    private GiftAdapter adapter;

    public void showDialog(FragmentManager fragmentManager, GiftSourceEntity source) {
        // Returns early while the dialog is already added, so the fragment is never added twice.
        // Without a source there is no target to send to.
        if (fragmentManager == null || source == null || isAdded()) {
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable(ARG_SOURCE, source);
        setArguments(args);
        show(fragmentManager, TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The source is read from the arguments because fragment arguments survive recreation,
        // while plain fields do not.
        source = getArguments() == null ? null : (GiftSourceEntity) getArguments().getSerializable(ARG_SOURCE);
        View view = inflater.inflate(R.layout.dialog_gift, container, false);
        goldView = view.findViewById(R.id.tv_gold);
        countView = view.findViewById(R.id.tv_count);
        sendView = view.findViewById(R.id.tv_send);
        RecyclerView recyclerView = view.findViewById(R.id.rv_gift);
        // Four gifts per row.
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 4));
        adapter = new GiftAdapter();
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.imv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss also works after state has been saved, where plain
                // dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.imv_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count stays at least 1; at 1, a minus click is ignored.
                if (count > 1) {
                    count--;
                    countView.setText(String.valueOf(count));
                }
            }
        });
        view.findViewById(R.id.imv_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                countView.setText(String.valueOf(count));
            }
        });
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGift();
            }
        });
        // Shows the starting count. loadGifts then runs once each time the view is created.
        countView.setText(String.valueOf(count));
        loadGifts();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    /**
     * Builds a new object on each call with type, target_id and to_uid from the source, or an
     * empty one when there is no source. sendGift can therefore add its own fields without
     * touching the list request.
     */
    private JSONObject sourceParams() {
        JSONObject params = new JSONObject();
        if (source != null) {
            params.put("type", source.getType());
            params.put("target_id", source.getTargetId());
            params.put("to_uid", source.getToUid());
        }
        return params;
    }

    private void loadGifts() {
        post(ApiPaths.giftDialogPath, sourceParams(), new ResultListener() {
            @Override
            public void onResult(JSONObject result) {
                JSONObject data = result.getJSONObject("data");
                // A non-zero ret or missing data shows the server text and leaves the current list
                // and selection as they were.
                if (result.getIntValue("ret") != 0 || data == null) {
                    toast(result.getString("text"));
                    return;
                }
                goldView.setText("我的金币：" + data.getIntValue("gold"));
                gifts.clear();
                JSONArray list = data.getJSONArray("list");
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        gifts.add(list.getJSONObject(i));
                    }
                }
                // A reply with five gifts selects index 0. An empty list leaves -1, so sendGift
                // asks the user to choose.
                selectedPosition = gifts.isEmpty() ? -1 : 0;
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void sendGift() {
        if (selectedPosition < 0 || selectedPosition >= gifts.size()) {
            toast("请选择礼物");
            return;
        }
        final JSONObject gift = gifts.get(selectedPosition);
        // The count is captured now, so the event reports what was actually sent even if the user
        // changes it while the request runs.
        final int sendCount = count;
        JSONObject params = sourceParams();
        params.put("gift_id", gift.getIntValue("id"));
        params.put("num", sendCount);
        // Send stays disabled until a reply or error arrives, which prevents double sends.
        sendView.setEnabled(false);
        post(ApiPaths.giftSendPath, params, new ResultListener() {
            @Override
            public void onResult(JSONObject result) {
                sendView.setEnabled(true);
                GiftSendEvent event = new GiftSendEvent();
                // Type is 0 when there is no source.
                event.setType(source == null ? 0 : source.getType());
                if (result.getIntValue("ret") == 0) {
                    JSONObject data = result.getJSONObject("data");
                    event.setStatus(1);
                    // Missing data gives order id 0, even on success.
                    event.setOrderId(data == null ? 0 : data.getIntValue("order_id"));
                    event.setGift(new GiftSendEvent.Gift(gift.getString("name"), sendCount));
                    toast("赠送成功");
                    dismissAllowingStateLoss();
                } else {
                    event.setStatus(0);
                    toast(result.getString("text"));
                }
                // The event is posted on both outcomes, so listeners must check status. Network
                // errors and unparsed replies post no event.
                MyApplication.getBus().post(event);
            }
        });
    }

    private interface ResultListener {
        void onResult(JSONObject result);
    }

    /** 签名后以表单 POST 到接口，结果在主线程回调；网络错误只提示 */
    private void post(String path, JSONObject params, final ResultListener listener) {
        ApiCall.post(path, params, new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Replies that arrive after the sheet is gone are dropped, so views and toasts are
                // not touched on a removed fragment.
                if (!isAdded()) {
                    return;
                }
                if (result == null) {
                    // A null parse result re-enables send here, because onResult will not run to
                    // do it.
                    sendView.setEnabled(true);
                    toast("数据解析失败");
                    return;
                }
                listener.onResult(result);
            }

            @Override
            public void onError(Request request, Exception e, int httpCode) {
                // A network failure re-enables send and shows a toast, but posts no event.
                if (sendView != null) {
                    sendView.setEnabled(true);
                }
                toast("网络请求失败");
            }
        });
    }

    private void toast(String text) {
        // Silent when detached or when the text is empty, e.g. a failed reply that has no text
        // field.
        if (getContext() != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    private class GiftAdapter extends RecyclerView.Adapter<GiftViewHolder> {

        @Override
        public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GiftViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_dialog, parent, false));
        }

        @Override
        public void onBindViewHolder(final GiftViewHolder holder, int position) {
            JSONObject gift = gifts.get(position);
            String image = gift.getString("image");
            if (!TextUtils.isEmpty(image)) {
                holder.imageView.setImageURI(Uri.parse(image));
            }
            holder.nameView.setText(gift.getString("name"));
            holder.goldView.setText(gift.getIntValue("gold") + "金币");
            // Only the chosen cell is marked selected. The click below rebinds every item, so the
            // previous cell loses the mark.
            holder.itemView.setSelected(position == selectedPosition);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the holder's current adapter position rather than the one captured at
                    // bind time. If it is -1, the range check in sendGift catches it.
                    selectedPosition = holder.getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return gifts.size();
        }
    }

    private static class GiftViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView imageView;
        final TextView nameView;
        final TextView goldView;

        GiftViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.sdv_gift_image);
            nameView = itemView.findViewById(R.id.tv_gift_name);
            goldView = itemView.findViewById(R.id.tv_gift_gold);
        }
    }
}
