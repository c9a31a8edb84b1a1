/*
 * Shows a paged list of reviews for one goods item, filtered by review-category tabs, with a
 * bottom bar that goes home, adds the item to the local cart, or buys it through a quantity
 * dialog. doBusiness sets up both lists and the refresh layout, then loads the first comment page
 * and the goods detail. The detail lands in goodsDetailBean; addCart and showNumDialog quietly do
 * nothing until it is set. Comment loading shares currentPage, queryType and datas: a tab click or
 * pull-to-refresh resets them, while load-more appends. Cart changes update
 * ShequYouXuanAct.shopCarGoods, the local database and the badge, then post a RefreshShopCarList
 * event.
 */
package com.norsalia.users.activitys.youxuan;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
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
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.norsalia.users.R;
import com.norsalia.users.activitys.LoginByCodeAct;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.activitys.PhotoSlideAct;
import com.norsalia.users.activitys.ShequYouXuanAct;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.CommentTitleBean;
import com.norsalia.users.beans.RefreshShopCarList;
import com.norsalia.users.beans.YGoodsDetailResult;
import com.norsalia.users.beans.YouCommentListResult;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.GridSpacingItemDecoration;
import com.norsalia.users.ui.ItemDecoration;
import com.norsalia.users.ui.ViewHolder;
import com.norsalia.users.ui.YouXuanChooseNumDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 全部评论 act
 *
 */
