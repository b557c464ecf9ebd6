/*
 * Manages shipping addresses. An entry form is built in code and used as the list header, and the
 * list is loaded from the account API. Addresses are added or deleted through the same API, and
 * the whole list is reloaded after each successful change. The addresses list and the adapter's
 * display strings are filled in the same order, so a row's id indexes addresses. When opened with
 * select_address, tapping a row returns that address with result 107. Leaving through back after
 * any successful add or delete sets result 108.
 */
package com.galteno.forum.activity.My.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galteno.forum.R;
import com.galteno.forum.api.AccountApiClient;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.galteno.forum.entity.wallet.MyShippingAddressEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址：列表、新增、长按删除；从支付页打开时点选一个地址返回（resultCode 107，extra address_detail）
 */
public class MyShippingAddressActivity extends BaseActivity {

    /** 从支付页打开时为选择地址 */
    private boolean selectAddress;
    /**
     * Element i backs the i-th address row below the header; both collections are rebuilt together
     * in loadAddresses.
     */
    private List<MyShippingAddressEntity.MyShippingAddressData> addresses = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText nameText;
    private EditText mobileText;
    private EditText detailText;
    /**
     * Set only after a successful add or delete, and read only in onBackPressed.
     */
    private boolean changed = false;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            selectAddress = getIntent().getBooleanExtra("select_address", false);
        }
        // A generic list layout is reused here; the address ListView is added into its fl_content
        // frame further down.
        setContentView(R.layout.activity_profile_list);
        setSlidrCanBack();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.address_title);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Because the form is a header view, it scrolls together with the addresses instead of
        // staying fixed.
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        nameText = addField(form, R.string.address_name);
        mobileText = addField(form, R.string.address_mobile);
        detailText = addField(form, R.string.address_detail);
        Button addButton = new Button(this);
        addButton.setText(R.string.address_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAddress();
            }
        });
        form.addView(addButton);
        ListView listView = new ListView(this);
        listView.addHeaderView(form);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is used instead of position because position counts the header. With one
                // header, the first address has position 1 but id 0, which is addresses.get(0).
                // The header row reports id -1, so this test skips taps on the form.
                if (selectAddress && id >= 0) {
                    Intent intent = new Intent();
                    intent.putExtra("address_detail", addresses.get((int) id));
                    setResult(107, intent);
                    finish();
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The address is deleted at once. Returning true consumes the long press, so
                // onItemClick does not also run for this touch.
                if (id >= 0) {
                    deleteAddress(addresses.get((int) id).getAid());
                }
                return true;
            }
        });
        ((FrameLayout) findViewById(R.id.fl_content)).addView(listView);
        loadAddresses();
    }

    /**
     * Creates an EditText with the given hint resource, appends it to the form, and returns it so
     * its text can be read later.
     */
    private EditText addField(LinearLayout form, int hint) {
        EditText field = new EditText(this);
        field.setHint(hint);
        form.addView(field);
        return field;
    }

    /**
     * Fetches the full list. On a non-zero ret the server text is shown and the current rows are
     * kept. On success both collections are cleared and rebuilt from scratch.
     */
    private void loadAddresses() {
        new AccountApiClient<MyShippingAddressEntity>().requestAddressList(new ResponseCallback<MyShippingAddressEntity>() {
            @Override
            public void onSuccess(MyShippingAddressEntity entity) {
                if (entity.getRet() != 0) {
                    Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                addresses.clear();
                adapter.clear();
                if (entity.getData() != null) {
                    // Null data leaves both collections empty, so the list shows only the form.
                    addresses.addAll(entity.getData());
                }
                for (MyShippingAddressEntity.MyShippingAddressData address : addresses) {
                    // Each row shows the name, two spaces, the mobile number, then the detail on a
                    // second line.
                    adapter.add(address.getName() + "  " + address.getMobile() + "\n" + address.getDetail());
                }
            }
        });
    }

    private void addAddress() {
        // The three fields are trimmed and sent as they are. The server's ret decides whether the
        // address is accepted, and on rejection its text is shown.
        new AccountApiClient<SimpleReplyEntity>().addAddress(nameText.getText().toString().trim(),
                mobileText.getText().toString().trim(), detailText.getText().toString().trim(),
                new ResponseCallback<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity entity) {
                        if (entity.getRet() != 0) {
                            Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        changed = true;
                        // The fields are cleared only on success, so after a rejection the user's
                        // input stays and can be corrected.
                        nameText.setText("");
                        mobileText.setText("");
                        detailText.setText("");
                        loadAddresses();
                    }
                });
    }

    private void deleteAddress(int aid) {
        new AccountApiClient<SimpleReplyEntity>().deleteAddress(aid, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                if (entity.getRet() == 0) {
                    changed = true;
                    loadAddresses();
                } else {
                    Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Without a change no result is set here, so the caller gets the default result.
        if (changed) {
            // 地址有改动，支付页刷新地址栏
            setResult(108);
        }
        super.onBackPressed();
    }
}
