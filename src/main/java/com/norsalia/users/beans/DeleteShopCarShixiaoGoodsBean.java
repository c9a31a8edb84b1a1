package com.norsalia.users.beans;

/**
 * 事件：清空购物车中的失效商品
 */
public class DeleteShopCarShixiaoGoodsBean {
}
