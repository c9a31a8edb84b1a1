package com.norsalia.users.beans;

/**
 * 事件：购物车去下单
 */
public class CommitGoods {
}
