/*
 * Shows a price-picker panel with three behaviours, chosen by the showMode argument: buying
 * refresh times (1), paying for a top placement (2), or only choosing a placement (3).
 * onCreateView wires the views, then applies the mode and the ClassifyBottomEntity from the
 * arguments. Tapping a row in TimesAdapter reports its index through OnTimeSelectListener, which
 * stores it per tab and rewrites the pay button. Paying either posts a PaymentItem on the
 * application bus (mode 3) or sends a payment request whose result opens PayActivity. Closing and
 * paying send message 0 to the handler given to newInstance.
 */
package com.galteno.forum.classify.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.My.wallet.PayActivity;
import com.galteno.forum.classify.entity.ClassifyBottomEntity;
import com.galteno.forum.classify.event.PaymentItem;
import com.galteno.forum.entity.BaseIntEntity;
import com.galteno.forum.api.ApiRequest2;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.util.DrawableTintUtil;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.wedgit.ConfirmDialog2;

import java.util.ArrayList;
import java.util.List;

public class PaymentTimesFragment extends Fragment implements View.OnClickListener {
	private Context context;
	private TextView payButton, globalTopView, channelTopView, titleView;
	private LinearLayout topPanel;
	/**
	 * Receives message 0 when the panel is closed and after the pay button has acted.
	 */
	private Handler handler;
	private TimesAdapter adapter;
	private ClassifyBottomEntity bottomEntity;
	private ProgressDialog progressDialog;
	// selectedTab: 0 none, 1 channel top, 2 global top
	private int mode, selectedTab = 1,globalTopIndex, channelTopIndex,refreshIndex;
	private ConfirmDialog2 messageDialog;
	/**
	 * Created on the first payment request and reused after that, like progressDialog.
	 */
	private ApiRequest2<BaseIntEntity> requester;
	private boolean isSelected;

	/**
	 * onCreateView reads these arguments: showMode and bottomEntity, plus topLocation, topPosition
	 * and isSelected in mode 3. The handler is set on the instance and is not part of the Bundle.
	 */
	public static PaymentTimesFragment newInstance(Bundle bundle, Handler handler) {
		PaymentTimesFragment fragment = new PaymentTimesFragment();
		fragment.setArguments(bundle);
		fragment.setHandler(handler);
		return fragment;
	}

