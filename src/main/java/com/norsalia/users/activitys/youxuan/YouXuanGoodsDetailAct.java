/*
 * Shows one product from the community group-buy catalogue: the goodsId comes in through the
 * launch bundle, and doBusiness sends two independent POST requests, one for the product detail
 * and one for the default pickup point. A successful detail response goes to setGoodsDetail, which
 * stores goodsDetailBean and fills the banner, prices, labels, service row, comments,
 * picture-and-text description and a countdown timer. Every registered click goes through
 * widgetClick. The cart, buy, share and service actions do nothing until goodsDetailBean is
 * loaded, and buying or adding to the cart also needs a login key. Adding to the cart updates the
 * static list ShequYouXuanAct.shopCarGoods and the local store behind MainTabAct.dbTools, then
 * posts RefreshShopCarList and recounts the badge. The detail is fetched again on every onRestart,
 * and the timer is cancelled before it is recreated and in onDestroy.
 */
package com.norsalia.users.activitys.youxuan;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norsalia.users.R;
import com.norsalia.users.activitys.HotListAct;
import com.norsalia.users.activitys.LoginByCodeAct;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.activitys.PhotoSlideAct;
import com.norsalia.users.activitys.ShequYouXuanAct;
import com.norsalia.users.activitys.WebViewAct;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.PickUpPointResultBean;
import com.norsalia.users.beans.RefreshShopCarList;
import com.norsalia.users.beans.YGoodsDetailResult;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.beans.YxHomeResult;
import com.norsalia.users.db.SPreUtils;
import com.norsalia.users.event.ChangeYouXuanTabEvent;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.ShareUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.DefineErrorLayout;
import com.norsalia.users.ui.ItemDecoration;
import com.norsalia.users.ui.PinTuanGoodsServiceDialog;
import com.norsalia.users.ui.ViewHolder;
import com.norsalia.users.ui.YouXuanChooseNumDialog;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/***
 * 优选商品详情页
 */
public class YouXuanGoodsDetailAct extends BaseActivity {
    /**
     * Shows "已售N份"; setGoodsDetail hides it when the sale count is exactly "0".
     */
    @BindView(R.id.sale_num_tv)
    TextView saleNumTv;
    @BindView(R.id.minute_tv)
    TextView minuteTv;//分
    @BindView(R.id.second_tv)
    TextView secondTv;//秒
    @BindView(R.id.desc_ll)
    LinearLayout descLl;//商品图文描述
    @BindView(R.id.goods_iv_banner)
    Banner banner;//商品图片集合
    @BindView(R.id.ind_tv)
    TextView indTv;//滚动指示器文字
    @BindView(R.id.jdgg_ll)
    LinearLayout jdggLl;//界面跳转到优鲜首页--精的公告区域点击事件
    @BindView(R.id.pick_good_time_tv)
    TextView pickGoodTimeTv;
    @BindView(R.id.sale_sort_tv)
    TextView saleSortTv;
    @BindView(R.id.pingjia_rv)
    RecyclerView pingjiaRv;
    @BindView(R.id.shopname_tv)
    TextView shopnameTv;//自提点名称
    @BindView(R.id.goodsname_tv)
    TextView goodsnameTv;//商品名称
    @BindView(R.id.price_tv)
    TextView priceTv;//商品价格
    @BindView(R.id.old_price)
    TextView oldPrice;//原价
    @BindView(R.id.back_iv)
    ImageView backIv;//返回按钮
    @BindView(R.id.title_tv)
    TextView titleTv;//Title
    @BindView(R.id.right_iv)
    ImageView rightIv;//分享按钮
    @BindView(R.id.main_ll)
    LinearLayout mainLl;
    @BindView(R.id.hour_tv)
    TextView hourTv;//小时
    @BindView(R.id.shopcar_icon_layout)
    FrameLayout shopcarIconLayout;//购物车
    @BindView(R.id.comment_ll)
    LinearLayout commentLl;//图文评论列表
    @BindView(R.id.hot_ll)
    LinearLayout hotLl;//热卖商品
    @BindView(R.id.cart_ll)
    LinearLayout cartLl;//购物车
    @BindView(R.id.hdsy_ll)
    LinearLayout hdsyLl;  //跳转到优选页面
    @BindView(R.id.countdown_ll)
    LinearLayout countdownLl;
    @BindView(R.id.banner_iv)
    ImageView bannerIv;//顶部图片
    @BindView(R.id.shopcar_icon_number_tv)
    TextView shopcarIconNumberTv;//购物车商品数量
    @BindView(R.id.youxuan_buy_tv)
    LinearLayout youxuanBuyTv;//立即购买
    @BindView(R.id.add_cart_ll)
    LinearLayout addCartLl;//加入购物车
    @BindView(R.id.shop_ll)
    LinearLayout shopLl;//店铺名称
    @BindView(R.id.shophead_iv)
    ImageView shopheadIv;//自提点图片
    /**
     * Opens YouXuanAllCommentsAct for the same goodsId; this screen itself lists only the comments
     * returned with the detail.
     */
    @BindView(R.id.see_all_comment_tv)
    TextView seeAllCommentTv;
    @BindView(R.id.nsc)
    NestedScrollView nsc;

