/*
 * Callbacks for showing the first page, refreshing after appends and reporting that no pages
 * remain.
 */
package com.hikvision.park.recharge.detail;

import java.util.List;

interface BargainListView {
	void showBargains(List<BargainItemViewModel> items);

	void onDataChanged();

	void onNoMoreData();
}
