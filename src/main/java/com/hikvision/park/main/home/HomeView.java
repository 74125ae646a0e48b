/*
 * Lists the callbacks HomePresenter uses to show each home page result on screen. Most come in
 * pairs: one shows the data, the other handles the empty case.
 */
package com.hikvision.park.main.home;

import com.cloud.api.bean.AdvertisingInfo;
import com.cloud.api.bean.BookOrderInfo;
import com.cloud.api.bean.ParkRecordInfo;
import com.cloud.api.bean.ParkingInfo;

import java.util.List;

// 首页V层接口
public interface HomeView {

  void showNearbyEmpty();

  void showNearbyParks(List<ParkingInfo> parkings);

  void showUnregisteredStatus(Integer registerStatus);

  void showAffordableParking();

  void showPresetAmountPayment(Integer presetAmount);

  /**
   * The three IDs are taken unchanged from the registered berth response.
   */
  void navigateToParking(String uniqueId, Long parkId, Long recordId);

  void showSingleRecord(ParkRecordInfo parkRecordInfo);

  void showRecords(List<ParkRecordInfo> list);

  /**
   * Carries no data; it redraws the list passed earlier to showRecords, which the presenter has
   * refilled in place.
   */
  void refreshRecords();

  void showFinishedRecords(List<ParkRecordInfo> list);

  void showNoParkRecords();

  void showNoFinishedRecords();

  void showAdvertisements(List<AdvertisingInfo> advertisements);

  void showNoAdvertisements();

  void showBookOrders(List<BookOrderInfo> list);

  void showBookOrdersEmpty();

  void showAdvertisement(AdvertisingInfo advertisement);
}
