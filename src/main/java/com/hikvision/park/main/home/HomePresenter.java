/*
 * Loads the home page data and passes each result to a HomeView: nearby parks, parking status,
 * advertisements, booking orders and park records. Each load goes through requestWithLoading and
 * handles its response in a callback. The callback picks a view method based on whether the result
 * is empty, and for records on how many there are. Advertisements, booking orders and record lists
 * are kept in fields between calls. Later loads refill the same list instances already given to
 * the view instead of passing new ones.
 */
package com.hikvision.park.main.home;

import android.text.TextUtils;

import com.cloud.api.UserSession;
import com.cloud.api.bean.AdvertisingInfo;
import com.cloud.api.bean.BookOrderInfo;
import com.cloud.api.bean.ParkRecordInfo;
import com.cloud.api.bean.ParkingInfo;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.taiyuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页界面P层
 */
public class HomePresenter extends BasePresenter<HomeView> implements HomePresenterContract {

  /**
   * Stays null until the first advertisement response; openAdvertisement indexes into it.
   */
  private List<AdvertisingInfo> advertisements = null;
  private List<ParkRecordInfo> activeRecords;
  private List<ParkRecordInfo> finishedRecords;
  private List<BookOrderInfo> bookOrders = new ArrayList<>();

  /**
   * 加载附近停车场
   *
   * @param latitude  纬度
   * @param longitude 经度
   */
  public void loadNearbyParks(double latitude, double longitude) {
    // Coordinates are sent as their default decimal strings.
    requestWithLoading(apiService.mapNearbySearch(String.valueOf(latitude), String.valueOf(longitude)), false,
        resp -> {
          List<ParkingInfo> parkings = resp.getList();
          if (parkings == null || parkings.isEmpty()) {
            getView().showNearbyEmpty();
          } else {
            getView().showNearbyParks(parkings);
          }
        });
  }

  public void openAdvertisement(int position) {
    // Positions beyond the list, or any position before advertisements have loaded, are ignored.
    if (advertisements != null && advertisements.size() > position) {
      AdvertisingInfo advertisement = advertisements.get(position);
      if (!TextUtils.isEmpty(advertisement.getAdvertUrl())) {
        getView().showAdvertisement(advertisement);
      }
    }
  }

  /**
   * 获取当前车辆停车状态（停车中/已登记）
   */
  public void checkParkingStatus(boolean online) {
    // When online, the order of checks matters: registerStatus 1 navigates to the parking record
    // before the affordable flag is considered, and the preset amount is the fallback. When
    // offline, only the register status is passed on.
    requestWithLoading(apiService.getRegisteredBerth(), false, userInfo -> {
      if (online) {
        if (userInfo.getRegisterStatus() == 1) {
          AnalyticsHelper.recordChildEvent(getContext(), "bill_details_parking",
              "\u9996\u9875\u6b63\u5728\u505c\u8f66\u5165\u53e3");
          getView().navigateToParking(userInfo.getUniqueId(), userInfo.getParkId(),
              userInfo.getRecordId());
        } else if (userInfo.getIsAffordable() == 1) {
          getView().showAffordableParking();
        } else {
          getView().showPresetAmountPayment(userInfo.getPresetAmount());
        }
      } else {
        getView().showUnregisteredStatus(userInfo.getRegisterStatus());
      }
    });
  }

  /**
   * 获取首页的广告
   */
  public void loadAdvertisements() {
    // An empty located city falls back to the whole_nation string, so the request always has a
    // city name.
    String cityName = UserSession.getInstance(getContext()).getLocateCity();
    if (TextUtils.isEmpty(cityName)) {
      // 拉全国广告
      cityName = getContext().getString(R.string.whole_nation);
    }
    requestWithLoading(apiService.getAdvertising(cityName), false, advertisingResp -> {
      advertisements = advertisingResp.getList();
      if (advertisements != null && advertisements.size() > 0) {
        getView().showAdvertisements(advertisements);
      } else {
        getView().showNoAdvertisements();
      }
    });
  }

