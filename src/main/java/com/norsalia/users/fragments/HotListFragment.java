/*
 * Shows one category's monthly hot-sale ranking as a paged, pull-to-refresh list, and lets each
 * row add units to or remove units from a shopping cart. The category bean comes in through the
 * fragment arguments, and its type id goes with every list request. Each reply either replaces or
 * extends the row list that the adapter draws. A cart change updates three places at once: the row
 * bean's count, the static cart list held by ShequYouXuanAct, and the local table behind
 * MainTabAct.dbTools. The totals are then recomputed and posted on EventBus. Adding a unit also
 * flies a red dot across the window toward the cart badge, and a RefreshHotFragment event reloads
 * the list.
 */
package com.norsalia.users.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.norsalia.users.R;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.activitys.ShequYouXuanAct;
import com.norsalia.users.activitys.youxuan.YouXuanGoodsDetailAct;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.beans.MainTypeResultBean;
import com.norsalia.users.beans.YouXuanResultBean;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.event.AddGoodsAnimEvent;
import com.norsalia.users.event.RefreshHotFragment;
import com.norsalia.users.event.UpdateCartEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * queryHotGoodsList touches commonAdapter when refreshing, so it needs initView to have built the
 * adapter first. Every row also reads typeBean, so a category must have been passed in.
 */
public class HotListFragment extends BaseFragment {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    @BindView(R.id.error_layout)
    DefineErrorLayout errorLayout;
    @BindView(R.id.shopcar_icon_layout)
    FrameLayout shopcarIconLayout;
    @BindView(R.id.shopcar_icon_number_tv)
    TextView shopcarIconNumberTv;
    /**
     * Category passed in by newInstance. Its name is written into every row's ranking line, so
     * convert expects it to be non-null.
     */
    private MainTypeResultBean.ResultBean.ListBean typeBean;
    /**
     * Sent as oneTypeId on every page request. It stays null when no category bean was supplied.
     */
    private String parentId;
    /**
     * Rows shown by the adapter. A refresh reply replaces this reference with the server's list,
     * while load-more appends to it. checkChooseGoods totals only the goods present here.
     */
    private List<YxGoodsListBean> pGoodsData = new ArrayList<>();

    private CommonAdapter<YxGoodsListBean> commonAdapter;
    /**
     * Next page to request, starting at 1. Refresh resets it, and only a non-empty reply advances
     * it.
     */
    private int currentPage = 1;