public class YouXuanAllCommentsAct extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_rv)
    RecyclerView titleRv;
    @BindView(R.id.comment_rv)
    RecyclerView commentRv;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    @BindView(R.id.cart_ll)
    LinearLayout cartLl;
    @BindView(R.id.shopcar_icon_number_tv)
    TextView shopcarIconNumberTv;
    @BindView(R.id.shopcar_icon_layout)
    FrameLayout shopcarIconLayout;
    @BindView(R.id.youxuan_buy_tv)
    LinearLayout youxuanBuyTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.hdsy_ll)
    LinearLayout hdsyLl;
    @BindView(R.id.add_cart_ll)
    LinearLayout addCartLl;

    /**
     * Null until the detail request succeeds, and replaced each time onRestart fetches the detail
     * again.
     */
    private YGoodsDetailResult.ResultBean goodsDetailBean;   //优选商品实体类
    private String goodsId;

    /**
     * Page number sent with the next comment request. It resets to 1 on refresh and advances only
     * after a response that leaves more comments to load.
     */
    private int currentPage = 1;
    /**
     * 对应评论类型 空--全部 1--好评 2--中评 3--差评 4--有图
     */
    private String queryType = "";

    private CommonAdapter<YouCommentListResult.ResultBean.ListBean> commonAdapter;
    /**
     * The same list instance is handed to the comment adapter; getCommentList clears it on refresh
     * and appends each page to it.
     */
    private List<YouCommentListResult.ResultBean.ListBean> datas = new ArrayList<>();

    private CommonAdapter<CommentTitleBean> titleCommonAdapter;
    /**
     * Rebuilt from every successful comment response by setCommentNumber, always as five tabs in a
     * fixed order.
     */
    private List<CommentTitleBean> titleDatas = new ArrayList<>();
    /**
     * Adapter position of the highlighted tab. Starting at 0 matches the "全部" tab, which
     * setCommentNumber puts first and which carries the initial empty queryType.
     */
    private int checkedPos = 0;     //选中的tag
    /**
     * Created anew on each buy click.
     */
    private YouXuanChooseNumDialog youXuanChooseNumDialog;    //选择规格和数量的dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayout() {
        return R.layout.you_all_goods_comments;
    }

    @Override
    public void initParms(Bundle parms) {
        // The goods id from the launch extras under key "goodsId" is sent with both the detail and
        // the comment requests.
        goodsId = parms.getString("goodsId");
    }

    @Override
    public void initView(View view) {
        titleTv.setText("全部评价");
        backIv.setOnClickListener(this);
        hdsyLl.setOnClickListener(this);
        addCartLl.setOnClickListener(this);
        youxuanBuyTv.setOnClickListener(this);
        // Fills the badge from the shared cart list before any network request returns.
        setCartGoodsNum();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.hdsy_ll:
                // Clears the activity stack except the main one, then opens the community home
                // screen and finishes this one.
                removeALLActivityWithoutMain();
                startActivityFinishThis(ShequYouXuanAct.class);
                break;
            case R.id.add_cart_ll:
                // A user key that is empty or "0" counts as logged out. The user is sent to code
                // login and the cart is left untouched.
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                    toast("请先登录");
                    startActivity(LoginByCodeAct.class);
                    return;
                }
                addCart();
                break;
            case R.id.youxuan_buy_tv:
                // The same login gate as adding to cart, placed before the quantity dialog opens.
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                    toast("请先登录");
                    startActivity(LoginByCodeAct.class);
                    return;
                }
                showNumDialog(2);
                break;
        }
    }

    /**
     * Adds one unit of this goods item to the cart. The count starts from the quantity stored in
     * the database for this goods id with goods type 0, so a stored "2" becomes 3 and a missing
     * row becomes 1.
     */
    private void addCart() {
        if (goodsDetailBean == null) {
            return;
        }
        YxGoodsListBean yxGoodsListBean = new YxGoodsListBean();
        YxGoodsSaveBean yxGoodsSaveBeanById = MainTabAct.dbTools.getYxGoodsByGoodsId(goodsId, 0);
        if (yxGoodsSaveBeanById != null) {
            yxGoodsListBean.setCartNum(Integer.parseInt(yxGoodsSaveBeanById.getNum()));
        } else {
            yxGoodsListBean.setCartNum(0);
        }
        yxGoodsListBean.setCartNum(yxGoodsListBean.getCartNum() + 1);
        yxGoodsListBean.setGoodsId(goodsDetailBean.getGoodsInfo().getGoodsId());
        // When both price and seckill price are non-empty, the seckill price wins. An empty price
        // gives "0" even if a seckill price exists.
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
        // Membership here depends on YxGoodsListBean's equals. When the bean is already present,
        // every entry with the same goods id takes the new count; otherwise the new bean is
        // appended.
        if (ShequYouXuanAct.shopCarGoods.contains(yxGoodsListBean)) {
            for (YxGoodsListBean item : ShequYouXuanAct.shopCarGoods) {
                if (item.getGoodsId().equals(yxGoodsListBean.getGoodsId())) {
                    item.setCartNum(yxGoodsListBean.getCartNum());
                }
            }
        } else {
            yxGoodsListBean.setCartNum(yxGoodsListBean.getCartNum());
            ShequYouXuanAct.shopCarGoods.add(yxGoodsListBean);
        }
        // The database is written before the event is posted, so listeners that reload the cart
        // see the new count.
        updateDb(yxGoodsListBean);
        EventBus.getDefault().post(new RefreshShopCarList());
        setCartGoodsNum();
    }

    /**
     * Sums the counts of checked cart entries only. For example, checked entries of 2 and 3 plus
     * an unchecked 4 show "5". A zero total makes the badge INVISIBLE, so it keeps its layout
     * space.
     */
    private void setCartGoodsNum() {
        int tempNum = 0;
        // 计算已选中商品的总数量
        for (YxGoodsListBean localCart : ShequYouXuanAct.shopCarGoods) {
            if (localCart.isChecked()) {
                tempNum += Integer.parseInt(String.valueOf(localCart.getCartNum()));
            }
        }
        // 购物车图标显示商品总数量，为0时隐藏
        if (tempNum != 0) {
            shopcarIconNumberTv.setVisibility(View.VISIBLE);
            shopcarIconNumberTv.setText(String.valueOf(tempNum));
        } else {
            shopcarIconNumberTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens the spec and quantity dialog for the loaded goods info. The info is passed both to the
     * constructor and in a bundle under "goodsInfoBean". Nothing happens before the detail has
     * loaded.
     */
    private void showNumDialog(final int type) {
        if (goodsDetailBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        if (goodsDetailBean != null) {
            bundle.putSerializable("goodsInfoBean", goodsDetailBean.getGoodsInfo());
        }
        youXuanChooseNumDialog = new YouXuanChooseNumDialog(this, R.style.dialog_fragment_style, goodsDetailBean.getGoodsInfo());
        youXuanChooseNumDialog.setListener(new YouXuanChooseNumDialog.AddCartOrPayListener() {
            @Override
            public void addToast() {
                // Shown by the dialog when the daily purchase limit is reached; the limit is read
                // from the goods info at that moment.
                toast("该商品每日最多可购" + goodsDetailBean.getGoodsInfo().getLimitedNumber() + "份，您\n今日购买数量已经达到上限");
            }

            @Override
            public void toPay(String goodsSkuNames, int num) {
                // Only the chosen count is used; the SKU names are ignored.
                createOrderInfo(num);
            }
        });
        youXuanChooseNumDialog.setDatas(bundle);
        youXuanChooseNumDialog.show();
    }

    @Override
    public void doBusiness(Context mContext) {
        commentRv.setLayoutManager(new LinearLayoutManager(this));
        // Draws a 10dp divider in #ededed between comment rows.
        commentRv.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(this, R.color.color_ededed), Tools.dip2px(this, 10)));
        commonAdapter = new CommonAdapter<YouCommentListResult.ResultBean.ListBean>(this, R.layout.item_pingtuan_comment, datas) {
            @Override
            public void convert(ViewHolder holder, YouCommentListResult.ResultBean.ListBean mBean) {
                TextView shopReplyTv = holder.getView(R.id.shop_reply_tv);
                LinearLayout zpLl = holder.getView(R.id.zp_ll);
                // Rows are recycled, so the reply, the zp_ll block and the SKU line are hidden
                // again on every bind.
                zpLl.setVisibility(View.GONE);
                shopReplyTv.setVisibility(View.GONE);
                holder.setVisible(R.id.comment_sku_tv, false);
                RoundedImageView ivHead = holder.getView(R.id.uhead_iv);
                Tools.loadRoundImg(YouXuanAllCommentsAct.this, mBean.getHeadPortrait(), ivHead);
                holder.setText(R.id.comment_content_tv, mBean.getContent());
                holder.setText(R.id.uname_tv, mBean.getNickname());
                holder.setText(R.id.time_tv, mBean.getAddTime());
                LinearLayout imgll = holder.getView(R.id.img_ll);
                ImageView official_tv = holder.getView(R.id.offical_tv);
                // A member flag of "1" shows the animated super-member badge. Any other value
                // clears the Glide target, so a recycled row does not keep an earlier badge.
                if (mBean.getIsMember().equals("1")) {
                    Tools.loadGifDrawable(mContext, R.drawable.chaojihuiyuan, official_tv);
                } else {
                    Glide.with(mContext).clear(official_tv);
                }
                addImg(imgll, mBean.getPictureList());
            }
        };
        commentRv.setAdapter(commonAdapter);
        // Four columns for five tabs, so "有图" wraps onto a second row.
        titleRv.setLayoutManager(new GridLayoutManager(this, 4));
        titleRv.addItemDecoration(new GridSpacingItemDecoration(4, Tools.dip2px(this, 10), false));
        titleCommonAdapter = new CommonAdapter<CommentTitleBean>(this, R.layout.item_comment_title, titleDatas) {
            @Override
            public void convert(ViewHolder holder, CommentTitleBean mBean) {
                TextView textView = holder.getView(R.id.title_tv);
                // The label joins the name and count, e.g. "好评(12)".
                textView.setText(mBean.getCommentName() + "(" + mBean.getCommentNum() + ")");
                if (checkedPos == holder.getAdapterPosition()) {
                    textView.setTextColor(ContextCompat.getColor(YouXuanAllCommentsAct.this, R.color.color_ffffff));
                    textView.setBackgroundResource(R.drawable.shape_round2_ff314a_bg);
                } else {
                    textView.setTextColor(ContextCompat.getColor(YouXuanAllCommentsAct.this, R.color.color_999999));
                    textView.setBackgroundResource(R.drawable.shape_round2_f4f4f4_bg);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the category that is already selected does nothing. Otherwise
                        // the new type and position are stored, all tabs are redrawn to move the
                        // highlight, and page 1 reloads with the loading dialog.
                        if (!mBean.getCommentId().equals(queryType)) {
                            queryType = mBean.getCommentId();
                            checkedPos = holder.getAdapterPosition();
                            notifyDataSetChanged();
                            getCommentList(true, true);
                        }
                    }
                });
            }
        };
        titleRv.setAdapter(titleCommonAdapter);
        refreshView.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more appends the next page. Both gestures skip the loading dialog because
                // the refresh layout shows its own progress.
                getCommentList(false, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getCommentList(true, false);
            }
        });
        // The comment list and the goods detail load in parallel; neither waits for the other.
        getCommentList(true, true);
        getGoodsDetailById();
    }

    /**
     * Posts the goods id and, when a location is known, the user's longitude and latitude as
     * strings. The loading dialog covers the request from start to end.
     */
    private void getGoodsDetailById() {
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId);
        if (ContactUtils.baseLocation != null) {
            params.put("userLongitude", String.valueOf(ContactUtils.baseLocation.getLongitude()));
            params.put("userLatitude", String.valueOf(ContactUtils.baseLocation.getLatitude()));
        }
        OkHttpUtils.getInstance().doPost("http://app-server.example/xtwl_read_interface/cmd/", "goods", "queryAppYXGoodsDetail", params, new OkHttpListener() {
            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String result) {
                // Stores the parsed result as goodsDetailBean, which unlocks add-to-cart and buy.
                YGoodsDetailResult resultBean = JSON.parseObject(result, YGoodsDetailResult.class);
                // 商品详情
                goodsDetail(resultBean.getResult());
            }

            @Override
            public void logout() {
            }

            @Override
            public void fail(String code, String msg) {
                toast(msg);
            }

            @Override
            public void connectFail(String e) {
                toast(e);
            }

            @Override
            public void end() {
                hideLoading();
            }
        });
    }

    private void goodsDetail(YGoodsDetailResult.ResultBean result) {
        this.goodsDetailBean = result;
    }

    /**
     * Fills a comment's picture row. Each square thumbnail is a third of (screen width − 88dp): a
     * 1080px screen at 3x density gives (1080 − 264) / 3 = 272px. Existing views are removed first
     * because rows are recycled.
     */
    private void addImg(LinearLayout imgll, final List<YouCommentListResult.ResultBean.ListBean.PictureListBean> listBeens) {
        int screenWidth = Tools.getScreenWidth(this);
        int itemWidth = (screenWidth - Tools.dip2px(this, 88)) / 3;
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        imgll.removeAllViews();
        if (listBeens != null && listBeens.size() > 0) {
            imgll.setVisibility(View.VISIBLE);
            // One URL list is built per row and shared by all its click listeners, so the slide
            // viewer gets every picture and opens at the tapped index.
            List<String> urls = new ArrayList<>();
            for (int j = 0; j < listBeens.size(); j++) {
                urls.add(listBeens.get(j).getPicture());
            }
            for (int i = 0; i < listBeens.size(); i++) {
                final int position = i;
                ImageView iv = new ImageView(this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setLayoutParams(params);
                // All images share one params object, so they all get the 5dp right margin.
                params.setMargins(0, 0, Tools.dip2px(this, 5), 0);
                Tools.loadImg(this, listBeens.get(i).getPicture(), iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("urls", (ArrayList) urls);
                        bundle.putInt("position", position);
                        startActivity(PhotoSlideAct.class, bundle);
                    }
                });
                imgll.addView(iv, params);
            }
        } else {
            // A comment with a null or empty picture list hides the whole row.
            imgll.setVisibility(View.GONE);
        }
    }

    /**
     * isfresh clears the shared list and resets the page before the request is sent. isShowLoading
     * only controls whether the loading dialog appears.
     */
    private void getCommentList(final boolean isfresh, final boolean isShowLoading) {
        if (isfresh) {
            datas.clear();
            currentPage = 1;
        }
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId);
        // An empty type asks for all comments; "1" to "4" pick good, medium, bad or with pictures.
        params.put("type", queryType);
        params.put("page", String.valueOf(currentPage));
        OkHttpUtils.getInstance().doPost("http://app-server.example/xtwl_read_interface/cmd/", "commect", "queryYxGoodsCommectList", params, new OkHttpListener() {
            @Override
            public void start() {
                if (isShowLoading)
                    showLoading();
            }

            @Override
            public void success(String result) {
                YouCommentListResult resultBean = JSON.parseObject(result, YouCommentListResult.class);
                if (resultBean != null && resultBean.getResult() != null && resultBean.getResult().getList() != null) {
                    datas.addAll(resultBean.getResult().getList());
                    commonAdapter.setDatas(datas);
                    commonAdapter.notifyDataSetChanged();
                    // Paging ends when the loaded total equals the server's count. For example,
                    // with a count of 25, responses that bring the list to 20 advance the page,
                    // while the one that reaches 25 closes load-more with its no-more-data flag
                    // set.
                    if (commonAdapter.getDatas().size() == resultBean.getResult().getCount()) {
                        refreshView.finishLoadmore(0, true, true);
                    } else {
                        currentPage++;
                    }
                    // Tab counts are rebuilt on every successful page, refreshing the numbers.
                    setCommentNumber(resultBean.getResult());
                }
            }

            @Override
            public void logout() {
            }

            @Override
            public void fail(String code, String msg) {
                toast(msg);
            }

            @Override
            public void connectFail(String e) {
                // A network failure shows a fixed bad-network message rather than the exception
                // text.
                toast(R.string.bad_network);
            }

            @Override
            public void end() {
                // Runs whatever the outcome, so both the refresh header and the load-more footer
                // are always stopped.
                hideLoading();
                refreshView.finishRefresh();
                refreshView.finishLoadmore();
            }
        });
    }

    /**
     * Builds the five tabs in a fixed order, with ids matching the queryType values. Because the
     * order never changes, checkedPos still points at the same category after a rebuild.
     */
    private void setCommentNumber(YouCommentListResult.ResultBean resultBean) {
        titleDatas.clear();
        titleDatas.add(new CommentTitleBean("", resultBean.getAllCount(), "全部"));
        titleDatas.add(new CommentTitleBean("1", resultBean.getGoodCount(), "好评"));
        titleDatas.add(new CommentTitleBean("2", resultBean.getComCount(), "中评"));
        titleDatas.add(new CommentTitleBean("3", resultBean.getBadCount(), "差评"));
        titleDatas.add(new CommentTitleBean("4", resultBean.getPicCount(), "有图"));
        titleCommonAdapter.setDatas(titleDatas);
        titleCommonAdapter.notifyDataSetChanged();
    }

    /**
     * Persists a cart line with goods type 0, the same type addCart looks up. The price saved is
     * the seckill price when the bean's seckill flag is "1", otherwise its price.
     */
    private void updateDb(YxGoodsListBean yxb) {
        YxGoodsSaveBean saveBean = new YxGoodsSaveBean();
        saveBean.setGoodsId(yxb.getGoodsId());
        saveBean.setNum(String.valueOf(yxb.getCartNum()));
        if ("1".equals(yxb.getIsSeckill())) {
            saveBean.setGoodsPirce(yxb.getSeckillPrice());
        } else {
            saveBean.setGoodsPirce(yxb.getPrice());
        }
        saveBean.setGoodsOriginalPrice(yxb.getOriginalPrice());
        saveBean.setGoodsType(0);
        MainTabAct.dbTools.insertYouxuanCartData(saveBean);
    }

    /**
     * 创建订单
     */
    private void createOrderInfo(int num) {
        // Passes a one-item list with the goods id and the chosen count under "yxGoodsBeen" to the
        // order confirmation screen.
        Bundle bundle = new Bundle();
        List<YxGoodsSaveBean> list = new ArrayList<>();
        YxGoodsSaveBean bean = new YxGoodsSaveBean();
        if (goodsDetailBean != null) {
            bean.setGoodsId(goodsDetailBean.getGoodsInfo().getGoodsId());
            bean.setNum(String.valueOf(num));
        }
        list.add(bean);
        bundle.putSerializable("yxGoodsBeen", (ArrayList) list);
        startActivity(YouXuanCommitOrderAct.class, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches the goods detail again whenever the activity returns from being stopped,
        // replacing goodsDetailBean.
        getGoodsDetailById();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
