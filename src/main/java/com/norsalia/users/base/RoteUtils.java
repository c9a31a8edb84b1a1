/*
 * Builds an Intent from a push payload. Type 1 opens YouxuanOrderDetailAct and type 2 opens
 * RecycleOrderDetailAct, each with the bean id as "orderId". Type 3 opens TbGoodsDetailAct with
 * the id as "num_iid", and any other value opens MainTabAct.
 */
package com.norsalia.users.base;

import android.content.Context;
import android.content.Intent;

import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.activitys.RecycleOrderDetailAct;
import com.norsalia.users.activitys.TbGoodsDetailAct;
import com.norsalia.users.beans.JpushValueBean;
import com.norsalia.users.fragments.youxuan.YouxuanOrderDetailAct;

/**
 * 点击推送后按推送内容打开页面，没有内容或未知类型时打开首页
 */
public class RoteUtils {

    public static void rotePage(Context context, JpushValueBean bean) {
        Intent intent = new Intent();
        // A null bean becomes "", which falls to the default branch; String.valueOf lets the
        // switch compare the type as text.
        String type = bean == null ? "" : String.valueOf(bean.getType());
        switch (type) {
            case "1":
                intent.setClass(context, YouxuanOrderDetailAct.class).putExtra("orderId", bean.getId());
                break;
            case "2":
                intent.setClass(context, RecycleOrderDetailAct.class).putExtra("orderId", bean.getId());
                break;
            case "3":
                intent.setClass(context, TbGoodsDetailAct.class).putExtra("num_iid", bean.getId());
                break;
            default:
                intent.setClass(context, MainTabAct.class);
                break;
        }
        // Needed because context may not be an Activity, and starting an activity from any other
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
