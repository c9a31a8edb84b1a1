/*
 * Runs the checkout screen for an order picked up in the shop. It takes a pre-checked order and
 * request parameters from the launching intent, shows goods, fees, discounts and a fixed map of
 * the shop, and lets the user set pickup time, party size, phone, coupons and balance use before
 * ordering. Coupon and balance changes re-run the server check through refreshOrder, whose result
 * setCheckOrder renders and stores in checkOrder, which most other methods read. Pickup times
 * arrive on an OkHttp callback and reach setTime through CommitHandler on the main thread.
 * Submission runs tryToPayOrder, then goToPay, then pay, with the chosen slot held in the static
 * date and time fields.
 */
package com.norsalia.users.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norsalia.users.R;
import com.norsalia.users.adapters.CommitOrderActivityListAdapter;
import com.norsalia.users.adapters.CommitOrderGoodsListAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.base.ShopCar;
import com.norsalia.users.beans.AddressItemBean;
import com.norsalia.users.beans.AvailableCouponCount;
import com.norsalia.users.beans.AvailableCouponList;
import com.norsalia.users.beans.CheckOrderResult;
import com.norsalia.users.beans.ChoosedPintuanCouponEvent;
import com.norsalia.users.beans.GeneralResultBean;
import com.norsalia.users.beans.LastCneeBean;
import com.norsalia.users.beans.PickupAgreeStatusResult;
import com.norsalia.users.beans.SendTimeListResult;
import com.norsalia.users.beans.UserCouponBo;
import com.norsalia.users.beans.WaimaiOrderBean;
import com.norsalia.users.exception.InterfaceFailException;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.GeneralOnSubscribe;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.DecimalUtil;
import com.norsalia.users.tools.JsonUtils;
import com.norsalia.users.tools.MoneyUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.ChooseNumberDialog;
import com.norsalia.users.ui.NoticeDialog;
import com.norsalia.users.ui.RemarkDialog;
import com.norsalia.users.ui.SendTimeListDialog;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Keeps all checkout state in fields shared by click handlers, Rx observers and handler messages.
 * Rx subscriptions are collected in disposables, and the EventBus registration made in initView is
 * undone in onDestroy.
 */
