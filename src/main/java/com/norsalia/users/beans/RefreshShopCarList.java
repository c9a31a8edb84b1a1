package com.norsalia.users.beans;

/**
 * 事件：购物车数据变了，刷新购物车列表
 */
public class RefreshShopCarList {
}
