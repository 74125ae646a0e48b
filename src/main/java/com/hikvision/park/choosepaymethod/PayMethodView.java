/*
 * Callback through which the presenter delivers an order's payment options and balance.
 */
package com.hikvision.park.choosepaymethod;

interface PayMethodView {

    void updatePayMethods(boolean aliPaySupport, boolean wxPaySupport, boolean balancePaySupport, boolean balanceEnough, int balance, String notEnoughBalTipContent);

}
