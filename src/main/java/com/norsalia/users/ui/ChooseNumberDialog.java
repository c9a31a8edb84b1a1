/*
 * Bottom sheet of "N人" rows in the layout from SendTimeListDialog.bottomSheet, listing the strings
 * given by setList. The row at choosedIndex is highlighted. Tapping a row stores its index, closes
 * the sheet, and reports the string and index.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norsalia.users.R;
import com.norsalia.users.adapters.CommonAdapter;

import java.util.List;

/**
 * 选择人数：点一项即选定
 */
public class ChooseNumberDialog extends Dialog {

    private ChooseNumberListener chooseNumberListener;
    /**
     * Starts at 0, so the first row is highlighted until setchoosedIndex or a tap changes it.
     */
    private int choosedIndex;
    private final CommonAdapter<String> adapter;

    public ChooseNumberDialog(Context context, int themeResId) {
        super(context, themeResId);
        View v = SendTimeListDialog.bottomSheet(this, R.string.choose_people_number);
        // Starts with no data; rows appear only after setList.
        adapter = new CommonAdapter<String>(context, R.layout.item_choose_text, null) {
            @Override
            public void convert(ViewHolder holder, final String number) {
                // The index comes from indexOf, so duplicates share the first match: in ["2",
                // "2"], both rows report 0 and both are highlighted.
                final int index = mDatas.indexOf(number);
                holder.setText(R.id.text_tv, number + "人");
                holder.setTextColor(R.id.text_tv, mContext.getResources().getColor(index == choosedIndex ? R.color.color_34AEFF : R.color.color_333333));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choosedIndex = index;
                        dismiss();
                        if (chooseNumberListener != null) {
                            chooseNumberListener.choosedNumber(number, index);
                        }
                    }
                });
            }
        };
        RecyclerView rv = (RecyclerView) v.findViewById(R.id.right_rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
    }

    public void setList(List<String> list) {
        adapter.setDatas(list);
    }

    public void setchoosedIndex(int index) {
        choosedIndex = index;
        // Rebinds all rows so the highlight moves at once.
        adapter.notifyDataSetChanged();
    }

    public void setChooseNumberListener(ChooseNumberListener listener) {
        chooseNumberListener = listener;
    }

    public interface ChooseNumberListener {
        void choosedNumber(String numberValue, int numberIndex);
    }
}
