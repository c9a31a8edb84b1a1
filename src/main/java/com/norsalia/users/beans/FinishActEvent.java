package com.norsalia.users.beans;

/**
 * 事件：关闭优选页面
 */
public class FinishActEvent {
}
