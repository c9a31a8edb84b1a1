/*
 * Shows two lists of goods. A four-column grid holds seckill goods that setSecKill or
 * setHomeModular store in goodsList, and only initData reads that list. A vertical list holds
 * recommended goods that queryGoodsList fetches page by page for the category in typeId. Each time
 * a row is bound, both adapters read its cart count from MainTabAct.dbTools. Plus, minus and buy
 * taps change the count on the bean, post a YxAddClickBean or YxMinusClickBean on EventBus and
 * redraw that row. The fragment registers on EventBus so a RefreshJingXuanFragment event redraws
 * both lists. Share-link replies reach the UI through mHandler.
 */
package com.norsalia.users.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.norsalia.users.R;
import com.norsalia.users.activitys.HotListAct;
import com.norsalia.users.activitys.LoginByCodeAct;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.activitys.SecKillAct;
import com.norsalia.users.activitys.WebViewAct;
import com.norsalia.users.activitys.youxuan.YouXuanGoodsDetailAct;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.PddMainResultBean;
import com.norsalia.users.beans.PddShareUrlBean;
import com.norsalia.users.beans.RefreshJingXuanFragment;
import com.norsalia.users.beans.YxAddClickBean;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.beans.YxGoodsListResultBean;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.beans.YxHomeResult;
import com.norsalia.users.beans.YxMinusClickBean;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.DefineErrorLayout;
import com.norsalia.users.ui.GridItemDecoration;
import com.norsalia.users.ui.ItemDecoration;
import com.norsalia.users.ui.ViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description : 优选-精选
 */
public class YouxuanJingXuanFragment extends BaseFragment {


    /**
     * Pull-to-refresh and load-more container; its listener calls queryGoodsList(true) or
     * queryGoodsList(false), and every network path ends by finishing both of its states.
     */
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    /**
     * Grid of seckill goods backed by configBeans.
     */
    @BindView(R.id.jrbp_rv)
    RecyclerView configRv;
    /**
     * Filled only by loadBanner; its container bannerLl is hidden in initView and shown again only
     * when loadBanner gets a non-empty list.
     */
    @BindView(R.id.home_banner)
    Banner banner;
    @BindView(R.id.banner_ll)
    FrameLayout bannerLl;

    /**
     * Recommended goods backed by recommendBeans; errorLayout is bound to this list so its empty
     * state can take the list's place.
     */
    @BindView(R.id.recommend_rv)
    RecyclerView recommendRv;
    /**
     * The click listeners inside both adapters redraw rows through these fields, so the fields
     * must be set before any row can be tapped.
     */
    private CommonAdapter<YxGoodsListBean> configCommonAdapter;
    private CommonAdapter<YxGoodsListBean> recommendAdapter;
    /**
     * Seckill section header; initData shows it only when goodsList has items, and tapping it
     * opens SecKillAct with activityId without the login check used by the grid rows.
     */
    @BindView(R.id.jrbq_ll)
    LinearLayout jrbqLl;
    @BindView(R.id.seckill_tv)
    TextView seckillTv;
    @BindView(R.id.seckill_layout)
    LinearLayout seckillLayout;
    @BindView(R.id.error_layout)
    DefineErrorLayout errorLayout;
    /**
     * Backing list for the grid, cleared and refilled from goodsList in initData.
     */
    private List<YxGoodsListBean> configBeans = new ArrayList<>();
    /**
     * Accumulates every loaded page; queryGoodsList clears it only when loading the first page.
     */
    private List<YxGoodsListBean> recommendBeans = new ArrayList<>();
    /**
     * Category from the arguments; when empty, queryGoodsList sends no category filter at all.
     */
    private String typeId;
    /**
     * Seckill activity passed to SecKillAct from both the header and the grid rows.
     */
    private String activityId;
    /**
     * Next page to request: reset to 1 on a first load and raised only after a page that returned
     * items, so an empty page is asked for again on the next load-more.
     */
    private int currentPage = 1;
    /**
     * Set from the last tapped banner and read later when the share-link reply arrives, so they
     * always describe the most recent banner click.
     */
    private String shareTitle;
    private String sharePicture;
    private int sortType = 0;
    private int yongJinFlag = 0;
    private int priceFlag = 0;
    private int saleFlag = 0;
    /**
     * Shown in seckillTv just before the fixed text when the seckill section is visible.
     */
    private String secKillCount;

