/*
 * Drives a tabbed shopping home screen: initData fires two independent POST requests (home data
 * with category types, and the nearest pickup point) and starts a repeating timer. The home
 * response builds one child page per category plus a leading "热卖" page, then wires the ViewPager
 * and SlidingTabLayout so that swiping or tapping restyles the selected tab title. The pickup
 * response fills the address row and image and hands the point to the hosting ShequYouXuanAct.
 * Each timer tick goes through mHandler to fetch rolling messages, which are then shown one by one
 * in a banner. ButterKnife binds views in onCreateView and unbinds them in onDestroyView, so every
 * asynchronous callback checks a bound view for null before touching the UI.
 */
package com.norsalia.users.fragments.youxuan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.norsalia.users.R;
import com.norsalia.users.activitys.HomeSearchAct1;
import com.norsalia.users.activitys.ShequYouXuanAct;
import com.norsalia.users.activitys.youxuan.ChangePlaceAct;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.FinishActEvent;
import com.norsalia.users.beans.PickUpPointResultBean;
import com.norsalia.users.beans.RecommentPointResultBean;
import com.norsalia.users.beans.YXHomeLoopResultInfo;
import com.norsalia.users.beans.YxHomeResult;
import com.norsalia.users.fragments.YouxuanJingXuanFragment;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class ShequYouXuanMainFragment extends BaseFragment {


    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.search_ll)
    LinearLayout searchLl;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.change_address_ll)
    LinearLayout changeAddressLl;
    Unbinder unbinder;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.pickup_time_tv)
    TextView pickupTimeTv;
    @BindView(R.id.search_tv)
    TextView searchTv;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vpager)
    ViewPager vpager;
    @BindView(R.id.toast_content_tv)
    TextView toastContentTv;
    @BindView(R.id.toast_ll)
    LinearLayout toastLl;
    /**
     * Index-aligned with pkTypeBeen: entry i is the page for type i, and entry 0 is the "热卖" page
     * added in setTitleTypes.
     */
    private List<YouxuanJingXuanFragment> fragments = new ArrayList<>();
    /**
     * Supplies both the page count and the tab titles to OrdersPager, so it must stay the same
     * length as fragments.
     */
    List<YxHomeResult.ResultBean.OneType> pkTypeBeen = new ArrayList<>();
    /**
     * -1 means no tab has been styled yet, so setTitleView skips resetting a previous tab on its
     * first call.
     */
    int lastPosition = -1;
    private static final int TOAST_SHOW_TIME = 3000;//提示框显示时间
    /**
     * With a 3000 ms display time and a 6000 ms spacing, message i appears at i*6000 ms and hides
     * at i*6000+3000 ms, leaving a 3 s gap between messages.
     */
    private static final int TOAST_CHANGE_TIME = 6000;//相邻两条消息的切换时间
    /**
     * Created in startTimer and cancelled in onDestroyView.
     */
    private Timer timer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pintuan_main1;
    }

    @Override
    public void initParms(Bundle params) {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        searchLl.setOnClickListener(this);
        backIv.setOnClickListener(this);
        changeAddressLl.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        queryYXHomeApp();
        queryPickPoint();
        startTimer();

    }

    /*
* 开启定时器
* */
    private void startTimer() {
        // TimerTask runs on the Timer's own background thread, so it only posts a message. The
        // request and all UI work happen in mHandler, on the thread whose looper it captured when
        // the fragment was constructed.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                msg.what = GET_SUCCESS_DATA;
                mHandler.sendMessage(msg);

            }
        }, 3000, 30000);
    }

    /**
     * 轮播滚动消息
     */
    private void queryYxHomeLoopInfo() {
        HashMap<String, String> map = new HashMap<>();
        // No request parameters are sent; the map stays empty.
        OkHttpUtils.getInstance().doPost("http://read.appserver.example/xtwl_read_interface/cmd/", "home", "queryYxHomeLoopInfo", map, new OkHttpListener() {
            @Override
            public void success(String res) {
                YXHomeLoopResultInfo loopResultInfo = JSON.parseObject(res, YXHomeLoopResultInfo.class);
                // Each link of the result chain is checked, so a missing or empty list schedules
                // nothing.
                if (loopResultInfo != null && loopResultInfo.getResult() != null && loopResultInfo.getResult().getList() != null && loopResultInfo.getResult().getList().size() > 0) {
                    for (int i = 0; i < loopResultInfo.getResult().getList().size(); i++) {
                        final YXHomeLoopResultInfo.ResultBean.ListBean listBean = loopResultInfo.getResult().getList().get(i);
                        // Every message gets its own delayed post, timed from the moment the
                        // response arrives. For example, three items show at 0 s, 6 s and 12 s.
                        // Within one 30 s tick, items 0 through 4 start before the next tick.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showInfoToast(listBean);
                            }
                        }, i * TOAST_CHANGE_TIME);
                    }
                }


            }

            @Override
            public void fail(String errorCode, String msg) {
                toast(msg);
            }

            @Override
            public void start() {

            }

            @Override
            public void end() {

            }

            @Override
            public void logout() {

            }

            @Override
            public void connectFail(String errorMsg) {
                toast(R.string.bad_network);
            }
        });
    }

    private void showInfoToast(YXHomeLoopResultInfo.ResultBean.ListBean listBean) {
        // toastLl is null once the view is unbound, so a late delayed post does nothing.
        if (toastLl != null) {
            toastContentTv.setText(listBean.getWords());
            toastLl.setVisibility(View.VISIBLE);
            // Only onFinish matters: after 3000 ms the banner is hidden, again guarded against an
            // unbound view. Every call starts its own independent countdown.
            new CountDownTimer(TOAST_SHOW_TIME, 1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    if (toastLl != null) {
                        toastLl.setVisibility(View.GONE);
                    }
                }
            }.start();
        }
    }

    private void queryPickPoint() {
        HashMap<String, String> map = new HashMap<>();
        // Coordinates are added only when a location is known; otherwise the request goes out with
        // an empty map.
        if (ContactUtils.baseLocation != null) {
            map.put("userLongitude", String.valueOf(ContactUtils.baseLocation.getLongitude()));
            map.put("userLatitude", String.valueOf(ContactUtils.baseLocation.getLatitude()));
        }
        OkHttpUtils.getInstance().doPost("http://read.appserver.example/xtwl_read_interface/cmd/", "home", "queryHomePickupPoint", map, new OkHttpListener() {
            @Override
            public void success(String result) {
                PickUpPointResultBean pickUpPointResultBean = JSON.parseObject(result, PickUpPointResultBean.class);
                if (addressTv == null || pickUpPointResultBean.getResult() == null) {//页面已关闭或没有自提点
                    return;
                }
                // The cast assumes the fragment is hosted by ShequYouXuanAct.
                Tools.loadImg(mContext, pickUpPointResultBean.getResult().getShopPicture(), headImg);
                ((ShequYouXuanAct) getActivity()).setPickupInfo(pickUpPointResultBean.getResult());
                // This uses the same "自提点：" prefix format as onActivityResult.
                addressTv.setText("自提点：" + pickUpPointResultBean.getResult().getShopAddress());
                // This text is read back in onActivityResult as the pickup time for a newly chosen
                // point.
                pickupTimeTv.setText(pickUpPointResultBean.getResult().getCanPickTime());
            }

            @Override
            public void fail(String errorCode, String msg) {
                toast(msg);
            }

            @Override
            public void start() {

            }

            @Override
            public void end() {

            }

            @Override
            public void logout() {

            }

            @Override
            public void connectFail(String errorMsg) {
                toast(errorMsg);
            }
        });
    }

    /**
     * Message codes for mHandler. handleMessage acts on GET_SUCCESS_DATA and ON_FAIL; any other
     * code falls through the switch with no effect.
     */
    private static final int ON_FAIL = 0;
    private static final int GET_TYPE_SUCCESS = 1;
    private static final int GET_SUCCESS_DATA = 3;

    /**
     * Turns the background timer tick into a main-looper call to queryYxHomeLoopInfo.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case GET_SUCCESS_DATA:
                    queryYxHomeLoopInfo();
                    break;

                case ON_FAIL:
                    toast(R.string.bad_network);
                    break;
            }
        }
    };

    /**
     * 获取优选首页的信息，包括一级类型
     */
    private void queryYXHomeApp() {
        HashMap<String, String> map = new HashMap<>();
        // This follows the same rule as queryPickPoint: coordinates are sent only when a location
        // is known.
        if (ContactUtils.baseLocation != null) {
            map.put("userLongitude", String.valueOf(ContactUtils.baseLocation.getLongitude()));
            map.put("userLatitude", String.valueOf(ContactUtils.baseLocation.getLatitude()));
        }
        OkHttpUtils.getInstance().doPost("http://read.appserver.example/xtwl_read_interface/cmd/", "home", "queryYXHomeApp", map, new OkHttpListener() {
            @Override
            public void success(String res) {
                YxHomeResult yxHomeResult = JSON.parseObject(res, YxHomeResult.class);
                if (vpager != null) {//页面已关闭时控件已解绑
                    // The whole result is passed along as well, so setTitleTypes can give the
                    // first page its flash-sale data.
                    setTitleTypes(yxHomeResult.getResult().getOneTypeList(), yxHomeResult);
                }
            }

            @Override
            public void fail(String errorCode, String msg) {
                toast(msg);
            }

            @Override
            public void start() {

            }

            @Override
            public void end() {

            }

            @Override
            public void logout() {

            }

            @Override
            public void connectFail(String errorMsg) {
                toast(errorMsg);
            }
        });
    }

    /**
     * 设置一级类型
     *
     * @param list
     */
    private void setTitleTypes(List<YxHomeResult.ResultBean.OneType> list, YxHomeResult yxHomeResult) {
        // The list is rebuilt from scratch. When list is null it stays empty and no pager is set
        // up.
        pkTypeBeen.clear();
        if (list != null) {
            pkTypeBeen.addAll(list);
            // A synthetic first entry with an empty type id, so N server types give N+1 pages. For
            // example, 4 types give 5 pages, with the "热卖" page at index 0.
            YxHomeResult.ResultBean.OneType oneType = new YxHomeResult.ResultBean.OneType();
            oneType.setTypeName("热卖");
            oneType.setTypeId("");
            pkTypeBeen.add(0, oneType);
            for (YxHomeResult.ResultBean.OneType temType : pkTypeBeen) {
                // Pages are created in the same order as pkTypeBeen, which keeps getItem and
                // getPageTitle matched by index.
                fragments.add(YouxuanJingXuanFragment.newInstance(temType.getTypeId()));
            }
            // Flash-sale data goes only to page 0, and only when the activity's goods list has at
            // least one item.
            if (yxHomeResult.getResult().getActivityInfo() != null && yxHomeResult.getResult().getActivityInfo().getGoodsList() != null && yxHomeResult.getResult().getActivityInfo().getGoodsList().size() > 0) {
                fragments.get(0).setSecKill(yxHomeResult);
            }
            // Keeps one page on each side of the current page alive.
            vpager.setOffscreenPageLimit(1);
            vpager.setAdapter(new OrdersPager(getChildFragmentManager()));
            // Both this listener and the tab listener below call setTitleView, so swiping and
            // tapping restyle titles the same way.
            vpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    setTitleView(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    setTitleView(position);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
            // The tab layout is attached to the pager after a 500 ms delay. setTitleView(0) then
            // highlights the first tab, because lastPosition is still -1 at that point.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tabLayout != null) {//半秒内页面已关闭时控件已解绑
                        tabLayout.setViewPager(vpager);
                        setTitleView(0);
                    }
                }
            }, 500);
        }
    }

    /**
     * 修改切换选中得title 文字形式
     *
     * @param position
     */
    public void setTitleView(int position) {
        // This resets the previous tab to 14 sp in gray, then enlarges the new tab to 16 sp in
        // red. For example, moving from 0 to 2 shrinks tab 0 and enlarges tab 2. lastPosition is
        // updated even when tabLayout is null.
        if (tabLayout != null) {
            if (lastPosition >= 0) {
                TextView lastTitleView = tabLayout.getTitleView(lastPosition);
                lastTitleView.setTextSize(14);
                lastTitleView.setTextColor(ContextCompat.getColor(mContext, R.color.color_606060));
            }
            TextView tabTitleView = tabLayout.getTitleView(position);
            tabTitleView.setTextSize(16);
            tabTitleView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff314a));
        }
        lastPosition = position;
    }

    private class OrdersPager extends FragmentPagerAdapter {

        /**
         * Count and titles come from pkTypeBeen while pages come from fragments, so both lists
         * must have the same size and order.
         */
        OrdersPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pkTypeBeen.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pkTypeBeen.get(position).getTypeName();
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.search_ll:
                Bundle dBundle = new Bundle();
                // Search is opened with a type value of 8.
                dBundle.putInt("type", 8);
                startActivity(HomeSearchAct1.class, dBundle);
                break;
            case R.id.change_address_ll:
                // Request code 9; onActivityResult checks the result code for 9, not the request
                // code.
                startActivityForResult(ChangePlaceAct.class, 9);
                break;
            case R.id.back_iv:
                // The fragment does not finish the activity itself; closing is left to whoever
                // subscribes to FinishActEvent on the EventBus.
                EventBus.getDefault().post(new FinishActEvent());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 9) {
            if (data != null) {
                // Expects the returned intent to carry a Serializable extra under
                // "addressItemBean".
                RecommentPointResultBean.ResultBean.ListBean listBean = (RecommentPointResultBean.ResultBean.ListBean) data.getExtras().getSerializable("addressItemBean");
                // Builds a PickupInfo from the chosen list item. The pickup time is carried over
                // from the text currently shown, then the address row and image are updated and
                // the info is passed to the host activity.
                YxHomeResult.ResultBean.PickupInfo shopInfo = new YxHomeResult.ResultBean.PickupInfo();
                shopInfo.setShopAddress(listBean.getAddress());
                shopInfo.setShopName(listBean.getName());
                shopInfo.setPoindId(listBean.getPickupPointId());
                shopInfo.setShopPicture(listBean.getLogo());
                shopInfo.setCanPickTime(pickupTimeTv.getText().toString());
                addressTv.setText("自提点：" + shopInfo.getShopAddress());
                Tools.loadImg(mContext, shopInfo.getShopPicture(), headImg);
                ((ShequYouXuanAct) getActivity()).setPickupInfo(shopInfo);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class has produced the view, so @BindView fields are
        // usable from the returned view onward.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancel stops future ticks. A message already queued on mHandler can still run, and the
        // later toast code guards against unbound views.
        timer.cancel();
        unbinder.unbind();
        unbindDrawables(getView());
    }

    /**
     * Asks every non-null page to reload. Nothing happens before setTitleTypes has filled
     * fragments.
     */
    public void refreshList() {
        if (fragments != null && fragments.size() > 0) {
            YouxuanJingXuanFragment temFragment = fragments.get(0);
            for (YouxuanJingXuanFragment fragment : fragments) {

                if (fragment != null) {
                    fragment.refreshList();
                }
            }
        }
    }
}
