/*
 * Lets the user edit an existing order review: it loads the stored review, fills the two rating
 * bars, the text box and the image grid, and posts the edited values to the write service. The
 * shop and dispatch scores live in fields that setScore updates whenever a rating bar changes or
 * the loaded review is applied. Picked images are uploaded one at a time on an OkHttp callback
 * thread and passed back through mHandler to the main thread, where they join selectList. On
 * submit, pictureParams joins every image's cloud URL into goodsPic before updatePComment sends
 * it. The dispatch row is shown, and its score sent, only when dispatchMode is "1".
 */
package com.norsalia.users.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalia.users.R;
import com.norsalia.users.adapters.GridImageAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.beans.DelOrderBean;
import com.norsalia.users.beans.LocalMedia;
import com.norsalia.users.beans.PictureListBean;
import com.norsalia.users.beans.UpdateCommentResultBean;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.MaxRecyclerView;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.GridSpacingItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * @描述 拼团订单修改评价
 */
public class PinTuanUpdateAppriseAct extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.pf_rb)
    RatingBar pfRb;
    @BindView(R.id.pf_rb1)
    RatingBar pfRb1;
    @BindView(R.id.apprise_img_rv)
    MaxRecyclerView appriseImgRv;
    @BindView(R.id.tv_evaluate)
    TextView tv_evaluate;
    @BindView(R.id.tv_evaluate1)
    TextView tv_evaluate1;
    @BindView(R.id.et_count)
    EditText et_count;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.lin_dispatch)
    LinearLayout lin_dispatch;
    @BindView(R.id.user_head_iv)
    RoundedImageView user_head_iv;
    private String orderId;

    /**
     * Starts at 5 and keeps that value until a rating change or the loaded review passes a
     * whole-star value through setScore.
     */
    private int shopScore = 5;     //商家得分
    /**
     * Same default and update path as shopScore, but updatePComment sends it only when
     * dispatchMode is "1".
     */
    private int dispatchScore = 5;     //配送得分
    /**
     * Image URL from the launch bundle, drawn into user_head_iv by doBusiness.
     */
    private String picture;
    private GridImageAdapter gridImageAdapter;
    /**
     * Grid contents: images from the stored review plus newly uploaded ones. pictureParams reads
     * each item's cloud URL, so an item is added only after it has one. The add, delete and
     * handler paths all change this list on the main thread.
     */
    private List<LocalMedia> selectList = new ArrayList();
    private static final int UPLOAD_IMG_SUCCESS = 1;
    private static final int UPLOAD_IMG_FAIL = 2;
    /**
     * Comma-joined cloud URLs rebuilt by pictureParams; an empty string means no images.
     */
    private String goodsPic;
    private List<PictureListBean> pictureList = new ArrayList<>();
    /**
     * "1" shows the dispatch rating row and adds dispatchScore to the update request.
     */
    private String dispatchMode;
    /**
     * Identifies the review being changed and is sent as evaluateId.
     */
    private String evaluateId;

    /**
     * Created on the main thread, so handleMessage runs there. The uploadImg callbacks run on an
     * OkHttp thread and only post messages here, which keeps every change to selectList and the
     * adapter on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPLOAD_IMG_SUCCESS:
                    // Every uploadImg call shows the loading view, so both the success and the
                    // failure case hide it.
                    hideLoading();
                    LocalMedia localMedia = (LocalMedia) msg.obj;
                    selectList.add(localMedia);
                    gridImageAdapter.setList(selectList);
                    gridImageAdapter.notifyDataSetChanged();
                    break;

                case UPLOAD_IMG_FAIL:
                    hideLoading();
                    toast(R.string.bad_network);
                    break;
            }
        }
    };

    @Override
    public void initParms(Bundle parms) {
        // All four values come from the launch bundle. orderId keys the detail query, and
        // evaluateId keys the update.
        orderId = parms.getString("orderId");
        dispatchMode = parms.getString("dispatchMode");
        picture = parms.getString("picture");
        evaluateId = parms.getString("evaluateId");
    }

    @Override
    public int getLayout() {
        return R.layout.act_pintuan_wirte_apprise;
    }

    @Override
    public void initView(View view) {
        backIv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        titleTv.setText("发表评价");
        rightTv.setText("发表");
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setTextColor(getResources().getColor(R.color.color_ff314a));
        pfRb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A drag can set the bar to 0. setRating(1) fires this listener again with 1,
                // which updates the label and score. The setScore call that follows with the
                // original value below 1 matches no branch, so the assignment here keeps the score
                // at 1.
                if (rating < 1) {     //最低要有一个星
                    ratingBar.setRating(1);
                    toast(R.string.min_score_str);
                    shopScore = 1;
                }
                setScore(rating, 1);
            }
        });
        pfRb1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating < 1) {     //最低要有一个星
                    ratingBar.setRating(1);
                    toast(R.string.min_score_str);
                    dispatchScore = 1;
                }
                setScore(rating, 2);
            }
        });
        // Any value other than "1", including null, hides the dispatch rating row.
        if ("1".equals(dispatchMode)) {
            lin_dispatch.setVisibility(View.VISIBLE);
        } else {
            lin_dispatch.setVisibility(View.GONE);
        }
        et_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 140. For example, 12 characters displays
                // "12/140".
                tv_number.setText(s.length() + "/" + 140);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Four-column image grid with 5dp spacing that includes the outer edges.
        GridLayoutManager manager1 = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        appriseImgRv.setLayoutManager(manager1);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(4, Tools.dip2px(this, 5), true);
        appriseImgRv.addItemDecoration(decoration);
        gridImageAdapter = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // Allows at most 3 images. The picker is limited to the free slots: with 1 image
                // already chosen, num = 3 - 1 = 2.
                int maxNum = 3;
                if (selectList.size() >= maxNum) {
                    toast("最多上传3张图片");
                    return;
                }
                int num = 3;
                if (selectList != null) {
                    num = 3 - selectList.size();
                }
                Tools.chooseMutiPhotoWithTakeIconAndMaxNum(PinTuanUpdateAppriseAct.this, num);
            }
        }, true);
        gridImageAdapter.setDelImgClickListener(new GridImageAdapter.delImgClickListener() {
            @Override
            public void delImgClick(LocalMedia media, int pos) {
                // Removes the item, then notifies the removal and rebinds the items after pos so
                // their positions stay correct for later delete clicks.
                selectList.remove(pos);
                gridImageAdapter.setList(selectList);
                gridImageAdapter.notifyItemRemoved(pos);
                gridImageAdapter.notifyItemRangeChanged(pos, selectList.size());

            }
        });
        appriseImgRv.setAdapter(gridImageAdapter);
    }

    /**
     * Maps a whole-star rating to a label and a score. Flag 1 targets the shop fields, and any
     * other flag targets the dispatch fields. Ratings 2 and 3 share one label, and 4 and 5 share
     * another. A value such as 2.5 or 0 matches no branch and leaves both unchanged.
     */
    private void setScore(float rating, int flag) {
        if (rating == 1) {
            if (flag == 1) {
                tv_evaluate.setText("差评");
                shopScore = 1;
            } else {
                tv_evaluate1.setText("差评");
                dispatchScore = 1;
            }
        } else if (rating == 2) {
            if (flag == 1) {
                tv_evaluate.setText("中评");
                shopScore = 2;
            } else {
                tv_evaluate1.setText("中评");
                dispatchScore = 2;
            }
        } else if (rating == 3) {
            if (flag == 1) {
                tv_evaluate.setText("中评");
                shopScore = 3;
            } else {
                tv_evaluate1.setText("中评");
                dispatchScore = 3;
            }
        } else if (rating == 4) {
            if (flag == 1) {
                tv_evaluate.setText("好评");
                shopScore = 4;
            } else {
                tv_evaluate1.setText("好评");
                dispatchScore = 4;
            }
        } else if (rating == 5) {
            if (flag == 1) {
                tv_evaluate.setText("好评");
                shopScore = 5;
            } else {
                tv_evaluate1.setText("好评");
                dispatchScore = 5;
            }
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Draws the launch image, then requests the stored review, which fills the form
        // asynchronously.
        Tools.loadRoundImg(mContext, picture, user_head_iv);
        getCommentDetail();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.right_tv:
                // Rebuilds goodsPic from the current list first, so images removed or added since
                // loading are reflected in the request.
                pictureParams();
                String s = et_count.getText().toString();
                // Fewer than 3 characters blocks submission. The loading view has not been shown
                // yet at this point.
                if (s.length() < 3) {
                    toast("输入文字不少于3个字");
                    return;
                }
                updatePComment(s, shopScore, dispatchScore, goodsPic);
                break;
        }
    }

    /**
     * 拼接图片用，隔开
     */
    private void pictureParams() {
        // Reset first so an empty list yields "" instead of the previous join.
        goodsPic = "";
        StringBuffer stringBuffer = new StringBuffer();
        if (selectList.size() > 0) {
            for (int i = 0; i < selectList.size(); i++) {
                stringBuffer.append(selectList.get(i).getCloudUrl());
                stringBuffer.append(",");
            }
            if (stringBuffer.length() > 0) {
                // Drops the trailing comma. For URLs a and b the buffer holds "a,b," and becomes
                // "a,b".
                goodsPic = stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString();
            }
        }
    }

    private void getCommentDetail() {
        Map<String, String> map = new HashMap<>();
        // Asks for the review of this order with type "3". The form is filled only when resultcode
        // is "0" and result is non-null; every other outcome leaves the default form without any
        // message.
        map.put("type", "3");
        map.put("orderId", orderId);
        OkHttpUtils.getInstance().doPost("http://read.service.example/xtwl_read_interface/cmd/", "commect", "queryCommentDetails", map, new OkHttpListener() {
            @Override
            public void start() {
            }

            @Override
            public void success(String response) {
                UpdateCommentResultBean commentResultBean = JSON.parseObject(response, UpdateCommentResultBean.class);
                if ("0".equals(commentResultBean.getResultcode())) {
                    if (commentResultBean.getResult() != null) {
                        setCommentDetail(commentResultBean);
                    }
                }
            }

            @Override
            public void fail(String res, String message) {

            }

            @Override
            public void connectFail(String backMsg) {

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
     * Applies the stored review to the form. Each score string is parsed as a float, set on its
     * bar (which also fires that bar's listener) and passed to setScore. Empty score strings leave
     * the defaults. Stored images become LocalMedia items whose path and cloud URL are both the
     * server URL, so they display and can be resubmitted without uploading again. They are
     * appended to selectList, not swapped in.
     */
    private void setCommentDetail(UpdateCommentResultBean commentResultBean) {
        if (!TextUtils.isEmpty(commentResultBean.getResult().getShopScore())) {
            float shopScoreValue = Float.parseFloat(commentResultBean.getResult().getShopScore());
            pfRb.setRating(shopScoreValue);
            setScore(shopScoreValue, 1);
        }
        et_count.setText(commentResultBean.getResult().getContent());
        tv_number.setText(et_count.getText().toString().length() + "/" + 140);
        if (!TextUtils.isEmpty(commentResultBean.getResult().getDispatchScore())) {
            float dispatchScoreValue = Float.parseFloat(commentResultBean.getResult().getDispatchScore());
            pfRb1.setRating(dispatchScoreValue);
            setScore(dispatchScoreValue, 2);
        }
        if (commentResultBean.getResult().getPictureList() != null) {
            pictureList = commentResultBean.getResult().getPictureList();
            for (int i = 0; i < pictureList.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(pictureList.get(i).getPicture());
                localMedia.setCloudUrl(pictureList.get(i).getPicture());
                selectList.add(localMedia);
            }
            gridImageAdapter.setList(selectList);
            gridImageAdapter.notifyDataSetChanged();
            // Primes goodsPic with the loaded URLs. widgetClick rebuilds it again before sending.
            pictureParams();
        }
    }

    /**
     * 修改评价
     */
    private void updatePComment(String content, int shopScore, int dispatchScore, String goodsPic) {
        // The loading view is shown here and again in start(); end() hides it after either
        // outcome.
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("evaluateId", evaluateId);
        params.put("content", content);
        params.put("shopScore", shopScore + "");
        params.put("orderId", orderId);
        if ("1".equals(dispatchMode)) {     //配送方式为1时才提交配送得分
            params.put("dispatchScore", dispatchScore + "");
        }
        // The picture parameter is omitted entirely when there are no images.
        if (!TextUtils.isEmpty(goodsPic))
            params.put("picture", goodsPic);
        OkHttpUtils.getInstance().doPost("http://write.service.example/xtwl_write_interface/cmd/", "commect", "updatePComment", params, new OkHttpListener() {
            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String response) {
                DelOrderBean msgBean = JSON.parseObject(response, DelOrderBean.class);
                // Only resultcode "0" closes the screen. Any other code in a successful response
                // shows nothing and leaves the form open.
                if ("0".equals(msgBean.resultcode)) {
                    toast("修改评价成功！");
                    finish();
                }
            }

            @Override
            public void fail(String res, String message) {
                toast(message);
            }

            @Override
            public void connectFail(String backMsg) {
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
     * Posts the compressed file to the upload endpoint. A successful, non-empty response body is
     * taken as the image's cloud URL. Empty bodies, HTTP errors and IO failures all produce
     * UPLOAD_IMG_FAIL, and the image is not added.
     */
    private void uploadImg(final LocalMedia localMedia) {
        showLoading();
        OkHttpUtils.getInstance().doFile("http://comm.service.example/xtwl_universal_interface/upload", localMedia.getCompressPath(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println(e.toString());
                mHandler.sendEmptyMessage(UPLOAD_IMG_FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String ret = response.body().string();
                    if (!TextUtils.isEmpty(ret)) {
                        localMedia.setCloudUrl(ret);
                        Message msg = mHandler.obtainMessage();
                        msg.what = UPLOAD_IMG_SUCCESS;
                        msg.obj = localMedia;
                        msg.sendToTarget();
                    } else {
                        mHandler.sendEmptyMessage(UPLOAD_IMG_FAIL);

                    }
                } else {
                    // Closes the unread response to release its connection. On the success path,
                    // reading body().string() consumes the body.
                    response.close();
                    mHandler.sendEmptyMessage(UPLOAD_IMG_FAIL);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles both camera and gallery results. Each selected item is converted through JSON
        // into the app's LocalMedia bean and uploaded separately, so every item has its own
        // request and loading cycle, and the items may finish in any order.
        if (resultCode == RESULT_OK && (requestCode == PictureConfig.REQUEST_CAMERA || requestCode == PictureConfig.CHOOSE_REQUEST)) {
            for (int i = 0; i < PictureSelector.obtainMultipleResult(data).size(); i++) {
                LocalMedia localMedia = JSON.parseObject(JSON.toJSONString(PictureSelector.obtainMultipleResult(data).get(i)), LocalMedia.class);
                uploadImg(localMedia);
            }
        }
    }
}
