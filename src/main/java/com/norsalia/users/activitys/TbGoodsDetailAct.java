/*
 * Shows the detail screen for one product. On start, a background thread downloads the item's
 * picture-and-text description as a JSONP page. When a line of it arrives, or the download throws,
 * the main thread asks the server for the item's details, builds a three-section list under a
 * swipeable picture banner, and then loads suggested items. Each scroll step is added to totaldy,
 * which is compared with section offsets the adapter reports back; this drives the highlighted tab
 * and the fade-in of the title bar. Buy and share first fetch a commission link; if the server
 * reports missing authorization, a dialog leads through AlibcLogin and an auth web page, whose
 * code returns as an EventBus event and is posted to the server.
 */
package com.norsalia.users.activitys;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.norsalia.users.R;
import com.norsalia.users.adapters.TbDetailsAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.ResultBean;
import com.norsalia.users.beans.TaoBaoBean;
import com.norsalia.users.beans.TaoBaoResultBean;
import com.norsalia.users.beans.TbDetailsBean;
import com.norsalia.users.beans.TbGoodsDetailResult;
import com.norsalia.users.beans.TbkUrlResultBean;
import com.norsalia.users.event.GetTbkCodeEvent;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.NoticeDialog;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @用于：淘宝商品详情
 **/
public class TbGoodsDetailAct extends BaseActivity {
    @BindView(R.id.left)
    ImageView left;
    @BindView(R.id.right)
    TextView right;
    @BindView(R.id.sc_iv)
    ImageView scIv;
    @BindView(R.id.sc_tv)
    TextView scTv;
    @BindView(R.id.buy_layout)
    LinearLayout buy_layout;
    @BindView(R.id.share_money_tv)
    TextView share_money_tv;
    @BindView(R.id.buy_money_tv)
    TextView buy_money_tv;
    @BindView(R.id.recycler_view)
    LRecyclerView recyclerView;
    @BindView(R.id.goods_tv)
    TextView goods_tv;
    @BindView(R.id.imgs_tv)
    TextView imgs_tv;
    @BindView(R.id.tuijian_tv)
    TextView tuijian_tv;
    @BindView(R.id.title_bar)
    LinearLayout titleBar;
    @BindView(R.id.button)
    LinearLayout title_button;
    @BindView(R.id.lin_share)
    LinearLayout lin_share;
    /**
     * Mirrors the favourite button. widgetClick reads it to choose between deleteCollect and
     * addCollect. Only setGoodsDetail and a successful collect or uncollect response change it.
     */
    private boolean isCollect = false;
    private LinearLayoutManager manager;
    private List<TbDetailsBean> list;
    /**
     * Chained pixel offsets reported through OnItemHeightListener in setAdapter. A value of 0
     * means that height has not been reported yet, and the tab clicks and tab highlighting do
     * nothing until then.
     */
    private int item1 = 0;
    private int item2 = 0;
    private int item3 = 0;
    /**
     * Running sum of every dy seen by the scroll listener, i.e. how far the list has scrolled from
     * its top in pixels. scrollBy calls also pass through onScrolled, so the tab clicks keep it in
     * step.
     */
    private float totaldy;
    /**
     * Scroll distance over which the title bar fades from transparent to opaque white: 180dp in
     * pixels minus the status bar height. For example, at 3 px per dp with a 72 px status bar it
     * is 540 - 72 = 468.
     */
    private float mRecyclerFactor;
    private Resources res;
    private TbDetailsAdapter adapter;
    private LRecyclerViewAdapter adapter1;
    private boolean isFirst = true;
    private int count;
    /**
     * Filled from the intent extras in initParms and again in onNewIntent. goodsId is the num_iid
     * sent with the detail, link and collect requests.
     */
    private String goodsId = "";
    private String shop_dsr = "";
    private String shop_title = "";
    /**
     * Null until getGoodsDetail succeeds. setAdapter, the collect calls, getGoodsList and the
     * share path all dereference it, so they must run after that response.
     */
    private TbGoodsDetailResult.TbGoodsDetailBean goodsDetailBean;
    private int currentPage = 1;
    /**
     * Suggested items handed to the adapter. A refresh replaces it with the response list; other
     * loads append to it.
     */
    private List<TaoBaoBean> pGoodsData = new ArrayList<>();
    /**
     * Description JSON with the JSONP wrapper stripped. It is written on the download thread and
     * read by setAdapter on the main thread.
     */
    private String imgStr = "";
    /**
     * Authorization page built from ContactUtils.CLIENT_ID, opened in TbkAuthWebViewAct once the
     * dialog's login succeeds.
     */
    private String permitUrl = "https://oauth.taobao.com/authorize?response_type=code&client_id=" + ContactUtils.CLIENT_ID + "&redirect_uri=https://m.shop.example&state=1212&view=wap";

