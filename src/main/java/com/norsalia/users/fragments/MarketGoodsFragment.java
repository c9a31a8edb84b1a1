/*
 * Shows a shop's goods as two linked lists, categories on the left and the goods of the selected
 * category on the right, with cart counts per goods and per category. The host activity supplies
 * categories through onGetTypesListData, which selects one and asks the activity for its goods.
 * Those goods arrive in setTypesAndGoods, which merges them into typesAndGoods, copies counts from
 * the ShopCar singleton and rebuilds the adapters. Add and minus clicks, and the matching EventBus
 * events, change counts locally and forward the change to ShopCar; AddFinishEvent and
 * MinusFinishEvent then cause a recount from the cart. Goods detail requests go through OkHttp,
 * and their results reach a Handler that opens the spec or detail dialog.
 */
package com.norsalia.users.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.norsalia.users.R;
import com.norsalia.users.activitys.MarketAct;
import com.norsalia.users.adapters.MarketRightRecyclerAdapter;
import com.norsalia.users.adapters.ShopLeftRecyclerAdapter;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.base.ShopCar;
import com.norsalia.users.base.ShopCarUtils;
import com.norsalia.users.beans.GoodsBean;
import com.norsalia.users.beans.QueryGoodsDetailResult;
import com.norsalia.users.beans.QueryGoodsListResult;
import com.norsalia.users.beans.QueryMarketGoodsListResult;
import com.norsalia.users.beans.WaimaiShopInfoResult;
import com.norsalia.users.event.DetailDialogToSpecDialogEvent;
import com.norsalia.users.event.OnGetShopInfoEvent;
import com.norsalia.users.interfaces.OnGoodsClickListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.MoneyUtils;
import com.norsalia.users.tools.ToastUtils;
import com.norsalia.users.ui.MyStickyHeaderLayoutManager;
import com.norsalia.users.ui.SpecDialog;
import com.norsalia.users.ui.WGoodsDetailDialog;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is its own category-click and goods-click listener; the casts to MarketAct below
 * mean clicks and shop-info events only work when that activity hosts it.
 */
public class MarketGoodsFragment extends BaseFragment implements ShopLeftRecyclerAdapter.OnTypeClickListener, OnGoodsClickListener {
    private static final String KEY_SHOP_ID = "shopId";
    private static final String KEY_INDEX_WRAPPER = "indexWrapper";
    private static final String KEY_GOODS_ID = "goodsId";
    /**
     * Message.what values for mHandler; GET_GOODS_INFO carries a parsed detail response, while
     * both failure paths of getGoodsInfo send the literal 10001 instead.
     */
    private static final int GET_GOODS_LIST = 1;
    private static final int GET_GOODS_INFO = 2;
    /**
     * Tags passed through getGoodsInfo as arg1; the handler tests only for ARG_GOODS_SPEC, and any
     * other tag opens the detail dialog.
     */
    private static final int ARG_GOODS_DETAIL = 0xF1;
    private static final int ARG_GOODS_SPEC = 0xF2;

    @BindView(R.id.left_rv)
    RecyclerView leftRv;
    @BindView(R.id.right_rv)
    RecyclerView rightRv;
    /**
     * True while the right list is being dragged or is settling, as set by the scroll listener in
     * initView.
     */
    private boolean isScrolling = false;
    private boolean isShopClosed = false;
    private boolean isInBusiness = false;
    private boolean isOpenPreDelivery = false;

    private boolean isFirst = true;

    /**
     * Id of the category last chosen in onTypeClick; setTypesAndGoods stores the fetched goods in
     * the entry with this id.
     */
    String typeId;
    String goodId;
    private CompositeDisposable disposables = new CompositeDisposable();
    private GoodsFragmentHandler mHandler = new GoodsFragmentHandler(this);

    /**
     * Parallel to types by index: one entry per category holding id, name, goods list and summed
     * cart count. onGetTypesListData replaces it with empty entries, and both adapters are given
     * this same list.
     */
    List<QueryGoodsListResult.TypeBean> typesAndGoods = new ArrayList<>();

    // 热销
    QueryGoodsListResult.TypeBean hotSale;
    // 优惠
    QueryGoodsListResult.TypeBean discount;
    // 已买
    QueryGoodsListResult.TypeBean bought;
    // 存储type数据
    List<QueryGoodsListResult.TypeBean> types;
    // 推荐菜品
    List<GoodsBean> recommendList;

