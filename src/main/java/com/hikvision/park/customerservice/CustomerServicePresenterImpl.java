/*
 * Supplies the customer service phone number to the view, fetching it from the server once and
 * reusing the cached value afterwards.
 */
package com.hikvision.park.customerservice;

import android.text.TextUtils;

import com.hikvision.park.common.base.BasePresenter;

public class CustomerServicePresenterImpl extends BasePresenter<CustomerServiceView>
    implements CustomerServicePresenter {

  /**
   * Null or empty means the number is not known yet and must be requested.
   */
  private String phoneNumber;

  public CustomerServicePresenterImpl() {
  }

  public void fetchPhone(boolean autoCall) {
    // With a cached number no request is made: autoCall true opens the confirm dialog, false only
    // displays the number.
    if (!TextUtils.isEmpty(phoneNumber)) {
      if (autoCall) {
        getView().showCallConfirmDialog(phoneNumber);
      } else {
        getView().showPhoneNum(phoneNumber);
      }
      return;
    }

    request(apiService.getCustomerService(),
        customerServiceInfo -> {
          // An empty reply is cached too, so the next call to fetchPhone requests the number
          // again.
          phoneNumber = customerServiceInfo.getPhone();
          if (TextUtils.isEmpty(phoneNumber)) {
            getView().showPhoneNotConfigured();
          } else {
            getView().showPhoneNum(phoneNumber);
            if (autoCall) {
              getView().showCallConfirmDialog(phoneNumber);
            }
          }
        }
    );
  }

}
