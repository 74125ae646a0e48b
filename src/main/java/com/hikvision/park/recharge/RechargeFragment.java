/*
 * Shows the account balance, a grid of recharge packages with an optional custom-amount cell, and
 * a pay section made of two child fragments, and then starts a payment for the chosen amount. The
 * presenter's load calls showBalance, showPackages and showUseLimitTip. showPackages selects the
 * first package and builds packageItems, the one list the grid adapter reads. Each change of
 * amount goes through selectAmount, which keeps the amount field, the fee fragment and the
 * pay-method query in step. The keyboard listener and the customAmountEditing and skipKeyboardHide
 * flags decide whether the custom cell shows its editor or the entered amount.
 */
package com.hikvision.park.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cloud.api.bean.RechargePackage;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.KeyBoardUtils;
import com.hikvision.common.util.SoftKeyBoardListener;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.AdvancedEditText;
import com.hikvision.common.widget.recyclerview.GridSpacingItemDecoration;
import com.hikvision.park.choosepaymethod.ChoosePayMethodFragment;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.MultiItemTypeAdapter;
import com.hikvision.park.common.compat.adapter.base.ItemViewDelegate;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.dialog.PaymentController;
import com.hikvision.park.common.fragment.FeeAndPayBtnFragment;
import com.hikvision.park.common.third.payment.EmptyPaymentRequest;
import com.hikvision.park.recharge.checkorder.RechargeOrderCheckActivity;
import com.hikvision.park.recharge.detail.BargainListActivity;
import com.hikvision.park.recharge.withdrawal.WithdrawalActivity;
import com.hikvision.park.taiyuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户充值界面
 */
public class RechargeFragment extends BaseMvpFragment<RechargePresenter> implements RechargeView {

    @BindView(R.id.balance_tv)
    TextView mBalanceTv;
    @BindView(R.id.recharge_package_rv)
    RecyclerView mRechargePackageRv;
    @BindView(R.id.recharge_explain_tv)
    TextView mRechargeExplainTv;
    @BindView(R.id.balance_use_limit_tip)
    TextView mBalanceUseLimitTip;

    /**
     * Inflated layout root. showPackages sets it visible when packages arrive.
     */
    private View rootView;
    private ChoosePayMethodFragment payMethodFragment;
    private FeeAndPayBtnFragment feeFragment;
    private Unbinder unbinder;
    /**
     * Rows of the grid: packages, then possibly a custom cell or a single "more" cell. The adapter
     * holds this same list, so it is rebuilt in place and never replaced.
     */
    private List<PackageItem> packageItems;
    /**
     * Chosen amount in hundredths of the currency unit, so a typed 12.5 becomes 1250. Zero means
     * nothing is chosen.
     */
    private int amount;
    /**
     * Set on resume so that the next keyboard-hide callback is ignored. Any keyboard-show clears
     * it.
     */
    private boolean skipKeyboardHide;
    /**
     * Set when the keyboard hides. It tells the selected custom cell to show the typed amount
     * instead of reopening its editor, and that cell's binding resets it to false.
     */
    private boolean customAmountEditing;
    /**
     * Arguments of the latest showPackages call, reused when the "more" cell expands the list.
     */
    private boolean lastSupportCustom;
    private List<RechargePackage> lastPackages;

    /**
     * Rejects zero, and anything above 10000 whole units, with a toast. Example: 1000000 gives
     * 10000.0, which passes, while 1000001 gives 10000.01, which is refused.
     */
    private boolean isAmountValid() {
        if (amount == 0) {
            ToastUtils.showShortToast(getActivity(), R.string.please_choose_or_input_recharge_amount, false);
            return false;
        }
        if (amount / 100f > 10000) {
            ToastUtils.showShortToast(getActivity(), R.string.recharge_amount_high_than_limit, false);
            return false;
        }
        return true;
    }

    /**
     * Stores the amount, updates the fee line, shows the explain text only when it is non-empty,
     * and asks the pay-method fragment to reload for the new amount. Both child fragments must
     * already exist, so this can run only after onCreateView.
     */
    private void selectAmount(int amount, String explain) {
        this.amount = amount;
        feeFragment.updateAmount(amount);
        mRechargeExplainTv.setText(explain);
        mRechargeExplainTv.setVisibility(TextUtils.isEmpty(explain) ? View.GONE : View.VISIBLE);
        // 查询支付方式列表
        payMethodFragment.queryPayMethods(amount, 0L);
    }

