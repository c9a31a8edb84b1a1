/*
 * Shows an invite-friends commission screen. The header shows the nickname and avatar passed in
 * the start bundle. A record query fills in the invite count, the total commission and a
 * description of the rebate rule. Two tabs page between InviteShareListFragment instances, and a
 * CommonTabLayout and a ViewPager are kept in step by a listener on each. The record result is
 * kept in baseBean and later supplies the coupon figures and phone number for a WeChat
 * mini-program share started from the share row.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norsalia.users.R;
import com.norsalia.users.adapters.ShopFragmentViewPagerAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.NumberRecordResultBean;
import com.norsalia.users.beans.TabEntity;
import com.norsalia.users.db.SPreUtils;
import com.norsalia.users.fragments.InviteShareListFragment;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.ShareUtils;
import com.norsalia.users.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：邀请好友得佣金
 */

public class InviteShareAct extends BaseActivity {


    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.lin_title)
    LinearLayout linTitle;
    @BindView(R.id.title_fg)
    View titleFg;
    @BindView(R.id.head_iv)
    RoundedImageView headIv;
    @BindView(R.id.nickname_tv)
    TextView nicknameTv;
    @BindView(R.id.invite_num_tv)
    TextView inviteNumTv;
    @BindView(R.id.yongjin_tv)
    TextView yongjinTv;
    @BindView(R.id.share_ll)
    LinearLayout shareLl;
    @BindView(R.id.desc_tv)
    TextView descTv;
    @BindView(R.id.tab)
    CommonTabLayout tab;
    @BindView(R.id.vp)
    ViewPager vp;
    /**
     * Titles line up by index with orderTypes: title 0 goes with type 1 and title 1 with type 2.
     */
    private String[] mTabTitles = {"累计获得佣金", "获得佣金记录"};
    private String[] orderTypes = {"1", "2"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private List<BaseFragment> fragments = new ArrayList<>();
    private String nickName;
    private String headPic;
    /**
     * Starts as an empty result so doShare can call its getters before the query returns;
     * setRecordDetail replaces it with the parsed result.
     */
    private NumberRecordResultBean.ResultBean baseBean = new NumberRecordResultBean.ResultBean();


    @Override
    public void initParms(Bundle parms) {
        // Bundle.getString returns null for a missing key, and both values are shown as given.
        nickName = parms.getString("nickName");
        headPic = parms.getString("headPic");
    }

    @Override
    public int getLayout() {
        return R.layout.act_invite_share;
    }

    @Override
    public void initView(View view) {
        setSheetStatusBar();
        backIv.setOnClickListener(this);
        titleTv.setText("邀请好友开会员得佣金");

        shareLl.setOnClickListener(this);

        nicknameTv.setText(nickName);
        Tools.loadRoundImg(mContext,headPic,headIv);
    }


    @Override
    public void doBusiness(Context mContext) {
        // Each type string is parsed to an int for its fragment, so orderTypes must hold only
        // digit strings, or Integer.valueOf throws NumberFormatException.
        for (String orderType : orderTypes) {
            fragments.add(InviteShareListFragment.instance(Integer.valueOf(orderType)));
        }
        for (String amTabTitle : mTabTitles) {
            // Both tabs use the same icon for the selected and unselected states.
            mTabEntities.add(new TabEntity(amTabTitle, R.mipmap.ic_launcher, R.mipmap.ic_launcher));
        }
        tab.setTabData(mTabEntities);
        ShopFragmentViewPagerAdapter fragmentViewPagerAdapter = new ShopFragmentViewPagerAdapter(getSupportFragmentManager());
        fragmentViewPagerAdapter.setFragments(fragments);
        vp.setAdapter(fragmentViewPagerAdapter);
        // Keeps every page alive; with two fragments the limit is 2.
        vp.setOffscreenPageLimit(fragments.size());
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pager and tabs drive each other: a swipe moves the tab indicator, and a tab tap
                // below moves the page.
                tab.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        queryNumberRecord();
    }

    private void queryNumberRecord() {
        HashMap<String, String> map = new HashMap<>();
        // Only the first page of 20 records is requested, and the screen reads the summary fields
        // of the result.
        map.put("page", "1");
        map.put("pageSize", "20");
        OkHttpUtils.getInstance().doPost("http://read.example/xtwl_read_interface/cmd/", "readUser", "inviteOpenMemberRecode", map, new OkHttpListener() {
            @Override
            public void start() {
            }

            // Connection and server failures are silent, so the header keeps whatever the layout
            // shows.
            @Override
            public void connectFail(String errorMsg) {
            }

            @Override
            public void fail(String code, String errorMsg) {
            }

            @Override
            public void success(String result) {
                NumberRecordResultBean numberRecordResultBean = JSON.parseObject(result, NumberRecordResultBean.class);
                // A null result leaves both the header and baseBean unchanged.
                if (numberRecordResultBean.getResult() != null) {
                    setRecordDetail(numberRecordResultBean.getResult());
                }
            }

            @Override
            public void end() {
            }

            @Override
            public void logout() {
            }
        });
    }

    /**
     * Stores the result for sharing, then fills the count with a "人" suffix and the commission
     * with a "元" suffix.
     */
    private void setRecordDetail(NumberRecordResultBean.ResultBean result) {
        baseBean = result;

        inviteNumTv.setText(result.getInviteCount() + "人");
        yongjinTv.setText(result.getRebateAmounts() + "元");

        // Rebate type "1" selects the fixed per-invite amount; any other value, including null,
        // selects the per-month linear amount.
        if (result.getRebateType() != null && TextUtils.equals("1", result.getRebateType())){
            descTv.setText("每成功邀请一个好友开通，获得"+result.getFixedRebate()+"元佣金");
        } else {
            descTv.setText("每成功邀请好友开通一个月会员，获得"+result.getLinearRebate()+"元佣金，好友开通时间越长，获得佣金越多");
        }
    }


    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.share_ll:
                doShare();
                break;
        }
    }

    private void doShare() {
        String coupsAmount = "";  //优惠券金额
        String coupsCount = "";  //优惠券个数
        if (baseBean != null) {
            coupsAmount = baseBean.getCouponAmountPerXday();
            coupsCount = baseBean.getCouponCountPerXday();
        }

        String appName = getString(R.string.app_name);
        String inviteMobile = baseBean.getPhone(); //手机号
        baseBean.getSendUserId();

        // Combines ContactUtils.NICKNAME, the app name and the coupon figures; without a query
        // result, the figures come from the empty baseBean.
        String description = ContactUtils.NICKNAME + "邀请你开通" + getString(R.string.app_name) + "超级会员，领取"+coupsAmount+"元无门槛优惠券！开通即领"+coupsCount+"张无门槛券";

        // User info is serialized with fastjson and appended as raw JSON text to the userInfo
        // query parameter of the mini-program page path.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("headPic", headPic);
        jsonObject.put("nickName", nickName);
        jsonObject.put("userId", ContactUtils.USERKEY);
        jsonObject.put("appName", appName);
        jsonObject.put("phone", inviteMobile);
        String path = "/pages/share-vip/share-vip?userInfo=" + jsonObject.toString();

        String webPageUrl = "https://img.example/1993c15447abb5c5537e6c3cf438cd85?p=0";

        String wxPPRimevalId = (String) SPreUtils.getParam(mContext, "wxPPRimevalId", String.class); //小程序原始ID

        // Shares to WeChat as a mini-program card, passing the page path in two argument slots and
        // the preference-stored original ID.
        ShareUtils.shareApplet(this, webPageUrl, path, description, path, wxPPRimevalId, SHARE_MEDIA.WEIXIN);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
