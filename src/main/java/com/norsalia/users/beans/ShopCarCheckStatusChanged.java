package com.norsalia.users.beans;

/**
 * 事件：购物车商品的选中状态变了，重新计算总价
 */
public class ShopCarCheckStatusChanged {
}
