/*
 * Keeps the pictures chosen for one product on the review page as a list of LocalMedia items.
 */
package com.norsalia.users.beans;

import java.util.List;

/**
 * 评价页一件商品已上传的图片
 */
public class YouXuanCommitBean {

    private List<LocalMedia> selectList;

    public List<LocalMedia> getSelectList() {
        return selectList;
    }

    public void setSelectList(List<LocalMedia> selectList) {
        this.selectList = selectList;
    }
}
