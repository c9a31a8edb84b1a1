/*
 * Shows a paged list of invite records fetched from the server, in one of two row layouts chosen
 * by an integer type passed in the fragment arguments. instance stores the type and onCreate reads
 * it back; initData then sets up the empty/error layout, the list, the adapter, the pull listeners
 * and the first load. queryNumberRecord shares the page counter and the datas list with the
 * adapter: a refresh restarts at page 1, while load-more appends the next page. Views are bound in
 * onCreateView and unbound in onDestroyView, so network callbacks that arrive after the view is
 * gone return early.
 */
package com.norsalia.users.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.norsalia.users.R;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.beans.NumberRecordBean;
import com.norsalia.users.beans.NumberRecordResultBean;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.DefineErrorLayout;
import com.norsalia.users.ui.ItemDecoration;
import com.norsalia.users.ui.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 邀请记录列表
 */
public class InviteShareListFragment extends BaseFragment {
    /**
     * Used as the argument Bundle key for the type, not as a log tag.
     */
    private static final String TAG = "LIST_TYPE";

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    @BindView(R.id.error_layout)
    DefineErrorLayout errorLayout;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    //类型 1:账户明细  其他:提现明细
    private int type = 0;
    /**
     * Backed by the same datas list that queryNumberRecord appends to.
     */
    private CommonAdapter<NumberRecordBean> commonAdapter;
    private int pageSize = 20;
    /**
     * One-based number of the next page to request; reset to 1 on refresh and advanced after a
     * successful response.
     */
    private int page = 1;
    private List<NumberRecordBean> datas = new ArrayList<>();

    /**
     * The type must be passed through here because onCreate reads it from the arguments. A
     * fragment built another way has no arguments, and onCreate would then fail.
     */
    public static InviteShareListFragment instance(int type) {
        InviteShareListFragment fragment = new InviteShareListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TAG, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt(TAG);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youxuan_order_list;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void initData() {
        // Links the error layout to the list, so its empty and success states can stand in for the
        // RecyclerView.
        errorLayout.bindView(rv);
        if (type == 1) {
            errorLayout.setEmptyTextView("暂无账户明细");
        } else {
            errorLayout.setEmptyTextView("暂无提现明细");
        }
        rv.setLayoutManager(new LinearLayoutManager(_mActivity));
        rv.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(mContext, R.color.color_ededed), 1));

        commonAdapter = new CommonAdapter<NumberRecordBean>(mContext, R.layout.item_user_account_detail_list, datas) {
            @Override
            public void convert(ViewHolder holder, NumberRecordBean bean) {
                RoundedImageView headIv = (RoundedImageView) holder.getView(R.id.head_iv);
                TextView nicknameTv = (TextView) holder.getView(R.id.nickname_tv);
                TextView dateTv = (TextView) holder.getView(R.id.date_tv);
                // Type 1 rows show the avatar and nickname, with the add time followed by the card
                // type. Other rows hide the avatar and show the rebate amount with a currency
                // suffix, and the add time with a suffix.
                if (InviteShareListFragment.this.type == 1) {
                    headIv.setVisibility(View.VISIBLE);
                    Tools.loadRoundImg(mContext, bean.getUserPic(), headIv);
                    nicknameTv.setText(bean.getUserNickName());
                    dateTv.setText(bean.getAddTime() + bean.getMemberCardType());
                } else {
                    headIv.setVisibility(View.GONE);
                    nicknameTv.setText(bean.getRebateAmount() + "元");
                    dateTv.setText(bean.getAddTime() + "获得");
                }

            }

        };
        rv.setAdapter(commonAdapter);
        refreshView.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                queryNumberRecord(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                queryNumberRecord(true);
            }
        });

        // Starts the first load as a refresh, which resets paging and clears any old rows.
        queryNumberRecord(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen here, after the base class inflates the view, so that the @BindView
        // fields exist before initData uses them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void widgetClick(View v) {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, which is what the null check in the success
        // callback relies on.
        unbinder.unbind();
    }

    // isRefresh 为 true 时从第一页重新加载
    private void queryNumberRecord(boolean isRefresh) {
        // A refresh also re-enables load-more, since an earlier short page may have marked the
        // list as having no more data.
        if (isRefresh) {
            page = 1;
            datas.clear();
            refreshView.setLoadmoreFinished(false);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        OkHttpUtils.getInstance().doPost("http://api.example/xtwl_read_interface/cmd/", "readUser", "inviteOpenMemberRecode",
                map, new OkHttpListener() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(String json) {
                        if (refreshView == null) {//页面已关闭
                            return;
                        }
                        NumberRecordResultBean result = JSON.parseObject(json, NumberRecordResultBean.class);
                        // Marks no more data when a page is empty or short. For example, 13 rows
                        // back with pageSize 20 fills the list and disables further load-more.
                        if (result.getResult() != null && result.getResult().getInviteRecodeList().size() > 0) {
                            datas.addAll(result.getResult().getInviteRecodeList());
                            if (result.getResult().getInviteRecodeList().size() < pageSize) {
                                // The arguments mean no delay, success, and no more data.
                                refreshView.finishLoadmore(0, true, true);
                            }
                        } else {
                            refreshView.finishLoadmore(0, true, true);
                        }
                        commonAdapter.setDatas(datas);
                        commonAdapter.notifyDataSetChanged();
                        // The page advances only while the list holds rows; an empty list shows
                        // the empty state instead.
                        if (datas.size() > 0) {
                            page++;
                            errorLayout.showSuccess();
                        } else {
                            errorLayout.showEmpty();
                        }
                    }

                    // Failures only show a toast; the page and rows are unchanged, so the same
                    // page is requested again next time.
                    @Override
                    public void fail(String errorCode, String msg) {
                        toast(msg);
                    }

                    @Override
                    public void connectFail(String errorMsg) {
                        toast(errorMsg);
                    }

                    @Override
                    public void end() {
                        // Runs after either a refresh or a load-more, so both indicators are
                        // stopped. The null guard skips this when the view has already been
                        // destroyed.
                        if (refreshView != null) {
                            refreshView.finishRefresh();
                            refreshView.finishLoadmore();
                        }
                    }

                    @Override
                    public void logout() {

                    }
                });
    }
}
