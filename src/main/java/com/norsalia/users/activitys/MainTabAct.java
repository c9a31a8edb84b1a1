/*
 * Home screen with entry buttons for group buying, door recycling and invite sharing. Setup opens
 * the local cart database once per process, registers on EventBus and starts one location fix. A
 * successful fix is stored in ContactUtils.baseLocation. A ChangeRecycleTabEvent lays an orders
 * fragment over the whole screen. Back pops that fragment first and calls exit() only when none is
 * stacked. onDestroy releases the EventBus registration and the location client.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.AddressItemBean;
import com.norsalia.users.db.DbTools;
import com.norsalia.users.db.SPreUtils;
import com.norsalia.users.event.ChangeRecycleTabEvent;
import com.norsalia.users.fragments.OrdersFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页：各业务的入口；打开本地购物车数据库，定位当前位置
 */
public class MainTabAct extends BaseActivity implements AMapLocationListener {

    @BindView(R.id.youxuan_tv)
    TextView youxuanTv;
    @BindView(R.id.recycle_tv)
    TextView recycleTv;
    @BindView(R.id.invite_tv)
    TextView inviteTv;

    /** 本地购物车数据库 */
    public static DbTools dbTools;

    /** 外卖/配送选择的收货地址 */
    public static AddressItemBean mWaimaiChoosedAddress;

    private AMapLocationClient locationClient;

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public int getLayout() {
        return R.layout.act_main_tab;
    }

    @Override
    public void initView(View view) {
        setWhiteBar();
        // The static database outlives a recreated activity, so it is opened only once, with the
        // application context rather than the activity.
        if (dbTools == null) {
            dbTools = new DbTools(getApplicationContext());
        }
        youxuanTv.setOnClickListener(this);
        recycleTv.setOnClickListener(this);
        inviteTv.setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // One-shot mode: the listener gets a single fix instead of continuous updates.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
        // Start-up is marked complete as soon as location is requested, not when a fix arrives.
        ContactUtils.isStartCompleted = true;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Error code 0 means a good fix; a failed fix leaves the previous baseLocation unchanged.
        if (location != null && location.getErrorCode() == 0) {
            ContactUtils.baseLocation = location;
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.youxuan_tv:
                startActivity(ShequYouXuanAct.class);
                break;
            case R.id.recycle_tv:
                startActivity(DoorRecycleMainAct.class);
                break;
            case R.id.invite_tv:
                Bundle bundle = new Bundle();
                bundle.putString("nickName", ContactUtils.NICKNAME);
                // The head picture comes from preferences, where LoginByCodeAct saves it; it is an
                // empty string if none was saved.
                bundle.putString("headPic", (String) SPreUtils.getParam(mContext, "headPic", ""));
                startActivity(InviteShareAct.class, bundle);
                break;
        }
    }

    /** 上门回收页点“订单”（首页的第 2 个标签）：在本页之上显示回收订单，从待上门开始 */
    @Subscribe
    public void onChangeRecycleTab(ChangeRecycleTabEvent event) {
        OrdersFragment ordersFragment = new OrdersFragment();
        // Added over android.R.id.content with a back-stack entry, so the back key removes it
        // through onBackPressed. commitAllowingStateLoss lets the event be handled even after
        // state is saved.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, ordersFragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Pops the overlaid fragment first; exit() runs only when nothing is stacked.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            exit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }
}
