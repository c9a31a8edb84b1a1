/*
 * A screen for rating and reviewing the goods of one order and, when the order has a pickup point,
 * the pickup point itself. Each time the activity resumes it fetches the order detail, fills the
 * goods list and adds one YouXuanCommitBean per good to commentGoodsBeans. Each list row records
 * its score, text and joined picture URLs into youXuanCommentGoodsBeans. Chosen photos come back
 * through onActivityResult and are uploaded one by one; each upload result reaches mHandler on the
 * main thread, which files it under the row in currentIndex. sendApprise checks the pickup-point
 * fields and posts the order id, pickup text, star score and the per-good list.
 */
package com.norsalia.users.activitys.youxuan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.hedgehog.ratingbar.RatingBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalia.users.R;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.adapters.YouXuanGridImageAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.beans.LocalMedia;
import com.norsalia.users.beans.ResultBean;
import com.norsalia.users.beans.YouXuanAppriseResultBean;
import com.norsalia.users.beans.YouXuanCommentGoodsBean;
import com.norsalia.users.beans.YouXuanCommitBean;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.AbstractPriorityRunnable;
import com.norsalia.users.net.MyThreadPoolExecutor;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.NoticeDialog;
import com.norsalia.users.ui.ViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Field views are bound by ButterKnife in onCreate; click handling arrives through widgetClick,
 * which BaseActivity calls for views given this as their listener.
 */
