/*
 * Shows a two-pane goods browser. Categories fetched from the server fill the left list, and
 * picking one pages that category's goods into the right list, with pull-to-refresh and pull-up
 * load-more. A search bar swaps the panes for a separate results list. initData wires the adapters
 * and listeners, then calls queryYXTypeList, whose success selects the first category and calls
 * queryYXGoodsForType(true); onTypeClick repeats that for a tapped category. Both goods lists
 * share the same cart rules: increments are checked against stock and a daily limit, written onto
 * the bean, posted as EventBus add/minus events and redrawn in place.
 */
package com.norsalia.users.fragments.youxuan;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.nex3z.flowlayout.FlowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.norsalia.users.R;
import com.norsalia.users.activitys.HomeSearchAct1;
import com.norsalia.users.activitys.LoginByCodeAct;
import com.norsalia.users.activitys.youxuan.YouXuanGoodsDetailAct;
import com.norsalia.users.adapters.YxLeftRecyclerAdapter;
import com.norsalia.users.adapters.YxRightRecyclerAdapter;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.MainTypeResultBean;
import com.norsalia.users.beans.YxAddClickBean;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.beans.YxGoodsListResultBean;
import com.norsalia.users.beans.YxMinusClickBean;
import com.norsalia.users.beans.YxSearchBean;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.ui.ClearEditText;
import com.norsalia.users.ui.DefineErrorLayout;
import com.norsalia.users.ui.EnterActionListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives left-list taps through OnTypeClickListener, and handles clicks from the views
 * registered with setOnClickListener(this) in widgetClick, which switches on their ids.
 */
public class ClassifyFragment extends BaseFragment implements YxLeftRecyclerAdapter.OnTypeClickListener {

