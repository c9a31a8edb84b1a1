package com.norsalia.users.beans;

/**
 * goods.queryGoodsDetail：商品详情
 */
public class QueryGoodsDetailResult extends GeneralResultBean<GoodsBean> {
}