public class YouWriteAppriseAct extends BaseActivity {
    /**
     * Message codes sent by the upload callbacks and read by mHandler; only the what field tells
     * them apart.
     */
    private static final int UPLOAD_IMG_FAIL = 2;
    private static final int UPLOAD_IMG_SUCCESS = 1;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.title_fg)
    View titleFg;
    @BindView(R.id.lin_title)
    LinearLayout linTitle;
    @BindView(R.id.shop_iv)
    RoundedImageView shopIv;
    @BindView(R.id.shopbname_tv)
    TextView shopbnameTv;
    @BindView(R.id.shop_pf_rb)
    RatingBar shopPfRb;
    @BindView(R.id.ll_shop)
    LinearLayout llShop;
    @BindView(R.id.goods_recycleView)
    RecyclerView goodsRecycleView;
    @BindView(R.id.shoptime_tv)
    TextView shoptimeTv;
    @BindView(R.id.ll_ratingbar)
    LinearLayout llRatingbar;
    @BindView(R.id.dispatch_content_et)
    EditText dispatchContentEt;
    @BindView(R.id.dispatch_current_length_tv)
    TextView dispatchCurrentLengthTv;
    @BindView(R.id.ll_dispatch_content)
    LinearLayout llDispatchContent;
    @BindView(R.id.rl_dispatch)
    RelativeLayout rlDispatch;
    @BindView(R.id.dispatchtime_tv)
    TextView dispatchtimeTv;

    /**
     * Cap on pictures per good; onAddPicClick asks the picker only for what is left, e.g. with 1
     * picture already on a row the picker allows 3 - 1 = 2.
     */
    private int maxSelectNum = 3;
    private List<LocalMedia> selectList = new ArrayList<>();
    private YouXuanGridImageAdapter gridImageAdapter;
    /**
     * Maps a row index to the uploaded pictures for that row; the handler appends to these lists
     * and hands them to the row's commit bean.
     */
    private Map<Integer, List<LocalMedia>> picMap = new HashMap<>();
    private int tempIndex;
    private List<YouXuanAppriseResultBean.ResultBean.ListBean> goodBeans = new ArrayList<>();
    private CommonAdapter<YouXuanAppriseResultBean.ResultBean.ListBean> commonAdapter;
    /**
     * This list is what sendApprise posts as goodsComment; entries are found by goods id but
     * updated by adapter position.
     */
    private List<YouXuanCommentGoodsBean> youXuanCommentGoodsBeans = new ArrayList<>();//菜品评价的数据
    /**
     * Sized to one empty bean per good in getOrderDetailById so rows can index it by adapter
     * position; here it only carries each row's selected pictures.
     */
    private List<YouXuanCommitBean> commentGoodsBeans = new ArrayList<>();//调用接口提交的数据
    private String orderId;
    private String shopId;//自提点id
    /**
     * Stays 0 until the pickup-point rating bar changes; sendApprise rejects a score of 0 or less
     * when a pickup point exists.
     */
    private float shopStar = 0;//自提点星级
    @Override
    public void initParms(Bundle parms) {
        // The order id from the launch bundle feeds both the detail query and the submit request.
        orderId = parms.getString("orderId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the detail query is repeated each time the screen returns to
        // the foreground.
        getOrderDetailById();
    }

    /**
     * Row whose add-picture button was tapped last; an upload result is filed under the value held
     * when its message is handled, not when the upload began.
     */
    private int currentIndex = 0;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Every message hides the loading indicator before the switch, one hide per upload.
            hideLoading();
            switch (msg.what) {
                case UPLOAD_IMG_SUCCESS:
                    hideLoading();
                    LocalMedia localMedia = (LocalMedia) msg.obj;
                    // Appends to the row's existing picture list, or starts a new one-element list
                    // on the first upload for that row.
                    List<LocalMedia> localMedias = picMap.get(currentIndex);
                    if (localMedias != null) {
                        localMedias.add(localMedia);
                        picMap.put(currentIndex, localMedias);
                    } else {
                        List<LocalMedia> newLocalMedias = new ArrayList<>();
                        newLocalMedias.add(localMedia);
                        picMap.put(currentIndex, newLocalMedias);
                    }
                    // Gives the row's commit bean the updated list and rebinds all rows so the
                    // picture grid and the joined URL string are rebuilt.
                    commentGoodsBeans.get(currentIndex).setSelectList(picMap.get(currentIndex));
                    commonAdapter.notifyDataSetChanged();
                    break;
                case UPLOAD_IMG_FAIL:
                    hideLoading();
                    toast(R.string.upload_img_fail_str);
                    break;
            }
        }
    };

    @Override
    public void initView(View view) {
        setSheetStatusBar();
        titleTv.setText(R.string.comment_str);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText(R.string.send_str);
        rightTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff2422));
        rightTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        // The goods list is a plain vertical list; each row holds its own four-column picture
        // grid.
        goodsRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // convert runs on every bind of a row: it builds a fresh picture grid, wires the rating
        // and text listeners, and makes sure youXuanCommentGoodsBeans holds an entry for this good
        // carrying the current picture URLs.
        commonAdapter = new CommonAdapter<YouXuanAppriseResultBean.ResultBean.ListBean>(mContext, R.layout.item_youxuan_comment, goodBeans) {
            @Override
            public void convert(ViewHolder holder, YouXuanAppriseResultBean.ResultBean.ListBean listBean) {
                // Single-element arrays let the anonymous listeners below write these values,
                // since captured locals must be effectively final.
                final String[] content = {""};
                final String[] goodScore = {""};
                final boolean[] isHave = {false};
                // isHave becomes true when an entry for this goods id already exists, which
                // decides between adding and updating at the end of the bind.
                for (YouXuanCommentGoodsBean bean : youXuanCommentGoodsBeans) {
                    if (bean.getGoodsId().equals(listBean.getGoodsId())) {
                        isHave[0] = true;
                    }
                }
                TextView pic_tip = holder.getView(R.id.pic_tip);
                RoundedImageView goodIv = holder.getView(R.id.good_iv);
                TextView shopName = holder.getView(R.id.shopname_tv);
                RatingBar ratingBar = holder.getView(R.id.good_pf_rb);
                EditText contentName = holder.getView(R.id.apprise_content_et);
                RecyclerView picRv = holder.getView(R.id.apprise_img_rv);
                picRv.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
                // A new grid adapter is made per bind, so the gridImageAdapter field always refers
                // to the adapter of the row bound most recently; the last argument passes this
                // row's position.
                gridImageAdapter = new YouXuanGridImageAdapter(YouWriteAppriseAct.this, new YouXuanGridImageAdapter.onAddPicClickListener() {
                    @Override
                    public void onAddPicClick(int position) {
                        currentIndex = position;
                        // With no commit beans yet or no pictures on this row the picker allows
                        // the full maxSelectNum; otherwise only the remainder.
                        if (commentGoodsBeans.size() == 0 || commentGoodsBeans.get(holder.getAdapterPosition()).getSelectList() == null) {
                            Tools.chooseMutiPhotoWithTakeIconAndMaxNum(YouWriteAppriseAct.this, maxSelectNum);
                        } else {
                            Tools.chooseMutiPhotoWithTakeIconAndMaxNum(YouWriteAppriseAct.this, maxSelectNum - commentGoodsBeans.get(holder.getAdapterPosition()).getSelectList().size());
                        }
                    }
                }, true, holder.getAdapterPosition());
                gridImageAdapter.setDelImgClickListener(new YouXuanGridImageAdapter.delImgClickListener() {
                    @Override
                    public void delImgClick(LocalMedia media, int position) {
                        // Removes the picture at the tapped grid position from this row's list,
                        // then rebinds the rows and the grid so the URL string and tip are
                        // refreshed.
                        commentGoodsBeans.get(holder.getAdapterPosition()).getSelectList().remove(position);
                        gridImageAdapter.setList(commentGoodsBeans.get(holder.getAdapterPosition()).getSelectList());
                        commonAdapter.notifyDataSetChanged();
                        gridImageAdapter.notifyDataSetChanged();
                    }
                });
                // Builds the row's picture value as cloud URLs each followed by a comma, e.g.
                // uploads a and b give "a,b,".
                StringBuffer stringBuffer = new StringBuffer();
                if (commentGoodsBeans.size() != 0 && commentGoodsBeans.get(holder.getAdapterPosition()).getSelectList() != null) {
                    gridImageAdapter.setList(commentGoodsBeans.get(holder.getAdapterPosition()).getSelectList());
                    gridImageAdapter.notifyDataSetChanged();
                    for (LocalMedia media : commentGoodsBeans.get(holder.getAdapterPosition()).getSelectList()) {
                        stringBuffer.append(media.getCloudUrl());
                        stringBuffer.append(",");
                    }
                }
                // The picture tip is shown only while the row has no pictures.
                if (commentGoodsBeans.get(holder.getAdapterPosition()).getSelectList() == null || commentGoodsBeans.get(holder.getAdapterPosition()).getSelectList().size() == 0) {
                    pic_tip.setVisibility(View.VISIBLE);
                } else {
                    pic_tip.setVisibility(View.GONE);
                }
                picRv.setAdapter(gridImageAdapter);
                Tools.loadRoundImg(mContext, listBean.getPicture(), goodIv);
                shopName.setText(listBean.getGoodsName());
                // A copy of isHave shared by both listeners below; once a listener finds the good,
                // the flag stays true for that bind.
                boolean[] finalIsHave = {isHave[0]};
                ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                    @Override
                    public void onRatingChange(float RatingCount) {
                        // A rating of 0 is ignored, so resetting the stars keeps the last positive
                        // score.
                        if (RatingCount > 0) {
                            goodScore[0] = String.valueOf(RatingCount);
                            for (YouXuanCommentGoodsBean bean : youXuanCommentGoodsBeans) {
                                if (bean.getGoodsId().equals(listBean.getGoodsId())) {
                                    finalIsHave[0] = true;
                                }
                            }
                            // When no entry exists for this good a new one is appended with just
                            // the id and score; otherwise the entry at this row's adapter position
                            // gets the score.
                            if (!finalIsHave[0]) {
                                YouXuanCommentGoodsBean bean = new YouXuanCommentGoodsBean();
                                bean.setGoodsId(listBean.getGoodsId());
                                bean.setScore(goodScore[0]);
                                youXuanCommentGoodsBeans.add(bean);
                            } else {
                                youXuanCommentGoodsBeans.get(holder.getAdapterPosition()).setScore(goodScore[0]);
                            }
                        }
                    }
                });
                //复用的行先去掉上次绑定的监听
                if (contentName.getTag() instanceof TextWatcher) {
                    contentName.removeTextChangedListener((TextWatcher) contentName.getTag());
                }
                // Each bind attaches a new watcher; the tag set below is the only reference kept,
                // which is how the next bind of this recycled field finds and removes it.
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        String s = charSequence.toString();
                        // Empty text is not stored, so clearing the field leaves the last
                        // non-empty content in the entry, while the counter below still shows 0.
                        if (!TextUtils.isEmpty(s)) {
                            content[0] = s;
                            for (YouXuanCommentGoodsBean bean : youXuanCommentGoodsBeans) {
                                if (bean.getGoodsId().equals(listBean.getGoodsId())) {
                                    finalIsHave[0] = true;
                                }
                            }
                            // Same add-or-update rule as the rating listener, but a new entry
                            // carries only the id and content.
                            if (!finalIsHave[0]) {
                                YouXuanCommentGoodsBean bean = new YouXuanCommentGoodsBean();
                                bean.setGoodsId(listBean.getGoodsId());
                                bean.setContent(content[0]);
                                youXuanCommentGoodsBeans.add(bean);
                            } else {
                                youXuanCommentGoodsBeans.get(holder.getAdapterPosition()).setContent(content[0]);
                            }
                        }
                        // The character counter shows the current length, e.g. "good" shows 4.
                        holder.setText(R.id.current_length_tv, String.valueOf(s.length()));
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                };
                contentName.addTextChangedListener(textWatcher);
                contentName.setTag(textWatcher);
                // Runs on every bind, so the picture string is rewritten whenever rows are
                // rebound, such as after an upload or a delete.
                if (!isHave[0]) {
                    YouXuanCommentGoodsBean bean = new YouXuanCommentGoodsBean();
                    bean.setGoodsId(listBean.getGoodsId());
                    bean.setPicture(stringBuffer.toString());
                    youXuanCommentGoodsBeans.add(bean);
                } else {
                    youXuanCommentGoodsBeans.get(holder.getAdapterPosition()).setPicture(stringBuffer.toString());
                }
            }
        };
        goodsRecycleView.setAdapter(commonAdapter);
        // The pickup-point rating listener is attached once, after the goods list is set up.
        initListener();
    }

    private void initListener() {
        // Stores every change of the pickup-point stars, including 0, which later blocks sending.
        shopPfRb.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                shopStar = RatingCount;
            }
        });

    }

    @Override
    public void doBusiness(Context mContext) {
        // The pickup-point character counter is updated after each edit from the field's full
        // text.
        dispatchContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                dispatchCurrentLengthTv.setText(dispatchContentEt.getText().toString().length() + "");
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                // Back arrow goes through the same confirm-before-leaving path as the back key.
                finishThis();
                break;
            case R.id.right_tv://发送评论
                sendApprise();
                break;
        }
    }

    private void finishThis() {
        // Only the pickup-point text is checked: any text in it asks for confirmation before
        // closing, while text typed only in goods rows closes at once.
        if (Integer.parseInt(dispatchContentEt.getText().toString().length() + "") > 0) {
            showNoticeDialog("确定放弃此次评价？", new NoticeDialog.DialogBtnClickListener() {
                @Override
                public void sureBtn() {
                    finish();
                }

                @Override
                public void cancelBtn() {

                }
            });
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both camera and gallery results are handled the same way; cancelled results and other
        // request codes are ignored.
        if (resultCode == RESULT_OK && (requestCode == PictureConfig.REQUEST_CAMERA || requestCode == PictureConfig.CHOOSE_REQUEST)) {
            for (int i = 0; i < PictureSelector.obtainMultipleResult(data).size(); i++) {
                // Each picked item is turned into the app's LocalMedia bean by a JSON round trip,
                // which carries over fields whose names match.
                LocalMedia localMedia = JSON.parseObject(JSON.toJSONString(PictureSelector.obtainMultipleResult(data).get(i)), LocalMedia.class);
                // A new single-thread executor is made per photo; its task only posts uploadImg
                // back to the UI thread, where the loading indicator is shown.
                MyThreadPoolExecutor myThreadPoolExecutor = new MyThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                myThreadPoolExecutor.execute(new AbstractPriorityRunnable(android.R.attr.priority) {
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
            }
        }
    }

    private void uploadImg(LocalMedia localMedia) {
        // One loading show per upload, matched by the hide in mHandler for both success and
        // failure.
        showLoading();
        // Uploads the compressed file; the callbacks run off the main thread, so results reach the
        // UI only through mHandler messages.
        OkHttpUtils.getInstance().doFile("http://comm.shop.example/xtwl_universal_interface/upload", localMedia.getCompressPath(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println(e.toString());
                mHandler.sendEmptyMessage(UPLOAD_IMG_FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The response body text is taken as the picture's cloud URL; an empty body
                    // counts as a failed upload.
                    String cloudUrl = response.body().string();
                    if (!TextUtils.isEmpty(cloudUrl)) {
                        localMedia.setCloudUrl(cloudUrl);
                        // obtainMessage sets mHandler as the target, so sendToTarget delivers it
                        // to handleMessage on the main thread.
                        Message message = mHandler.obtainMessage();
                        message.what = UPLOAD_IMG_SUCCESS;
                        message.obj = localMedia;
                        message.sendToTarget();
                    } else {
                        mHandler.sendEmptyMessage(UPLOAD_IMG_FAIL);
                    }
                } else {
                    mHandler.sendEmptyMessage(UPLOAD_IMG_FAIL);
                }
            }
        });
    }

    /**
     * Queries the order detail by orderId; only the success callback acts, the others leave the
     * screen unchanged.
     */
    private void getOrderDetailById() {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        OkHttpUtils.getInstance().doPost("http://read.shop.example/xtwl_read_interface/cmd/", "commect", "queryYxOrderDetails", map, new OkHttpListener() {
            @Override
            public void logout() {

            }

            @Override
            public void start() {

            }

            @Override
            public void success(String data) {

                YouXuanAppriseResultBean resultBean = JSON.parseObject(data, YouXuanAppriseResultBean.class);
                // A response without a result object leaves the list and pickup section as they
                // are.
                if (resultBean.getResult() != null) {
                    goodBeans = resultBean.getResult().getList();
                    commonAdapter.setDatas(goodBeans);
                    // One empty commit bean per good, so row positions line up with
                    // commentGoodsBeans indexes.
                    for (int i = 0;i<goodBeans.size();i++){
                        YouXuanCommitBean bean = new YouXuanCommitBean();
                        commentGoodsBeans.add(bean);
                    }
                    commonAdapter.notifyDataSetChanged();
                    // The pickup-point section is filled from the same result after the goods list
                    // is refreshed.
                    setOrderDetail(resultBean.getResult());
                }
            }

            @Override
            public void fail(String errcode, String msg) {

            }

            @Override
            public void end() {

            }

            @Override
            public void connectFail(String msg) {

            }
        });
    }

    private void setOrderDetail(YouXuanAppriseResultBean.ResultBean resultBean) {
        // shopId is kept for sendApprise, where an empty value skips all pickup-point checks.
        this.shopId = resultBean.getShopId();
        if (!TextUtils.isEmpty(resultBean.getShopId())) {
            rlDispatch.setVisibility(View.VISIBLE);
            Tools.loadRoundImg(mContext, resultBean.getLogo(), shopIv);
            shopbnameTv.setText(resultBean.getShopName());

        } else {
            // Without a pickup point the whole pickup section is hidden.
            rlDispatch.setVisibility(View.GONE);
        }
    }

    private void sendApprise() {
        String dispatchContent = dispatchContentEt.getText().toString();//自提点评论内容
        // Checks run in order only when a pickup point exists: empty text, then text under 3
        // characters, then stars at 0 or less; the first that fails shows its toast and nothing is
        // sent.
        if (!TextUtils.isEmpty(shopId) && TextUtils.isEmpty(dispatchContent)) {
            toast("请输入自提点评价内容");
        } else if (!TextUtils.isEmpty(shopId) && dispatchContent.length() < 3) {
            toast(R.string.apprise_error_str3);
        } else if (!TextUtils.isEmpty(shopId) && shopStar <= 0) {
            toast(R.string.apprise_error_str5);
        } else {
            // Without a pickup point nothing is checked, so an empty content and a score of "0.0"
            // (String.valueOf of 0f) are sent.
            showLoading();
            Map<String, Object> map = new HashMap<>();
            map.put("orderId", orderId);
            map.put("content", dispatchContent);
            map.put("score", String.valueOf(shopStar));
            // The goods list is put in as an object, which is why the object-valued map and
            // doPostWithObject are used here.
            map.put("goodsComment", youXuanCommentGoodsBeans);
            //写数据接口
            OkHttpUtils.getInstance().doPostWithObject("http://write.shop.example/xtwl_write_interface/cmd/", "commect", "addYxComment", map, new OkHttpListener() {

                @Override
                public void success(String data) {
                    ResultBean result = JSON.parseObject(data, ResultBean.class);
                    // Only result code "0" shows the success toast and closes the screen; other
                    // codes in a success reply do nothing here.
                    if ("0".equals(result.getResultcode())) {
                        toast("评价成功");
                        finish();
                    }

                }

                @Override
                public void logout() {

                }

                @Override
                public void fail(String errorcode, String errormessage) {
                    // Only error code "0002" gets a message, saying the order was already
                    // reviewed; other failure codes are silent.
                    if (TextUtils.equals("0002", errorcode)) {
                        toast("您已经评价过了，无需重复评价");
                    }
                }

                @Override
                public void connectFail(String errorMessage) {

                }

                @Override
                public void start() {

                }

                @Override
                public void end() {
                    // end hides the loading indicator whatever the outcome.
                    hideLoading();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so it does not close the screen before finishThis
        // decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishThis();    // 点击返回键时执行的逻辑
            return true;   // 消费掉back键
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayout() {
        return R.layout.act_youxuan_write_apprise;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to this activity's views; initView and the other callbacks
        // that use them must run after this.
        ButterKnife.bind(this);
    }

}
