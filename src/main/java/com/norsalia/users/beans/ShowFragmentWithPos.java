package com.norsalia.users.beans;

/**
 * 事件：切换到优选的第 pos 个标签（0 首页，1 分类，2 购物车，3 订单）
 */
public class ShowFragmentWithPos {

    private int pos;

    public ShowFragmentWithPos(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }
}
