/*
 * Runs a category-scoped search screen where one text box switches between two lists. While the
 * box is empty it shows saved search history, and while it has text it shows fuzzy suggestions
 * fetched from ClassifyApi. The launch intent supplies the category id, a flag that picks which
 * result screen to open, and an optional starting keyword. The text watcher keeps buttonState, the
 * action button's label and the clear icon in step with whether the box is empty. Searching by
 * keyboard action, button or suggestion tap saves the keyword under the category id and opens
 * results, while a history tap opens results without saving.
 */
package com.galteno.forum.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.model.ClassifySearchHistoryEntity;
import com.galteno.forum.R;
import com.galteno.forum.api.ClassifyApi;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.entity.ResultCallback;
import com.galteno.forum.classify.adapter.ClassifySearchAdapter2;
import com.galteno.forum.classify.adapter.ClassifySearchHistoryAdapter;
import com.galteno.forum.classify.entity.FuzzySearchEntity;
import com.galteno.forum.service.SearchHistoryService;
import com.galteno.forum.util.StringUtil;

import java.util.List;

/**
 * 分类的搜索页面
 */
public class ClassifySearchActivity extends BaseActivity{

    private RecyclerView searchRecyclerView;
    private RecyclerView historyRecyclerView;
    /**
     * Read from the "search_from" extra, defaulting to 0; it keys both history storage and the
     * fuzzy request, and 0 marks the search as coming from home.
     */
    private int categoryId;

    private EditText searchEdit;
    private TextView searchButton;
    private ImageView deleteButton;


    private ClassifySearchHistoryAdapter historyAdapter;
    private ClassifySearchAdapter2 fuzzySearchAdapter;
    //模糊搜索
    private ClassifyApi<FuzzySearchEntity> fuzzySearchRequest;
    /**
     * When true, results open in ClassifyListActivity instead of SearchClassifyActivity.
     */
    private boolean fromSecond;

