/*
 * Second step of account deletion: shows each check with a pass or fail icon and deletes the
 * account after the user confirms. needsRefresh starts the result load, the list is filled through
 * showCheckResults, and setDeleteEnabled switches the delete button on or off. After a successful
 * delete, the session is logged out, the main screen is started and the host activity finishes.
 */
package com.hikvision.park.setting.account.delete;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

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
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.main.MainActivity;
import com.hikvision.park.taiyuan.R;

import java.util.List;

public class AccountDeleteCheckResultFragment extends BaseMvpFragment<AccountDeleteCheckPresenter>
        implements AccountDeleteCheckResultView {

    @BindView(R.id.check_result_rv)
    RecyclerView mCheckResultRv;
    @BindView(R.id.confirm_account_delete_btn)
    Button mConfirmAccountDeleteBtn;

    private Unbinder unbinder;

    @Override
    public AccountDeleteCheckPresenter createPresenter() {
        return new AccountDeleteCheckPresenter();
    }

    /**
     * Each call starts loading the check results and then returns false.
     */
    @Override
    public boolean needsRefresh() {
        presenter.loadCheckResult();
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_delete_check_result, container, false);
        unbinder = ButterKnife.bind(this, view);
        mCheckResultRv.setLayoutManager(new LinearLayoutManager(hostActivity));
        mCheckResultRv.addItemDecoration(new RecyclerViewDivider(hostActivity, 0, DensityUtils.dp2px(getResources(), 10), 0));
        mCheckResultRv.setNestedScrollingEnabled(false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Sets a fresh adapter on every call, so each result list replaces the previous one.
     */
    @Override
    public void showCheckResults(List<AccountDeleteCheckInfo> checkList) {
        //设置列表
        CommonAdapter<AccountDeleteCheckInfo> adapter = new CommonAdapter<AccountDeleteCheckInfo>(hostActivity, R.layout.account_delete_check_list_item, checkList) {
            @Override
            protected void bindItem(ViewHolder holder, AccountDeleteCheckInfo item, int position) {
                holder.setText(R.id.serial_number_tv, String.valueOf(position + 1));
                holder.setText(R.id.check_item_title_tv, item.getItemName());
                // The row layout is shared with the check-list step, which leaves the result icon
                // alone; here the icon is made visible.
                holder.setVisible(R.id.check_item_result_iv, true);
                // A passed check shows the pass drawable, and anything else shows the fail
                // drawable.
                holder.setImageResource(R.id.check_item_result_iv, item.isCheckPass()
                        ? R.drawable.account_delete_pass
                        : R.drawable.account_delete_fail);
                holder.setText(R.id.check_item_content, item.getItemContent());
            }
        };
        mCheckResultRv.setAdapter(adapter);
    }

    @Override
    public void setDeleteEnabled(boolean enable) {
        mConfirmAccountDeleteBtn.setEnabled(enable);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.delete_account));
    }

    @OnClick(R.id.confirm_account_delete_btn)
    public void onViewClicked() {
        ConfirmDialog dialog = new ConfirmDialog();
        // The first button text is the delete confirmation and the second is cancel; deleteAccount
        // runs only when the listener's flag is false.
        dialog.setButtonTexts(getString(R.string.confirm_delete_account), getString(R.string.cancel));
        dialog.setContent(getString(R.string.delete_account_dialog_tip));
        dialog.setOnConfirmListener(cancelButtonClicked -> {
            if (!cancelButtonClicked) {
                presenter.deleteAccount();
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void onDeleteSuccess() {
        ToastUtils.showShortToast(hostActivity, R.string.account_delete_success, true);
        // Logs out before starting MainActivity, so the main screen opens with the session already
        // cleared, and finishing the host closes the deletion screens.
        session.logout();

        startActivity(new Intent(hostActivity, MainActivity.class));
        hostActivity.finish();
    }
}
