package com.norsalia.users.fragments.youxuan;

import com.norsalia.users.base.PlainFragment;

/**
 * 优选的订单标签
 */
public class ShequYouXuanOrdersFragment extends PlainFragment {
}
