/*
 * First step of account deletion. It shows the masked phone of the signed-in account, the checks
 * the presenter loads, and a link to the deletion notice. The Next button is enabled once the
 * first list arrives. Pressing it swaps this fragment for the check-result fragment in the
 * activity's container. A cached check-list entry in shared preferences is removed when this
 * fragment is destroyed.
 */
package com.hikvision.park.setting.account.delete;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cloud.api.bean.AccountDeleteCheckInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.ActivityUtils;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.util.NoticeUrlHelper;
import com.hikvision.park.taiyuan.R;

import java.util.List;

public class AccountDeleteCheckListFragment extends BaseMvpFragment<AccountDeleteCheckPresenter>
        implements AccountDeleteCheckListView {

    @BindView(R.id.pre_delete_account_tv)
    TextView mPreDeleteAccountTv;
    @BindView(R.id.account_delete_check_list_rv)
    RecyclerView mAccountDeleteCheckListRv;
    @BindView(R.id.account_delete_notice)
    TextView mAccountDeleteNotice;
    @BindView(R.id.next_btn)
    Button mNextBtn;

    private Unbinder unbinder;

    /**
     * Keeps the first three characters and those at indexes 7 to 10, so 12345678901 becomes
     * 123****8901. The phone needs at least 11 characters or substring throws, and anything after
     * the eleventh is dropped.
     */
    private String maskPhone(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7, 11);
    }

    @Override
    public AccountDeleteCheckPresenter createPresenter() {
        return new AccountDeleteCheckPresenter();
    }

    /**
     * Each call starts loading the check list and then returns true.
     */
    @Override
    public boolean needsRefresh() {
        presenter.loadCheckList();
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_delete_check_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Requires the session phone to be set, since maskPhone dereferences it.
        mPreDeleteAccountTv.setText(getString(R.string.account_delete_with_phone, maskPhone(session.getPhone())));
        mAccountDeleteCheckListRv.setLayoutManager(new LinearLayoutManager(hostActivity));
        // The divider is given a 10 dp value converted to pixels for the current screen density.
        mAccountDeleteCheckListRv.addItemDecoration(new RecyclerViewDivider(hostActivity, 0, DensityUtils.dp2px(getResources(), 10), 0));
        mAccountDeleteCheckListRv.setNestedScrollingEnabled(false);
        return view;
    }

    @Override
    public void onDestroy() {
        // 在该fragment被移除时，清除缓存的清单检查列表数据
        super.onDestroy();
        SPUtils.remove(hostActivity, "ACCOUNT_DELETE_LIST_ITEM");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The first call builds the adapter over checkList and enables Next. Later calls ignore their
     * argument and only notify, so they show new data only if the list passed the first time was
     * updated.
     */
    @Override
    public void showCheckItems(List<AccountDeleteCheckInfo> checkList) {
        if (mAccountDeleteCheckListRv.getAdapter() != null) {
            // 刷新列表项
            mAccountDeleteCheckListRv.getAdapter().notifyDataSetChanged();
        } else {
            CommonAdapter<AccountDeleteCheckInfo> adapter = new CommonAdapter<AccountDeleteCheckInfo>(hostActivity, R.layout.account_delete_check_list_item, checkList) {
                @Override
                protected void bindItem(ViewHolder holder, AccountDeleteCheckInfo item, int position) {
                    // Serial numbers count from 1, based on the adapter position.
                    holder.setText(R.id.serial_number_tv, String.valueOf(position + 1));
                    holder.setText(R.id.check_item_title_tv, item.getItemName());
                    holder.setText(R.id.check_item_content, item.getItemContent());
                }
            };
            mAccountDeleteCheckListRv.setAdapter(adapter);
            mNextBtn.setEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.delete_account));
    }

    /**
     * Both clickable views reach this method through the binding's debounced listeners and are
     * told apart by view id.
     */
    @OnClick({R.id.account_delete_notice, R.id.next_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.account_delete_notice:
                Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                // The web view receives the notice URL for the fixed arguments 97 and 0L, together
                // with the notice title.
                intent.putExtra("web_url", NoticeUrlHelper.getNoticeUrl(97, 0L));
                intent.putExtra("web_title", getString(R.string.account_delete_notice));
                startActivity(intent);
                break;
            case R.id.next_btn:
                // Replaces this fragment in the activity's shared container, moving to the result
                // step.
                ActivityUtils.replaceFragmentToActivity(hostActivity.getSupportFragmentManager(),
                        new AccountDeleteCheckResultFragment(), R.id.ui_container);
                break;
            default:
                break;
        }
    }
}
