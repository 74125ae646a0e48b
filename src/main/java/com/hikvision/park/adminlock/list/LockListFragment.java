/*
 * Lists the user's locks and lets them open, delete or add one. LockListPresenter loads the locks
 * and calls showLocks, which rebuilds the adapter stack around the new list. One item callback
 * opens LockDetailActivity for the row's lock, and the other asks for confirmation before calling
 * presenter.deleteLock. The add menu item opens the QR scanner. needsRefresh loads at once, while
 * requestRefreshOnResume puts the reload off until the next onResume.
 */
package com.hikvision.park.adminlock.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.HikLock;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.adminlock.detail.LockDetailActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.compat.adapter.wrapper.LoadMoreWrapper;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.qrcode.ScanQRCodeActivity;
import com.hikvision.park.taiyuan.R;

import java.util.List;

public class LockListFragment extends BaseMvpFragment<LockListPresenter> implements LockListView {
    private RecyclerView recyclerView;
    private ConfirmDialog confirmDialog;
    /**
     * Set by requestRefreshOnResume and cleared by onResume just before it reloads, so each
     * request yields at most one loadLocks call.
     */
    private boolean refreshOnResume;
    private CommonAdapter.ItemClickListener itemListener = new CommonAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
            // Reads the HikLock that bindLockItem stored as the row view's tag; the listener has
            // no other way to find the row's lock.
            final HikLock lock = (HikLock) itemView.getTag();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(getActivity(), LockDetailActivity.class);
            // Only the lock code is sent, under key hik_lock_code inside the extra named bundle.
            bundle.putSerializable("hik_lock_code", lock.getLockCode());
            intent.putExtra("bundle", bundle);
            getActivity().startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
            // The lock is captured as final so the confirm callback deletes the row that was
            // long-pressed.
            final HikLock lock = (HikLock) itemView.getTag();
            confirmDialog  = new ConfirmDialog();
            confirmDialog.setContent(getString(R.string.confirm_delete_lock));
            confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(boolean ensure) {
                    if (ensure) {
                        // Only a positive confirmation deletes. The presenter reloads the list
                        // after a successful delete, so the row disappears without further work
                        // here.
                        presenter.deleteLock(lock.getLockCode());
                    }
                }
            });
            confirmDialog.show(getChildFragmentManager(),null);
            return true;
        }
    };

    private void bindLockItem(ViewHolder holder, HikLock lock) {
        holder.setVisible(R.id.lock_online_state_img, false);
        holder.setText(R.id.lock_alias_tv, lock.getLockAlias());
        holder.setText(R.id.lock_address_tv, lock.getLockAddr());
        // This tag is what both item listener methods read back to find the lock for a row.
        holder.getConvertView().setTag(lock);
        // The share tag is visible only when the role type is 2.
        holder.setVisible(R.id.share_tag_tv, Integer.valueOf(2).equals(lock.getRoleType()));
    }

    private void openScanQRCode() {
        Intent intent = new Intent(getActivity(), ScanQRCodeActivity.class);
        Bundle bundle = new Bundle();
        // The scanner gets business type 1 inside the bundle extra, the same wrapping the other
        // screens here use.
        bundle.putInt("scan_business_type", 1);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    public void showDeleteSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.delete_lock_success, true);
    }

    @Override
    public LockListPresenter createPresenter() {
        return new LockListPresenter();
    }

    @Override
    public boolean needsRefresh() {
        // Starts a load every time it is called and always reports true.
        presenter.loadLocks();
        return true;
    }

    /**
     * 告知该Fragment请求刷新数据
     */
    public void requestRefreshOnResume() {
        // Called from LockListActivity.onNewIntent. The reload waits for onResume so that it
        // happens while the fragment is showing.
        refreshOnResume = true;
    }

    @Override
    public void showLocks(List<HikLock> locks) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));
        }
        CommonAdapter<HikLock> adapter = new CommonAdapter<HikLock>(getActivity(), R.layout.user_lock_list_item_layout, locks) {
            @Override
            protected void bindItem(ViewHolder holder, HikLock lock, int position) {
                bindLockItem(holder, lock);
            }
        };
        adapter.setItemClickListener(itemListener);
        // The empty wrapper is given empty_view_for_lock_list for an empty list. The load-more
        // wrapper sits outermost, with a footer whose text is set to no_more.
        EmptyWrapper emptyWrapper = new EmptyWrapper(adapter);
        emptyWrapper.setEmptyView(R.layout.empty_view_for_lock_list);
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(emptyWrapper);
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null, false);
        loadMoreWrapper.setFooter(footer);
        ((TextView)footer.findViewById(R.id.load_more_tv)).setText(R.string.no_more);
        recyclerView.setAdapter(loadMoreWrapper);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first stops items already in the menu from appearing beside add_lock.
        menu.clear();
        inflater.inflate(R.menu.add_lock, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Required so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        View view =  inflater.inflate(R.layout.fragment_admin_lock_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.lock_list_recycler_view);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_lock) {
            openScanQRCode();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.parking_lock));
        super.onResume();
        // There is no reload while the confirm dialog field is showing.
        if (confirmDialog != null && confirmDialog.isVisible()) {
            return;
        }
        if (refreshOnResume) {
            // Cleared before the request, so a later resume does not load again unless another new
            // intent arrives.
            refreshOnResume = false;
            presenter.loadLocks();
        }
    }

}