    /**
     * Made visible instead of commentLl when the comment block is null or its count is 0.
     */
    @BindView(R.id.no_comment_tv)
    TextView noCommentTv;
    /**
     * Holds the total comment count in parentheses, e.g. "(12)"; it is only written when the
     * comment block is non-null.
     */
    @BindView(R.id.comment_num_tv)
    TextView commentNumTv;
    @BindView(R.id.goto_shop_tv)
    TextView gotoShopTv;//进入自提点
    @BindView(R.id.goods_tip_tv)
    TextView goodsTipTv;//商品标签

    @BindView(R.id.coupon_ll)
    LinearLayout couponLl;//服务内容
    @BindView(R.id.error_layout)
    DefineErrorLayout errorLayout;

    @BindView(R.id.pick_good_address_tv)
    TextView pickGoodAddressTv;//自提点地址
    @BindView(R.id.pick_shop_tv)
    TextView pickShopTv;//自提点名称

    @BindView(R.id.service_content_tv)
    TextView serviceContentTv;//服务内容文字

    @BindView(R.id.qi_tv)
    TextView qiTv;//起文字
    @BindView(R.id.yh_title_tv)
    TextView yhTitleTv;//营惠文字

    @BindView(R.id.dispatch_price_tv)
    TextView dispatchPriceTv;//快递费文字

    @BindView(R.id.dispatch_price_ll)
    LinearLayout dispatchPriceLl;//快递费LinerlayOut

    @BindView(R.id.limit_num_tv)
    TextView limitNumTv;//限购数量

    @BindView(R.id.day_tv)
    TextView dayTv;//剩余天

    //传递的参数
    private String goodsId;
    /**
     * Backing list handed to commentAdapter at construction; setCommentList clears and refills
     * this same instance instead of replacing it.
     */
    private List<YGoodsDetailResult.ResultBean.CommentListBean.CommentBean> commentDatas = new ArrayList<>();
    private CommonAdapter<YGoodsDetailResult.ResultBean.CommentListBean.CommentBean> commentAdapter;

    /**
     * Created lazily on the first tap of the service row, then reused with fresh data on later
     * taps.
     */
    private PinTuanGoodsServiceDialog pinTuanGoodsServiceDialog;
    /**
     * Replaced by a new dialog on every showNumDialog call, so no quantity state carries over
     * between taps.
     */
    private YouXuanChooseNumDialog youXuanChooseNumDialog;

    /**
     * Stays null until the first successful detail response; click handlers check it before
     * touching any goods data.
     */
    private YGoodsDetailResult.ResultBean goodsDetailBean;
    /**
     * Counts down the seconds from the detail's countDown field; kept so a refetch or onDestroy
     * can cancel it.
     */
    private CountDownTimer mTimer;//倒计时

    @Override
    public void initParms(Bundle parms) {
        // When the bundle has no "goodsId" entry this is null, and the detail request is sent with
        // a null goodsId.
        goodsId = parms.getString("goodsId");
    }

    @Override
    public int getLayout() {
        return R.layout.act_youxuan_goods_detail;
    }

