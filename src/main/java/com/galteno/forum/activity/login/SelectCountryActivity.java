/*
 * Fetches the country list from the server and shows each entry as its name plus dialing prefix in
 * a plain list. A tap posts the chosen entity on the app's event bus and closes the screen. The
 * countries list and the adapter's strings are filled in the same order, so a row position indexes
 * straight into countries. A failed load shows the loading view's failed state, and after a
 * network error that state can be tapped to retry.
 */
package com.galteno.forum.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.squareup.okhttp.Request;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiClient;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.login.CountryDetailEntity;
import com.galteno.forum.entity.login.CountryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择国家/地区区号：选中后以 CountryDetailEntity 事件交给打开它的页面（国家名与手机区号）
 */
public class SelectCountryActivity extends BaseActivity {

    /**
     * Kept parallel to the adapter rows, and refilled only on a successful response.
     */
    private final List<CountryDetailEntity> countries = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_country);
        setSlidrCanBack();
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.list_country);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on countries and the adapter having the same order and length; the
                // receiver gets the full entity, not the display string.
                MyApplication.getBus().post(countries.get(position));
                finish();
            }
        });
        loadCountries();
    }

    private void loadCountries() {
        loadingView.showLoading();
        new ApiClient<CountryEntity>().requestCountries(new ResponseCallback<CountryEntity>() {
            @Override
            public void onSuccess(CountryEntity response) {
                // A nonzero ret or null data counts as failure, and the rows from any earlier load
                // are left as they were.
                if (response.getRet() != 0 || response.getData() == null) {
                    loadingView.showFailed(false, response.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                // Both lists are cleared before refilling, so a retried load replaces the rows
                // instead of appending to them.
                countries.clear();
                countries.addAll(response.getData());
                adapter.clear();
                for (CountryDetailEntity country : countries) {
                    adapter.add(country.getCountry() + "  " + country.getMobile_prefix());
                }
            }

            @Override
            public void onError(Request request, Exception e, int httpCode) {
                loadingView.showFailed(httpCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCountries();
                    }
                });
            }
        });
    }
}
