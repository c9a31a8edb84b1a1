/*
 * Builds a bottom-sheet picker of delivery or pickup times from a SendTimeListResult, with the
 * days on the left and the current day's times on the right. The starting day is the first day
 * holding a selected time, or else the first day. Pressing a day only switches the right list and
 * repaints the days. Pressing a time closes the dialog and reports that day and time to the
 * listener. Both lists share the day field.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.beans.SendTimeListResult;
import com.norsalia.users.tools.MoneyUtils;

/**
 * 选择送达/到店时间：左边日期，右边时间，点时间即选定
 */
public class SendTimeListDialog extends Dialog {

    private OnSelectedListener listener;
    /**
     * This is the day whose times the right list shows. It is null only when the result has no
     * days.
     */
    private SendTimeListResult.DayBean day;

    /**
     * @param dispatchFee 配送费，"-999" 为不显示
     * @param type        3 到店自取
     */
    public SendTimeListDialog(Context context, SendTimeListResult result, String dispatchFee, int type) {
        super(context, R.style.ActionSheetDialogStyle);
        // Type 3 gets the arrive-at-shop title, and every other type gets the send-time title.
        View v = bottomSheet(this, type == 3 ? R.string.choose_arrive_shop_time : R.string.choose_send_time);
        if (!"-999".equals(dispatchFee)) {
            ((TextView) v.findViewById(R.id.dialog_title_tv)).append("  配送费" + MoneyUtils.formatMoneyWithSymbol(dispatchFee));
        }
        for (SendTimeListResult.DayBean d : result.getList()) {
            for (SendTimeListResult.TimeBean t : d.getList()) {
                // The day == null test keeps the first day that has a selected time; later days
                // with selected times don't replace it.
                if (day == null && t.isSelected()) {
                    day = d;
                }
            }
        }
        // This is the fallback when no time is selected. With an empty day list, day stays null
        // and the time adapter is given null data.
        if (day == null && !result.getList().isEmpty()) {
            day = result.getList().get(0);
        }
        final CommonAdapter<SendTimeListResult.TimeBean> timeAdapter = new CommonAdapter<SendTimeListResult.TimeBean>(context,
                R.layout.item_choose_text, day == null ? null : day.getList()) {
            @Override
            public void convert(ViewHolder holder, final SendTimeListResult.TimeBean time) {
                // A fastest entry gets a prefix: with type 3 and time "12:30" it shows
                // 尽快到店（预计12:30）. Other entries show the bare time. A selected time is drawn in the
                // highlight color.
                holder.setText(R.id.text_tv, "1".equals(time.getIsfastest()) ? (type == 3 ? "尽快到店" : "尽快送达") + "（预计" + time.getTime() + "）" : time.getTime());
                holder.setTextColor(R.id.text_tv, mContext.getResources().getColor(time.isSelected() ? R.color.color_34AEFF : R.color.color_333333));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // day is read when the time is pressed, and the right list only ever holds
                        // that day's times, so the reported day matches the pressed time.
                        dismiss();
                        if (listener != null) {
                            listener.onSelected(day.getDay(), day.getWeek(), time.getTime(), day.getDate(), "1".equals(time.getIsfastest()));
                        }
                    }
                });
            }
        };
        RecyclerView dayRv = (RecyclerView) v.findViewById(R.id.left_rv);
        dayRv.setVisibility(View.VISIBLE);
        dayRv.setLayoutManager(new LinearLayoutManager(context));
        dayRv.setAdapter(new CommonAdapter<SendTimeListResult.DayBean>(context, R.layout.item_choose_text, result.getList()) {
            @Override
            public void convert(ViewHolder holder, final SendTimeListResult.DayBean d) {
                holder.setText(R.id.text_tv, d.getDay() + "（" + d.getWeek() + "）");
                // This is an identity comparison: the day object held in the field is painted
                // white and all the others grey.
                holder.itemView.setBackgroundResource(d == day ? R.color.color_ffffff : R.color.color_f2f2f2);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        day = d;
                        // The day backgrounds are repainted first, and then the right list gets
                        // the newly pressed day's times.
                        notifyDataSetChanged();
                        timeAdapter.setDatas(d.getList());
                    }
                });
            }
        });
        RecyclerView timeRv = (RecyclerView) v.findViewById(R.id.right_rv);
        timeRv.setLayoutManager(new LinearLayoutManager(context));
        timeRv.setAdapter(timeAdapter);
    }

    /** 底部弹出的选择框：标题与列表 */
    static View bottomSheet(Dialog dialog, int title) {
        // Puts the list layout into the dialog and titles it, then pins the window to the bottom
        // at full width with content height. Callers look up left_rv and right_rv on the returned
        // root.
        View v = dialog.getLayoutInflater().inflate(R.layout.dialog_choose_list, null);
        ((TextView) v.findViewById(R.id.dialog_title_tv)).setText(title);
        dialog.setContentView(v);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return v;
    }

    public void setListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSelectedListener {
        void onSelected(String dispatchTimeDay, String dispatchTimeWeek, String dispatchTime, String dispatchDate, boolean isFastest);
    }
}
