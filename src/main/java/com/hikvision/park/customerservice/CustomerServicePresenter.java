/*
 * Presenter contract for the customer service screen; it declares no methods.
 */
package com.hikvision.park.customerservice;

public interface CustomerServicePresenter {

}
