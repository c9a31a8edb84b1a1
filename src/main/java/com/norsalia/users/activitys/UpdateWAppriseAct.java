/*
 * Lets the user revise an existing review of an order. It loads the order's delivery type and the
 * earlier review, then prefills the scores, text, anonymity flag, photos and per-goods like
 * choices before posting the edited review. doBusiness wires the adapters and listeners and starts
 * two read requests; their callbacks fill the screen through setData and setCommentDetail. Picked
 * photos are uploaded one at a time, and each result reaches the main thread through mHandler,
 * which appends it to selectList, the list the photo grid shows. The four star fields are written
 * by the rating listeners and by the prefill, and updateApprise checks them before building the
 * request.
 */
package com.norsalia.users.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nex3z.flowlayout.FlowLayout;
import com.norsalia.users.R;
import com.norsalia.users.adapters.GridImageAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.beans.AppriseOrderResult;
import com.norsalia.users.beans.AppriseResult;
import com.norsalia.users.beans.GoodBean;
import com.norsalia.users.beans.LocalMedia;
import com.norsalia.users.beans.PictureListBean;
import com.norsalia.users.beans.UpdateCommentResultBean;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.AbstractPriorityRunnable;
import com.norsalia.users.net.MyThreadPoolExecutor;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.GridSpacingItemDecoration;
import com.norsalia.users.ui.NoticeDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Implements the editor-action and focus listeners so the review text box can register this
 * activity directly. The views registered with setOnClickListener(this) in initView are handled in
 * widgetClick.
 */
