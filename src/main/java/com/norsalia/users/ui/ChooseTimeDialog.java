/*
 * Builds seven entries once, at construction: today with only its date and 尽快上门, then morning and
 * afternoon rows for each of the next three days.
 */
package com.norsalia.users.ui;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 选择上门时间：今天尽快上门，或之后三天的上午/下午（“yyyy/MM/dd 星期X 上午”）
 */
public class ChooseTimeDialog extends ChooseWeightDialog {

    public ChooseTimeDialog(Context context) {
        super(context, "选择上门时间", times());
    }

    private static List<String> times() {
        // Locale.CHINA yields weekday names such as 星期一.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd EEEE", Locale.CHINA);
        Calendar day = Calendar.getInstance();
        List<String> times = new ArrayList<>();
        // substring(0, 10) keeps the "yyyy/MM/dd" part and drops the weekday.
        times.add(format.format(day.getTime()).substring(0, 10) + " 尽快上门");
        for (int i = 0; i < 3; i++) {
            // Calendar.add rolls over month and year ends.
            day.add(Calendar.DAY_OF_MONTH, 1);
            times.add(format.format(day.getTime()) + " 上午");
            times.add(format.format(day.getTime()) + " 下午");
        }
        return times;
    }
}
