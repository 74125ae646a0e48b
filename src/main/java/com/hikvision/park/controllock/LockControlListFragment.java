/*
 * Lists the user's locks and opens the control screen for the lock tapped. Each onResume asks
 * LockListPresenter to load the list, and showLockList rebuilds the adapter with one row delegate
 * for Bluetooth locks (type 1) and one for ZigBee locks (type 2). Each row stores its HikLock as
 * the row view's tag. The click listener reads that tag to start ControlLockActivity with the lock
 * inside a "bundle" extra.
 */
package com.hikvision.park.controllock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.HikLock;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.MultiItemTypeAdapter;
import com.hikvision.park.common.compat.adapter.base.ItemViewDelegate;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.taiyuan.R;

import java.util.List;

public class LockControlListFragment extends BaseMvpFragment<LockListPresenter> implements LockListView {

    /**
     * Bound in onCreateView and set up again by each showLockList call.
     */
    private RecyclerView recyclerView;

    @Override
    public LockListPresenter createPresenter() {
        return new LockListPresenter();
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    @Override
    public void showLockList(List<HikLock> locks) {
        // Runs on every load; because this is called from onResume, the divider decoration is only
        // added when none is present yet.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));
        }
        // Each HikLock goes to the delegate whose isForViewType accepts it: type 1 uses
        // BtLockItemDelegate and type 2 uses ZigbeeLockItemDelegate.
        MultiItemTypeAdapter<HikLock> multiItemTypeAdapter = new MultiItemTypeAdapter<>(getActivity(), locks);
        multiItemTypeAdapter.addItemViewDelegate(new BtLockItemDelegate());
        multiItemTypeAdapter.addItemViewDelegate(new ZigbeeLockItemDelegate());
        multiItemTypeAdapter.setItemClickListener(itemClickListener);

        // The RecyclerView receives the wrapper, not the delegate adapter, and the wrapper is
        // given the empty_view_for_lock_list layout.
        EmptyWrapper emptyWrapper = new EmptyWrapper(multiItemTypeAdapter);
        emptyWrapper.setEmptyView(R.layout.empty_view_for_lock_list);
        recyclerView.setAdapter(emptyWrapper);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_control_lock_list, container, false);
        recyclerView = root.findViewById(R.id.lock_list_recycler_view);
        return root;
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.control_lock));
        super.onResume();
        // Reloading here also refreshes the list after returning from the control screen.
        presenter.loadLocks();
    }

    private CommonAdapter.ItemClickListener itemClickListener = new CommonAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            // The lock comes from the tag that convert set, not from position. The keys "hik_lock"
            // and "bundle" must match what ControlLockFragment and ControlLockActivity read.
            HikLock hikLock = (HikLock) view.getTag();

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(getActivity(), ControlLockActivity.class);
            bundle.putSerializable("hik_lock", hikLock);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }
    };

    private class BtLockItemDelegate implements ItemViewDelegate<HikLock> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.bt_lock_item_layout;
        }

        @Override
        public void convert(ViewHolder holder, HikLock hikLock, int position) {
            // Bluetooth rows show the alias and the address.
            holder.setText(R.id.lock_alias_tv, hikLock.getLockAlias());
            holder.setText(R.id.lock_address_tv, hikLock.getLockAddr());
            // The item click listener reads this tag back.
            holder.getConvertView().setTag(hikLock);
            // A null busiType clears the label, so a recycled row does not keep the text from the
            // previous lock.
            if (hikLock.getBusiType() == null) {
                holder.setText(R.id.lock_busi_type_tv, "");
                return;
            }
            // busiType 1, 2 and 3 map to the private, bag and book strings; any other value sets
            // no text.
            switch (hikLock.getBusiType()) {
                case 1:
                    holder.setText(R.id.lock_busi_type_tv, getString(R.string.busi_private));
                    break;
                case 2:
                    holder.setText(R.id.lock_busi_type_tv, getString(R.string.busi_bag));
                    break;
                case 3:
                    holder.setText(R.id.lock_busi_type_tv, getString(R.string.busi_book));
                    break;
            }
        }

        @Override
        public boolean isForViewType(HikLock hikLock, int position) {
            // Only type 1 locks use this row layout.
            return hikLock.getLockType() == 1;
        }

    }

    private class ZigbeeLockItemDelegate implements ItemViewDelegate<HikLock> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.zigbee_lock_item_layout;
        }

        @Override
        public void convert(ViewHolder holder, HikLock lock, int position) {
            // ZigBee rows show the berth number and parking name instead.
            holder.setText(R.id.berth_number_tv, lock.getBerthNo());
            holder.setText(R.id.parking_name_tv, lock.getParkingName());
            holder.getConvertView().setTag(lock);

            // As in the Bluetooth row, a null busiType clears the label.
            if (lock.getBusiType() == null) {
                holder.setText(R.id.lock_busi_type_tv, "");
                return;
            }
            // Same mapping as the Bluetooth row: 1 private, 2 bag, 3 book.
            switch (lock.getBusiType()) {
                case 1:
                    holder.setText(R.id.lock_busi_type_tv, getString(R.string.busi_private));
                    break;
                case 2:
                    holder.setText(R.id.lock_busi_type_tv, getString(R.string.busi_bag));
                    break;
                case 3:
                    holder.setText(R.id.lock_busi_type_tv, getString(R.string.busi_book));
                    break;
            }
        }

        @Override
        public boolean isForViewType(HikLock lock, int position) {
            // Only type 2 locks use this row layout.
            return lock.getLockType() == 2;
        }

    }


}
