/*
 * Search screen whose layout and content depend on the integer extra "type". Only type 8 gets the
 * search layout, a search box prefilled from "keyWords" and an embedded YouxuanSearchFragment; any
 * other type uses the parent's layout. Tapping the search button passes the trimmed text to the
 * fragment.
 */
package com.norsalia.users.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.base.PlainActivity;
import com.norsalia.users.fragments.YouxuanSearchFragment;

/**
 * 搜索：type 8 为优选商品搜索（YouxuanSearchFragment，extra "keyWords" 为初始关键字），其他类型尚未接入
 */
public class HomeSearchAct1 extends PlainActivity {

    private int type;
    private EditText searchEt;
    private YouxuanSearchFragment youxuanSearchFragment;

    @Override
    public void initParms(Bundle parms) {
        super.initParms(parms);
        type = parms.getInt("type");
    }

    @Override
    public int getLayout() {
        // getLayout reads type, so initParms must run before the layout is chosen.
        return type == 8 ? R.layout.act_home_search1 : super.getLayout();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        if (type == 8) {
            ((TextView) findViewById(R.id.title_tv)).setText(R.string.search_str);
            searchEt = (EditText) findViewById(R.id.search_et);
            searchEt.setText(getIntent().getStringExtra("keyWords"));
            findViewById(R.id.search_tv).setOnClickListener(this);
            youxuanSearchFragment = new YouxuanSearchFragment();
            // The fragment gets all of the intent's extras as its arguments, "keyWords" included.
            youxuanSearchFragment.setArguments(getIntent().getExtras());
            loadMultipleRootFragment(R.id.fragment_fl, 0, youxuanSearchFragment);
        }
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.search_tv) {
            // The text is trimmed, so leading or trailing spaces do not change the query.
            youxuanSearchFragment.setSearchKey(searchEt.getText().toString().trim());
        } else {
            super.widgetClick(v);
        }
    }
}
