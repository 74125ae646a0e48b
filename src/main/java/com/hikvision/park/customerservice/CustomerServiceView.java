/*
 * Callbacks the presenter uses to show the phone number, its absence, or a call confirmation.
 */
package com.hikvision.park.customerservice;

public interface CustomerServiceView {
  
  void showPhoneNum(String phoneNum);
  
  void showPhoneNotConfigured();
  
  /**
   * 显示拨号确认 Dialog
   *
   * @param phoneNum
   */
  void showCallConfirmDialog(String phoneNum);
  
}
