/*
 * Immutable event object that carries the chosen UserCouponBo from the coupon picker to whichever
 * listener receives it.
 */
package com.norsalia.users.beans;

/**
 * 选好了一张店铺代金券
 */
public class ChoosedPintuanCouponEvent {

    private final UserCouponBo choosedUserCouponBo;

    public ChoosedPintuanCouponEvent(UserCouponBo choosedUserCouponBo) {
        this.choosedUserCouponBo = choosedUserCouponBo;
    }

    public UserCouponBo getChoosedUserCouponBo() {
        return choosedUserCouponBo;
    }
}
