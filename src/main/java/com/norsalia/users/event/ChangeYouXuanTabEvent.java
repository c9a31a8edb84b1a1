/*
 * Holds one tab index given at construction; the value is not checked against any range.
 */
package com.norsalia.users.event;

/**
 * 事件：切换优选的标签（1 分类，2 购物车）
 */
public class ChangeYouXuanTabEvent {

    private int index;

    public ChangeYouXuanTabEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
