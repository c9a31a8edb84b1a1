/*
 * Shows a titled screen with a sliding tab strip over a ViewPager. A FragmentPagerAdapter builds
 * one page per title, and the tab layout is bound after the adapter is set. Clicks on the back
 * button come back through widgetClick, which hands them to the host activity's back handling.
 */
package com.norsalia.users.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.norsalia.users.R;
import com.norsalia.users.base.BaseFragment;

/**
 * 回收订单：待上门、上门中、已完成、已取消四个标签，每个标签是该状态的 RecycleOrdersFragment
 */
public class OrdersFragment extends BaseFragment {

    @BindView(R.id.back_iv)
    View backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private final String[] titles = {"待上门", "上门中", "已完成", "已取消"};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycle_orders;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        titleTv.setText(R.string.recycle_orders_str);
        backIv.setOnClickListener(this);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions start at 0, but the value passed is position + 1, so the first tab,
                // 待上门, gets 1 and the last gets 4.
                return RecycleOrdersFragment.instance(position + 1);
            }

            @Override
            public int getCount() {
                // The page count comes from titles, so adding a title adds a page and a tab
                // together.
                return titles.length;
            }
        });
        // Called after setAdapter so the pager already has its pages when the tabs are attached.
        tabLayout.setViewPager(viewPager, titles);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.back_iv) {
            _mActivity.onBackPressed();
        }
    }
}
