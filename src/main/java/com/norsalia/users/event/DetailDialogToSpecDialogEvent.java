/*
 * Carries the GoodsBean from the detail dialog to the spec dialog in a final field set once at
 * construction.
 */
package com.norsalia.users.event;

import com.norsalia.users.beans.GoodsBean;

/**
 * 商品详情弹窗中点“选规格”：关闭详情，打开选规格弹窗
 */
public class DetailDialogToSpecDialogEvent {

    private final GoodsBean detail;

    public DetailDialogToSpecDialogEvent(GoodsBean detail) {
        this.detail = detail;
    }

    public GoodsBean getDetail() {
        return detail;
    }
}
