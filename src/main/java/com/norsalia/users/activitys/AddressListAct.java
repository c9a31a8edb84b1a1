/*
 * Address picker for delivery orders: the tapped address is stored in MainTabAct's shared static
 * field, then returned with resultCode 7.
 */
package com.norsalia.users.activitys;

import com.norsalia.users.beans.AddressItemBean;

/**
 * 收货地址列表（优选配送下单时选择）：点一项即以 resultCode 7、extra "addressModel" 交回，并记为配送的收货地址
 */
public class AddressListAct extends RunChooseAddressAct {

    public AddressListAct() {
        resultCode = 7;
    }

    @Override
    protected void choose(AddressItemBean address) {
        MainTabAct.mWaimaiChoosedAddress = address;
        super.choose(address);
    }
}
