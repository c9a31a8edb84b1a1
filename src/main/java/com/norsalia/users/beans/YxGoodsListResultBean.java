package com.norsalia.users.beans;

/**
 * goods.queryYXGoodsForType：一页优选商品，count 为总数
 */
public class YxGoodsListResultBean extends GeneralResultBean<ListResult<YxGoodsListBean>> {
}
