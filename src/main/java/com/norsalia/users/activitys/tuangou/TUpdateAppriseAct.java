/*
 * Loads an existing review for an order, lets the user change its star rating, text, average-spend
 * field and attached pictures, then sends the edited review back. doBusiness builds the picture
 * grid adapter and rating listener, then calls getCommentDetail, whose setCommentDetail fills the
 * form and seeds selectList with pictures already on the server. Pictures returned from the picker
 * go one at a time through uploadImg. Its OkHttp callbacks pass results through mHandler, which
 * appends each uploaded picture to selectList. selectList is shared by the adapter, the delete
 * listener, the upload handler and updateApprise, which sends its cloud URLs as one comma-joined
 * string.
 */
package com.norsalia.users.activitys.tuangou;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.norsalia.users.R;
import com.norsalia.users.adapters.GridImageAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.beans.AppriseResult;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class TUpdateAppriseAct extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.pf_rb)
    RatingBar pfRb;
    @BindView(R.id.status_img)
    ImageView statusImg;
    @BindView(R.id.apprise_content_et)
    EditText appriseContentEt;
    @BindView(R.id.apprise_img_rv)
    RecyclerView appriseImgRv;
    /**
     * Every picture in the grid, both server pictures loaded in setCommentDetail and newly
     * uploaded ones; only each entry's cloud URL is submitted.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter gridImageAdapter;
    /**
     * Cap on pictures; the picker is asked for the remainder, e.g. 3 already shown leaves room for
     * 6 more.
     */
    private int maxSelectNum = 9;
    /**
     * Replaced by the server's picture list in setCommentDetail and read only there.
     */
    private List<PictureListBean> pictureList = new ArrayList<>();
    /**
     * Message codes that the OkHttp callback thread sends to mHandler.
     */
    private static final int UPLOAD_IMG_SUCCESS =1;
    private static final int UPLOAD_IMG_FAIL =2;
    @BindView(R.id.rj_et)
    EditText rjEt;
    private String orderId;
    private String shopName;
    private String evaluateId;
    @Override
    public void initParms(Bundle parms) {
        // orderId is used to fetch the review, evaluateId identifies it on update, and shopName
        // becomes the title; a missing key yields null from the Bundle.
        orderId = parms.getString("orderId");
        shopName = parms.getString("shopName");
        evaluateId = parms.getString("evaluateId");
    }

    @Override
    public void initView(View view) {
        setSheetStatusBar();
        titleTv.setText(shopName);
        rightIv.setVisibility(View.GONE);
        rightTv.setText(R.string.send_str);
        rightTv.setTextColor(ContextCompat.getColor(this,R.color.color_ff2422));
        rightTv.setOnClickListener(this);
        rightTv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(this);
        statusImg.setVisibility(View.GONE);
        // Four-column grid; the spacing decoration converts 5dp to pixels for the current screen.
        GridLayoutManager manager = new GridLayoutManager(this,4,GridLayoutManager.VERTICAL,false);
        appriseImgRv.setLayoutManager(manager);
        appriseImgRv.addItemDecoration(new GridSpacingItemDecoration(4, Tools.dip2px(this,5),true));
    }

    @Override
    public int getLayout() {
        return R.layout.act_write_apprise;
    }

    @Override
    public void doBusiness(Context mContext) {
        gridImageAdapter = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // The picker is asked only for the slots still free, so selectList can't exceed
                // maxSelectNum through this button.
                Tools.chooseMutiPhotoWithTakeIconAndMaxNum(TUpdateAppriseAct.this,maxSelectNum - selectList.size());
            }
        },true);
        gridImageAdapter.setDelImgClickListener(new GridImageAdapter.delImgClickListener() {
            @Override
            public void delImgClick(LocalMedia localMedia,int position) {
                // Removes by adapter position; the range-change notify rebinds the items that
                // shifted up so their later delete positions stay correct.
                selectList.remove(position);
                gridImageAdapter.setList(selectList);
                gridImageAdapter.notifyItemRemoved(position);
                gridImageAdapter.notifyItemRangeChanged(position, selectList.size());
            }
        });
        appriseImgRv.setAdapter(gridImageAdapter);

        //添加评分监听事件
        pfRb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // A rating under 1 is pushed back to 1 with a toast.
                if (rating < 1) {
                    ratingBar.setRating(1);
                    toast(R.string.min_score_str);
                }
                // Exact float comparisons: each whole-star value 1 to 5 shows its own drawable,
                // while a fractional value such as 2.5 falls to the last branch and hides the
                // image.
                if (rating == 1) {
                    statusImg.setVisibility(View.VISIBLE);
                    statusImg.setImageResource(R.drawable.yx);
                }else if (rating == 2) {
                    statusImg.setVisibility(View.VISIBLE);
                    statusImg.setImageResource(R.drawable.ex);
                } else if (rating == 3) {
                    statusImg.setVisibility(View.VISIBLE);
                    statusImg.setImageResource(R.drawable.sx);
                } else if (rating == 4) {
                    statusImg.setVisibility(View.VISIBLE);
                    statusImg.setImageResource(R.drawable.fx);
                } else if (rating == 5) {
                    statusImg.setVisibility(View.VISIBLE);
                    statusImg.setImageResource(R.drawable.wx);
                } else {
                    statusImg.setVisibility(View.GONE);
                }
            }
        });

        // Called only after gridImageAdapter is assigned, because setCommentDetail calls setList
        // on it.
        getCommentDetail();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.back_iv:
                checkEdit();
                break;
            case R.id.right_tv:
                updateApprise();
                break;
            default:
                break;
        }
    }

    /**
     * Closes at once only when the form is fully empty: rating 0, both text fields blank and no
     * pictures. Otherwise a dialog asks first: its cancel button closes the screen and its confirm
     * button does nothing, so the user stays.
     */
    private void checkEdit(){
        if(pfRb.getRating() == 0 && TextUtils.isEmpty(appriseContentEt.getText().toString()) && TextUtils.isEmpty(rjEt.getText().toString()) && selectList.size() == 0){
            finish();
        }else{
            showEditNoticeDialog("您有正在编辑的评论，返回后编辑的\n内容将清空", new NoticeDialog.DialogBtnClickListener() {
                @Override
                public void cancelBtn() {
                    finish();
                }

                @Override
                public void sureBtn() {

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful camera or gallery results are handled; any other request code or a
        // cancelled result is ignored.
        if (resultCode ==  RESULT_OK  && (requestCode == PictureConfig.REQUEST_CAMERA || requestCode == PictureConfig.CHOOSE_REQUEST)) {
            for (int i = 0; i < PictureSelector.obtainMultipleResult(data).size(); i++) {
                // Each picker result is serialized to JSON and parsed back, turning the picker's
                // media object into the app's LocalMedia bean by matching field names.
                final LocalMedia localMedia = JSON.parseObject(JSON.toJSONString(PictureSelector.obtainMultipleResult(data).get(i)), LocalMedia.class);
                // A new single-thread executor per picture whose task only posts uploadImg back
                // onto the UI thread; shutdown lets the one queued task finish. The network upload
                // itself is asynchronous through OkHttp.
                MyThreadPoolExecutor executor = new MyThreadPoolExecutor(1, 1,
                        0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                AbstractPriorityRunnable runnable = new AbstractPriorityRunnable(android.R.attr.priority) {
                    @Override
                    public void doSth() {
                        TUpdateAppriseAct.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadImg(localMedia);
                            }
                        });
                    }
                };
                executor.execute(runnable);
                executor.shutdown();
            }
        }

    }

    /**
     * Uploads the compressed file. A successful response with a non-empty body stores that body as
     * the cloud URL and sends UPLOAD_IMG_SUCCESS. A network error, a non-2xx status or an empty
     * body sends UPLOAD_IMG_FAIL. Each picture calls showLoading and each result calls
     * hideLoading.
     */
    private void uploadImg(final LocalMedia localMedia){
        showLoading();
        OkHttpUtils.getInstance().doFile("http://comm.shop.example/xtwl_universal_interface/upload", localMedia.getCompressPath(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println(e.toString());
                mHandler.sendEmptyMessage(UPLOAD_IMG_FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.isSuccessful()){
                    String result = response.body().string();
                    if(!TextUtils.isEmpty(result)){
                        localMedia.setCloudUrl(result);
                        Message message = mHandler.obtainMessage();
                        message.what = UPLOAD_IMG_SUCCESS;
                        message.obj = localMedia;
                        message.sendToTarget();
                    }else{
                        mHandler.sendEmptyMessage(UPLOAD_IMG_FAIL);
                    }
                }else{
                    response.close();
                    mHandler.sendEmptyMessage(UPLOAD_IMG_FAIL);
                }
            }
        });
    }
    /**
     * Built during activity construction with the no-argument constructor, so it is bound to the
     * main looper and may touch views; uploads finish in network order, so pictures are appended
     * in completion order, not selection order.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case UPLOAD_IMG_SUCCESS:
                    hideLoading();
                    LocalMedia localMedia = (LocalMedia) msg.obj;
                    selectList.add(localMedia);
                    gridImageAdapter.setList(selectList);
                    gridImageAdapter.notifyDataSetChanged();
                    break;
                case UPLOAD_IMG_FAIL:
                    hideLoading();
                    toast(R.string.upload_img_fail_str);
                    break;
            }
        }
    };

    /**
     * Requests the review of this order with type "2". The form is filled only when resultcode is
     * "0" and a result is present; any other code in the success path shows nothing.
     */
    private void getCommentDetail(){
        Map<String,String> map = new HashMap<>();
        map.put("type","2");
        map.put("orderId",orderId);
        OkHttpUtils.getInstance().doPost("http://read.shop.example/xtwl_read_interface/cmd/", "commect", "queryCommentDetails", map, new OkHttpListener() {
            @Override
            public void success(String rstjson) {
                UpdateCommentResultBean commentResultBean = JSON.parseObject(rstjson,UpdateCommentResultBean.class);
                if("0".equals(commentResultBean.getResultcode())){
                    if(commentResultBean.getResult() != null){
                        setCommentDetail(commentResultBean);
                    }
                }
            }

            @Override
            public void fail(String resultCode, String resultDesc) {
                toast(resultDesc);
            }

            @Override
            public void connectFail(String errorMsg) {
                toast(R.string.bad_network);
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

    private void setCommentDetail(UpdateCommentResultBean commentResultBean){
        // Float.parseFloat throws NumberFormatException for non-numeric text. Setting the rating
        // fires the listener above, which updates the status image.
        if(!TextUtils.isEmpty(commentResultBean.getResult().getShopScore())){
            float shopScore = Float.parseFloat(commentResultBean.getResult().getShopScore());
            pfRb.setRating(shopScore);
        }
        // The stored average spend is shown as-is, so a value saved as "0" for an empty field
        // comes back as "0".
        rjEt.setText(commentResultBean.getResult().getAvgPrice());
        appriseContentEt.setText(commentResultBean.getResult().getContent());
        if(commentResultBean.getResult().getPictureList() != null){
            pictureList = commentResultBean.getResult().getPictureList();
            for(int i = 0;i<pictureList.size();i++){
                // Server pictures get the same URL as both path and cloud URL, so they are resent
                // unchanged unless deleted. The adapter is refreshed on every iteration, with the
                // same final result.
                LocalMedia media = new LocalMedia();
                media.setPath(pictureList.get(i).getPicture());
                media.setCloudUrl(pictureList.get(i).getPicture());
                selectList.add(media);
                gridImageAdapter.setList(selectList);
                gridImageAdapter.notifyDataSetChanged();
            }
        }
    }

    private void updateApprise(){
        String content = appriseContentEt.getText().toString();
        String rj = rjEt.getText().toString();
        float rating = pfRb.getRating();
        // Checked in order: empty text, then text under 3 characters (e.g. "ok" has 2 and fails),
        // then a zero rating; average spend is optional.
        if(TextUtils.isEmpty(content)){
            toast(R.string.apprise_error_str1);
        }else if(content.length() < 3){
            toast(R.string.apprise_error_str2);
        }else if(rating == 0){
            toast(R.string.choose_score);
        }else{
            // Loading is shown here and again in the listener's start callback; end hides it
            // whatever the outcome.
            showLoading();
            StringBuffer imgs = new StringBuffer();
            // Each URL is followed by a comma, so two pictures give "a,b," and no pictures give an
            // empty string.
            for (LocalMedia media : selectList){
                imgs.append(media.getCloudUrl());
                imgs.append(",");
            }
            Map<String,String> map = new HashMap<>();
            map.put("evaluateId",evaluateId);
            map.put("content",appriseContentEt.getText().toString());
            // The rating is sent as float text, e.g. 4 stars becomes "4.0".
            map.put("shopScore", String.valueOf(pfRb.getRating()));
            map.put("picture",imgs.toString());
            if(TextUtils.isEmpty(rj)){
                // A blank average spend is sent as "0".
                rj = "0";
            }
            map.put("avgPrice",rj);
            OkHttpUtils.getInstance().doPost("http://write.shop.example/xtwl_write_interface/cmd/", "commect", "updateTComment", map, new OkHttpListener() {
                @Override
                public void success(String rstjson) {
                    AppriseResult result = JSON.parseObject(rstjson,AppriseResult.class);
                    // Only resultcode "0" shows the success toast and closes the screen; any other
                    // code leaves the form open with no message.
                    if("0".equals(result.getResultcode())){
                        toast("修改评价成功");
                        finish();
                    }
                }

                @Override
                public void fail(String resultCode, String resultDesc) {
                    toast(resultDesc);
                }

                @Override
                public void connectFail(String errorMsg) {
                    toast(R.string.bad_network);
                }

                @Override
                public void start() {
                    showLoading();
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
}
