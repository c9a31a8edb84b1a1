package com.norsalia.users.fragments.youxuan;

import com.norsalia.users.base.PlainFragment;

/**
 * 优选的购物车标签
 */
public class YouxuanCartFragment extends PlainFragment {

    /** 购物车数据变了 */
    public void refreshList() {
    }
}
