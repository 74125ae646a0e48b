/*
 * Loads the balance history page by page and keeps two parallel lists. The raw BargainInfo records
 * supply the last id, which serves as the cursor for the next page. The row view models are what
 * the fragment's adapter displays. A bargainId of 0 requests the first page and replaces both
 * lists; any other id requests the page after that record and appends to them. hasNextPage holds
 * the flag from the latest accepted response, and loadNextPage checks it for 1.
 */
package com.hikvision.park.recharge.detail;

import com.cloud.api.bean.BargainInfo;
import com.cloud.api.response.ApiResponse;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.StringUtils;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class BargainListPresenter extends BasePresenter<BargainListView>
		implements BargainListContract {
	private List<BargainInfo> bargainInfos = new ArrayList<>();
	private List<BargainItemViewModel> items = new ArrayList<>();
	private Integer hasNextPage = 0;

	private List<BargainItemViewModel> toItems(List<BargainInfo> bargainInfos) {
		List<BargainItemViewModel> items = new ArrayList<>();
		if (bargainInfos != null) {
			for (BargainInfo bargainInfo : bargainInfos) {
				BargainItemViewModel bargainItemViewModel = new BargainItemViewModel();
				bargainItemViewModel.month.set(bargainInfo.getBargainMonth());
				bargainItemViewModel.dayTime.set(bargainInfo.getBargainDayTime());
				bargainItemViewModel.name.set(bargainInfo.getBargainName());
				bargainItemViewModel.amount.set(bargainInfo.getBargainAmount());
				// monthNumber is built from the digits of the month text and later becomes the
				// sticky header id, so rows with the same month text get the same header id.
				bargainItemViewModel.monthNumber.set(Integer.valueOf(StringUtils.getDigitsFromText(bargainInfo.getBargainMonth())));
				// A missing balance becomes an empty string instead of a formatted amount.
				bargainItemViewModel.balance.set(bargainInfo.getBalanceAmount() == null ? ""
						: AmountUtils.fen2yuan(Long.valueOf(bargainInfo.getBalanceAmount().intValue())));
				items.add(bargainItemViewModel);
			}
		}
		return items;
	}

	@Override
	protected void attachView(BargainListView view) {
		super.attachView(view);
        // Only an empty list triggers the first load, so reattaching keeps the rows already
        // loaded.
        if(items.size()==0){
            loadBargains(0);
        }

	}


    public void loadBargains(final Integer bargainId) {
        request(apiService.getBargains(bargainId, 20,0),
                (ApiResponse<BargainInfo> result) -> {
                    List<BargainItemViewModel> items = toItems(result.getList());
                    if (bargainId==0) {
                        hasNextPage = result.getHasNextPage();
                        bargainInfos.clear();
                        this.items.clear();
                        // A null list leaves the infos empty, as toItems itself tolerates null.
                        if (result.getList() != null) bargainInfos.addAll(result.getList());
                        this.items.addAll(items);
                        getView().showBargains(this.items);
                    } else {
                        //仅当该页紧接在已加载的最后一条之后时才追加
                        if(bargainInfos.get(bargainInfos.size()-1).getBargainId().intValue()==bargainId.intValue()){
                            hasNextPage = result.getHasNextPage();
                            if (result.getList() != null) bargainInfos.addAll(result.getList());
                            this.items.addAll(items);
                            getView().onDataChanged();
                        }
                    }
                });
    }

    public void loadNextPage() {
		if (hasNextPage == 1) {
			loadBargains(bargainInfos.get(bargainInfos.size() - 1).getBargainId());
		} else {
			getView().onNoMoreData();
		}
	}
}
