package com.norsalia.users.activitys;

/**
 * 收货地址列表（优选配送下单时选择）：点一项即以 resultCode 7、extra "addressModel" 交回
 */
public class AddressListAct extends RunChooseAddressAct {

    public AddressListAct() {
        resultCode = 7;
    }
}
