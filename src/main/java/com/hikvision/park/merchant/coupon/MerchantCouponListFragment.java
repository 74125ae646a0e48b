/*
 * Shows a merchant's coupon batches in two tabs, one list for coupons to give and one for coupons
 * to buy, each in its own RecyclerView with only one visible at a time. The presenter fetches
 * pages and calls back here. The first page of a list creates its adapter around the presenter's
 * own list, and later pages only trigger a data-set refresh. Each adapter is wrapped for an empty
 * view and a load-more footer whose callback asks the presenter for the next page. Tapping a row
 * opens the give or purchase screen with the batch details packed in a bundle.
 */
package com.hikvision.park.merchant.coupon;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cloud.api.bean.MerchantCoupon;
import com.google.android.material.tabs.TabLayout;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.AutoScalingTextView;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.compat.adapter.wrapper.LoadMoreWrapper;
import com.hikvision.park.merchant.coupon.give.MerchantCouponGiveActivity;
import com.hikvision.park.merchant.coupon.purchase.MerchantCouponPurchaseActivity;
import com.hikvision.park.merchant.coupon.unusable.UnusableCouponListActivity;
import com.hikvision.park.merchant.invoice.MerchantInvoiceActivity;
import com.hikvision.park.taiyuan.R;

import java.util.List;

