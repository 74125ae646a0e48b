/*
 * Keeps the favourites list for the collection screen and pages it from the API twenty items at a
 * time. Attaching the view requests the first page. loadMore asks for the next page while
 * hasNextPage is 1, keyed by the last loaded item's collection id. Results, deletions and item
 * clicks go back to the screen through CollectionView calls. On a full reload the presenter's own
 * list object is the one handed to showCollections.
 */
package com.hikvision.park.user.collection;

import com.cloud.api.bean.Collection;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏列表界面presenter
 */
public class CollectionListPresenter extends BasePresenter<CollectionView> implements
        CollectionPresenterContract {

    /**
     * Page size sent with each getCollections request.
     */
    private static final Integer PAGE_SIZE = 20;

    /**
     * Copied from the latest response; loadMore only fetches again when it equals 1.
     */
    private Integer hasNextPage = 0;
    private List<Collection> collections = new ArrayList<>();

    @Override
    protected void attachView(CollectionView view) {
        super.attachView(view);
        // The first page is requested as soon as a view is attached, so the screen never has to
        // ask for it.
        loadCollections(0);
    }

    public void onItemClick(int position) {
        Collection clickItem = collections.get(position);
        if(clickItem.isDelete()){
            getView().showParkingDeleted();
        }
        else{
            getView().openParkingDetail(clickItem.getParkId());
        }
    }


    /**
     * 加载收藏信息
     *
     * @param startCollectionId 起始收藏Id，为0时重新加载整个列表
     */
    public void loadCollections(final Integer startCollectionId) {
        request(apiService.getCollections(startCollectionId, PAGE_SIZE), response -> {
            hasNextPage = response.getHasNextPage();
            // A start id of 0 replaces the whole list and rebuilds the view through
            // showCollections; any other id appends the page and only notifies the existing
            // adapter.
            if (startCollectionId == 0) {
                if (collections.size() != 0) {
                    collections.clear();
                }
                collections.addAll(response.getList());
                getView().showCollections(collections);
            } else {
                collections.addAll(response.getList());
                getView().notifyListChanged();
            }
        });
    }

    /**
     * 删除收藏
     *
     * @param collectionPosition 被删除的收藏在集合中的位置
     */
    public void cancelCollection(final Integer collectionPosition) {
        // The item is captured before the request, so the callback removes that object rather than
        // whatever sits at the index when the response arrives, e.g. after a reload or an appended
        // page.
        final Collection toDeleteCollection = collections.get(collectionPosition);
        request(apiService.deleteParkingLotCollection(toDeleteCollection.getParkId()), bean -> {
            collections.remove(toDeleteCollection);
            getView().notifyListChanged();
            getView().showDeleteSuccess();
        });
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        if (hasNextPage == 1) {
            // The last loaded item's collection id is the cursor for the next page, not a page
            // number.
            loadCollections(collections.get(collections.size() - 1).getCollectionId());
        } else {
            getView().showNoMore();
        }
    }
}
