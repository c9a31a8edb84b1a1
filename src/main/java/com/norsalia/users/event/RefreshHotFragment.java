package com.norsalia.users.event;

/**
 * 事件：刷新热卖榜列表
 */
public class RefreshHotFragment {
}
