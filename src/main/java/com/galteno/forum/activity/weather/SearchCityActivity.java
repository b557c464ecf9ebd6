/*
 * Lets the user search cities by name and pick one. Every text change trims the query and calls
 * searchCity, whose reply replaces the list, and tapping a row goes to selectCity. selectCity
 * stores the name under select_name, posts a refresh_data RefreshEvent and returns the name as
 * city_name, which WeatherDetailActivity reads to reload its weather.
 */
package com.galteno.forum.activity.weather;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ColumnLoader;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.RefreshEvent;
import com.galteno.forum.retrofit.BaseCallEntity;
import com.wangjing.utilslibrary.SpUtils;

import java.util.List;

/**
 * 搜索城市：按名字找城市，选中后作为首页的城市（SP select_name），首页随之刷新，结果 city_name 返回给调用方
 */
public class SearchCityActivity extends BaseActivity {

    /**
     * Copied from the LOCATION_FAIL extra; only -1 shows the location-failure notice, and the
     * default 0 hides it.
     */
    private int locationFail;
    private ColumnLoader<BaseCallEntity<List<String>>> loader = new ColumnLoader<>();
    private ArrayAdapter<String> cityAdapter;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_city);
        if (getIntent() != null) {
            locationFail = getIntent().getIntExtra("LOCATION_FAIL", 0);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.home_select_city);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_location_fail).setVisibility(locationFail == -1 ? View.VISIBLE : View.GONE);
        cityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView cityList = (ListView) findViewById(R.id.lv_city);
        cityList.setAdapter(cityAdapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCity(cityAdapter.getItem(position));
            }
        });
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit sends its own request, and each reply is applied when it arrives.
                searchCity(s.toString().trim());
            }
        });
        // Runs a first search with an empty keyword before the user types.
        searchCity("");
    }

    private void searchCity(String keyword) {
        loader.searchCity(keyword, new ResponseCallback<BaseCallEntity<List<String>>>() {
            @Override
            public void onSuccess(BaseCallEntity<List<String>> response) {
                // A non-zero ret shows the server text as a toast and keeps the current list.
                if (response.getRet() != 0) {
                    Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Clear then add, so each reply replaces the previous results; null data leaves
                // the list empty.
                cityAdapter.clear();
                if (response.getData() != null) {
                    cityAdapter.addAll(response.getData());
                }
                // The empty notice follows the adapter's size after the update.
                findViewById(R.id.tv_empty).setVisibility(cityAdapter.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void selectCity(String city) {
        // Saved before the event is posted, so listeners that refresh on refresh_data can read the
        // new city.
        SpUtils.getInstance().putString("select_name", city);
        MyApplication.getBus().post(new RefreshEvent("refresh_data"));
        setResult(RESULT_OK, new Intent().putExtra("city_name", city));
        finish();
    }
}