  public void loadBookOrders() {
    // Integer.MAX_VALUE as the page size fetches all orders in one response.
    requestWithLoading(apiService.getBookOrders(0, Integer.MAX_VALUE, 1), false, orderResp -> {
      List<BookOrderInfo> list = orderResp.getList();
      if (list == null) {
        list = new ArrayList<>();
      }
      List<BookOrderInfo> books = new ArrayList<>();
      // The loop walks a copy because removing from the list being iterated would throw
      // ConcurrentModificationException.
      books.addAll(list);
      for (BookOrderInfo info : books) {
        // Orders with parkState 1 are dropped; every other state stays.
        if (info.getParkState() == 1) {
          list.remove(info);
        }
      }
      if (list.isEmpty()) {
        getView().showBookOrdersEmpty();
      } else {
        // bookOrders is the same instance each time, so the view always holds one list that is
        // refilled here.
        bookOrders.clear();
        bookOrders.addAll(list);
        getView().showBookOrders(bookOrders);
      }
    });
  }

  /**
   * 获取最新停车明细，分为进行中和已完成两类
   */
  public void loadParkRecords() {
    requestWithLoading(apiService.getParkRecordPage(4, 0, Integer.MAX_VALUE), false, parkRecordResp -> {
      // 展示正在停车条目
      List<ParkRecordInfo> list = parkRecordResp.getList();
      // On the first load, a single active record is shown on its own and activeRecords stays
      // null. Only two or more records are stored and handed to the view.
      if (activeRecords == null) {
        List<ParkRecordInfo> activeList = filterActiveRecords(list);
        if (activeList.isEmpty()) {
          getView().showNoParkRecords();
        } else {
          if (activeList.size() == 1) {
            getView().showSingleRecord(activeList.get(0));
          } else {
            activeRecords = activeList;
            getView().showRecords(activeRecords);
          }
        }
      } else {
        // Later loads refill the list the view already holds, so refreshRecords needs no
        // arguments. Example: states [1,1,2] then [1] shows a list of two, then showSingleRecord.
        activeRecords.clear();
        List<ParkRecordInfo> activeList = filterActiveRecords(list);
        activeRecords.addAll(activeList);
        if (activeRecords.isEmpty()) {
          getView().showNoParkRecords();
        } else {
          if (activeRecords.size() == 1) {
            getView().showSingleRecord(activeRecords.get(0));
          } else {
            getView().refreshRecords();
          }
        }
      }
      // 展示已完成条目
      if (finishedRecords == null) {
        List<ParkRecordInfo> finishedList = filterFinishedRecords(list);
        if (finishedList.isEmpty()) {
          return;
        }
        finishedRecords = finishedList;
      } else {
        finishedRecords.clear();
        List<ParkRecordInfo> finishedList = filterFinishedRecords(list);
        finishedRecords.addAll(finishedList);
        if (finishedRecords.isEmpty()) {
          getView().showNoFinishedRecords();
          return;
        }
      }
      getView().showFinishedRecords(finishedRecords);
    });
  }

  /**
   * Keeps records with parkState 2; a null source gives an empty list.
   */
  private List<ParkRecordInfo> filterFinishedRecords(List<ParkRecordInfo> srcList) {
    List<ParkRecordInfo> finishedList = new ArrayList<>();
    if (srcList != null) {
      for (ParkRecordInfo record : srcList) {
        if (record.getParkState() == 2) {
          finishedList.add(record);
        }
      }
    }
    return finishedList;
  }

  /**
   * Keeps records with parkState 1. Records in other states appear in neither list.
   */
  private List<ParkRecordInfo> filterActiveRecords(List<ParkRecordInfo> srcList) {
    List<ParkRecordInfo> finishedList = new ArrayList<>();
    if (srcList != null) {
      for (ParkRecordInfo record : srcList) {
        if (record.getParkState() == 1) {
          finishedList.add(record);
        }
      }
    }
    return finishedList;
  }

}
