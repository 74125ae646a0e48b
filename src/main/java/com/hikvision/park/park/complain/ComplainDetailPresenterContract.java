/*
 * Empty interface the detail presenter implements; declares no methods.
 */
package com.hikvision.park.park.complain;

interface ComplainDetailPresenterContract {
}