    /**
     * Decides what the action button does: CANCEL closes the screen, SEARCH saves and opens
     * results.
     */
    private int buttonState = CANCEL; // 取消
    private static final int CANCEL = 1001;
    private static final int SEARCH = 1000;

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classify_search);
        setSlidrCanBack();
        initViews();
        // Stays null when there is no intent, which setKeyword treats as an empty box.
        String keyword = null;
        if (getIntent() != null){
            categoryId = getIntent().getIntExtra("search_from",0);
            fromSecond = getIntent().getBooleanExtra("from_second",false);
            keyword = getIntent().getStringExtra("kw");
        }
        // Adapters must exist before initListeners, because it registers a click listener on
        // fuzzySearchAdapter.
        initAdapters();
        initListeners();
        setKeyword(keyword);
    }


    private void initViews(){
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.requestFocus();
        searchButton = (TextView) findViewById(R.id.search);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        deleteButton.setVisibility(View.GONE);

        searchRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_search);
        historyRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_history);

        // One request object is reused for every fuzzy query typed on this screen.
        fuzzySearchRequest = new ClassifyApi<>();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null){
            categoryId = intent.getIntExtra("search_from",0);
            fromSecond = intent.getBooleanExtra("from_second",false);
        }
        // The same screen is reused for a new intent, so views, adapters and listeners are set up
        // again before the new keyword is applied.
        initViews();
        initAdapters();
        initListeners();
        if (intent != null){
            String keyword = intent.getStringExtra("kw");
            setKeyword(keyword);
        }else {
            // With no intent, the screen is reset to the empty-box state, the same as setKeyword
            // with no keyword.
            searchEdit.setText("");
            deleteButton.setVisibility(View.GONE);
            searchButton.setText(R.string.cancel);
            buttonState = CANCEL;
        }
    }

    //根据传入的关键字初始化搜索框
    private void setKeyword(String keyword){
        // A non-empty keyword prefills the box with the cursor at its end, switches to SEARCH mode
        // and fetches suggestions right away.
        if (!StringUtil.isEmpty(keyword)){ //有搜索关键字
            searchEdit.setText(keyword);
            searchEdit.setSelection(keyword.length());
            deleteButton.setVisibility(View.VISIBLE);
            searchButton.setText(R.string.search);
            buttonState = SEARCH;
            startFuzzySearch(keyword);
        }else { //无搜索关键字
            searchEdit.setText("");
            deleteButton.setVisibility(View.GONE);
            searchButton.setText(R.string.cancel);
            buttonState = CANCEL;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // History is reloaded on every resume, so keywords saved before a results screen opened
        // show up on return.
        refreshHistory();
    }
    //更新历史记录
    private void refreshHistory(){
        List<ClassifySearchHistoryEntity> entityList = SearchHistoryService.getHistory(categoryId);
        // A null or empty result leaves the adapter's current entries unchanged instead of
        // clearing them.
        if (entityList != null && entityList.size() > 0){
            historyAdapter.setHistory(entityList);
        }
    }

    private void initAdapters(){
        // History taps hide the keyboard and open results without calling saveKeyword.
        historyAdapter = new ClassifySearchHistoryAdapter(this, categoryId, new ClassifySearchHistoryAdapter.OnKeywordClickListener() {
            @Override
            public void onKeywordClick(String keyword) {
                hideSoftKeyboard();
                openSearchResult(keyword);
            }
        });
        historyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        historyRecyclerView.setAdapter(historyAdapter);

        fuzzySearchAdapter = new ClassifySearchAdapter2(this);
        searchRecyclerView.setItemAnimator(new DefaultItemAnimator());
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        searchRecyclerView.setAdapter(fuzzySearchAdapter);
        searchRecyclerView.setVisibility(View.GONE);
    }

    private void initListeners(){
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box brings back the history list, scrolls both lists to the top and
                // turns the button back into cancel.
                if (StringUtil.isEmpty(s.toString())){
                    historyRecyclerView.setVisibility(View.VISIBLE);
                    searchRecyclerView.setVisibility(View.GONE);
                    searchRecyclerView.smoothScrollToPosition(0);
                    historyRecyclerView.smoothScrollToPosition(0);
                    searchButton.setText(R.string.cancel);
                    deleteButton.setVisibility(View.GONE);
                    buttonState = CANCEL;
                }else {
                    searchButton.setText(R.string.search);
                    buttonState = SEARCH;
                    deleteButton.setVisibility(View.VISIBLE);
                    // Every non-empty edit sends a new fuzzy request with the full current text.
                    startFuzzySearch(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    hideSoftKeyboard();
                    String keyword = searchEdit.getText().toString();
                    //存搜索关键字
                    if (!StringUtil.isEmpty(keyword)){
                        saveKeyword(keyword);
                        openSearchResult(keyword);
                    }else {
                        Toast.makeText(context,"请输入搜索内容……",Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false leaves the editor action unconsumed, so default handling still
                // runs.
                return false;
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonState == CANCEL){
                    //取消搜索
                    finish();
                }else if (buttonState == SEARCH){ //搜索
                    String keyword = searchEdit.getText().toString();
                    //存搜索关键字
                    saveKeyword(keyword);
                    openSearchResult(keyword);
                }
            }
        });

        fuzzySearchAdapter.setOnItemClickListener(new ClassifySearchAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped suggestion string is used as the keyword, not the text typed in the
                // box.
                saveKeyword(fuzzySearchAdapter.getItems().get(position));
                openSearchResult(fuzzySearchAdapter.getItems().get(position));
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher's empty branch, which hides this button and
                // shows history.
                searchEdit.setText("");
            }
        });
    }

    //跳转到搜索结果页
    private void openSearchResult(String keyword){
        if (!fromSecond){
            Intent intent = new Intent(context,SearchClassifyActivity.class);
            intent.putExtra("category_id",categoryId);
            intent.putExtra("kw",keyword);
            // For example, categoryId 0 sends home=true, while categoryId 12 sends home=false; the
            // ClassifyListActivity path never sets "home".
            if (categoryId == 0){
                intent.putExtra("home",true);
            }else {
                intent.putExtra("home",false);
            }
            context.startActivity(intent);
        }else {
            Intent intent = new Intent(context,ClassifyListActivity.class);
            intent.putExtra("category_id",categoryId);
            intent.putExtra("kw",keyword);
            context.startActivity(intent);
        }
    }

    //模糊搜索
    private void startFuzzySearch(final String keyword){
        // The suggestion list replaces history as soon as a query starts, before any response
        // arrives.
        searchRecyclerView.setVisibility(View.VISIBLE);
        historyRecyclerView.setVisibility(View.GONE);

        // The footer is set to 1103 and old items are cleared, so stale suggestions are not shown
        // while the request runs.
        fuzzySearchAdapter.setFooterState(1103);
        fuzzySearchAdapter.clearItems();
        fuzzySearchRequest.fuzzySearch(categoryId, keyword, new ResultCallback<FuzzySearchEntity>() {
            @Override
            public void onSuccess(FuzzySearchEntity result) {
                super.onSuccess(result);
                // Only ret 0 with non-null data fills the list; the keyword is passed along with
                // the suggestions. A non-zero ret or null data sets footer state 1105.
                if (result.getRet() == 0){
                    if (result.getData() != null){
                        List<String> list = result.getData();
                        fuzzySearchAdapter.setFooterState(1107);
                        fuzzySearchAdapter.updateData(list, keyword);
                    }else {
                        fuzzySearchAdapter.setFooterState(1105);
                    }
                }else {
                    fuzzySearchAdapter.setFooterState(1105);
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

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                // On a network error, a toast shows the failure and the footer gets the same 1105
                // state used for an unusable response.
                String errorMsg = context.getResources().getString(R.string.http_request_failed);
                Toast.makeText(context,errorMsg,Toast.LENGTH_SHORT).show();
                fuzzySearchAdapter.setFooterState(1105);
            }
        });
    }

    //存搜索关键字
    private void saveKeyword(String keyword){
        // The history list is refreshed right after saving so the new keyword appears without
        // waiting for onResume.
        SearchHistoryService.saveHistory(categoryId,keyword);
        refreshHistory();
    }

    @Override
    protected void initPreOnCreate() {

    }
}
