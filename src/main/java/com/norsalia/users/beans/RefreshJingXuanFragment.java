package com.norsalia.users.beans;

/**
 * 事件：购物车数量变了，刷新优选首页的商品列表
 */
public class RefreshJingXuanFragment {
}
