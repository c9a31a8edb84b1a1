/*
 * Searches community-selection goods by keyword and lets the user add or remove them from a local
 * cart without leaving the results. Results load page by page through queryGoodsList into
 * searchDatas; an empty exact-match result shows the recommendation list instead. Each +, − or buy
 * tap updates the bean, the local database via MainTabAct.dbTools and the static
 * ShequYouXuanAct.shopCarGoods list. It then recomputes the footer totals in calCartGoodsPrice and
 * posts EventBus refreshes. At start, getShopCartGoodsInDb reads the saved cart, fetches current
 * goods data for those ids and prices it, so the footer reflects the cart before any tap.
 */
package com.norsalia.users.fragments;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.norsalia.users.R;
import com.norsalia.users.activitys.HotListAct;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.activitys.ShequYouXuanAct;
import com.norsalia.users.activitys.youxuan.YouXuanCommitOrderAct;
import com.norsalia.users.activitys.youxuan.YouXuanGoodsDetailAct;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.beans.RefreshJingXuanFragment;
import com.norsalia.users.beans.RefreshShopCarList;
import com.norsalia.users.beans.SendPriceToShopCar;
import com.norsalia.users.beans.YouXuanGoodResultBean;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.beans.YxSearchBean;
import com.norsalia.users.event.ChangeYouXuanTabEvent;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.CalculateUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.DefineErrorLayout;
import com.norsalia.users.ui.ItemDecoration;
import com.norsalia.users.ui.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class YouxuanSearchFragment extends BaseFragment {
    @BindView(R.id.error_layout)
    DefineErrorLayout errorLayout;
    @BindView(R.id.refresh_srv)
    SmartRefreshLayout refreshView;
    @BindView(R.id.shop_rv)
    RecyclerView shopRv;
    @BindView(R.id.hj_price_tv)
    TextView hjPriceTv;
    @BindView(R.id.js_price_tv)
    TextView jsPriceTv;
    @BindView(R.id.goods_num_tv)
    TextView goodsNumTv;
    @BindView(R.id.commit_tv)
    TextView commitTv;
    @BindView(R.id.have_ll)
    LinearLayout haveLl;
    @BindView(R.id.none_ll)
    LinearLayout noneLl;
    @BindView(R.id.shopcar_tv)
    TextView shopcarTv;
    @BindView(R.id.home_tv)
    TextView homeTv;
    @BindView(R.id.radio)
    RadioGroup radio;
    @BindView(R.id.radio_price)
    RadioButton radioPrice;
    @BindView(R.id.radio_sale)
    RadioButton radioSale;
    @BindView(R.id.recommend_tv)
    TextView recommendTv;
    @BindView(R.id.price_ll)
    LinearLayout priceLl;
    @BindView(R.id.no_search_tv)
    TextView noSearchTv;
    @BindView(R.id.content_ll)
    LinearLayout contentLl;
    @BindView(R.id.shopcar_ll)
    LinearLayout shopcarLl;
    Unbinder unbinder;

    /**
     * Holds the ButterKnife binding made in onCreateView against the root view; onDestroyView
     * releases it.
     */
    Unbinder viewUnbinder;


    /**
     * Backing list for exact-match results across pages; a refresh clears it, and load-more
     * appends to it.
     */
    private List<YxGoodsListBean> searchDatas = new ArrayList<>();
    private CommonAdapter<YxGoodsListBean> searchAdapter;
    private static final int ON_FAIL = 0;
    private static final int GET_RECOMMEND_GOODS_SUCCESS = 1;
    /**
     * Sort code sent as "sort" in the search request; 4 matches the sales radio that initData
     * checks by default, and price clicks switch it between 6 and 7.
     */
    private int sortType = 4;
    private int yongjinFlag = 0;
    /**
     * Counts consecutive price-sort clicks; its parity picks the direction, and a sales click
     * resets it to 0.
     */
    private int priceFlag = 0;
    private int saleFlag = 0;
    /**
     * Page number for the next search request; it starts at 1 and advances only after a page that
     * leaves rows still unfetched.
     */
    private int currentPage = 1;
    /**
     * Search keyword; initParms turns a missing value into "" so the isEmpty checks and the
     * request parameter never see null.
     */
    private String keyWords = "";

    /**
     * Cart rows read from the local database; getShopCartGoodsInDb replaces the list on each call.
     */
    private ArrayList<YxGoodsSaveBean> goodsSaveBeen = new ArrayList<>();


    @Override
    @SuppressLint("HandlerLeak")
    protected int getLayoutId() {
        return R.layout.fragment_youxuan_search;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        commitTv.setOnClickListener(this);
        homeTv.setOnClickListener(this);
        shopcarTv.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // The empty/success states shown at the end of each search response are driven through
        // this error layout.
        errorLayout.bindView(refreshView);
        errorLayout.setEmptyTextView("没有搜到您想要的宝贝！");
        // Pull-to-refresh and auto load-more are off, so a manual pull-up calling onLoadmore with
        // queryGoodsList(false) is what fetches further pages; new searches reset through
        // queryGoodsList(true).
        refreshView.setEnableRefresh(false);
        refreshView.setEnableAutoLoadmore(false);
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


        initAdapter();

        radioSale.setChecked(true);//默认选中销量排序
        radioPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click toggles direction: the first makes priceFlag 1 (odd), giving sortType
                // 6 with the sort_up icon; the second makes it 2 (even), giving sortType 7 with
                // sort_down. Because a sales click resets priceFlag to 0, the next price click
                // starts again at 6.
                yongjinFlag = 0;
                saleFlag = 0;
                priceFlag++;
                Drawable drawable;
                if (priceFlag % 2 == 0) {
                    sortType = 7;
                    drawable = ContextCompat.getDrawable(mContext, R.drawable.sort_down);
                } else {
                    sortType = 6;
                    drawable = ContextCompat.getDrawable(mContext, R.drawable.sort_up);
                }
                // setCompoundDrawables draws nothing without bounds, so both icons get a fixed
                // 15×40 pixel box before being attached.
                drawable.setBounds(0, 0, 15, 40);
                radioPrice.setCompoundDrawables(null, null, drawable, null);

                // Resets the sales button to the neutral icon so only the price button shows a
                // direction.
                Drawable saleDrawable = ContextCompat.getDrawable(mContext, R.drawable.sort_default);
                saleDrawable.setBounds(0, 0, 15, 40);
                radioSale.setCompoundDrawables(null, null, saleDrawable, null);
                queryGoodsList(true);
            }
        });

        // Sales sort always uses code 4 and resets priceFlag, so the price direction restarts
        // after switching back.
        radioSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yongjinFlag = 0;
                priceFlag = 0;
                saleFlag++;
                sortType = 4;
                queryGoodsList(true);
            }
        });

        // Runs the first search only when initParms supplied a keyword; otherwise the list stays
        // empty until setSearchKey or refresh is called.
        if (!TextUtils.isEmpty(keyWords)) {
            setSearchKey(keyWords);
        }

        // Loads the saved cart so the footer totals appear before the user touches any item.
        getShopCartGoodsInDb();
    }

    /** 从本地读取购物车商品列表 */
    private void getShopCartGoodsInDb() {
        // Reads the saved cart and rebuilds the shared id-to-quantity map that queryGoodsByIds
        // later uses to restore each quantity. With ids 7 and 9 the request string is "7,9,",
        // including the trailing comma. An empty cart shows the "none" footer and sends no
        // request.
        goodsSaveBeen.clear();
        goodsSaveBeen = MainTabAct.dbTools.getYxGoodsList(0);
        ShequYouXuanAct.goodsIdNumMap.clear();
        if (goodsSaveBeen.size() > 0) {
            haveLl.setVisibility(View.VISIBLE);
            noneLl.setVisibility(View.GONE);

            StringBuffer goodIds = new StringBuffer();

            for (YxGoodsSaveBean savaBean : goodsSaveBeen) {
                ShequYouXuanAct.goodsIdNumMap.put(savaBean.getGoodsId(), savaBean.getNum());
                goodIds.append(savaBean.getGoodsId()).append(",");
            }

            queryGoodsByIds(goodIds.toString());

        } else {
            haveLl.setVisibility(View.GONE);
            noneLl.setVisibility(View.VISIBLE);
        }
    }

    /** 根据商品id拼接,查询商品详情 */
    private void queryGoodsByIds(String goodsIds) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("goodsIds", goodsIds);
        // Fetches current goods data for the cart ids; on a result it replaces
        // ShequYouXuanAct.shopCarGoods and recomputes the totals. Failures only toast the message.
        OkHttpUtils.getInstance().doPost("http://api.example/xtwl_read_interface/cmd/", "goods", "checkYXCartGoods", paramsMap, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String json) {
                YouXuanGoodResultBean youXuanGoodResultBean = JSON.parseObject(json, YouXuanGoodResultBean.class);
                if (youXuanGoodResultBean.getResult() != null) {
                    ShequYouXuanAct.shopCarGoods = youXuanGoodResultBean.getResult().getList();
                    for (YxGoodsListBean bean : ShequYouXuanAct.shopCarGoods) {
                        // Each returned goods id must be in goodsIdNumMap, which
                        // getShopCartGoodsInDb filled before this request; the stored quantity
                        // string becomes the bean's cart count.
                        String num = ShequYouXuanAct.goodsIdNumMap.get(bean.getGoodsId());
                        bean.setCartNum(Integer.parseInt(num));
                    }
                    calCartGoodsPrice(ShequYouXuanAct.shopCarGoods);//计算商品金额
                }
            }

            @Override
            public void logout() {
            }

            @Override
            public void fail(String code, String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void connectFail(String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void end() {

            }
        });
    }

    @Override
    public void initParms(Bundle parms) {
        // Called with the fragment's arguments; a null or empty keyword becomes "" so initData
        // skips the automatic search.
        keyWords = parms.getString("keyWords");
        if (TextUtils.isEmpty(keyWords)) {
            keyWords = "";
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.commit_tv:

                commit();
                break;
            case R.id.home_tv:
                // Home and cart buttons both close this screen, reopen ShequYouXuanAct and post a
                // ChangeYouXuanTabEvent, with 0 for home and 2 for the cart.
                getActivity().finish();
                startActivity(ShequYouXuanAct.class);
                EventBus.getDefault().post(new ChangeYouXuanTabEvent(0));
                break;
            case R.id.shopcar_tv:
                getActivity().finish();
                startActivity(ShequYouXuanAct.class);
                EventBus.getDefault().post(new ChangeYouXuanTabEvent(2));
                break;
            default:
                break;
        }
    }

    /** 去下单 */
    private void commit() {
        // Only checked items in the shared cart list go to the order screen, each as a goods id
        // plus its quantity as a string; nothing happens when the cart list is empty.
        if (ShequYouXuanAct.shopCarGoods.size() > 0) {
            ArrayList<YxGoodsSaveBean> yxGoodsBeen = new ArrayList<>();
            for (YxGoodsListBean listBean : ShequYouXuanAct.shopCarGoods) {
                if (listBean.isChecked()) {
                    YxGoodsSaveBean goodsBean = new YxGoodsSaveBean();
                    goodsBean.setGoodsId(listBean.getGoodsId());
                    goodsBean.setNum(listBean.getCartNum() + "");
                    yxGoodsBeen.add(goodsBean);
                }
            }

            Bundle parms = new Bundle();
            parms.putSerializable("yxGoodsBeen", yxGoodsBeen);
            startActivity(YouXuanCommitOrderAct.class, parms);
        }
    }

    /**
     * Builds the result list adapter. Each bind draws one goods row and attaches +, − and buy
     * handlers that keep three stores in step: the bound bean, the shared
     * ShequYouXuanAct.shopCarGoods list and the local database row.
     */
    private void initAdapter() {
        shopRv.setLayoutManager(new LinearLayoutManager(mContext));
        shopRv.setNestedScrollingEnabled(false);
        shopRv.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(mContext, R.color.color_ededed), 1));
        searchAdapter = new CommonAdapter<YxGoodsListBean>(mContext, R.layout.item_pdd_good_list1, searchDatas) {
            @Override
            public void convert(final ViewHolder holder, final YxGoodsListBean bean) {
                ImageView goodsIv = holder.getView(R.id.goods_iv);
                TextView buyBtn = holder.getView(R.id.buy_btn);

                ImageView minusIv = holder.getView(R.id.minus_iv);
                ImageView addIv = holder.getView(R.id.add_iv);
                LinearLayout goodsNumberLayout = holder.getView(R.id.goods_number_layout);

                // The image URL is kept in the view's tag, so a rebind from notifyItemChanged
                // after a quantity change does not reload an image the row already shows.
                String tag = (String) goodsIv.getTag();
                if (!bean.getGoodsImg().equals(tag)) {
                    Tools.loadImgWithRoundCorners(mContext, bean.getGoodsImg(), goodsIv, Tools.dp2px(mContext, 5));
                    goodsIv.setTag(bean.getGoodsImg());
                }
                holder.setText(R.id.goodsname_tv, bean.getGoodsName());

                String hotSaleSort = bean.getHotSaleSort();
                TextView typeTv = holder.getView(R.id.type_tv);
                TextView nubTv = holder.getView(R.id.goods_number_tv);
                // A hot-sale rank below 11 shows the monthly rank badge that opens HotListAct. For
                // example, "3" gives the rank badge, while null or "12" falls through to the
                // nearby-orders badge, which is hidden when saleCount is "0".
                if (hotSaleSort != null && Integer.parseInt(hotSaleSort) < 11) {
                    holder.setVisible(R.id.hotsale_ll, true);
                    holder.setImageResource(R.id.type_img, R.drawable.yxrm);
                    typeTv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_FFF0E0));
                    typeTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_F55900));
                    typeTv.setText(bean.getFirstTypeName() + "本月热搜榜第" + bean.getHotSaleSort() + "名");
                    holder.setOnClickListener(R.id.hotsale_ll, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(HotListAct.class);
                        }
                    });
                } else {
                    if (Integer.parseInt(bean.getSaleCount()) == 0) {
                        holder.setVisible(R.id.hotsale_ll, false);
                    } else {
                        holder.setVisible(R.id.hotsale_ll, true);
                        holder.setImageResource(R.id.type_img, R.drawable.yxfj);
                        typeTv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_FFF3F3));
                        typeTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff314a));
                        typeTv.setText("附近已有" + bean.getSaleCount() + "人下单");
                    }
                }

                // Up to three labels are joined; the first two are each prefixed by a space, and
                // the row is hidden when all are empty.
                StringBuffer labels = new StringBuffer("");
                if (!TextUtils.isEmpty(bean.getFirstLabel())) {
                    labels.append(" " + bean.getFirstLabel());
                }
                if (!TextUtils.isEmpty(bean.getSecondLabel())) {
                    labels.append(" " + bean.getSecondLabel());
                }
                if (!TextUtils.isEmpty(bean.getThirdLabel())) {
                    labels.append(bean.getThirdLabel());
                }

                if (TextUtils.isEmpty(labels.toString())) {
                    holder.setVisible(R.id.lable_tv, false);
                } else {
                    holder.setVisible(R.id.lable_tv, true);
                    holder.setText(R.id.lable_tv, labels.toString());
                }

                // Flash-sale goods show a fixed flash-price tag. Otherwise priceStrategy "1" shows
                // the amount saved and "2" the discount rate; for any other value the tag view
                // keeps whatever text it had.
                if ("1".equals(bean.getIsSeckill())) {//秒杀商品
                    holder.setVisible(R.id.discount_tv, true);
                    holder.setVisible(R.id.jiao, true);
                    holder.setText(R.id.discount_tv, "秒杀价");
                } else {
                    if ("1".equals(bean.getPriceStrategy())) {
                        holder.setText(R.id.discount_tv, "已省" + bean.getDiscountAmount() + "元");
                    } else if ("2".equals(bean.getPriceStrategy())) {
                        holder.setText(R.id.discount_tv, bean.getDiscountRate() + "折");
                    }
                    holder.setVisible(R.id.discount_tv, true);
                    holder.setVisible(R.id.jiao, true);
                }

                // "-1" means no purchase limit, so the limit tag is hidden; the same value skips
                // the limit check in the add handlers.
                if ("-1".equals(bean.getLimitedNumber())) {
                    holder.setVisible(R.id.limit_tv, false);
                } else {
                    holder.setVisible(R.id.limit_tv, true);
                    holder.setText(R.id.limit_tv, "限购" + bean.getLimitedNumber() + "份");
                }

                // Flash-sale goods show seckillPrice and others show price. Only the first
                // character, the currency sign, is shrunk to 12dp.
                String newPrice = "1".equals(bean.getIsSeckill()) ? bean.getSeckillPrice() : bean.getPrice();
                SpannableString span = new SpannableString("\uffe5" + newPrice);
                span.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) holder.getView(R.id.price_tv)).setText(span);

                TextView oldPriceTv = holder.getView(R.id.old_Price_tv);
                oldPriceTv.setText("\uffe5" + bean.getOriginalPrice());
                oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                oldPriceTv.getPaint().setAntiAlias(true);

                // The displayed count is re-read from the database on every bind, so it tracks the
                // saved cart rather than the bean's previous value; no saved row means 0 and shows
                // the buy button instead of the stepper.
                YxGoodsSaveBean goodsByGoodsId = MainTabAct.dbTools.getYxGoodsByGoodsId(bean.getGoodsId(), 0);
                if (goodsByGoodsId != null) {
                    bean.setCartNum(Integer.parseInt(goodsByGoodsId.getNum()));
                } else {
                    bean.setCartNum(0);
                }
                if (bean.getCartNum() == 0) {
                    buyBtn.setVisibility(View.VISIBLE);
                    goodsNumberLayout.setVisibility(View.GONE);
                } else {
                    goodsNumberLayout.setVisibility(View.VISIBLE);
                    buyBtn.setVisibility(View.GONE);
                }

                nubTv.setText("" + bean.getCartNum());
                minusIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // notifyItemChanged only schedules a rebind, and the database write below
                        // finishes first within this click, so the rebind reads the new count. At
                        // 0 the saved row and the shared-list entry are removed; otherwise the
                        // matching shared entries and the saved row get the new count.
                        bean.setCartNum(bean.getCartNum() - 1);
                        searchAdapter.notifyItemChanged(holder.getAdapterPosition());

                        if (bean.getCartNum() == 0) {
                            MainTabAct.dbTools.delYouCartGoods(bean.getGoodsId(), 0);
                            ShequYouXuanAct.shopCarGoods.remove(bean);
                        } else {
                            for (YxGoodsListBean goods : ShequYouXuanAct.shopCarGoods) {
                                if (goods.getGoodsId().equals(bean.getGoodsId())) {
                                    goods.setCartNum(bean.getCartNum());
                                }
                            }
                            updateDb(bean);
                        }

                        calCartGoodsPrice(ShequYouXuanAct.shopCarGoods);//计算商品金额
                        EventBus.getDefault().post(new RefreshShopCarList());
                        EventBus.getDefault().post(new RefreshJingXuanFragment());
                    }
                });

                addIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Refuses to exceed stock: with qty "3" and 3 already in the cart, 4 > 3
                        // so only the toast shows. The daily limit check that follows works the
                        // same way unless the limit is "-1".
                        if (bean.getCartNum() + 1 > Integer.parseInt(bean.getQty())) {
                            toast("库存不足");
                            return;
                        }
                        if (!"-1".equals(bean.getLimitedNumber()) && bean.getCartNum() + 1 > Integer.parseInt(bean.getLimitedNumber())) {
                            toast("抱歉，该商品每日最多可购" + bean.getLimitedNumber() + "份，您今日购买数量已达上限");
                            return;
                        }

                        bean.setCartNum(bean.getCartNum() + 1);
                        searchAdapter.notifyItemChanged(holder.getAdapterPosition());

                        // A bean not yet in the shared cart list is appended; one already there
                        // has every entry with the same goods id updated. Either way the database
                        // row is then written and totals are recomputed.
                        if (ShequYouXuanAct.shopCarGoods.contains(bean)) {
                            for (YxGoodsListBean goods : ShequYouXuanAct.shopCarGoods) {
                                if (goods.getGoodsId().equals(bean.getGoodsId())) {
                                    goods.setCartNum(bean.getCartNum());
                                }
                            }
                        } else {
                            bean.setCartNum(bean.getCartNum());
                            ShequYouXuanAct.shopCarGoods.add(bean);
                        }
                        updateDb(bean);

                        calCartGoodsPrice(ShequYouXuanAct.shopCarGoods);//计算商品金额
                        EventBus.getDefault().post(new RefreshShopCarList());
                        EventBus.getDefault().post(new RefreshJingXuanFragment());
                    }
                });

                // The buy button appears only when the count is 0 and follows the same stock,
                // limit and sync steps as the + button, so the first tap sets the count to 1 and
                // switches the row to the stepper.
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
                        searchAdapter.notifyItemChanged(holder.getAdapterPosition());

                        if (ShequYouXuanAct.shopCarGoods.contains(bean)) {
                            for (YxGoodsListBean goods : ShequYouXuanAct.shopCarGoods) {
                                if (goods.getGoodsId().equals(bean.getGoodsId())) {
                                    goods.setCartNum(bean.getCartNum());
                                }
                            }
                        } else {
                            bean.setCartNum(bean.getCartNum());
                            ShequYouXuanAct.shopCarGoods.add(bean);
                        }

                        updateDb(bean);

                        calCartGoodsPrice(ShequYouXuanAct.shopCarGoods);//计算商品金额

                        EventBus.getDefault().post(new RefreshShopCarList());
                        EventBus.getDefault().post(new RefreshJingXuanFragment());
                    }
                });

                // Tapping the row opens the goods detail screen, passing only the goods id.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("goodsId", bean.getGoodsId());
                        startActivity(YouXuanGoodsDetailAct.class, bundle);
                    }
                });
            }
        };
        shopRv.setAdapter(searchAdapter);
    }

    /**
     * 更新数据库
     */
    private void updateDb(YxGoodsListBean bean) {
        // Writes the bean's current count with the price actually charged (seckillPrice for
        // flash-sale goods, else price) plus the original price, always using goods type 0, the
        // same type the reads and deletes in this fragment use.
        YxGoodsSaveBean goodsBean = new YxGoodsSaveBean();
        goodsBean.setGoodsId(bean.getGoodsId());
        goodsBean.setNum(String.valueOf(bean.getCartNum()));
        if ("1".equals(bean.getIsSeckill())) {
            goodsBean.setGoodsPirce(bean.getSeckillPrice());
        } else {
            goodsBean.setGoodsPirce(bean.getPrice());
        }
        goodsBean.setGoodsOriginalPrice(bean.getOriginalPrice());

        goodsBean.setGoodsType(0);
        MainTabAct.dbTools.insertYouxuanCartData(goodsBean);
    }

    /**
     * Starts a new search from page 1 with the given keyword; refresh does the same.
     */
    public void setSearchKey(String searchKey) {
        keyWords = searchKey;
        queryGoodsList(true);
    }

    private void queryGoodsList(boolean isRefresh) {
        // A refresh empties the results, restarts at page 1 and re-enables load-more, which an
        // earlier last page may have disabled.
        if (isRefresh) {
            searchDatas.clear();
            currentPage = 1;
            refreshView.setLoadmoreFinished(false);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("stype", "6");
        map.put("page", "" + currentPage);
        map.put("searchValue", keyWords);
        map.put("sort", sortType);
        OkHttpUtils.getInstance().doPostWithObject("http://api.example/xtwl_read_interface/cmd/", "home", "allHomeSearch", map, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String json) {
                YxSearchBean yxSearchBean = JSON.parseObject(json, YxSearchBean.class);
                if (null != yxSearchBean) {
                    if (yxSearchBean.getResultcode().equals("0")) {
                        if (yxSearchBean.getResult() != null) {
                            // A non-empty oneList is an exact match: it is appended and, when the
                            // reported count equals the rows held, load-more is closed as having
                            // no more data. With a count of 25, page 1 with 20 rows advances
                            // currentPage to 2; page 2 brings 25 rows and stops.
                            if (yxSearchBean.getResult().getOneList().size() > 0) {//精准搜索有结果
                                radio.setVisibility(View.VISIBLE);
                                recommendTv.setVisibility(View.GONE);
                                noSearchTv.setVisibility(View.GONE);
                                refreshView.setVisibility(View.VISIBLE);

                                searchDatas.addAll(yxSearchBean.getResult().getOneList());
                                searchAdapter.setDatas(searchDatas);
                                searchAdapter.notifyDataSetChanged();
                                if (yxSearchBean.getResult() != null && yxSearchBean.getResult().getCount() == searchAdapter.getDatas().size()) {
                                    refreshView.finishLoadmore(0, true, true);
                                } else {
                                    currentPage = currentPage + 1;
                                    refreshView.finishLoadmore();
                                }
                            } else {
                                // With no exact match, the sort bar is hidden and the adapter
                                // shows twoList as recommendations. searchDatas is left unchanged,
                                // so the next refresh still starts from an empty list.
                                radio.setVisibility(View.GONE);
                                recommendTv.setVisibility(View.VISIBLE);
                                noSearchTv.setVisibility(View.VISIBLE);

                                searchAdapter.setDatas(yxSearchBean.getResult().getTwoList());
                                searchAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        toast(yxSearchBean.getResultdesc());
                    }

                    // Runs after every parsed response, including a non-zero result code, so an
                    // empty adapter always shows the empty message set in initData.
                    if (searchAdapter.getDatas().size() == 0) {
                        errorLayout.showEmpty();
                    } else {
                        errorLayout.showSuccess();
                    }
                }
            }

            @Override
            public void logout() {

            }

            @Override
            public void fail(String code, String errorMsg) {

            }

            @Override
            public void connectFail(String errorMsg) {

            }

            @Override
            public void end() {
                // Runs at the end of every request whatever its outcome, so the loading indicator
                // always closes.
                hideLoading();
            }
        });
    }

    /** 计算总价，原价、优惠信息 */
    private void calCartGoodsPrice(List<YxGoodsListBean> datas) {
        // Sums only checked items: price total uses seckillPrice or price times count, and
        // original total uses originalPrice times count when present. For example, two checked
        // units at price 3.5 and original 5 give a price total of 7.0, an original total of 10.0,
        // savings of 3.0 and a count of 2.
        int goodsNum = 0;
        double lessSumDou = 0, priceDou = 0, originalDou = 0;
        String cartNum;
        for (YxGoodsListBean bean : datas) {
            if (bean.isChecked()) {
                cartNum = String.valueOf(bean.getCartNum());
                if (bean.getIsSeckill().equals("1")) {
                    priceDou = CalculateUtils.add(priceDou, CalculateUtils.mul(bean.getSeckillPrice(), cartNum));//购物车商品秒杀价总和
                } else {
                    priceDou = CalculateUtils.add(priceDou, CalculateUtils.mul(bean.getPrice(), cartNum));//购物车商品优惠价总和
                }

                if (!TextUtils.isEmpty(bean.getOriginalPrice())) {
                    originalDou = CalculateUtils.add(originalDou, CalculateUtils.mul(bean.getOriginalPrice(), cartNum));//购物车商品原价总和
                }
                goodsNum = goodsNum + Integer.parseInt(cartNum);
            }
        }

        // A count of 0 swaps in the "none" footer and leaves the savings at 0. The totals are
        // still posted below, so listeners also receive zeros.
        if (goodsNum == 0) {
            haveLl.setVisibility(View.GONE);
            noneLl.setVisibility(View.VISIBLE);
        } else {
            haveLl.setVisibility(View.VISIBLE);
            noneLl.setVisibility(View.GONE);

            lessSumDou = CalculateUtils.sub(originalDou, priceDou);
            hjPriceTv.setText(priceDou + "");
            jsPriceTv.setText("已节省:￥" + lessSumDou);
            goodsNumTv.setText("已选" + goodsNum + "件");
        }

        // Posts the same totals as strings together with the item count over EventBus, whether or
        // not anything is selected.
        SendPriceToShopCar priceToShopCar = new SendPriceToShopCar();
        priceToShopCar.setPrice(priceDou + "");
        priceToShopCar.setLessPrice(lessSumDou + "");
        priceToShopCar.setOriginalPrice(originalDou + "");
        priceToShopCar.setNum(goodsNum);
        EventBus.getDefault().post(priceToShopCar);
    }

    public void refresh(String searchKey) {
        keyWords = searchKey;
        queryGoodsList(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout; binding here attaches the @BindView fields to that
        // root view before the lifecycle uses them.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        viewUnbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds after the view is destroyed; the fragment instance and its lists stay alive.
        viewUnbinder.unbind();
    }
}
