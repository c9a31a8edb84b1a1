package com.norsalia.users.beans;

/**
 * goods.checkYXCartGoods：购物车商品的当前价格、库存和在售状态
 */
public class YouXuanGoodResultBean extends GeneralResultBean<ListResult<YxGoodsListBean>> {
}
