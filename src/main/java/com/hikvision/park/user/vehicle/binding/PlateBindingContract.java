/*
 * Declares an empty interface that the presenter implements; it has no members.
 */
package com.hikvision.park.user.vehicle.binding;

interface PlateBindingContract {

}
