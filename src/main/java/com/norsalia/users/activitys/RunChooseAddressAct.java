/*
 * Address picker: doBusiness fetches the user's address list into a two-line list. Tapping a row
 * calls choose, which returns the address under "addressModel" with resultCode and finishes.
 * Subclasses change resultCode in their constructor and can override choose to record the choice
 * before calling super.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.norsalia.users.R;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.beans.AddressItemBean;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.ui.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择地址：用户的地址列表，点一项即把它（"addressModel"）交回上一页
 */
public class RunChooseAddressAct extends BaseActivity {

    @BindView(R.id.back_iv)
    View backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Starts with an empty list, which the request replaces on success.
     */
    private CommonAdapter<AddressItemBean> adapter;

    /** 交回所选地址时的 resultCode */
    protected int resultCode = RESULT_OK;

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public int getLayout() {
        return R.layout.act_run_choose_address;
    }

    @Override
    public void initView(View view) {
        setWhiteBar();
        titleTv.setText(R.string.choose_address_str);
        backIv.setOnClickListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The platform two-line layout provides text1 and text2, which convert fills.
        adapter = new CommonAdapter<AddressItemBean>(this, android.R.layout.simple_list_item_2, new ArrayList<AddressItemBean>()) {
            @Override
            public void convert(ViewHolder holder, final AddressItemBean address) {
                // Name and phone are joined by two spaces; for example name "A" and phone "1" show
                // "A  1".
                holder.setText(android.R.id.text1, address.getName() + "  " + address.getPhone());
                // The house number is appended right after the place name with no separator, and
                // nothing is added when it is null or empty.
                holder.setText(android.R.id.text2, address.getLbsName() + (TextUtils.isEmpty(address.getHouseNum()) ? "" : address.getHouseNum()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is set on every bind, so a recycled row always returns the
                        // address it currently shows.
                        choose(address);
                    }
                });
            }
        };
        rv.setAdapter(adapter);
    }

    /** 交回所选地址 */
    protected void choose(AddressItemBean address) {
        // Finishes right away; the caller reads the address in onActivityResult with this
        // resultCode.
        setResult(resultCode, new Intent().putExtra("addressModel", address));
        finish();
    }

    @Override
    public void doBusiness(Context mContext) {
        OkHttpUtils.getInstance().doPost("http://read.api-server.example/xtwl_read_interface/cmd/", "address", "queryAddressList", new HashMap<String, String>(), new OkHttpListener() {
            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String result) {
                // Replaces the whole list with result.list from the response body.
                adapter.setDatas(JSON.parseObject(result).getJSONObject("result").getJSONArray("list").toJavaList(AddressItemBean.class));
            }

            @Override
            public void fail(String code, String msg) {
                toast(msg);
            }

            @Override
            public void connectFail(String msg) {
                // Connection failures show a fixed network message instead of the text passed in.
                toast(R.string.bad_network);
            }

            @Override
            public void end() {
                hideLoading();
            }

            @Override
            public void logout() {
                toast(R.string.logout_str);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }
}
