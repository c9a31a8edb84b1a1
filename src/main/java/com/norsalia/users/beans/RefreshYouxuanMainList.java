package com.norsalia.users.beans;

/**
 * 事件：下单后刷新优选首页列表和购物车
 */
public class RefreshYouxuanMainList {
}
