/*
 * Runs the doorstep recycling booking screen, where the user picks a goods category, a weight
 * range, a pickup time and an address, then submits them as a recycling order. doBusiness starts
 * the work: it loads an existing order when an orderId was passed in, and it always loads the
 * user's score and the banner images. The dialogs and the address screen each fill one shared
 * field (typeId with weights, weight, selectTime, addressId), and previewRecycle sends those
 * fields. Picking a category fills weights, and the weight dialog refuses to open until weights
 * has entries. Banner taps go through click, which routes on the item's linkType.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.norsalia.users.R;
import com.norsalia.users.activitys.wxapi.ErShouMainAct;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.AddressItemBean;
import com.norsalia.users.beans.CircleHomeResultBean;
import com.norsalia.users.beans.DoorBean;
import com.norsalia.users.beans.RecycleOrderDetailResultBean;
import com.norsalia.users.beans.RecycleTypeResultBean;
import com.norsalia.users.event.ChangeRecycleTabEvent;
import com.norsalia.users.fragments.OrdersFragment;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.ChooseGoodTypeDialog;
import com.norsalia.users.ui.ChooseTimeDialog;
import com.norsalia.users.ui.ChooseWeightDialog;
import com.norsalia.users.ui.DefineErrorLayout;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DoorRecycleMainAct extends BaseActivity {
    @BindView(R.id.error_layout)
    DefineErrorLayout errorLayout;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.choose_type_tv)
    TextView chooseTypeTv;
    @BindView(R.id.choose_address_tv)
    TextView chooseAddressTv;
    @BindView(R.id.choose_time_tv)
    TextView chooseTimeTv;
    @BindView(R.id.choose_weight_tv)
    TextView chooseWeightTv;
    @BindView(R.id.choose_time_ll)
    LinearLayout chooseTimeLl;
    OrdersFragment ordersFragment;
    @BindView(R.id.commit_btn)
    TextView commitBtn;
    @BindView(R.id.img_logo)
    ImageView imgLogo;
    @BindView(R.id.score_tv)
    TextView scoreTv;
    @BindView(R.id.price_range_tv)
    TextView priceRangeTv;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.text_receive_name)
    TextView textReceiveName;
    @BindView(R.id.text_receive_phone)
    TextView textReceivePhone;
    @BindView(R.id.address_ll)
    LinearLayout addressLl;
    @BindView(R.id.phone_ll)
    LinearLayout phoneLl;
    @BindView(R.id.weight_ll)
    LinearLayout weightLl;
    @BindView(R.id.lin_pickup_time)
    LinearLayout linPickupTime;
    @BindView(R.id.lin_receive_info)
    LinearLayout linReceiveInfo;

    /**
     * Starts as "" but initParms replaces it with whatever the bundle holds, possibly null;
     * doBusiness uses TextUtils.isEmpty, so null and "" both skip the order-detail request.
     */
    private String orderId = "";
    //重量
    private String weight;
    //分类id
    private String typeId;
    //选择的时间
    private String selectTime;
    //地址id
    private String addressId;
    //各类分类的所有重量范围
    private List<String> weights = new ArrayList<>();

    public DoorRecycleMainAct() {
    }

    @Override
    public int getLayout() {
        return R.layout.act_door_recycle;
    }

    @Override
    public void initParms(Bundle params) {
        // Bundle.getString returns null when the key is absent, so a plain new booking leaves
        // orderId null.
        orderId = params.getString("orderId");
    }

    /**
     * 初始化
     *
     * @param parentView
     */
    @Override
    public void initView(View parentView) {
        setWhiteBar();

        // Every listener here is this activity, and the switch in widgetClick decides what each
        // view id does.
        backIv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        titleTv.setText(R.string.door_recycle);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("订单");

        chooseTypeTv.setOnClickListener(this);
        chooseAddressTv.setOnClickListener(this);
        chooseTimeLl.setOnClickListener(this);
        linPickupTime.setOnClickListener(this);
        addressLl.setOnClickListener(this);
        weightLl.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        chooseWeightTv.setOnClickListener(this);

        ordersFragment = new OrdersFragment();
    }

    /**
     * Loads an existing order from the read endpoint and passes it to setOrderDetail. A loading
     * indicator shows between start and end. Server and network failures only raise a toast, and a
     * reply with a null result changes nothing.
     */
    private void getOrderDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        OkHttpUtils.getInstance().doPost("http://read.api-server.example/xtwl_read_interface/cmd/", "order", "appQueryRecyclingOrderDetail", params, new OkHttpListener() {

            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String result) {
                RecycleOrderDetailResultBean detailResultBean = JSON.parseObject(result, RecycleOrderDetailResultBean.class);
                if (detailResultBean.getResult() != null) {
                    setOrderDetail(detailResultBean);
                }
            }

            @Override
            public void fail(String resultcode, String resultMess) {
                toast(resultMess);
            }

            @Override
            public void connectFail(String connectExceptionMess) {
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
     * 刷新页面
     *
     * @param resultBean
     */
    private void setOrderDetail(RecycleOrderDetailResultBean resultBean) {
        // Copies the order into the form and restores weight, addressId and typeId so a later
        // submit resends them. It does not restore selectTime or the weights list. A time must
        // therefore be picked again, and the weight dialog stays closed until a category is chosen
        // again.
        chooseTypeTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_606060));
        chooseTypeTv.setText(resultBean.getResult().getTypeName());

        chooseWeightTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_606060));
        chooseWeightTv.setText(resultBean.getResult().getWeight());

        phoneLl.setVisibility(View.VISIBLE);
        chooseAddressTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_606060));
        chooseAddressTv.setText(resultBean.getResult().getSendAddress());
        textReceiveName.setText(resultBean.getResult().getSendName());
        textReceivePhone.setText(resultBean.getResult().getSendPhone());

        // Only the exact string "1" checks the box; "0", null or any other value unchecks it.
        if (TextUtils.equals("1", resultBean.getResult().getIsFree())) {//0：非免费预约 1： 是否免费预约
            checkbox.setChecked(true);
        } else {
            checkbox.setChecked(false);
        }

        // The amount gets a per-kilogram suffix; an amount of 0.8 displays as "0.8元/kg".
        priceRangeTv.setText(resultBean.getResult().getAmount() + "元/kg");

        weight = resultBean.getResult().getWeight();
        addressId = resultBean.getResult().getAddressId();
        typeId = resultBean.getResult().getTypeId();

    }

    @Override
    public void doBusiness(Context context) {
        // The detail request runs only for a non-empty orderId, while getIntegral runs on every
        // visit, so both requests can be in flight together.
        if (!TextUtils.isEmpty(orderId)) {
            getOrderDetail();
        }
        getIntegral();
    }

    @Override
    public void widgetClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.right_tv:
                // finish() only marks the activity for closing and does not return, so the event
                // below is still posted. It carries tab index 2 to whatever subscribes to
                // ChangeRecycleTabEvent.
                finish();
                EventBus.getDefault().post(new ChangeRecycleTabEvent(2));
                break;
            case R.id.choose_time_ll:
                //选择时间
                showTimeListDialog();
                break;
            case R.id.choose_type_tv:
            // lin_pickup_time shares this case, so tapping that row opens the category dialog
            // rather than the time dialog.
            case R.id.lin_pickup_time:
                //选择物品分类
                queryGoodType();
                break;
            case R.id.choose_weight_tv:
            case R.id.weight_ll:
                //选择重量
                if (weights == null || weights.size() == 0) {
                    toast("请先选择分类");
                } else {
                    showWeightDialog();
                }
                break;
            case R.id.address_ll:
                // Request code 1 is the one onActivityResult checks before reading the returned
                // address; type 3 is passed to RunChooseAddressAct as it stands.
                bundle = new Bundle();
                bundle.putInt("type", 3);
                startActivityForResult(RunChooseAddressAct.class, bundle, 1);
                break;
            case R.id.commit_btn:
                previewRecycle();
                break;
        }
    }

    //预览免费回收
    private void previewRecycle() {
        // Submits the booking as an "addRecyclingOrder" write request, using the fields the
        // dialogs and the address screen filled. Fields are sent as they are: selectTime or
        // addressId stay null if never chosen, and weight is "" after a category change without a
        // new weight pick.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("custId", ContactUtils.USERKEY);
        params.put("addressId", addressId);
        params.put("selectTime", selectTime);
        // isFastest is taken from the visible label rather than from selectTime.
        // showTimeListDialog writes exactly "尽快上门" for a choice without a weekday, which gives
        // "1". Any other label gives "0".
        params.put("isFastest", TextUtils.equals("尽快上门", chooseTimeTv.getText().toString()) ? "1" : "0");//是否尽快上门（0：非尽快上门 1：是尽快上门）
        params.put("typeId", typeId);
        params.put("isFree", checkbox.isChecked() ? "1" : "0");//0：非免费预约 1： 是否免费预约
        params.put("weight", weight);
        OkHttpUtils.getInstance().doPost("http://write.api-server.example/xtwl_write_interface/cmd/", "order",
                "addRecyclingOrder", params, new OkHttpListener() {
                    @Override
                    public void success(String result) {
                        DoorBean doorBean = JSON.parseObject(result, DoorBean.class);
                        // Only resultcode "0" counts as success. The screen closes and the success
                        // screen opens with the new order's id. A parsed reply with another code
                        // leaves this screen unchanged.
                        if ("0".equals(doorBean.getResultcode())) {
                            finish();
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", doorBean.getResult().getOrderId());
                            startActivity(SmhsSubmitSuccess.class, bundle);
                        }
                    }

                    @Override
                    public void start() {
                    }

                    @Override
                    public void end() {
                    }

                    @Override
                    public void fail(String resultcode, String resultMess) {
                        toast(resultMess);
                    }

                    @Override
                    public void connectFail(String connectExceptionMess) {
                        toast(R.string.bad_network);
                    }

                    @Override
                    public void logout() {
                    }
                });
    }

    /**
     * 查询商品分类
     */
    private void queryGoodType() {
        // Fetches the category list for the current user and opens the picker with it. Every
        // callback except success is empty, so a failed request shows nothing and opens no dialog.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("custId", ContactUtils.USERKEY);
        OkHttpUtils.getInstance().doPost("http://read.api-server.example/xtwl_read_interface/cmd/",
                "useraccount", "queryRecyclingTypeListApp", params, new OkHttpListener() {
                    @Override
                    public void success(String result) {
                        RecycleTypeResultBean typeResultBean = JSON.parseObject(result, RecycleTypeResultBean.class);
                        if (typeResultBean.getResult() != null) {
                            // The list passed here goes to the dialog as is; a null list inside a
                            // non-null result is not filtered out.
                            showGoodTypeDialog(typeResultBean.getResult().getList());
                        }

                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void end() {

                    }

                    @Override
                    public void fail(String resultcode, String resultMess) {

                    }

                    @Override
                    public void connectFail(String connectExceptionMess) {

                    }

                    @Override
                    public void logout() {

                    }
                });
    }


    /**
     * 查询积分  和 展示广告
     */
    public void getIntegral() {
        // Loads the home data with type "7". It shows the score from result.info, and it builds
        // the banner from the first list entry's linelist. The banner is set up only when info is
        // non-null. Failure callbacks are empty, so the score and banner simply stay unset.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("custId", ContactUtils.USERKEY);
        params.put("type", "7");
        OkHttpUtils.getInstance().doPost("http://read.api-server.example/xtwl_read_interface/cmd/", "home", "queryCityHomeApp", params, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String result) {
                CircleHomeResultBean resultBean = JSON.parseObject(result, CircleHomeResultBean.class);
                if (resultBean.getResult().getInfo() != null) {
                    // Concatenating with "" turns the value into text before setText. An int
                    // passed to setText directly would be taken as a string resource id.
                    scoreTv.setText("" + resultBean.getResult().getInfo().getIntegral());

                    // The list, its size and its first element are each checked, so an empty or
                    // null-headed list skips the banner instead of throwing.
                    if (resultBean.getResult().getList() != null && resultBean.getResult().getList().size() != 0 && resultBean.getResult().getList().get(0) != null) {
                        if (resultBean.getResult().getList().get(0).getLinelist() != null) {
                            setGoodsImages(resultBean.getResult().getList().get(0).getLinelist());
                        }

                    }
                }
            }

            @Override
            public void end() {

            }

            @Override
            public void fail(String resultcode, String resultMess) {

            }

            @Override
            public void connectFail(String connectExceptionMess) {

            }

            @Override
            public void logout() {

            }
        });
    }

    /**
     * 选择时间
     */
    private void showTimeListDialog() {
        // The picker hands back one string. Its first ten characters become selectTime, and the
        // rest is reformatted for the label.
        ChooseTimeDialog dialog = new ChooseTimeDialog(this);
        dialog.setListener(new ChooseTimeDialog.OnSelectedListener() {
            @Override
            public void onSelected(String time) {
                // Drops the first five characters. A choice containing "星期" is relabelled, and any
                // other choice shows "尽快上门". time needs at least ten characters, because
                // substring(0, 10) below runs in both branches, or a
                // StringIndexOutOfBoundsException is thrown.
                String s=time.substring(5,time.length());
                if (time.contains("星期")){
                    // Every '/' in the remainder becomes 月, and 日 is inserted at index 5. A
                    // remainder shaped like "MM/DD 星期…" therefore becomes "MM月DD日 星期…". The
                    // remainder must have at least five characters for the insert.
                    String mouth=s.replace("/","月");
                    StringBuffer buffer=new StringBuffer(mouth);
                    buffer.insert(5,'日');
                    chooseTimeTv.setText(buffer.toString());
                }else {
                    chooseTimeTv.setText("尽快上门");
                }
                // These ten characters are what previewRecycle sends as selectTime; the
                // reformatted label is display only.
                selectTime = time.substring(0, 10);
            }
        });
        dialog.show();

    }

    /**
     * 选择重量
     */
    private void showWeightDialog() {
        // The dialog shows the current category's ranges, and the chosen string is stored as-is in
        // weight and sent unchanged on submit.
        ChooseWeightDialog dialog = new ChooseWeightDialog(this, weights);
        dialog.setListener(new ChooseWeightDialog.OnSelectedListener() {
            @Override
            public void onSelected(String selectedWeight) {
                weight = selectedWeight;
                chooseWeightTv.setText(weight);
                chooseWeightTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_606060));

            }
        });
        dialog.show();
    }

    /**
     * 选择商品分类
     */
    private void showGoodTypeDialog(List<RecycleTypeResultBean.ResultBean.ListBean> datas) {
        // A new category sets typeId, weights and the price label. It also clears weight back to
        // "" with the grey placeholder, because a range chosen under the old category may not
        // exist in the new one.
        ChooseGoodTypeDialog dialog = new ChooseGoodTypeDialog(this, datas);
        dialog.setListener(new ChooseGoodTypeDialog.OnSelectedListener() {
            @Override
            public void onSelected(RecycleTypeResultBean.ResultBean.ListBean goodType) {
                chooseTypeTv.setText(goodType.getName());
                chooseTypeTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_606060));
                typeId = goodType.getTypeId();
                weights = goodType.getWeights();
                priceRangeTv.setText(goodType.getAmount() + "元/kg");
                chooseWeightTv.setText("请选择重量区间");
                //用于判断是否已经选择了该类型的重量
                weight = "";
                chooseWeightTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_dadada));
            }
        });
        dialog.show();
    }

    /**
     * 获取首页头部商品图片
     *
     * @param datas
     */
    private void setGoodsImages(List<CircleHomeResultBean.ResultBean.ListBean.LinelistBean> datas) {
        // Only the first line entry's columns feed the banner. URLs and titles are added in column
        // order, so the index the banner reports on a tap is the same index used in
        // columns.get(i).
        if (datas != null && datas.size() != 0 && datas.get(0) != null) {
            List<CircleHomeResultBean.ResultBean.ListBean.LinelistBean.ColumnlistBean> columns = datas.get(0).getColumnlist();
            List<String> listImageUrl = new ArrayList<>();
            List<String> listTitle = new ArrayList<>();
            for (CircleHomeResultBean.ResultBean.ListBean.LinelistBean.ColumnlistBean columnBean : columns) {
                listImageUrl.add(columnBean.getPicture());
                listTitle.add(columnBean.getTitle());
            }
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int i) {
                    // columns is captured by the listener, so each tap reads the column at the
                    // tapped position and hands its link fields to click.
                    CircleHomeResultBean.ResultBean.ListBean.LinelistBean.ColumnlistBean column = columns.get(i);
                    click(column.getLinkType(),
                            column.getLinkId(),
                            column.getTitle(),
                            column.getPicture(),
                            column.getContentId(),
                            column.getLinkContent());
                }
            });
            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            banner.setImageLoader(new GlideImageLoader());
            banner.setImages(listImageUrl);
            banner.setBannerTitles(listTitle);
            banner.isAutoPlay(true);
            // Slides change every 3000 ms while autoplay is on; images are drawn through the inner
            // GlideImageLoader.
            banner.setDelayTime(3000);
            banner.setIndicatorGravity(BannerConfig.CENTER);
            banner.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle;
        // Only request code 1, from the address row, is handled; resultCode is not checked, so any
        // returned intent whose extras hold a non-null "addressModel" fills the form.
        if (requestCode == 1 && data != null) {
            bundle = data.getExtras();
            if (bundle != null) {
                AddressItemBean addressModel = (AddressItemBean) bundle.getSerializable("addressModel");
                if (addressModel != null) {
                    phoneLl.setVisibility(View.VISIBLE);
                    addressId = addressModel.getAddressId();
                    // Name label rule. With phoneAccount empty or anything but "1", the name is
                    // followed by two spaces and a title from sex: "1" gives (先生), "2" gives (女士),
                    // and other values give nothing. For a name N with sex "2" this yields "N
                    // (女士)". phoneAccount "1" gives "N(自己)".
                    if (TextUtils.isEmpty(addressModel.getPhoneAccount())) {
                        String sexName = "";
                        if (!TextUtils.isEmpty(addressModel.getSex())) {
                            if (TextUtils.equals("1", addressModel.getSex())) {
                                sexName = "(先生)";
                            } else if (TextUtils.equals("2", addressModel.getSex())) {
                                sexName = "(女士)";
                            }
                        }
                        textReceiveName.setText(addressModel.getName() + "  " + sexName);
                    } else {
                        if (addressModel.getPhoneAccount().equals("1")) {
                            textReceiveName.setText(addressModel.getName() + "(自己)");
                        } else {
                            String sexName = "";
                            if (!TextUtils.isEmpty(addressModel.getSex())) {
                                if (TextUtils.equals("1", addressModel.getSex())) {
                                    sexName = "(先生)";
                                } else if (TextUtils.equals("2", addressModel.getSex())) {
                                    sexName = "(女士)";
                                }
                            }
                            textReceiveName.setText(addressModel.getName() + "  " + sexName);
                        }
                    }
                    chooseAddressTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_606060));
                    // The address line is lbsName followed directly by houseNum when houseNum is
                    // non-empty, with no separator between them.
                    chooseAddressTv.setText(addressModel.getLbsName()
                            + (TextUtils.isEmpty(addressModel.getHouseNum()) ? "" : addressModel.getHouseNum()));
                    textReceivePhone.setText(addressModel.getPhone());
                }
            }
        }

    }

    //轮播图片单击事件
    private void click(String linkType, String linkId, String title, String picture, String contentId, String linkContent) {
        // A null linkType becomes "", which falls through to the last branch and opens linkContent
        // in the web view like an advert.
        linkType = linkType == null ? "" : linkType;//没有类型的按广告处理
        // Types 1 and 2, and an empty type, all open WebViewAct with the same title, picture, URL
        // and sharing turned off, and only when linkContent is non-empty.
        if (linkType.equals("1")) {
            if (!TextUtils.isEmpty(linkContent)) {
                Bundle bundle0 = new Bundle();
                bundle0.putString("title", title);
                bundle0.putString("sharePic", picture);
                bundle0.putBoolean("isShowShare", false);
                bundle0.putString("url", linkContent);
                Intent intent = new Intent(mContext, WebViewAct.class);
                intent.putExtras(bundle0);
                mContext.startActivity(intent);
            }
        } else if (linkType.equals("2")) {
            if (!TextUtils.isEmpty(linkContent)) {
                Bundle bundle0 = new Bundle();
                bundle0.putString("title", title);
                bundle0.putString("sharePic", picture);
                bundle0.putBoolean("isShowShare", false);
                bundle0.putString("url", linkContent);
                Intent intent = new Intent(mContext, WebViewAct.class);
                intent.putExtras(bundle0);
                mContext.startActivity(intent);
            }
        } else if (linkType.equals("3")) {//求职
            startActivity(JobAct.class);
        } else if (linkType.equals("4")) {//二手交易
            startActivity(ErShouMainAct.class);
        } else if (linkType.equals("5")) {//房屋租售
            startActivity(HouseAct.class);
        } else if (linkType.equals("6")) {//顺风车
            startActivity(ShunFengCheAct.class);
        } else if (linkType.equals("7")) {//便民惠医
            startActivity(BmhyAct.class);
        } else if (linkType.equals("8")) {//便民惠医详情
            Bundle bundle0 = new Bundle();
            bundle0.putString("entId", linkId);
            startActivity(BmhyDetailAct.class, bundle0);
        } else if (linkType.equals("9")) {//求职
            Bundle bundle0 = new Bundle();
            bundle0.putString("id", linkId);
            startActivity(GiveJobDetailAct.class, bundle0);
        } else if (linkType.equals("10")) {//招聘
            Bundle bundle0 = new Bundle();
            bundle0.putString("id", linkId);
            startActivity(ApplyJobDetailAct.class, bundle0);
        } else if (linkType.equals("11")) {//二手交易
            Bundle bundle0 = new Bundle();
            bundle0.putString("id", linkId);
            startActivity(ErShouGoodsDetailAct.class, bundle0);
        } else if (linkType.equals("12")) {//出租详情
            Bundle bundle0 = new Bundle();
            bundle0.putString("id", linkId);
            bundle0.putString("flag", "6");
            startActivity(HouseDetailAct.class, bundle0);
        } else if (linkType.equals("13")) {//出售详情
            Bundle bundle0 = new Bundle();
            bundle0.putString("id", linkId);
            bundle0.putString("flag", "5");
            startActivity(HouseDetailAct.class, bundle0);
        } else if (linkType.equals("14")) {
            Bundle bundle0 = new Bundle();
            bundle0.putString("type", "8");
            bundle0.putString("id", linkId);
            startActivity(ShunFengCheDetailAct.class, bundle0);
        } else if (linkType.equals("15")) {
            Bundle bundle0 = new Bundle();
            bundle0.putString("type", "7");
            bundle0.putString("id", linkId);
            startActivity(ShunFengCheDetailAct.class, bundle0);
        } else {
            // A non-empty linkType outside 1 to 15 matches no branch, so the tap does nothing.
            if (TextUtils.isEmpty(linkType)) {//广告
                if (!TextUtils.isEmpty(linkContent)) {
                    Bundle bundle0 = new Bundle();
                    bundle0.putString("title", title);
                    bundle0.putString("sharePic", picture);
                    bundle0.putBoolean("isShowShare", false);
                    bundle0.putString("url", linkContent);
                    Intent intent = new Intent(mContext, WebViewAct.class);
                    intent.putExtras(bundle0);
                    mContext.startActivity(intent);
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields are filled by this call, which looks each id up in the activity's
        // current content view; before it they are null.
        ButterKnife.bind(this);
    }

    /**
     * Loader for the banner slides. It casts path to String, which matches the URL list built in
     * setGoodsImages. Images are scaled with CENTER_INSIDE, and the view bounds adjust to the
     * image.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Tools.loadImg(context, (String) path, imageView);
        }

    }
}
