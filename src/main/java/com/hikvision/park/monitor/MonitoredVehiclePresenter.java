/*
 * Loads monitored vehicles page by page for the list view and cancels monitoring for a single
 * vehicle through apiService. All responses land in one list: the first response becomes that list
 * and goes to showVehicleList. Later responses clear it when loading from record 0 or append to
 * it, then call notifyDataChanged. Only the newest list request is kept, and the searching flag
 * blocks paging until a search answers and lets attachView resend a search cut off by dispose.
 */
package com.hikvision.park.monitor;

import com.cloud.api.bean.MonitoredVehicleInfo;
import com.hikvision.park.common.base.BasePresenter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class MonitoredVehiclePresenter extends BasePresenter<MonitoredVehicleView>
    implements MonitoredVehicleMarker {

    // 搜索关键字
    private String searchKey = "";
    // 是否有下一页，1-有
    private Integer hasNextPage;
    // RxJava订阅
    private CompositeDisposable listDisposables;
    // 车辆列表
    private List<MonitoredVehicleInfo> vehicleList;
    // 是否有搜索请求未返回
    private boolean searching;

    /**
     * 取消管家
     *
     * @param position 位置
     */
    public void cancelMonitored(final int position) {
        // position indexes vehicleList, the list the view displays. The vehicle is removed by
        // object only after the request succeeds.
        MonitoredVehicleInfo vehicle = vehicleList.get(position);
        request(apiService.cancelMonitored(vehicle.getParkId(), vehicle.getPlateNo()),
            baseBean -> {
                // 更新车辆列表，显示取消成功
                vehicleList.remove(vehicle);
                getView().notifyDataChanged();
                getView().showCancelSuccess();
            });
    }

    @Override
    protected void attachView(MonitoredVehicleView view) {
        super.attachView(view);
        // A new container is needed on each attach because dispose has already disposed the
        // previous one.
        listDisposables = new CompositeDisposable();
        // A search cut off by the last pause is sent again.
        if (searching) {
            loadVehicles(0, null, searchKey);
        }
    }

    /**
     * 搜索车辆
     *
     * @param content 搜索内容
     */
    public void search(String content) {
        this.searchKey = content;
        searching = true;
        // Starts from record 0 with no park state, so the response replaces the list instead of
        // extending it.
        loadVehicles(0, null, searchKey);
    }

    @Override
    protected void dispose() {
        listDisposables.dispose();
        super.dispose();
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        if (searching) {
            return;
        }
        // The next page continues after the last item. For example, if that item has recordId 57
        // and parkState 1, the call is loadVehicles(57, 1, searchKey).
        if (hasNextPage == 1) {
            int size = vehicleList.size();
            MonitoredVehicleInfo vehicle = vehicleList.get(size - 1);
            loadVehicles(vehicle.getRecordId(), vehicle.getParkState(), searchKey);
        } else {
            getView().showNoMore();
        }
    }

    /**
     * 加载车辆列表
     *
     * @param recordId  查询记录ID
     * @param parkState 停车状态
     * @param key       搜索关键字
     */
    private void loadVehicles(Integer recordId, Integer parkState, String key) {
        // 只保持最新一个请求
        if (listDisposables.size() > 0) {
            // Disposing the old container drops the earlier request, so a slow older search cannot
            // overwrite a newer one. A new container is required because a disposed one would
            // dispose anything added to it later.
            listDisposables.dispose();
            listDisposables = new CompositeDisposable();
        }
        listDisposables.add(apiService.getMonitoredVehicles(recordId, parkState, 20, 0, key)
            .subscribe(resp -> {
                searching = false;
                hasNextPage = resp.getHasNextPage();
                List<MonitoredVehicleInfo> respList = resp.getList();
                if (vehicleList == null) {
                    vehicleList = respList;
                    getView().showVehicleList(vehicleList);
                } else {
                    if (recordId == 0) {
                        vehicleList.clear();
                    }
                    vehicleList.addAll(respList);
                    getView().notifyDataChanged();
                }
                MonitoredVehiclePresenter.this.searchKey = key;
            }, throwable -> {
                searching = false;
                handleError(throwable);
            }));
    }
}