    @Override
    public void initView(View view) {
        // Also stops the comment list from scrolling on its own, so it scrolls with the outer
        // page.
        setWhiteBar();
        pingjiaRv.setNestedScrollingEnabled(false);
        titleTv.setText("商品详情");
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.drawable.share);
        rightIv.setOnClickListener(this);
        addCartLl.setOnClickListener(this);
        youxuanBuyTv.setOnClickListener(this);
        jdggLl.setOnClickListener(this);
        backIv.setOnClickListener(this);
        seeAllCommentTv.setOnClickListener(this);
        hdsyLl.setOnClickListener(this);
        hotLl.setOnClickListener(this);
        cartLl.setOnClickListener(this);
        bannerIv.setOnClickListener(this);
        couponLl.setOnClickListener(this);
        // Fills the cart badge from the in-memory cart list straight away, before any network data
        // arrives.
        setCartGoodsNum();
    }

    @Override
    public void doBusiness(Context context) {
        // The retry button re-runs the same detail request; a successful response calls
        // showSuccess on this layout.
        errorLayout.bindView(mainLl);
        errorLayout.setEmptyTextView("一股神秘的力量将商品带走了");
        errorLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGoodsDetailById();
            }
        });

        pingjiaRv.setLayoutManager(new LinearLayoutManager(this));
        pingjiaRv.setNestedScrollingEnabled(false);
        // Draws a vertical-list divider in color_ededed between comment rows.
        pingjiaRv.addItemDecoration(new ItemDecoration(DividerItemDecoration.VERTICAL, ContextCompat.getColor(this, R.color.color_ededed), 1));
        commentAdapter = new CommonAdapter<YGoodsDetailResult.ResultBean.CommentListBean.CommentBean>(this, R.layout.item_pingtuan_comment, commentDatas) {
            @Override
            public void convert(ViewHolder viewHolder, YGoodsDetailResult.ResultBean.CommentListBean.CommentBean commentBean) {
                // The sku line, photo strip and shop reply rows are hidden on every bind, so each
                // row shows only the avatar, name, time, member badge and at most two lines of
                // text.
                LinearLayout zpLl = viewHolder.getView(R.id.zp_ll);
                TextView shopReplyTv = viewHolder.getView(R.id.shop_reply_tv);

                TextView commentSkuTv=viewHolder.getView(R.id.comment_sku_tv);
                commentSkuTv.setVisibility(View.GONE);
                zpLl.setVisibility(View.GONE);
                shopReplyTv.setVisibility(View.GONE);

                RoundedImageView uhead_iv = viewHolder.getView(R.id.uhead_iv);
                Tools.loadRoundImg(YouXuanGoodsDetailAct.this, commentBean.getHeadPortrait(), uhead_iv);
                TextView comment_content_tv = viewHolder.getView(R.id.comment_content_tv);
                ImageView offical_tv = viewHolder.getView(R.id.offical_tv);
                comment_content_tv.setMaxLines(2);
                comment_content_tv.setEllipsize(TextUtils.TruncateAt.END);
                comment_content_tv.setText(commentBean.getContent());
                viewHolder.setTextColor(R.id.uname_tv, ContextCompat.getColor(YouXuanGoodsDetailAct.this, R.color.color_333333));
                String uname = commentBean.getNickname();
                viewHolder.setText(R.id.uname_tv, uname);
                viewHolder.setText(R.id.time_tv, commentBean.getAddTime());
                /**
                 * 判断是不是超级会员
                 */
                if (commentBean.getIsMember().equals("1")) {
                    //超级会员
                    Tools.loadGifDrawable(mContext, R.drawable.chaojihuiyuan, offical_tv);
                }
            }
        };
        pingjiaRv.setAdapter(commentAdapter);


        // Makes the banner square: both the width and the height are the screen width.
        banner.setLayoutParams(new FrameLayout.LayoutParams(Tools.getScreenWidth(context), Tools.getScreenWidth(context)));

        // The two requests are independent and may finish in either order, because they write to
        // different views (shopnameTv and the pickup-point fields).
        getGoodsDetailById();
        queryPickUpPoint();
    }

    /**
     * 查询自提点信息,查询默认自提点信息
     */
    private void queryPickUpPoint() {

        // The coordinates are added only when ContactUtils.baseLocation is set; otherwise the
        // request goes out with an empty map.
        Map<String, String> params = new HashMap<>();
        if (ContactUtils.baseLocation != null) {
            params.put("userLatitude", String.valueOf(ContactUtils.baseLocation.getLatitude()));
            params.put("userLongitude", String.valueOf(ContactUtils.baseLocation.getLongitude()));
        }

        OkHttpUtils.getInstance().doPost("http://read.example/xtwl_read_interface/cmd/", "home", "queryHomePickupPoint", params, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String result) {
                // All failure callbacks are empty, so on error the pickup-point fields keep
                // whatever text the layout gave them.
                PickUpPointResultBean pickUpPointResultBean = JSON.parseObject(result, PickUpPointResultBean.class);
                if (pickUpPointResultBean.getResult() != null) {
                    YxHomeResult.ResultBean.PickupInfo bean = pickUpPointResultBean.getResult();
                    setPointDetail(bean);
                }
            }

            @Override
            public void connectFail(String error) {

            }

            @Override
            public void fail(String code, String error) {

            }

            @Override
            public void logout() {
            }

            @Override
            public void end() {

            }

        });
    }

    /**
     * 设置自提点信息
     *
     * @param results
     */
    private void setPointDetail(YxHomeResult.ResultBean.PickupInfo results) {
        // Writes only the pickup shop name and address; shopnameTv is filled separately from the
        // goods detail.
        pickShopTv.setText(results.getShopName());
        pickGoodAddressTv.setText(results.getShopAddress());
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.right_iv:
                doShare();
                break;
            case R.id.hot_ll:
                //三个跳转区域的点击事件
                startActivity(HotListAct.class);
                break;
            case R.id.cart_ll:
                //三个跳转区域的点击事件
                finish();
                startActivity(ShequYouXuanAct.class);
                EventBus.getDefault().post(new ChangeYouXuanTabEvent(2));
                break;
            case R.id.hdsy_ll:
                //三个跳转区域的点击事件
                removeALLActivityWithoutMain();
                startActivityFinishThis(ShequYouXuanAct.class);
                break;
            case R.id.youxuan_buy_tv:
                //立即购买
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                    toast("请先登录");
                    startActivity(LoginByCodeAct.class);
                    return;
                }

                // The quantity dialog's confirm callback leads to createOrderInfo, which goes to
                // checkout without touching the cart.
                showNumDialog(2);
                break;
            case R.id.add_cart_ll:
                //加入购物车
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                    toast("请先登录");
                    startActivity(LoginByCodeAct.class);
                    return;
                }

                checkAddCart();
                break;
            case R.id.rules_ll:
                //拼团规则
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("isShowShare", false);
                bundle2.putString("title", "拼团规则");
                bundle2.putString("url", ContactUtils.getPRulesUrl());

                startActivity(WebViewAct.class, bundle2);
                break;
            case R.id.jdgg_ll:
            case R.id.banner_iv:
                //精的公共区域跳转
                startActivity(WYouxuanAct.class);
                EventBus.getDefault().post(new ChangeYouXuanTabEvent(1));
                break;
            case R.id.coupon_ll:
                //服务内容
                if (goodsDetailBean != null) {
                    if (goodsDetailBean.getServiceList() != null && goodsDetailBean.getServiceList().size() > 0) {
                        if (pinTuanGoodsServiceDialog == null) {
                            // The third argument 1 is passed to the dialog as is; setYouDatas then
                            // supplies the current list before each show.
                            pinTuanGoodsServiceDialog = new PinTuanGoodsServiceDialog(this, R.style.my_dialog, 1);
                        }
                        pinTuanGoodsServiceDialog.setYouDatas(goodsDetailBean.getServiceList());
                        pinTuanGoodsServiceDialog.show();
                    }
                }
                break;
            case R.id.see_all_comment_tv:
                //查看所有评论
                Bundle bundle = new Bundle();
                // Passes the same goodsId this screen was launched with.
                bundle.putString("goodsId", goodsId);
                startActivity(YouXuanAllCommentsAct.class, bundle);
                break;
            case R.id.ysq_ll:
                toast("商品已售罄");
                break;
        }

    }

    /**
     * 处理添加购物车
     */
    private void checkAddCart() {
        // Works out whether one more unit may be added under the daily limit. For example, with
        // limit "3" a saved count of "3" gives the limit toast (3 >= 3), while "2" goes on to
        // addCart and becomes 3.
        if (goodsDetailBean == null) {
            return;
        }
        //检查购物车中是否已存在该商品
        YxGoodsSaveBean  yxGoodsSaveBean = MainTabAct.dbTools.getYxGoodsByGoodsId(goodsId, 0);
        int limitData = 0;


        // A limitedNumber of "-1" skips every check and always adds.
        if (!TextUtils.equals("-1", goodsDetailBean.getGoodsInfo().getLimitedNumber())) {

            // When the limit string is empty, limitData stays 0; any saved row then triggers the
            // toast, while having no saved row still adds.
            if (!TextUtils.isEmpty(goodsDetailBean.getGoodsInfo().getLimitedNumber())) {
                limitData = Integer.valueOf(goodsDetailBean.getGoodsInfo().getLimitedNumber());
            }
            if (yxGoodsSaveBean != null) {
                //存在
                if (Integer.valueOf(yxGoodsSaveBean.getNum()) >= limitData) {
                    toast("该商品每日最多可购" + goodsDetailBean.getGoodsInfo().getLimitedNumber() + "份，您\n今日购买数量已经达到上限");
                } else {
                    addCart();
                }
            } else {
                addCart();
            }
        } else {
            //未设置
            addCart();
        }

    }

    /**
     * 添加至购物车
     */
    private void addCart() {

        // Builds the cart entry with the saved count plus one: a saved "2" becomes 3, and no saved
        // row becomes 1.
        YxGoodsListBean yxGoodsListBean = new YxGoodsListBean();
        YxGoodsSaveBean yxGoodsSaveBean = MainTabAct.dbTools.getYxGoodsByGoodsId(goodsId, 0);
        if (yxGoodsSaveBean != null) {
            yxGoodsListBean.setCartNum(Integer.parseInt(yxGoodsSaveBean.getNum()));
        } else {
            yxGoodsListBean.setCartNum(0);
        }
        yxGoodsListBean.setGoodsName(goodsDetailBean.getGoodsInfo().getGoodsName());
        yxGoodsListBean.setLimitedNumber(goodsDetailBean.getGoodsInfo().getLimitedNumber());
        yxGoodsListBean.setCartNum(yxGoodsListBean.getCartNum() + 1);
        yxGoodsListBean.setGoodsId(goodsDetailBean.getGoodsInfo().getGoodsId());
        // Uses the first picture as the cart image, so the picture list must be non-empty here.
        yxGoodsListBean.setGoodsImg(goodsDetailBean.getGoodsInfo().getPictureList().get(0));

        // Picks the price: the seckill price when both the price and the seckill price are
        // non-empty, otherwise the price. An empty price gives "0" even when a seckill price
        // exists.
        if (!TextUtils.isEmpty(goodsDetailBean.getGoodsInfo().getPrice())) {
            if (!TextUtils.isEmpty(goodsDetailBean.getGoodsInfo().getSeckillPrice())) {
                yxGoodsListBean.setPrice(goodsDetailBean.getGoodsInfo().getSeckillPrice());
            } else {
                yxGoodsListBean.setPrice(goodsDetailBean.getGoodsInfo().getPrice());
            }
        } else {
            yxGoodsListBean.setPrice("0");
        }
        if (!TextUtils.isEmpty(goodsDetailBean.getGoodsInfo().getOriginalPrice())) {
            yxGoodsListBean.setOriginalPrice(goodsDetailBean.getGoodsInfo().getOriginalPrice());
        } else {
            yxGoodsListBean.setOriginalPrice("0");
        }

        // contains relies on YxGoodsListBean.equals. On a match, every entry with the same goodsId
        // takes the new count; otherwise the new bean is appended to the shared list.
        if (ShequYouXuanAct.shopCarGoods.contains(yxGoodsListBean)) {
            for (YxGoodsListBean cartBean : ShequYouXuanAct.shopCarGoods) {
                if (cartBean.getGoodsId().equals(yxGoodsListBean.getGoodsId())) {
                    cartBean.setCartNum(yxGoodsListBean.getCartNum());
                }
            }
        } else {
            yxGoodsListBean.setCartNum(yxGoodsListBean.getCartNum());
            ShequYouXuanAct.shopCarGoods.add(yxGoodsListBean);
        }
        // The list and the store are updated before RefreshShopCarList is posted, so subscribers
        // that reload on the event see the new count; the badge is then recounted here.
        updateDb(yxGoodsListBean);
        EventBus.getDefault().post(new RefreshShopCarList());
        setCartGoodsNum();


    }

    /**
     * 分享
     */
    private void doShare() {
        // Sharing is ignored until the detail has loaded.
        if (goodsDetailBean == null) {
            return;
        }
        String title = "便宜好货推荐！" + goodsDetailBean.getGoodsInfo().getGoodsName();
        // The same goodsId path string is passed twice to shareApplet, along with the first
        // picture and an id read from preferences under "wxPPRimevalId", for the WEIXIN target.
        String value = "optimized/pages/goods-detail/goods-detail?goodsId=" + goodsDetailBean.getGoodsInfo().getGoodsId();
        String wxPPRimevalId = (String) SPreUtils.getParam(mContext, "wxPPRimevalId", String.class);
        ShareUtils.shareApplet(YouXuanGoodsDetailAct.this, goodsDetailBean.getGoodsInfo().getPictureList().get(0), value, title, value, wxPPRimevalId, SHARE_MEDIA.WEIXIN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from this activity's views; they are null before this call.
        ButterKnife.bind(this);
    }


    /**
     * 查询商品详情
     */
    private void getGoodsDetailById() {
        // Called from doBusiness, from the error layout's retry button and from onRestart; every
        // call shows the loading indicator and hides it in end().
        Map<String, String> params = new HashMap<>();

        params.put("goodsId", goodsId);
        if (ContactUtils.baseLocation != null) {
            params.put("userLongitude", String.valueOf(ContactUtils.baseLocation.getLongitude()));
            params.put("userLatitude", String.valueOf(ContactUtils.baseLocation.getLatitude()));
        }
        OkHttpUtils.getInstance().doPost("http://read.example/xtwl_read_interface/cmd/", "goods", "queryAppYXGoodsDetail", params, new OkHttpListener() {
            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String result) {
                errorLayout.showSuccess();
                YGoodsDetailResult yGoodsDetailResult = JSON.parseObject(result, YGoodsDetailResult.class);
                // The parsed result goes straight to setGoodsDetail; only the fields it reads need
                // to be present.
                setGoodsDetail(yGoodsDetailResult.getResult());
            }

            @Override
            public void connectFail(String error) {
                // Network and server failures only show a toast, so any detail already on screen
                // stays unchanged.
                toast(error);

            }

            @Override
            public void fail(String code, String error) {
                toast(error);

            }

            @Override
            public void logout() {
            }

            @Override
            public void end() {
                hideLoading();
            }

        });
    }

    /**
     * 设置商品信息
     *
     * @param goodsDetailBean
     */
    private void setGoodsDetail(YGoodsDetailResult.ResultBean goodsDetailBean) {
        // Stores the bean first, so click handlers and the share and cart paths work with the
        // newest response.
        this.goodsDetailBean = goodsDetailBean;
        shopnameTv.setText(goodsDetailBean.getPickupPointInfo().getDeliveryShopName());
        setGoodsImages(goodsDetailBean.getGoodsInfo().getPictureList());
        priceTv.setText(goodsDetailBean.getGoodsInfo().getPrice());
        //自提点未开启优选入口时隐藏店铺区域
        if ("0".equals(goodsDetailBean.getPickupPointInfo().getIsOpenYxEntrance())) {
            shopLl.setVisibility(View.GONE);
        } else {
            shopLl.setVisibility(View.VISIBLE);
        }
        // Shows "限购N份" unless the limit is "-1", which hides the text.
        if (!TextUtils.equals("-1", goodsDetailBean.getGoodsInfo().getLimitedNumber())) {
            limitNumTv.setText("限购" + goodsDetailBean.getGoodsInfo().getLimitedNumber() + "份");
        } else {
            limitNumTv.setVisibility(View.GONE);
        }
        if (goodsDetailBean.getServiceList() != null && goodsDetailBean.getServiceList().size() > 0) {
            couponLl.setVisibility(View.VISIBLE);
            // Joins the service titles with " · ", adding no separator after the last one; for
            // example the titles A, B, C give "A · B · C".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < goodsDetailBean.getServiceList().size(); i++) {
                sb.append(goodsDetailBean.getServiceList().get(i).getTitle());
                if (i != goodsDetailBean.getServiceList().size() - 1) {
                    sb.append(" · ");
                }
            }
            serviceContentTv.setText(sb);
        } else {
            couponLl.setVisibility(View.GONE);
        }

        if (!TextUtils.equals("0", goodsDetailBean.getGoodsInfo().getSaleCount())) {
            saleNumTv.setText("已售" + goodsDetailBean.getGoodsInfo().getSaleCount() + "份");
        } else {
            saleNumTv.setVisibility(View.GONE);
        }
        oldPrice.setText("￥" + goodsDetailBean.getGoodsInfo().getOriginalPrice());
        // Sets the strike-through paint flag so the original price shows crossed out.
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Name and spec are joined with no separator.
        goodsnameTv.setText(goodsDetailBean.getGoodsInfo().getGoodsName() + goodsDetailBean.getGoodsInfo().getGoodsSpec());
        // The tag view is shown only when the first label is non-empty, and the text starts with
        // three spaces.
        if (!TextUtils.isEmpty(goodsDetailBean.getGoodsInfo().getFirstLabel())) {
            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(goodsDetailBean.getGoodsInfo().getFirstLabel())) {
                sb.append("   " + goodsDetailBean.getGoodsInfo().getFirstLabel());
            } else if (!TextUtils.isEmpty(goodsDetailBean.getGoodsInfo().getSecondLabel())) {
                sb.append("   " + goodsDetailBean.getGoodsInfo().getSecondLabel());
            } else if (!TextUtils.isEmpty(goodsDetailBean.getGoodsInfo().getThirdLabel())) {
                sb.append("   " + goodsDetailBean.getGoodsInfo().getThirdLabel());
            }
            goodsTipTv.setVisibility(View.VISIBLE);
            goodsTipTv.setText(sb.toString());
        } else {
            goodsTipTv.setVisibility(View.GONE);
        }


        pickGoodTimeTv.setText(goodsDetailBean.getPickupPointInfo().getCanPickTime());
        saleSortTv.setText(goodsDetailBean.getGoodsInfo().getHotSaleSort());

        // The same entrance picture fills both the top banner image and the rounded shop head,
        // with the value 30 passed as the corner setting.
        Tools.loadImg(YouXuanGoodsDetailAct.this, goodsDetailBean.getPickupPointInfo().getYxEntrancePicture(), bannerIv);
        Tools.loadImgWithRoundCorners(YouXuanGoodsDetailAct.this, goodsDetailBean.getPickupPointInfo().getYxEntrancePicture(), shopheadIv, 30);

        setCommentList(goodsDetailBean.getCommentList());
        setImgTxtContext(goodsDetailBean.getGoodsInfo().getImgTxtList());
        //设置倒计时（单位：秒）
        String timeData = goodsDetailBean.getGoodsInfo().getCountDown();
        // Cancels any earlier timer so that a refetch from onRestart never leaves two timers
        // writing to the same views.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (!TextUtils.isEmpty(timeData)) {
            // countDown is in seconds and is turned into milliseconds, with one tick per second.
            // An empty value means no timer is started.
            mTimer = new CountDownTimer(Long.parseLong(timeData) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    // Splits the remaining time into fields. For example, 90061000 ms gives day 1,
                    // hour 1 (90061000/3600000 % 24), minute 1 and second 1, shown as "1天", "01",
                    // "01", "01".
                    long second = (int) ((millisUntilFinished / 1000) % 60);
                    long minte = (int) ((millisUntilFinished / (60 * 1000) % 60));
                    long hour = (int) ((millisUntilFinished / (60 * 60 * 1000) % 24));
                    long day = (int) ((millisUntilFinished / (24 * 60 * 60 * 1000)));


                    String hourTip = String.valueOf(hour);
                    String minuteTip = String.valueOf(minte);
                    String secondTip = String.valueOf(second);
                    // Pads single-digit hours, minutes and seconds to two digits; the day value is
                    // shown unpadded.
                    if ((hour + "").length() == 1) {
                        hourTip = "0" + hour;
                    }

                    if ((minte + "").length() == 1) {
                        minuteTip = "0" + minte;
                    }

                    if ((second + "").length() == 1) {
                        secondTip = "0" + second;
                    }
                    dayTv.setText(day + "天");
                    hourTv.setText(hourTip);
                    minuteTv.setText(minuteTip);
                    secondTv.setText(secondTip);

                }

                @Override
                public void onFinish() {
                    // Sets hours, minutes and seconds to "00" when the countdown ends.
                    hourTv.setText("00");
                    minuteTv.setText("00");
                    secondTv.setText("00");
                }
            };
            mTimer.start();
        }
    }

    /**
     * 评论列表
     */
    private void setCommentList(YGoodsDetailResult.ResultBean.CommentListBean commentList) {
        // A null block or a count of 0 hides the list and shows noCommentTv instead.
        if (commentList != null) {

            commentNumTv.setText("(" + commentList.getCount() + ")");
            if (commentList.getCount() > 0) {
                commentLl.setVisibility(View.VISIBLE);
                noCommentTv.setVisibility(View.GONE);
                commentDatas.clear();
                // Shows the list returned with the detail, which may be shorter than the count
                // shown above it.
                commentDatas.addAll(commentList.getList());
                commentAdapter.setDatas(commentDatas);
                commentAdapter.notifyDataSetChanged();
            } else {
                commentLl.setVisibility(View.GONE);
                noCommentTv.setVisibility(View.VISIBLE);
            }
        } else {
            commentLl.setVisibility(View.GONE);
            noCommentTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置banner图片
     */
    private void setGoodsImages(final List<String> pictureList) {

        // Listeners are set again on every call, so they always close over the current picture
        // list.
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shows a one-based position, e.g. page index 2 of 5 gives "3/5".
                indTv.setText((position + 1) + "/" + pictureList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Bundle bundle = new Bundle();
                // Hands the whole list and the tapped index to the photo viewer. The cast works
                // only when the runtime list implements Serializable; otherwise it throws
                // ClassCastException.
                bundle.putSerializable("urls", (Serializable) pictureList);
                bundle.putInt("position", position);
                startActivity(PhotoSlideAct.class, bundle);
            }
        });

        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(pictureList);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * set图文内容
     *
     * @param imgTxtList
     */
    private void setImgTxtContext(List<YGoodsDetailResult.ResultBean.GoodsInfoBean.ImgTxtListBean> imgTxtList) {
        // Removes the old views first, so a refetch on onRestart rebuilds the description instead
        // of adding to it.
        descLl.removeAllViews();
        for (YGoodsDetailResult.ResultBean.GoodsInfoBean.ImgTxtListBean goodsAreaBean : imgTxtList) {
            //type=1:图片区域，type=2：文字区域
            if (goodsAreaBean.getType() == 1) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setAdjustViewBounds(true);
                Tools.loadImg(this, goodsAreaBean.getContent(), imageView);
                descLl.addView(imageView);
            } else if (goodsAreaBean.getType() == 2) {
                TextView textView = new TextView(this);
                // Padding is in pixels: 10 above and below each text block, with lines spaced at
                // 1.3 times the normal height.
                textView.setPadding(0, 10, 0, 10);
                textView.setText(goodsAreaBean.getContent());
                textView.setLineSpacing(0f, 1.3f);
                descLl.addView(textView);
            }
        }
    }

    private void showNumDialog(int type) {
        // Does nothing until the detail has loaded; the goods info goes to the dialog both through
        // its constructor and under "goodsInfoBean" in the bundle.
        if (goodsDetailBean == null) {
            return;
        }
        Bundle data = new Bundle();
        if (goodsDetailBean != null) {
            data.putSerializable("goodsInfoBean", goodsDetailBean.getGoodsInfo());
        }
        youXuanChooseNumDialog = new YouXuanChooseNumDialog(this, R.style.dialog_fragment_style, goodsDetailBean.getGoodsInfo());
        youXuanChooseNumDialog.setListener(new YouXuanChooseNumDialog.AddCartOrPayListener() {
            @Override
            public void addToast() {
                // Called by the dialog when the chosen quantity hits the daily limit; it shows the
                // same wording as checkAddCart.
                toast("该商品每日最多可购" + goodsDetailBean.getGoodsInfo().getLimitedNumber() + "份，您\n今日购买数量已经达到上限");
            }

            @Override
            public void toPay(String name, int num) {
                // The dialog's name argument is ignored; only the chosen quantity goes on to the
                // order screen.
                createOrderInfo(num);
            }
        });
        youXuanChooseNumDialog.setDatas(data);
        youXuanChooseNumDialog.show();

    }

    /**
     * Copies the cart entry into the saved row, with the count stored as a string. The seckill
     * price is used only when isSeckill is "1"; in addCart the price field already holds the
     * seckill price when there is one.
     */
    private void updateDb(YxGoodsListBean yxGoodsListBean) {
        YxGoodsSaveBean yxGoodsSaveBean = new YxGoodsSaveBean();
        yxGoodsSaveBean.setGoodsId(yxGoodsListBean.getGoodsId());
        yxGoodsSaveBean.setNum(String.valueOf(yxGoodsListBean.getCartNum()));
        if ("1".equals(yxGoodsListBean.getIsSeckill())) {
            yxGoodsSaveBean.setGoodsPirce(yxGoodsListBean.getSeckillPrice());
        } else {
            yxGoodsSaveBean.setGoodsPirce(yxGoodsListBean.getPrice());
        }
        yxGoodsSaveBean.setGoodsOriginalPrice(yxGoodsListBean.getOriginalPrice());
        // Type 0 is the same type checkAddCart and addCart look up.
        yxGoodsSaveBean.setGoodsType(0);

        MainTabAct.dbTools.insertYouxuanCartData(yxGoodsSaveBean);
    }


    /**
     * The banner calls displayImage for each entry of pictureList, so the String cast holds
     * because the list passed to setImages is a List<String>.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setAdjustViewBounds(true);
            // FIT_CENTER with adjusted bounds shows the whole picture inside the square banner
            // without cropping.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Tools.loadImg(context, (String) path, imageView);
        }
    }

    /**
     * Builds a one-item order with just the goodsId and the chosen quantity and opens
     * YouXuanCommitOrderAct under "yxGoodsBeen"; the cart list and the store are not changed.
     */
    private void createOrderInfo(int num) {
        Bundle bundle = new Bundle();
        ArrayList<YxGoodsSaveBean> goodsBeen = new ArrayList<>();
        YxGoodsSaveBean yxGoodsSaveBean = new YxGoodsSaveBean();
        if (goodsDetailBean != null) {
            yxGoodsSaveBean.setGoodsId(goodsDetailBean.getGoodsInfo().getGoodsId());
            yxGoodsSaveBean.setNum(String.valueOf(num));
        }
        goodsBeen.add(yxGoodsSaveBean);
        bundle.putSerializable("yxGoodsBeen", goodsBeen);
        startActivity(YouXuanCommitOrderAct.class, bundle);
    }


    @Override
    protected void onDestroy() {
        // Stops the ticks so they no longer write to this activity's views after it is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Requests the detail again each time the activity restarts from stopped; setGoodsDetail
        // then recreates the timer and rebuilds the comments and description.
        getGoodsDetailById();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * Adds up cartNum over the checked entries of the shared cart list only. For example, checked
     * counts 2 and 3 plus an unchecked 4 show "5"; a total of 0 makes the badge INVISIBLE, so it
     * keeps its space.
     */
    private void setCartGoodsNum() {
        int totalNum=0;
        for (YxGoodsListBean bean:ShequYouXuanAct.shopCarGoods){
            if (bean.isChecked()){
                totalNum+=Integer.parseInt(String.valueOf(bean.getCartNum()));
            }
        }

        if (totalNum != 0) {
            shopcarIconNumberTv.setVisibility(View.VISIBLE);
            shopcarIconNumberTv.setText(String.valueOf(totalNum));
        } else {
            shopcarIconNumberTv.setVisibility(View.INVISIBLE);
        }
    }



}
