/*
 * Searches for places by keyword with the Baidu PoiSearch client and returns the place the user
 * picks. Every change to the search text clears the list and starts a city search around the city
 * passed in the "CURRENT_CITY" extra. Results arrive asynchronously in onGetPoiResult, which
 * converts them into PaiLocationPoiEntity items for the adapter. Tapping an item posts an
 * AddressEntity on the application bus and closes the screen. The PoiSearch instance is created in
 * initViews and released in onDestroy.
 */
package com.galteno.forum.activity.Chat;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.Chat.adapter.MapSeachAdapter;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.location.entity.AddressEntity;
import com.galteno.forum.entity.pai.PaiLocationPoiEntity;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.SearchForumBar;

import java.util.ArrayList;
import java.util.List;

public class MapAddrSearchActivity extends BaseActivity implements OnGetPoiSearchResultListener {
    private PoiSearch poiSearch;
    MapSeachAdapter adapter;
    /**
     * Without a city no search is sent at all; each keystroke only shows a toast.
     */
    private String currentCity;
    /**
     * The latest typed text, passed to the adapter together with each batch of results.
     */
    private String keyword;
    @BindView(R.id.rv_search)
    RecyclerView recyclerView;
    @BindView(R.id.search_forum_Bar)
    SearchForumBar searchForumBar;


    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {//开启硬件加速
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        if (getIntent() != null) {
            currentCity = getIntent().getStringExtra("CURRENT_CITY");
        }
        initViews();
        setListeners();
    }

    private void initViews() {
        // The content view must be set before ButterKnife.bind, because binding looks up the
        // annotated views in the inflated layout.
        setContentView(R.layout.activity_addr_search);
        ButterKnife.bind(this);
        setSlidrCanBack();
        poiSearch = PoiSearch.newInstance();
        adapter = new MapSeachAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        searchForumBar.setActivity(this);
        // Focus is requested straight away so the user can start typing as soon as the screen
        // opens.
        EditText mEditText = searchForumBar.getSearchEditText();
        if (mEditText != null) {
            //可编辑
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            // 请求获得焦点
            mEditText.requestFocus();
            mEditText.findFocus();
        }
    }

    private void setListeners() {
        searchForumBar.setOnSearchListener(new SearchForumBar.OnSearchListener() {
            @Override
            public void onSearch(String search) {
                hideKeyboard(recyclerView);
                if (search.trim().isEmpty()) {
                    Toast.makeText(MapAddrSearchActivity.this, "请输入搜索内容……", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReset() {
                // Any exception thrown while showing the list or scrolling it back to the top is
                // swallowed.
                try {
                    MapAddrSearchActivity.this.recyclerView.setVisibility(View.VISIBLE);
                    MapAddrSearchActivity.this.recyclerView.smoothScrollToPosition(0);
                } catch (Exception e) {
                }
            }

            @Override
            public void onSearchTextChanged(String word) {
                if (StringUtils.isEmpty(currentCity)) {
                    Toast.makeText(context, "未获取到当前定位的城市", Toast.LENGTH_LONG).show();
                    return;
                }
                // The list is cleared before the empty check, so deleting all text leaves an empty
                // list and sends no request.
                adapter.clearPois();
                if (StringUtils.isEmpty(word)) {
                    return;
                }
                keyword = word;
                searchInCity(word);
            }
        });
        // 注册搜索结果监听
        poiSearch.setOnGetPoiSearchResultListener(this);
        adapter.setOnItemClickListener(new MapSeachAdapter.OnItemClickListener() {//adapter的点击事件
            @Override
            public void onItemClick(int position) {
                // x holds latitude and y holds longitude, as set in onGetPoiResult, so the mapping
                // here restores the original coordinates; an item without a point is ignored and
                // the screen stays open.
                PaiLocationPoiEntity.ResultEntity.PoisEntity entity = adapter.getPois().get(position);
                if (entity != null && entity.getPoint() != null) {
                    AddressEntity addressEntity = new AddressEntity();
                    addressEntity.setAddress(entity.getAddr());
                    addressEntity.setLatitude(entity.getPoint().getX());
                    addressEntity.setLongitude(entity.getPoint().getY());
                    MyApplication.getBus().post(addressEntity);
                    MapAddrSearchActivity.this.finish();
                }

            }
        });
    }

    /**
     * Asks only for page 0 with 20 results per page, so at most the first 20 matches are shown;
     * cityLimit(false) lets places outside currentCity appear as well.
     */
    private void searchInCity(String keyword) {
        poiSearch.searchInCity((new PoiCitySearchOption())
                .city(currentCity)
                .keyword(keyword)
                .pageCapacity(20)
                .cityLimit(false)//城市是否固定
                .pageNum(0));
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(View view) {
        // The window token of the given view identifies which window's soft keyboard to hide.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the search client created in initViews.
        if (poiSearch != null) {
            poiSearch.destroy();
        }
    }

    @Override
    protected void initPreOnCreate() {

    }

    /**
     * A null result or RESULT_NOT_FOUND shows a "no results" toast. NO_ERROR with results appends
     * them to the list emptied by the last text change, so three PoiInfo entries become three list
     * items. Any other error code changes nothing on screen.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(context, "未找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> allPoi = poiResult.getAllPoi();
            if (allPoi != null && allPoi.size() > 0) {
                List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois = new ArrayList<>();
                // Each PoiInfo is copied into an entity with its name and address, and its
                // latitude and longitude are stored in the point's x and y.
                for (PoiInfo info : allPoi) {
                    PaiLocationPoiEntity.ResultEntity.PoisEntity p = new PaiLocationPoiEntity.ResultEntity.PoisEntity();
                    p.setName(info.getName());
                    p.setAddr(info.getAddress());
                    PaiLocationPoiEntity.ResultEntity.PoisEntity.PointEntity pointEntity = new PaiLocationPoiEntity.ResultEntity.PoisEntity.PointEntity();
                    pointEntity.setX(info.getLocation().latitude);
                    pointEntity.setY(info.getLocation().longitude);
                    p.setPoint(pointEntity);
                    pois.add(p);
                }
                adapter.addPois(pois, keyword);
            }
            return;
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }
}
