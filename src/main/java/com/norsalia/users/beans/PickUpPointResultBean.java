package com.norsalia.users.beans;

/**
 * home.queryHomePickupPoint：离用户最近的自提点
 */
public class PickUpPointResultBean extends GeneralResultBean<YxHomeResult.ResultBean.PickupInfo> {
}