public class MerchantCouponListFragment extends BaseMvpFragment<MerchantCouponPresenter>
        implements MerchantCouponView {

    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.purchasable_coupon_list_recycler_view)
    RecyclerView mPurchasableCouponListRecyclerView;
    @BindView(R.id.givable_coupon_list_recycler_view)
    RecyclerView mGivableCouponListRecyclerView;
    /**
     * Set in onCreateView and used in onDestroyView to release the bound views.
     */
    private Unbinder unbinder;
    /**
     * Kept so the presenter can later change a footer's text once paging has ended.
     */
    private View givableFooterView;
    private View purchasableFooterView;

    private void openUnusableCouponList() {
        Intent intent = new Intent(getActivity(), UnusableCouponListActivity.class);
        startActivity(intent);
    }

    /**
     * The batch travels under the extra key "bundle" with keys batch_id, coupon_name and
     * type_name, which the receiving screen must read back with the same names.
     */
    private void openGiveCoupon(MerchantCoupon coupon) {
        Intent intent = new Intent(getActivity(), MerchantCouponGiveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("batch_id", coupon.getBatchId());
        bundle.putString("coupon_name", coupon.getCouponName());
        bundle.putString("type_name", coupon.getTypeName());
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * Same bundle layout as the give screen, plus unit_price and park_id.
     */
    private void openPurchaseCoupon(MerchantCoupon coupon) {
        Intent intent = new Intent(getActivity(), MerchantCouponPurchaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("batch_id", coupon.getBatchId());
        bundle.putString("coupon_name", coupon.getCouponName());
        bundle.putString("type_name", coupon.getTypeName());
        bundle.putInt("unit_price", coupon.getPrice());
        bundle.putLong("park_id", coupon.getParkId());
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * Called by the presenter when the purchasable list has no further page; it replaces the text
     * in the purchasable list's footer.
     */
    @Override
    public void showNoMoreGivable() {
        TextView moreTv = purchasableFooterView.findViewById(R.id.load_more_tv);
        moreTv.setText(R.string.no_more);
    }

    @Override
    public void showGivableCoupons(final List<MerchantCoupon> coupons) {
        CommonAdapter<MerchantCoupon> adapter = new CommonAdapter<MerchantCoupon>(getActivity(),
                R.layout.merchant_coupon_usable_list_item_layout, coupons) {
            @Override
            protected void bindItem(ViewHolder holder, MerchantCoupon coupon, int position) {
                AutoScalingTextView tv = holder.getView(R.id.coupon_value_tv);
                tv.setScalingText(coupon.getCouponName());
                holder.setText(R.id.coupon_name_tv, coupon.getTypeName());
                holder.setText(R.id.remaining_qty_tv, getString(R.string.remaining_qty_format, coupon.getRemainingQty()));
                holder.setText(R.id.used_qty_tv, getString(R.string.used_qty_format, coupon.getUsedQty()));
                holder.setText(R.id.issue_period_tv, getString(R.string.issue_able_time_format, coupon.getIssuePeriod()));
                holder.setText(R.id.valid_time_tip_tv, getString(R.string.valid_time_format, coupon.getCouponUseValidity()));
            }
        };
        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Reads the same list the adapter shows, so the position matches the tapped row.
                MerchantCoupon coupon = coupons.get(position);
                // Checks run in order: with no remaining stock the merchant is told to buy more,
                // with stock but today's allowance used up a second toast shows, and only
                // otherwise the give screen opens. Example: remaining 5 and daily rest 0 shows the
                // daily toast.
                if (coupon.getRemainingQty() == 0) {
                    ToastUtils.showShortToast(getActivity(), R.string.purchase_coupon_please, false);
                }
                else if (coupon.getDailyRestQty() == 0) {
                    ToastUtils.showShortToast(getActivity(), R.string.daily_givable_coupon_has_used_up, false);
                }
                else {
                    openGiveCoupon(coupons.get(position));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        // The load-more wrapper ends up outermost, so it is the adapter set on the RecyclerView
        // and the one notifyGivableChanged refreshes.
        EmptyWrapper emptyWrapper = new EmptyWrapper(adapter);
        // Inflated against the RecyclerView for its layout params but not attached here.
        View givenEmptyView = LayoutInflater.from(getActivity())
                .inflate(R.layout.empty_view_for_merchant_givable_coupont_list,
                        mGivableCouponListRecyclerView, false);
        givenEmptyView.findViewById(R.id.unusable_coupon_check_tv)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUnusableCouponList();
                    }
                });
        emptyWrapper.setEmptyView(givenEmptyView);
        LoadMoreWrapper wrapper = new LoadMoreWrapper(emptyWrapper);
        // Inflated without a parent, so root layout params from its XML are not applied.
        givableFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null, false);
        wrapper.setFooter(givableFooterView);
        wrapper.setLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The presenter decides whether another page exists; if none does, it calls
                // showUnusableCouponEntry instead of loading.
                presenter.loadMoreGivableCoupons();
            }
        });
        mGivableCouponListRecyclerView.setAdapter(wrapper);
    }

    @Override
    public void showPurchasableCoupons(List<MerchantCoupon> coupons) {
        // Captured by the click listener below; it is the same list the adapter shows.
        final List<MerchantCoupon> finalList = coupons;
        CommonAdapter<MerchantCoupon> adapter = new CommonAdapter<MerchantCoupon>(getActivity(),
                R.layout.merchant_coupon_purchasable_list_item_layout, coupons) {
            @Override
            protected void bindItem(ViewHolder holder, MerchantCoupon coupon, int position) {
                AutoScalingTextView tv = holder.getView(R.id.coupon_value_tv);
                tv.setScalingText(coupon.getCouponName());
                holder.setText(R.id.coupon_name_tv, coupon.getTypeName());
                holder.setText(R.id.remaining_qty_tv,
                        getString(R.string.remaining_qty_format, coupon.getRemainingQty()));
                holder.setText(R.id.purchased_qty_tv,
                        getString(R.string.purchased_qty_format, coupon.getUsedQty()));
                holder.setText(R.id.issue_period_tv,
                        getString(R.string.issue_able_time_format, coupon.getIssuePeriod()));
                holder.setText(R.id.valid_time_tip_tv,
                        getString(R.string.valid_time_format, coupon.getCouponUseValidity()));
            }
        };
        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // No stock checks here, unlike the givable list; every tap opens the purchase
                // screen.
                openPurchaseCoupon(finalList.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        EmptyWrapper emptyWrapper = new EmptyWrapper(adapter);
        // The purchasable empty view is a plain layout with no click handling.
        emptyWrapper.setEmptyView(R.layout.empty_view_for_purchaseable_coupon_list);
        LoadMoreWrapper wrapper = new LoadMoreWrapper(emptyWrapper);
        purchasableFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null, false);
        wrapper.setFooter(purchasableFooterView);
        wrapper.setLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMorePurchasableCoupons();
            }
        });
        mPurchasableCouponListRecyclerView.setAdapter(wrapper);
    }

    @Override
    public MerchantCouponPresenter createPresenter() {
        return new MerchantCouponPresenter();
    }

    /**
     * Reloads the selected tab from start id 0, which clears that list and fetches its first page,
     * or shows it if it was never loaded; it always returns true.
     */
    @Override
    public boolean needsRefresh() {
        if (mTabs.getSelectedTabPosition() == 0) {
            presenter.loadGivableCoupons(0);
        }
        else {
            presenter.loadPurchasableCoupons(0);
        }
        return true;
    }

    @Override
    public void showUnusableCouponEntry() {
        // Turns the givable footer's text into a tappable link to the unusable coupon list, in
        // accent color at size 15, in sp, the default unit of setTextSize.
        TextView moreTv = givableFooterView.findViewById(R.id.load_more_tv);
        moreTv.setTextColor(getResources().getColor(R.color.colorAccent));
        moreTv.setTextSize(15);
        moreTv.setClickable(true);
        moreTv.setText(R.string.check_unusable_coupon);
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUnusableCouponList();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu below would not be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already placed by the host, so only the invoice menu shows.
        menu.clear();
        inflater.inflate(R.menu.invoice, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_merchant_coupon_list, container,
                false);
        unbinder = ButterKnife.bind(this, contentView);

        // Both tabs are added before the listener is registered, so selecting the first tab on add
        // does not trigger a load here.
        mTabs.addTab(mTabs.newTab().setText(R.string.give_coupon));
        mTabs.addTab(mTabs.newTab().setText(R.string.buy_coupon));
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the give tab and position 1 the buy tab; switching shows the
                // matching list, hides the other and reloads it from the start.
                if (tab.getPosition() == 0) {
                    mGivableCouponListRecyclerView.setVisibility(View.VISIBLE);
                    mPurchasableCouponListRecyclerView.setVisibility(View.GONE);
                    presenter.loadGivableCoupons(0);
                }
                else if (tab.getPosition() == 1) {
                    mGivableCouponListRecyclerView.setVisibility(View.GONE);
                    mPurchasableCouponListRecyclerView.setVisibility(View.VISIBLE);
                    presenter.loadPurchasableCoupons(0);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselection does nothing, so tapping the current tab does not refresh it.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Both lists get a vertical linear layout and a divider now, but adapters are set only
        // when the presenter delivers a first page.
        mGivableCouponListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mGivableCouponListRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));
        mPurchasableCouponListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPurchasableCouponListRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; a second unbind would throw.
        unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the invoice item is handled; other ids return false so other handlers may take
        // them.
        int id = item.getItemId();
        switch (id) {
            case R.id.invoice:
                startActivity(new Intent(getActivity(), MerchantInvoiceActivity.class));
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title is applied again when returning from another screen.
        setToolbarTitle(getString(R.string.merchant_manage));
    }

    @Override
    public void notifyGivableChanged() {
        // The adapter exists only after the first page was shown, so a refresh before then is
        // skipped.
        if (mGivableCouponListRecyclerView.getAdapter() != null) {
            mGivableCouponListRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void notifyPurchasableChanged() {
        if (mPurchasableCouponListRecyclerView.getAdapter() != null) {
            mPurchasableCouponListRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
