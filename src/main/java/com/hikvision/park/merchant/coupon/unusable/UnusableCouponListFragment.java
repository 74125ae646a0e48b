/*
 * Shows the merchant's ended coupons in a paged list. needsRefresh asks the presenter for the
 * first page. The presenter's first response calls showCoupons, which builds the adapter chain
 * once; later pages and refreshes only call notifyListChanged. When the user reaches the end of
 * the list, the load-more wrapper calls presenter.loadMore. That call either fetches the next page
 * or puts the presenter's constraint text into the footer.
 */
package com.hikvision.park.merchant.coupon.unusable;

import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.compat.adapter.wrapper.LoadMoreWrapper;
import com.hikvision.park.taiyuan.R;

import java.util.List;

/**
 * 已结束代金券列表
 */
public class UnusableCouponListFragment extends BaseMvpFragment<UnusableCouponListPresenter> implements
        UnusableCouponListView {

    @BindView(R.id.unusable_list_recycler_view)
    RecyclerView mUnusableListRecyclerView;

    private Unbinder unbinder;

    /**
     * The footer is created in showCoupons and read by showLoadMoreText, so showCoupons must run
     * before any footer text is set.
     */
    private View footerView;

    @Override
    public void showCoupons(List<MerchantCoupon> coupons) {
        CommonAdapter couponAdapter = new CommonAdapter<MerchantCoupon>(getActivity(),
                R.layout.merchant_coupon_ended_list_item_layout, coupons) {
            @Override
            protected void bindItem(ViewHolder holder, MerchantCoupon item, int position) {
                // The type name and coupon name are joined with a single space.
                holder.setText(R.id.coupon_type_value_tv, item.getTypeName() + " " + item.getCouponName());
                holder.setText(R.id.remaining_qty_tv, String.valueOf(item.getRemainingQty()));
                // Issued count is derived: with 100 total and 30 remaining, 70 is shown.
                holder.setText(R.id.issued_qty_tv, String.valueOf(item.getTotalQty() - item.getRemainingQty()));
                holder.setText(R.id.used_qty_tv, String.valueOf(item.getUsedQty()));
                holder.setText(R.id.issue_period_tv, getString(R.string.issue_time_format, item.getIssuePeriod()));
            }
        };
        // Order of wrapping: the empty wrapper shows its own layout when there are no coupons, and
        // the load-more wrapper is outermost so its footer follows the rows.
        EmptyWrapper emptyWrapper = new EmptyWrapper<>(couponAdapter);
        emptyWrapper.setEmptyView(R.layout.empty_view_for_unusable_coupon_list);
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper<>(emptyWrapper);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null, false);
        loadMoreWrapper.setFooter(footerView);
        loadMoreWrapper.setLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMore();
            }
        });
        mUnusableListRecyclerView.setAdapter(loadMoreWrapper);
    }

    @Override
    public void notifyListChanged() {
        // getAdapter returns the load-more wrapper set in showCoupons; the presenter only calls
        // this after its list exists, which means showCoupons has already run.
        mUnusableListRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public UnusableCouponListPresenter createPresenter() {
        return new UnusableCouponListPresenter();
    }

    @Override
    public boolean needsRefresh() {
        // 0 asks for the first page; on a later refresh the presenter clears its list before
        // adding the results.
        presenter.loadCoupons(0);
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unusable_coupon_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        mUnusableListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mUnusableListRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.unusable_coupon));
    }

    @Override
    public void showLoadMoreText(String loadText) {
        // Replaces the footer's loading text, for example with the constraint description once
        // there are no more pages.
        TextView loadMoreTv = footerView.findViewById(R.id.load_more_tv);
        loadMoreTv.setText(loadText);
    }
}