public class UpdateWAppriseAct extends BaseActivity implements TextView.OnEditorActionListener, View.OnFocusChangeListener {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.shoplogo_iv)
    RoundedImageView shoplogoIv;
    @BindView(R.id.shopname_tv)
    TextView shopnameTv;
    /**
     * Each score has two bars, a platform RatingBar and a hedgehog RatingBar. Only the hedgehog
     * bars write the star fields that updateApprise checks and sends; the platform bars are only
     * watched by ratingBarChangeListener.
     */
    @BindView(R.id.shop_pf_rb)
    RatingBar shopPfRb;
    @BindView(R.id.shop_pf_rb1)
    com.hedgehog.ratingbar.RatingBar shopPfRb1;
    @BindView(R.id.dispatch_pf_rb)
    RatingBar dispatchPfRb;
    @BindView(R.id.dispatch_pf_rb1)
    com.hedgehog.ratingbar.RatingBar dispatchPfRb1;
    @BindView(R.id.package_pf_rb)
    RatingBar packagePfRb;
    @BindView(R.id.package_pf_rb1)
    com.hedgehog.ratingbar.RatingBar packagePfRb1;
    @BindView(R.id.taste_pf_rb)
    RatingBar tastePfRb;
    @BindView(R.id.taste_pf_rb1)
    com.hedgehog.ratingbar.RatingBar tastePfRb1;
    @BindView(R.id.image_ll)
    LinearLayout imageLl;
    @BindView(R.id.apprise_img_rv)
    RecyclerView appriseImgRv;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    @BindView(R.id.commit_tv)
    TextView commitTv;
    @BindView(R.id.dispatchname_tv)
    TextView dispatchname_tv;
    @BindView(R.id.shopbname_tv)
    TextView shopbname_tv;
    @BindView(R.id.apprise_content_et)
    EditText appriseContentEt;
    @BindView(R.id.ll_dispatch_content)
    LinearLayout ll_dispatch_content;
    @BindView(R.id.dispatch_content_et)
    EditText dispatch_content_et;
    @BindView(R.id.dispatch_current_length_tv)
    TextView dispatch_current_length_tv;
    @BindView(R.id.current_length_tv)
    TextView currentLengthTv;
    @BindView(R.id.limit_txt_length)
    TextView limitTxtLength;
    @BindView(R.id.dispatchtime_tv)
    TextView dispatchtime_tv;

    @BindView(R.id.rl_dispatch)
    RelativeLayout rl_dispatch;
    @BindView(R.id.ll_shop)
    LinearLayout ll_shop;

    @BindView(R.id.shoptime_tv)
    TextView shoptime_tv;

    /**
     * Inline panel of goods-name chips. It is shown or hidden by the focus listener, by
     * showKeyInput and by the keyboard detector in addSoftInputListener.
     */
    @BindView(R.id.choose_good_ll)
    ScrollView chooseGoodLl;
    @BindView(R.id.root_ll)
    LinearLayout rootLl;
    @BindView(R.id.more_tv)
    TextView moreTv;
    /**
     * Chip container inside the inline panel, filled by initGoodsName.
     * showKeyboardBottomPopupWindow uses a local variable with the same name for the popup's own
     * container, so this field is not touched there.
     */
    @BindView(R.id.good_flow_ll)
    FlowLayout goodFlowLl;

    @BindView(R.id.goods_ll)
    LinearLayout goodsLl;
    @BindView(R.id.ll_taste)
    LinearLayout ll_taste;
    @BindView(R.id.ll_package)
    LinearLayout ll_package;


    /**
     * isAnonymous holds "1" or "0". It starts at "0", is copied from the loaded review and is
     * recomputed from the check box at submit time. evaluateId is only passed on to the update
     * request.
     */
    private String isAnonymous = "0", shopName, shopLogo, shopId, orderId,evaluateId;
    private GridImageAdapter gridImageAdapter;
    /**
     * Cap on photos per review. The picker is asked for the remaining slots, for example 9 - 4
     * already shown = 5.
     */
    private int maxSelectNum = 9;
    /**
     * Shared with gridImageAdapter, which is handed this same list after every change. Each
     * entry's cloud URL becomes part of the submitted picture string.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private AppriseOrderResult.AppriceResultBean mAppriceResultBean;

    /**
     * what codes that the upload callbacks send to mHandler.
     */
    private static final int UPLOAD_IMG_SUCCESS = 1, UPLOAD_IMG_FAIL = 2;
    private String deliveryType;
    private List<GoodBean> goodBeans = new ArrayList<>();
    /**
     * Zero means not rated; updateApprise rejects any of the required scores at 0 or below.
     */
    private float dispatchStar = 0, shopStar = 0, packageStar = 0, tasteStar = 0;
    private View mContainer;

    /**
     * Created with the activity on the main thread, so upload results posted from the HTTP
     * callback thread are handled there and can touch the views and the adapter.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Loading is hidden for every message, whether the upload succeeded or failed.
            hideLoading();
            switch (msg.what) {
                case UPLOAD_IMG_SUCCESS:
                    hideLoading();
                    LocalMedia localMedia = (LocalMedia) msg.obj;
                    // Only successful uploads are appended, so every entry added this way carries
                    // a cloud URL.
                    selectList.add(localMedia);
                    gridImageAdapter.setList(selectList);
                    gridImageAdapter.notifyDataSetChanged();
                    break;
                case UPLOAD_IMG_FAIL:
                    hideLoading();
                    toast(R.string.upload_img_fail_str);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Goods popup that stays open while the keyboard is shown. It is set to null when soft_tv
     * dismisses it, so the next call builds a new one.
     */
    private PopupWindow mSoftKeyboardBottomPopupWindow;
    /**
     * Keyboard padding listener. It is kept so showKeyInput registers it on the decor view only
     * once.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields stay null until this call, so code that uses them has to run after
        // it.
        ButterKnife.bind(this);
    }

    @Override
    public void initParms(Bundle parms) {
        // A missing key leaves the field null. orderId then goes into every request map as null.
        shopId = parms.getString("shopId");
        orderId = parms.getString("orderId");
        shopName = parms.getString("shopName");
        shopLogo = parms.getString("shopLogo");
        evaluateId = parms.getString("evaluateId");

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayout() {
        return R.layout.act_w_write_apprise;
    }

    @Override
    public void initView(View view) {
        setSheetStatusBar();
        mContainer = findViewById(R.id.container);
        titleTv.setText(R.string.comment_str);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText(R.string.send_str);
        rightTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff2422));
        rightTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        commitTv.setOnClickListener(this);
        moreTv.setOnClickListener(this);
        // Photo grid with 4 columns, vertical and not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        appriseImgRv.setLayoutManager(layoutManager);
        // The 5 dp gap is converted to pixels for the current screen density; true also puts
        // spacing on the outer edges.
        appriseImgRv.addItemDecoration(new GridSpacingItemDecoration(4, Tools.dip2px(this, 5), true));
        // onEditorAction returns false, so the keyboard's own action behaviour is not replaced.
        appriseContentEt.setOnEditorActionListener(this);
        appriseContentEt.setOnFocusChangeListener(this);
        initListener();
    }

    /**
     * 底部可以选择商品名称的Popwindow
     */
    private void showKeyboardBottomPopupWindow() {
        // Builds a popup with one chip per goods name, plus a soft_tv control that brings the
        // keyboard back and closes the popup.
        View popView = getLayoutInflater()
                .inflate(R.layout.popup_bottom_goods, null);
        FlowLayout goodFlowLl = popView.findViewById(R.id.good_flow_ll);
        TextView softTv = popView.findViewById(R.id.soft_tv);

        // goodBeans can be null here because setCommentDetail replaces it with whatever list the
        // server returns.
        if (goodBeans != null) {
            for (int i = 0; i < goodBeans.size(); i++) {
                View rootView = getLayoutInflater().inflate(R.layout.item_apprise_pop, goodFlowLl, false);
                TextView nameTv = rootView.findViewById(R.id.good_name);
                nameTv.setText(goodBeans.get(i).getGoodsName());
                int finalI = i;
                nameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Wraps the name in # marks and colours the whole tag red. For example, a
                        // goods name of Tea gives #Tea#, which is appended at the end of the
                        // review text.
                        String goodsTag = "#" + goodBeans.get(finalI).getGoodsName() + "#";
                        SpannableString spannableString = new SpannableString(goodsTag);
                        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, goodsTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        appriseContentEt.append(spannableString, 0, goodsTag.length());
                        // Moves the cursor to the current selection end so typing goes on after
                        // the appended text.
                        int index = appriseContentEt.getSelectionEnd();
                        appriseContentEt.setSelection(index);
                    }
                });
                goodFlowLl.addView(rootView);
            }
        }


        softTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //软键盘弹出
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the keyboard rather than forcing it open. If the keyboard is already up,
                // this press hides it.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                //关闭popUp
                if (mSoftKeyboardBottomPopupWindow != null) {
                    mSoftKeyboardBottomPopupWindow.dismiss();
                    mSoftKeyboardBottomPopupWindow = null;
                }
            }
        });
        // The constructor passes focusable true, but setFocusable(false) below overrides it so the
        // review box behind keeps input focus. INPUT_METHOD_NEEDED lets the popup sit together
        // with the keyboard.
        mSoftKeyboardBottomPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mSoftKeyboardBottomPopupWindow.setTouchable(true);
        mSoftKeyboardBottomPopupWindow.setOutsideTouchable(false);
        mSoftKeyboardBottomPopupWindow.setFocusable(false);
        mSoftKeyboardBottomPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Anchored to the bottom of the container view, full width and as tall as its content.
        mSoftKeyboardBottomPopupWindow.showAtLocation(
                mContainer, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Goods whose like choice was changed on this screen, keyed by detailsId, with no two entries
     * sharing an id. It is sent as "list" on submit; a choice that was prefilled but not touched
     * is not in it.
     */
    private List<GoodBean> zanGoodBeens = new ArrayList<>();

    /**
     * Rebuilds two views from goodBeans: the zan/cai rows in goodsLl, and the tag chips in the
     * inline goodFlowLl panel. Both containers are cleared first, so repeated calls do not stack
     * rows.
     */
    private void initGoodsName() {
        goodsLl.removeAllViews();
        for (int i = 0; i < goodBeans.size(); i++) {
            GoodBean baseBean = goodBeans.get(i);
            View rootView = getLayoutInflater().inflate(R.layout.item_zan, goodsLl, false);
            TextView nameTv = rootView.findViewById(R.id.good_name);
            CheckBox zanCb = rootView.findViewById(R.id.zan_cb);
            CheckBox caiCb = rootView.findViewById(R.id.cai_cb);
            LinearLayout zanLl = rootView.findViewById(R.id.zan_ll);
            LinearLayout caiLl = rootView.findViewById(R.id.cai_ll);
            nameTv.setText(goodBeans.get(i).getGoodsName());
            // isLike "1" checks zan, any other non-empty value checks cai, and an empty value
            // leaves both unchecked. Prefilling does not add the goods to zanGoodBeens.
            if (!TextUtils.isEmpty(goodBeans.get(i).getIsLike())) {
                if (TextUtils.equals("1", goodBeans.get(i).getIsLike())) {
                    zanCb.setChecked(true);
                    caiCb.setChecked(false);
                } else {
                    caiCb.setChecked(true);
                    zanCb.setChecked(false);
                }
            }

            // The two boxes act as a pair where at most one is checked. After cai is cleared, zan
            // checked sets isLike "1" and records the goods; zan unchecked leaves both off, and
            // the goods is removed from zanGoodBeens by detailsId.
            zanCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the other box first means only this box's new state decides the
                    // branch below.
                    if (caiCb.isChecked()) {
                        caiCb.setChecked(false);
                    }
                    if (zanCb.isChecked() && !caiCb.isChecked()) {
                        baseBean.setIsLike("1");
                        addLikeGood(baseBean);
                    } else if (!zanCb.isChecked() && caiCb.isChecked()) {
                        baseBean.setIsLike("0");
                        addLikeGood(baseBean);
                    } else {
                        // An explicit Iterator is used so entries can be removed during the scan
                        // without a ConcurrentModificationException.
                        Iterator<GoodBean> iterator = zanGoodBeens.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().getDetailsId().equals(baseBean.getDetailsId()))
                                iterator.remove();
                        }
                    }

                }
            });
            // Mirror of the zan handler: cai checked sets isLike "0" and records the goods, and
            // unchecking both removes it. When the stored entry is this same bean, the isLike
            // change updates it in place even though addLikeGood skips the add.
            caiCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (zanCb.isChecked()) {
                        zanCb.setChecked(false);
                    }
                    if (zanCb.isChecked() && !caiCb.isChecked()) {
                        baseBean.setIsLike("1");
                        addLikeGood(baseBean);
                    } else if (!zanCb.isChecked() && caiCb.isChecked()) {
                        baseBean.setIsLike("0");
                        addLikeGood(baseBean);
                    } else {
                        Iterator<GoodBean> iterator = zanGoodBeens.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().getDetailsId().equals(baseBean.getDetailsId()))
                                iterator.remove();
                        }
                    }
                }
            });
            goodsLl.addView(rootView);
        }

        // Second pass, for the inline chip panel. It uses the same red #name# tagging as the popup
        // chips.
        goodFlowLl.removeAllViews();
        if (goodBeans == null || goodBeans.size() == 0) {
            return;
        }
        for (int i = 0; i < goodBeans.size(); i++) {
            View rootView = getLayoutInflater().inflate(R.layout.item_apprise_pop, goodFlowLl, false);
            TextView nameTv = rootView.findViewById(R.id.good_name);
            nameTv.setText(goodBeans.get(i).getGoodsName());
            int finalI = i;
            nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String goodsTag = "#" + goodBeans.get(finalI).getGoodsName() + "#";
                    SpannableString spannableString = new SpannableString(goodsTag);
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, goodsTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    appriseContentEt.append(spannableString, 0, goodsTag.length());
                    int index = appriseContentEt.getSelectionEnd();
                    appriseContentEt.setSelection(index);
                }
            });
            goodFlowLl.addView(rootView);
        }
    }

    /**
     * Linear scan by detailsId, so a goods already recorded is not added twice. For example, with
     * an entry of id 5 present, another bean with id 5 is skipped.
     */
    private void addLikeGood(GoodBean baseBean) {
        boolean isAdd = false;
        for (GoodBean good : zanGoodBeens) {
            if (good.getDetailsId().equals(baseBean.getDetailsId())) {
                isAdd = true;
            }
        }
        if (!isAdd)
            zanGoodBeens.add(baseBean);
    }

    /**
     * Each hedgehog bar first stores its new value in its star field, then runs ratingCheck for
     * the shared minimum and default rules.
     */
    private void initListener() {
        dispatchPfRb1.setOnRatingChangeListener(new com.hedgehog.ratingbar.RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                dispatchStar = RatingCount;
                ratingCheck(RatingCount, dispatchPfRb1);
            }
        });
        shopPfRb1.setOnRatingChangeListener(new com.hedgehog.ratingbar.RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                shopStar = RatingCount;
                ratingCheck(RatingCount, shopPfRb1);
            }
        });
        packagePfRb1.setOnRatingChangeListener(new com.hedgehog.ratingbar.RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                packageStar = RatingCount;
                ratingCheck(RatingCount, packagePfRb1);
            }
        });
        tastePfRb1.setOnRatingChangeListener(new com.hedgehog.ratingbar.RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                tasteStar = RatingCount;
                ratingCheck(RatingCount, tastePfRb1);
            }
        });
    }

    /**
     * Ratings below 1 set the bar back to one star and show the minimum-score toast.
     */
    private void ratingCheck(float RatingCount, com.hedgehog.ratingbar.RatingBar rb) {
        if (RatingCount < 1) {
            rb.setStar(1);
            toast(R.string.min_score_str);
        }
        // The first shop rating given while package and taste are both still 0 reveals those rows
        // and sets them to 4. For example, rating the shop 3 first sets package and taste to 4.
        // Later shop changes leave them alone, because they are no longer 0.
        if (rb.equals(shopPfRb1) && packageStar == 0 && tasteStar == 0) {
            ll_taste.setVisibility(View.VISIBLE);
            ll_package.setVisibility(View.VISIBLE);
            packagePfRb1.setStar(4);
            tastePfRb1.setStar(4);
            packageStar = 4;
            tasteStar = 4;
        }
    }

    /**
     * Same rules as ratingCheck, applied to the four platform bars. It reads each bar's own rating
     * instead of the star fields.
     */
    private RatingBar.OnRatingBarChangeListener ratingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            if (rating < 1) {
                ratingBar.setRating(1);
                toast(R.string.min_score_str);
            }
            // Compares against the bars' current ratings, so the default of 4 is applied only
            // while both still show 0.
            if (ratingBar.equals(shopPfRb) && packagePfRb.getRating() == 0 && tastePfRb.getRating() == 0) {
                ll_taste.setVisibility(View.VISIBLE);
                ll_package.setVisibility(View.VISIBLE);
                packagePfRb.setRating(4);
                tastePfRb.setRating(4);
            }
        }
    };

    /**
     * Picture entries from the loaded review. Each one is turned into a LocalMedia in selectList.
     */
    private List<PictureListBean> pictureList = new ArrayList<>();

    /**
     * 设置数据
     */
    private void setData() {
        // Fills the delivery section from the order result. Nothing happens while
        // mAppriceResultBean is null.
        if (mAppriceResultBean != null) {
            deliveryType = mAppriceResultBean.getDeliveryType();

            dispatchtime_tv.setText(mAppriceResultBean.getTime() + "左右送达");
            shoptime_tv.setText(mAppriceResultBean.getTime() + "左右送达");
            // Type "1" shows the rider row and the rider comment box. Types "2" to "4" show the
            // shop row with their own label, and "3" and "4" also replace the time text with their
            // own suffix. Any other value only sets the two time labels.
            if (deliveryType.equals("1")) {
                dispatchname_tv.setText("闪电跑腿");
                rl_dispatch.setVisibility(View.VISIBLE);
                ll_shop.setVisibility(View.GONE);
                ll_dispatch_content.setVisibility(View.VISIBLE);
            } else if (deliveryType.equals("2")) {
                shopbname_tv.setText("商家配送");
                rl_dispatch.setVisibility(View.GONE);
                ll_shop.setVisibility(View.VISIBLE);
                ll_dispatch_content.setVisibility(View.GONE);
            } else if (deliveryType.equals("3")) {
                shopbname_tv.setText("到店自取");
                rl_dispatch.setVisibility(View.GONE);
                ll_shop.setVisibility(View.VISIBLE);
                ll_dispatch_content.setVisibility(View.GONE);
                shoptime_tv.setText(mAppriceResultBean.getTime() + "自取");
            } else if (deliveryType.equals("4")) {
                shopbname_tv.setText("到店消费");
                rl_dispatch.setVisibility(View.GONE);
                ll_shop.setVisibility(View.VISIBLE);
                ll_dispatch_content.setVisibility(View.GONE);
                shoptime_tv.setText(mAppriceResultBean.getTime() + "到店");
            }
        }
    }


    /**
     * Runs the screen's setup: it binds the shop header, photo grid, counters and rating
     * listeners, then starts the loads.
     */
    @Override
    public void doBusiness(Context mContext) {
        shopnameTv.setText(shopName);
        Tools.loadRoundImg(this,shopLogo,shoplogoIv);
        // The add tile opens the picker limited to the remaining slots. For example, 2 photos
        // already present allow 7 more.
        gridImageAdapter = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // 进入相册
                Tools.chooseMutiPhotoWithTakeIconAndMaxNum(UpdateWAppriseAct.this, maxSelectNum - selectList.size());
            }
        }, true);
        // Removes by adapter position from the shared list.
        gridImageAdapter.setDelImgClickListener(new GridImageAdapter.delImgClickListener() {
            @Override
            public void delImgClick(LocalMedia localMedia, int position) {
                selectList.remove(position);
                gridImageAdapter.setList(selectList);
                // notifyItemRemoved animates the removal; the range change then rebinds the later
                // items so their stored positions match the list again.
                gridImageAdapter.notifyItemRemoved(position);
                gridImageAdapter.notifyItemRangeChanged(position, selectList.size());
            }
        });

        // Live character counter for the review text.
        appriseContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                currentLengthTv.setText("" + appriseContentEt.getText().toString().length());
                // Above 140 characters the counter and the limit label turn red. Input is not cut,
                // and updateApprise does not check this limit.
                if (appriseContentEt.getText().toString().length() > 140) {
                    currentLengthTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff2422));
                    limitTxtLength.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff2422));
                } else {
                    currentLengthTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                    limitTxtLength.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                }
            }
        });

        // Counter for the rider comment. It has no limit colouring.
        dispatch_content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                dispatch_current_length_tv.setText("" + dispatch_content_et.getText().toString().length());
            }
        });
        appriseImgRv.setAdapter(gridImageAdapter);
        appriseImgRv.setVisibility(View.VISIBLE);

        // One listener is shared by all four platform bars; it tells the shop bar apart by
        // reference.
        shopPfRb.setOnRatingBarChangeListener(ratingBarChangeListener);
        dispatchPfRb.setOnRatingBarChangeListener(ratingBarChangeListener);
        packagePfRb.setOnRatingBarChangeListener(ratingBarChangeListener);
        tastePfRb.setOnRatingBarChangeListener(ratingBarChangeListener);

        // The keyboard detector is attached before the loads start.
        addSoftInputListener();
        // Both reads are started back to back, and nothing here waits for one before the other.
        // setData and setCommentDetail therefore run in whatever order the replies arrive.
        getOrderDetailById();
        getCommentDetail();

    }

    /**
     * 评论输入框的编辑动作监听，不做处理
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action to the default handling.
        return false;
    }

    /**
     * 内容输入获取焦点时
     *
     * @param v
     * @param hasFocus 是否获取焦点
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus shows the goods panel and opens the keyboard after a delay; losing focus
        // hides the panel.
        if (hasFocus) {
            showKeyInput(appriseContentEt);
        } else {
            chooseGoodLl.setVisibility(View.GONE);
        }
    }


    /**
     * 显示键盘
     *
     * @param mEditText
     */
    private void showKeyInput(EditText mEditText) {
        // Shows the goods panel, attaches the keyboard padding listener once, then focuses the box
        // and requests the keyboard 500 ms later on a main-thread Handler.
        chooseGoodLl.setVisibility(View.VISIBLE);
        View decorView = this.getWindow().getDecorView();
        // The null check keeps repeated focus events from stacking several padding listeners on
        // the decor view.
        if (mGlobalLayoutListener == null) {
            mGlobalLayoutListener = getGlobalLayoutListener(decorView, rootLl);
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        }
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // 获取焦点
                mEditText.setFocusable(true);
                mEditText.setFocusableInTouchMode(true);
                mEditText.requestFocus();
                //打开软键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mEditText, 0);
            }
        }, 500);
    }

    /**
     * Builds a listener that pads the bottom of the given view by the screen height covered at the
     * bottom. For example, with a 2000 px screen and a visible frame ending at 1200, the padding
     * is 800 px; when nothing is covered, the padding goes back to 0.
     */
    private ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(final View decorView, final View mBottomPopupContentView) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //get root view visible size
                decorView.getWindowVisibleDisplayFrame(r);
                // height covered at the bottom of the screen (the keyboard), used as bottom padding
                int heightDiffBetweenRootAndLayout = decorView.getContext()
                        .getResources().getDisplayMetrics().heightPixels - r.bottom;

                if (heightDiffBetweenRootAndLayout != 0) {
                    // setPadding is called only when the value changes. Each call starts another
                    // layout pass, which fires this listener again. setPadding also resets the
                    // left, top and right padding to 0.
                    if (mBottomPopupContentView.getPaddingBottom() != heightDiffBetweenRootAndLayout) {
                        mBottomPopupContentView.setPadding(0, 0, 0, heightDiffBetweenRootAndLayout);
                    }
                } else {
                    //keyboard hide
                    if (mBottomPopupContentView.getPaddingBottom() != 0) {
                        mBottomPopupContentView.setPadding(0, 0, 0, 0);
                    }
                }
            }
        };
    }


    /**
     * Shows the goods panel while the keyboard seems open and hides it otherwise. It runs on every
     * global layout, so it can overrule the visibility set by the focus listener.
     */
    private void addSoftInputListener() {
        //获取当前布局
        View baseLayout = this.getWindow().getDecorView();
        baseLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取布局的可见区域
                Rect r = new Rect();
                //r将变成当前显示区未被layout覆盖的不为0的区域
                baseLayout.getWindowVisibleDisplayFrame(r);
                //通过对比当前可见区和根布局高度，判断状态
                int heightDifference = (r.bottom - r.top);
                // The division is done in integers before doubling. For example, a decor height of
                // 1800 gives a threshold of 1200. A visible height of 1700 counts as keyboard
                // hidden, so the panel is hidden; 1000 counts as keyboard open.
                boolean isKeyboardHidden = heightDifference > baseLayout.getHeight() / 3 * 2;

                if (isKeyboardHidden) {
                    chooseGoodLl.setVisibility(View.GONE);
                } else {
                    chooseGoodLl.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Dispatches the clicks registered in initView. The send text and the commit button both
     * submit.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.more_tv:
                // Opens the goods popup, then toggles the keyboard so the popup and the keyboard
                // appear together.
                showKeyboardBottomPopupWindow();
                //软键盘弹出
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.back_iv:
                finishThis();
                break;
            case R.id.right_tv:
                updateApprise();

                break;
            case R.id.commit_tv:
                updateApprise();

                break;
        }
    }

    /**
     * Asks for confirmation only when the review text is non-empty. Ratings, photos and the rider
     * comment do not trigger the dialog.
     */
    private void finishThis() {
        if (appriseContentEt.getText().toString().length() > 0) {
            showNoticeDialog("确定放弃此次评价？", new NoticeDialog.DialogBtnClickListener() {
                @Override
                public void sureBtn() {
                    finish();
                }

                @Override
                public void cancelBtn() {

                }
            });
        } else
            finish();
    }

    /**
     * Handles only RESULT_OK from the picker or the camera request. Each selected item is uploaded
     * separately.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                    case PictureConfig.REQUEST_CAMERA:
                        // 图片选择结果回调
                        for (int i = 0; i < PictureSelector.obtainMultipleResult(data).size(); i++) {
                            // Serialises the picker's item with fastjson and parses it into the
                            // app's LocalMedia, so only matching property names carry over.
                            // obtainMultipleResult is called again on each loop pass.
                            String localItem = JSON.toJSONString(PictureSelector.obtainMultipleResult(data).get(i));
                            LocalMedia localMedia = JSON.parseObject(localItem, LocalMedia.class);
                            // One single-thread executor per item. Its task only posts uploadImg
                            // to the main thread, so uploads start in pick order, but they finish,
                            // and join selectList, in the order the server replies.
                            MyThreadPoolExecutor executor = new MyThreadPoolExecutor(1,
                                    1, 0L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
                            executor.execute(new AbstractPriorityRunnable(android.R.attr.priority) {
                                @Override
                                public void doSth() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            uploadImg(localMedia);
                                        }
                                    });
                                }
                            });
                            // shutdown lets the already submitted task run and then stops the
                            // executor's thread.
                            executor.shutdown();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 上传图片
     */
    private void uploadImg(final LocalMedia localMedia) {
        // Uploads one file. A 2xx reply with a non-empty body stores that body as the cloud URL
        // and sends UPLOAD_IMG_SUCCESS to mHandler; a network failure, an empty body or a non-2xx
        // status sends UPLOAD_IMG_FAIL.
        showLoading();
        OkHttpUtils.getInstance().doFile("http://comm.shopapp.example/universal_interface/upload",
                localMedia.getPath(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        System.out.println(e.toString());
                        mHandler.sendEmptyMessage(UPLOAD_IMG_FAIL);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // isSuccessful covers HTTP status codes 200 to 299.
                        if (response.isSuccessful()) {
                            String msg = response.body().string();
                            if (!TextUtils.isEmpty(msg)) {
                                localMedia.setCloudUrl(msg);
                                Message message = mHandler.obtainMessage();
                                message.what = UPLOAD_IMG_SUCCESS;
                                message.obj = localMedia;
                                message.sendToTarget();
                            } else {
                                mHandler.sendEmptyMessage(UPLOAD_IMG_FAIL);
                            }
                        } else {
                            response.close();
                            mHandler.sendEmptyMessage(UPLOAD_IMG_FAIL);
                        }
                    }
                });
    }

    /**
     * 获取评价详情
     */
    private void getCommentDetail() {
        // Loads the earlier review for this order with type "1".
        Map<String, String> mMap = new HashMap<>();
        mMap.put("type","1");
        mMap.put("orderId", orderId);
        OkHttpUtils.getInstance().doPost("http://read.shopapp.example/read_interface/cmd/", "commect",
                "queryCommentDetails", mMap, new OkHttpListener() {
                    @Override
                    public void start() {
                    }

                    @Override
                    public void success(String result) {
                        UpdateCommentResultBean resultBean = JSON.parseObject(result, UpdateCommentResultBean.class);
                        // Only resultcode "0" with a result fills the form. Other codes are
                        // ignored without a toast, unlike in getOrderDetailById.
                        if ("0".equals(resultBean.getResultcode())) {
                            //请求成功
                            if (resultBean.getResult() != null)
                                setCommentDetail(resultBean);
                        }
                    }

                    @Override
                    public void fail(String errorCode, String errorMsg) {
                        toast(errorMsg);
                    }

                    @Override
                    public void connectFail(String error) {
                        //网络连接失败
                        toast(R.string.bad_network);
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
     * Copies each non-empty score string into its bar and its star field; a non-numeric string
     * makes Float.parseFloat throw NumberFormatException. The package and taste rows are revealed
     * only when their score is present.
     */
    private void setCommentDetail(UpdateCommentResultBean resultBean){
        //送餐服务
        if (!TextUtils.isEmpty(resultBean.getResult().getDispatchScore())) {
            float score = Float.parseFloat(resultBean.getResult().getDispatchScore());
            dispatchPfRb1.setStar(score);
            dispatchStar=score;
        }

        //商店服务
        if (!TextUtils.isEmpty(resultBean.getResult().getShopScore())) {
            float score = Float.parseFloat(resultBean.getResult().getShopScore());
            shopPfRb1.setStar(score);
            shopStar=score;
        }

        //包装服务
        if (!TextUtils.isEmpty(resultBean.getResult().getPackingScore())) {
            // Revealing the row here also keeps ratingCheck from applying its default of 4 later,
            // because packageStar is then non-zero.
            ll_package.setVisibility(View.VISIBLE);
            float score = Float.parseFloat(resultBean.getResult().getPackingScore());
            packagePfRb1.setStar(score);
            packageStar=score;
        }

        //口味
        if (!TextUtils.isEmpty(resultBean.getResult().getTasteScore())) {
            ll_taste.setVisibility(View.VISIBLE);
            float score = Float.parseFloat(resultBean.getResult().getTasteScore());
            tastePfRb1.setStar(score);
            tasteStar=score;
        }

        //匿名评价限制
        if (TextUtils.equals("1", resultBean.getResult().getIsAnonymous())) {
            checkBox.setChecked(true);
        }else{
            checkBox.setChecked(false);
        }
        // Copied even when null. The value sent is recomputed from the check box in updateApprise.
        isAnonymous=resultBean.getResult().getIsAnonymous();
        //内容
        appriseContentEt.setText(resultBean.getResult().getContent());
        currentLengthTv.setText("" + appriseContentEt.getText().toString().length());

        // 送餐员评价内容
        dispatch_content_et.setText(resultBean.getResult().getDispatchContent());
        dispatch_current_length_tv.setText(""+dispatch_content_et.getText().toString().length());

        //图片内容
        if(resultBean.getResult().getPictureList()!=null){
            pictureList=resultBean.getResult().getPictureList();
            // Each stored URL serves as both the path and the cloud URL, so an unchanged photo is
            // resubmitted with its existing URL. Entries are appended, so a second load would add
            // them again.
            for(int i=0;i<pictureList.size();i++){
                LocalMedia localMedia =new LocalMedia();
                localMedia.setPath(pictureList.get(i).getPicture());
                localMedia.setCloudUrl(pictureList.get(i).getPicture());
                selectList.add(localMedia);
                gridImageAdapter.setList(selectList);
                gridImageAdapter.notifyDataSetChanged();
            }

        }

        //商品内容
        goodBeans.clear();
        // Empties the previous list, then replaces the reference with the server's list, which may
        // be null. When it is null, the goods rows built earlier stay on screen.
        goodBeans=resultBean.getResult().getList();
        if (goodBeans!=null)initGoodsName();
    }


    /**
     * 获取订单详情
     */
    private void getOrderDetailById() {
        // Loads the order's delivery data. Loading shows in start and hides in end; resultcode "0"
        // stores the result and calls setData, and any other code toasts the server's description.
        Map<String, String> mMap = new HashMap<>();
        mMap.put("orderId", orderId);
        OkHttpUtils.getInstance().doPost("http://read.shopapp.example/read_interface/cmd/", "commect",
                "queryCommentByOrderId", mMap, new OkHttpListener() {
                    @Override
                    public void start() {
                        showLoading();
                    }

                    @Override
                    public void success(String result) {
                        AppriseOrderResult resultBean = JSON.parseObject(result, AppriseOrderResult.class);
                        if ("0".equals(resultBean.getResultcode())) {
                            //请求成功
                            mAppriceResultBean = resultBean.getResult();
                            setData();
                        } else {
                            toast(resultBean.getResultdesc());
                        }
                    }

                    @Override
                    public void fail(String errorCode, String errorMsg) {
                        toast(errorMsg);
                    }

                    @Override
                    public void connectFail(String error) {
                        //网络连接失败
                        toast(R.string.bad_network);
                    }

                    @Override
                    public void end() {
                        hideLoading();
                    }

                    @Override
                    public void logout() {
                    }
                });
    }

    /**
     * 评论
     */
    private void updateApprise() {
        // Checks run in order and the first failure shows its toast. For example, the text "ok" (2
        // characters) reports the length error even if no star is set.
        String content = appriseContentEt.getText().toString();
        // The text is checked as typed, without trimming, so three spaces pass the minimum length.
        if (TextUtils.isEmpty(content)) {
            toast(R.string.apprise_error_str1);
        } else if (content.length() < 3) {
            toast(R.string.apprise_error_str3);
        } else if (shopStar <= 0) {
            toast(R.string.apprise_error_str5);
        } else if ("1".equals(deliveryType) && dispatchStar <= 0) {
            toast(R.string.apprise_error_str4);
        } else if (packageStar <= 0) {
            toast(R.string.apprise_error_str5);
        } else if (tasteStar <= 0) {
            toast(R.string.apprise_error_str5);
        } else {
            showLoading();


            //保存图片链接
            StringBuffer sb = new StringBuffer();
            // Joins the cloud URLs with a trailing comma. For example, URLs a and b give "a,b,";
            // no photos give an empty string.
            for (LocalMedia localMedia : selectList) {
                sb.append(localMedia.getCloudUrl()).append(",");
            }

            //匿名评论标志
            if (checkBox.isChecked())
                isAnonymous = "1";
            else
                isAnonymous = "0";

            // Scores go in as floats and "list" holds GoodBean objects, so the map is sent with
            // doPostWithObject.
            Map<String, Object> map = new HashMap<>();
            map.put("orderId", orderId);
            map.put("evaluateId", evaluateId);
            map.put("content", content);
            map.put("shopScore", shopStar);
            map.put("picture", sb.toString());
            map.put("tasteScore", tasteStar);
            map.put("dispatchScore", dispatchStar);
            map.put("packingScore", packageStar);
            map.put("isAnonymous", isAnonymous);
            // The rider comment is trimmed, while the main content is sent exactly as typed.
            map.put("dispatchContent", dispatch_content_et.getText().toString().trim());
            // Contains only the goods whose like choice was changed on this screen.
            map.put("list", zanGoodBeens);
            OkHttpUtils.getInstance().doPostWithObject("http://write.shopapp.example/write_interface/cmd/",
                    "commect", "updateComment", map, new OkHttpListener() {
                        @Override
                        public void start() {
                            showLoading();
                        }

                        @Override
                        public void success(String result) {
                            AppriseResult resultBean = JSON.parseObject(result, AppriseResult.class);
                            if ("0".equals(resultBean.getResultcode())) {
                                //请求成功
                                toast("修改评价成功！");
                                // Closes the screen after a successful update. On a non-zero code
                                // the screen stays open with the server's message.
                                finish();
                            } else {
                                toast(resultBean.getResultdesc());
                            }
                        }

                        @Override
                        public void fail(String errorCode, String errorMsg) {
                            toast(errorMsg);
                        }

                        @Override
                        public void connectFail(String error) {
                            //网络连接失败
                            toast(R.string.bad_network);
                        }

                        @Override
                        public void end() {
                            hideLoading();
                        }

                        @Override
                        public void logout() {
                        }
                    });

        }
    }


    /**
     * The back key goes through the same discard confirmation as the back icon and is consumed.
     * Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的如果是BACK
            finishThis();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
