/*
 * Runs a store screen with a category list on the left, the goods of the chosen category on the
 * right, a search overlay with paged results, and a cart panel that slides up from the bottom.
 * Each resume fetches the shop's home data (shop info, freight, categories and flash-sale goods),
 * shows the first category, then reloads the saved cart from the local database and refreshes
 * those goods from the server. The goods, cart and search adapters all edit the static
 * shopCarGoods list and each bean's cartNum. Every plus or minus tap checks stock and the daily
 * limit, updates the bean and the cart list, writes the database row, and then recomputes the
 * totals and cart badge in calCartGoodsPrice. The freight value from the home call feeds those
 * totals, and shopInfo feeds the order screen opened by commit and the share action.
 */
package com.norsalia.users.activitys.youxuan;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.nex3z.flowlayout.FlowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norsalia.users.R;
import com.norsalia.users.activitys.LoginByCodeAct;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.adapters.WYxLeftRecyclerAdapter;
import com.norsalia.users.adapters.YouxuanShopCarAdapter;
import com.norsalia.users.adapters.YxRightRecyclerAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.YouXuanGoodResultBean;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.beans.YxGoodsListResultBean;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.beans.YxSearchBean;
import com.norsalia.users.beans.YxShopBean;
import com.norsalia.users.db.SPreUtils;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.CalculateUtils;
import com.norsalia.users.tools.ShareUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.ClearEditText;
import com.norsalia.users.ui.DefineErrorLayout;
import com.norsalia.users.ui.MaxHeightLinearLayout;
import com.norsalia.users.ui.NoticeDialog;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 优选
 */
