/*
 * Carries one address record, set only in the constructor with no setter. The reference is stored
 * as passed, so later edits to that record show through getAddress.
 */
package com.galteno.forum.event;

import com.galteno.forum.entity.wallet.MyShippingAddressEntity;

/**
 * 选择了收货地址。
 */
public class AddressSelectEvent {
    private MyShippingAddressEntity.MyShippingAddressData address;

    public AddressSelectEvent(MyShippingAddressEntity.MyShippingAddressData address) {
        this.address = address;
    }

    public MyShippingAddressEntity.MyShippingAddressData getAddress() {
        return address;
    }
}
