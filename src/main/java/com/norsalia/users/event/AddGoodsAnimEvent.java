/*
 * Carries the start point of the add-to-cart animation as the int array passed in, which is kept
 * without copying.
 */
package com.norsalia.users.event;

/**
 * 加入购物车动画的起点（窗口坐标）
 */
public class AddGoodsAnimEvent {

    private int[] startPosition;

    public AddGoodsAnimEvent(int[] startPosition) {
        this.startPosition = startPosition;
    }

    public int[] getStartPosition() {
        return startPosition;
    }
}
