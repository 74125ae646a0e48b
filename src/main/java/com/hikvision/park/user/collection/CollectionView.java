package com.hikvision.park.user.collection;

import com.cloud.api.bean.Collection;

import java.util.List;

/**
 * Callbacks the collection presenter uses to drive the list screen.
 */
interface CollectionView {
    /**
     * 显示收藏列表
     *
     * @param collections 收藏列表信息
     */
    void showCollections(List<Collection> collections);

    /**
     * 显示没有更多的收藏
     */
    void showNoMore();

    /**
     * 通知列表数据已更新
     */
    void notifyListChanged();

    /**
     * 显示删除成功提示信息
     */
    void showDeleteSuccess();

    /**
     * 打开停车场详情页面
     *
     * @param parkingId 停车场id
     */
    void openParkingDetail(Long parkingId);

    /**
     * 显示车场已经被删除
     */
    void showParkingDeleted();
}
