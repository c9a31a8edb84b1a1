package com.norsalia.users.ui;

/**
 * 分组标题吸顶的列表布局：商品页只声明了它和它的回调，未使用
 */
public class MyStickyHeaderLayoutManager {

    /** 吸顶的分组标题变化 */
    public interface HeaderPositionChangedCallback {
    }
}