    @Override
    public void initParms(Bundle parms) {
        // The recommended-item click and onNewIntent use the same three keys. A missing shop_dsr
        // or shop_title comes back as null, which getGoodsDetail's isEmpty check tolerates.
        goodsId = parms.getString("num_iid");
        shop_dsr = parms.getString("shop_dsr");
        shop_title = parms.getString("shop_title");
    }

    @Override
    public int getLayout() {
        return R.layout.act_tb_goods_detail;
    }

    @Override
    public void initView(View view) {
        // The guard matters because EventBus throws if the same subscriber registers twice;
        // onDestroy unregisters to balance it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTransBar(true);
        res = getResources();
        // An alpha of 1 out of 255 leaves the bar almost fully transparent until scrolling raises
        // its alpha.
        titleBar.setBackgroundColor(Color.argb(1, 255, 255, 255));
        left.setImageResource(R.drawable.top_jt_g);
        left.setOnClickListener(this);
        scIv.setOnClickListener(this);
        scTv.setOnClickListener(this);
        buy_layout.setOnClickListener(this);
        lin_share.setOnClickListener(this);
        right.setVisibility(View.GONE);
        // Needs the status bar height, which getStatusBarHeight reads from the platform's own
        // dimension resource.
        mRecyclerFactor = Tools.dp2px(this, 180) - getStatusBarHeight(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public static int getStatusBarHeight(final Context context) {
        int result = 0;
        // Looks the dimension up by name in the android package. The returned pixel size already
        // accounts for screen density.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    @Override
    public void doBusiness(Context mContext) {
        // Listeners are attached before any data arrives. Their handlers guard on the item offsets
        // being non-zero.
        initListener();
        // The description download uses blocking stream I/O, which Android does not allow on the
        // main thread, so it runs on its own thread. The UI work it triggers is posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    getGoodsImgs();
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> getGoodsDetail()); // 图文详情取不到时也加载商品详情
                }
            }
        }).start();
    }

    /**
     * Reads the response line by line. For each line it strips the JSONP wrapper into imgStr and,
     * if the result is non-empty, posts getGoodsDetail to the main thread. A response spread over
     * several lines therefore requests the details once per line, each time with the latest
     * imgStr.
     */
    private void getGoodsImgs() throws IOException {
        BufferedReader in = null;
        URL url = null;
        try {
            // The item id is spliced into the data query parameter as a JSON object. The callback
            // name in this URL must match the prefix that the loop strips.
            url = new URL("https://h5api.m.taobao.com/h5/mtop.taobao.detail.getdesc/6.0/?jsv=2.4.11&appKey=YOUR_APP_KEY&t=1541515546003&sign=YOUR_SIGN&api=mtop.taobao.detail.getdesc&v=6.0&type=jsonp&dataType=jsonp&timeout=20000&callback=mtopjsonp1&data={\"id\":\"" + goodsId + "\",\"type\":\"0\",\"f\":\"TB15fWEnNTpK1RjSZFM8qvG_Vla\"}");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        in = new BufferedReader(new InputStreamReader(url.openStream()));
        String inputLine;
        while ((inputLine = in.readLine()) != null) {
            // strip the jsonp callback wrapper
            imgStr = inputLine.substring(0, inputLine.length() - 1).replace("mtopjsonp1(", "");
            // Example: the line mtopjsonp1({"a":1}) first loses its last character, giving
            // mtopjsonp1({"a":1}, and then the prefix, giving {"a":1}.
            if (!TextUtils.isEmpty(imgStr)) {
                // getGoodsDetail ends up touching views, so it is posted to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getGoodsDetail();
                    }
                });
            }
        }
    }

    private void initListener() {
        goods_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolling by minus the total offset returns the list to its top. Nothing happens
                // until the first section has reported its height.
                if (item1 != 0) {
                    recyclerView.scrollBy(0, (int) -totaldy);
                }
            }
        });
        imgs_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item2 != 0) {
                    // Moves the list to 20 px past item1 from either side. With item1 = 1068 and
                    // totaldy = 1500 it scrolls by -432 + 20 = -412, ending at 1088; from 300 it
                    // scrolls by 768 + 20 = 788, also ending at 1088. The extra 20 px leaves
                    // totaldy strictly above item1, so the highlight selects the second tab.
                    if (totaldy > item1) {
                        recyclerView.scrollBy(0, (int) -(totaldy - item1) + 20);
                    } else {
                        recyclerView.scrollBy(0, (int) (item1 - totaldy) + 20);
                    }
                }
            }
        });
        tuijian_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item3 != 0) {
                    // scrollBy is relative, so this moves down by item2 pixels from the current
                    // position, not to offset item2.
                    recyclerView.scrollBy(0, item2);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when the content moves up, so totaldy grows as the user reads
                // further down.
                totaldy += dy;
                // Highlighting waits until the first two offsets are known. It uses strict
                // comparisons, so at exactly item1 or item2 no branch runs and the previous
                // highlight stays.
                if (item2 != 0 && item1 != 0) {
                    if (totaldy < item1) {
                        goods_tv.setTextColor(res.getColor(R.color.color_ff314a));
                        imgs_tv.setTextColor(res.getColor(R.color.color_333333));
                        tuijian_tv.setTextColor(res.getColor(R.color.color_333333));
                        goods_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_red_bg);
                        imgs_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        tuijian_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else if (totaldy > item1 && totaldy < item2) {
                        imgs_tv.setTextColor(res.getColor(R.color.color_ff314a));
                        goods_tv.setTextColor(res.getColor(R.color.color_333333));
                        tuijian_tv.setTextColor(res.getColor(R.color.color_333333));
                        imgs_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_red_bg);
                        goods_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        tuijian_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else if (totaldy > item2) {
                        tuijian_tv.setTextColor(res.getColor(R.color.color_ff314a));
                        goods_tv.setTextColor(res.getColor(R.color.color_333333));
                        imgs_tv.setTextColor(res.getColor(R.color.color_333333));
                        tuijian_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_red_bg);
                        imgs_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        goods_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
                // Inside the fade range, alpha grows linearly from 0 to 255. With mRecyclerFactor
                // = 468 and totaldy = 234, alpha is 234 / 468 * 255 = 127.5, cast to 127, so the
                // bar is about half opaque. Past the range, the bar is pinned to opaque white and
                // the tab row stays visible.
                if (totaldy <= mRecyclerFactor) {
                    float alpha = totaldy / mRecyclerFactor * 0xFF;
                    // Below 20, the tab row hides and the back arrow uses top_jt_g. An alpha of
                    // exactly 20 fails both strict tests and falls to the else branch, so the row
                    // shows with ic_back.
                    if (alpha > 20 && alpha < 160) {
                        title_button.setVisibility(View.VISIBLE);
                        left.setImageResource(R.drawable.ic_back);
                    } else if (alpha < 20) {
                        left.setImageResource(R.drawable.top_jt_g);
                        title_button.setVisibility(View.GONE);
                    } else {
                        left.setImageResource(R.drawable.ic_back);
                        title_button.setVisibility(View.VISIBLE);
                    }
                    // These calls run after the highlight colours above, so within the fade range
                    // they override the opacity just set. Only goods_tv and tuijian_tv fade;
                    // imgs_tv keeps its alpha.
                    goods_tv.setTextColor(goods_tv.getTextColors().withAlpha((int) alpha));
                    tuijian_tv.setTextColor(tuijian_tv.getTextColors().withAlpha((int) alpha));
                    titleBar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                } else {
                    titleBar.setBackgroundColor(Color.parseColor("#ffffff"));
                    title_button.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setAdapter() {
        // Three placeholder beans with types 1, 2 and 3 give the adapter its three sections. Their
        // content comes from goodsDetailBean and imgStr, set just below.
        list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TbDetailsBean bean = new TbDetailsBean();
            bean.setType(i + 1);
            list.add(bean);
        }
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new TbDetailsAdapter(this);
        adapter.setDataList(list);
        adapter.setGoodsDetail(goodsDetailBean);
        adapter.setGoodsImgs(imgStr);
        // Banner pictures are the string list of the first small_images entry, with pict_url
        // inserted at position 0. With small images [a, b] and main picture m, the list is [m, a,
        // b]. Any exception while reading small_images is caught and leaves pics as the empty
        // list, so the banner shows m alone.
        List<String> pics = new ArrayList<>();
        try {
            if (goodsDetailBean.getSmall_images().size() > 0) {
                pics = goodsDetailBean.getSmall_images().get(0).getString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pics.add(0, goodsDetailBean.getPict_url());
        // setGoodsImages wraps adapter, so it must run after adapter is created above.
        setGoodsImages(pics);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setLoadMoreEnabled(false);
        // The adapter reports each section's height with a view type, and each offset builds on
        // the previous one. With mRecyclerFactor = 468, a 600 px first section gives item1 = 1068.
        // A 2000 px second section on a 1080 px wide screen gives item2 = 1068 + 920 = 1988. A
        // 3000 px third section gives item3 = 4988. Reports of height 0 are ignored, and the
        // chaining needs the 1001 report before the 1002 one.
        adapter.setListener(new TbDetailsAdapter.OnItemHeightListener() {
            @Override
            public void setOnItemHeightListener(int height, int itemViewType) {
                if (height != 0) {
                    if (itemViewType == 1001) {
                        item1 = (int) (height + mRecyclerFactor);
                    } else if (itemViewType == 1002) {
                        item2 = item1 + (height - getWidth(TbGoodsDetailAct.this));
                    } else {
                        item3 = item2 + height;
                    }
                }
            }
        });
        adapter.setQuanClickListener(new TbDetailsAdapter.QuanClickListener() {
            @Override
            public void onClick(TbGoodsDetailResult.TbGoodsDetailBean bean) {
                // A USERKEY that is empty or "0" counts as logged out, here and in every other
                // login check in this class. Such users are sent to LoginByCodeAct.
                if (TextUtils.isEmpty(ContactUtils.USERKEY)||ContactUtils.USERKEY.equals("0")) {
                    startActivity(LoginByCodeAct.class);
                } else {
                    queryHighUrl(1);
                }
            }
        });
        adapter.setShopClickListener(new TbDetailsAdapter.ShopClickListener() {
            @Override
            public void onClick() {
                // The shop page opens only when the detail carries a shop URL; an empty one makes
                // the tap do nothing.
                String url = goodsDetailBean.getShop_url();
                if (!TextUtils.isEmpty(url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "店铺详情");
                    bundle.putString("sharePic", "");
                    bundle.putBoolean("isShowShare", false);
                    bundle.putString("url", url);
                    Intent intent = new Intent(mContext, TbShopWebViewAct.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
        adapter.setGoodsClickListener(new TbDetailsAdapter.GoodsClickListener() {
            @Override
            public void onClick(TaoBaoBean goodsDetailBean) {
                // Closes this screen and opens a fresh instance of the same activity for the
                // tapped item, passing the three extras that initParms reads.
                finish();
                Bundle bundle = new Bundle();
                bundle.putString("num_iid", goodsDetailBean.getTao_id());
                bundle.putString("shop_dsr", goodsDetailBean.getShop_dsr());
                bundle.putString("shop_title", goodsDetailBean.getShop_title());
                startActivity(TbGoodsDetailAct.class, bundle);
            }
        });
        // Banner1 links need a logged-in user and a non-empty URL. The user key is appended after
        // a '?', so url /x becomes /x?appType=1&userKey=K.
        adapter.setBannerClickListener1(new TbDetailsAdapter.BannerClickListener1() {
            @Override
            public void onClick(TbGoodsDetailResult.TbGoodsDetailBean bean, int position) {
                if (TextUtils.isEmpty(ContactUtils.USERKEY)||ContactUtils.USERKEY.equals("0")) {
                    startActivity(LoginByCodeAct.class);
                } else {
                    String url = bean.getBanner1().get(position).getUrl();
                    if (TextUtils.isEmpty(url))
                        return;
                    Bundle bundle = new Bundle();
                    bundle.putString("title", bean.getBanner1().get(position).getTitle());
                    bundle.putString("sharePic", bean.getBanner1().get(position).getPicture());
                    bundle.putBoolean("isShowShare", false);
                    bundle.putInt("isShowClose", 0);
                    //userKey拼接在url后面
                    bundle.putString("url", url + "?appType=1&userKey=" + ContactUtils.USERKEY);
                    Intent intent = new Intent(mContext, WebViewAct.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        adapter.setBannerClickListener2(new TbDetailsAdapter.BannerClickListener2() {
            @Override
            public void onClick(TbGoodsDetailResult.TbGoodsDetailBean bean, int position) {
                // linkType "9" opens the customer service screen without a login check. Other
                // banner2 links follow the banner1 path, except that isShowClose is not put in the
                // bundle.
                if (bean.getBanner2().get(position).getLinkType().equals("9")) {//客服中心
                    startActivity(ContactServiceAct.class);
                } else {
                    if (TextUtils.isEmpty(ContactUtils.USERKEY)||ContactUtils.USERKEY.equals("0")) {
                        startActivity(LoginByCodeAct.class);
                    } else {
                        String url = bean.getBanner2().get(position).getUrl();
                        if (TextUtils.isEmpty(url))
                            return;
                        Bundle bundle = new Bundle();
                        bundle.putString("title", bean.getBanner2().get(position).getTitle());
                        bundle.putString("sharePic", bean.getBanner2().get(position).getPicture());
                        bundle.putBoolean("isShowShare", false);
                        bundle.putString("url", url + "?appType=1&userKey=" + ContactUtils.USERKEY);
                        Intent intent = new Intent(mContext, WebViewAct.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * The banner passes each entry of the list given to setImages, so every entry must be a String
     * for this cast. adjustViewBounds lets the view keep the image's aspect ratio.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setAdjustViewBounds(true);
            Tools.loadImg(context, (String) path, imageView);
        }
    }

    private void setGoodsImages(List<String> paths) {
        // The wrapper lets the banner sit as a header above the three sections. It, not adapter
        // itself, must be set on the list for the header to appear.
        adapter1 = new LRecyclerViewAdapter(adapter);
        View header = View.inflate(this, R.layout.details_head, null);
        Banner iv_banner = (Banner) header.findViewById(R.id.goods_iv_banner);
        // A minimum height equal to the screen width makes the banner at least square.
        iv_banner.setMinimumHeight(Tools.getScreenWidth(mContext));
        iv_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        iv_banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        iv_banner.setImageLoader(new GlideImageLoader());
        iv_banner.setImages(paths);
        // Pages turn every 3000 ms with a centred circle indicator. start comes after the images
        // and loader are set.
        iv_banner.isAutoPlay(true);
        iv_banner.setDelayTime(3000);
        iv_banner.setIndicatorGravity(BannerConfig.CENTER);
        iv_banner.start();
        adapter1.addHeaderView(header);
        recyclerView.setAdapter(adapter1);
    }

    private void getGoodsDetail() {
        // Asks the read endpoint for the item's details by num_iid and shop_title. The loading
        // indicator covers the request from start to end.
        Map<String, String> map = new HashMap<>();
        map.put("num_iid", goodsId);
        map.put("shop_title", shop_title);
        OkHttpUtils.getInstance().doPost("https://read.api.example/cmd/", "readTbk", "queryTBKGoodDetails", map, new OkHttpListener() {
            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String json) {
                Log.e("test3",json);
                TbGoodsDetailResult detailResult = JSON.parseObject(json, TbGoodsDetailResult.class);
                goodsDetailBean = detailResult.getResult();
                // A shop_dsr passed in the extras overrides the response's value; when absent, the
                // server's value stays.
                if (!TextUtils.isEmpty(shop_dsr)) {
                    goodsDetailBean.setShop_dsr(shop_dsr);
                }
                setGoodsDetail();
            }

            @Override
            public void fail(String code, String msg) {
                toast(msg);
            }

            @Override
            public void connectFail(String errorMsg) {
                toast(errorMsg);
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

    private void setGoodsDetail() {
        // Must run first, because the adapter it builds is the one getGoodsList hands the
        // suggested items to.
        setAdapter();
        share_money_tv.setText("￥" + goodsDetailBean.getReturnPrice());
        buy_money_tv.setText("￥" + goodsDetailBean.getReturnPrice());
        // An isCollect value of "1" marks the item as already collected; any other value shows the
        // uncollected state.
        if (goodsDetailBean.getIsCollect().equals("1")) {
            isCollect = true;
            scIv.setImageResource(R.drawable.bbs_sc);
            scTv.setText("已收藏");
        } else {
            isCollect = false;
            scIv.setImageResource(R.drawable.es_detail4);
            scTv.setText("收藏");
        }
        // Loads suggestions as a refresh, with no item layout passed.
        getGoodsList(true, null);
    }

    /**
     * 获取猜您喜欢
     *
     * @param isRefresh
     */
    public void getGoodsList(final boolean isRefresh, final LinearLayout item) {
        // A refresh resets the page counter and empties the list before the request.
        if (isRefresh) {
            currentPage = 1;
            pGoodsData.clear();
        }
        Map<String, Object> map = new HashMap<>();
        //淘宝商品ID
        map.put("num_iid", goodsDetailBean.getNum_iid());
        //请求页数
        map.put("page", 1);
        OkHttpUtils.getInstance().doPostWithObject("https://read.api.example/cmd/", "readTbk", "queryGuessLike", map, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String json) {
                TaoBaoResultBean bean = JSON.parseObject(json, TaoBaoResultBean.class);
                bean.getResult().getCount();
                // An empty result marks the list as having no more items. A non-empty one advances
                // currentPage and either replaces the data (refresh) or appends to it. In both
                // cases the adapter receives pGoodsData with the caller's item layout.
                if (bean.getResult().getList().size() != 0) {
                    currentPage++;
                    if (isRefresh) {
                        pGoodsData.clear();
                        pGoodsData = bean.getResult().getList();
                    } else {
                        pGoodsData.addAll(bean.getResult().getList());
                    }
                } else {
                    recyclerView.setLoadMoreEnabled(false);
                    recyclerView.setNoMore(true);
                }
                adapter.setGoods(pGoodsData, item);
            }

            @Override
            public void fail(String code, String msg) {

            }

            @Override
            public void connectFail(String errorMsg) {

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
     * 添加收藏夹
     */
    public void addCollect() {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        // The goods type depends on the item's user_type: "1" maps to "6", anything else to "7".
        // deleteCollect uses the same mapping and type "2", so both calls name the same favourite.
        map.put("goodsType", (goodsDetailBean.getUser_type().equals("1")) ? "6" : "7");
        map.put("type", "2");
        //商品Id
        map.put("goodsId", goodsId);
        OkHttpUtils.getInstance().doPost("https://write.api.example/cmd/", "collect", "addShopCollect", map, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String json) {
                ResultBean vo = JSON.parseObject(json, ResultBean.class);
                // Only a parsed body whose resultcode is "0" flips the button to collected. Other
                // bodies leave it unchanged, with no message.
                if (vo != null && TextUtils.equals("0", vo.getResultcode())) {
                    isCollect = true;
                    scIv.setImageResource(R.drawable.bbs_sc);
                    scTv.setText("已收藏");
                    toast("收藏成功");
                }
            }

            @Override
            public void fail(String code, String msg) {
                toast(msg);
            }

            @Override
            public void connectFail(String errorMsg) {
                // Network failures show the shared bad_network string rather than the raw error
                // text.
                toast(R.string.bad_network);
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
     * 取消收藏夹
     */
    private void deleteCollect() {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsType", (goodsDetailBean.getUser_type().equals("1")) ? "6" : "7");
        map.put("type", "2");
        //商品Id
        map.put("goodsId", goodsId);
        OkHttpUtils.getInstance().doPost("https://write.api.example/cmd/", "collect", "delShopCollect", map, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String json) {
                ResultBean vo = JSON.parseObject(json, ResultBean.class);
                // Mirrors addCollect: only result code "0" returns the button to its uncollected
                // state.
                if (vo != null && TextUtils.equals("0", vo.getResultcode())) {
                    isCollect = false;
                    scIv.setImageResource(R.drawable.es_detail4);
                    scTv.setText("收藏");
                    toast("取消收藏");
                }
            }

            @Override
            public void fail(String code, String msg) {
                toast(msg);
            }

            @Override
            public void connectFail(String errorMsg) {
                toast(R.string.bad_network);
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
     * 获取淘宝商品长链接
     *
     * @param flag 1购买商品  2分享好友
     */
    private void queryHighUrl(final int flag) {
        HashMap<String, String> map = new HashMap<>();
        map.put("num_iid", goodsId);
        OkHttpUtils.getInstance().doPost("https://read.api.example/cmd/", "readTbk", "queryHighCommissionChain", map, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String json) {
                TbkUrlResultBean bean = JSON.parseObject(json, TbkUrlResultBean.class);
                // A response without a result does nothing. Flag 1 opens the link in
                // TaoBaoWebViewAct for buying. Any other flag re-checks login and hands the link,
                // the serialized detail bean and the shop title to ShareTbAct.
                if (bean.getResult() != null) {
                    if (flag == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "粉丝福利购");
                        bundle.putString("sharePic", "");
                        bundle.putBoolean("isShowShare", false);
                        bundle.putString("url", bean.getResult().getUrl());
                        Intent intent = new Intent(mContext, TaoBaoWebViewAct.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {
                        if (TextUtils.isEmpty(ContactUtils.USERKEY) || "0".equals(ContactUtils.USERKEY)) {
                            startActivity(LoginByCodeAct.class);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("shareBean", goodsDetailBean);
                            bundle.putString("url", bean.getResult().getUrl());
                            bundle.putString("shop_title", shop_title);
                            startActivity(ShareTbAct.class, bundle);
                        }
                    }
                }
            }

            @Override
            public void fail(String code, String msg) {
                // A failure message containing "授权" is taken to mean authorization is missing and
                // opens permitDialog. Other failures are only logged.
                if (msg.contains("授权")) {
                    permitDialog();
                } else {
                    Log.e("授权", "queryHighUrl:" + msg);
                }
            }

            @Override
            public void connectFail(String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void logout() {

            }

            @Override
            public void end() {

            }
        });
    }

    private void permitDialog() {
        // Confirming runs the AlibcLogin login first. Only after it succeeds is the authorization
        // page opened, tagged so the resulting code can be routed back here. cancelBtn does
        // nothing.
        final NoticeDialog dialog = new NoticeDialog(mContext, R.style.MyDialogStyle);
        dialog.setTitleContent("请完成淘宝授权", 0, "淘宝授权后才可获得收益哦", 0);
        dialog.setBtnTv(R.string.cancel_str, 0, R.string.go_permit, 0);
        dialog.setDialogBtnClick(new NoticeDialog.DialogBtnClickListener() {
            @Override
            public void sureBtn() {
                AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                    @Override
                    public void onSuccess(int i, String s, String s1) {
                        String topAccessToken = AlibcLogin.getInstance().getSession().topAccessToken;
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "淘宝授权");
                        bundle.putString("sharePic", "");
                        bundle.putBoolean("isShowShare", false);
                        bundle.putString("url", permitUrl);
                        // onEventMainThread compares against this same string before calling
                        // addPermit, so the two must stay equal.
                        bundle.putString("act", "TbGoodsDetailAct");
                        Intent intent = new Intent(mContext, TbkAuthWebViewAct.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Log.e("授权", "permitDialog:" + msg);
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void cancelBtn() {

            }
        });
        dialog.show();
    }

    public static int getWidth(Context context) {
        // Returns the default display's width in pixels, which setAdapter subtracts when computing
        // item2.
        return ((WindowManager) context.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * 获取授权
     *
     * @param code
     */
    private void addPermit(String code) {
        // Sends the authorization code to the keepOnRecord write endpoint. Result code "0"
        // confirms with a toast; a failure with code "0002" asks the user to authorize again.
        HashMap<String, String> map = new HashMap<>();
        map.put("code", code);
        showLoading();
        OkHttpUtils.getInstance().doPost("https://write.api.example/cmd/", "writeTbk", "keepOnRecord", map, new OkHttpListener() {
            @Override
            public void start() {
            }

            @Override
            public void success(String json) {
                ResultBean result = JSON.parseObject(json, ResultBean.class);
                if ("0".equals(result.getResultcode())) {
                    toast("授权成功");
                }
            }

            @Override
            public void fail(String code, String msg) {
                if (TextUtils.equals("0002", code)) {
                    toast("授权失败，请重新授权！");
                } else {
                    toast(msg);
                }
            }

            @Override
            public void connectFail(String errorMsg) {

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
     * Because it takes Object, this subscriber receives every posted event type. It keeps only
     * GetTbkCodeEvent instances tagged for this activity and passes their words to addPermit as
     * the code.
     */
    @Subscribe
    public void onEventMainThread(Object object) {
        Log.e("授权", "onEventMainThread" + " tbgoodsdetailact");
        if (object instanceof GetTbkCodeEvent) {
            GetTbkCodeEvent event = (GetTbkCodeEvent) object;
            if (event.getAct().equals("TbGoodsDetailAct")) {
                addPermit(event.getWords());
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        // Share and buy send logged-out users to login with request code 6 for a result. The
        // favourite icon and text share one case, which starts login without a result.
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.lin_share:
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                    startActivityForResult(LoginByCodeAct.class, 6);
                } else {
                    queryHighUrl(2);
                }
                break;
            case R.id.buy_layout:
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                    startActivityForResult(LoginByCodeAct.class, 6);
                } else {
                    queryHighUrl(1);
                }
                break;
            case R.id.sc_iv:
            case R.id.sc_tv:
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                    startActivity(LoginByCodeAct.class);
                } else {
                    if (isCollect) {
                        deleteCollect();
                    } else {
                        addCollect();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 剪贴板内容
     */
    private String getClipboardContent() {
        // Returns the first clipboard item's text, or an empty string when there is no context, no
        // clip, or the item has no text.
        String text = "";
        if (mContext != null) {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null) {
                ClipData.Item item = clipData.getItemAt(0);
                if (item.getText() != null)
                    text = item.getText().toString();
            }
        }
        return text;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getClipboardContent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras. The id fields are replaced,
        // and the description is fetched again; each non-empty line runs getGoodsDetail, which
        // rebuilds the list for the new item.
        setIntent(intent);
        Bundle bundle = intent.getExtras();
        goodsId = bundle.getString("num_iid");
        shop_dsr = bundle.getString("shop_dsr");
        shop_title = bundle.getString("shop_title");
        new Thread(new Runnable() {
            public void run() {
                try {
                    getGoodsImgs();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
