/*
 * Shows the user's coupons in three tabs, each backed by its own RecyclerView that is visible only
 * while its tab is selected. Selecting a tab asks CouponListPresenter for that type starting from
 * "0". The presenter answers with a showType…Coupons call to build the list, appendType…Coupons to
 * redraw after a further page, and onType…NoMore to change that list's footer text. The selected
 * tab position is shared state: it picks what loadCurrentTab reloads and the opacity of every
 * bound item. The activity can set needRefresh, which onResume clears while reloading the current
 * tab.
 */
package com.hikvision.park.user.coupon;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.Coupon;
import com.google.android.material.tabs.TabLayout;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.widget.AutoScalingTextView;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.compat.adapter.wrapper.LoadMoreWrapper;
import com.hikvision.park.taiyuan.R;

import java.util.List;

public class UserCouponListFragment extends BaseMvpFragment<CouponListPresenter> implements CouponListView {
    private TabLayout tabLayout;
    /**
     * Index-matched to tabs 0, 1 and 2 (unused, used, expired labels) and to the presenter's type
     * one, two and three calls.
     */
    private RecyclerView givableCouponList, purchasableCouponList, expiredCouponList;
    /**
     * Footers of the current adapters, one per list; each is replaced by its showType call and
     * edited by the matching onType…NoMore.
     */
    private View givableLoadMoreView, purchasableLoadMoreView, expiredLoadMoreView;

