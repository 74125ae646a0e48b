/*
 * Empty contract interface that the order-check presenter implements; it declares no members.
 */
package com.hikvision.park.recharge.checkorder;

interface RechargeOrderCheckContract {
}