    /**
     * Rebuilds packageItems in place. Collapsed, at most eight packages show and the ninth slot
     * becomes a "more" cell, except that exactly nine packages without custom support all show.
     * Examples: 10 packages give 8 plus "more"; 9 without custom give 9; 5 with custom give 5 plus
     * the custom cell. Expanded, every package shows, followed by the custom cell when supported.
     * The custom cell is only added after the last package, so it never appears next to "more".
     */
    private void buildPackageItems(boolean isSupportCustom, List<RechargePackage> packages, boolean expand) {
        // 处理选中项被展开的问题
        int indexAlreadySelected = 0;
        if (packageItems == null) {
            packageItems = new ArrayList<>();
        } else {
            // The selection index defaults to 0, so a collapsed rebuild selects the first package.
            // Only an expanding rebuild carries over the index of the currently selected row.
            if (expand) {
                int index = 0;
                for (PackageItem item : packageItems) {
                    if (item.selected) {
                        indexAlreadySelected = index;
                    }
                    index++;
                }
            }
        }
        // Cleared rather than reassigned, because the adapter keeps a reference to this list.
        packageItems.clear();
        for (int i = 0; i < packages.size(); i++) {
            PackageItem item = new PackageItem();
            // 展开，或不是第9项，或第9项为最后一项且不支持自定义充值
            if (expand || i != 8 || (packages.size() <= i + 1 && !isSupportCustom)) {
                item.rechargePackage = packages.get(i);
                item.selected = i == indexAlreadySelected;
                item.itemType = 1;
                packageItems.add(item);
                // The custom cell comes right after the last package, so package indexes still
                // match row positions.
                if (isSupportCustom && i == packages.size() - 1) {
                    PackageItem customItem = new PackageItem();
                    customItem.rechargePackage = null;
                    customItem.selected = false;
                    customItem.itemType = 2;
                    packageItems.add(customItem);
                }
            } else {
                item.rechargePackage = null;
                item.selected = false;
                item.itemType = 3;
                packageItems.add(item);
                // Stop here, so packages after the eighth stay out of the list until "more" is
                // tapped.
                break;
            }
        }
    }

    /**
     * Pays the current amount through PaymentController, using the method picked in
     * payMethodFragment. Both callbacks log a purchase event, and success then opens the order
     * check screen.
     */
    private void submitRecharge() {
        PaymentController.Builder paymentBuilder = new PaymentController.Builder(getActivity());
        EmptyPaymentRequest request = new EmptyPaymentRequest();
        // The request carries the amount in its code field, and the success handler reads it back
        // from there.
        request.code = amount;
        paymentBuilder.setPayment(request);
        final int payType = payMethodFragment.getPayMethod();
        paymentBuilder.setPayType(payType);
        paymentBuilder.setListener(new PaymentController.PaymentListener() {
            @Override
            public void onPaySuccess(final String orderNo) {
                recordPurchaseResult(true);
                // Opens the order check screen 200 ms after success, with the order number and
                // amount inside a nested bundle stored under "bundle".
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), RechargeOrderCheckActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("order_no", orderNo);
                        bundle.putInt("recharge_amount", request.code);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                }, 200);
            }

            @Override
            public void onPayFailed(int errorCode, String errorMessage) {
                recordPurchaseResult(false);
                ToastUtils.showShortToast(hostActivity, errorMessage, false);
            }

