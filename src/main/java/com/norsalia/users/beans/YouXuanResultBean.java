package com.norsalia.users.beans;

/**
 * goods.queryHotSaleYXGoodsList：热卖榜的一页商品
 */
public class YouXuanResultBean extends GeneralResultBean<ListResult<YxGoodsListBean>> {
}
