/*
 * Empty interface that the presenter implements. It declares no methods.
 */
package com.hikvision.park.recharge;

interface RechargeContract {

}