public class CommitOrderDdAct extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.edit_phone_et)
    EditText editPhoneEt;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.lin_title)
    LinearLayout linTitle;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_fg)
    View titleFg;
    @BindView(R.id.shop_name_tv)
    TextView shopNameTv;
    @BindView(R.id.goods_list_rv)
    RecyclerView goodsListRv;
    @BindView(R.id.activity_list_rv)
    RecyclerView activityListRv;
    @BindView(R.id.freight_price)
    TextView freightPrice;
    @BindView(R.id.food_pack_price)
    TextView foodPackPrice;
    @BindView(R.id.total_price_tv)
    TextView totalPriceTv;
    @BindView(R.id.pay_tv)
    TextView payTv;
    @BindView(R.id.xiaoji_price_tv)
    TextView xiaojiPriceTv;
    @BindView(R.id.remarks_tv)
    TextView remarksTv;
    @BindView(R.id.remarks_layout)
    LinearLayout remarksLayout;
    @BindView(R.id.notice_ll)
    LinearLayout noticeLl;
    @BindView(R.id.notice_close_tv)
    TextView noticeCloseTv;
    @BindView(R.id.notice_tv)
    TextView noticeTv;
    @BindView(R.id.couponTv)
    TextView couponTv;
    @BindView(R.id.shop_couponTv)
    TextView shopCouponTv;
    @BindView(R.id.reward_price_tv)
    TextView rewardPriceTv;
    @BindView(R.id.reward_tv)
    TextView rewardTv;
    @BindView(R.id.tips_tv)
    TextView tipsTv;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.shopCouponLayout)
    FrameLayout shopCouponLayout;
    @BindView(R.id.freight_layout)
    FrameLayout freightLayout;
    @BindView(R.id.food_pack_layout)
    FrameLayout foodPackLayout;
    @BindView(R.id.zqfwxy_tv)
    TextView zqfwxyTv;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.ziti_time_tv)
    TextView zitiTimeTv;
    @BindView(R.id.ziti_tv)
    TextView zitiTv;
    @BindView(R.id.layout_ziti)
    RelativeLayout layoutZiti;
    @BindView(R.id.balanceLayout)
    RelativeLayout balanceLayout;
    @BindView(R.id.balance_switch)
    Switch balanceSwitch;
    @BindView(R.id.youhui_price_tv)
    TextView youhuiPriceTv;
    @BindView(R.id.useCouponLayout)
    FrameLayout useCouponLayout;
    @BindView(R.id.balance_tv)
    TextView balanceTv;
    @BindView(R.id.youhui_tv)
    TextView youhuiTv;
    @BindView(R.id.youhui_info_tv)
    TextView youhuiInfoTv;
    @BindView(R.id.people_tv)
    TextView peopleTv;
    @BindView(R.id.people_num_tv)
    TextView peopleNumTv;
    @BindView(R.id.layout_people)
    RelativeLayout layoutPeople;
    @BindView(R.id.map)
    TextureMapView textureMapView;
    @BindView(R.id.choose_time_layout)
    LinearLayout chooseTimeLayout;
    @BindView(R.id.phone_tv)
    TextView phoneTv;
    @BindView(R.id.layout_phone)
    RelativeLayout layoutPhone;
    @BindView(R.id.shop_address_tv)
    TextView shopAddressTv;
    @BindView(R.id.timeArrowRIv)
    ImageView timeArrowRIv;
    @BindView(R.id.youhui_line)
    View youhuiLine;

    /**
     * Map controller taken from textureMapView in onCreate and fetched again in doBusiness before
     * the marker, info window and click listener are attached.
     */
    private AMap aMap;
    /**
     * Request codes for startActivityForResult. onActivityResult branches on DJ_CHOOSE_COUPON, the
     * shop cash coupon screen, and YH_CHOOSE_COUPON, the platform coupon list.
     */
    private final int REQUEST_CHOOSE_ADDRESS = 1;
    private final int DJ_CHOOSE_COUPON = 6;
    private final int YH_CHOOSE_COUPON = 7;

    /**
     * Available coupon counts filled by queryCouponCount from count and count2. They are shown as
     * "N张可用" while no coupon of that kind is chosen.
     */
    private int couponCount;
    private int shopCouponCount;
    /**
     * Pickup-time mode from the latest time-list response. "1" shows the arrow and lets the slot
     * dialog open; "0" makes tryToPayOrder confirm a far-off arrival time before paying.
     */
    private String isPreDelivery = "0";

    /**
     * Discount-rules tip text, set by setCheckOrder when the order reports a discount and emptied
     * otherwise.
     */
    private String psTip = "";
    // 页面打开时间
    private long openTime;


    /**
     * Static, so the chosen pickup date and time are shared across instances. doBusiness resets
     * both to empty, setDispatchTime writes them, and pay sends them joined as "date time".
     */
    public static boolean isChecked = true;
    public static String date;
    public static String time;
    /**
     * True when the chosen slot was flagged as the earliest one. goToPay reads it to decide
     * whether the slot must be fetched again before ordering.
     */
    private boolean isFastest;
    /**
     * Amount left to pay after the balance deduction, as a BigDecimal string. It is only
     * recomputed while the balance switch is on.
     */
    private String payPrice = "";
    /**
     * Contact phone sent with the order. The text watcher and queryLastCnee feed it, and
     * tryToPayOrder refuses to continue while it is empty.
     */
    private String cneeTel = "";
    /**
     * Coupon ids of the current platform and shop selections. A non-empty id stops
     * setDiscountByNumber or setCouponByNumber from replacing the chosen amount with a count.
     */
    private String youhuiId = "";
    private String daijinId = "";

    /**
     * userBalance starts at zero and is reloaded from checkOrder each time the switch changes.
     * balance is the deduction actually applied: the smaller of userBalance and the total.
     */
    private BigDecimal userBalance = new BigDecimal(0);
    private BigDecimal balance;
    /**
     * Latest checked order, null until setCheckOrder runs. Most methods below dereference it, so
     * it has to be set before they are called.
     */
    private CheckOrderResult checkOrder;

    /**
     * Parameters for re-checking the order. When they are absent, refreshOrder, queryCouponCount
     * and queryCouponList return without doing anything.
     */
    private Bundle bundleParams;
    /**
     * Shop details read from the intent extras: address text, logo URL, coordinates and the
     * distance string used for the marker label.
     */
    String shopAddress = "";
    String shopLogo;
    double longitude;
    double latitude;
    String phone = "";
    String actualDistance;
    /**
     * Address used by refreshOrder to locate the user, taken from the main tab's chosen address in
     * doBusiness.
     */
    private AddressItemBean address;
    /**
     * Both coupon fields are sent by refreshOrder and pay through getUserGetId; null means no
     * coupon of that kind.
     */
    private UserCouponBo selectedCoupon; // 用户选择的优惠卷或代金卷
    private UserCouponBo shopCoupon; // 用户选择的商家代金卷
    private String shopName = "";

    /**
     * Built lazily on first use and then reused, so its listener and list are set only once.
     */
    ChooseNumberDialog chooseNumberDialog; // 大桌人数選擇

    @Override
    public int getLayout() {
        return R.layout.activity_commit_order_dd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (textureMapView != null) {
            textureMapView.onCreate(savedInstanceState);
            aMap = textureMapView.getMap();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        textureMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        textureMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        textureMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        disposables.clear();
        if (textureMapView != null) {
            textureMapView.onDestroy();
        }
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        openTime = System.currentTimeMillis();
        getWindow().getDecorView().setBackgroundResource(R.color.color_f2f2f2);
        // On M and later the base class status-bar helper is used; Lollipop to L-MR1 just paints
        // the status bar black, and older versions leave it alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setSheetStatusBar();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }
        titleFg.setVisibility(View.GONE);
        titleTv.setText(R.string.commit_order);
        goodsListRv.setNestedScrollingEnabled(false);
        activityListRv.setNestedScrollingEnabled(false);
        payTv.setOnClickListener(this);
        remarksLayout.setOnClickListener(this);
        backIv.setOnClickListener(this);
        useCouponLayout.setOnClickListener(this);
        shopCouponLayout.setOnClickListener(this);
        noticeCloseTv.setOnClickListener(this);
        zqfwxyTv.setOnClickListener(this);
        chooseTimeLayout.setOnClickListener(this);
        layoutZiti.setOnClickListener(this);
        layoutPeople.setOnClickListener(this);
        getCheckBox();

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });
        // 余额选择开关
        balanceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                userBalance = new BigDecimal(checkOrder.getUserBalance());
                BigDecimal totalPrice = new BigDecimal(checkOrder.getTotalPrice());
                if (isChecked) {
                    // compareTo returns -1 only when the balance is below the total, so balance
                    // ends up as min(userBalance, total).
                    if (userBalance.compareTo(totalPrice) == -1) {
                        balance = userBalance;
                    } else {
                        balance = totalPrice;
                    }
                    balanceTv.setText("使用余额￥" + balance);
                    payPrice = String.valueOf(totalPrice.subtract(balance));
                    totalPriceTv.setText(MoneyUtils.formatMoneyWithSymbol(new BigDecimal(payPrice)));
                    xiaojiPriceTv.setText(MoneyUtils.formatMoneyWithSymbol(new BigDecimal(payPrice)));
                } else {
                    balanceTv.setText("可用余额￥" + checkOrder.getUserBalance());
                    totalPriceTv.setText(MoneyUtils.formatMoneyWithSymbol(totalPrice));
                    xiaojiPriceTv.setText(MoneyUtils.formatMoneyWithSymbol(totalPrice));
                }
                // The first flag is true, so the response does not reset the coupon labels.
                refreshOrder(true, false, true);
            }
        });

    }

    @Override
    public void doBusiness(Context mContext) {
        Bundle intentBundle = getIntent().getExtras();
        CheckOrderResult checkOrderResult = null;
        if (intentBundle != null) {
            checkOrderResult = intentBundle.getParcelable("checkOrder");// 获取CheckOrderResult
            bundleParams = intentBundle.getBundle("bundleParams");//获取bundleParams
        }
        address = MainTabAct.mWaimaiChoosedAddress;
        // Missing or empty coordinate extras become 0, and the other string extras become empty,
        // so later formatting never gets null from them.
        longitude = TextUtils.isEmpty(intentBundle.getString("longitude")) ? 0 : Double.parseDouble(intentBundle.getString("longitude"));
        latitude = TextUtils.isEmpty(intentBundle.getString("latitude")) ? 0 : Double.parseDouble(intentBundle.getString("latitude"));
        shopAddress = TextUtils.isEmpty(intentBundle.getString("shopAddress")) ? "" : intentBundle.getString("shopAddress");
        shopLogo = TextUtils.isEmpty(intentBundle.getString("shopLogo")) ? "" : intentBundle.getString("shopLogo");
        shopName = TextUtils.isEmpty(intentBundle.getString("shopName")) ? "" : intentBundle.getString("shopName");
        actualDistance = TextUtils.isEmpty(intentBundle.getString("actualDistance")) ? "" : intentBundle.getString("actualDistance");

        if (checkOrderResult != null) {
            // Renders the order received through the intent right away, passing the intent total
            // as the price.
            setCheckOrder(checkOrderResult, new BigDecimal(checkOrderResult.getTotalPrice()));
        }

        // The freight row and tips start hidden here; setCheckOrder hides freight again on every
        // refresh.
        freightLayout.setVisibility(View.GONE);
        freightPrice.setText("");
        tipsTv.setVisibility(View.GONE);

        // requestType 0 and doPay 0: setTime takes the first slot of the first day without opening
        // a dialog or paying.
        getZQDispatchTimeList(0, 0);

        selectedCoupon = null;
        shopCoupon = null;

        youhuiId = "";
        daijinId = "";
        // The static slot is cleared to empty strings, which tryToPayOrder treats as no slot
        // chosen until setDispatchTime fills them.
        time = "";
        date = "";

        shopAddressTv.setText(shopAddress);

        aMap = textureMapView.getMap();
        // All gestures and zoom buttons are off, so the map stays fixed on the shop marker.
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setAllGesturesEnabled(false);// 视图不可以手动移动
        mUiSettings.setZoomControlsEnabled(false);// 视图放大按钮
        addMarker();
        aMap.getUiSettings().setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        // Custom info window. The inflated view is cached inside the adapter and re-rendered from
        // the marker snippet, which addMarker builds as HTML font markup.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {

            View infoWindow = null;

            @Override
            public View getInfoWindow(Marker marker) {
                if (infoWindow == null) {
                    infoWindow = LayoutInflater.from(mContext).inflate(
                            R.layout.dispatch_info_window, null);
                }
                render(marker, infoWindow);
                return infoWindow;
            }

            /**
             * 自定义infowinfow窗口
             */
            public void render(Marker marker, View view) {
                TextView infoText = (TextView) view
                        .findViewById(R.id.infowindow_tv);
                String info = marker.getSnippet();

                infoText.setText(Tools.getHtmlStr(info));

            }

            @Override
            public View getInfoContents(Marker marker) {

                return null;
            }

        });
        //手机输入框输入
        editPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString().trim();
                if (str.length() == 0 || str.length() == 11) {
                    cneeTel = str;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (ContactUtils.baseLocation != null && !TextUtils.isEmpty("" + longitude)) {
                    String myLongitude = String.valueOf(ContactUtils.baseLocation.getLongitude());
                    String myLatitude = String.valueOf(ContactUtils.baseLocation.getLatitude());
                    if (!TextUtils.isEmpty(myLongitude) && !TextUtils.isEmpty(myLatitude)) {
                        String fromLocation = String.format("%s,%s", myLongitude, myLatitude);
                        String toLocation = String.format("%s,%s", longitude, latitude);
                        Tools.wapNavigation(mContext, fromLocation, "我的位置", toLocation, shopName);
                    }
                }
            }
        });
        // Both calls below depend on checkOrder, set earlier in this method.
        // setDiscountByCoupon(null, null) itself re-queries counts and calls refreshOrder, and
        // refreshOrder(true, true, false) queries the counts once more when its result arrives.
        queryCouponCount();
        queryLastCnee();
        setDiscountByCoupon(null, null);
        refreshOrder(true, true, false);
    }


    /**
     * The marker options are built once and reused; the marker itself is replaced on each
     * addMarker call.
     */
    private MarkerOptions mBuyerMarkerOptions;
    private UiSettings mUiSettings;
    private Marker mBuyerMarker;
    private Marker mShopMarker;

    // 添加Marker
    private void addMarker() {
        LatLng buyerLocation = new LatLng(latitude, longitude);
        // Removing the previous marker first keeps a single marker on the map when addMarker runs
        // again.
        if (mBuyerMarker != null) {
            mBuyerMarker.remove();
        }
        if (mBuyerMarkerOptions == null) {
            mBuyerMarkerOptions = new MarkerOptions();
            mBuyerMarkerOptions.anchor(0.5f,0.5f);
            Tools.loadImg(mContext, shopLogo, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Crops the logo to a circle, then scales it to a 30dp square converted to
                    // pixels.
                    mBuyerMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(getNewBitmap(getCirleBitmap(resource), Tools.dip2px(mContext, 30), Tools.dip2px(mContext, 30))));
                    if (mBuyerMarker != null) {
                        mBuyerMarker.setIcon(mBuyerMarkerOptions.getIcon());
                    }
                }
            });
        }
        mBuyerMarkerOptions.position(buyerLocation);
        String distanceStr = "0";
        String unit = "m";
        // Distances above 1000 are shown in km through a division by 1000 with scale 1 and
        // RoundingMode.UP, written "9.9+" once the km value exceeds 9.9; otherwise the
        // whole-number part is shown in m. Examples: "2345" gives "2.4km", "12000" gives "9.9+km",
        // "1000" gives "1000m", "856.7" gives "856m", empty gives "0m".
        if (!TextUtils.isEmpty(actualDistance)) {
            if (Double.parseDouble(actualDistance) > 1000) {
                distanceStr = Double.parseDouble(actualDistance) / 1000 > 9.9 ? "9.9+" : DecimalUtil.divideWithRoundingModeAndScale(actualDistance, "1000", RoundingMode.UP, 1);
                unit = "km";
            } else {
                distanceStr = String.valueOf((int) Double.parseDouble(actualDistance));
            }
        }
        // Grey HTML snippet rendered by the info window adapter through Tools.getHtmlStr.
        String snippet = "<font color='#606060'>距您</font><font color='#606060'>" + distanceStr + unit + "</font>";
        mBuyerMarkerOptions.title("").snippet(snippet);
        mBuyerMarker = aMap.addMarker(mBuyerMarkerOptions);
        // Opens the distance bubble straight away, without waiting for a tap.
        mBuyerMarker.showInfoWindow();
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(buyerLocation, 20f));
    }

    /**
     * Returns a square bitmap whose side is min(width, height), with a circle of radius side/2
     * filled by the source. The shader is anchored at the origin, so the top-left square of the
     * source is what shows. Example: 200x120 gives 120x120 with radius 60 covering source columns
     * 0 to 119. Outside the circle the ARGB_8888 pixels stay transparent.
     */
    public Bitmap getCirleBitmap(Bitmap bitmap) {
        int length = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap target = Bitmap.createBitmap(length, length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        canvas.drawCircle(length / 2, length / 2, length / 2, paint);
        return target;
    }

    /**
     * Uses separate x and y factors, so the result is exactly newWidth by newHeight. Example: a
     * 120-pixel square scaled to 90 pixels uses 0.75 on both axes. The final true turns on bitmap
     * filtering while scaling.
     */
    public Bitmap getNewBitmap(Bitmap target, int newWidth, int newHeight){
        int width = target.getWidth();
        int height = target.getHeight();
        float scaleWidth = (float)newWidth / width;
        float scaleHeight = (float)newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(target, 0, 0, width, height, matrix, true);
    }

    /**
     * 查询自提协议同意状态
     */
    private void getCheckBox() {
        // Asks whether the user already accepted the pickup agreement: status 1 ticks the checkbox
        // and any other status unticks it. The failure callbacks are empty, so on error the
        // checkbox keeps whatever state it had.
        Map<String, String> map = new HashMap<>();
        OkHttpUtils.getInstance().doPost("http://read.api.example/read_interface/cmd/", "orderpk", "queryPickUpAgreeStatus", map, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String response) {
                PickupAgreeStatusResult result = JSON.parseObject(response, PickupAgreeStatusResult.class);
                if (result != null) {
                    if (result.getResult().getPickUpAgreeStatus() == 1) {
                        checkbox.setChecked(true);
                    } else {
                        checkbox.setChecked(false);
                    }

                }
            }

            @Override
            public void logout() {

            }

            @Override
            public void fail(String resultcode, String resultDesc) {

            }

            @Override
            public void connectFail(String errorMsg) {

            }

            @Override
            public void end() {

            }
        });
    }


    // 自提获取时间
    private void setTime(CommitOrderDdAct act, Message msg, int requestType) {
        GeneralResultBean generalResultBean = (GeneralResultBean) msg.obj;
        if ("0".equals(generalResultBean.getResultcode())) {
            SendTimeListResult sendTimeListResult = (SendTimeListResult) generalResultBean.getResult();

            isPreDelivery = sendTimeListResult.getIsPreDelivery();
            // isPreDelivery is refreshed from every successful response, so the arrow and later
            // checks follow the latest answer.
            if (isPreDelivery.equals("1")) {
                timeArrowRIv.setVisibility(View.VISIBLE);
            } else {
                timeArrowRIv.setVisibility(View.GONE);
            }


            // A non-empty dispatch message is shown and ends the handling, leaving the current
            // slot unchanged.
            if (!TextUtils.isEmpty(sendTimeListResult.getDispath())) {
                toast(sendTimeListResult.getDispath());
                return;
            } else if (msg.arg1 == 1) {
                if (date != null && time != null) {
                    boolean isContains = false;
                    for (SendTimeListResult.DayBean dayBean : sendTimeListResult.getList()) {
                        // The inner break leaves only the time loop; scanning still continues over
                        // the remaining days.
                        if (dayBean.getDate().equals(date)) {
                            for (SendTimeListResult.TimeBean timeBean : dayBean.getList()) {
                                if (timeBean.getTime().equals(time)) {
                                    timeBean.setSelected(true);
                                    isContains = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!isContains) {
                        if (sendTimeListResult.getList().size() > 0) {
                            SendTimeListResult.DayBean dayBean = sendTimeListResult.getList().get(0);
                            if (dayBean.getList().size() > 0) {
                                dayBean.getList().get(0).setSelected(true);
                            }
                        }
                    }
                }
                if (isPreDelivery.equals("1")) {
                    showTimeListDialog(sendTimeListResult, requestType);
                }
            } else {
                if (sendTimeListResult != null) {
                    List<SendTimeListResult.DayBean> dayList = sendTimeListResult.getList();
                    if (dayList != null && dayList.size() > 0) {
                        SendTimeListResult.DayBean dayBean = dayList.get(0);
                        String date = dayBean.getDate();
                        String day = dayBean.getDay();
                        String week = dayBean.getWeek();
                        List<SendTimeListResult.TimeBean> timeList = dayBean.getList();
                        if (timeList != null && timeList.size() > 0) {
                            SendTimeListResult.TimeBean timeBean = timeList.get(0);
                            setDispatchTime(day, week, timeBean.getTime(), date, "1".equals(timeBean.getIsfastest()), requestType, msg.arg2);
                        }
                    }
                }
            }


        } else {
            // This one description is suppressed; every other failure description is toasted.
            if (!generalResultBean.getResultdesc().equals("不包含mybatis对应map")) {
                act.toast(generalResultBean.getResultdesc());
            }
        }
    }

    /**
     * Opens the slot picker. The fee string is "-999" when requestType is 4, the value
     * CommitHandler passes, and the order's freight otherwise. Choosing the earliest slot applies
     * it at once; any other slot first shows a confirmation with the arrival day and time, and
     * only its confirm button applies the slot.
     */
    private void showTimeListDialog(SendTimeListResult sendTimeListResult, int requestType) {
        String dispatchFee = requestType == 4 ? "-999" : checkOrder.getFreight();
        SendTimeListDialog sendTimeListDialog = new SendTimeListDialog(CommitOrderDdAct.this, sendTimeListResult, dispatchFee, 3);
        sendTimeListDialog.setListener(new SendTimeListDialog.OnSelectedListener() {
            @Override
            public void onSelected(final String dispatchTimeDay, final String dispatchTimeWeek, String dispatchTime, String dispatchDate, boolean isFastest) {
                CommitOrderDdAct.this.isFastest = isFastest;
                if (!CommitOrderDdAct.this.isFastest) { // 非最快送达
                    // Parses "yyyy-MM-dd HH:mm" built from the picked date and time. A parse
                    // failure toasts and keeps the previous slot.
                    SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.SIMPLIFIED_CHINESE);
                    SimpleDateFormat HHmmFormat = new SimpleDateFormat("HH:mm", Locale.SIMPLIFIED_CHINESE);
                    String time = String.format("%s %s", dispatchDate, dispatchTime);
                    try {
                        Date date = fullFormat.parse(time);
                        Calendar arrivalShopTime = Calendar.getInstance(); // 预计到店时间
                        arrivalShopTime.setTime(date);

                        String appointDay;
                        Calendar currentTime = Calendar.getInstance(); // 当前时间+50分钟
                        // Only the day of week is compared with now: equal gives 今日, anything else
                        // gives 明日.
                        if (arrivalShopTime.get(Calendar.DAY_OF_WEEK) == currentTime.get(Calendar.DAY_OF_WEEK)) {
                            appointDay = "今日";
                        } else {
                            appointDay = "明日";
                        }
                        currentTime.add(Calendar.MINUTE, 50);

                        String content = String.format("%n预计到店时间：（%s）%s%n", appointDay, HHmmFormat.format(date));
                        SpannableString noticeStr = new SpannableString(content);
                        int color1 = ContextCompat.getColor(mContext, R.color.color_333333);
                        int color2 = ContextCompat.getColor(mContext, R.color.color_ff2422);
                        ForegroundColorSpan span1 = new ForegroundColorSpan(color1);
                        ForegroundColorSpan span2 = new ForegroundColorSpan(color2);
                        // The span offsets assume a one-character line separator. Index 0 is the
                        // newline, 1 to 7 the seven-character label in dark grey, and 8 up to the
                        // trailing newline the bracketed day and time in red. Example:
                        // "\n预计到店时间：（今日）14:30\n" has length 18, so the red span covers 8 to 17.
                        noticeStr.setSpan(span1, 1, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        noticeStr.setSpan(span2, 8, content.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        final NoticeDialog noticeDialog = new NoticeDialog(mContext, R.style.SpecDialog);

                        noticeDialog.setContentStr(noticeStr);
                        noticeDialog.setDialogBtnClick(new NoticeDialog.DialogBtnClickListener() {
                            @Override
                            public void sureBtn() {
                                // doPay 0 here, so choosing a slot in the dialog never submits the
                                // order.
                                setDispatchTime(dispatchTimeDay, dispatchTimeWeek, dispatchTime, dispatchDate, CommitOrderDdAct.this.isFastest, requestType, 0);
                            }

                            @Override
                            public void cancelBtn() {

                            }
                        });
                        noticeDialog.show();
                    } catch (ParseException e) {
                        toast("到店时间选择有误");
                    }
                } else {
                    setDispatchTime(dispatchTimeDay, dispatchTimeWeek, dispatchTime, dispatchDate, CommitOrderDdAct.this.isFastest, requestType, 0);
                }
            }
        });
        sendTimeListDialog.show();
    }

    /**
     * Stores the chosen slot in the static date and time and labels the row. The earliest slot or
     * a same-day slot reads like "预计14:30"; a later day shows the day with its weekday in
     * brackets. doPay 1 comes only from the refetch in goToPay and continues straight into pay().
     */
    private void setDispatchTime(String dispatchTimeDay, String dispatchTimeWeek, String dispatchTime, String dispatchDate, boolean isFastest, int requestType, int doPay) {

        if (isFastest || dispatchTimeDay.equals("今日")) {
            zitiTimeTv.setText(String.format("预计%s", dispatchTime));
        } else {
            zitiTimeTv.setText(String.format("%s（%s）", dispatchTimeDay, dispatchTimeWeek));
        }
        date = dispatchDate;
        time = dispatchTime;
        this.isFastest = isFastest;
        if (doPay == 1) {
            pay();
        }
    }

    /**
     * Checks the submit preconditions in order (phone, agreement, slot) and stops at the first one
     * missing. In mode "0" it compares the slot with now plus 50 minutes: a slot inside that
     * window goes straight to goToPay, and a later one needs confirmation first. Any other mode
     * goes straight on.
     */
    private void tryToPayOrder() {
        if (TextUtils.isEmpty(cneeTel)) {
            toast("请填写预留电话");
            return;
        } else if (!checkbox.isChecked()) {
            showNoticeDialog("您没有同意接受到店自取协议，请先同意，才可以提交订单", null);
            return;

        } else if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
            toast("请选择到店时间");
            return;
        }

        if (isPreDelivery.equals("0")) {
            SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.SIMPLIFIED_CHINESE);
            SimpleDateFormat HHmmFormat = new SimpleDateFormat("HH:mm", Locale.SIMPLIFIED_CHINESE);
            // This local time shadows the static field, hence the qualified CommitOrderDdAct.time
            // for the chosen time.
            String time = String.format("%s %s", date, CommitOrderDdAct.time);

            try {
                Date date = fullFormat.parse(time);
                Calendar arrivalShopTime = Calendar.getInstance(); // 预计到店时间
                arrivalShopTime.setTime(date);

                String appointDay;
                Calendar currentTime = Calendar.getInstance(); // 当前时间+50分钟
                if (arrivalShopTime.get(Calendar.DAY_OF_WEEK) == currentTime.get(Calendar.DAY_OF_WEEK)) {
                    appointDay = "今日";
                } else {
                    appointDay = "明日";
                }
                currentTime.add(Calendar.MINUTE, 50);
                final NoticeDialog noticeDialog;
                // Example: at 12:00 a 12:40 slot is not after 12:50, so ordering proceeds at once;
                // a 14:00 slot first shows the confirmation dialog.
                if (arrivalShopTime.compareTo(currentTime) <= 0 || CommitOrderDdAct.date == null || CommitOrderDdAct.time == null) {
                    goToPay();
                } else {
                    String content = String.format("%n预计到店时间：（%s）%s%n", appointDay, HHmmFormat.format(date));
                    SpannableString noticeStr = new SpannableString(content);
                    int color1 = ContextCompat.getColor(CommitOrderDdAct.this, R.color.color_333333);
                    int color2 = ContextCompat.getColor(CommitOrderDdAct.this, R.color.color_ff2422);
                    ForegroundColorSpan span1 = new ForegroundColorSpan(color1);
                    ForegroundColorSpan span2 = new ForegroundColorSpan(color2);
                    noticeStr.setSpan(span1, 1, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    noticeStr.setSpan(span2, 8, content.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    noticeDialog = new NoticeDialog(CommitOrderDdAct.this, R.style.SpecDialog);

                    noticeDialog.setContentStr(noticeStr);
                    noticeDialog.setDialogBtnClick(new NoticeDialog.DialogBtnClickListener() {
                        @Override
                        public void sureBtn() {
                            goToPay();
                        }

                        @Override
                        public void cancelBtn() {

                        }
                    });
                    noticeDialog.show();
                }

            } catch (ParseException e) {
                toast("到店时间选择有误");
            }
        } else {
            goToPay();
        }
    }

    // 页面停留超过3分钟且选择最快送达时，重新获取自提时间后下单
    private void goToPay() {
        // Elapsed milliseconds are reduced modulo a day and then an hour and divided by a minute,
        // which gives whole minutes within the current hour. Example: 4 min 30 s is 270000 ms,
        // which gives 4, above 3. The refetch passes doPay 1, so setTime applies the new first
        // slot and then calls pay().
        if ((System.currentTimeMillis() - openTime) % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) / (1000 * 60) > 3
                && isFastest) {
            getZQDispatchTimeList(0, 1);
        } else {
            pay();
        }
    }

    private void pay() {
        // Builds the order request and sends it as a blocking OkHttp call on an IO thread, then
        // handles the reply on the main thread. The body is parsed into a WaimaiOrderBean result
        // and closed in finally. A non-2xx status throws IOException, which onError turns into a
        // failure toast.
        Observable.create(new ObservableOnSubscribe<GeneralResultBean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<GeneralResultBean> e) throws Exception {
                Map<String, Object> param = new HashMap<>(40);
                param.put("shopId", checkOrder.getShopId());
                param.put("selectTime", String.format("%s %s", date, time)); // 用户选择的时间
                param.put("isFastest", isFastest ? 1 : 0); // 是否选择的最快送达

                // With balance on, the remaining payPrice is sent and may be 0. Otherwise the full
                // total is sent, raised to 0.01 when it is zero or negative; for example a total
                // of "0" sends "0.01".
                if (balanceSwitch.isChecked()) {
                    param.put("totalAmount", payPrice); // 要支付的总价
                } else {
                    double amount = MoneyUtils.getBigDecimal(checkOrder.getTotalPrice()).doubleValue();
                    amount = amount <= 0 ? 0.01 : amount;
                    param.put("totalAmount", String.valueOf(amount)); // 要支付的总价

                }
                param.put("freight", checkOrder.getFreight()); // 配送费
                param.put("orderPort", "5"); // 下单端口
                param.put("boxPrice", checkOrder.getBoxFee()); // 餐盒费
                param.put("phoneImei", Tools.getDeviceId(getApplicationContext())); // 设备Imei
                param.put("serviceRemark", remarksTv.getText().toString());         // 备注
                param.put("goodsList", checkOrder.getGoods());
                if (checkOrder.getActivities() != null && checkOrder.getActivities().size() > 0) {
                    param.put("activityList", checkOrder.getActivities());
                }
                if (selectedCoupon != null) {
                    param.put("selectedCouponId", selectedCoupon.getUserGetId()); // 选择的优惠卷id
                }
                if (shopCoupon != null) {
                    param.put("selectedCouponSId", shopCoupon.getUserGetId()); // 选择的代金卷id
                }
                if (!TextUtils.isEmpty(cneeTel)) {
                    param.put("cneeTel", cneeTel); // 联系电话
                }
                if (balanceSwitch.isChecked()) {
                    param.put("isUseBalance", "1"); // 使用账户余额
                    // balance is the BigDecimal set by the switch listener or by setCheckOrder.
                    param.put("balanceDeduction", balance);  // 账户余额抵扣金额
                }
                // Marks the order as a visit to the shop and sends the party size with 人 stripped
                // from the label, so "3人" sends "3".
                param.put("isToShop", "1");
                param.put("toShopNum", peopleNumTv.getText().toString().replace("人",""));  // 预计到店人数


                Response response = OkHttpUtils.getInstance().doPostExcute("http://write.api.example/write_interface/cmd/", "order", "newOrderByWm", param);
                if (response.isSuccessful()) {
                    ResponseBody responseBody = null;
                    try {
                        responseBody = response.body();
                        GeneralResultBean<WaimaiOrderBean> generalResultBean = JsonUtils.parseGeneralResult(responseBody.string(), WaimaiOrderBean.class);
                        e.onNext(generalResultBean);
                        e.onComplete();
                    } finally {
                        if (responseBody != null) {
                            responseBody.close();
                        }
                    }
                } else {
                    throw new IOException();
                }
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GeneralResultBean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // The loading indicator shows on subscription and is hidden in onError or
                // onComplete; the disposable is kept so onDestroy can cancel the request.
                showLoading();
                disposables.add(d);
            }

            @Override
            public void onNext(@NonNull GeneralResultBean generalResultBean) {
                String resultCode = generalResultBean.getResultcode();
                // Code "0" opens the success screen when the balance covered everything (switch on
                // and payPrice 0), and the payment screen otherwise, then empties this shop's
                // cart. An empty payPrice counts as 0.
                if ("0".equals(resultCode)) {
                    WaimaiOrderBean waimaiOrderBean = (WaimaiOrderBean) generalResultBean.getResult();
                    String payMoneyStr = TextUtils.isEmpty(payPrice) ? "0" : payPrice;
                    double payMoney = Double.parseDouble(payMoneyStr);
                    if (balanceSwitch.isChecked() && payMoney == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", waimaiOrderBean.getOrderId());
                        startActivityFinishThis(WOrderPaySuccessAct.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", waimaiOrderBean.getOrderId());
                        startActivityFinishThis(WOrderPayAct.class, bundle);
                    }
                    ShopCar.getInstance().clearShop(checkOrder.getShopId(), false);
                } else if ("1004".equals(generalResultBean.getResultcode())) {
                    showNoticeDialog("收货时间已失效", "请重新选择收货时间", new NoticeDialog.DialogBtnClickListener() {
                        @Override
                        public void sureBtn() {
                            try {
                                getZQDispatchTimeList(0, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void cancelBtn() {

                        }
                    });
                } else if ("1003".equals(generalResultBean.getResultcode())) {
                    final NoticeDialog noticeDialog = new NoticeDialog(mContext, R.style.CommonDialogStyle);
                    noticeDialog.setBtnTv(0, R.color.color_34AEFF, R.string.sure, R.color.color_34AEFF);
                    noticeDialog.setTitleContent("店铺已暂停接单", 0, "商家已经停止接单", 0);
                    noticeDialog.setBtnVisiable(false, true);

                    noticeDialog.setDialogBtnClick(new NoticeDialog.DialogBtnClickListener() {
                        @Override
                        public void sureBtn() {
                            Intent intent = new Intent(mContext, WShopAct.class);
                            startActivity(intent);
                        }

                        @Override
                        public void cancelBtn() {
                        }
                    });
                    noticeDialog.show();
                } else if ("1001".equals(generalResultBean.getResultcode())) {
                    showNoticeDialog("收货地址超出配送范围", "请重新选择收货地址", new NoticeDialog.DialogBtnClickListener() {
                        @Override
                        public void sureBtn() {
                            goToChooseAddress();
                        }

                        @Override
                        public void cancelBtn() {

                        }
                    });

                } else {
                    toast(generalResultBean.getResultdesc());
                    refreshOrder(true, false, false);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                hideLoading();
                // Only IOException produces a toast; every error hides the loading indicator.
                if (e instanceof IOException) {
                    toast("下单失败");
                }
            }

            @Override
            public void onComplete() {
                hideLoading();

            }
        });
    }

    /**
     * Re-checks the order on the server with the current goods, address, balance switch and
     * coupons, then renders the result through setCheckOrder. isRefreshCouponCount false resets
     * the coupon labels via setDiscountByCoupon(null, null), isRefreshShopCouponCount true
     * re-queries the counts, and isRefreshCouponFlag true reads the total from the shown label.
     * setDiscountByCoupon always passes true first, so the two methods do not call each other in a
     * loop.
     */
    private void refreshOrder(final boolean isRefreshCouponCount, final boolean isRefreshShopCouponCount, final boolean isRefreshCouponFlag) {
        if (bundleParams == null) {
            return;
        }
        Map<String, Object> param = new HashMap<>(20);
        try {
            param.put("shopId", bundleParams.getString("shopId"));
            param.put("boxFee", bundleParams.getString("boxFee"));
            param.put("userId", bundleParams.getString("userId"));
            // 选购的商品集合
            param.put("goods", bundleParams.getParcelableArrayList("goods"));
            param.put("phoneImei", bundleParams.getString("phoneImei")); // 用户的手机imei号
            param.put("flag", "1"); // 查询可用优惠券标志位
            if (balanceSwitch.isChecked()) { // 余额开关 1选中 0未选中
                param.put("isUserBalance", "1");
            } else {
                param.put("isUserBalance", "0");
            }
            // Location precedence: the saved address id, then that address's coordinates, then the
            // main tab's chosen address, then the device base location. When none exists, no
            // location is sent.
            if (address != null) {
                if (!TextUtils.isEmpty(address.getAddressId())) {
                    param.put("addressId", address.getAddressId());
                } else {
                    param.put("userLatitude", address.getLatitude());
                    param.put("userLongitude", address.getLongitude());
                }
            } else if (MainTabAct.mWaimaiChoosedAddress != null) {
                param.put("userLatitude", MainTabAct.mWaimaiChoosedAddress.getLatitude());
                param.put("userLongitude", MainTabAct.mWaimaiChoosedAddress.getLongitude());
            }  else if (ContactUtils.baseLocation != null) {
                param.put("userLatitude", ContactUtils.baseLocation.getLatitude());
                param.put("userLongitude", ContactUtils.baseLocation.getLongitude());
            }
            param.put("isSelfTake", "1");
            if (selectedCoupon != null) {
                param.put("couponId", selectedCoupon.getUserGetId()); // 优惠券
            }
            if (shopCoupon != null) {
                param.put("couponSId", shopCoupon.getUserGetId()); // 代金券
            }
        } catch (Exception e) {
            // An exception while reading parameters is only printed; the requests below still go
            // out with whatever was filled in.
            e.printStackTrace();
        }
        // This first request only logs the raw body. Its only effect on the screen is message
        // 10001, a bad-network toast, on failure; the Rx request below drives the UI.
        OkHttpUtils.getInstance().doPostWithObject("http://read.api.example/read_interface/cmd/", "apporder", "checkOrder", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(10001);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String json = response.body().string();
                    Log.e("result", json);
                } else {
                    mHandler.sendEmptyMessage(10001);
                }
            }
        });
        // GeneralOnSubscribe delivers a parsed result or an error. IOException,
        // InterfaceFailException and NullPointerException each get their own toast in onError.
        Observable.create(new GeneralOnSubscribe<>("http://read.api.example/read_interface/cmd/", "apporder", "checkOrder", param, CheckOrderResult.class)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GeneralResultBean<CheckOrderResult>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                disposables.add(d);
                showLoading();
            }

            @Override
            public void onNext(@NonNull GeneralResultBean<CheckOrderResult> checkOrderResultGeneralResultBean) {
                CheckOrderResult checkOrderResult = checkOrderResultGeneralResultBean.getResult();
                if (checkOrderResult != null) {
                    BigDecimal totalPrice;
                    if (isRefreshCouponFlag) { // 使用余额后
                        totalPrice = new BigDecimal(totalPriceTv.getText().toString().replace("￥", ""));
                    } else {
                        totalPrice = new BigDecimal(checkOrderResult.getTotalPrice());
                    }
                    setCheckOrder(checkOrderResult, totalPrice);
                    if (!isRefreshCouponCount) {
                        setDiscountByCoupon(null, null);
                    }
                    if (isRefreshShopCouponCount) {
                        queryCouponCount();
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                hideLoading();
                if (e instanceof IOException) {
                    toast(R.string.bad_network);
                } else if (e instanceof InterfaceFailException) {
                    toast(e.getMessage());
                } else if (e instanceof NullPointerException) {
                    toast(R.string.operate_fail);
                }
            }

            @Override
            public void onComplete() {
                hideLoading();
            }
        });
    }

    // 设置展示的界面
    private void setCheckOrder(CheckOrderResult checkOrderResult, BigDecimal price) {
        // Stores the result as checkOrder first, because the balance, coupon, time and payment
        // code read it later. It then redraws every price row from this result.
        checkOrder = checkOrderResult;
        // The reward row appears only for an amount of at least 0.01. Empty, null or smaller
        // values hide both views.
        if (checkOrderResult.getRewardAmount() != null && !TextUtils.isEmpty(checkOrderResult.getRewardAmount()) && Double.parseDouble(checkOrderResult.getRewardAmount()) >= 0.01) {
            rewardPriceTv.setText(MoneyUtils.formatMoneyWithSymbol(checkOrderResult.getRewardAmount()));
            rewardPriceTv.setVisibility(View.VISIBLE);
            rewardTv.setVisibility(View.VISIBLE);
        } else {
            rewardPriceTv.setVisibility(View.GONE);
            rewardTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(checkOrderResult.getOrderWNotice())) {
            noticeTv.setText(checkOrderResult.getOrderWNotice());
            noticeLl.setVisibility(View.VISIBLE);
        } else {
            noticeLl.setVisibility(View.GONE);
        }
        shopNameTv.setText(checkOrderResult.getShopName());
        // Layout managers, dividers and adapters are set again on each call with the new goods and
        // activity lists.
        goodsListRv.setLayoutManager(new LinearLayoutManager(this));
        goodsListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.color_ededed).size(1).build());
        activityListRv.setLayoutManager(new LinearLayoutManager(this));
        CommitOrderGoodsListAdapter commitOrderGoodsListAdapter = new CommitOrderGoodsListAdapter(this, checkOrderResult.getGoods());
        goodsListRv.setAdapter(commitOrderGoodsListAdapter);
        CommitOrderActivityListAdapter commitOrderActivityListAdapter = new CommitOrderActivityListAdapter(this, checkOrderResult.getActivities());
        activityListRv.setAdapter(commitOrderActivityListAdapter);

        setFoodPack(checkOrderResult.getBoxFee());
        freightLayout.setVisibility(View.GONE);
        freightPrice.setText("");
        // When the order reports a discount, the rules text is stored in psTip and shown.
        // Otherwise psTip is cleared, but the tip view keeps the visibility it already had.
        if ("1".equals(checkOrderResult.getHavingDiscount())) {
            psTip = getString(R.string.discount_rules);
            tipsTv.setText(psTip);
            tipsTv.setVisibility(View.VISIBLE);
        } else {
            psTip = "";
        }

        BigDecimal totalPrice = new BigDecimal(checkOrderResult.getTotalPrice());

        // With balance on, the deduction uses the stored userBalance capped at the new total.
        // Example: userBalance 30 and a new total of 25 give balance 25 and payPrice 0.
        if (balanceSwitch.isChecked()) {
            if (userBalance.compareTo(totalPrice) == -1) {
                this.balance = userBalance;
            } else {
                this.balance = totalPrice;
            }

            balanceTv.setText("使用余额￥" + balance);
            payPrice = String.valueOf(totalPrice.subtract(balance));

            totalPriceTv.setText(MoneyUtils.formatMoneyWithSymbol(new BigDecimal(payPrice)));
            xiaojiPriceTv.setText(MoneyUtils.formatMoneyWithSymbol(new BigDecimal(payPrice)));
        } else {
            balanceTv.setText("可用余额￥" + userBalance);
            xiaojiPriceTv.setText(MoneyUtils.formatMoneyWithSymbol(totalPrice));
            totalPriceTv.setText(MoneyUtils.formatMoneyWithSymbol(totalPrice));
        }

        // 优惠金额
        BigDecimal youhuiPrice = MoneyUtils.getBigDecimal(checkOrderResult.getTotalDiscountPrice());
        // INVISIBLE hides the divider but keeps its space in the layout.
        if (youhuiPrice.doubleValue() == 0) {
            youhuiInfoTv.setText("");
            youhuiLine.setVisibility(View.INVISIBLE);
        } else {
            youhuiLine.setVisibility(View.VISIBLE);
            youhuiInfoTv.setText(String.format("已优惠 %s", MoneyUtils.formatMoneyWithSymbol(youhuiPrice)));
        }
        // Only an empty balance string or exactly "0" hides the balance row.
        if (TextUtils.isEmpty(checkOrderResult.getUserBalance()) || checkOrderResult.getUserBalance().equals("0")) {
            balanceLayout.setVisibility(View.GONE);
        } else {
            balanceLayout.setVisibility(View.VISIBLE);
            if (!balanceSwitch.isChecked()) {
                balanceTv.setText("可用余额￥" + checkOrderResult.getUserBalance());
            }
        }

    }

    // 设置餐盒费
    private void setFoodPack(String boxFee) {
        // The box fee row shows only for a positive fee. Example: "1.5" shows the formatted
        // amount, while "0" or empty hides the row and clears its text.
        if (TextUtils.isEmpty(boxFee)) { // 未开启餐盒费
            foodPackLayout.setVisibility(View.GONE);
            foodPackPrice.setText("");
        } else {
            BigDecimal foodPack = new BigDecimal(boxFee);
            if (foodPack.doubleValue() > 0) { // 则显示餐盒费
                foodPackLayout.setVisibility(View.VISIBLE);
                String foodPackPriceStr = MoneyUtils.formatMoneyWithSymbol(foodPack.doubleValue());
                foodPackPrice.setText(foodPackPriceStr);
            } else { // 未设置餐盒费
                foodPackLayout.setVisibility(View.GONE);
                foodPackPrice.setText("");
            }
        }
    }

    // 设置优惠
    @SuppressLint("SetTextI18n")
    public void setDiscountByCoupon(@Nullable UserCouponBo couponSelf, UserCouponBo shopCoupon) {
        // Applies coupon choices to the labels and re-checks the order. A non-null argument
        // replaces the matching field; a null one leaves that field as it was and shows the
        // available count instead. Only when both are null is selectedCoupon cleared and the
        // counts re-queried. It returns early while checkOrder is null and otherwise always ends
        // in refreshOrder(true, false, false).
        if (checkOrder == null) {
            return;
        }
        // The parameter shadows the field, so this.shopCoupon is the stored choice.
        if (shopCoupon != null) {
            this.shopCoupon = shopCoupon;
            if (TextUtils.isEmpty(this.shopCoupon.getCouponId())) { // 不使用优惠卷
                // An empty coupon id is the no-coupon entry, so the label goes back to the count:
                // grey 暂无可用 for zero, red "N张可用" otherwise.
                if (shopCouponCount == 0) {
                    shopCouponTv.setText("暂无可用");
                    shopCouponTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_r,0);
                    shopCouponTv.setTextColor(Color.parseColor("#ff606060"));
                } else {
                    shopCouponTv.setText(String.format(Locale.CHINA, "%d张可用", shopCouponCount));
                    shopCouponTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_r,0);
                    shopCouponTv.setTextColor(Color.parseColor("#ffff2422"));
                }
            } else { // 代金卷
                // A chosen cash coupon shows its amount as a red negative value, for example "-"
                // followed by the formatted amount.
                BigDecimal youhuiPrice = MoneyUtils.getBigDecimal(shopCoupon.getAmount());
                shopCouponTv.setText("-" + MoneyUtils.formatMoneyWithSymbol(youhuiPrice));
                shopCouponTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_r,0);
                shopCouponTv.setTextColor(Color.parseColor("#ffff2422"));
            }
        } else {
            setCouponByNumber(shopCouponCount);
        }
        if (couponSelf != null) {
            this.selectedCoupon = couponSelf;
            BigDecimal youhuiPrice = MoneyUtils.getBigDecimal(couponSelf.getAmount());
            couponTv.setText("-" + MoneyUtils.formatMoneyWithSymbol(youhuiPrice));
            couponTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_r,0);
            couponTv.setTextColor(Color.parseColor("#ffff2422"));
        } else {
            setDiscountByNumber(couponCount);
        }
        if (shopCoupon == null && couponSelf == null) {
            selectedCoupon = null;
            queryCouponCount();
        }
        refreshOrder(true, false, false);
    }


    /**
     * Shows the shop cash coupon count unless one is chosen, meaning daijinId is non-empty. Zero
     * gives grey 暂无可用, any other count red "N张可用"; for example 2 gives "2张可用".
     */
    private void setCouponByNumber(int count) {
        if (!TextUtils.isEmpty(daijinId)) { // 已选代金卷
            return;
        }
        if (count == 0) {
            shopCouponTv.setText("暂无可用");
            shopCouponTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_r,0);
            shopCouponTv.setTextColor(Color.parseColor("#ff606060"));
        } else {
            shopCouponTv.setText(String.format(Locale.CHINA, "%d张可用", count));
            shopCouponTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_r,0);
            shopCouponTv.setTextColor(Color.parseColor("#ffff2422"));
        }
    }

    /**
     * Same display rules for the platform coupon row, skipped while youhuiId holds a chosen
     * coupon.
     */
    private void setDiscountByNumber(int count) {
        if (!TextUtils.isEmpty(youhuiId)) {
            return;
        }
        if (count == 0) {
            couponTv.setText("暂无可用");
            couponTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_r,0);
            couponTv.setTextColor(Color.parseColor("#ff606060"));
        } else {
            couponTv.setText(String.format(Locale.CHINA, "%d张可用", count));
            couponTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_r,0);
            couponTv.setTextColor(Color.parseColor("#ffff2422"));
        }
    }


    // 获取优惠数量
    private void queryCouponCount() {
        // Requests counts of the platform and shop coupons usable at the threshold price, sending
        // type "1", the shop, the order's activity list and deliveryType "4". count feeds couponTv
        // and count2 the shop row. Errors are ignored, so the previous counts stay.
        if (checkOrder == null || bundleParams == null) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("price", checkOrder.getThresholdPrice());
        param.put("type", "1");
        param.put("shopId", checkOrder.getShopId());
        param.put("actlist", checkOrder.getActlist());// 满减活动参与情况
        param.put("deliveryType", "4"); // 送货方式

        Observable.create(new GeneralOnSubscribe<>("http://read.api.example/read_interface/cmd/", "runOrder", "appQueryAvailableCouponCount", param, AvailableCouponCount.class)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GeneralResultBean<AvailableCouponCount>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(@NonNull GeneralResultBean<AvailableCouponCount> generalResultBean) {
                AvailableCouponCount availableCouponCount = generalResultBean.getResult();
                couponCount = availableCouponCount.getCount();
                shopCouponCount = availableCouponCount.getCount2();
                setDiscountByNumber(couponCount);
                setCouponByNumber(shopCouponCount);
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    // 获取自提时间
    public void getZQDispatchTimeList(final int requestType, final int doPay) {
        // Joins the goods ids with commas, for example "11,12,13" (no goods gives ""), and
        // requests pickup slots. The OkHttp callback runs off the main thread, so the parsed
        // result goes to mHandler with requestType in arg1 and doPay in arg2. Failures post
        // GET_SELF_SEND_TIME_LIST_FAIL. The spinner shows only in mode "1", and every handler
        // message hides it.
        Map<String, String> param = new HashMap<>(20);
        param.put("shopId", checkOrder.getShopId());
        StringBuffer gids = new StringBuffer();
        for (int i = 0; i < checkOrder.getGoods().size(); i++) {
            String goodsId = checkOrder.getGoods().get(i).getGoodId();
            if (i == 0) {
                gids.append(goodsId);
            } else {
                gids.append("," + goodsId);
            }
        }

        param.put("goodsIds", gids.toString());
        if (isPreDelivery.equals("1")) {
            showLoading();
        }
        OkHttpUtils.getInstance().doPost("http://read.api.example/read_interface/cmd/", "sendtime", "querySelfSendTimeList", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(GET_SELF_SEND_TIME_LIST_FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String string = response.body().string();
                    GeneralResultBean<SendTimeListResult> resultBean = JsonUtils.parseGeneralResult(string, SendTimeListResult.class);
                    Message message = mHandler.obtainMessage();
                    message.what = GET_SELF_SEND_TIME_LIST;
                    message.obj = resultBean;
                    message.arg1 = requestType;
                    message.arg2 = doPay;
                    message.sendToTarget();
                } else {
                    mHandler.sendEmptyMessage(GET_SELF_SEND_TIME_LIST_FAIL);
                }
            }
        });

    }

    public void goToChooseAddress() {
        // Opens the address list under REQUEST_CHOOSE_ADDRESS with the shop, freight and
        // free-freight flag, plus the current address id when there is one.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("shopId", checkOrder.getShopId());
        bundle.putString("freight", checkOrder.getFreight());
        bundle.putBoolean("isFreightFree", "1".equals(checkOrder.getIsFreightFree()));
        if (address != null) {
            bundle.putString("addressId", address.getAddressId());
        }
        startActivityForResult(AddressListAct.class, bundle, REQUEST_CHOOSE_ADDRESS);
    }

    private void queryCouponList() {
        // Fetches usable platform coupons with the same parameters as queryCouponCount. It opens
        // the picker with the current youhuiId as the checked entry, and the choice comes back
        // through onActivityResult under YH_CHOOSE_COUPON.
        if (checkOrder == null || bundleParams == null) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("price", checkOrder.getThresholdPrice());
        param.put("type", "1");
        param.put("shopId", checkOrder.getShopId());
        param.put("actlist", checkOrder.getActlist());// 满减活动参与情况
        param.put("deliveryType", "4"); // 送货方式

        Observable.create(new GeneralOnSubscribe<>("http://read.api.example/read_interface/cmd/", "runOrder", "appQueryAvailableCouponList", param, AvailableCouponList.class)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GeneralResultBean<AvailableCouponList>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                disposables.add(d);
                showLoading();
            }

            @Override
            public void onNext(@NonNull GeneralResultBean<AvailableCouponList> generalResultBean) {
                AvailableCouponList availableCouponList = generalResultBean.getResult();
                Bundle bundle = new Bundle();
                bundle.putString("checkId", youhuiId);
                bundle.putSerializable("couponList", availableCouponList.getList());
                bundle.putInt("isSelfTake", 1);
                startActivityForResult(WUseCouponAct.class, bundle, YH_CHOOSE_COUPON);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                hideLoading();
                if (e instanceof IOException) {
                    toast(R.string.bad_network);
                } else if (e instanceof InterfaceFailException) {
                    toast(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                hideLoading();

            }
        });
    }

    private void showRemarkDialog() {
        // Prefills the dialog with the current remark. The returned text replaces remarksTv, which
        // pay sends as serviceRemark.
        RemarkDialog remarkDialog = new RemarkDialog(this, remarksTv.getText().toString());
        remarkDialog.setListener(new RemarkDialog.OnReturnMessageListener() {
            @Override
            public void onReturn(String message) {
                remarksTv.setText(message);
            }
        });

        remarkDialog.show();
    }

    // 查询上次的联系电话
    private void queryLastCnee() {
        // Prefills the phone field with the last contact number, requested with type "3". Failures
        // are ignored and leave the field as it is.
        Map<String, String> param = new HashMap<>();
        param.put("type", "3"); // 请求的方式
        OkHttpUtils.getInstance().doPost("http://read.api.example/read_interface/cmd/", "orderpk", "queryLastCnee", param, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String response) {
                LastCneeBean lastCneeBean = JSON.parseObject(response, LastCneeBean.class);
                if (lastCneeBean != null && lastCneeBean.result != null) {
                    editPhoneEt.setText(lastCneeBean.result.cneeTel);
                    // cneeTel is assigned explicitly because the text watcher only copies values
                    // whose length is 0 or 11.
                    cneeTel = editPhoneEt.getText().toString();
                    editPhoneEt.setTextColor(ContextCompat.getColor(mContext, R.color.color_34AEFF));
                }

            }

            @Override
            public void logout() {

            }

            @Override
            public void fail(String resultcode, String resultDesc) {

            }

            @Override
            public void connectFail(String errorMsg) {

            }

            @Override
            public void end() {

            }
        });
    }

    /**
     * Party sizes offered in the dialog. peopleNumberIndex remembers the last pick so the dialog
     * preselects it when reopened.
     */
    private String [] peopleNumbes = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    private int peopleNumberIndex = 0;

    private void showChooseNumberDialog() {
        // A pick turns the label into something like "4人", which pay later strips back to "4".
        final List<String> dataList = Arrays.asList(peopleNumbes);
        if (chooseNumberDialog == null) {
            chooseNumberDialog = new ChooseNumberDialog(this, R.style.ActionSheetDialogStyle);

            chooseNumberDialog.setChooseNumberListener(new ChooseNumberDialog.ChooseNumberListener() {
                @Override
                public void choosedNumber(String numberValue, int numberIndex) {

                    peopleNumTv.setText(numberValue + "人");
                    peopleNumberIndex = numberIndex;
                }
            });

            chooseNumberDialog.setList(dataList);
        }
        chooseNumberDialog.setchoosedIndex(peopleNumberIndex);
        chooseNumberDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DJ_CHOOSE_COUPON) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    shopCoupon = (UserCouponBo) bundle.getSerializable("useCoupon");
                    if (shopCoupon != null) {
                        daijinId = shopCoupon.getCouponId();
                    } else {
                        daijinId = "";
                    }
                    setDiscountByCoupon(selectedCoupon, shopCoupon);
                }
            }
        } else if (requestCode == YH_CHOOSE_COUPON) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    selectedCoupon = (UserCouponBo) bundle.getSerializable("useCoupon");
                    if (selectedCoupon != null) {
                        youhuiId = selectedCoupon.getCouponId();
                    } else {
                        youhuiId = "";
                    }
                    setDiscountByCoupon(selectedCoupon, shopCoupon);
                }
            }
        }
    }

    @Subscribe
    public void doEvent(ChoosedPintuanCouponEvent choosedPintuanCouponEvent) {
        shopCoupon = choosedPintuanCouponEvent.getChoosedUserCouponBo();
        setDiscountByCoupon(selectedCoupon, shopCoupon);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.remarks_layout: // 商家备注
                showRemarkDialog();
                break;
            case R.id.back_iv: // 返回
                onBackPressed();
                break;
            case R.id.shopCouponLayout: // 商家优惠选择
            {
                // The activity list is copied into an ArrayList because putIntegerArrayList needs
                // that type.
                ArrayList<Integer> actlist = new ArrayList<>();
                actlist.addAll(checkOrder.getActlist());
                Bundle bundle = new Bundle();
                bundle.putString("shopId", checkOrder.getShopId());
                bundle.putString("couponId", shopCoupon == null ? "" : shopCoupon.getCouponId());
                bundle.putString("userGetId", shopCoupon != null ? shopCoupon.getUserGetId() : "");
                bundle.putString("price", checkOrder.getThresholdPrice());
                bundle.putIntegerArrayList("actlist", actlist);
                startActivityForResult(ChooseShopCashAct.class, bundle, DJ_CHOOSE_COUPON);
            }
            break;
            case R.id.useCouponLayout: // 优惠卷选择
                queryCouponList();
                break;
            case R.id.zqfwxy_tv:   //到店服务协议
            {

                Bundle bundle = new Bundle();
                bundle.putString("url", ContactUtils.getZqfwxyUrl());
                bundle.putBoolean("isShowShare", false);
                bundle.putString("title", "到店服务协议");
                startActivity(WebViewAct.class, bundle);
                // The agreement page opens first, and the reminder dialog also appears while the
                // box is unticked.
                if (!checkbox.isChecked()) {
                    showNoticeDialog("您没有同意接受到店自取协议，请先同意，才可以提交订单", null);
                }
            }
            break;
            case R.id.pay_tv: // 提交订单
                tryToPayOrder();
                break;
            case R.id.layout_ziti: // 选择到店时间
                // requestType 1 makes setTime preselect the current slot and open the picker.
                getZQDispatchTimeList(1, 0);
                break;
            case R.id.notice_close_tv:      // 关闭公告
                noticeLl.setVisibility(View.GONE);
                break;
            case R.id.layout_people:      // 选择到店人数
                showChooseNumberDialog();
                break;

        }
    }


    /**
     * Moves network results onto the main thread. The activity is reached through a WeakReference
     * that is checked before use. Every message hides the loading indicator, then its code picks a
     * toast or setTime with requestType 4.
     */
    private class CommitHandler extends Handler {
        WeakReference<CommitOrderDdAct> mActivity;

        private CommitHandler(CommitOrderDdAct act) {
            mActivity = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() == null) {
                return;
            }
            CommitOrderDdAct act = mActivity.get();
            act.hideLoading();
            switch (msg.what) {
                case GET_SEND_TIME_LIST_FAIL:
                    act.toast("获取可送达时间失败");
                    break;
                case GET_SELF_SEND_TIME_LIST_FAIL:
                    act.toast("获取自提时间失败");
                    break;
                case GET_SELF_SEND_TIME_LIST:
                    setTime(act, msg, 4);

                    break;
                case 10001:
                    act.toast(R.string.bad_network);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Message codes for mHandler; the bad-network code 10001 is written inline where it is used.
     */
    private static final int GET_SEND_TIME_LIST_FAIL = 3;
    private static final int GET_SELF_SEND_TIME_LIST = 4;
    private static final int GET_SELF_SEND_TIME_LIST_FAIL = 5;
    /**
     * Rx subscriptions are added in each onSubscribe and cleared in onDestroy.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created by the field initialisers, so it exists before any request method can post to it.
     */
    private CommitHandler mHandler = new CommitHandler(this);

}