            // Logs the amount field as it stands when the callback runs.
            private void recordPurchaseResult(boolean success) {
                AnalyticsHelper.recordPurchase(getActivity(),
                        "purchase_recharge", "账户充值", "账户充值",
                        payType, amount, null, success);
            }
        });
        paymentBuilder.build().pay();
    }

    /**
     * Leaves only the row at index selected and redraws the whole grid. An index past the end
     * clears every selection.
     */
    private void markPackageSelected(List<PackageItem> packageItems, int index) {
        int i = 0;
        for (PackageItem item : packageItems) {
            item.selected = i == index;
            i++;
        }
        mRechargePackageRv.getAdapter().notifyDataSetChanged();
    }

    /**
     * Shows decimals only when needed. 2000 gives "20", while 1050 goes through fen2yuan because
     * 1050 % 100 is 50.
     */
    private String formatAmount(Integer amount) {
        if (amount % 100 > 0) {
            return String.valueOf(AmountUtils.fen2yuan(amount));
        } else {
            return String.valueOf(amount / 100);
        }

    }

    /**
     * One grid row. itemType 1 is a package, 2 the custom-amount cell and 3 the "more" cell;
     * rechargePackage is null for types 2 and 3.
     */
    private class PackageItem {
        RechargePackage rechargePackage;
        boolean selected;
        int itemType;
    }


    @Override
    public RechargePresenter createPresenter() {
        return new RechargePresenter();
    }

    /**
     * Starts a reload through the presenter every time it is asked and always returns true.
     */
    @Override
    public boolean needsRefresh() {
        presenter.loadRechargeInfo();
        return true;
    }

    @Override
    public void showBalance(Integer balance) {
        mBalanceTv.setText(AmountUtils.fen2yuan(Long.valueOf(balance)));
    }

    /**
     * packages must hold at least one entry, since the first one is read as the default selection.
     * The list is the presenter's own and is refilled in place on each load, so lastPackages
     * follows later loads.
     */
    @Override
    public void showPackages(final boolean supportCustom, final List<RechargePackage> packages) {
        rootView.setVisibility(View.VISIBLE);
        lastSupportCustom = supportCustom;
        lastPackages = packages;
        // Selecting the first package here matches the rebuild below, which marks row 0 selected
        // when it does not expand.
        selectAmount(packages.get(0).getPrice(), packages.get(0).getExplain());
        buildPackageItems(supportCustom, packages, false);
        // Later loads keep the first adapter, since it shares packageItems. The "more" item
        // expands the packages of the latest call.
        if (mRechargePackageRv.getAdapter() != null) {
            mRechargePackageRv.getAdapter().notifyDataSetChanged();
            return;
        }
        // Each delegate's isForViewType picks the row type from itemType. Taps on types 1 and 3
        // reach the item click listener below, while the custom cell wires its own text view.
        MultiItemTypeAdapter adapter = new MultiItemTypeAdapter<PackageItem>(getActivity(), packageItems);
        adapter.addItemViewDelegate(1, new ItemViewDelegate<PackageItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.recharge_package_item_layout;
            }

            @Override
            public void convert(ViewHolder holder, PackageItem item, int position) {
                // A selected row gets the selected background, the marker and an accent-coloured
                // amount. The tag label is hidden when the package has no tag name.
                holder.setBackgroundRes(R.id.package_item_layout,
                        item.selected ? R.drawable.package_item_selected : R.drawable.package_item_unselected);
                holder.setVisible(R.id.marker_iv, item.selected);
                holder.setVisible(R.id.tag_tv, !TextUtils.isEmpty(item.rechargePackage.getTagName()));
                holder.setText(R.id.tag_tv, item.rechargePackage.getTagName());
                holder.setText(R.id.recharge_amount_tv,
                        getString(R.string.yuan, formatAmount(item.rechargePackage.getPrice())));
                holder.setTextColor(R.id.recharge_amount_tv, getResources()
                        .getColor(item.selected ? R.color.colorAccent : com.hikvision.common.R.color.txt_black_color));
            }

            @Override
            public boolean isForViewType(PackageItem item, int position) {
                return item.itemType == 1;
            }
        });
        adapter.addItemViewDelegate(2, new ItemViewDelegate<PackageItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.recharge_custom_amount_edit_item_layout;
            }

            @Override
            public void convert(final ViewHolder holder, final PackageItem item, final int position) {
                holder.setBackgroundRes(R.id.package_item_layout,
                        item.selected ? R.drawable.package_item_selected : R.drawable.package_item_unselected);
                holder.setVisible(R.id.marker_iv, item.selected);
                final AdvancedEditText view = holder.getView(R.id.recharge_amount_input_edit);
                if (item.selected) {
                    if (!customAmountEditing) {
                        holder.setVisible(R.id.other_recharge_amount_tv, false);
                        holder.setVisible(R.id.recharge_amount_layout, true);
                        view.requestFocus();
                        view.setText("");
                        KeyBoardUtils.openKeyboard(view);
                        // The view tag marks that a watcher was added, so a rebound editor never
                        // gets a second one.
                        if (view.getTag(R.id.recharge_amount_input_edit) == null) {
                            view.setTag(R.id.recharge_amount_input_edit, Boolean.TRUE);
                            view.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // Only the first custom cell is checked. If it is not selected
                                    // the change is ignored, which covers text cleared by setText
                                    // in the unselected branch.
                                    for (PackageItem item : packageItems) {
                                        if (item.itemType != 2) {
                                            continue;
                                        }
                                        if (!item.selected) {
                                            return;
                                        }
                                        break;
                                    }
                                    if (s.toString().length() == 0) {
                                        view.setHint(getString(R.string.other_recharge_amount));
                                        selectAmount(0, "");
                                    } else {
                                        view.setHint("");
                                        int customAmount;
                                        try {
                                            // Multiplies the typed value by 100 and truncates, so
                                            // "12.5" gives 1250. Text that does not parse gives 0,
                                            // which isAmountValid then refuses.
                                            customAmount = (int) (Float.valueOf(s.toString()) * 100);
                                        } catch (NumberFormatException e) {
                                            customAmount = 0;
                                        }
                                        selectAmount(customAmount, findExplainForAmount(customAmount));
                                    }
                                }
                            });
                        }
                    } else {
                        holder.setVisible(R.id.recharge_amount_layout, false);
                        holder.setVisible(R.id.other_recharge_amount_tv, true);
                        // Shows the placeholder when the editor is empty or the amount is
                        // negative, and otherwise the amount in the accent colour.
                        if (amount < 0 || view.length() <= 0) {
                            holder.setText(R.id.other_recharge_amount_tv, getString(R.string.other_recharge_amount));
                            holder.setTextColor(R.id.other_recharge_amount_tv,
                                    getResources().getColor(R.color.form_title_text_color));

                        } else {
                            holder.setText(R.id.other_recharge_amount_tv,
                                    getString(R.string.yuan, formatAmount(amount)));
                            holder.setTextColor(R.id.other_recharge_amount_tv,
                                    getResources().getColor(R.color.colorAccent));
                        }
                        customAmountEditing = false;
                    }
                } else {
                    holder.setVisible(R.id.recharge_amount_layout, false);
                    holder.setVisible(R.id.other_recharge_amount_tv, true);
                    holder.setText(R.id.other_recharge_amount_tv, getString(R.string.other_recharge_amount));
                    holder.setTextColor(R.id.other_recharge_amount_tv,
                            getResources().getColor(R.color.form_title_text_color));
                    view.setText("");
                    customAmountEditing = false;
                }
                // Tapping the placeholder rebinds only this cell when it is already selected, so
                // its editor can reopen. Otherwise it selects the cell, which redraws everything.
                // Either way the amount resets to 0 until digits are typed.
                holder.setOnClickListener(R.id.other_recharge_amount_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean customSelected = false;
                        for (PackageItem item : packageItems) {
                            if (item.itemType == 2) {
                                customSelected = item.selected;
                                break;
                            }
                        }
                        if (customSelected) {
                            mRechargePackageRv.getAdapter().notifyItemChanged(position);
                        } else {
                            markPackageSelected(packageItems, position);
                        }
                        selectAmount(0, "");
                    }
                });
            }

            @Override
            public boolean isForViewType(PackageItem item, int position) {
                return item.itemType == 2;
            }
        });
        adapter.addItemViewDelegate(3, new ItemViewDelegate<PackageItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.recharge_package_more_item_layout;
            }

            // The "more" cell has no per-row data to bind.
            @Override
            public void convert(ViewHolder holder, PackageItem item, int position) {

            }

            @Override
            public boolean isForViewType(PackageItem item, int position) {
                return item.itemType == 3;
            }
        });
        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A package tap closes the keyboard on the custom editor if one is on screen, then
                // selects the row and takes its price. Positions map straight to packageItems
                // indexes.
                if (holder.getItemViewType() == 1) {
                    AdvancedEditText editText = mRechargePackageRv.findViewById(R.id.recharge_amount_input_edit);
                    if (editText != null) {
                        KeyBoardUtils.closeKeyboard(editText);
                    }
                    markPackageSelected(packageItems, position);
                    selectAmount(packageItems.get(position).rechargePackage.getPrice(),
                            packageItems.get(position).rechargePackage.getExplain());
                } else if (holder.getItemViewType() == 3) {
                    // Expands with the saved arguments and keeps the currently selected row's
                    // index.
                    buildPackageItems(lastSupportCustom, lastPackages, true);
                    mRechargePackageRv.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRechargePackageRv.setAdapter(adapter);
    }

    @Override
    public void showUseLimitTip(String tip) {
        // TextUtils.isEmpty also treats null as empty, so a missing tip hides the label.
        if (TextUtils.isEmpty(tip)) {
            mBalanceUseLimitTip.setVisibility(View.GONE);
        } else {
            mBalanceUseLimitTip.setText(tip);
            mBalanceUseLimitTip.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.bargain_detail_tv)
    public void onBargainDetailTvClicked() {
        AnalyticsHelper.recordEvent(getActivity(), "balance_details_list");
        startActivity(new Intent(getActivity(), BargainListActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu first, so only the withdrawal item shows.
        menu.clear();
        inflater.inflate(R.menu.withdrawal, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.withdrawal) {
            AnalyticsHelper.recordEvent(getActivity(), "balance_withdrawal");
            startActivity(new Intent(getActivity(), WithdrawalActivity.class));
        }
        // Returns false for every item, including withdrawal, so the framework's normal menu
        // handling still continues.
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the view, binds the fields, and adds the pay-method and fee fragments in a
        // single transaction. order_type is passed to the pay-method fragment as 1.
        rootView = inflater.inflate(R.layout.fragment_recharge, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        mRechargePackageRv.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(getResources(), 10), false));

        payMethodFragment = new ChoosePayMethodFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("order_type", 1);
        payMethodFragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.choose_method_pay_layout, payMethodFragment);

        feeFragment = new FeeAndPayBtnFragment();
        Bundle feeArgs = new Bundle();
        feeArgs.putString("amount_title", getString(R.string.recharge_amount));
        feeArgs.putString("button_text", getString(R.string.recharge));
        feeFragment.setArguments(feeArgs);
        // Payment starts only when isAmountValid passes. Otherwise its toast is the only feedback.
        feeFragment.setPayClickListener(new FeeAndPayBtnFragment.OnPayClickListener() {
            @Override
            public void onPayClick() {
                if (isAmountValid()) {
                    submitRecharge();
                }
            }
        });
        transaction.add(R.id.pay_layout, feeFragment);
        transaction.commit();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views, so the view fields stay null until the next onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause that happens while no views are bound.
        if (mRechargePackageRv != null) {
            AdvancedEditText customAmountInputEdit = mRechargePackageRv.findViewById(R.id.recharge_amount_input_edit);
            if (customAmountInputEdit != null) {
                KeyBoardUtils.closeKeyboard(customAmountInputEdit);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.account_balance));
        // Skips the first keyboard-hide after resuming, so such an event does not switch the
        // custom cell out of its editor.
        skipKeyboardHide = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A keyboard hide that is not skipped sets customAmountEditing and redraws the grid, so
        // the selected custom cell shows the entered amount.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                skipKeyboardHide = false;
            }

            @Override
            public void keyBoardHide(int height) {
                // Nothing to refresh before the first showPackages call.
                if (mRechargePackageRv.getAdapter() == null) {
                    return;
                }
                if (skipKeyboardHide) {
                    skipKeyboardHide = false;
                    return;
                }
                // 键盘收起后结束自定义金额输入，刷新列表显示已输入的金额
                customAmountEditing = true;
                mRechargePackageRv.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns the explain text of the first package row, in list order, whose price is at or below
     * amount, skipping the custom and "more" rows. Example: rows priced 10000, 5000 and 2000 with
     * amount 6000 give the 5000 package's text. Packages hidden behind "more" are not checked, and
     * no match or no list gives "".
     */
    private String findExplainForAmount(int amount) {
        if (packageItems != null) {
            for (PackageItem item : packageItems) {
                if (item.rechargePackage != null && amount >= item.rechargePackage.getPrice()) {
                    return item.rechargePackage.getExplain();
                }
            }
        }
        return "";
    }


}