    // 标记是否需要刷新数据
    private boolean needRefresh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable 
            Bundle savedInstanceState) {
        View root =  inflater.inflate(R.layout.fragment_user_coupon_list, container, false);
        tabLayout = root.findViewById(R.id.tabs);
        // Tabs are added before the listener is registered, so TabLayout's automatic selection of
        // the first added tab fires no callback while the list fields are still unset.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.unused));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.used));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.expired));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab shows only its own list and reloads it from start id "0".
                if(tab.getPosition() == 0){
                    givableCouponList.setVisibility(View.VISIBLE);
                    purchasableCouponList.setVisibility(View.GONE);
                    expiredCouponList.setVisibility(View.GONE);
                    presenter.loadCouponsTypeOne("0");
                }
                else if(tab.getPosition() == 1){
                    givableCouponList.setVisibility(View.GONE);
                    purchasableCouponList.setVisibility(View.VISIBLE);
                    expiredCouponList.setVisibility(View.GONE);
                    presenter.loadCouponsTypeTwo("0");
                }
                else if(tab.getPosition() == 2){
                    givableCouponList.setVisibility(View.GONE);
                    purchasableCouponList.setVisibility(View.GONE);
                    expiredCouponList.setVisibility(View.VISIBLE);
                    presenter.loadCouponsTypeThree("0");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        givableCouponList = root.findViewById(R.id.givable_coupon_list_recycler_view);
        givableCouponList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The 12 dp value is converted to pixels for the screen density before it reaches the
        // divider.
        givableCouponList.addItemDecoration(new RecyclerViewDivider(getActivity(),
                0, DensityUtils.dp2px(getResources(), 12f), 0));

        purchasableCouponList = root.findViewById(R.id
                .purchasable_coupon_list_recycler_view);
        purchasableCouponList.setLayoutManager(new LinearLayoutManager(getActivity()));
        purchasableCouponList.addItemDecoration(new RecyclerViewDivider(getActivity(),
                0, DensityUtils.dp2px(getResources(), 12f), 0));

        expiredCouponList = root.findViewById(R.id
                .expired_list_recycler_view);
        expiredCouponList.setLayoutManager(new LinearLayoutManager(getActivity()));
        expiredCouponList.addItemDecoration(
                new RecyclerViewDivider(getActivity(), 0,
                        DensityUtils.dp2px(getResources(), 12f), 0));
        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // The pending flag is cleared before loading, so one mark causes one reload.
        super.onResume();
        setToolbarTitle(getString(R.string.my_coupon));
        if(needRefresh){
            needRefresh = false;
            loadCurrentTab();
        }
    }

    @Override
    public boolean needsRefresh() {
        // Reloads the selected tab from the start as a side effect and still reports false.
        loadCurrentTab();
        return false;
    }

    /**
     * Called by the hosting activity on a new intent; the reload itself waits for onResume.
     */
    public void markNeedRefresh(){
        needRefresh = true;
    }

    @Override
    public void showTypeThreeCoupons(List<Coupon> couponList) {
        // Expired-tab adapter chain: CommonAdapter for items, EmptyWrapper for the empty layout,
        // and LoadMoreWrapper for a footer whose callback asks for the next type-three page. Each
        // call replaces the old chain and footer with new ones.
        CommonAdapter expiredCommonAdapter = new CommonAdapter<Coupon>(getActivity(),
                R.layout.user_coupon_list_item_layout, couponList) {
            @Override
            protected void bindItem(ViewHolder holder, Coupon coupon, int position) {
                bindCouponItem(holder, coupon);
            }
        };
        EmptyWrapper emptyWrapper = new EmptyWrapper(expiredCommonAdapter);
        emptyWrapper.setEmptyView(R.layout.empty_view_for_user_coupon_list);
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(emptyWrapper);
        expiredLoadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null, 
                false);
        loadMoreWrapper.setFooter(expiredLoadMoreView);
        loadMoreWrapper.setLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMoreTypeThree();
            }
        });
        expiredCouponList.setAdapter(loadMoreWrapper);
    }

    @Override
    public CouponListPresenter createPresenter() {
        return new CouponListPresenter();
    }

    private void bindCouponItem(ViewHolder holder, Coupon coupon) {
        // Items bound while the first tab is selected are fully opaque; on the other tabs they are
        // drawn at 0.5, e.g. every item on the expired tab.
        float alpha = tabLayout.getSelectedTabPosition() == 0 ? 1f : 0.5f;

        holder.setBackgroundRes(R.id.coupon_item_rl, getCouponBackground(coupon.getCouponType()));
        holder.setAlpha(R.id.coupon_item_rl, alpha);
        holder.setAlpha(R.id.parking_scope_layout, alpha);

        ((AutoScalingTextView) holder.getView(R.id.coupon_value_tv)).setScalingText(coupon
                .getCouponName());
        holder.setText(R.id.coupon_name_tv, coupon.getTypeName());
        // The plate label appears only when a plate is set; empty or null hides it.
        if(TextUtils.isEmpty(coupon.getSpecifiedPlate())){
            holder.setVisible(R.id.specified_plate_tv, false);
        } else{
            holder.setVisible(R.id.specified_plate_tv, true);
            holder.setText(R.id.specified_plate_tv, coupon.getSpecifiedPlate());
        }
        holder.setText(R.id.due_date_tv, coupon.getValidDate());
        holder.setText(R.id.limit_time_tv, coupon.getLimitTimeStr());
        holder.setVisible(R.id.coming_due_img, coupon.getIsComingDue() == 1 ? true : false);
        holder.setText(R.id.parking_scope_tv, coupon.getParkingName());
        // The full text's painted width is known now, but the view's own width only after layout,
        // so the comparison goes to a one-shot pre-draw listener.
        float measureWidth = measureTextWidth(holder.getView(R.id.parking_scope_tv), coupon
                .getParkingName());
        TextView parkScopeTv = holder.getView(R.id.parking_scope_tv);
        // 判断tv宽度是否超过父布局是要配合一次绘制检测位置
        parkScopeTv.getViewTreeObserver().addOnPreDrawListener(new ArrowPreDrawListener(this,
                parkScopeTv, measureWidth, holder));
    }

    /**
     * 刷新当前所在tab的优惠券信息
     */
    private void loadCurrentTab() {
        // Same mapping as the tab listener: 0 loads type one, 1 type two, 2 type three; with no
        // tab selected the position is -1 and nothing loads.
        int position = tabLayout.getSelectedTabPosition();
        if (position == 0) {
            presenter.loadCouponsTypeOne("0");
        } else if (position == 1) {
            presenter.loadCouponsTypeTwo("0");
        } else if (position == 2) {
            presenter.loadCouponsTypeThree("0");
        }
    }

    private float measureTextWidth(TextView tv, String text) {
        // Uses the text view's own Paint, so the width is in pixels at its current text size and
        // typeface.
        Paint paint = tv.getPaint();
        return paint.measureText(text);
    }

    @Override
    public void showTypeOneCoupons(List<Coupon> couponList) {
        // Same adapter chain as the expired tab, bound to the first list and type-one paging.
        CommonAdapter couponCommonAdapter = new CommonAdapter<Coupon>(getActivity(),
                R.layout.user_coupon_list_item_layout, couponList) {
            @Override
            protected void bindItem(ViewHolder holder, Coupon coupon, int position) {
                bindCouponItem(holder, coupon);
            }
        };
        EmptyWrapper emptyWrapper = new EmptyWrapper(couponCommonAdapter);
        emptyWrapper.setEmptyView(R.layout.empty_view_for_user_coupon_list);
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(emptyWrapper);
        givableLoadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null,
                false);
        loadMoreWrapper.setFooter(givableLoadMoreView);
        loadMoreWrapper.setLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMoreTypeOne();
            }
        });
        givableCouponList.setAdapter(loadMoreWrapper);
    }

    @Override
    public void showTypeTwoCoupons(List<Coupon> couponList) {
        // Same adapter chain again, bound to the second list and type-two paging.
        CommonAdapter couponCommonAdapter = new CommonAdapter<Coupon>(getActivity(),
                R.layout.user_coupon_list_item_layout, couponList) {
            @Override
            protected void bindItem(ViewHolder holder, Coupon coupon, int position) {
                bindCouponItem(holder, coupon);
            }
        };
        EmptyWrapper emptyWrapper = new EmptyWrapper(couponCommonAdapter);
        emptyWrapper.setEmptyView(R.layout.empty_view_for_user_coupon_list);
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(emptyWrapper);
        purchasableLoadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more,
                null, false);
        loadMoreWrapper.setFooter(purchasableLoadMoreView);
        loadMoreWrapper.setLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMoreTypeTwo();
            }
        });
        purchasableCouponList.setAdapter(loadMoreWrapper);
    }

    @Override
    public void appendTypeTwoCoupons() {
        // Redraws the whole wrapped adapter after the presenter reports a further type-two page.
        purchasableCouponList.getAdapter().notifyDataSetChanged();
    }

    /**
     * Changes only the footer text; the load-more listener stays attached.
     */
    @Override
    public void onTypeOneNoMore() {
        ((TextView) (givableLoadMoreView.findViewById(R.id.load_more_tv))).setText(R.string
                .no_more);
    }

    @Override
    public void onTypeTwoNoMore() {
        ((TextView) (purchasableLoadMoreView.findViewById(R.id.load_more_tv))).setText(R.string
                .no_more);
    }

    @Override
    public void onTypeThreeNoMore() {
        ((TextView) (expiredLoadMoreView.findViewById(R.id.load_more_tv))).setText(R.string
                .no_more);
    }

    @Override
    public void appendTypeOneCoupons() {
        givableCouponList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void appendTypeThreeCoupons() {
        expiredCouponList.getAdapter().notifyDataSetChanged();
    }

    /**
     * @param couponType 优惠券类型
     * @return 优惠券的背景图
     */
    private int getCouponBackground(int couponType) {
        // Type 0 and any unlisted type use the deduction background, e.g. type 7 falls through to
        // default; types 1 to 4 each map to their own drawable.
        int background = R.drawable.bg_coupon_deduction;
        switch (couponType){
            case 0:
            default:
                background = R.drawable.bg_coupon_deduction;
                break;
            case 1:
                background = R.drawable.bg_coupon_discount;
                break;
            case 2:
                background = R.drawable.bg_coupon_free;
                break;
            case 3:
                background = R.drawable.bg_coupon_reduce_time;
                break;
            case 4:
                background = R.drawable.bg_coupon_fixed;
                break;
        }

        return background;
    }
}
