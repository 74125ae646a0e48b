/*
 * Shows the user's favourite parking lots in a RecyclerView and forwards taps and paging to
 * CollectionListPresenter. After a full load the presenter calls showCollections with its list.
 * That builds a CommonAdapter, wrapped in an EmptyWrapper for the empty state and then in a
 * LoadMoreWrapper whose footer asks the presenter for the next page. Appended pages and deletions
 * only call notifyListChanged on that outer adapter, and showNoMore rewrites the footer text. Each
 * row is styled by two flags, whether the lot is online and whether it has been deleted.
 */
package com.hikvision.park.user.collection;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.Collection;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.compat.adapter.wrapper.LoadMoreWrapper;
import com.hikvision.park.detail.ParkingDetailActivity;
import com.hikvision.park.taiyuan.R;

import java.util.List;

public class UserCollectionListFragment extends BaseMvpFragment<CollectionListPresenter> implements
        CollectionView {

    private RecyclerView recyclerView;
    /**
     * Footer of the current LoadMoreWrapper; replaced each time showCollections runs, so
     * showNoMore edits the footer that is on screen.
     */
    private View loadMoreView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user_collection_list, container, false);
        recyclerView = root.findViewById(R.id.collection_list_recycler_view);
        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.collection));
        super.onResume();
    }

    @Override
    public CollectionListPresenter createPresenter() {
        return new CollectionListPresenter();
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    @Override
    public void showCollections(List<Collection> collections) {
        // Runs again on every resume; the divider is added only once. Later pages go through
        // notifyListChanged instead.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));
        }

        CommonAdapter adapter = new CommonAdapter<Collection>(getActivity(),
                R.layout.parking_collection_list_item_layout, collections) {
            @Override
            protected void bindItem(ViewHolder holder, Collection collection, final int position) {
                holder.setText(R.id.parking_name_tv, collection.getParkingName());
                holder.setText(R.id.parking_addr_tv, collection.getParkingAddr());
                // Deleted lots hide the free-space and charging-rule row entirely; other lots show
                // a formatted space count when online and the offline label otherwise.
                if(!collection.isDelete()){
                    holder.setVisible(R.id.left_parking_space_charging_rule_layout, true);
                    String leftSpaceContent;
                    if(collection.getIsOnline() == 1){
                        leftSpaceContent = getString(R.string.left_parking_space_num_format,
                                collection.getLeftParkingSpaceNum());
                    } else{
                        leftSpaceContent = getString(R.string.offline_state);
                    }
                    holder.setText(R.id.left_parking_space_num_tv, leftSpaceContent);

                    String chargingRule = collection.getChargingRule();
                    // A non-empty rule gets a leading middle dot as separator; an empty or null
                    // rule clears the field.
                    holder.setText(R.id.charging_rule_tv, TextUtils.isEmpty(chargingRule) ? "" :
                            "·" + chargingRule);

                } else {
                    holder.setVisible(R.id.left_parking_space_charging_rule_layout, false);
                }
                // For an online, non-deleted lot the enabled features are joined with middle dots
                // in the order bookable, bagable, rechargeable, e.g. bookable and rechargeable
                // only gives attr_bookable·attr_rechargeable; with none the line is hidden.
                // Offline lots hide it, and deleted lots reuse it for the deleted notice.
                if (collection.getIsOnline() == 1 && !collection.isDelete()) {

                    StringBuilder attrBuilder = new StringBuilder();
                    if (collection.getCanBeBooked() == 1) {
                        attrBuilder.append(getString(R.string.attr_bookable));
                    }
                    if (collection.canBeBaged()) {
                        // The separator is added only after an earlier feature, so the text never
                        // starts with a dot.
                        if (attrBuilder.length() > 0) {
                            attrBuilder.append("·");
                        }
                        attrBuilder.append(getString(R.string.attr_bagable));
                    }
                    if (collection.getCanBeCharge() == 1) {
                        if (attrBuilder.length() > 0) {
                            attrBuilder.append("·");
                        }
                        attrBuilder.append(getString(R.string.attr_rechargeable));
                    }

                    if (attrBuilder.length() <= 0) {
                        holder.setVisible(R.id.parking_attrs_tv, false);
                    } else {
                        holder.setText(R.id.parking_attrs_tv, attrBuilder.toString());
                        holder.setVisible(R.id.parking_attrs_tv, true);
                    }
                }
                else if(!collection.isDelete()){
                    holder.setVisible(R.id.parking_attrs_tv, false);
                }
                else{
                    holder.setText(R.id.parking_attrs_tv, getString(R.string.parking_delete));
                    holder.setVisible(R.id.parking_attrs_tv, true);
                }
                // Name and address are black only for online, non-deleted lots, and space count
                // and rule use form_title_text_color in that case; otherwise all four fall back to
                // form_light_gray.
                holder.setTextColor(R.id.parking_name_tv, getResources().getColor(
                        collection.getIsOnline()==1 && !collection.isDelete() ? android
                                .R.color.black:R.color.form_light_gray));
                holder.setTextColor(R.id.parking_addr_tv, getResources().getColor(
                        collection.getIsOnline()==1 && !collection.isDelete() ? android
                        .R.color.black:R.color.form_light_gray));
                holder.setTextColor(R.id.left_parking_space_num_tv,getResources().getColor(
                        collection.getIsOnline()==1 && !collection.isDelete() ? R.color.form_title_text_color : R
                                .color.form_light_gray));
                holder.setTextColor(R.id.charging_rule_tv,getResources().getColor(
                        collection.getIsOnline()==1 && !collection.isDelete() ? R.color.form_title_text_color : R
                                .color.form_light_gray));

                // The cancel button shows only on deleted lots; it hands the bound position to the
                // presenter, which removes the entry once the server call succeeds.
                holder.setVisible(R.id.cancel_btn, collection.isDelete());
                holder.setOnClickListener(R.id.cancel_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.cancelCollection(position);
                    }
                });

                // 隐藏最后一个item的分隔线
                holder.getView(R.id.divider_line_view).setVisibility(position == collections.size
                        () - 1 ? View.INVISIBLE : View.VISIBLE);
            }
        };
        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Records the analytics event first, then lets the presenter choose between the
                // detail page and the deleted notice.
                AnalyticsHelper.recordChildEvent(getActivity(), "park_details", "收藏停车场详情入口");
                presenter.onItemClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return true;
            }
        });
        // The item adapter is wrapped twice: EmptyWrapper supplies empty_view_for_collection_list,
        // and LoadMoreWrapper adds the footer and the load-more callback on top.
        EmptyWrapper emptyWrapper = new EmptyWrapper(adapter);
        emptyWrapper.setEmptyView(R.layout.empty_view_for_collection_list);
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(emptyWrapper);
        // A new footer is inflated for each new adapter chain and kept in loadMoreView for
        // showNoMore.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null,
                false);
        loadMoreWrapper.setFooter(loadMoreView);
        loadMoreWrapper.setLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMore();
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);

    }

    @Override
    public void showNoMore() {
        ((TextView) (loadMoreView.findViewById(R.id.load_more_tv))).setText(R.string.no_more);
    }

    @Override
    public void notifyListChanged() {
        // Refreshes the whole outer adapter rather than single rows, which covers both appended
        // pages and removals.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showDeleteSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.delete_success, true);
    }

    @Override
    public void openParkingDetail(Long parkId) {
        Intent toParkingDetail = new Intent(getActivity(), ParkingDetailActivity.class);
        toParkingDetail.putExtra("park_id", parkId);
        startActivity(toParkingDetail);
    }

    @Override
    public void showParkingDeleted() {
        // Reuses the parking_delete string that deleted rows display.
        ToastUtils.showShortToast(getActivity(), R.string.parking_delete, false);
    }
}
