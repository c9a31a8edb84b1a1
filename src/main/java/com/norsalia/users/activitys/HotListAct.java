/*
 * Shows a hot-sellers screen. It posts a category query, then builds one tab and one
 * HotListFragment per returned category behind a leading "全部" tab, and pages them with a ViewPager
 * linked to a SlidingTabLayout. The selected tab title is tracked in lastPosition, so setTitleView
 * can restore the old title before enlarging the new one. A cart summary bar is driven by
 * UpdateCartEvent posts over EventBus; the activity registers in initView and unregisters in
 * onDestroy. The latest cart beans are kept in a field and handed to the order screen when the
 * order button is tapped.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.norsalia.users.R;
import com.norsalia.users.activitys.youxuan.YouXuanCommitOrderAct;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.beans.MainTypeResultBean;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.event.ChangeYouXuanTabEvent;
import com.norsalia.users.event.UpdateCartEvent;
import com.norsalia.users.fragments.HotListFragment;
import com.norsalia.users.fragments.TaoBaoFirstFragment;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：热卖榜
 */

public class HotListAct extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.youxuan_main)
    TextView youxuanMain;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.right_tv)
    TextView rightTv;

    @BindView(R.id.lin_title)
    LinearLayout linTitle;
    @BindView(R.id.title_fg)
    View titleFg;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;

    @BindView(R.id.vpager)
    ViewPager vpager;
    @BindView(R.id.choose_goods_btn)
    TextView chooseGoodsBtn;
    @BindView(R.id.pick_order_btn)
    TextView pickOrderBtn;
    @BindView(R.id.total_amount_tv)
    TextView totalAmountTv;
    @BindView(R.id.discount_amount_tv)
    TextView discountAmountTv;
    @BindView(R.id.shopcar_icon_layout)
    FrameLayout shopcarIconLayout;
    @BindView(R.id.add_order_ll)
    LinearLayout addOrderLl;
    @BindView(R.id.parent_type_ll)
    LinearLayout parentTypeLl;
    @BindView(R.id.shopcar_icon_number_tv)
    TextView shopcarIconNumberTv;

    /**
     * Cart items from the most recent UpdateCartEvent; it starts empty, so tapping the order
     * button before any event sends an empty list.
     */
    private ArrayList<YxGoodsSaveBean> beans = new ArrayList<>();

    /**
     * Pages in the same order as pkTypeBeen; TypesPager reads both lists at the same position, so
     * they must stay the same length and order.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    List<MainTypeResultBean.ResultBean.ListBean> pkTypeBeen = new ArrayList<>();

    /**
     * Index of the tab title currently styled as selected; -1 means none yet, which makes
     * setTitleView skip resetting an old title.
     */
    int lastPosition = -1;

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public int getLayout() {
        return R.layout.act_hot_list;
    }

    @Override
    public void initView(View view) {
        // Pairs with the unregister in onDestroy; updateCartStatus only receives events while
        // registered.
        EventBus.getDefault().register(this);
        titleTv.setText("热卖榜");

        backIv.setOnClickListener(this);
        youxuanMain.setOnClickListener(this);
        pickOrderBtn.setOnClickListener(this);
        shopcarIconLayout.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Tabs and pages are built only after the category query answers successfully.
        queryYouXuanTypeApp();
    }


    /**
     * 热卖榜--查询分类
     */
    private void queryYouXuanTypeApp() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        OkHttpUtils.getInstance().doPost("http://read.example/xtwl_read_interface/cmd/", "goods", "queryYXTypeList", map, new OkHttpListener() {
            @Override
            public void start() {
            }

            @Override
            public void connectFail(String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void fail(String code, String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void success(String result) {
                // Parsed with fastjson; only resultcode "0" is handled, and any other code leaves
                // the pager without an adapter and shows no message.
                MainTypeResultBean mainTypeResultBean = JSON.parseObject(result, MainTypeResultBean.class);
                if ("0".equals(mainTypeResultBean.getResultcode())) {
                    // A null list is swapped for an empty one, so setTitleTypes still builds the
                    // lone "全部" tab.
                    if (mainTypeResultBean.getResult().getList() == null){
                        ArrayList<MainTypeResultBean.ResultBean.ListBean> list = new ArrayList<>();
                        mainTypeResultBean.getResult().setList(list);
                    }
                    setTitleTypes(mainTypeResultBean.getResult().getList());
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
     * Prepends a synthetic "全部" entry with only its type name set, so position 0 is the
     * all-categories tab and server category i lands at position i+1; for example, two categories
     * give three tabs and three fragments.
     */
    private void setTitleTypes(List<MainTypeResultBean.ResultBean.ListBean> list) {
        pkTypeBeen.clear();
        if (list != null) {
            MainTypeResultBean.ResultBean.ListBean listBean = new MainTypeResultBean.ResultBean.ListBean();
            listBean.setTypeName("全部");
            pkTypeBeen.add(listBean);
            pkTypeBeen.addAll(list);
            for (int i = 0; i < pkTypeBeen.size(); i++) {
                MainTypeResultBean.ResultBean.ListBean bean = pkTypeBeen.get(i);
                fragments.add(HotListFragment.newInstance(bean));
            }
            // Keeps up to four pages on each side of the current one alive, so switching to nearby
            // tabs does not recreate their fragments.
            vpager.setOffscreenPageLimit(4);
            vpager.setAdapter(new TypesPager(getSupportFragmentManager()));
            vpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                   // Swiping to a page restyles the matching tab title.
                   setTitleView(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // Guards taps while no categories are loaded, because setTitleView looks up
                    // title views by position.
                    if (pkTypeBeen.size() == 0) {
                        return;
                    }
                    setTitleView(position);
                }

                @Override
                public void onTabReselect(int position) {
                }
            });

            // 延迟绑定 ViewPager 并选中第一个标签
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Tab 0 is styled only after the strip is bound to the pager, since the title
                    // views that setTitleView reads come from the bound pager's titles.
                    tabLayout.setViewPager(vpager);
                    if (pkTypeBeen.size() == 0) {
                        return;
                    }
                    setTitleView(0);
                }
            }, 500);

        } else {
            // With no category list, the category strip is hidden and a single TaoBaoFirstFragment
            // is added; pkTypeBeen stays empty and no adapter is set here.
            parentTypeLl.setVisibility(View.GONE);
            fragments.add(new TaoBaoFirstFragment());
        }
    }

    /**
     * Adapter whose page count and titles come from pkTypeBeen and whose pages come from the
     * prebuilt fragments list at the same index.
     */
    private class TypesPager extends FragmentPagerAdapter {
        TypesPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pkTypeBeen.size();
        }

        /**
         * 顶部滑动标签的标题
         */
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

    /**
     * Resets the previous title to 14sp grey and sets the given one to 16sp red, then remembers
     * the position; for example, moving from tab 0 to tab 2 shrinks title 0 and enlarges title 2.
     * lastPosition is updated even when tabLayout is null.
     */
    public void setTitleView(int position) {
        if (tabLayout != null) {
            if (lastPosition >= 0) {
                TextView textView = tabLayout.getTitleView(lastPosition);
                textView.setTextSize(14);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_606060));
            }
            TextView textView = tabLayout.getTitleView(position);
            textView.setTextSize(16);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff314a));
        }
        lastPosition = position;
    }


    @Override
    public void widgetClick(View view) {
        // Dispatches by view id the clicks from the views given listeners in initView.
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.pick_order_btn:
                // Hands over whatever beans the last cart event carried.
                createOrderInfo(beans);
                break;
            case R.id.shopcar_icon_layout:
                // The cart icon closes this screen, opens ShequYouXuanAct and posts
                // ChangeYouXuanTabEvent with 2 for any subscriber that switches tabs.
                finish();
                startActivity(ShequYouXuanAct.class);
                EventBus.getDefault().post(new ChangeYouXuanTabEvent(2));
                break;
            case R.id.youxuan_main:
                startActivity(ShequYouXuanAct.class);
                break;
            default:
                break;
        }
    }


    /**
     * 优选提交订单，跳转至订单界面
     */
    private void createOrderInfo(ArrayList<YxGoodsSaveBean> yxGoodsBeen) {
        Bundle bundle = new Bundle();
        // The list goes into the bundle as a Serializable under the key yxGoodsBeen.
        bundle.putSerializable("yxGoodsBeen", yxGoodsBeen);
        startActivity(YouXuanCommitOrderAct.class, bundle);
    }

    /**
     * 改变购物车状态
     */
    @Subscribe
    public void updateCartStatus(Object object) {
        // Receives every posted object and filters by instanceof, so other events are ignored. A
        // nonzero total count shows the order bar with the total rounded half-up to at most two
        // decimals: 1.125 shows ￥1.13, 3.5 shows ￥3.5 and 2.0 shows ￥2. The discount is shown
        // unformatted. A zero count hides the bar and shows the choose-goods button.
        if (object instanceof UpdateCartEvent) {
            UpdateCartEvent cartData = (UpdateCartEvent) object;
            if (cartData != null) {
                beans = cartData.getBeans();
                if (cartData.getTotalNum() != 0) {
                    addOrderLl.setVisibility(View.VISIBLE);
                    chooseGoodsBtn.setVisibility(View.GONE);
                    DecimalFormat df = new DecimalFormat("#.##");
                    df.setRoundingMode(RoundingMode.HALF_UP);
                    totalAmountTv.setText("￥" + df.format(cartData.getTotalAmount()));
                    discountAmountTv.setText("已节省：￥" + cartData.getDiscountAmount());
                } else {
                    addOrderLl.setVisibility(View.GONE);
                    chooseGoodsBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields to this activity after the base onCreate has run.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops cart events from reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }
}
