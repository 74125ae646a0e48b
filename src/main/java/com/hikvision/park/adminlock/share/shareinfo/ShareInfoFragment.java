/*
 * Lists the people a lock is shared with, together with the lock's valid-until date and a count
 * against the share limit, and lets a long press remove a person. onCreate demands the lock code
 * from the arguments, and onResume asks the presenter to load only while no info is held. The
 * presenter answers through showShareInfo and setTitleLayoutVisible. After a confirmed delete, the
 * presenter calls showDeleteSuccess and loads again, so the list refreshes through the same path.
 */
package com.hikvision.park.adminlock.share.shareinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.HikLockBeneficiary;
import com.cloud.api.bean.HikLockBeneficiaryShareInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.compat.adapter.wrapper.LoadMoreWrapper;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.taiyuan.R;

public class ShareInfoFragment extends BaseMvpFragment<ShareInfoPresenter> implements ShareInfoView {
    private String lockCode;

    /**
     * Null until the first load arrives; onResume checks it to avoid repeating the request.
     */
    private HikLockBeneficiaryShareInfo shareInfo;

    private RecyclerView beneficiaryRecyclerView;
    private TextView lockEndValidDateTv;
    private TextView shareNumberTv;

    private LinearLayout titleLayout;

    @Override
    public ShareInfoPresenter createPresenter() {
        return new ShareInfoPresenter();
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void showShareInfo(HikLockBeneficiaryShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        // Each call installs a new adapter chain. CommonAdapter binds the names, EmptyWrapper
        // shows the empty layout when the list has no entries, and LoadMoreWrapper adds a fixed
        // footer reading the no-more text.
        beneficiaryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (beneficiaryRecyclerView.getItemDecorationCount() == 0) {
            beneficiaryRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(),
                    LinearLayoutManager.HORIZONTAL, 0, 0));
        }
        CommonAdapter commonAdapter = new CommonAdapter<HikLockBeneficiary>(getActivity(), R.layout
                .lock_beneficiary_item_layout, shareInfo.getList()) {
            @Override
            protected void bindItem(ViewHolder holder, HikLockBeneficiary item, int position) {
                holder.setText(R.id.beneficiary_name_tv, item.getBeneficiaryName());
                // The item is stored as the row's tag so the long-press handler can read it back
                // from the view, instead of mapping the position through the wrappers.
                holder.getConvertView().setTag(item);
            }
        };
        commonAdapter.setItemClickListener(itemClickListener);
        EmptyWrapper emptyWrapper = new EmptyWrapper<>(commonAdapter);
        emptyWrapper.setEmptyView(R.layout.empty_view_for_lock_sharer_list);

        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper<>(emptyWrapper);
        View loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null,
                false);
        loadMoreWrapper.setFooter(loadMoreView);
        TextView textView = (TextView) loadMoreView.findViewById(R.id.load_more_tv);
        textView.setText(R.string.no_more);

        beneficiaryRecyclerView.setAdapter(loadMoreWrapper);

        lockEndValidDateTv.setText(shareInfo.getEndValidDate());
        // The count is the list size against the limit; for example, 3 entries and a limit of 5
        // fill the string with 3 and 5. A null list counts as none.
        shareNumberTv.setText(getString(R.string.share_number_total,
                shareInfo.getList() == null ? 0 : shareInfo.getList().size(),
                shareInfo.getShareLimit()));
    }

    private CommonAdapter.ItemClickListener itemClickListener = new CommonAdapter.ItemClickListener
            () {
        // Short clicks do nothing.
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            // The view is the row whose tag was set in bindItem.
            final HikLockBeneficiary beneficiary = (HikLockBeneficiary) view.getTag();
            ConfirmDialog confirmDialog = new ConfirmDialog();
            confirmDialog.setContent(getString(R.string.confirm_delete_lock_beneficiary, beneficiary
                    .getBeneficiaryName()));
            confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(boolean isConfirmed) {
                    if (isConfirmed) {
                        // On confirmation the presenter deletes by id and then reloads the whole
                        // info.
                        presenter.deleteBeneficiary(lockCode, beneficiary.getBeneficiaryId());
                    }
                }
            });
            confirmDialog.show(getChildFragmentManager(), null);
            return true;
        }
    };

    @Override
    public void showDeleteSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.delete_lock_beneficiary_success, true);
    }

    @Override
    public void setTitleLayoutVisible(boolean visible) {
        titleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            throw new RuntimeException("bundle is null！");
        }
        lockCode = bundle.getString("lock_code");
        if (TextUtils.isEmpty(lockCode)) {
            throw new RuntimeException("lockCode is null！");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_info, container, false);
        titleLayout = (LinearLayout) view.findViewById(R.id.beneficiary_list_title_layout);
        // Hidden until the presenter reports a non-empty list.
        titleLayout.setVisibility(View.GONE);
        beneficiaryRecyclerView = (RecyclerView) view.findViewById(R.id
                .beneficiary_list_recycler_view);
        lockEndValidDateTv = (TextView) view.findViewById(R.id.lock_end_valid_date_tv);
        shareNumberTv = (TextView) view.findViewById(R.id.share_number_tv);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.lock_share_info));
        // Only the first load happens here; after a delete, the presenter reloads on its own.
        if (shareInfo == null) {
            presenter.loadShareInfo(lockCode);
        }
    }
}