    private ViewGroup anim_mask_layout;//用于显示这个动画的容器，将其绑定到activity中，解决view动画不能超出父布局范围的问题
    /**
     * Stores the category bean, serialized under the typeBean key, which is the only argument
     * onCreate reads back.
     */
    public static HotListFragment newInstance(MainTypeResultBean.ResultBean.ListBean bean) {
        HotListFragment hotListFragment = new HotListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("typeBean",bean);
        hotListFragment.setArguments(bundle);
        return hotListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the arguments Bundle exists, which newInstance ensures.
        typeBean = (MainTypeResultBean.ResultBean.ListBean) getArguments().getSerializable("typeBean");
        if (typeBean != null) {
            parentId = typeBean.getTypeId();
        }
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Guarded because EventBus throws when the same subscriber registers twice. The matching
        // unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Ties the error layout to the list so that showSuccess and showEmpty in the reply handler
        // can switch between the rows and the empty message.
        errorLayout.bindView(rv);
        errorLayout.setEmptyTextView("还没有订单呢，赶紧去逛吧~");
        rv.setLayoutManager(new LinearLayoutManager(_mActivity));
        // Separates rows with an 8dp gap in the light grey colour, converted to pixels for the
        // device density.
        rv.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(mContext,R.color.color_f2f2f2), Tools.dip2px(mContext,8)));
        // convert binds one row from one bean and wires its cart buttons; the adapter works over
        // pGoodsData until setDatas swaps the list in.
        commonAdapter = new CommonAdapter<YxGoodsListBean>(mContext, R.layout.item_hot_list, pGoodsData) {
            @Override
            public void convert(final ViewHolder holder, final YxGoodsListBean goodsBean) {
                ImageView minusIv=holder.getView(R.id.minus_iv);//购物车减
                ImageView addIv=holder.getView(R.id.add_iv);//购物车加
                LinearLayout goodsNumberLayout=holder.getView(R.id.goods_number_layout);//购物车数量布局
                TextView goodsNumberTv=holder.getView(R.id.goods_number_tv);//购物车商品数量
                TextView goodsNameTv=holder.getView(R.id.goodsname_tv);//商品名称
                TextView quanIv=holder.getView(R.id.quan_iv);//排名
                TextView saleNum=holder.getView(R.id.sale_num);//销量
                TextView pickOrderNum=holder.getView(R.id.pick_order_num);//订单量
                TextView newPrice=holder.getView(R.id.new_price);//现价
                TextView oldPrice=holder.getView(R.id.old_price);//原价
                RoundedImageView goodsIv=holder.getView(R.id.goods_iv);//商品主图
                Tools.loadRoundImg(mContext,goodsBean.getGoodsImg(),goodsIv);
                goodsNameTv.setText(goodsBean.getGoodsName());
                saleNum.setText(typeBean.getTypeName()+"本月热卖榜第"+goodsBean.getHotSaleSort()+"名");
                //附近下单人数
                if (Integer.parseInt(goodsBean.getSaleCount())==0){
                    holder.setVisible(R.id.pick_order_num,false);
                }else{
                    holder.setVisible(R.id.pick_order_num,true);
                    pickOrderNum.setText("附近已有"+goodsBean.getSaleCount()+"人下单");
                }
                //折扣
                if ("1".equals(goodsBean.getIsSeckill())) {
                    holder.setVisible(R.id.discount_tv, true);
                    holder.setVisible(R.id.jiao, true);
                    holder.setText(R.id.discount_tv, "秒杀价");
                } else {
                    if ("1".equals(goodsBean.getPriceStrategy())) {
                        holder.setText(R.id.discount_tv, "已省" + goodsBean.getDiscountAmount() + "元");
                    } else if ("2".equals(goodsBean.getPriceStrategy())) {
                        holder.setText(R.id.discount_tv, goodsBean.getDiscountRate() + "折");
                    }
                    holder.setVisible(R.id.discount_tv, true);
                    holder.setVisible(R.id.jiao, true);
                }
                //限购
                if ("-1".equals(goodsBean.getLimitedNumber())){
                    holder.setVisible(R.id.limit_tv,false);
                }else{
                    holder.setVisible(R.id.limit_tv,true);
                    holder.setText(R.id.limit_tv, "限购"+goodsBean.getLimitedNumber()+"份");
                }
                //设置标签
                StringBuffer stringBuffer = new StringBuffer("");
                if (!TextUtils.isEmpty(goodsBean.getFirstLabel())) {
                    stringBuffer.append(goodsBean.getFirstLabel());
                }
                if (!TextUtils.isEmpty(goodsBean.getSecondLabel())) {
                    stringBuffer.append(goodsBean.getSecondLabel());
                }
                if (!TextUtils.isEmpty(goodsBean.getThirdLabel())) {
                    stringBuffer.append(goodsBean.getThirdLabel());
                }
                if (TextUtils.isEmpty(stringBuffer.toString())) {
                    holder.setVisible(R.id.lable_tv, false);
                } else {
                    holder.setVisible(R.id.lable_tv, true);
                    holder.setText(R.id.lable_tv,stringBuffer.toString());
                }
                // Uses the flash-sale price when the flag is 1, the same choice updateDb stores
                // and checkChooseGoods sums.
                newPrice.setText("\uffe5"+("1".equals(goodsBean.getIsSeckill()) ? goodsBean.getSeckillPrice() : goodsBean.getPrice()));
                oldPrice.setText("\uffe5"+goodsBean.getOriginalPrice());
                TextView addToShopcarTv=holder.getView(R.id.add_to_shopcar_tv);
                // Strikes through the original price.
                oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                //排名
                if (TextUtils.equals("1",goodsBean.getHotSaleSort())){
                    quanIv.setText("1");
                    quanIv.setBackgroundResource(R.drawable.one_iv);
                }else if (TextUtils.equals("2",goodsBean.getHotSaleSort())){
                    quanIv.setText("2");
                    quanIv.setBackgroundResource(R.drawable.two_iv);
                }else if (TextUtils.equals("3",goodsBean.getHotSaleSort())){
                    quanIv.setText("3");
                    quanIv.setBackgroundResource(R.drawable.three_iv);
                }else if (TextUtils.equals("4",goodsBean.getHotSaleSort())){
                    quanIv.setText("4");
                    quanIv.setBackgroundResource(R.drawable.four_iv);
                }else if(TextUtils.equals("5",goodsBean.getHotSaleSort())){
                    quanIv.setText("5");
                    quanIv.setBackgroundResource(R.drawable.four_iv);
                }else{
                    quanIv.setText(goodsBean.getHotSaleSort());
                    quanIv.setBackgroundResource(R.drawable.four_iv);
                }
                // The local cart table, looked up with goods type 0, decides the count. A saved
                // record overrides the bean's count, so a row keeps its count even after a fresh
                // server reply. The stored count must parse as an integer.
                YxGoodsSaveBean goodsByGoodsId = MainTabAct.dbTools.getYxGoodsByGoodsId(goodsBean.getGoodsId(), 0);
                if (goodsByGoodsId != null) {
                    goodsBean.setCartNum(Integer.parseInt(goodsByGoodsId.getNum()));
                }
                // A count of zero shows only the single add button. Any other count shows the
                // minus/number/plus stepper instead.
                if (goodsBean.getCartNum() == 0) {
                    addToShopcarTv.setVisibility(View.VISIBLE);
                    goodsNumberLayout.setVisibility(View.GONE);
                } else {
                    goodsNumberLayout.setVisibility(View.VISIBLE);
                    addToShopcarTv.setVisibility(View.GONE);
                }
                goodsNumberTv.setText("" + goodsBean.getCartNum());
                minusIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Steps: decrement the bean, request a rebind, persist, recompute totals.
                        // The rebind runs on a later layout pass, after delGoods has already
                        // updated the table that convert reads back.
                        goodsBean.setCartNum(goodsBean.getCartNum() - 1);
                        commonAdapter.notifyItemChanged(holder.getAdapterPosition());
                        delGoods(goodsBean);
                        checkChooseGoods();
                    }
                });
                addIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Launches the flying dot from the tapped button, then follows the same
                        // steps as the minus button with a +1.
                        addAnim(v);
                        goodsBean.setCartNum(goodsBean.getCartNum() + 1);
                        commonAdapter.notifyItemChanged(holder.getAdapterPosition());
                        addGoods(goodsBean);
                        checkChooseGoods();
                    }
                });
                addToShopcarTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same steps as the plus button. This button is only visible while the
                        // count is zero, so its first tap takes the count to 1.
                        addAnim(v);
                        goodsBean.setCartNum(goodsBean.getCartNum() + 1);
                        commonAdapter.notifyItemChanged(holder.getAdapterPosition());
                        addGoods(goodsBean);
                        checkChooseGoods();
                    }
                });
                // Tapping the row opens the goods detail screen, passing only the goods id.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("goodsId", goodsBean.getGoodsId());
                        startActivity(YouXuanGoodsDetailAct.class, bundle);
                    }
                });
            }
        };
        rv.setAdapter(commonAdapter);
        // Pulling down reloads from page 1. Pulling up requests currentPage, which the last
        // non-empty reply has already advanced.
        refreshView.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                queryHotGoodsList(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                queryHotGoodsList(true);
            }
        });
    }
    /**
     * At zero, the goods leave both the local table and the shared cart list, and the list removal
     * relies on the bean's equals. Otherwise every shared-cart entry with the same goods id takes
     * the new count, and the table record is rewritten.
     */
    private void delGoods(YxGoodsListBean goodsBean) {
        if (goodsBean.getCartNum() == 0) {
            MainTabAct.dbTools.delYouCartGoods(goodsBean.getGoodsId(), 0);
            ShequYouXuanAct.shopCarGoods.remove(goodsBean);
        } else {
            for (YxGoodsListBean shopCarGoodsBean : ShequYouXuanAct.shopCarGoods) {
                if (shopCarGoodsBean.getGoodsId().equals(goodsBean.getGoodsId())) {
                    shopCarGoodsBean.setCartNum(goodsBean.getCartNum());
                }
            }
            updateDb(goodsBean);
        }
    }

    /**
     * For goods already in the shared cart list (judged by the bean's equals), every entry with
     * the same id takes the new count. Other goods are appended as this very bean, so later count
     * changes made on the row are seen by the cart list directly. Either way the table record is
     * rewritten.
     */
    private void addGoods(YxGoodsListBean goodsBean) {
        if (ShequYouXuanAct.shopCarGoods.contains(goodsBean)) {
            for (YxGoodsListBean shopCarGoodsBean : ShequYouXuanAct.shopCarGoods) {
                if (shopCarGoodsBean.getGoodsId().equals(goodsBean.getGoodsId())) {
                    shopCarGoodsBean.setCartNum(goodsBean.getCartNum());
                }
            }
        } else {
            goodsBean.setCartNum(goodsBean.getCartNum());
            ShequYouXuanAct.shopCarGoods.add(goodsBean);
        }
        updateDb(goodsBean);
    }

    /**
     * Builds a new record on each call from the id, the count as a string, the effective price,
     * the original price and goods type 0. Type 0 is the same type every lookup in this class
     * uses. The record then goes to insertYouxuanCartData.
     */
    private void updateDb(YxGoodsListBean goodsBean) {
        YxGoodsSaveBean saveBean = new YxGoodsSaveBean();
        saveBean.setGoodsId(goodsBean.getGoodsId());
        saveBean.setNum(String.valueOf(goodsBean.getCartNum()));
        if ("1".equals(goodsBean.getIsSeckill())) {
            saveBean.setGoodsPirce(goodsBean.getSeckillPrice());
        } else {
            saveBean.setGoodsPirce(goodsBean.getPrice());
        }
        saveBean.setGoodsOriginalPrice(goodsBean.getOriginalPrice());
        saveBean.setGoodsType(0);
        MainTabAct.dbTools.insertYouxuanCartData(saveBean);
    }
    /**
     * Reads the tapped view's position in window coordinates, which is the frame the overlay also
     * uses. The AddGoodsAnimEvent only carries the coordinates into setAnim and is never posted.
     */
    private void addAnim(View view){
        int[] startLocation = new int[2];
        view.getLocationInWindow(startLocation);
        AddGoodsAnimEvent event = new AddGoodsAnimEvent(startLocation);
        setAnim(event.getStartPosition());
    }

    @Override
    protected void initData() {
        // The first load is a refresh, so it starts from page 1 with an empty list.
        queryHotGoodsList(true);
    }

    /**
     * isRefresh chooses between replacing the rows from page 1 and appending the next page. The
     * final is needed because the reply callback reads it.
     */
    private void queryHotGoodsList(final boolean isRefresh) {
        // A refresh empties the list at once, so old rows disappear while the request is running.
        if (isRefresh) {
            currentPage = 1;
            pGoodsData.clear();
            commonAdapter.notifyDataSetChanged();
        }
        showLoading();
        HashMap<String, Object> map = new HashMap<>();
        map.put("oneTypeId", parentId);
        // Pages hold 20 items, and page numbers start at 1.
        map.put("pageSize", String.valueOf(20));
        map.put("page", String.valueOf(currentPage));
        OkHttpUtils.getInstance().doPostWithObject("http://read.example/read_interface/cmd/", "goods", "queryHotSaleYXGoodsList", map, new OkHttpListener() {
            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String result) {
                YouXuanResultBean youXuanResultBean = JSON.parseObject(result, YouXuanResultBean.class);
                // A reply whose result is null changes no data here.
                if (youXuanResultBean.getResult() != null) {
                    if (isRefresh) {
                        refreshView.finishRefresh();
                        pGoodsData.clear();
                        // Refresh adopts the server's list object itself as pGoodsData, so later
                        // load-more calls grow that list.
                        pGoodsData = youXuanResultBean.getResult().getList();
                    } else {
                        refreshView.finishLoadmore();
                        pGoodsData.addAll(youXuanResultBean.getResult().getList());
                    }
                    commonAdapter.setDatas(pGoodsData);
                    commonAdapter.notifyDataSetChanged();
                    // Example: a refresh returning 20 items moves currentPage from 1 to 2. A
                    // following load-more returning 0 items leaves it at 2, so the next pull asks
                    // for page 2 again.
                    if (youXuanResultBean.getResult().getList().size() != 0) {
                        currentPage++;
                    }
                    // Emptiness is judged on the whole accumulated list, not only on the latest
                    // page.
                    if (pGoodsData.size()!=0){
                        errorLayout.showSuccess();
                    }else{
                        errorLayout.showEmpty();
                    }
                }
            }

            // Shows the server's message and stops the load-more footer.
            @Override
            public void fail(String erroCode, String erroMessage) {
                toast(erroMessage);
                refreshView.finishLoadmore();
            }

            @Override
            public void logout() {

            }

            @Override
            public void connectFail(String erroMessage) {
                toast(R.string.bad_network);
            }

            // Hides loading and stops both the refresh header and the load-more footer, which also
            // covers connectFail, since that path stops neither.
            @Override
            public void end() {
                hideLoading();
                refreshView.finishRefresh();
                refreshView.finishLoadmore();
            }
        });
    }

    /**
     * Recomputes cart totals for the goods on this list that have a stored record, and posts them
     * so that cart views can update.
     */
    private void checkChooseGoods() {
        ArrayList<YxGoodsSaveBean> goodsSaveList = new ArrayList<>();
        double totalPrice = 0.00;
        double discountPrice = 0.00;
        double goodsOriginalPriceCount = 0.00;
        int num = 0;
        for (int i = 0; i < pGoodsData.size(); i++) {
            YxGoodsListBean yxGoodsList = pGoodsData.get(i);
            YxGoodsSaveBean goodsByGoodsId = MainTabAct.dbTools.getYxGoodsByGoodsId(yxGoodsList.getGoodsId(), 0);
            if (goodsByGoodsId != null) {
                goodsSaveList.add(goodsByGoodsId);
                // The quantity comes from the stored record, not from the bean, so the totals
                // follow what was persisted.
                String goodsNum = String.valueOf(goodsByGoodsId.getNum());
                String originalPrice = yxGoodsList.getOriginalPrice();
                // The paid total uses the flash-sale price when the flag is 1 and the normal price
                // otherwise, each multiplied by the stored quantity.
                if (yxGoodsList.getIsSeckill().equals("1")) {
                    totalPrice = CalculateUtils.add(totalPrice, CalculateUtils.mul(yxGoodsList.getSeckillPrice(), goodsNum));
                } else {
                    totalPrice = CalculateUtils.add(totalPrice, CalculateUtils.mul(yxGoodsList.getPrice(), goodsNum));
                }
                // Goods with no original price add to the paid total but not to this sum, which
                // lowers the computed saving by their paid amount.
                if (!TextUtils.isEmpty(originalPrice)) {
                    goodsOriginalPriceCount = CalculateUtils.add(goodsOriginalPriceCount, CalculateUtils.mul(originalPrice, goodsNum));
                }
                num += Integer.parseInt(goodsNum);
            }
        }
       // The saving is the original-price sum minus the paid sum. For example, two units paid at 8
       // with an original of 10 give paid 16, original 20 and saving 4.
       discountPrice = CalculateUtils.sub(goodsOriginalPriceCount, totalPrice);
        // Carries the unit count, the paid total, the saving and the stored records to any
        // subscriber of UpdateCartEvent.
        EventBus.getDefault().post(new UpdateCartEvent(num, totalPrice, discountPrice, goodsSaveList));
    }

    /**
     * 设置动画
     */
    public void setAnim(int[] start_location) {
        // The overlay is created once per fragment instance and reused for every later dot.
        if (anim_mask_layout == null) {
            anim_mask_layout = createAnimLayout();
        }
        final View view = addViewToAnimLayout(anim_mask_layout, start_location);
        int[] end_location = new int[2];
        shopcarIconNumberTv.getLocationInWindow(end_location);// shopCart是那个购物车
        // Offsets run from the dot's start to the badge. For example, a start of (100, 800) and a
        // badge at (600, 150) give endX 500 and endY -650.
        int endX = 0 + end_location[0] - start_location[0];// 动画位移的X坐标
        int endY = end_location[1] - start_location[1];// 动画位移的y坐标
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        // fillAfter keeps the dot at its end point until it is removed, instead of letting it snap
        // back.
        translateAnimationX.setFillAfter(true);
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationY.setFillAfter(true);
        // false lets each child keep its own interpolator. X moves linearly while Y accelerates,
        // so the dot follows a curve rather than a straight line. The 400 ms duration applies to
        // both children.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(true);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(400);// 动画的执行时间
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted rather than done inside the callback, which defers the change
                // to the view tree until after the current drawing pass.
                anim_mask_layout.post(new Runnable() {
                    @Override
                    public void run() {
                        anim_mask_layout.removeView(view);
                    }
                });
            }
        });
    }

    /**
     * 创建动画层
     */
    private ViewGroup createAnimLayout() {
        // Adds a transparent FrameLayout as the last child of the window's decor view, so it fills
        // the window and draws above the activity's content.
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        FrameLayout animLayout = new FrameLayout(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE-1);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * 将需要做动画的view添加到动画层
     */
    private View addViewToAnimLayout(final ViewGroup vg, final int[] location) {
        // The margins equal the window coordinates, so the dot's top-left lands on the tapped
        // view's top-left, because the overlay fills the window from its origin.
        ImageView iv=new ImageView(getContext());
        iv.setImageResource(R.drawable.shape_add_goods_red_point);
        int x=location[0];
        int y=location[1];
        FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin=x;
        lp.topMargin=y;
        iv.setLayoutParams(lp);
        vg.addView(iv);
        return iv;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    Unbinder unbinder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The @BindView fields stay null until this binding runs on the view the base class
        // inflated.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
    /**
     * Public entry point for reloading from page 1, used by the RefreshHotFragment handler.
     */
    public void refreshList(){
        queryHotGoodsList(true);
    }

    @Subscribe
    public void doEvent(Object o) {
        if(o instanceof RefreshHotFragment){
            refreshList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked first so that unregistering does nothing for a fragment that never reached
        // initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
