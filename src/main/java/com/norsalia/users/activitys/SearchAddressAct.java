/*
 * Each edit of the search box starts an asynchronous AMap POI search for the trimmed text, and
 * onPoiSearched shows a result list only if it still matches what the box holds, so slow answers
 * to earlier keystrokes are dropped. Tapping a row copies that POI's title, snippet, province and
 * coordinates into an AddressItemBean and finishes with RESULT_OK, putting the bean under the
 * "addressItemBean" extra for the calling page. The adapter is the state shared between the text
 * watcher, the search callback and the row click handlers.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.norsalia.users.R;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.beans.AddressItemBean;
import com.norsalia.users.ui.ViewHolder;

/**
 * 搜索地址：按输入的关键字搜地点，点一个，以 addressItemBean 返回
 */
public class SearchAddressAct extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    @BindView(R.id.back_iv)
    View backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.list_rv)
    RecyclerView listRv;

    /**
     * Starts with no data; its rows are replaced whenever an accepted search result arrives.
     */
    private CommonAdapter<PoiItem> adapter;

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public int getLayout() {
        return R.layout.act_choose_list;
    }

    @Override
    public void initView(View view) {
        setWhiteBar();
        titleTv.setText(R.string.search_address);
        // The activity itself is the listener; widgetClick below finishes the page when the id is
        // back_iv.
        backIv.setOnClickListener(this);
        searchEt.setVisibility(View.VISIBLE);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A new PoiSearch is built on every text change, so several searches can be in
                // flight at once and may answer out of order.
                PoiSearch poiSearch = new PoiSearch(mContext, new PoiSearch.Query(s.toString().trim(), "", ""));
                poiSearch.setOnPoiSearchListener(SearchAddressAct.this);
                poiSearch.searchPOIAsyn();
            }
        });
        listRv.setLayoutManager(new LinearLayoutManager(this));
        // Each row's click handler captures the PoiItem it was bound with, so the returned bean
        // always describes the row that was tapped.
        adapter = new CommonAdapter<PoiItem>(this, R.layout.item_name_value, null) {
            @Override
            public void convert(ViewHolder holder, final PoiItem poi) {
                holder.setText(R.id.name_tv, poi.getTitle());
                holder.setText(R.id.desc_tv, poi.getSnippet());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddressItemBean bean = new AddressItemBean();
                        bean.setName(poi.getTitle());
                        bean.setAddress(poi.getSnippet());
                        bean.setProvinceName(poi.getProvinceName());
                        bean.setLatitude(poi.getLatLonPoint().getLatitude());
                        bean.setLongitude(poi.getLatLonPoint().getLongitude());
                        // The key "addressItemBean" must match the one the caller reads in
                        // onActivityResult.
                        setResult(RESULT_OK, new Intent().putExtra("addressItemBean", bean));
                        finish();
                    }
                });
            }
        };
        listRv.setAdapter(adapter);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Drops stale results: after typing "ab" and then "abc", a late answer for "ab" has query
        // string "ab", which no longer equals the box text "abc", so the list is left alone. Only
        // rCode 1000 is accepted; any other code leaves the previous rows on screen.
        if (rCode == 1000 && result.getQuery().getQueryString().equals(searchEt.getText().toString().trim())) {
            adapter.setDatas(result.getPois());
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }
}
