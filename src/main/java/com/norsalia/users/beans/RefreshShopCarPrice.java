package com.norsalia.users.beans;

/**
 * 事件：重新读取本地购物车，刷新底部总价
 */
public class RefreshShopCarPrice {
}