    // 记录加入购物车按钮的位置
    private int[] shopCartPosition;

    private String shopId;
    private WaimaiShopInfoResult.WaimaiShopInfoBean shopInfo;
    private MyStickyHeaderLayoutManager.HeaderPositionChangedCallback headerCallback;

    int leftPos;
    int rightPos;
    /**
     * Index of the selected category, handed to the right adapter each time it is rebuilt.
     */
    private int typePos = 0;

    /**
     * The shop id goes into the arguments bundle so that onCreate can read it back, also after the
     * system recreates the fragment.
     */
    public static MarketGoodsFragment newInstance(String shopId) {
        MarketGoodsFragment fragment = new MarketGoodsFragment();
        Bundle args = new Bundle();
        args.putString(KEY_SHOP_ID, shopId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // When arguments exist but lack the key, the id becomes an empty string rather than
            // null.
            shopId = bundle.getString(KEY_SHOP_ID, "");
        }

        // Paired with the unregister in onDestroy; every @Subscribe method below depends on this
        // registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Implemented by a host activity that wants the merged category list after each goods load;
     * setTypesAndGoods checks for it with instanceof.
     */
    public interface onTypesAndGoods {
        void setTypesAndGoods(List<QueryGoodsListResult.TypeBean> typesAndGoods);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_goods;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        MyStickyHeaderLayoutManager layoutManager = new MyStickyHeaderLayoutManager();
        rightRv.setLayoutManager(new LinearLayoutManager(mContext));
        rightRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                isScrolling = newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING;
            }
        });

        // Draws a one-pixel divider in color_ededed between the rows of the right list.
        rightRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(getResources().getColor(R.color.color_ededed))
                .size(1)
                .build());

        leftRv.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void initData() {
    }

    public void setShopInfo(WaimaiShopInfoResult.WaimaiShopInfoBean shopInfo) {
        this.shopInfo = shopInfo;
    }

    /**
     * Precondition: typesAndGoods already holds the categories from onGetTypesListData and typeId
     * names the selected one, or no entry receives the goods. Each call replaces only that entry's
     * list, so goods loaded earlier for other categories stay in place and still count.
     */
    public void setTypesAndGoods(QueryMarketGoodsListResult.GoodsListResultBean goods) {
        for (QueryGoodsListResult.TypeBean bean : typesAndGoods) {
            if (bean.getTypeId().equals(typeId)) {
                bean.setGoodsList(goods.getList());
            }
        }
        // The activity receives the same list instance the adapters are given.
        if (getActivity() instanceof onTypesAndGoods) {
            ((onTypesAndGoods) getActivity()).setTypesAndGoods(typesAndGoods);
        }
        goodId = goods.getGoodId();

        // Finds the special entries by id: "0" goes to hotSale, "-1" to discount and "2" to
        // bought. The loop stops as soon as the first two are found, so bought is set only if its
        // entry comes before that point.
        for (int i = 0; i < typesAndGoods.size(); i++) {
            QueryGoodsListResult.TypeBean type = typesAndGoods.get(i);

            if ("0".equals(type.getTypeId())) {
                hotSale = type;
            }
            if ("-1".equals(type.getTypeId())) {
                discount = type;
            }
            if ("2".equals(type.getTypeId())) {
                bought = type;
            }

            if (hotSale != null && discount != null) {
                break;
            }
        }

        // Counts are filled before the adapters get the list, so new goods show their cart
        // quantities on first draw.
        ultimateSetGoods();

        // 左侧列表（商品分类）
        ShopLeftRecyclerAdapter leftAdapter = (ShopLeftRecyclerAdapter) leftRv.getAdapter();
        // The left adapter is created once, with this fragment as its click listener; later calls
        // only swap in the list and the closed flag.
        if (leftAdapter == null) {
            leftAdapter = new ShopLeftRecyclerAdapter(mContext);
            leftAdapter.setTypes(typesAndGoods);
            leftAdapter.setIsShopClosed(isShopClosed);
            leftAdapter.setOnTypeClickListener(this);
            leftRv.setAdapter(leftAdapter);
        } else {
            leftAdapter.setTypes(typesAndGoods);
            leftAdapter.setIsShopClosed(isShopClosed);
            leftAdapter.notifyDataSetChanged();
        }

        // 右侧列表（商品）
        MarketRightRecyclerAdapter rightAdapter = (MarketRightRecyclerAdapter) rightRv.getAdapter();
        // A new right adapter is built on every load, which applies the current shopInfo, typePos
        // and the three shop flags from scratch.
        rightAdapter = new MarketRightRecyclerAdapter(this);
        rightAdapter.setTypesAndGoods(typesAndGoods, shopInfo, typePos);
        rightAdapter.setIsShopClosed(isShopClosed);
        rightAdapter.setInBusiness(isInBusiness);
        rightAdapter.setOpenPreDelivery(isOpenPreDelivery);
        rightAdapter.setOnGoodsClickListener(this);
        rightRv.setAdapter(rightAdapter);
    }

    /**
     * 按购物车中的数量设置各商品及分类的 count
     */
    private void ultimateSetGoods() {
        // Recomputes counts from the cart: each goods takes its GoodsStat count for this shop, or
        // 0 if absent, and each category takes the sum. Example: the cart holds A×2 and B×1, both
        // in category T, and C is not in the cart, giving A=2, B=1, C=0 and T=3. Because counts
        // are overwritten, local changes from onAdd or onMinus are replaced by what the cart
        // holds.
        List<QueryGoodsListResult.TypeBean> typesAndGoods = this.typesAndGoods;

        ShopCar.ShopStat shop = ShopCar.getInstance().shops.get(shopId);
        Map<String, ShopCar.GoodsStat> goodsStats = (shop != null) ? shop.goods : null;

        for (int i = 0; i < typesAndGoods.size(); i++) {
            QueryGoodsListResult.TypeBean typeBean = typesAndGoods.get(i);
            List<GoodsBean> goodsList = typeBean.getGoodsList();

            int typeCount = 0;
            if (goodsList != null) {
                for (int j = 0; j < goodsList.size(); j++) {
                    GoodsBean goods = goodsList.get(j);
                    // Goods without a parent are linked to the category that holds them; onAdd and
                    // onMinus use that link to adjust the category count.
                    if (goods.getParentType() == null) {
                        goods.setParentType(typeBean);
                    }

                    ShopCar.GoodsStat goodsStat = null;
                    if (goodsStats != null) {
                        goodsStat = goodsStats.get(goods.getGoodsId());
                    }

                    int count = goodsStat == null ? 0 : goodsStat.count;

                    goods.setCount(count);

                    typeCount += count;
                }
            }

            typeBean.setCount(typeCount);
        }

    }

    /**
     * goodsCount and arg travel in the Message as arg2 and arg1, and goodsId in its data bundle,
     * so the handler can apply them to the parsed detail.
     */
    public void getGoodsInfo(final int goodsCount, final String goodsId, final int arg) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("goodsId", goodsId);
        OkHttpUtils.getInstance().doPost("http://read.example/read_interface/cmd/", "goods", "queryGoodsDetail", params,
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure and a non-2xx response both send 10001, which the
                        // handler shows as a bad-network toast.
                        mHandler.sendEmptyMessage(10001);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // The callback touches no views; the parsed result is posted to
                            // mHandler, which runs on the looper of the thread that constructed
                            // the fragment.
                            Message msg = mHandler.obtainMessage();

                            QueryGoodsDetailResult bean = JSON.parseObject(response.body().string(), QueryGoodsDetailResult.class);
                            msg.what = GET_GOODS_INFO;
                            msg.obj = bean;
                            msg.arg1 = arg;
                            msg.arg2 = goodsCount;
                            Bundle data = new Bundle();
                            data.putString(KEY_GOODS_ID, goodsId);
                            msg.setData(data);
                            msg.sendToTarget();
                        } else {
                            mHandler.sendEmptyMessage(10001);
                        }
                    }
                });
    }

    /**
     * Kept for the spec and detail dialogs, which receive it when opened.
     */
    public void setShopCartPosition(int[] shopCartPosition) {
        this.shopCartPosition = shopCartPosition;
    }

    // 选择规格 => 弹出“选规格”window：SpecDialog
    private void showSpecDialog(final GoodsBean goods) {
        new SpecDialog.Builder(mActivity)
                .setGoods(goods)
                .setShopCartPosition(shopCartPosition)
                .setShopInfo(shopInfo)
                .build().show();
    }

    /**
     * 切换 SpecDialog 和 DetailDialog 使用
     *
     * @param event
     */
    @Subscribe
    public void onDetailDialogToSpecDialogEvent(DetailDialogToSpecDialogEvent event) {
        // Lets the detail dialog hand over to the spec dialog via EventBus, using the goods
        // carried by the event.
        showSpecDialog(event.getDetail());
    }

    // 查看菜品详情 => 弹出“详情”window：WGoodsDetailDialog
    private void showDetailDialog(final GoodsBean goods) {
        new WGoodsDetailDialog.Builder(mActivity)
                .setIsShopClosed(isShopClosed)
                .setGoods(goods)
                .setShopCartPosition(shopCartPosition)
                .setShopInfo(shopInfo)
                .build().show();
    }

    // 切换分类
    @Override
    public void onTypeClick(int position) {
        // Indexes types with the adapter position, which lines up with typesAndGoods because
        // onGetTypesListData builds that list in the same order. The activity then loads this
        // category's goods, which come back through setTypesAndGoods.
        typePos = position;
        typeId = types.get(typePos).getTypeId();
        ((MarketAct) getActivity()).getGoodsByType(types.get(position).getTypeId());
    }

    @Override
    public void onGoodsClick(GoodsBean bean, boolean isRefres) {
        ((MarketAct) getActivity()).onGoodsClick(bean,isRefres);
    }

    @Override
    public void onChooseSpecClick(GoodsBean bean, boolean isRefres) {
        // Spec selection first fetches the goods detail; the current count and ARG_GOODS_SPEC let
        // the handler open the spec dialog with that count kept.
        getGoodsInfo(bean.getCount(), bean.getGoodsId(), ARG_GOODS_SPEC);
    }

    @Override
    public void onAddClick(GoodsBean bean, boolean isRefres) {
        onAdd(bean, null, isRefres);
    }

    /**
     * 订阅AddGoodsEventWithIndex事件
     *
     * @param event
     */
    @Subscribe
    public void onAddWithIndex(ShopCar.AddGoodsEventWithIndex event) {
        onAdd(event.clickGoodsBean, event.skuItem, event.isRefresh);
    }

    /**
     * Counts change locally first so the next redraw shows them. Without a SKU from the event, a
     * default one is built from the goods fields, and one unit is added to the cart with isRefresh
     * passed on.
     */
    public void onAdd(GoodsBean bean, @Nullable ShopCar.SkuItem skuItem, boolean isRefresh) {
        // 更新界面上的 count数量
        bean.setCount(bean.getCount() + 1);
        QueryGoodsListResult.TypeBean parentType = bean.getParentType();
        if (parentType != null) {
            parentType.setCount(parentType.getCount() + 1);
        }

        if (skuItem == null) {
            skuItem = generateDefaultSkuItem(bean);
        }
        ShopCar.getInstance().addGoods(skuItem, 1, isRefresh);
    }

    @Override
    public void onMinusClick(GoodsBean bean, boolean isRefres) {
        onMinus(bean, null, isRefres);
    }

    /**
     * 订阅MinusGoodsEventWithIndex事件
     *
     * @param event
     */
    @Subscribe
    public void onMinusWithIndex(ShopCar.MinusGoodsEventWithIndex event) {
        onMinus(event.clickGoodsBean, event.skuItem, event.isRefresh);
    }

    /**
     * Mirrors onAdd: goods and category counts go down through ShopCarUtils.minusOne, then one
     * unit of the SKU is removed from the cart.
     */
    public void onMinus(GoodsBean bean, @Nullable ShopCar.SkuItem skuItem, boolean isRefresh) {
        // 更新界面上的 count数量
        bean.setCount(ShopCarUtils.minusOne(bean.getCount()));
        // 更新type数量
        QueryGoodsListResult.TypeBean parentType = bean.getParentType();
        if (parentType != null) {
            parentType.setCount(ShopCarUtils.minusOne(parentType.getCount()));
        }

        if (skuItem == null) {
            skuItem = generateDefaultSkuItem(bean);
        }
        ShopCar.getInstance().minusGoods(skuItem, 1, isRefresh);
    }

    /**
     * Builds a toast of the weekdays and hours when the goods can be bought. Digits 2 to 7 map to
     * 一 to 六 and 1 to 日; only the exact string "2,3,4,5,6,7,1" skips the weekday part. Example:
     * "2,4" gives 每周一、三、, the trailing 、 is deleted, then the sale hours and 可买 are appended.
     */
    private void showPreSale(GoodsBean bean) {
        StringBuffer showStr = new StringBuffer();

        String saleWeek = bean.getSaleWeek();
        if (!saleWeek.equals("2,3,4,5,6,7,1")) {
            showStr.append("每周").append(saleWeek.contains("2") ? "一、" : "").append(saleWeek.contains("3") ? "二、" : "").append(saleWeek.contains("4") ? "三、" : "").append(saleWeek.contains("5") ? "四、" : "")
                    .append(saleWeek.contains("6") ? "五、" : "").append(saleWeek.contains("7") ? "六、" : "").append(saleWeek.contains("1") ? "日、" : "");
            showStr.deleteCharAt(showStr.length() - 1);
        }

        showStr.append(TextUtils.isEmpty(bean.getSaleHours()) ? "" : bean.getSaleHours());
        if (showStr.length() > 0) {
            showStr.append("可买");
        }
        ToastUtils.getInstance(mContext).showMessage(showStr.toString());
    }

    /**
     * Builds the cart key for goods with no chosen spec from the goods' own price, discount and
     * stock fields. Shop-wide values are copied only when setShopInfo has supplied shopInfo, and
     * otherwise keep their defaults.
     */
    private ShopCar.SkuItem generateDefaultSkuItem(GoodsBean bean) {
        ShopCar.SkuItem skuItem = new ShopCar.SkuItem();
        skuItem.key = new ShopCar.SkuKey();
        skuItem.key.shopId = bean.getShopId();
        skuItem.key.goodsId = bean.getGoodsId();
        skuItem.key.goodsName = bean.getName();
        skuItem.key.price = bean.getPrice();
        skuItem.key.discountPrice = bean.getDiscountPrice();
        skuItem.key.discountLimit = bean.getLimitedNumber();
        skuItem.key.stockLimit = MoneyUtils.getBigDecimal(bean.getDiscountStock()).intValue();
        skuItem.key.boxPrice = bean.getBoxPrice();
        if (shopInfo != null) {
            skuItem.startPrice = MoneyUtils.getBigDecimal(shopInfo.getStartPrice()).doubleValue();
            skuItem.shopPic = shopInfo.getLogo();
            skuItem.shopName = shopInfo.getShopName();
        }
        skuItem.goodsPic = bean.getPicture();
        // The minimum count comes from startSale when it is non-empty, else from startSaleNumber
        // turned into a string; both go through MoneyUtils.getBigDecimal and are truncated by
        // intValue.
        if (bean.getStartSale() != null && !TextUtils.isEmpty(bean.getStartSale())) {
            skuItem.minCount = MoneyUtils.getBigDecimal(bean.getStartSale()).intValue();
        } else {
            skuItem.minCount = MoneyUtils.getBigDecimal(bean.getStartSaleNumber() + "").intValue();
        }
        if (shopInfo != null) {
            skuItem.key.isNewUser = shopInfo.getIsNewUser();
            skuItem.key.newUserActivityRule = shopInfo.getNewUserActivityRule();
            skuItem.key.hasActivityForNewUser = shopInfo.getHasActivityForNewUser();
            skuItem.key.actChance = shopInfo.getActChance();
            skuItem.key.isMultiDiscount = shopInfo.getIsMultiDiscount();
        }

        return skuItem;
    }

    /**
     * Both finish events recount from the cart and redraw, passing the event's isRefresh on to the
     * right adapter.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onAddFinish(ShopCar.AddFinishEvent event) {
        notifyDataSetChanged(event.isRefresh);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onMinusFinish(ShopCar.MinusFinishEvent event) {
        notifyDataSetChanged(event.isRefresh);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onClearFinish(ShopCar.OneShopClearFinishEvent event) {
        // Clearing this shop's cart always redraws with refresh set.
        notifyDataSetChanged(true);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onGetShopInfo(OnGetShopInfoEvent event) {
        // The flags only reach the adapters when setTypesAndGoods next rebuilds them, so the goods
        // list is requested again here.
        isShopClosed = event.isShopClosed();
        isInBusiness = event.isInBusiness();
        isOpenPreDelivery = event.isOpenPreDelivery();
        ((MarketAct) mContext).getGoodsListData();
    }

    private ShopLeftRecyclerAdapter getLeftAdapter() {
        return (ShopLeftRecyclerAdapter) leftRv.getAdapter();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onRemoveInvalidGoodsEvent(ShopCar.RemoveInvalidGoodsEvent event) {
        String shopId = event.getShopId();
        // The local shopId shadows the field; only events for this fragment's shop trigger a
        // reload, and a null event id is ignored.
        if (shopId != null && shopId.equals(this.shopId)) {
            ((MarketAct) mContext).getGoodsListData();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onGetGoodsListData(QueryMarketGoodsListResult.GoodsListResultBean goodsList) {
        // A goods list posted on EventBus is handled the same way as a direct setTypesAndGoods
        // call.
        setTypesAndGoods(goodsList);
    }


    /**
     * Copies only id and name into fresh entries, so every category starts with no goods; goods
     * are filled in one category at a time as each is selected.
     */
    public void onGetTypesListData(List<QueryGoodsListResult.TypeBean> types) {
        this.types = types;
        typesAndGoods = new ArrayList<>();
        // 存储 typeId, name
        for (QueryGoodsListResult.TypeBean bean : this.types) {
            QueryGoodsListResult.TypeBean type = new QueryGoodsListResult.TypeBean();
            type.setTypeId(bean.getTypeId());
            type.setName(bean.getName());
            typesAndGoods.add(type);
        }

        ShopLeftRecyclerAdapter leftAdapter = (ShopLeftRecyclerAdapter) leftRv.getAdapter();
        if (leftAdapter == null) {
            leftAdapter = new ShopLeftRecyclerAdapter(mContext);
            leftAdapter.setTypes(typesAndGoods);
            leftAdapter.setIsShopClosed(isShopClosed);
            leftAdapter.setOnTypeClickListener(this);
            leftRv.setAdapter(leftAdapter);
        } else {
            leftAdapter.setTypes(typesAndGoods);
            leftAdapter.notifyDataSetChanged();
        }

        // 选中第一个 typeId 不为 "0" 的分类
        for (int i = 0; i < this.types.size(); i++) {
            if (!this.types.get(i).getTypeId().equals("0")) {
                onTypeClick(i);
                break;
            }
        }
    }

    /**
     * Recounts from the cart before redrawing, so both lists show the cart's quantities rather
     * than the local increments from onAdd and onMinus. Adapters not yet created are skipped.
     */
    public void notifyDataSetChanged(boolean isRefresh) {
        // 1.设置关联 2.适配器刷新
        ultimateSetGoods();

        ShopLeftRecyclerAdapter leftAdapter = (ShopLeftRecyclerAdapter) leftRv.getAdapter();
        if (leftAdapter != null) {
            leftAdapter.setTypes(typesAndGoods);
            leftAdapter.notifyDataSetChanged();
        }

        MarketRightRecyclerAdapter rightAdapter = (MarketRightRecyclerAdapter) rightRv.getAdapter();
        if (rightAdapter != null) {
            rightAdapter.notify(isRefresh, -1, -1);
        }
    }

    @Override
    public void widgetClick(View v) {
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive; messages are dropped once
     * the fragment is gone or being removed, and hideLoading runs before any message is handled.
     */
    private static class GoodsFragmentHandler extends Handler {
        private WeakReference<MarketGoodsFragment> mFragment;

        public GoodsFragmentHandler(MarketGoodsFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mFragment.get() != null) {
                if (mFragment.get().isRemoving()) {
                    return;
                }

                mFragment.get().hideLoading();

                switch (msg.what) {
                    case GET_GOODS_INFO: {
                        QueryGoodsDetailResult result = (QueryGoodsDetailResult) msg.obj;
                        // Any result code other than "0" shows the response's result description
                        // as a toast instead of a dialog.
                        if ("0".equals(result.getResultcode())) {
                            GoodsBean goodsBean = result.getResult();
                            // Tags the detail with the requested id from the message bundle,
                            // overriding whatever id the response carried.
                            goodsBean.setGoodsId((String) msg.getData().get(KEY_GOODS_ID));
                            // A count of 0 leaves the parsed count as it is; a nonzero count
                            // carries the list's cart quantity into the dialog.
                            if (msg.arg2 != 0) {
                                goodsBean.setCount(msg.arg2);
                            }
                            // The spec dialog opens only when isShow is 1 and the request came
                            // from onChooseSpecClick; every other case opens the detail dialog.
                            if (1 == goodsBean.getIsShow() && msg.arg1 == ARG_GOODS_SPEC) {
                                mFragment.get().showSpecDialog(goodsBean);
                            } else {
                                mFragment.get().showDetailDialog(goodsBean);
                            }
                        } else {
                            mFragment.get().toast(result.getResultdesc());
                        }
                    }
                    break;
                    case 10001:
                        mFragment.get().toast(R.string.bad_network);
                        break;
                }

            }
        }
    }
}
