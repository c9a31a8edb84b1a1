/*
 * Lets the user search pickup points by typed text and pick one. Each text change posts the search
 * text, the page and, when known, the current coordinates to the point-search endpoint. A
 * successful response replaces the contents of placeBeans, which backs the list adapter. If the
 * result is empty, the empty-state text is shown instead of the list. Tapping a row stores that
 * point in the static choosePointAddressBean, finishes this screen and passes ChangePlaceAct to
 * removeActivity.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalia.users.R;
import com.norsalia.users.activitys.youxuan.ChangePlaceAct;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.RecommentPointResultBean;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.ItemDecoration;
import com.norsalia.users.ui.ViewHolder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

//搜索切换自提点
public class SearchShopAct extends BaseActivity {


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
    @BindView(R.id.title_fg)
    View titleFg;
    @BindView(R.id.lin_title)
    LinearLayout linTitle;
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.search_ll)
    LinearLayout searchLl;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.empty_tv)
    TextView emptyTv;
    @BindView(R.id.rl_recycle)
    RelativeLayout rlRecycle;


    /**
     * Nothing in this class changes page, so every query asks for page 1.
     */
    private int page = 1;
    @BindView(R.id.rv)
    RecyclerView recommendRv;
    private CommonAdapter<RecommentPointResultBean.ResultBean.ListBean> recommendAdapter;

    /**
     * This one list is both the adapter's data and the response target: success clears it and
     * refills it in place.
     */
    private List<RecommentPointResultBean.ResultBean.ListBean> placeBeans = new ArrayList<>();
    /**
     * Because the field is static, it keeps its value after this activity finishes. It holds
     * either the blank bean set in initParms or the last row tapped.
     */
    public static RecommentPointResultBean.ResultBean.ListBean choosePointAddressBean;


    @Override
    public int getLayout() {
        return R.layout.act_search_shop;
    }

    @Override
    public void initParms(Bundle parms) {
        // Starts each visit with an empty bean, so backing out without a choice leaves a blank
        // selection rather than one from an earlier visit.
        choosePointAddressBean = new RecommentPointResultBean.ResultBean.ListBean();

    }

    @Override
    public void initView(View view) {
        titleTv.setText("切换自提点");
        backIv.setOnClickListener(this);
        // This value is passed as the divider size to ItemDecoration, together with the divider
        // colour, for a vertical list.
        int dividerHeight = 15;

        recommendRv.setLayoutManager(new LinearLayoutManager(mContext));
        recommendRv.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(mContext, R.color.color_ededed), dividerHeight));
        recommendRv.setHasFixedSize(true);
        recommendRv.setNestedScrollingEnabled(false);
        recommendAdapter = new CommonAdapter<RecommentPointResultBean.ResultBean.ListBean>(mContext, R.layout.item_near_shop, placeBeans) {
            @Override
            public void convert(final ViewHolder holder, final RecommentPointResultBean.ResultBean.ListBean detailListBean) {
                TextView tv = holder.getView(R.id.choose_this_tv);
                TextView distanceTv = holder.getView(R.id.distance_tv);
                RoundedImageView roundedImageView = holder.getView(R.id.shop_iv);
                holder.setText(R.id.shop_name_tv, detailListBean.getName());
                holder.setText(R.id.address_detail_tv, detailListBean.getAddress());
                Tools.loadRoundImg(mContext, detailListBean.getLogo(), roundedImageView);
                // An empty distance hides the label with INVISIBLE, so the row keeps its layout
                // space. A non-empty value must be numeric, or parseDouble throws
                // NumberFormatException while the row binds.
                if (!TextUtils.isEmpty(detailListBean.getDistance())) {
                    distanceTv.setVisibility(View.VISIBLE);
                    double distance;
                    distance = Double.parseDouble(detailListBean.getDistance());
                    // Only values strictly above 1000 become kilometres. For example, 850 shows
                    // "850m", 1000 shows "1000m", 2300 shows "2.3km" and 12000 shows "9.9+km".
                    if (distance > 1000) {
                        //将单位转换为千米
                        DecimalFormat dd = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
                        double kmdistance = distance / 1000;
                        // The cap compares the unrounded value, so 9940 (9.94) shows "9.9+km",
                        // while exactly 9900 shows "9.9km".
                        if (kmdistance > 9.9) {
                            distanceTv.setText("距您：" + "9.9+km");

                        } else {

                            String s = dd.format(kmdistance);
                            String[] split = s.split("\\.");
                            // A zero tenths digit is dropped: 3000 formats as "3.0", splits into
                            // "3" and "0", and shows "3km". 1040 formats as "1.0" and also shows
                            // "1km".
                            String str = "0".equals(split[1]) ? split[0] : s;
                            distanceTv.setText("距您：" + str + "km");
                        }

                    } else {
                        // The cast truncates the value, so 999.7 shows "999m".
                        distanceTv.setText("距您：" + (int) distance + "m");
                    }
                } else {
                    distanceTv.setVisibility(View.INVISIBLE);
                }
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is stored before finish, so it is already set when the
                        // screen closes.
                        choosePointAddressBean = detailListBean;
                        finish();
                        removeActivity(ChangePlaceAct.class);
                    }
                });
                // A tap on the whole row does the same as a tap on the choose button.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choosePointAddressBean = detailListBean;
                        finish();
                        removeActivity(ChangePlaceAct.class);
                    }
                });
            }
        };
        recommendRv.setAdapter(recommendAdapter);


        // A request is sent on every keystroke, including when the text is cleared to an empty
        // string.
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The full current text is sent each time, not only the changed characters.
                String searchStr = charSequence.toString();
                //按输入内容查询自提点
                queryRecommentPoint(searchStr);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }





    private void choosePoint(RecommentPointResultBean.ResultBean.ListBean addressItemBean) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("addressItemBean", addressItemBean);
        intent.putExtras(bundle);
        setResult(9, intent);
        finish();
    }

    @Override
    public void doBusiness(Context mContext) {

    }


    //查询自提点
    private void queryRecommentPoint(String str){
        HashMap<String, String> map = new HashMap<>();
        map.put("searchValue", str);
        map.put("page", String.valueOf(page));
        // Coordinates are added only when baseLocation is set. Otherwise the request carries just
        // the search text and the page.
        if (ContactUtils.baseLocation!=null){
            map.put("longitude", String.valueOf(ContactUtils.baseLocation.getLongitude()));
            map.put("latitude", String.valueOf(ContactUtils.baseLocation.getLatitude()));
        }

        OkHttpUtils.getInstance().doPost("http://api.example/read_interface/cmd/", "address", "serachPoint", map, new OkHttpListener() {
            @Override
            public void start() {
            }

            @Override
            public void success(String response) {
                // The list is cleared before checking the result, so a null or empty result leaves
                // it empty behind the empty-state text.
                placeBeans.clear();
                RecommentPointResultBean recommentPointResultBean = JSON.parseObject(response,RecommentPointResultBean.class);
                // Each level of the response (bean, result, list) is null-checked before use. An
                // empty list is treated the same as a missing one.
                if (recommentPointResultBean!=null&&recommentPointResultBean.getResult()!=null&&recommentPointResultBean.getResult().getList()!=null&&!recommentPointResultBean.getResult().getList().isEmpty()){
                    scrollview.setVisibility(View.VISIBLE);
                    emptyTv.setVisibility(View.GONE);
                    placeBeans.addAll(recommentPointResultBean.getResult().getList());
                    // setDatas receives the same list the adapter was built with.
                    // notifyDataSetChanged then redraws every row.
                    recommendAdapter.setDatas(placeBeans);
                    recommendAdapter.notifyDataSetChanged();
                }else{
                    emptyTv.setVisibility(View.VISIBLE);
                    scrollview.setVisibility(View.GONE);
                }


            }

            @Override
            public void fail(String code, String msg) {
                // Only server-reported failures show a toast. connectFail is empty, so a network
                // error leaves the previous results on screen.
                toast(msg);
            }

            @Override
            public void connectFail(String error) {

            }

            @Override
            public void end() {

            }

            @Override
            public void logout() {

            }
        });

    }



    @Override
    public void widgetClick(View v) {

        // backIv is the only view given this activity as its listener in initView, so the back
        // icon is the only case handled.
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields after super.onCreate. Those fields are null until this call
        // runs.
        ButterKnife.bind(this);
    }
}