    Unbinder unbinder;


    /**
     * Message codes for mHandler; ON_FAIL shows the bad-network toast, and QUERY_SHARE_URL_SUCCESS
     * carries a PddShareUrlBean in msg.obj.
     */
    private static final int ON_FAIL = 0;
    private static final int GET_RECOMMEND_GOODS_SUCCESS = 2;//推荐商品
    private static final int GET_SUCCESS_PIN_DATA = 3;
    private static final int QUERY_HOME_MODULAR_SUCCESS = 4;//主页秒杀、精选内容
    private static final int QUERY_SHARE_URL_SUCCESS = 5;//推广到多多客的链接
    /**
     * Seckill goods handed in from outside; assigning it after initData has run changes nothing on
     * screen, because only initData copies it into configBeans.
     */
    private List<YxGoodsListBean> goodsList = new ArrayList<>();


    /**
     * Takes the goods list, activity id and item count from the activity info of homeResult; each
     * link in that chain must be non-null or this call throws.
     */
    public void setSecKill(YxHomeResult homeResult) {
        goodsList = homeResult.getResult().getActivityInfo().getGoodsList();
        activityId = homeResult.getResult().getActivityInfo().getActivityId();
        secKillCount = homeResult.getResult().getActivityInfo().getCount();
    }

    /**
     * The no-argument Handler is bound to the Looper of the thread that creates the fragment, and
     * the OkHttp callback thread posts here so that views and activities are touched on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message, including a share-link reply, first stops both the refresh and
            // load-more indicators.
            if (refreshView != null) {
                refreshView.finishLoadmore();
                refreshView.finishRefresh();
            }
            switch (msg.what) {
                case ON_FAIL:
                    toast(R.string.bad_network);
                    break;

                case GET_SUCCESS_PIN_DATA:
                    break;

                case QUERY_SHARE_URL_SUCCESS:
                    PddShareUrlBean shareUrlBean = (PddShareUrlBean) msg.obj;
                    // A result code other than "0", or a missing result, ends handling silently
                    // with no toast.
                    if (!TextUtils.equals("0", shareUrlBean.getResultcode()) || shareUrlBean.getResult() == null) {
                        return;
                    }
                    String url;
                    // Picks getMobileUrl when Tools.isPddAvilible returns true for the context,
                    // and the plain getUrl otherwise.
                    if (Tools.isPddAvilible(mContext)) {
                        url = shareUrlBean.getResult().getMobileUrl();
                    } else {
                        url = shareUrlBean.getResult().getUrl();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("title", shareTitle);
                    bundle.putString("sharePic", sharePicture);
                    bundle.putBoolean("isShowShare", false);
                    // An empty URL is passed on as an empty string rather than being wrapped by
                    // ContactUtils.getWebViewWapUrl.
                    bundle.putString("url", !TextUtils.isEmpty(url) ? ContactUtils.getWebViewWapUrl(url) : "");
                    Intent goodsIntent = new Intent(mContext, WebViewAct.class);
                    goodsIntent.putExtras(bundle);
                    mContext.startActivity(goodsIntent);
            }
        }
    };

    /**
     * Keeps typeId in the argument bundle so it survives the system recreating the fragment;
     * onCreate reads it back from there.
     */
    public static YouxuanJingXuanFragment newInstance(String typeId) {
        YouxuanJingXuanFragment fragment = new YouxuanJingXuanFragment();
        Bundle args = new Bundle();
        args.putString("typeId", typeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null for a fragment built without arguments, so this fragment has
        // to be created through newInstance.
        typeId = getArguments().getString("typeId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youxuan_jingxuan;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The banner stays hidden until loadBanner is given at least one theme.
        bannerLl.setVisibility(View.GONE);
        errorLayout.bindView(recommendRv);
        // EventBus throws if an object registers twice, so registration is guarded here and
        // matched by the unregister in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initData() {
        // Stops both lists from taking part in nested scrolling with a scrolling parent.
        configRv.setNestedScrollingEnabled(false);
        recommendRv.setNestedScrollingEnabled(false);
        // Four items per row with 2 dp of spacing between grid cells.
        configRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        configRv.addItemDecoration(new GridItemDecoration(mContext, Tools.dp2px(mContext, 2)));
        configCommonAdapter = new CommonAdapter<YxGoodsListBean>(mContext, R.layout.item_youxuanjingxuan_tab, configBeans) {
            @Override
            public void convert(final ViewHolder holder, final YxGoodsListBean bean) {
                RoundedImageView typeIv = holder.getView(R.id.type_iv);
                TextView buyBtn = (TextView) holder.getView(R.id.buy_btn);
                ImageView minusIv = holder.getView(R.id.minus_iv);
                ImageView addIv = holder.getView(R.id.add_iv);
                TextView goodsNumberTv = holder.getView(R.id.goods_number_tv);
                LinearLayout goodsNumberLayout = holder.getView(R.id.goods_number_layout);


                // Square image side. For example, if dp2px(45) gives 135 on a 1080-pixel-wide
                // screen, the side is (1080 - 135) / 4 = 945 / 4 = 236 pixels after integer
                // division.
                int imgWH = (Tools.getScreenWidth(mContext) - Tools.dp2px(mContext, 45)) / 4;
                // An isSeckill value of "0" disables the buy button and greys it out; any other
                // value, including null, enables it.
                if (TextUtils.equals("0", bean.getIsSeckill())) {//没开始
                    buyBtn.setEnabled(false);
                    buyBtn.setText("尚未开始");
                    buyBtn.setBackgroundResource(R.drawable.shape_round100_dadada_bg);
                } else {
                    buyBtn.setEnabled(true);
                    buyBtn.setText("加入购物车");
                    buyBtn.setBackgroundResource(R.drawable.shape_round100_ff314a_bg);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWH, imgWH);
                typeIv.setLayoutParams(layoutParams);
                // The tag holds the URL last loaded into this recycled view, so the same image is
                // not loaded again; getGoodsImg must not be null, because equals is called on it.
                String URL = (String) typeIv.getTag();
                if (!bean.getGoodsImg().equals(URL)) {
                    Tools.loadImgWithRoundCorners(mContext, bean.getGoodsImg(), typeIv, Tools.dp2px(mContext, 5));
                    typeIv.setTag(bean.getGoodsImg());
                }

                holder.setText(R.id.name_tv, bean.getGoodsName());
                // The span covers only index 0 to 1, so the currency sign is drawn at 12 dp and
                // the price digits keep the view's own size; for a price of 9.9, only the leading
                // ￥ of "￥9.9" shrinks.
                SpannableString spannableString = new SpannableString("￥" + bean.getSeckillPrice());
                spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) holder.getView(R.id.price_tv)).setText(spannableString);


                // The cart count is always taken from the store on bind, overwriting whatever the
                // bean held; no record means 0, and a stored num that is not an integer makes
                // parseInt throw.
                YxGoodsSaveBean goodsByGoodsId = MainTabAct.dbTools.getYxGoodsByGoodsId(bean.getGoodsId(), 0);
                if (goodsByGoodsId != null) {
                    bean.setCartNum(Integer.parseInt(goodsByGoodsId.getNum()));
                } else {
                    bean.setCartNum(0);
                }

                // A count of 0 shows the buy button; any other count shows the minus, number and
                // plus controls instead.
                if (bean.getCartNum() == 0) {
                    buyBtn.setVisibility(View.VISIBLE);
                    goodsNumberLayout.setVisibility(View.GONE);
                } else {
                    goodsNumberLayout.setVisibility(View.VISIBLE);
                    buyBtn.setVisibility(View.GONE);
                }

                goodsNumberTv.setText("" + bean.getCartNum());

                // Lowers the bean's count and posts a YxMinusClickBean for a subscriber to act on,
                // then redraws the row; the redraw runs the store lookup above again, so the
                // number shown is what the store holds at that point.
                minusIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.setCartNum(bean.getCartNum() - 1);
                        EventBus.getDefault().post(new YxMinusClickBean(bean));
                        configCommonAdapter.notifyItemChanged(holder.getAdapterPosition());
                    }
                });
                addIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adding is refused when the new count would pass the stock or the daily
                        // limit. With qty "5" and a count of 5, 6 > 5 gives the stock toast. With
                        // limitedNumber "2" and a count of 2, 3 > 2 gives the limit toast. A limit
                        // of "-1" skips the second check.
                        if (bean.getCartNum() + 1 > Integer.parseInt(bean.getQty())) {
                            toast("库存不足");
                            return;
                        }
                        if (!"-1".equals(bean.getLimitedNumber()) && bean.getCartNum() + 1 > Integer.parseInt(bean.getLimitedNumber())) {
                            toast("抱歉，该商品每日最多可购" + bean.getLimitedNumber() + "份，您今日购买数量已达上限");
                            return;
                        }
                        bean.setCartNum(bean.getCartNum() + 1);
                        EventBus.getDefault().post(new YxAddClickBean(bean));
                        configCommonAdapter.notifyItemChanged(holder.getAdapterPosition());
                    }
                });
                // Runs the same two checks as the plus button, since it is the first add from a
                // count of 0.
                buyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (bean.getCartNum() + 1 > Integer.parseInt(bean.getQty())) {
                            toast("库存不足");
                            return;
                        }
                        if (!"-1".equals(bean.getLimitedNumber()) && bean.getCartNum() + 1 > Integer.parseInt(bean.getLimitedNumber())) {
                            toast("抱歉，该商品每日最多可购" + bean.getLimitedNumber() + "份，您今日购买数量已达上限");
                            return;
                        }
                        bean.setCartNum(bean.getCartNum() + 1);
                        EventBus.getDefault().post(new YxAddClickBean(bean));
                        configCommonAdapter.notifyItemChanged(holder.getAdapterPosition());
                    }
                });

                // A USERKEY that is empty or "0" counts as logged out and opens LoginByCodeAct
                // with request code 6; otherwise SecKillAct opens for activityId.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                            startActivityForResult(LoginByCodeAct.class, 6);
                        } else {
                            Bundle mBundle = new Bundle();
                            mBundle.putString("activityId", activityId);
                            startActivity(SecKillAct.class, mBundle);
                        }
                    }
                });
            }
        };
        configRv.setAdapter(configCommonAdapter);

        recommendRv.setLayoutManager(new LinearLayoutManager(mContext));
        recommendRv.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(mContext, R.color.color_ededed), 1));
        recommendAdapter = new CommonAdapter<YxGoodsListBean>(mContext, R.layout.item_pdd_good_list1, recommendBeans) {
            @Override
            public void convert(final ViewHolder holder, final YxGoodsListBean productListBean) {


                ImageView goodsIv = holder.getView(R.id.goods_iv);
                TextView buyBtn = (TextView) holder.getView(R.id.buy_btn);
                ImageView minusIv = holder.getView(R.id.minus_iv);
                ImageView addIv = holder.getView(R.id.add_iv);
                LinearLayout goodsNumberLayout = holder.getView(R.id.goods_number_layout);

                String URL = (String) goodsIv.getTag();
                if (!productListBean.getGoodsImg().equals(URL)) {
                    Tools.loadImgWithRoundCorners(mContext, productListBean.getGoodsImg(), goodsIv, Tools.dp2px(mContext, 5));
                    goodsIv.setTag(productListBean.getGoodsImg());
                }
                // Name and spec are joined with a single space.
                holder.setText(R.id.goodsname_tv, productListBean.getGoodsName() + " " + productListBean.getGoodsSpec());
                String hotSaleOrder = productListBean.getHotSaleSort();
                TextView typeTv = (TextView) holder.getView(R.id.type_tv);
                TextView goodsNumberTv = holder.getView(R.id.goods_number_tv);
                // A hotSaleSort below 11 shows the monthly hot-search rank badge linking to
                // HotListAct. Otherwise a saleCount of 0 hides the badge, and any other count
                // shows the nearby-orders text. So sort "3" shows rank 3, while sort null with
                // saleCount "12" shows 12 orders. saleCount is parsed only when the first test
                // fails.
                if (hotSaleOrder != null && Integer.parseInt(hotSaleOrder) < 11) {
                    holder.setVisible(R.id.hotsale_ll, true);
                    holder.setImageResource(R.id.type_img, R.drawable.yxrm);
                    typeTv.setBackgroundResource(R.drawable.shape_right_round3_fff0e0_bg);
                    typeTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_F55900));
                    typeTv.setText(productListBean.getFirstTypeName() + "本月热搜榜第" + productListBean.getHotSaleSort() + "名");
                    holder.setOnClickListener(R.id.hotsale_ll, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {//热销榜
                            startActivity(HotListAct.class);
                        }
                    });
                } else if (Integer.parseInt(productListBean.getSaleCount()) == 0) {
                    holder.setVisible(R.id.hotsale_ll, false);
                } else {
                    holder.setVisible(R.id.hotsale_ll, true);
                    holder.setImageResource(R.id.type_img, R.drawable.yxfj);
                    typeTv.setBackgroundResource(R.drawable.shape_right_round3_fff3f3_bg);
                    typeTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff314a));
                    typeTv.setText("附近已有" + productListBean.getSaleCount() + "人下单");
                }
                //标签1
                StringBuffer stringBuffer = new StringBuffer("");
                if (!TextUtils.isEmpty(productListBean.getFirstLabel())) {
                    stringBuffer.append(productListBean.getFirstLabel());
                }
                //标签2
                if (!TextUtils.isEmpty(productListBean.getSecondLabel())) {
                    stringBuffer.append(" " + productListBean.getSecondLabel());
                }
                //标签3
                if (!TextUtils.isEmpty(productListBean.getThirdLabel())) {
                    stringBuffer.append(" " + productListBean.getThirdLabel());
                }
                if (TextUtils.isEmpty(stringBuffer.toString())) {
                    holder.setVisible(R.id.lable_tv, false);
                } else {
                    holder.setVisible(R.id.lable_tv, true);
                    holder.setText(R.id.lable_tv, stringBuffer.toString());
                }

                //折扣+满减+秒杀
                if ("1".equals(productListBean.getIsSeckill())) {//秒杀
                    holder.setVisible(R.id.discount_tv, true);
                    holder.setVisible(R.id.jiao, true);
                    holder.setText(R.id.discount_tv, "秒杀价");
                } else {//非秒杀
                    if ("1".equals(productListBean.getPriceStrategy())) {//满减
                        holder.setText(R.id.discount_tv, "已省" + productListBean.getDiscountAmount() + "元");
                    } else if ("2".equals(productListBean.getPriceStrategy())) {//折扣
                        holder.setText(R.id.discount_tv, productListBean.getDiscountRate() + "折");
                    }
                    holder.setVisible(R.id.discount_tv, true);
                    holder.setVisible(R.id.jiao, true);
                }
                //限购数量
                if ("-1".equals(productListBean.getLimitedNumber())) {
                    holder.setVisible(R.id.limit_tv, false);
                } else {
                    holder.setVisible(R.id.limit_tv, true);
                    holder.setText(R.id.limit_tv, "限购" + productListBean.getLimitedNumber() + "份");
                }

                // The large price is the seckill price for seckill goods and the normal price
                // otherwise; the original price is struck through beside it.
                String prePrice = "";
                if ("1".equals(productListBean.getIsSeckill())) {// 秒杀
                    prePrice = productListBean.getSeckillPrice();
                } else {
                    prePrice = productListBean.getPrice();
                }
                SpannableString spannableString = new SpannableString("￥" + prePrice);
                spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) holder.getView(R.id.price_tv)).setText(spannableString);


                TextView oldPriceTv = (TextView) holder.getView(R.id.old_Price_tv);
                oldPriceTv.setText("￥" + productListBean.getOriginalPrice());
                // setFlags replaces every paint flag with the strike-through flag alone, so
                // anti-aliasing has to be switched back on in the next line.
                oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                oldPriceTv.getPaint().setAntiAlias(true);

                YxGoodsSaveBean goodsByGoodsId = MainTabAct.dbTools.getYxGoodsByGoodsId(productListBean.getGoodsId(), 0);
                if (goodsByGoodsId != null) {
                    productListBean.setCartNum(Integer.parseInt(goodsByGoodsId.getNum()));
                } else {
                    productListBean.setCartNum(0);
                }

                // Sets the first visibility from the count; the session-status and sold-out blocks
                // below may override it.
                if (productListBean.getCartNum() == 0) {
                    buyBtn.setVisibility(View.VISIBLE);
                    goodsNumberLayout.setVisibility(View.GONE);
                } else {
                    goodsNumberLayout.setVisibility(View.VISIBLE);
                    buyBtn.setVisibility(View.GONE);
                }

                // Purchase is open for status "2", or for status "1" when the item is on seckill.
                // There, stock "0" styles the button as sold out, and otherwise the count again
                // chooses between the button and the counter. Status "3" relabels the button as
                // not started; it keeps its listener, which still runs the stock and limit checks.
                if ("2".equals(productListBean.getSessionStatus()) || ("1".equals(productListBean.getSessionStatus()) && "1".equals(productListBean.getIsSeckill()))) {//进行中、秒杀中
                    if ("0".equals(productListBean.getQty())) {//已售完
                        buyBtn.setText("已售罄");
                        buyBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_606060));
                        buyBtn.setBackgroundResource(R.drawable.shape_round100_ededed_bg);
                    } else {
                        if (productListBean.getCartNum() == 0) {//可购买，没有加入到购物车
                            buyBtn.setVisibility(View.VISIBLE);
                            goodsNumberLayout.setVisibility(View.GONE);
                            buyBtn.setText("加入购物车");
                            buyBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
                            buyBtn.setBackgroundResource(R.drawable.shape_round100_ff314a_bg);
                        } else {
                            goodsNumberLayout.setVisibility(View.VISIBLE);
                            buyBtn.setVisibility(View.GONE);
                        }
                    }
                } else if ("3".equals(productListBean.getSessionStatus())) {//尚未开始
                    buyBtn.setText("尚未开始");
                    buyBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_606060));
                    buyBtn.setBackgroundResource(R.drawable.shape_round100_ededed_bg);
                }

                // The displayed number comes from the count just read from the store.
                goodsNumberTv.setText("" + productListBean.getCartNum());
                minusIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        productListBean.setCartNum(productListBean.getCartNum() - 1);
                        EventBus.getDefault().post(new YxMinusClickBean(productListBean));
                        recommendAdapter.notifyItemChanged(holder.getAdapterPosition());
                    }
                });
                addIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (productListBean.getCartNum() + 1 > Integer.parseInt(productListBean.getQty())) {
                            toast("库存不足");
                            return;
                        }
                        if (!"-1".equals(productListBean.getLimitedNumber()) && productListBean.getCartNum() + 1 > Integer.parseInt(productListBean.getLimitedNumber())) {
                            toast("抱歉，该商品每日最多可购" + productListBean.getLimitedNumber() + "份，您今日购买数量已达上限");
                            return;
                        }
                        productListBean.setCartNum(productListBean.getCartNum() + 1);
                        EventBus.getDefault().post(new YxAddClickBean(productListBean));
                        recommendAdapter.notifyItemChanged(holder.getAdapterPosition());
                    }
                });
                // Does nothing while stock is "0"; otherwise it applies the same stock and
                // daily-limit checks as the plus button before adding one.
                buyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!"0".equals(productListBean.getQty())) {

                            if (productListBean.getCartNum() + 1 > Integer.parseInt(productListBean.getQty())) {
                                toast("库存不足");
                                return;
                            }
                            if (!"-1".equals(productListBean.getLimitedNumber()) && productListBean.getCartNum() + 1 > Integer.parseInt(productListBean.getLimitedNumber())) {
                                toast("抱歉，该商品每日最多可购" + productListBean.getLimitedNumber() + "份，您今日购买数量已达上限");
                                return;
                            }
                            productListBean.setCartNum(productListBean.getCartNum() + 1);
                            recommendAdapter.notifyItemChanged(holder.getAdapterPosition());
                            EventBus.getDefault().post(new YxAddClickBean(productListBean));
                        }
                    }
                });
                // Sold-out rows ignore taps; other rows require login and then open
                // YouXuanGoodsDetailAct with the goodsId.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!"0".equals(productListBean.getQty())) {
                            if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                                startActivityForResult(LoginByCodeAct.class, 6);
                            } else {
                                Bundle mBundle = new Bundle();
                                mBundle.putString("goodsId", productListBean.getGoodsId());
                                startActivity(YouXuanGoodsDetailAct.class, mBundle);
                            }
                        }
                    }
                });
                // Runs after every other state block, so a stock of "0" always ends with the
                // sold-out button and overlay, whatever the session status or cart count set
                // above.
                if ("0".equals(productListBean.getQty())) {//售完
                    buyBtn.setVisibility(View.VISIBLE);
                    goodsNumberLayout.setVisibility(View.GONE);
                    buyBtn.setText("已售罄");
                    buyBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_606060));
                    buyBtn.setBackgroundResource(R.drawable.shape_round100_ededed_bg);
                    holder.setVisible(R.id.sellout_view, true);
                    holder.setVisible(R.id.sellout_iv, true);
                } else {
                    holder.setVisible(R.id.sellout_view, false);
                    holder.setVisible(R.id.sellout_iv, false);
                }

            }
        };
        recommendAdapter.setHasStableIds(true);
        recommendRv.setAdapter(recommendAdapter);

        // Load-more fires on its own when the list is scrolled to the end, which calls
        // queryGoodsList(false) for the next page.
        refreshView.setEnableAutoLoadmore(true);
        refreshView.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                queryGoodsList(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                queryGoodsList(true);
            }
        });

        // The grid is filled only here, from whatever goodsList held when initData ran.
        if (goodsList.size() > 0) {
            seckillTv.setText(secKillCount + "个商品即将抢完");
            jrbqLl.setVisibility(View.VISIBLE);
            configBeans.clear();
            configBeans.addAll(goodsList);
            configCommonAdapter.setDatas(configBeans);
            configCommonAdapter.notifyDataSetChanged();
        } else {
            jrbqLl.setVisibility(View.GONE);
        }
        jrbqLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putString("activityId", activityId);
                startActivity(SecKillAct.class, mBundle);
            }
        });
        // Loads the first page of recommended goods as soon as the lists are set up.
        queryGoodsList(true);
    }

    /**
     * 获取拼多多推广链接
     */
    private void queryPddExtensionUrl(final int searchType, String id) {
        // For searchType 0 the id goes in a one-element themeIdList with type "0"; for any other
        // searchType the id itself is sent as the type. The only call shown passes 0.
        List<String> idList = new ArrayList<>();
        idList.add(id);
        HashMap<String, Object> params = new HashMap<>();
        if (searchType == 0) {// 获得热销专辑主题地址
            params.put("type", "" + 0);
            params.put("themeIdList", idList);
        } else {
            params.put("type", id);
        }
        // OkHttp runs this callback off the thread that owns mHandler, so the parsed bean is
        // handed over through a Message instead of touching views here.
        OkHttpUtils.getInstance().doPostWithObject("http://api.shop.example/xtwl_read_interface/cmd/", "pdd", "queryPddExtensionUrl", params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(ON_FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        // The response body can be read only once, so it is read into a string a
                        // single time before parsing.
                        String result = response.body().string();
                        PddShareUrlBean shareUrlBean = JSON.parseObject(result, PddShareUrlBean.class);
                        Message msg = mHandler.obtainMessage();
                        msg.obj = shareUrlBean;
                        msg.what = QUERY_SHARE_URL_SUCCESS;
                        msg.sendToTarget();
                    } else {
                        mHandler.sendEmptyMessage(ON_FAIL);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

        }
    }

    //轮播图
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Tools.loadImg(context, (String) path, imageView);
        }
    }

    /**
     * Builds parallel image and title lists in the same order as columnlistBeen, so a click
     * position indexes straight back into it. A click saves the theme's name and image for the
     * share page, sends logged-out users to login, and otherwise requests the theme's share link.
     */
    private void loadBanner(final List<PddMainResultBean.ResultBean.ThemeListBean> columnlistBeen) {

        if (columnlistBeen.size() == 0) {
            bannerLl.setVisibility(View.GONE);
        } else {
            bannerLl.setVisibility(View.VISIBLE);
        }
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (PddMainResultBean.ResultBean.ThemeListBean columnlistBean : columnlistBeen) {
            images.add(columnlistBean.getImageUrl());
            titles.add(columnlistBean.getName());
        }
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                PddMainResultBean.ResultBean.ThemeListBean tempBean = columnlistBeen.get(position);
                shareTitle = tempBean.getName();
                sharePicture = tempBean.getImageUrl();
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || TextUtils.equals("0", ContactUtils.USERKEY)) {
                    startActivityForResult(LoginByCodeAct.class, 6);
                } else {
                    queryPddExtensionUrl(0, tempBean.getId() + "");
                }
            }
        });
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        banner.setBannerTitles(titles);
        banner.isAutoPlay(true);
        // Three seconds between slides while auto-play is on.
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.start();
    }

    /**
     * Stores the caller's list itself, not a copy; as with setSecKill, only initData reads it.
     */
    public void setHomeModular(List<YxGoodsListBean> goodsListBeans) {
        goodsList = goodsListBeans;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

    }


    /**
     * A first load shows the loader, clears the loaded goods, resets the page to 1 and re-enables
     * load-more. Later calls reuse currentPage, so each load-more asks for the page after the last
     * one that returned goods. Ten goods are asked for per page.
     */
    private void queryGoodsList(boolean isFirst) {
        if (isFirst) {
            showLoading();
            recommendBeans.clear();
            recommendAdapter.notifyDataSetChanged();
            currentPage = 1;
            refreshView.setLoadmoreFinished(false);
        }
        HashMap<String, Object> params = new HashMap<>();
        // typeLevel "1" is sent only together with a non-empty typeId.
        if (!TextUtils.isEmpty(typeId)) {
            params.put("typeId", typeId);
            params.put("typeLevel", "1");
        }
        params.put("page", currentPage);
        params.put("pageSize", "10");
        OkHttpUtils.getInstance().doPostWithObject("http://api.shop.example/xtwl_read_interface/cmd/", "goods", "queryYXGoodsForType", params, new OkHttpListener() {
            @Override
            public void success(String result) {

                final YxGoodsListResultBean goodsListResultBean = JSON.parseObject(result, YxGoodsListResultBean.class);
                // On result code "0", a non-empty page is appended and the page number advances.
                // An empty page shows the empty state only when nothing has been loaded yet; after
                // earlier pages it changes nothing.
                if (goodsListResultBean.getResultcode().equals("0")) {
                    if (goodsListResultBean.getResult().getList() != null) {
                        if (goodsListResultBean.getResult().getList().size() > 0) {

                            errorLayout.showSuccess();
                            currentPage++;
                            recommendBeans.addAll(goodsListResultBean.getResult().getList());
                            recommendAdapter.setDatas(recommendBeans);
                            recommendAdapter.notifyDataSetChanged();
                        } else if (recommendBeans.size() == 0) {
                            errorLayout.showEmpty();
                            errorLayout.setEmptyTextView("暂无数据");
                        }
                    }
                    // Load-more is marked as finished once the loaded total matches the server's
                    // count. With a count of 23, pages of 10, 10 and 3 reach 23 after the third,
                    // so no further page is requested.
                    if (recommendAdapter.getDatas().size() == goodsListResultBean.getResult().getCount()) {
                        refreshView.finishLoadmore(0, true, true);
                    }
                } else {
                    toast(goodsListResultBean.getResultdesc());
                }
                // Both indicators are finished here and again in end; end also hides the loader
                // shown by a first load.
                refreshView.finishRefresh();
                refreshView.finishLoadmore();
            }

            @Override
            public void logout() {
            }

            @Override
            public void start() {

            }

            @Override
            public void fail(String error_code, String error_desc) {
                toast(error_desc);
            }

            @Override
            public void connectFail(String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void end() {
                hideLoading();
                refreshView.finishRefresh();
                refreshView.finishLoadmore();
            }
        });
    }

    /**
     * Redraws rows so each one runs its cart-store lookup again; the null checks cover calls made
     * before initData has created the adapters.
     */
    public void refreshList() {
        if (recommendAdapter != null) {
            recommendAdapter.notifyDataSetChanged();
        }
        if (configCommonAdapter != null) {
            configCommonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Subscribing to Object means EventBus, with its default event inheritance, delivers every
     * posted event here, including the add and minus events this fragment posts, so only
     * RefreshJingXuanFragment is acted on.
     */
    @Subscribe
    public void doEvent(Object object) {
        if (object instanceof RefreshJingXuanFragment) {
            refreshList();
        }
    }

    /**
     * Ends the EventBus registration made in initView so no more events are delivered to this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

}
