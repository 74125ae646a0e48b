/*
 * Empty contract interface implemented by the bargain list presenter; it declares no members.
 */
package com.hikvision.park.recharge.detail;

interface BargainListContract {
}
