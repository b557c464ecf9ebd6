/*
 * Shows search results for a keyword inside a category, with a category tab strip, filter tabs and
 * a paged feed. Startup reads the intent extras, builds the views, then calls loadFilters; a
 * successful filter response stores filterData and chains into loadSearchList, so the list is only
 * requested once the filter definitions are known. The first page (cursor 0) builds the category
 * tabs once, shows the result tips, rebuilds the filter tabs and replaces the feed; later pages
 * are appended when the user scrolls to the end. Filter selections are gathered into filterFields,
 * serialized to filterJson, and refreshFilterData reloads from the first page. Paging state
 * (cursor, lastStatus, loading) and filter state are shared fields changed by the callbacks, the
 * scroll listener and the tab handlers.
 */
package com.galteno.forum.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.samluys.filtertab.FilterTabView;
import com.samluys.filtertab.listener.OnSelectResultListener;
import com.samluys.filtertab.FilterInfoBean;
import com.samluys.filtertab.FilterResultBean;
import com.squareup.okhttp.Request;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiRequest2;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.base.adapter.BaseRecyclerAdapter;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.classify.adapter.ClassifyFeedAdapter;
import com.galteno.forum.classify.adapter.ClassifyTypeAdapter;
import com.galteno.forum.classify.entity.CategoryEntity;
import com.galteno.forum.classify.entity.ClassifyExtEntity;
import com.galteno.forum.classify.entity.ClassifyFilterEntity;
import com.galteno.forum.classify.entity.ClassifyListEntity;
import com.galteno.forum.classify.entity.FieldsEntity;
import com.galteno.forum.classify.entity.FilterMulSelectEntity;
import com.galteno.forum.classify.entity.FilterSelectedEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SearchResultListActivity extends BaseActivity
{

	/**
	 * Compared with the popup type in onSelectResult: 2 is the type given to single_choice and
	 * number_area tabs, 3 the type given to the grouped tab.
	 */
	private static final int FILTER_SINGLE = 2;
	private static final int FILTER_GROUP = 3;

	@BindView(R.id.rv_content)
	RecyclerView rv_content;

	private VirtualLayoutManager layoutManager;
	private ClassifyFeedAdapter feedAdapter;
	private ApiRequest2<ClassifyListEntity> listLoader;
	private ApiRequest2<ClassifyFilterEntity> filterLoader;
	private ClassifyTypeAdapter categoryAdapter;
	/**
	 * Taken from the first response that has ext data and kept from then on, so later pages and
	 * filter refreshes reuse the same tab objects and their selection flags.
	 */
	private ClassifyExtEntity.CategoryBean category;
	/**
	 * Filter definitions from the last successful loadFilters; setupFilterTabs hides the filter
	 * view when this is null.
	 */
	private ClassifyFilterEntity.DataBean filterData;

	@BindView(R.id.ll_back)
	LinearLayout ll_back;

	@BindView(R.id.tv_search)
	TextView tv_search;

	@BindView(R.id.rv_category)
	RecyclerView rv_category;

	@BindView(R.id.ftv_filter)
	FilterTabView ftv_filter;

	@BindView(R.id.ll_result_tips)
	RelativeLayout ll_result_tips;

	@BindView(R.id.tv_content)
	TextView tv_content;

	@BindView(R.id.tv_change_classify)
	TextView tv_change_classify;

	@BindView(R.id.iv_arrow)
	ImageView iv_arrow;

	private String keyword;
	/**
	 * categoryId is what gets sent with each request; originalCategoryId keeps the intent value so
	 * choosing the first category tab can restore it.
	 */
	private int categoryId, originalCategoryId;
	/**
	 * 0 means the next response is treated as a first page; after each successful page it holds
	 * the cursor the server returned.
	 */
	private int cursor = 0;
	/**
	 * Echoed back to the server with the next page request; reset to 0 by refreshFilterData,
	 * category switches and the network-error retry.
	 */
	private int lastStatus;
	private String categoryName;
	private int searchTotal;
	private boolean hasChildren;
	/**
	 * Position i holds the field id of filter i, matching the popup index passed to addFilterItem,
	 * so a result's popup index can be turned back into a field id.
	 */
	private List<Integer> fieldIds;
	private List<FieldsEntity> filterFields;
	/**
	 * Values from the grouped tab, kept apart so a new group selection can first remove the old
	 * ones from filterFields.
	 */
	private List<FieldsEntity> groupedFields;
	/**
	 * Definitions of the grouped tab's fields, searched to find whether a field allows multiple
	 * selection.
	 */
	private List<FilterMulSelectEntity> groupedFilters;
	/**
	 * Null until a filter is chosen, and set back to null when the category changes.
	 */
	private String filterJson;
	/**
	 * Last dy reported by onScrolled; a positive value means the most recent movement was toward
	 * the end of the list.
	 */
	private int scrollDy;

	@Override
	protected void initPreOnCreate()
	{

	}

	/**
	 * Stops the scroll listener from starting a second page request while one is running; set
	 * before each load-more and cleared in onAfter.
	 */
	private boolean loading = false;

	@Override
	protected void initViewsAndData(Bundle bundle)
	{
		setContentView(R.layout.activity_result_list);
		ButterKnife.bind(this);
		setSlidrCanBack();

		if (getIntent() != null)
		{
			keyword = getIntent().getStringExtra("kw");
			originalCategoryId = getIntent().getIntExtra("category_id", 0);
			categoryName = getIntent().getStringExtra("category_name");
			searchTotal = getIntent().getIntExtra("search_total", 0);
			hasChildren = getIntent().getBooleanExtra("has_children", false);
			// Requests start with the category the screen was opened for.
			categoryId = originalCategoryId;
			tv_search.setText(keyword);
		}

		// initViews must run first because it creates the loaders and the adapter that loadFilters
		// and its callbacks use.
		initViews();
		loadingView.showLoading();
		loadFilters();
		setListeners();
	}

	private void initViews()
	{
		fieldIds = new ArrayList<>();
		filterFields = new ArrayList<>();
		groupedFields = new ArrayList<>();
		groupedFilters = new ArrayList<>();
		loadingView.showLoading(true);

		listLoader = new ApiRequest2<>();
		filterLoader = new ApiRequest2<>();

		layoutManager = new VirtualLayoutManager(this);
		feedAdapter = new ClassifyFeedAdapter(this, rv_content.getRecycledViewPool(), layoutManager, true);
		rv_content.setLayoutManager(layoutManager);
		rv_content.setAdapter(feedAdapter);
		feedAdapter.setOnFooterClickListener(new ClassifyFeedAdapter.OnFooterClickListener()
		{
			public void onFooterClick(int footerState)
			{
				if (footerState==1106)
				{//加载失败，点击重新加载
					// Setting loading here keeps the scroll listener from firing a duplicate
					// request during the retry.
					loading = true;
					feedAdapter.setFooterState(1103);
					loadSearchList();
				}
			}
		});
	}

	/**
	 * Requests filter definitions for the current categoryId; a non-zero ret or a network error
	 * shows the failed view, whose retry reruns this method.
	 */
	private void loadFilters()
	{
		filterLoader.requestFilter(String.valueOf(categoryId), new ResponseCallback<ClassifyFilterEntity>()
		{
			public void onBefore(Request request)
			{
				super.onBefore(request);
			}

			@Override
			public void onAfter()
			{
				super.onAfter();
			}

			public void onSuccess(ClassifyFilterEntity commentResp)
			{
				super.onSuccess(commentResp);
				if (commentResp.getRet()==0)
				{
					filterData = commentResp.getData();
					// The list request waits for the filters so the first page's setupFilterTabs
					// sees the current filterData.
					loadSearchList();
				} else
				{
					loadingView.showFailed(true, commentResp.getRet());
					loadingView.setOnFailedClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							loadingView.showLoading(true);
							loadFilters();
						}
					});
				}
			}

			public void onError(Request request, Exception e, int errorCode)
			{
				super.onError(request, e, errorCode);
				loadingView.showFailed(errorCode);
				loadingView.setOnFailedClickListener(new View.OnClickListener()
				{
					public void onClick(View view)
					{
						loadingView.showLoading();
						loadFilters();
					}
				});
			}
		});
	}

	private void loadSearchList()
	{
		listLoader.requestSearchList(keyword, cursor, categoryId, filterJson, lastStatus, new ResponseCallback<ClassifyListEntity>()
		{
			public void onBefore(Request request)
			{
				super.onBefore(request);
			}

			@Override
			public void onAfter()
			{
				super.onAfter();
				// Clearing the flag here lets the scroll listener ask for the next page again.
				loading = false;
			}

			public void onSuccess(ClassifyListEntity classResponse)
			{
				super.onSuccess(classResponse);

				try
				{
					// The full-screen loading view is dismissed on every onSuccess, including
					// responses with a non-zero ret.
					loadingView.dismissLoadingView();
					if (classResponse!=null&&classResponse.getRet()==0)
					{
						if (classResponse.getData()!=null)
						{
							// The footer state depends on this page alone: 1104 when it returned
							// feed items, 1105 when the feed is null or empty.
							if (classResponse.getData().getFeed()!=null&&classResponse.getData().getFeed().size()>0)
							{
								feedAdapter.setFooterState(1104);
							} else
							{
								feedAdapter.setFooterState(1105);
							}
							// A cursor of 0 marks a first page, whose data replaces the adapter
							// content; any other cursor appends the new feed items.
							if (cursor==0)
							{
								if (classResponse.getData().getExt()!=null)
								{
									// setupCategoryTabs therefore runs at most once per screen,
									// and a filter or category reload keeps the tab strip as it
									// is.
									if (category==null)
									{
										category = classResponse.getData().getExt().getCategory();
										setupCategoryTabs();
									}
									showResultTips();
									// Filter tabs are rebuilt on every first page, including
									// reloads triggered by a filter change.
									setupFilterTabs();
									// The retained category is written back into the response so
									// bindData gets the same object the tab adapter shows.
									classResponse.getData().getExt().setCategory(category);
								}
								feedAdapter.bindData(classResponse.getData());
							} else
							{
								feedAdapter.appendItems(classResponse.getData().getFeed());
							}
							// The next request continues from the server's cursor and last status.
							cursor = classResponse.getData().getCursor();
							lastStatus = classResponse.getData().getExt().getLastStatus();
						}
					} else
					{
						feedAdapter.setFooterState(3);
						// On a first page a non-zero ret replaces the screen with the failed view;
						// on later pages only the footer changes to 1106, which the footer click
						// handler retries.
						if (cursor==0)
						{
							loadingView.showFailed(true, classResponse.getRet());
							loadingView.setOnFailedClickListener(new View.OnClickListener()
							{
								public void onClick(View v)
								{
									// The retry restarts the whole chain from the filters with the
									// first page.
									cursor = 0;
									loadingView.showLoading(true);
									loadFilters();
								}
							});
						} else
						{
							feedAdapter.setFooterState(1106);
						}
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			public void onError(Request request, Exception e, int errorCode)
			{
				super.onError(request, e, errorCode);
				// A network error shows the full failed view whatever the cursor is; its retry
				// resets both paging fields before reloading the filters.
				loadingView.showFailed(errorCode);
				loadingView.setOnFailedClickListener(new View.OnClickListener()
				{
					public void onClick(View view)
					{
						cursor = 0;
						lastStatus = 0;
						loadingView.showLoading(true);
						loadFilters();
					}
				});
			}
		});
	}

	private void setListeners()
	{
		ll_back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				SearchResultListActivity.this.finish();
			}
		});

		tv_search.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// Tapping the search text opens ClassifySearchActivity with the current keyword
				// and a search_from of 0.
				Intent intent = new Intent(context, ClassifySearchActivity.class);
				intent.putExtra("kw", tv_search.getText().toString());
				intent.putExtra("search_from", 0);
				context.startActivity(intent);
			}
		});
		rv_content.addOnScrollListener(new RecyclerView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState)
			{
				// A load-more needs all of these: scrolling has stopped, the last visible position
				// is the adapter's last item, the adapter reports more to load, the last movement
				// was downward, and no request is running. Example: 21 items and last visible
				// position 20 gives 20 + 1 == 21, so the next page is requested.
				if (newState==RecyclerView.SCROLL_STATE_IDLE)
				{
					int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
					int totalItemCount = feedAdapter.getItemCount();
					if (lastVisibleItemPosition + 1==totalItemCount)
					{
						if (feedAdapter.isLoadMore())
						{
							if (scrollDy > 0)
							{
								if (!loading)
								{
									loading = true;
									feedAdapter.setFooterState(1103);
									loadSearchList();
								}
							}
						}
					}
				}

				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);
				scrollDy = dy;
			}
		});
	}

	public void onBackPressed()
	{
		finish();
	}

	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Fills the result banner from the intent's category name and total, not from the response.
	 */
	private void showResultTips()
	{
		ll_result_tips.setVisibility(View.VISIBLE);
		String categoryTitle = categoryName;
		// The pattern groups digits by thousands with the default locale's separator, e.g. 1234567
		// becomes 1,234,567 under an English locale.
		DecimalFormat decimalFormat = new DecimalFormat("###,###");
		String total = decimalFormat.format(searchTotal);
		String tips = context.getResources().getString(R.string.search_result_tips, categoryTitle, total);
		tv_content.setText(tips);
		// The change-classify link is shown only when the category has children; tapping it closes
		// this screen.
		if (!hasChildren)
		{
			tv_change_classify.setVisibility(View.GONE);
			iv_arrow.setVisibility(View.GONE);
		} else
		{
			tv_change_classify.setVisibility(View.VISIBLE);
			iv_arrow.setVisibility(View.VISIBLE);
			tv_change_classify.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					finish();

				}
			});
		}
	}

	/**
	 * Marks the tab whose id equals categoryId as selected, then either hides the strip (show_tab
	 * 2, or no tabs) or shows it with a horizontal adapter.
	 */
	private void setupCategoryTabs()
	{
		if (category!=null)
		{
			List<CategoryEntity> categoryEntities = category.getTab_info();
			if (categoryEntities!=null&&categoryEntities.size() > 0)
			{
				for (int i = 0; i < categoryEntities.size(); i++)
				{
					CategoryEntity categoryEntity = categoryEntities.get(i);
					if (categoryEntity.getId().equals(String.valueOf(categoryId)))
					{
						categoryEntity.setSelect(1);
					} else
					{
						categoryEntity.setSelect(0);
					}
				}
			}

			if (category.getShow_tab()==2)
			{
				rv_category.setVisibility(View.GONE);
			} else
			{
				List<CategoryEntity> categoryEntities1 = category.getTab_info();
				if (categoryEntities1!=null&&categoryEntities1.size() > 0)
				{
					for (int i = 0; i < categoryEntities1.size(); i++)
					{
						CategoryEntity categoryEntity = categoryEntities1.get(i);
						// The stored position lets the click handler recognise the first tab.
						categoryEntity.setPosition(i);
					}
					rv_category.setVisibility(View.VISIBLE);
					LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
					categoryAdapter = new ClassifyTypeAdapter(R.layout.item_classify_type, categoryEntities1);
					rv_category.setLayoutManager(layoutManager);
					rv_category.setAdapter(categoryAdapter);

					categoryAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener()
					{
						@Override
						public void onItemClick(View view, int position)
						{
							// Only a tab that was not already selected triggers a reload: it picks
							// the new categoryId (first tab restores originalCategoryId, an empty
							// id gives 0), clears paging and filter state, resets the filter view
							// and restarts from loadFilters. Every other tab is deselected.
							for (int i = 0; i < categoryAdapter.getData().size(); i++)
							{
								CategoryEntity category = categoryAdapter.getData().get(i);
								if (i==position)
								{
									if (category.getSelect()!=1)
									{
										category.setSelect(1);
										if (category.getPosition()==0)
											categoryId = originalCategoryId;
										else
											categoryId = StringUtils.isEmpty(category.getId()) ? 0 : Integer.valueOf(category.getId());
										cursor = 0;
										lastStatus = 0;
										filterJson = null;
										filterFields.clear();
										groupedFields.clear();
										loadingView.showLoading(true, DensityUtil.dp2px(context, 133.0f));
										loadingView.setBackgroundColor(context.getResources().getColor(R.color.white));
										ftv_filter.resetView();
										loadFilters();
									}
								} else
								{
									category.setSelect(0);
								}
							}
							categoryAdapter.notifyDataSetChanged();
						}
					});
				} else
				{
					rv_category.setVisibility(View.GONE);
				}
			}
		}
	}

	private void setupFilterTabs()
	{
		// Starts from no tabs and no field ids, so repeated first pages do not stack duplicate
		// tabs.
		ftv_filter.removeViews();
		fieldIds.clear();
		if (filterData==null)
		{
			ftv_filter.setVisibility(View.GONE);
		} else
		{
			ftv_filter.setVisibility(View.VISIBLE);
			List<FilterMulSelectEntity> filters = filterData.getFilters();
			ClassifyFilterEntity.DataBean.GroupedBean grouped = filterData.getGrouped();

			if (filters!=null&&filters.size() > 0)
			{
				for (int i = 0; i < filters.size(); i++)
				{
					FilterMulSelectEntity filter = filters.get(i);

					//将第一个选项的offset设置为-1
					int id = -1;
					// Only index 0 is touched, so a filter with no choices is left as it is.
					for (int j = 0; j < filter.getChoices().size(); j++)
					{
						if (j==0)
							((FilterSelectedEntity) filter.getChoices().get(j)).setOffset(id);
					}
					// Multi-choice and tag filters get popup type 4, single-choice and number-area
					// filters type 2; other types get no tab.
					if (filter.getType().equals("multi_choice") || filter.getType().equals("tag"))
					{
						FilterInfoBean multiSelect = new FilterInfoBean(filter.getSearch_name(), 4, filter.getChoices());
						ftv_filter.addFilterItem(multiSelect.getTabName(), multiSelect.getFilterData(), multiSelect.getPopupType(), i);
					} else if (filter.getType().equals("single_choice") || filter.getType().equals("number_area"))
					{
						FilterInfoBean singleSelect = new FilterInfoBean(filter.getSearch_name(), 2, filter.getChoices());
						ftv_filter.addFilterItem(singleSelect.getTabName(), singleSelect.getFilterData(), singleSelect.getPopupType(), i);
					}
					// Added for every filter, even one that produced no tab, so positions in
					// fieldIds stay equal to the popup indices.
					fieldIds.add(filter.getField_id());
				}
			}
			if (grouped!=null)
			{
				groupedFilters = grouped.getFilters();
				FilterInfoBean groupSelect = new FilterInfoBean(grouped.getName(), 3, groupedFilters);
				// The grouped tab is placed after the regular ones at index filters.size(); its
				// results take the FILTER_GROUP branch, which does not read fieldIds.
				ftv_filter.addFilterItem(groupSelect.getTabName(), groupSelect.getFilterData(), groupSelect.getPopupType(), filters == null ? 0 : filters.size());
			}
			ftv_filter.setOnSelectResultListener(new OnSelectResultListener()
			{

				/**
				 * 列表item选择的结果回调
				 *
				 * @param results 选中的结果集合
				 */
				@Override
				public void onSelectResultList(List<FilterResultBean> results)
				{
					// The first result's popup index picks the field. If its item id is -1 and the
					// field is already present, the field is removed; otherwise the names of all
					// results whose id is not -1 are stored as a JSON array, but only when the
					// first result's id is not -1. Example: field 12 with results "A" and "B"
					// becomes field 12 with value ["A","B"].
					if (results!=null&&results.size() > 0)
					{
						int fieldId = fieldIds.get(results.get(0).getPopupIndex());
						int choiceId = results.get(0).getItemId();
						FieldsEntity removeField = null;
						for (int i = 0; i < filterFields.size(); i++)
						{
							if (String.valueOf(fieldId).equals(filterFields.get(i).getField_id())&&choiceId==-1)
							{
								removeField = filterFields.get(i);
								break;
							}
						}
						if (removeField!=null)
						{
							filterFields.remove(removeField);
						} else
						{
							List<String> choiceValue = new ArrayList<>();
							for (int i = 0; i < results.size(); i++)
							{
								if (results.get(i).getItemId()!=-1)
									choiceValue.add(results.get(i).getName());
							}
							if (results.get(0).getItemId()!=-1)
								putFieldValue(filterFields, fieldId, JSON.toJSONString(choiceValue));
						}
						if (groupedFields.size() > 0)
						{
							// Grouped values are added back only when some of them are missing, so
							// they are not duplicated.
							if (!filterFields.containsAll(groupedFields))
							{
								filterFields.addAll(groupedFields);
							}
						}
					}
					// Serialized even when results is empty, and the list always reloads from the
					// first page.
					filterJson = JSON.toJSONString(filterFields);
					Log.e("FilterLog", "mFilterData : " + filterJson);
					refreshFilterData();
				}

				/**
				 * 单个item选择的结果回调，包含单选和分组选择，通过type判断
				 *
				 * @param result 选中的结果
				 */
				@Override
				public void onSelectResult(FilterResultBean result)
				{
					int type = result.getPopupType();
					int choiceId = result.getItemId();
					String choiceValue = result.getName();
					int index = result.getPopupIndex();
					// For a real choice, choiceId is replaced by the field id so the name is
					// stored under that field, e.g. field 8 with choice "X" gives {8: "X"}. For -1
					// the name is stored under field id -1, the field's own entry is removed, and
					// the -1 entry is dropped by the cleanup below.
					if (FILTER_SINGLE==type)
					{
						int fieldId = fieldIds.get(index);
						if (choiceId!=-1)
							choiceId = fieldId;
						putFieldValue(filterFields, choiceId, choiceValue);
						FieldsEntity removeField = null;
						for (int i = 0; i < filterFields.size(); i++)
						{
							if (filterFields.get(i).getField_id().equals(String.valueOf(fieldId))&&choiceId==-1)
							{
								removeField = filterFields.get(i);
								break;
							}
						}
						if (removeField!=null)
							filterFields.remove(removeField);
					} else if (FILTER_GROUP==type)
					{
						// A null child list leaves the grouped state unchanged. Otherwise the old
						// grouped values are taken out of filterFields and the chosen item names
						// are collected per field id parsed from the type key; a non-numeric key
						// makes Integer.valueOf throw NumberFormatException.
						if (result.getChildList()!=null)
						{
							filterFields.removeAll(groupedFields);
							groupedFields.clear();
							List<FilterResultBean.MulTypeBean> choices = result.getChildList();
							SparseArray<List<String>> map = new SparseArray<>();
							for (int i = 0; i < choices.size(); i++)
							{
								FilterResultBean.MulTypeBean c = choices.get(i);
								int filterId = Integer.valueOf(c.getTypeKey());
								List<String> entities = map.get(filterId);
								if (entities==null)
								{
									entities = new ArrayList<>();
									entities.add(c.getItemName());
									map.put(filterId, entities);
								} else
								{
									entities.add(c.getItemName());
								}
							}
							for (int i = 0; i < map.size(); i++)
							{
								int fieldId = map.keyAt(i);
								List<String> entities = map.get(fieldId);
								// A field with one chosen name is stored as a JSON array when it
								// allows multiple selection and as a plain string otherwise, and
								// not at all when no grouped filter has that id. Two or more names
								// are always stored as an array, e.g. key 4 with "Red" and "Blue"
								// gives {4: ["Red","Blue"]}.
								if (entities.size()==1)
								{
									for (int k = 0; k < groupedFilters.size(); k++)
									{
										FilterMulSelectEntity filter = groupedFilters.get(k);
										int filterId = filter.getField_id();
										boolean canMul = filter.isCanMulSelect();
										if (filterId==fieldId)
										{
											if (canMul)
												putFieldValue(groupedFields, fieldId, JSON.toJSONString(entities));
											else
												putFieldValue(groupedFields, fieldId, entities.get(0));
											break;
										}
									}
								} else
								{
									putFieldValue(groupedFields, fieldId, JSON.toJSONString(entities));
								}
							}

						}
					}
					// 移除field_id为-1的临时字段
					List<FieldsEntity> list = new ArrayList<>();
					for (int i = 0; i < filterFields.size(); i++)
					{
						FieldsEntity fields = filterFields.get(i);
						if ("-1".equals(fields.getField_id()))
						{
							list.add(fields);
						}
					}
					filterFields.removeAll(list);
					if (groupedFields.size() > 0)
					{
						if (!filterFields.containsAll(groupedFields))
						{
							filterFields.addAll(groupedFields);
						}
					}
					filterJson = JSON.toJSONString(filterFields);
					Log.e("FilterLog", "mFilterData : " + filterJson);
					refreshFilterData();
				}
			});

		}
	}

	/**
	 * Upserts by field id: the first entry whose id string equals the key gets the new value,
	 * otherwise a new entry is appended. Example: key 5 over [{5:"a"}] gives [{5:"b"}]; over [] it
	 * gives [{5:"b"}].
	 */
	private void putFieldValue(List<FieldsEntity> infoFields, int key, String value)
	{
		boolean isDep = false;
		for (int i = 0; i < infoFields.size(); i++)
		{
			FieldsEntity fieldsEntity = infoFields.get(i);
			if (fieldsEntity.getField_id().equals(String.valueOf(key)))
			{
				infoFields.get(i).setValue(value);
				isDep = true;
				break;
			}
		}
		if (!isDep)
		{
			FieldsEntity fieldsEntity1 = new FieldsEntity();
			fieldsEntity1.setField_id(String.valueOf(key));
			fieldsEntity1.setValue(value);
			infoFields.add(fieldsEntity1);
		}
	}

	/**
	 * Reloads from the first page with the current filterJson without calling loadFilters, so the
	 * stored filter definitions are reused and the first-page response rebuilds the tabs from
	 * them.
	 */
	public void refreshFilterData()
	{
		Logger.log("FilterLog:" + filterJson);
		cursor = 0;
		lastStatus = 0;
		loadSearchList();
	}
}