	private void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Call only after onCreateView, because topPanel and adapter are dereferenced; a null entity
	 * is ignored. With the top panel visible (modes 2 and 3) it lists channel-top prices with no
	 * row selected. Otherwise it lists refresh prices with no row selected.
	 */
	public void setBottomEntity(ClassifyBottomEntity bottomEntity) {
		if (bottomEntity != null) {
			this.bottomEntity = bottomEntity;
			if (topPanel.getVisibility() == View.VISIBLE) {
				if (bottomEntity.getTop_payment() != null && adapter != null) {
					List<ClassifyBottomEntity.PaymentBean> beanList = bottomEntity.getTop_payment().getChannel_top();
					if (beanList != null && beanList.size() > 0) {
						channelTopView.setVisibility(View.VISIBLE);
						adapter.setItems(beanList, -1);
					} else {
						channelTopView.setVisibility(View.GONE);
						// Posting the click delays it until the view's message queue runs, so the
						// switch to global-top prices happens after the current setup finishes.
						globalTopView.post(new Runnable() {
							@Override
							public void run() {
								globalTopView.performClick();
							}
						});
					}
				}

			} else
				adapter.setItems(bottomEntity.getRefresh_payment(), -1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_refresh_times, container, false);

		context = getContext();
		ImageView closeView = (ImageView) view.findViewById(R.id.iv_close);
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		payButton = (TextView) view.findViewById(R.id.tv_pay);
		topPanel = (LinearLayout) view.findViewById(R.id.ll_set_top);
		globalTopView = (TextView) view.findViewById(R.id.tv_location1);
		channelTopView = (TextView) view.findViewById(R.id.tv_location2);
		// Must run after context is set, because the margin math reads the screen width.
		adjustMargins();
		titleView = (TextView) view.findViewById(R.id.tv_title);

		recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setHasFixedSize(true);
		adapter = new TimesAdapter(context, new OnTimeSelectListener() {
			@Override
			public void onTimeSelected(int position) {
				setPayEnabled(true);
				// Modes 2 and 3 store the pick the same way, under the visible tab. With
				// selectedTab 0 nothing is stored. Position -1 arrives when a row is tapped again
				// to unselect it.
				if (mode == 3) {
					if (selectedTab == 2) {
						globalTopIndex = position;
					} else if (selectedTab == 1) {
						channelTopIndex = position;
					}
				}else if (mode == 2) {
					if (selectedTab == 2) {
						globalTopIndex = position;
					} else if (selectedTab == 1) {
						channelTopIndex = position;
					}
				} else if (mode == 1) {
					refreshIndex = position;
				}
				// This may disable the button again just after it was enabled, for example in mode
				// 2 when position is -1.
				refreshPayText();
			}
		});
		recyclerView.setAdapter(adapter);

		if (getArguments() != null) {
			// The local mode shadows the field; setMode copies it into the field and configures
			// the views.
			int mode = getArguments().getInt("showMode", 1);
			ClassifyBottomEntity entity = (ClassifyBottomEntity) getArguments().get("bottomEntity");

			setMode(mode);
			// Order matters: setBottomEntity branches on topPanel visibility, which setMode sets.
			setBottomEntity(entity);

			if (this.mode == 3) {
				int location = getArguments().getInt("topLocation", 1);
				int position = getArguments().getInt("topPosition",0);
				isSelected = getArguments().getBoolean("isSelected",false);
				if (position != -1) {
					setPayEnabled(true);
				}else if (isSelected) {
					setPayEnabled(true);
				}else {
					setPayEnabled(false);
				}
				// topPosition defaults to 0, so the first price of the restored tab is preselected
				// unless -1 is passed.
				restoreSelection(location, position, isSelected);
			}

			// setPayEnabled returns at once in mode 3, so this leaves the button disabled only in
			// modes 1 and 2, until a row is picked.
			setPayEnabled(false);
		}

		closeView.setOnClickListener(this);
		payButton.setOnClickListener(this);
		globalTopView.setOnClickListener(this);
		channelTopView.setOnClickListener(this);

		return view;
	}

	private void adjustMargins(){
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) channelTopView.getLayoutParams();
		// Leaves equal gaps around the two tabs, assuming both have the same fixed pixel width.
		// Example: screen 1080 and width 300 give (1080 - 600) / 3 = 160.
		params2.leftMargin = (DensityUtil.getScreenWidth(context) - params2.width * 2) / 3;
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) globalTopView.getLayoutParams();
		params1.leftMargin = (DensityUtil.getScreenWidth(context) - params1.width * 2) / 3;
	}

	private void setPayEnabled(boolean enable) {
		if (mode != 3) {
			int mainColor = context.getResources().getColor(R.color.color_main);
			GradientDrawable background = new GradientDrawable();
			background.setCornerRadius(DensityUtil.dp2px(context, 2.0F));
			background.setColor(mainColor);
			if (!enable) {
				// Integer math: 255 * 15 / 100 = 3825 / 100 = 38, so a disabled button shows about
				// 15% opacity.
				background.setAlpha(255*15/100);
			}
			payButton.setBackground(background);
			payButton.setClickable(enable);
			payButton.setEnabled(enable);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_close:
				handler.sendEmptyMessage(0);
				break;

			case R.id.tv_location1:
				if (mode == 3) {
					// In mode 3, tapping the already selected tab clears the selection
					// (selectedTab 0) and empties the list. In the other modes a repeat tap does
					// nothing.
					if (selectedTab != 2) {
						selectedTab = 2;
						globalTopView.setBackgroundResource(R.drawable.corner_e3_21);
						channelTopView.setBackgroundResource(R.drawable.corner_f5_21);
						// Reloads this tab's prices with its remembered index preselected.
						adapter.setItems(bottomEntity.getTop_payment().getGlobal_top(), globalTopIndex);
					} else {
						selectedTab = 0;
						globalTopView.setBackgroundResource(R.drawable.corner_f5_21);
						channelTopView.setBackgroundResource(R.drawable.corner_f5_21);
						adapter.clearItems();
					}
				} else {
					if (selectedTab != 2) {
						selectedTab = 2;
						globalTopView.setBackgroundResource(R.drawable.corner_e3_21);
						channelTopView.setBackgroundResource(R.drawable.corner_f5_21);

						adapter.setItems(bottomEntity.getTop_payment().getGlobal_top(), globalTopIndex);
						refreshPayText();
					}
				}
				break;

			case R.id.tv_location2:
				if (mode == 3) {
					if (selectedTab != 1) {
						selectedTab = 1;
						globalTopView.setBackgroundResource(R.drawable.corner_f5_21);
						channelTopView.setBackgroundResource(R.drawable.corner_e3_21);
						adapter.setItems(bottomEntity.getTop_payment().getChannel_top(), channelTopIndex);
					}else {
						selectedTab = 0;
						globalTopView.setBackgroundResource(R.drawable.corner_f5_21);
						channelTopView.setBackgroundResource(R.drawable.corner_f5_21);
						adapter.clearItems();
					}
				} else {
					if (selectedTab != 1) {
						selectedTab = 1;
						globalTopView.setBackgroundResource(R.drawable.corner_f5_21);
						channelTopView.setBackgroundResource(R.drawable.corner_e3_21);
						adapter.setItems(bottomEntity.getTop_payment().getChannel_top(), channelTopIndex);
						refreshPayText();
					}
				}
				break;
			case R.id.tv_pay:
				if (mode == 3) {
					// If selectedTab is 0, no placement was chosen, and the event carries a null
					// bean, tab 0 and index 0.
					ClassifyBottomEntity.PaymentBean selectedPriceBean = null;
					int index = 0;
					if (selectedTab == 2) {
						if (globalTopIndex != -1) {
							index = globalTopIndex;
							selectedPriceBean = bottomEntity.getTop_payment().getGlobal_top().get(globalTopIndex);
						}else {
							// Returning here skips the handler message, so the panel stays open
							// for a choice.
							Toast.makeText(context,"请选择置顶天数",Toast.LENGTH_LONG).show();
							return;
						}
					} else if (selectedTab == 1) {
						if (channelTopIndex != -1) {
							index = channelTopIndex;
							selectedPriceBean = bottomEntity.getTop_payment().getChannel_top().get(channelTopIndex);
						}else {
							Toast.makeText(context,"请选择置顶天数",Toast.LENGTH_LONG).show();
							return;
						}
					}
					MyApplication.getBus().post(new PaymentItem(selectedPriceBean,selectedTab, index));
				} else {
					// The request runs asynchronously, so message 0 below is sent before any
					// response arrives.
					requestPayment();
				}

				handler.sendEmptyMessage(0);
				break;
		}
	}

	private void requestPayment() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setMessage("正在加载中");
		progressDialog.show();

		if (requester == null) {
			requester = new ApiRequest2<>();
		}
		if (mode == 2) {
			// Global top is sent as type 3 and channel top as type 2. dayCount stays 0 if no price
			// index is set.
			int top_type = selectedTab == 2 ? 3 : 2;
			int position = -1;
			int dayCount = 0;
			if (selectedTab == 2 && globalTopIndex != -1) {
				position = globalTopIndex;
				dayCount = bottomEntity.getTop_payment().getGlobal_top().get(position).getDays();
			} else if (selectedTab == 1 && channelTopIndex != -1) {
				position = channelTopIndex;
				dayCount = bottomEntity.getTop_payment().getChannel_top().get(position).getDays();
			}
			requester.requestTopPayment(bottomEntity.getInfo_id(),dayCount , top_type, callback);
		} else if (mode == 1) {
			// refreshIndex starts at 0 and is reset to 0, so the first refresh price is used
			// unless another row was tapped.
			ClassifyBottomEntity.PaymentBean bean = bottomEntity.getRefresh_payment().get(refreshIndex);
			requester.requestRefreshPayment(bean.getTimes(), callback);
		}
	}

	/**
	 * Both paths dismiss the progress dialog that requestPayment showed.
	 */
	private ResponseCallback<BaseIntEntity> callback = new ResponseCallback<BaseIntEntity>(){

		@Override
		public void onSuccess(BaseIntEntity response) {
			handleResponse(response);
		}

		@Override
		public void onError(Request request, Exception e, int errorCode) {
			super.onError(request, e, errorCode);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		public void handleResponse(BaseIntEntity response) {
			super.onSuccess(response);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// A zero ret with a positive data value is treated as a payment order: the value is
			// passed to PayActivity as pay_info. A 70004 result shows the server's text in a
			// dialog. Any other result only dismisses the progress dialog.
			if (response.getRet() == 0 && response.getData() > 0) {
				Intent intent = new Intent(context, PayActivity.class);
				intent.putExtra("pay_info", response.getData());
				intent.putExtra("tag",PaymentTimesFragment.class.getSimpleName());
				context.startActivity(intent);
			} else if (response.getRet() == 70004){
				if (messageDialog == null) {
					messageDialog = new ConfirmDialog2(context);
				}

				messageDialog.showInfo("注意",response.getText(),"知道了");
				// The dialog is reused, so its OK listener is set again on each display.
				messageDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						messageDialog.dismiss();
					}
				});
			}
		}
	};

	public void setMode(int mode) {
		// 1: buy refresh times, 2: pay for top placement, 3: choose top placement only
		this.mode = mode;
		// Modes other than 1 to 3 are stored but change no views.
		if (mode == 2) {
			topPanel.setVisibility(View.VISIBLE);
			titleView.setText("请选择置顶位置");
		} else if (mode == 1) {
			topPanel.setVisibility(View.GONE);
			titleView.setText("请购买刷新次数");
		}else if (mode == 3) {
			topPanel.setVisibility(View.VISIBLE);
			titleView.setText("请选择置顶位置");
			payButton.setText("确定");
		}
	}

	/**
	 * For tabs 1 and 2 bottomEntity must already be set, because it is dereferenced without a
	 * check. The other tab's index becomes -1 and refreshIndex becomes 0, so only the restored tab
	 * keeps a choice.
	 */
	public void restoreSelection(int tab,int priceIndex,boolean selected) {
		selectedTab = tab;
		isSelected = selected;
		refreshIndex = 0;
		if (tab == 0) {
			globalTopView.setBackgroundResource(R.drawable.corner_f5_21);
			channelTopView.setBackgroundResource(R.drawable.corner_f5_21);
			if (adapter !=null) {
				adapter.clearItems();
			}
			channelTopIndex = 0;
			globalTopIndex = 0;
		}else if (tab == 1) {
			globalTopView.setBackgroundResource(R.drawable.corner_f5_21);
			channelTopView.setBackgroundResource(R.drawable.corner_e3_21);
			if (bottomEntity.getTop_payment() != null) {
				if (adapter != null) {
					adapter.setItems(bottomEntity.getTop_payment().getChannel_top(), priceIndex);
					List<ClassifyBottomEntity.PaymentBean> globalTopPrices = bottomEntity.getTop_payment().getGlobal_top();
					// With no global prices the global tab is hidden, leaving only the channel
					// tab.
					if (globalTopPrices == null || globalTopPrices.size() == 0) {
						globalTopView.setVisibility(View.GONE);
					}else {
						globalTopView.setVisibility(View.VISIBLE);
					}
				}
			}
			channelTopIndex = priceIndex;
			globalTopIndex = -1;
		}else if(tab == 2){
			globalTopView.setBackgroundResource(R.drawable.corner_e3_21);
			channelTopView.setBackgroundResource(R.drawable.corner_f5_21);
			if (bottomEntity.getTop_payment() != null) {
				if (adapter != null) {
					adapter.setItems(bottomEntity.getTop_payment().getGlobal_top(), priceIndex);
				}
			}
			channelTopIndex = -1;
			globalTopIndex = priceIndex;
		}
	}

	/**
	 * Returns to the channel tab with index 0 in every mode, then reloads the lists for modes 1
	 * and 2. Any exception, such as a null bottomEntity, is caught and only printed, so the method
	 * never throws.
	 */
	public void resetSelection() {
		try {
			channelTopView.setBackgroundResource(R.drawable.corner_e3_21);
			globalTopView.setBackgroundResource(R.drawable.corner_f5_21);
			selectedTab = 1;
			channelTopIndex = 0;
			globalTopIndex = 0;
			refreshIndex = 0;
			// Mode 2 starts with nothing picked in either tab, so refreshPayText disables the pay
			// button.
			if (mode == 2) {
				channelTopIndex = -1;
				globalTopIndex = -1;

				if (bottomEntity.getTop_payment() != null && adapter != null) {
					List<ClassifyBottomEntity.PaymentBean> channelTopPrices = bottomEntity.getTop_payment().getChannel_top();
					List<ClassifyBottomEntity.PaymentBean> globalTopPrices = bottomEntity.getTop_payment().getGlobal_top();

					if ((channelTopPrices != null && channelTopPrices.size() > 0) && (globalTopPrices != null && globalTopPrices.size() > 0)) {//频道置顶和全局置顶都有
						channelTopView.setVisibility(View.VISIBLE);
						globalTopView.setVisibility(View.VISIBLE);
						// When both lists exist, the channel tab stays selected and its prices are
						// shown.
						adapter.setItems(channelTopPrices, -1);
					} else if (channelTopPrices != null && channelTopPrices.size() > 0) {
						adapter.setItems(channelTopPrices, -1);
						channelTopView.setVisibility(View.VISIBLE);
						globalTopView.setVisibility(View.GONE);
						// When only one list exists, the other tab is hidden and a click on the
						// remaining tab is posted. That click switches tabs only if the tab is not
						// already selected.
						channelTopView.post(new Runnable() {
							@Override
							public void run() {
								channelTopView.performClick();
							}
						});
					}else if (globalTopPrices != null && globalTopPrices.size() > 0) {
						adapter.setItems(globalTopPrices, -1);
						channelTopView.setVisibility(View.GONE);
						globalTopView.setVisibility(View.VISIBLE);
						globalTopView.post(new Runnable() {
							@Override
							public void run() {
								globalTopView.performClick();
							}
						});
					}
				}

			} else if (mode == 1) {
				adapter.setItems(bottomEntity.getRefresh_payment(), -1);
			}
			refreshPayText();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts the chosen price's cost on the pay button. Mode 3 is not handled here, so its button
	 * keeps the text set in setMode.
	 */
	private void refreshPayText(){
		if (mode == 2) {
			if (selectedTab == 2) {
				// The size check skips stale indices after a shorter list was loaded. An index of
				// -1 passes the check and shows the plain label with the button disabled.
				if (globalTopIndex < bottomEntity.getTop_payment().getGlobal_top().size()) {
					if (globalTopIndex != -1) {
						payButton.setText("去支付" + bottomEntity.getTop_payment().getGlobal_top().get(globalTopIndex).getCost());
						setPayEnabled(true);
					}else {
						payButton.setText("去支付");
						setPayEnabled(false);
					}
				}
			} else if (selectedTab == 1) {
				if (channelTopIndex < bottomEntity.getTop_payment().getChannel_top().size()) {
					if (channelTopIndex != -1) {
						payButton.setText("去支付" + bottomEntity.getTop_payment().getChannel_top().get(channelTopIndex).getCost());
						setPayEnabled(true);
					}else {
						payButton.setText("去支付");
						setPayEnabled(false);
					}
				}
			}
		} else if (mode == 1) {
			// Mode 1 never disables here, because a refresh row cannot be unselected.
			if (refreshIndex < bottomEntity.getRefresh_payment().size()) {
				payButton.setText("去支付" + bottomEntity.getRefresh_payment().get(refreshIndex).getCost());
			}
		}
	}

	/**
	 * Copies each new list into its own items list and draws one selectable row per price.
	 * selectedPosition marks at most one row, and -1 means none.
	 */
	private class TimesAdapter extends RecyclerView.Adapter<TimesAdapter.ItemHolder> {

		private Context context;
		private LayoutInflater inflater;
		private List<ClassifyBottomEntity.PaymentBean> items;
		private OnTimeSelectListener listener;
		private int selectedPosition = -1;

		@Override
		public void onBindViewHolder(ItemHolder holder, int position) {
			bindItemView(holder, position);
		}

		@Override
		public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createItemView(parent, viewType);
		}

		public ItemHolder createItemView(ViewGroup parent, int viewType) {
			View v = inflater.inflate(R.layout.item_classify_refresh_item, parent, false);
			return new ItemHolder(v);
		}

		public void bindItemView(ItemHolder holder, final int position) {
			holder.moneyText.setText(items.get(position).getPretty());
			// The divider is hidden under the last row only.
			if (position == items.size() - 1) {
				holder.lineView.setVisibility(View.GONE);
			} else {
				holder.lineView.setVisibility(View.VISIBLE);
			}
			if (selectedPosition == position) {
				// The selected row shows the selection icon tinted with the main colour; all other
				// rows show the unselected icon.
				holder.selectIcon.setImageDrawable(
						DrawableTintUtil.tint(getContext(), R.mipmap.icon_selected_times, ContextCompat.getColor(getContext(), R.color.color_main)));
			} else {
				holder.selectIcon.setImageResource(R.mipmap.icon_round_unchoose);
			}

			holder.selectLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is told before selectedPosition changes. The full redraw moves
					// the icon and rebinds every row, so the captured position stays current.
					if (position != selectedPosition) {
						if (listener != null)
							listener.onTimeSelected(position);
						selectedPosition = position;
						notifyDataSetChanged();
					} else if (mode != 1){
						selectedPosition = -1;
						if (listener != null)
							listener.onTimeSelected(-1);
						notifyDataSetChanged();
					}

				}
			});
		}

		TimesAdapter(Context context, OnTimeSelectListener listener) {
			this.context = context;
			this.listener = listener;
			this.inflater = LayoutInflater.from(context);
			items = new ArrayList<ClassifyBottomEntity.PaymentBean>();
		}

		/**
		 * selectedIndex must be -1 or a valid index in newItems. A null or empty list leaves the
		 * adapter empty.
		 */
		public void setItems(List<ClassifyBottomEntity.PaymentBean> newItems,int selectedIndex) {
			items.clear();
			selectedPosition = selectedIndex;
			if (newItems != null && newItems.size() > 0)
				items.addAll(newItems);
			notifyDataSetChanged();
		}

		public void clearItems() {
			items.clear();
			selectedPosition = -1;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		/**
		 * Holds the row's tap target, price text, selection icon and divider.
		 */
		class ItemHolder extends RecyclerView.ViewHolder {
			View lineView;
			TextView moneyText;
			ImageView selectIcon;
			FrameLayout selectLayout;

			public ItemHolder(View itemView) {

				super(itemView);
				selectLayout = (FrameLayout) itemView.findViewById(R.id.fl_select);
				lineView = itemView.findViewById(R.id.line);
				moneyText = (TextView) itemView.findViewById(R.id.tv_money);
				selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
			}
		}
	}

	/**
	 * Implemented in onCreateView; position is the tapped row's index, or -1 after a row is
	 * unselected.
	 */
	public interface OnTimeSelectListener{
		void onTimeSelected(int position);
	}
}
