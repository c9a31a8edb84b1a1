package com.norsalia.users.event;

/**
 * 上门回收页点“订单”：显示回收订单，切到第 tab 个标签
 */
public class ChangeRecycleTabEvent {

    private int tab;

    public ChangeRecycleTabEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}
