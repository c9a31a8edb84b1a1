/*
 * Hosts a tab strip over a pager of order-list pages. The anonymous adapter builds each page on
 * demand from its position. Its count is read from titles, so tab labels and pages stay
 * one-to-one. The strip is bound last, once the pager has its adapter.
 */
package com.norsalia.users.fragments.youxuan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.norsalia.users.R;
import com.norsalia.users.base.BaseFragment;

/**
 * 优选的订单标签：全部、待支付、待取货、已完成四页，第 i 页是订单类型 i 的 ShequYouXuanOrderListFragment
 */
public class ShequYouXuanOrdersFragment extends BaseFragment {

    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private final String[] titles = {"全部", "待支付", "待取货", "已完成"};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youxuan_orders;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The child fragment manager owns the pages, so they are kept and restored with this
        // fragment rather than with the hosting activity.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ShequYouXuanOrderListFragment.instance(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        });
        // Called after setAdapter because the tab strip reads the pager's adapter. The titles
        // array matches getCount, one label per page.
        tabLayout.setViewPager(viewPager, titles);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void widgetClick(View v) {
    }
}
