/*
 * Empty contract: the binding presenter implements it, and it declares no members.
 */
package com.hikvision.park.setting.account.binding;

interface AuthAccountBindContract {

}