public class WYouxuanAct extends BaseActivity implements WYxLeftRecyclerAdapter.OnTypeClickListener {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.head_bg_iv)
    ImageView headBgIv;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.shop_name_tv)
    TextView shopNameTv;
    @BindView(R.id.sale_tv)
    TextView saleTv;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.share_iv)
    ImageView shareIv;
    @BindView(R.id.search_iv)
    ImageView searchIv;
    @BindView(R.id.search_layout)
    FrameLayout searchLayout;
    @BindView(R.id.left_rv)
    RecyclerView leftRv;
    @BindView(R.id.right_rv)
    RecyclerView rightRv;
    @BindView(R.id.refresh_srv)
    SmartRefreshLayout refreshSrv;

    @BindView(R.id.error_layout)
    DefineErrorLayout errorLayout;

    //购物车数据
    @BindView(R.id.shopcarListMaxLinearLayout)
    MaxHeightLinearLayout shopcarListMaxLinearLayout;
    @BindView(R.id.shopcar_list_background_layout)
    FrameLayout shopcarListBackgroundLayout;
    @BindView(R.id.shopCartListLayout)
    LinearLayout shopCartListLayout;
    @BindView(R.id.shopcar_list_clear_tv)
    TextView shopcarListClearTv;
    @BindView(R.id.shopcar_list_rv)
    RecyclerView shopcarListRv;


    @BindView(R.id.shopcar_icon_layout)
    FrameLayout shopcarIconLayout;
    @BindView(R.id.shopcar_icon_iv)
    ImageView shopcarIconIv;
    @BindView(R.id.shopcar_icon_number_tv)
    TextView shopcarIconNumberTv;
    @BindView(R.id.freight_tv)
    TextView freightTv;
    @BindView(R.id.total_tv)
    TextView totalTv;
    @BindView(R.id.shop_title_tv)
    TextView shopTitleTv;
    @BindView(R.id.shop_layout)
    LinearLayout shopLayout;
    @BindView(R.id.shopcar_jiesuan_main_layout)
    LinearLayout shopcarJiesuanMainLayout;
    @BindView(R.id.shopcar_jiesuan_left_main_layout)
    LinearLayout shopcarJiesuanLeftMainLayout;
    @BindView(R.id.shopcar_jiesuan_tv)
    TextView shopcarJiesuanTv;
    @BindView(R.id.discount_tv)
    TextView discountTv;
    @BindView(R.id.shopcar_jiesuan_layout)
    FrameLayout shopcarJiesuanLayout;
    @BindView(R.id.search_back_iv)
    ImageView searchBackIv;
    @BindView(R.id.search_et)
    ClearEditText searchEt;
    @BindView(R.id.search_tv)
    TextView searchTv;
    @BindView(R.id.search_top_et)
    TextView searchTopEt;
    @BindView(R.id.hot_search_ll)
    LinearLayout hotSearchLl;
    @BindView(R.id.hot_search_flag_fl)
    FlowLayout hotSearchFlagFl;
    @BindView(R.id.goods_rv)
    RecyclerView goodsRv;


    /**
     * Tracks whether the search overlay is open; widgetClick sets it together with the layout's
     * visibility.
     */
    private boolean isSearchShow;
    /**
     * Shows either the selected category's goods or the flash-sale list, always backed by
     * rightBeans or a list from goodsMap.
     */
    private YxRightRecyclerAdapter rightAdapter;
    private YouxuanShopCarAdapter shopCarAdapter;
    /**
     * Page number for search results; queryData resets it to 1 on a fresh query and advances it
     * after each page that does not reach the server's total count.
     */
    private int currentPage = 1;
    /**
     * Backing list for the category goods; it is cleared and refilled on every category change,
     * and clearing the cart resets each entry's cartNum to 0.
     */
    private List<YxGoodsListBean> rightBeans = new ArrayList<>();
    private int typePos = 0;
    /**
     * Id of the selected category; the value "-1" marks the flash-sale entry that
     * queryYxDispatchHome inserts at the top of the list.
     */
    private String typeId;
    /**
     * Categories shown on the left, in the order received, plus the flash-sale entry when the
     * response has flash-sale goods.
     */
    private List<YxShopBean.Type> typeList = new ArrayList<>();
    /**
     * Cart contents shared by every handler and the cart adapter. Goods added from a list are the
     * same bean objects, so a cartNum change shows in both the list and the cart.
     */
    public static List<YxGoodsListBean> shopCarGoods = new ArrayList<>();
    /**
     * Maps a goods id to the quantity string saved in the database. After the server returns fresh
     * beans for the cart ids, this map restores their quantities.
     */
    public static Map<String, String> goodsIdNumMap = new HashMap<>();
    private ArrayList<YxGoodsSaveBean> goodsSaveBeen = new ArrayList<>();//去数据库查询的购物车商品(商品id和数量)
    /**
     * Flash-sale goods from the home response; they are shown locally without a request whenever
     * the "-1" category is selected.
     */
    private List<YxGoodsListBean> secKillList = new ArrayList<>();
    /**
     * Placeholder hint; in onSearchClick an empty box whose hint still equals this text is refused
     * instead of being searched.
     */
    private String DEFAULT_SEARCH_HINT = "请输入商品名称";

    /**
     * Search results added up across pages; a fresh query empties it before page 1 is requested.
     */
    private List<YxGoodsListBean> recommendDatas = new ArrayList<>();
    /**
     * Search keyword that onSearchClick picks from the typed text or from a non-default hint.
     */
    private String keyWords = "";
    /**
     * Freight as a numeric string, "0" by default; calCartGoodsPrice passes it to
     * Double.parseDouble, so it must always hold a number.
     */
    private String freight = "0";
    /**
     * Null until the home request succeeds; commit and share do nothing while it is null.
     */
    private YxShopBean.ShopInfo shopInfo;
    /**
     * Adapter for search results, backed by recommendDatas.
     */
    private YxRightRecyclerAdapter searchAdapter;

    /**
     * Caches goods lists by category id; each category fetch stores a copy here and the adapter is
     * fed from that entry.
     */
    private Map<String, List<YxGoodsListBean>> goodsMap = new HashMap<>();


    /**
     * Binds the annotated views to this activity after the base class has set up the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Reloads the home data on every resume, so coming back from the order or detail screen
     * refreshes shop info, categories and the cart from the database.
     */
    @Override
    protected void onResume() {
        super.onResume();
        queryYxDispatchHome();
    }

    /**
     * Sends the clicks of the cart, search, share and back views to widgetClick, ties the error
     * layout to the refresh layout for its empty and success states, and gives each list a
     * vertical layout with 1px dividers.
     */
    @Override
    public void initView(View view) {
        setTransBar(true);
        errorLayout.bindView(refreshSrv);
        errorLayout.setEmptyTextView("暂无商品");
        shopcarJiesuanLeftMainLayout.setOnClickListener(this);
        shopcarIconLayout.setOnClickListener(this);
        shopcarListClearTv.setOnClickListener(this);
        shopcarJiesuanTv.setOnClickListener(this);
        searchIv.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        searchBackIv.setOnClickListener(this);
        shareIv.setOnClickListener(this);
        shopcarListBackgroundLayout.setOnClickListener(this);
        shopcarJiesuanTv.setText("去下单");
        backIv.setOnClickListener(this);
        rightRv.setLayoutManager(new LinearLayoutManager(mContext));
        rightRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(getResources().getColor(R.color.color_ededed)).size(1).build());
        leftRv.setLayoutManager(new LinearLayoutManager(this));
        goodsRv.setLayoutManager(new LinearLayoutManager(this));
        goodsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(getResources().getColor(R.color.color_ededed)).size(1).build());

    }

    @Override
    public int getLayout() {
        return R.layout.act_w_youxuan;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * Sets up paging for the search results and creates the three adapters. Their plus and minus
     * listeners all keep the same cart rules: check stock, check the daily limit, update the
     * count, sync the cart list, save to the database, then recompute the totals.
     */
    @Override
    public void doBusiness(Context mContext) {
        // Automatic load-more is off, so the next search page loads only when the user pulls up.
        refreshSrv.setEnableAutoLoadmore(false);
        // Pull-down refresh and pull-up load both go to queryData; true restarts at page 1, false
        // appends the next page.
        refreshSrv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                queryData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                queryData(true);
            }
        });
        //商品
        rightAdapter = new YxRightRecyclerAdapter(mContext, 1);
        // Taps on a category goods item do nothing; only the buy, plus and minus buttons change
        // the cart.
        rightAdapter.setOnGoodsClickListener(new YxRightRecyclerAdapter.OnGoodsClickListener() {
            @Override
            public void onItemClick(YxGoodsListBean cardListBean, int pos) {

            }

            // Refuses the step when the next count would pass the stock. For example, with cartNum
            // 2 and qty "3", 3 > 3 is false and the add goes ahead; at cartNum 3 the add is
            // blocked.
            @Override
            public void onBuyClick(YxGoodsListBean cardListBean, int pos) {//处理购物车逻辑
                if ((cardListBean.getCartNum() + 1) > Integer.parseInt(cardListBean.getQty())) {
                    toast("库存不足");
                    return;
                }

                // A limitedNumber of "-1" means there is no daily limit; any other value is parsed
                // as the most units allowed per day and is checked the same way as stock.
                if (!"-1".equals(cardListBean.getLimitedNumber())) {
                    if ((cardListBean.getCartNum() + 1) > Integer.parseInt(cardListBean.getLimitedNumber())) {
                        toast("抱歉，该商品每日最多可购" + cardListBean.getLimitedNumber() + "份，您今日购买数量已达上限");
                        return;
                    }
                }
                // The count is raised only after both checks pass, so a refused tap leaves the
                // bean and the cart unchanged.
                cardListBean.setCartNum(cardListBean.getCartNum() + 1);
                //数量+1
                rightAdapter.notifyItemChanged(pos);

                // If the bean is already in the cart, every cart entry with the same goodsId gets
                // the new count. Otherwise the bean itself is added, so the list and the cart
                // share one object.
                if (shopCarGoods.contains(cardListBean)) {
                    //修改购物车数据
                    for (YxGoodsListBean cartBean : shopCarGoods) {
                        if (cartBean.getGoodsId().equals(cardListBean.getGoodsId())) {
                            cartBean.setCartNum(cardListBean.getCartNum());
                        }
                    }
                } else {
                    //添加
                    cardListBean.setCartNum(cardListBean.getCartNum());
                    shopCarGoods.add(cardListBean);
                }
                // The database is written before the totals are recomputed, so the saved quantity
                // matches what the badge shows.
                updateDb(cardListBean);
                calCartGoodsPrice();
                //设置数据
                if (shopCarAdapter != null) {
                    shopCarAdapter.setDatas(shopCarGoods);
                    shopCarAdapter.notifyDataSetChanged();
                }

            }

            // Same rules as the buy button, except that entries whose count has dropped to 0 are
            // first removed from the cart, so no zero row is carried into the add-or-sync step.
            @Override
            public void onAddClick(YxGoodsListBean cardListBean, int pos) {
                if ((cardListBean.getCartNum() + 1) > Integer.parseInt(cardListBean.getQty())) {
                    toast("库存不足");
                    return;
                }

                if (!"-1".equals(cardListBean.getLimitedNumber())) {
                    if ((cardListBean.getCartNum() + 1) > Integer.parseInt(cardListBean.getLimitedNumber())) {
                        toast("抱歉，该商品每日最多可购" + cardListBean.getLimitedNumber() + "份，您今日购买数量已达上限");
                        return;
                    }
                }
                cardListBean.setCartNum(cardListBean.getCartNum() + 1);
                //数量+1
                rightAdapter.notifyItemChanged(pos);

                // Uses the iterator's own remove, because removing from the list while a for-each
                // loop walks it would throw ConcurrentModificationException.
                for (Iterator<YxGoodsListBean> iterator = shopCarGoods.iterator(); iterator.hasNext(); ) {
                    if (iterator.next().getCartNum() == 0) {
                        iterator.remove();
                    }
                }
                if (shopCarGoods.contains(cardListBean)) {
                    //修改购物车数据
                    for (YxGoodsListBean cartBean : shopCarGoods) {
                        if (cartBean.getGoodsId().equals(cardListBean.getGoodsId())) {
                            cartBean.setCartNum(cardListBean.getCartNum());
                        }
                    }
                } else {
                    //添加
                    cardListBean.setCartNum(cardListBean.getCartNum());
                    shopCarGoods.add(cardListBean);
                }
                updateDb(cardListBean);
                calCartGoodsPrice();
                //设置数据
                if (shopCarAdapter != null) {
                    shopCarAdapter.setDatas(shopCarGoods);
                    shopCarAdapter.notifyDataSetChanged();
                }

            }

            // Lowers the count by one. At 0 the database row (type 1) is deleted and the bean
            // leaves the cart; otherwise the cart entries are synced and the new count is saved.
            @Override
            public void onMinClick(YxGoodsListBean cardListBean, int pos) {
                //数量-1
                cardListBean.setCartNum(cardListBean.getCartNum() - 1);
                rightAdapter.notifyItemChanged(pos);
                if (cardListBean.getCartNum() == 0) {
                    //去购物车中删除
                    MainTabAct.dbTools.delYouCartGoods(cardListBean.getGoodsId(), 1);
                    shopCarGoods.remove(cardListBean);
                } else {
                    //修改购物车数据
                    for (YxGoodsListBean cartBean : shopCarGoods) {
                        if (cartBean.getGoodsId().equals(cardListBean.getGoodsId())) {
                            cartBean.setCartNum(cardListBean.getCartNum());
                        }
                    }
                    updateDb(cardListBean);
                }
                calCartGoodsPrice();
                // A second pass removes any other cart entries that have reached 0.
                for (Iterator<YxGoodsListBean> iterator = shopCarGoods.iterator(); iterator.hasNext(); ) {
                    if (iterator.next().getCartNum() == 0) {
                        iterator.remove();
                    }
                }
                //设置数据
                if (shopCarAdapter != null) {
                    shopCarAdapter.setDatas(shopCarGoods);
                    shopCarAdapter.notifyDataSetChanged();
                }

            }
        });
        rightRv.setAdapter(rightAdapter);
        //购物车数据
        shopcarListRv.setLayoutManager(new LinearLayoutManager(mContext));
        shopcarListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(getResources().getColor(R.color.color_ededed)).size(1).build());
        shopCarAdapter = new YouxuanShopCarAdapter(mContext, shopCarGoods);
        // Handles taps inside the cart panel; here pos is a position in the cart list, not in the
        // goods list.
        shopCarAdapter.setOnGoodsClickListener(new YouxuanShopCarAdapter.OnGoodsClickListener() {
            @Override
            public void onItemClick(YxGoodsListBean cardListBean, int pos) {

                // An empty user key or "0" means not logged in, so the login screen opens with
                // request code 6 instead of the goods detail.
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                    startActivityForResult(LoginByCodeAct.class, 6);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("goodsId", cardListBean.getGoodsId());
                    startActivity(YouXuanGoodsDetailAct.class, bundle);
                }
            }

            // Same checks as in the goods list. Because pos belongs to the cart adapter, the whole
            // goods list is redrawn rather than one row, so a shared bean shows its new count
            // there too.
            @Override
            public void onBuyClick(YxGoodsListBean cardListBean, int pos) {
                if ((cardListBean.getCartNum() + 1) > Integer.parseInt(cardListBean.getQty())) {
                    toast("库存不足");
                    return;
                }

                if (!"-1".equals(cardListBean.getLimitedNumber())) {
                    if ((cardListBean.getCartNum() + 1) > Integer.parseInt(cardListBean.getLimitedNumber())) {
                        toast("抱歉，该商品每日最多可购" + cardListBean.getLimitedNumber() + "份，您今日购买数量已达上限");
                        return;
                    }
                }
                cardListBean.setCartNum(cardListBean.getCartNum() + 1);
                //数量+1
                rightAdapter.notifyDataSetChanged();


                for (Iterator<YxGoodsListBean> iterator = shopCarGoods.iterator(); iterator.hasNext(); ) {
                    if (iterator.next().getCartNum() == 0) {
                        iterator.remove();
                    }
                }
                if (shopCarGoods.contains(cardListBean)) {
                    //修改购物车数据
                    for (YxGoodsListBean cartBean : shopCarGoods) {
                        if (cartBean.getGoodsId().equals(cardListBean.getGoodsId())) {
                            cartBean.setCartNum(cardListBean.getCartNum());
                        }
                    }
                } else {
                    //添加
                    cardListBean.setCartNum(cardListBean.getCartNum());
                    shopCarGoods.add(cardListBean);
                }

                updateDb(cardListBean);
                calCartGoodsPrice();
                //设置数据
                if (shopCarAdapter != null) {
                    shopCarAdapter.setDatas(shopCarGoods);
                    shopCarAdapter.notifyDataSetChanged();
                }



            }

            // Cart plus button: stock and limit checks, then increment, zero purge, sync, save and
            // recompute, in the same order as in the goods list.
            @Override
            public void onAddClick(YxGoodsListBean cardListBean, int pos) {
                if ((cardListBean.getCartNum() + 1) > Integer.parseInt(cardListBean.getQty())) {
                    toast("库存不足");
                    return;
                }

                if (!"-1".equals(cardListBean.getLimitedNumber())) {
                    if ((cardListBean.getCartNum() + 1) > Integer.parseInt(cardListBean.getLimitedNumber())) {
                        toast("抱歉，该商品每日最多可购" + cardListBean.getLimitedNumber() + "份，您今日购买数量已达上限");
                        return;
                    }
                }
                cardListBean.setCartNum(cardListBean.getCartNum() + 1);
                rightAdapter.notifyDataSetChanged();
                for (Iterator<YxGoodsListBean> iterator = shopCarGoods.iterator(); iterator.hasNext(); ) {
                    if (iterator.next().getCartNum() == 0) {
                        iterator.remove();
                    }
                }
                if (shopCarGoods.contains(cardListBean)) {
                    //修改购物车数据
                    for (YxGoodsListBean cartBean : shopCarGoods) {
                        if (cartBean.getGoodsId().equals(cardListBean.getGoodsId())) {
                            cartBean.setCartNum(cardListBean.getCartNum());
                        }
                    }
                } else {
                    //添加
                    cardListBean.setCartNum(cardListBean.getCartNum());
                    shopCarGoods.add(cardListBean);
                }
                updateDb(cardListBean);
                calCartGoodsPrice();
                //设置数据
                if (shopCarAdapter != null) {
                    shopCarAdapter.setDatas(shopCarGoods);
                    shopCarAdapter.notifyDataSetChanged();
                }

            }

            // Cart minus button; when the count reaches 0 the item leaves both the database and
            // the cart list that this adapter shows.
            @Override
            public void onMinClick(YxGoodsListBean cardListBean, int pos) {
                //数量-1
                cardListBean.setCartNum(cardListBean.getCartNum() - 1);
                rightAdapter.notifyDataSetChanged();
                if (cardListBean.getCartNum() == 0) {
                    //去购物车中删除
                    MainTabAct.dbTools.delYouCartGoods(cardListBean.getGoodsId(), 1);
                    shopCarGoods.remove(cardListBean);
                } else {
                    //修改购物车数据
                    for (YxGoodsListBean cartBean : shopCarGoods) {
                        if (cartBean.getGoodsId().equals(cardListBean.getGoodsId())) {
                            cartBean.setCartNum(cardListBean.getCartNum());
                        }
                    }
                    updateDb(cardListBean);
                }
                calCartGoodsPrice();
                for (Iterator<YxGoodsListBean> iterator = shopCarGoods.iterator(); iterator.hasNext(); ) {
                    if (iterator.next().getCartNum() == 0) {
                        iterator.remove();
                    }
                }
                //设置数据
                if (shopCarAdapter != null) {
                    shopCarAdapter.setDatas(shopCarGoods);
                    shopCarAdapter.notifyDataSetChanged();
                }

            }
        });
        shopcarListRv.setAdapter(shopCarAdapter);


        // Search results follow the same cart rules; pos refers to the search list, so only that
        // row of the search adapter is redrawn.
        searchAdapter = new YxRightRecyclerAdapter(mContext, 1);
        searchAdapter.setOnGoodsClickListener(new YxRightRecyclerAdapter.OnGoodsClickListener() {
            @Override
            public void onItemClick(YxGoodsListBean cardListBean, int pos) {
                // The same login gate as the cart panel: logged-out users go to login with request
                // code 6, others open the detail screen for that goodsId.
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                    startActivityForResult(LoginByCodeAct.class, 6);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("goodsId", cardListBean.getGoodsId());
                    startActivity(YouXuanGoodsDetailAct.class, bundle);
                }
            }

            // Adds one unit from a search result after the stock and daily-limit checks; the bean
            // then joins the shared cart like a list item.
            @Override
            public void onBuyClick(YxGoodsListBean cardListBean, int pos) {//处理购物车逻辑
                if ((cardListBean.getCartNum() + 1) > Integer.parseInt(cardListBean.getQty())) {
                    toast("库存不足");
                    return;
                }

                if (!"-1".equals(cardListBean.getLimitedNumber())) {
                    if ((cardListBean.getCartNum() + 1) > Integer.parseInt(cardListBean.getLimitedNumber())) {
                        toast("抱歉，该商品每日最多可购" + cardListBean.getLimitedNumber() + "份，您今日购买数量已达上限");
                        return;
                    }
                }
                cardListBean.setCartNum(cardListBean.getCartNum() + 1);
                //数量+1
                searchAdapter.notifyItemChanged(pos);


                for (Iterator<YxGoodsListBean> iterator = shopCarGoods.iterator(); iterator.hasNext(); ) {
                    if (iterator.next().getCartNum() == 0) {
                        iterator.remove();
                    }
                }
                if (shopCarGoods.contains(cardListBean)) {
                    //修改购物车数据
                    for (YxGoodsListBean cartBean : shopCarGoods) {
                        if (cartBean.getGoodsId().equals(cardListBean.getGoodsId())) {
                            cartBean.setCartNum(cardListBean.getCartNum());
                        }
                    }
                } else {
                    //添加
                    cardListBean.setCartNum(cardListBean.getCartNum());
                    shopCarGoods.add(cardListBean);
                }

                updateDb(cardListBean);
                calCartGoodsPrice();
                //设置数据
                if (shopCarAdapter != null) {
                    shopCarAdapter.setDatas(shopCarGoods);
                    shopCarAdapter.notifyDataSetChanged();
                }
            }

            // Search plus button; it purges zero-count cart entries before syncing or adding this
            // bean.
            @Override
            public void onAddClick(YxGoodsListBean cardListBean, int pos) {
                if ((cardListBean.getCartNum() + 1) > Integer.parseInt(cardListBean.getQty())) {
                    toast("库存不足");
                    return;
                }

                if (!"-1".equals(cardListBean.getLimitedNumber())) {
                    if ((cardListBean.getCartNum() + 1) > Integer.parseInt(cardListBean.getLimitedNumber())) {
                        toast("抱歉，该商品每日最多可购" + cardListBean.getLimitedNumber() + "份，您今日购买数量已达上限");
                        return;
                    }
                }
                cardListBean.setCartNum(cardListBean.getCartNum() + 1);
                searchAdapter.notifyItemChanged(pos);
                for (Iterator<YxGoodsListBean> iterator = shopCarGoods.iterator(); iterator.hasNext(); ) {
                    if (iterator.next().getCartNum() == 0) {
                        iterator.remove();
                    }
                }
                if (shopCarGoods.contains(cardListBean)) {
                    //修改购物车数据
                    for (YxGoodsListBean cartBean : shopCarGoods) {
                        if (cartBean.getGoodsId().equals(cardListBean.getGoodsId())) {
                            cartBean.setCartNum(cardListBean.getCartNum());
                        }
                    }
                } else {
                    //添加
                    cardListBean.setCartNum(cardListBean.getCartNum());
                    shopCarGoods.add(cardListBean);
                }
                updateDb(cardListBean);
                calCartGoodsPrice();
                //设置数据
                if (shopCarAdapter != null) {
                    shopCarAdapter.setDatas(shopCarGoods);
                    shopCarAdapter.notifyDataSetChanged();
                }
            }

            // Search minus button; deleting at 0 removes the database row of type 1 as in the
            // other lists.
            @Override
            public void onMinClick(YxGoodsListBean cardListBean, int pos) {
                //数量-1
                cardListBean.setCartNum(cardListBean.getCartNum() - 1);
                searchAdapter.notifyItemChanged(pos);
                if (cardListBean.getCartNum() == 0) {
                    //去购物车中删除
                    MainTabAct.dbTools.delYouCartGoods(cardListBean.getGoodsId(), 1);
                    shopCarGoods.remove(cardListBean);
                } else {
                    //修改购物车数据
                    for (YxGoodsListBean cartBean : shopCarGoods) {
                        if (cartBean.getGoodsId().equals(cardListBean.getGoodsId())) {
                            cartBean.setCartNum(cardListBean.getCartNum());
                        }
                    }
                    updateDb(cardListBean);
                }
                calCartGoodsPrice();
                for (Iterator<YxGoodsListBean> iterator = shopCarGoods.iterator(); iterator.hasNext(); ) {
                    if (iterator.next().getCartNum() == 0) {
                        iterator.remove();
                    }
                }
                //设置数据
                if (shopCarAdapter != null) {
                    shopCarAdapter.setDatas(shopCarGoods);
                    shopCarAdapter.notifyDataSetChanged();
                }

            }
        });
        goodsRv.setAdapter(searchAdapter);

    }

    /**
     * Rebuilds the cart from the database rows of type 1. Each row's id and quantity go into
     * goodsIdNumMap, and the ids are joined for one server lookup. With an empty table the cart
     * and totals are cleared directly, since no request is made.
     */
    private void getShopCartGoodsInDb() {
        goodsSaveBeen.clear();
        goodsSaveBeen = MainTabAct.dbTools.getYxGoodsList(1);
        goodsIdNumMap.clear();
        if (goodsSaveBeen.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (YxGoodsSaveBean saveBean : goodsSaveBeen) {
                goodsIdNumMap.put(saveBean.getGoodsId(), saveBean.getNum());
                sb.append(saveBean.getGoodsId());
                sb.append(",");
            }
            // Drops the trailing comma: ids "12" and "15" become "12,15," and then "12,15".
            queryGoodsByIds(sb.toString().substring(0, sb.length() - 1));
        }
        if (goodsSaveBeen.size() == 0) {
            shopCarGoods.clear();
            shopCarAdapter.setDatas(shopCarGoods);
            calCartGoodsPrice();
        }
    }

    /**
     * Saves a cart row holding the goods id, the count as a string, the price in effect (the
     * flash-sale price when isSeckill is "1", else the normal price), the original price and type
     * 1. The same call serves the first add and every later change.
     */
    private void updateDb(YxGoodsListBean goodsBean) {
        //添加
        YxGoodsSaveBean yxGoodsSaveBean = new YxGoodsSaveBean();
        yxGoodsSaveBean.setGoodsId(goodsBean.getGoodsId());
        yxGoodsSaveBean.setNum(String.valueOf(goodsBean.getCartNum()));
        if ("1".equals(goodsBean.getIsSeckill())) {
            yxGoodsSaveBean.setGoodsPirce(goodsBean.getSeckillPrice());
        } else {
            yxGoodsSaveBean.setGoodsPirce(goodsBean.getPrice());
        }
        yxGoodsSaveBean.setGoodsOriginalPrice(goodsBean.getOriginalPrice());
        yxGoodsSaveBean.setGoodsType(1);
        MainTabAct.dbTools.insertYouxuanCartData(yxGoodsSaveBean);
    }

    /**
     * Asks the server for current data on the saved cart ids. On success the cart list is replaced
     * by the returned beans, each gets its locally saved quantity back from goodsIdNumMap, and the
     * totals are recomputed. Prices come from the server; quantities come from the database.
     */
    private void queryGoodsByIds(String goodsIds) {
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsIds", goodsIds);
        OkHttpUtils.getInstance().doPost("http://read.shop.example/xtwl_read_interface/cmd/", "goods", "checkYXCartGoods", map, new OkHttpListener() {
            @Override
            public void success(String result) {
                YouXuanGoodResultBean bean = JSON.parseObject(result, YouXuanGoodResultBean.class);
                if (bean.getResult() != null) {
                    shopCarGoods = bean.getResult().getList();
                    for (YxGoodsListBean shopBean : shopCarGoods) {
                        shopBean.setCartNum(Integer.parseInt(goodsIdNumMap.get(shopBean.getGoodsId())));
                    }
                    calCartGoodsPrice();
                }
            }

            @Override
            public void fail(String errorCode, String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void connectFail(String failMsg) {
                toast(failMsg);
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
        });
    }

    /**
     * Sums only checked cart items. Each item's price (the flash-sale price when isSeckill is "1")
     * is multiplied by its count through CalculateUtils. Example: 2 × 3.5 plus 1 × 10 gives 17;
     * originals 2 × 5 plus 1 × 12 give 22, so 5 is shown as saved; with freight "2" the total
     * shown is 19.
     */
    private void calCartGoodsPrice() {
        double totalPrice = 0;
        double originalPrice = 0;
        int totalNumber = 0;
        for (YxGoodsListBean shopCarGoodsBean : shopCarGoods) {
            if (shopCarGoodsBean.isChecked()) {
                String number = String.valueOf(shopCarGoodsBean.getCartNum());
                if (shopCarGoodsBean.getIsSeckill().equals("1")) {//秒杀商品
                    totalPrice = CalculateUtils.add(totalPrice, CalculateUtils.mul(shopCarGoodsBean.getSeckillPrice(), number));
                } else {
                    totalPrice = CalculateUtils.add(totalPrice, CalculateUtils.mul(shopCarGoodsBean.getPrice(), number));
                }
                // Items without an original price add nothing to the original sum, which lowers
                // the saved amount shown.
                if (!TextUtils.isEmpty(shopCarGoodsBean.getOriginalPrice())) {
                    originalPrice = CalculateUtils.add(originalPrice, CalculateUtils.mul(shopCarGoodsBean.getOriginalPrice(), number));
                }

                totalNumber += Integer.parseInt(number);
            }
        }
        // A positive count shows the colored cart icon, the badge with the number and the active
        // order button, and hands the cart list to the adapter; a zero count greys them out and
        // hides the badge.
        if (totalNumber > 0) {
            shopcarIconIv.setImageResource(R.drawable.ic_shop_car);
            shopcarIconNumberTv.setText(String.valueOf(totalNumber));
            shopcarIconNumberTv.setVisibility(View.VISIBLE);
            shopcarJiesuanTv.setBackgroundResource(R.color.color_ff314a);
            shopCarAdapter.setDatas(shopCarGoods);
        } else {
            shopcarIconIv.setImageResource(R.drawable.ic_shop_car_grey);
            shopcarIconNumberTv.setText("0");
            shopcarIconNumberTv.setVisibility(View.INVISIBLE);
            shopcarJiesuanTv.setBackgroundResource(R.color.color_333333);
        }

        // The saved amount is original minus actual, and freight is added only to the payable
        // total.
        double discountPrice = CalculateUtils.sub(originalPrice, totalPrice);
        Double price = CalculateUtils.add(totalPrice, Double.parseDouble(freight));
        // The freight label ends with the currency sign, and the payable number is written to the
        // separate total view next to it.
        freightTv.setText("配送费:" + '￥' + freight + " 合计:" + '￥');
        totalTv.setText(price + "");
        discountTv.setText("已节省:" + '￥' + discountPrice);
    }

    /**
     * Creates the category adapter on first use, with this activity as its click listener; later
     * calls only swap in the new list and redraw.
     */
    private void setTitleTypes() {
        //左侧处理
        WYxLeftRecyclerAdapter leftRecyclerAdapter = (WYxLeftRecyclerAdapter) leftRv.getAdapter();
        if (leftRecyclerAdapter == null) {
            WYxLeftRecyclerAdapter yxLeftRecyclerAdapter = new WYxLeftRecyclerAdapter(mContext);
            yxLeftRecyclerAdapter.setTypes(typeList);
            yxLeftRecyclerAdapter.setOnTypeClickListener(this);
            leftRv.setAdapter(yxLeftRecyclerAdapter);
        } else {
            leftRecyclerAdapter.setTypes(typeList);
            leftRecyclerAdapter.notifyDataSetChanged();
        }
    }


    //查询优选首页数据
    private void queryYxDispatchHome() {
        HashMap<String, String> map = new HashMap<>();
        if (MainTabAct.mWaimaiChoosedAddress != null) {
            map.put("userLongitude", String.valueOf(MainTabAct.mWaimaiChoosedAddress.getLongitude()));
            map.put("userLatitude", String.valueOf(MainTabAct.mWaimaiChoosedAddress.getLatitude()));
        } else if (ContactUtils.baseLocation != null) {
            map.put("userLatitude", String.valueOf(ContactUtils.baseLocation.getLatitude()));
            map.put("userLongitude", String.valueOf(ContactUtils.baseLocation.getLongitude()));
        }
        OkHttpUtils.getInstance().doPost("http://read.shop.example/xtwl_read_interface/cmd/", "home", "queryYxDispatchHome", map, new OkHttpListener() {
            @Override
            public void success(String result) {
                // Fills the shop header, freight and categories only when resultcode is "0", but
                // the cart is reloaded from the database either way.
                YxShopBean bean = JSON.parseObject(result, YxShopBean.class);
                if ("0".equals(bean.getResultcode())) {
                    shopInfo = bean.getResult().getShopInfo();
                    // A missing or empty freight falls back to "0", so the later
                    // Double.parseDouble in calCartGoodsPrice always receives a number.
                    if (shopInfo.getFreight() != null && !TextUtils.isEmpty(shopInfo.getFreight())) {
                        freight = shopInfo.getFreight();
                    } else {
                        freight = "0";
                    }

                    Tools.loadImgWithRoundCorners(mContext, bean.getResult().getShopInfo().getShopPicture(), headImg, Tools.dp2px(mContext, 2));
                    shopNameTv.setText(bean.getResult().getShopInfo().getShopName());
                    saleTv.setText("销售" + bean.getResult().getShopInfo().getOrderCount() + "单" + "  |  ");
                    timeTv.setText(bean.getResult().getShopInfo().getDeliveryTime());
                    //处理分类
                    if (bean.getResult().getTypeList() == null) {
                        ArrayList<YxShopBean.Type> typeList = new ArrayList<>();
                        bean.getResult().setTypeList(typeList);
                    }
                    typeList = bean.getResult().getTypeList();
                    // When flash-sale goods exist, a selected entry with id "-1" is put at index
                    // 0, so it becomes the first category and is shown by default.
                    if (bean.getResult().getActGoodsList().size() > 0) {
                        //增加 限时秒杀
                        YxShopBean.Type killType = new YxShopBean.Type();
                        killType.setSelected(true);
                        killType.setTypeId("-1");
                        killType.setTypeName("限时\n秒杀");
                        typeList.add(0, killType);
                        secKillList = bean.getResult().getActGoodsList();
                    }
                    setTitleTypes();
                    // Shows the first category straight away: the flash-sale list is shown
                    // locally, and any other category is fetched from the server.
                    if (typeList.size() > 0) {
                        typeId = typeList.get(0).getTypeId();
                        if (!"-1".equals(typeId)) {
                            queryYXGoodsForType(true);
                        } else {
                            rightBeans.clear();
                            rightBeans.addAll(secKillList);
                            rightAdapter.setDatas(rightBeans);
                        }
                    }

                }
                //重新查询购物车数据
                getShopCartGoodsInDb();
            }

            @Override
            public void fail(String errorCode, String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void connectFail(String failMsg) {
                toast(failMsg);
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
        });
    }

    /**
     * Requests page 1 of the current typeId with 100 goods per page at level 2. A non-empty result
     * is cached in goodsMap, copied into rightBeans and shown; an empty list leaves the adapter as
     * it was.
     */
    private void queryYXGoodsForType(boolean showDialog) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("typeId", typeId);
        map.put("typeLevel", "2");
        map.put("page", 1);
        map.put("pageSize", "100");
        OkHttpUtils.getInstance().doPostWithObject("http://read.shop.example/xtwl_read_interface/cmd/", "goods", "queryYXGoodsForType", map, new OkHttpListener() {
            @Override
            public void success(String result) {
                YxGoodsListResultBean bean = JSON.parseObject(result, YxGoodsListResultBean.class);
                // A resultcode other than "0" shows the server's description as a toast.
                if (bean.getResultcode().equals("0")) {
                    if (bean.getResult().getList() != null && bean.getResult().getList().size() > 0) {
                        currentPage++;
                        List<YxGoodsListBean> list = new ArrayList<>();
                        for (int i = 0; i < bean.getResult().getList().size(); i++) {
                            list.add(bean.getResult().getList().get(i));
                        }
                        goodsMap.put(typeId, list);
                        rightBeans.clear();
                        rightBeans.addAll(bean.getResult().getList());
                        rightAdapter.setDatas(goodsMap.get(typeId));
                    }
                } else {
                    toast(bean.getResultdesc());
                }
            }

            @Override
            public void fail(String errorCode, String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void connectFail(String failMsg) {
                toast(failMsg);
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
        });
    }

    /**
     * Toggles the cart panel. The panel is first measured at the exact screen width with no
     * practical height limit, which gives its natural height. Opening fades the background in to
     * translucent black and slides the panel up from that height to 0; closing runs the reverse.
     * Both animations take 300 ms.
     */
    @RequiresApi(api = 11)
    private void clickShopCar() {
        // (1 << 30) - 1 is the largest size that a MeasureSpec can carry, so AT_MOST with it lets
        // the panel take its full content height.
        int height_spec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        int width_spec = View.MeasureSpec.makeMeasureSpec(Tools.getScreenWidth(mContext), View.MeasureSpec.EXACTLY);
        shopcarListMaxLinearLayout.measure(width_spec, height_spec);
        // The background's visibility is the open or closed state; the panel keeps no other flag.
        boolean isShow = shopcarListBackgroundLayout.getVisibility() == View.VISIBLE ? true : false;
        //展开购物车列表
        if (isShow == false) {
            // The color is animated as an int with ArgbEvaluator, so each channel is blended on
            // its own instead of the raw int being interpolated.
            ObjectAnimator oa = ObjectAnimator.ofInt(shopcarListBackgroundLayout, "backgroundColor", 0, 0x80000000);
            oa.setDuration(300);
            oa.setEvaluator(new ArgbEvaluator());
            int height = shopcarListMaxLinearLayout.getMeasuredHeight();
            ObjectAnimator oa2 = ObjectAnimator.ofFloat(shopCartListLayout, "translationY", height, 0);
            oa2.setDuration(300);
            oa2.setEvaluator(new FloatEvaluator());
            oa.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    //开始执行前会将整个view设置为可见
                    shopcarListBackgroundLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            oa.start();
            oa2.start();
        } else {
            // Closing fades the dim background back to fully transparent while the panel slides
            // down by its measured height.
            ObjectAnimator oa = ObjectAnimator.ofInt(shopcarListBackgroundLayout, "backgroundColor", 0x80000000, 0);
            oa.setDuration(300);
            oa.setEvaluator(new ArgbEvaluator());
            int height = shopcarListMaxLinearLayout.getMeasuredHeight();
            ObjectAnimator oa2 = ObjectAnimator.ofFloat(shopCartListLayout, "translationY", 0, height);
            oa2.setDuration(300);
            oa2.setEvaluator(new FloatEvaluator());
            oa.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    //结束后隐藏整个view
                    shopcarListBackgroundLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            oa.start();
            oa2.start();
        }
    }


    /**
     * Does nothing until the cart has items and shopInfo has loaded. It collects the id and count
     * of each checked item and opens the order screen with them plus the shop's freight, freight
     * rule and distance.
     */
    private void commit() {
        if (shopCarGoods.size() > 0 && shopInfo != null) {
            ArrayList<YxGoodsSaveBean> goodsSaveBeen = new ArrayList<>();
            for (YxGoodsListBean yxGoodsListBean : shopCarGoods) {
                if (yxGoodsListBean.isChecked()) {
                    YxGoodsSaveBean saveBean = new YxGoodsSaveBean();
                    saveBean.setGoodsId(yxGoodsListBean.getGoodsId());
                    saveBean.setNum(yxGoodsListBean.getCartNum() + "");
                    goodsSaveBeen.add(saveBean);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("yxGoodsBeen", goodsSaveBeen);
            bundle.putString("freight", shopInfo.getFreight());
            bundle.putString("freightRule", shopInfo.getFreightRule());
            bundle.putString("distance", shopInfo.getDistance());
            startActivity(WYouxuanCommitAct.class, bundle);
        }
    }

    /**
     * Picks the keyword: typed text wins. An empty box falls back to the hint, unless the hint is
     * empty or still the default placeholder, in which case the user is asked to enter a keyword.
     */
    private void onSearchClick() {
        String content = searchEt.getText().toString();
        String hint = searchEt.getHint().toString();
        if (TextUtils.isEmpty(content)) {
            if (TextUtils.isEmpty(hint)) {
                toast(R.string.input_search_key);
                return;
            } else if (hint.equals(DEFAULT_SEARCH_HINT)) {
                toast(R.string.input_search_key);
                return;
            } else {
                keyWords = hint;
            }
        } else {
            keyWords = searchEt.getText().toString();
        }
        queryData(true);
    }

    /**
     * Searches with the trimmed text of the box. A blank box shows a toast and stops both refresh
     * animations, so the pull indicator does not keep spinning.
     */
    private void queryData(boolean showDialog) {
        if (TextUtils.isEmpty(searchEt.getText().toString().trim())) {
            toast("请输入商品名称");
            refreshSrv.finishRefresh();
            refreshSrv.finishLoadmore();
            return;
        }

        // A fresh query empties the results, restarts at page 1 and turns load-more back on after
        // an earlier end of results.
        if (showDialog) {
            recommendDatas.clear();
            currentPage = 1;
            refreshSrv.setLoadmoreFinished(false);
        }
        Map<String, Object> params = new HashMap<>();
        // stype "6" and sort "4" are sent as fixed values; the page is sent as a string.
        params.put("stype", "6");
        params.put("page", currentPage + "");
        params.put("searchValue", searchEt.getText().toString().trim());
        params.put("sort", "4");

        OkHttpUtils.getInstance().doPostWithObject("http://read.shop.example/xtwl_read_interface/cmd/",
                "home", "allHomeSearch",
                params, new OkHttpListener() {
                    @Override
                    public void start() {

                    }

                    // Adds each page's list to the results. When the server count equals the
                    // number now shown, load-more is marked finished; otherwise the page advances.
                    // With a count of 25, a first page of 20 moves on to page 2, and a second page
                    // of 5 reaches 25 and ends paging.
                    @Override
                    public void success(String result) {
                        YxSearchBean bean = JSON.parseObject(result, YxSearchBean.class);
                        if (null != bean) {
                            if (bean.getResultcode().equals("0")) {
                                if (bean.getResult() != null) {
                                    refreshSrv.setVisibility(View.VISIBLE);
                                    recommendDatas.addAll(bean.getResult().getOneList());
                                    searchAdapter.setDatas(recommendDatas);
                                    if (bean.getResult() != null && bean.getResult().getCount() == searchAdapter.getDatas().size()) {
                                        //没有更多数据
                                        refreshSrv.finishLoadmore(0, true, true);
                                    } else {
                                        currentPage++;
                                    }
                                }
                            } else {
                                toast(bean.getResultdesc());
                            }
                            // The empty view or the results are chosen by the total number of
                            // results shown, not by the size of the last page.
                            if (searchAdapter.getDatas().size() == 0) {
                                errorLayout.showEmpty();
                            } else {
                                errorLayout.showSuccess();
                            }
                        }
                    }

                    @Override
                    public void fail(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void connectFail(String failMsg) {

                    }

                    // Runs at the end of every request, so the loading indicator and both refresh
                    // animations stop whatever the result.
                    @Override
                    public void end() {
                        hideLoading();
                        refreshSrv.finishRefresh();
                        refreshSrv.finishLoadmore();
                    }

                    @Override
                    public void logout() {

                    }
                });
    }

    /**
     * A logged-out user is sent to login and this screen is closed. Otherwise the share needs a
     * saved app id from preferences and the loaded shopInfo; it shares a mini-program page using
     * the shop's picture and name.
     */
    private void share() {
        if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
            startActivityFinishThis(LoginByCodeAct.class);
        } else {
            String appId = (String) SPreUtils.getParam(mContext, "wxPPRimevalId", String.class);
            if (!TextUtils.isEmpty(appId) && shopInfo != null) {
                ShareUtils.shareApplet(this, shopInfo.getShopPicture(), "https://m.shop.example", shopInfo.getShopName(), "optimized/pages/shop/shop", appId, SHARE_MEDIA.WEIXIN);
            }

        }
    }

    /**
     * Routes every click registered in initView by view id.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // The search button restarts the search at page 1 with the current box text.
            case R.id.search_tv:            //搜索确认
                queryData(true);
                break;
            case R.id.back_iv:
                finish();
                break;
            // Logged-out users go to login with request code 6 first, so share runs only for a
            // logged-in user.
            case R.id.share_iv:
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                    startActivityForResult(LoginByCodeAct.class, 6);
                } else {
                    share();

                }
                break;
            // Hiding the search overlay brings back the category view underneath it without
            // reloading it.
            case R.id.search_back_iv:
                searchLayout.setVisibility(View.GONE);
                isSearchShow = false;
                break;
            case R.id.search_iv:
                searchLayout.setVisibility(View.VISIBLE);
                isSearchShow = true;
                break;
            // The cart icon, the left part of the order bar and the dim background all toggle the
            // panel, so tapping outside the list closes it.
            case R.id.shopcar_icon_layout:
            case R.id.shopcar_jiesuan_left_main_layout:
            case R.id.shopcar_list_background_layout:
                clickShopCar();
                break;
            case R.id.shopcar_jiesuan_tv:
                commit();
                break;
            // After confirmation, deletes every cart item's database row, empties the cart, resets
            // the counts of the category goods to 0, recomputes the totals and toggles the panel,
            // which is open when its clear button is tapped.
            case R.id.shopcar_list_clear_tv:
                showNoticeDialog("确定清空购物车", new NoticeDialog.DialogBtnClickListener() {
                    @Override
                    public void sureBtn() {
                        for (YxGoodsListBean bean : shopCarGoods) {
                            MainTabAct.dbTools.delYouCartGoods(bean.getGoodsId(), 1);
                        }
                        shopCarGoods.clear();
                        shopCarAdapter.setDatas(shopCarGoods);
                        for (YxGoodsListBean bean : rightBeans) {
                            bean.setCartNum(0);
                        }
                        rightAdapter.setDatas(rightBeans);
                        calCartGoodsPrice();
                        clickShopCar();
                    }

                    @Override
                    public void cancelBtn() {

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Remembers the tapped category. The flash-sale id "-1" is served from secKillList with no
     * request; any other id fetches that category's goods.
     */
    @Override
    public void onTypeClick(int position) {
        typePos = position;
        typeId = typeList.get(typePos).getTypeId();
        if ("-1".equals(typeId)) {
            rightBeans.clear();
            rightBeans.addAll(secKillList);
            rightAdapter.setDatas(rightBeans);
        } else {
            queryYXGoodsForType(true);
        }
    }

}
