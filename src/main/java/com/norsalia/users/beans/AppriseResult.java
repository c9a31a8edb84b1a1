package com.norsalia.users.beans;

/**
 * commect.updateComment / updateTComment：修改评价的结果
 */
public class AppriseResult extends ResultBean {
}
