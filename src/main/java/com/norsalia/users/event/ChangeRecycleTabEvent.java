/*
 * Carries one tab index, set in the constructor and read back unchanged.
 */
package com.norsalia.users.event;

/**
 * 上门回收页点“订单”：切到首页的第 tab 个标签（2：回收订单）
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
