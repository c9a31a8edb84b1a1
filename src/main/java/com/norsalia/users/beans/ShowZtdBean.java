package com.norsalia.users.beans;

/**
 * 事件：自提点变了
 */
public class ShowZtdBean {
}
