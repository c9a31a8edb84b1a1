/*
 * Base RecyclerView adapter for one item layout: each row inflates mLayoutId into a ViewHolder,
 * and onBindViewHolder passes that row's item to the subclass's convert. The list is kept by
 * reference, so the caller and the adapter share it.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norsalia.users.ui.ViewHolder;

import java.util.List;

/**
 * 单一布局的通用列表适配器，子类在 convert 中填充每一项
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    public abstract void convert(ViewHolder holder, T t);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so an adapter can exist before data arrives.
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setDatas(List<T> datas) {
        mDatas = datas;
        // Redraws every row, since the new list may differ completely.
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from the removed position to the end so their positions stay current;
        // removing index 2 from 6 items notifies a range from 2 with count 3.
        notifyItemRangeChanged(position, mDatas.size() - position);
    }
}