    @BindView(R.id.search_et)
    ClearEditText searchEt;
    @BindView(R.id.search_tv)
    TextView searchTv;
    @BindView(R.id.left_rv)
    RecyclerView leftRv;
    @BindView(R.id.right_rv)
    RecyclerView rightRv;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.shop_layout)
    LinearLayout shopLayout;
    @BindView(R.id.search_back_iv)
    ImageView searchBackIv;
    @BindView(R.id.search_layout)
    LinearLayout searchLayout;
    @BindView(R.id.hot_search_flag_fl)
    FlowLayout hotSearchFlagFl;
    @BindView(R.id.hot_search_ll)
    LinearLayout hotSearchLl;
    @BindView(R.id.search_goods_rv)
    RecyclerView searchGoodsRv;
    @BindView(R.id.error_layout)
    DefineErrorLayout errorLayout;
    /**
     * Index into typeList of the selected category; only onTypeClick changes it.
     */
    private int typePos = 0;
    /**
     * Sent as the typeId request parameter; stays null until the category list has loaded and
     * selected its first entry.
     */
    private String typeId;
    /**
     * Next page number to request for the current category. It is reset to 1 on refresh and
     * incremented only when a page comes back with items, so an empty or failed page is requested
     * again on the next load-more.
     */
    private int currentPage = 1;
    private int searchCurrentPage = 1;
    /**
     * Replaced wholesale by each category response; onTypeClick indexes it by adapter position, so
     * it must be the same list the left adapter was given.
     */
    private List<MainTypeResultBean.ResultBean.ListBean> typeList = new ArrayList<>();
    /**
     * Accumulates every loaded page of the current category and is handed to rightAdapter; a
     * refresh clears it before page 1 is fetched.
     */
    private List<YxGoodsListBean> rightBeans = new ArrayList<>();
    private List<YxGoodsListBean> searchBeans = new ArrayList<>();
    private YxRightRecyclerAdapter rightAdapter;
    private YxRightRecyclerAdapter searchAdapter;
    Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youxuan_classify;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // These three views route their clicks to widgetClick.
        searchBackIv.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        searchEt.setOnClickListener(this);
        rightRv.setLayoutManager(new LinearLayoutManager(mContext));
        // Both goods lists get the same one-pixel light-grey divider between rows.
        rightRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(getResources().getColor(R.color.color_ededed))
                .size(1).build());

        searchGoodsRv.setLayoutManager(new LinearLayoutManager(mContext));
        searchGoodsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(getResources().getColor(R.color.color_ededed))
                .size(1).build());

        leftRv.setLayoutManager(new LinearLayoutManager(getContext()));

        // The error layout is tied to the search results list, so showEmpty and showSuccess in
        // searchGoods affect only the search pane, not the category goods.
        errorLayout.bindView(searchGoodsRv);
    }

    @Override
    protected void initData() {
        // With auto load-more off, the next page is fetched only on an explicit pull-up rather
        // than as soon as the list is scrolled to its end.
        refreshLayout.setEnableAutoLoadmore(false);
        // Refresh restarts the current category from page 1, and load-more appends the page held
        // in currentPage.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                queryYXGoodsForType(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                queryYXGoodsForType(true);
            }
        });
        rightAdapter = new YxRightRecyclerAdapter(mContext, 0);
        rightAdapter.setOnGoodsClickListener(new YxRightRecyclerAdapter.OnGoodsClickListener() {
            @Override
            public void onItemClick(YxGoodsListBean bean, int pos) {
                //商品
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                    startActivityForResult(LoginByCodeAct.class,6);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("goodsId", bean.getGoodsId());
                    startActivity(YouXuanGoodsDetailAct.class, bundle);
                }
            }

            @Override
            public void onBuyClick(YxGoodsListBean bean, int pos) {
                // Stock check before adding one more: with cartNum 4 and qty "5", 5 > 5 is false
                // so the add goes through, while cartNum 5 gives 6 > 5 and only a stock toast is
                // shown. qty must parse as an int, or Integer.parseInt throws
                // NumberFormatException.
                if (bean.getCartNum() + 1 > Integer.parseInt(bean.getQty())) {
                    toast("库存不足");
                } else if (!"-1".equals(bean.getLimitedNumber()) && bean.getCartNum() + 1 > Integer.parseInt(bean.getLimitedNumber())) {
                    toast("抱歉，该商品每日最多可购"+ bean.getLimitedNumber() +"份，您今日购买数量已达上限");
                } else {
                    // The bean is updated before posting, so EventBus subscribers receive the new
                    // count. notifyItemChanged then redraws only the row at pos.
                    bean.setCartNum(bean.getCartNum() + 1);
                    EventBus.getDefault().post(new YxAddClickBean(bean));
                    rightAdapter.notifyItemChanged(pos);
                }
            }

            @Override
            public void onAddClick(YxGoodsListBean bean, int pos) {
                // Same stock and daily-limit checks as onBuyClick, with the same result.
                if (bean.getCartNum() + 1 > Integer.parseInt(bean.getQty())) {
                    toast("库存不足");
                } else if (!"-1".equals(bean.getLimitedNumber()) && bean.getCartNum() + 1 > Integer.parseInt(bean.getLimitedNumber())) {
                    toast("抱歉，该商品每日最多可购"+ bean.getLimitedNumber() +"份，您今日购买数量已达上限");
                } else {
                    bean.setCartNum(bean.getCartNum() + 1);
                    EventBus.getDefault().post(new YxAddClickBean(bean));
                    rightAdapter.notifyItemChanged(pos);
                }
            }

            @Override
            public void onMinClick(YxGoodsListBean bean, int pos) {
                // Decrements without any check in this method, then posts a minus event carrying
                // the updated bean.
                bean.setCartNum(bean.getCartNum() - 1);
                EventBus.getDefault().post(new YxMinusClickBean(bean));
                rightAdapter.notifyItemChanged(pos);
            }
        });
        rightRv.setAdapter(rightAdapter);

        searchAdapter = new YxRightRecyclerAdapter(mContext, 0);
        // Same cart rules as the category list, but changes are redrawn through searchAdapter,
        // because pos refers to a row in the search results.
        searchAdapter.setOnGoodsClickListener(new YxRightRecyclerAdapter.OnGoodsClickListener() {
            @Override
            public void onItemClick(YxGoodsListBean bean, int pos) {
                //商品
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                    startActivityForResult(LoginByCodeAct.class,6);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("goodsId", bean.getGoodsId());
                    startActivity(YouXuanGoodsDetailAct.class, bundle);
                }
            }

            @Override
            public void onBuyClick(YxGoodsListBean bean, int pos) {
                if (bean.getCartNum() + 1 > Integer.parseInt(bean.getQty())) {
                    toast("库存不足");
                } else if (!"-1".equals(bean.getLimitedNumber()) && bean.getCartNum() + 1 > Integer.parseInt(bean.getLimitedNumber())) {
                    toast("抱歉，该商品每日最多可购"+ bean.getLimitedNumber() +"份，您今日购买数量已达上限");
                } else {
                    bean.setCartNum(bean.getCartNum() + 1);
                    EventBus.getDefault().post(new YxAddClickBean(bean));
                    searchAdapter.notifyItemChanged(pos);
                }
            }

            @Override
            public void onAddClick(YxGoodsListBean bean, int pos) {
                if (bean.getCartNum() + 1 > Integer.parseInt(bean.getQty())) {
                    toast("库存不足");
                } else if (!"-1".equals(bean.getLimitedNumber()) && bean.getCartNum() + 1 > Integer.parseInt(bean.getLimitedNumber())) {
                    toast("抱歉，该商品每日最多可购"+ bean.getLimitedNumber() +"份，您今日购买数量已达上限");
                } else {
                    bean.setCartNum(bean.getCartNum() + 1);
                    EventBus.getDefault().post(new YxAddClickBean(bean));
                    searchAdapter.notifyItemChanged(pos);
                }
            }

            @Override
            public void onMinClick(YxGoodsListBean bean, int pos) {
                bean.setCartNum(bean.getCartNum() - 1);
                EventBus.getDefault().post(new YxMinusClickBean(bean));
                searchAdapter.notifyItemChanged(pos);
            }
        });
        searchGoodsRv.setAdapter(searchAdapter);

        searchEt.setHint("搜索商品");
        // Shows a search key on the soft keyboard; EnterActionListener turns that key into a call
        // to searchGoods.
        searchEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEt.setOnEditorActionListener(new EnterActionListener(new EnterActionListener.Callback() {
            @Override
            public void onEnter() {
                searchGoods();
            }
        }));
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    if (String.valueOf(s).equals(s)) {
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Starts the load chain: categories first, then the first category's goods.
        queryYXTypeList();
    }

    /**
     * Runs a keyword search and swaps the category pane for the search pane. Previous results are
     * cleared before the request is sent. The request always asks for page 1 with stype "6" and
     * sort "4", and adds searchValue only when the trimmed text is non-empty. The loading
     * indicator shown here is hidden in end().
     */
    private void searchGoods() {
        showLoading(mActivity);
        shopLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        searchBeans.clear();
        Map map = new HashMap();
        map.put("stype", "6");
        map.put("page", "1");
        String toptext = searchEt.getText().toString().trim();
        if (!TextUtils.isEmpty(toptext)) {
            map.put("searchValue", toptext);
        }
        map.put("sort", "4");
        OkHttpUtils.getInstance().doPostWithObject("http://read.example/xtwl_read_interface/cmd/", "home", "allHomeSearch", map, new OkHttpListener() {
            @Override
            public void success(String result) {
                YxSearchBean bean = JSON.parseObject(result, YxSearchBean.class);
                if (bean.getResultcode().equals("0")) {
                    // A null result list leaves both the search list and the error layout
                    // untouched; an empty list shows the empty state.
                    if (bean.getResult().getOneList() != null ) {
                        if (bean.getResult().getOneList().size() > 0 ) {
                            searchCurrentPage++;
                            // Appends to searchBeans, which was cleared at the start of
                            // searchGoods, so each search shows only its own results.
                            searchBeans.addAll(bean.getResult().getOneList());
                            searchAdapter.setDatas(searchBeans);
                            searchAdapter.notifyDataSetChanged();
                        }

                        boolean isListEmpty = bean.getResult().getOneList().size() > 0 ? false : true;
                        // 判断当前列表
                        if (isListEmpty) {
                            errorLayout.showEmpty();
                        } else {
                            errorLayout.showSuccess();
                        }
                    }
                } else {
                    toast(bean.getResultdesc());
                }
            }

            @Override
            public void start() {
            }

            @Override
            public void fail(String errorCode, String errorMessage) {
                toast(errorMessage);
            }

            @Override
            public void end() {
                hideLoading();
            }

            @Override
            public void connectFail(String failMsg) {
                toast(failMsg);
            }

            @Override
            public void logout() {

            }
        });
    }

    /**
     * Fetches the category list with type "2". The left list is filled on every successful
     * response, but goods are loaded only when at least one category comes back.
     */
    private void queryYXTypeList() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "2");
        OkHttpUtils.getInstance().doPost("http://read.example/xtwl_read_interface/cmd/", "goods", "queryYXTypeList", hashMap, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String result) {
                // After onDestroyView unbinds the views, the bound fields are null, so a late
                // response is dropped here instead of touching released views.
                if (leftRv == null) {//页面已关闭，控件已解绑
                    return;
                }
                MainTypeResultBean bean = JSON.parseObject(result, MainTypeResultBean.class);
                if ("0".equals(bean.getResultcode())) {
                    // A null list is replaced with an empty one, so setTitleTypes and the size
                    // check below always get a list object.
                    if (bean.getResult().getList() == null) {
                        List<MainTypeResultBean.ResultBean.ListBean> list = new ArrayList<>();
                        bean.getResult().setList(list);
                    }
                    typeList = bean.getResult().getList();
                    setTitleTypes();
                    if (typeList.size() > 0) {
                        typeId = typeList.get(0).getTypeId();
                        queryYXGoodsForType(true);
                    }
                }
            }

            @Override
            public void fail(String errorCode, String errorMessage) {
                toast(errorMessage);
            }

            @Override
            public void end() {

            }

            @Override
            public void connectFail(String failMsg) {
                toast(failMsg);
            }

            @Override
            public void logout() {

            }
        });
    }

    /**
     * Creates the left adapter on the first call and registers this fragment for its taps. On
     * later calls it reuses the existing adapter and only swaps in the new list.
     */
    private void setTitleTypes() {
        YxLeftRecyclerAdapter leftAdapter = (YxLeftRecyclerAdapter) leftRv.getAdapter();
        if (leftAdapter == null) {
            leftAdapter = new YxLeftRecyclerAdapter(mContext);
            leftAdapter.setTypes(typeList);
            leftAdapter.setOnTypeClickListener(this);
            leftRv.setAdapter(leftAdapter);
        } else {
            leftAdapter.setTypes(typeList);
            leftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the next page of goods for typeId into the right list. A refresh empties the list and
     * redraws it at once, resets the page to 1 and re-enables load-more, which may have been
     * closed after an earlier category was fully loaded.
     */
    private void queryYXGoodsForType(boolean isRefresh) {
        if (isRefresh) {
            rightBeans.clear();
            rightAdapter.notifyDataSetChanged();
            currentPage = 1;
            refreshLayout.setLoadmoreFinished(false);
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("typeId", typeId);
        // Requests second-level goods, ten per page, for the page held in currentPage.
        hashMap.put("typeLevel", "2");
        hashMap.put("page", currentPage);
        hashMap.put("pageSize", "10");
        OkHttpUtils.getInstance().doPostWithObject("http://read.example/xtwl_read_interface/cmd/", "goods", "queryYXGoodsForType", hashMap, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String result) {
                if (refreshLayout == null) {//页面已关闭，控件已解绑
                    return;
                }
                YxGoodsListResultBean bean = JSON.parseObject(result, YxGoodsListResultBean.class);
                if (bean.getResultcode().equals("0")) {
                    if (bean.getResult().getList() != null && bean.getResult().getList().size() > 0) {
                        // The page counter advances only when items arrive, so it always points at
                        // the first page not yet loaded.
                        currentPage++;
                        rightBeans.addAll(bean.getResult().getList());
                        rightAdapter.setDatas(rightBeans);
                        rightAdapter.notifyDataSetChanged();
                    }
                    // Load-more is closed once the adapter holds as many items as the server's
                    // count. For example, with a count of 23, pages of 10, 10 and 3 bring the
                    // total to 23 after the third page, and further pull-ups are disabled.
                    if (rightAdapter.getDatas().size() == bean.getResult().getCount()) {
                        refreshLayout.finishLoadmore(0, true, true);
                    }
                } else {
                    toast(bean.getResultdesc());
                }
                // Stops both the refresh and load-more spinners, whichever gesture started this
                // request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void fail(String errorCode, String errorMessage) {
                toast(errorMessage);
            }

            @Override
            public void end() {
                // end() stops the spinners again, after the null check, so they also stop when the
                // request fails and success is never called.
                if (refreshLayout != null) {//页面已关闭时控件已解绑
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void connectFail(String failMsg) {
                toast(failMsg);
            }

            @Override
            public void logout() {

            }
        });
    }

    /**
     * Tapping search_tv searches in place, while tapping the edit text opens HomeSearchAct1 with
     * type 8. The back icon first closes the search pane if it is visible, and finishes the host
     * activity only when the category pane is already showing.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.search_tv:
                searchGoods();
                break;

            case R.id.search_et: {
                Bundle bundle = new Bundle();
                bundle.putInt("type",8);
                startActivity(HomeSearchAct1.class,bundle);
            }
                break;

            case R.id.search_back_iv:
                if (searchLayout.getVisibility() ==View.VISIBLE){
                    shopLayout.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                }else {
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the view; binding happens here so the bound fields are set
        // before initView runs on them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, which the network callbacks test before
        // updating the UI.
        unbinder.unbind();
    }

    @Override
    public void onTypeClick(int pos) {
        // pos comes from the left adapter and selects the category whose goods are reloaded from
        // page 1.
        typePos = pos;
        typeId = typeList.get(typePos).getTypeId();
        queryYXGoodsForType(true);
    }
}
