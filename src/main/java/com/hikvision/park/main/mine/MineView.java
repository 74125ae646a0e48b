/*
 * Callbacks through which the Mine tab receives its three item lists and is told to redraw all or
 * one of their items.
 */
package com.hikvision.park.main.mine;

import java.util.List;

// 我的V层接口
public interface MineView {

    void showOverviewItems(List<MineItem> items);

    void showBusinessItems(List<MineItem> items);

    void showMineItems(List<MineItem> items);

    void notifyOverviewItemsChanged();

    void notifyBusinessItemsChanged();

    void notifyMineItemsChanged();

    void notifyBusinessItemChanged(int index);

    void notifyMineItemChanged(int index);
}
