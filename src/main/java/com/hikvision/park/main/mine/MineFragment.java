/*
 * Renders the Mine tab: a user header plus three RecyclerViews (overview, business and mine) whose
 * item lists the presenter hands over through the MineView callbacks. On each onResume, the header
 * is redrawn from the session and the presenter's three toggle methods run. loadVariousInfo is
 * then called, but only for a logged-in session. The notify methods let the presenter redraw the
 * lists after changing the MineItem lists it passed in. One private adapter serves all three
 * lists. It branches on a group constant to format the count and to choose the page table
 * onItemClick uses. Most clicks go through startActivityAfterLogin; customer service, sharing and
 * settings open directly.
 */
package com.hikvision.park.main.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.UserInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.adminlock.list.LockListActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ShareDialog;
import com.hikvision.park.common.util.ImageLoader;
import com.hikvision.park.controllock.LockControlListActivity;
import com.hikvision.park.customerservice.CustomerServiceActivity;
import com.hikvision.park.invoice.hikinvoice.AdminInvoiceActivity;
import com.hikvision.park.recharge.RechargeActivity;
import com.hikvision.park.setting.SettingActivity;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.UserInfoEditActivity;
import com.hikvision.park.user.bag.UserBagListActivity;
import com.hikvision.park.user.book.UserBookOrderListActivity;
import com.hikvision.park.user.collection.UserCollectionListActivity;
import com.hikvision.park.user.coupon.UserCouponListActivity;
import com.hikvision.park.user.park.pay.ParkingPayListActivity;
import com.hikvision.park.user.park.record.ParkingPayRecordListActivity;
import com.hikvision.park.user.vehicle.deduction.open.DeductionOpenActivity;
import com.hikvision.park.user.vehicle.list.PlateListActivity;

import java.util.List;

/**
 * “我的”Tab：用户信息头部、概览条目（车辆、收藏、优惠券、车位锁）、业务条目与我的条目。
 * 条目列表由 MinePresenter 构建，点击时按条目类型打开对应页面。
 */
public class MineFragment extends BaseMvpFragment<MinePresenter> implements MineView {

    /**
     * Group ids are given to each MineItemAdapter and passed back into onItemClick. There they
     * select both the count formatting and the type-to-page table.
     */
    private static final int GROUP_OVERVIEW = 0;
    private static final int GROUP_BUSINESS = 1;
    private static final int GROUP_MINE = 2;

    /**
     * The root view and the views found inside it live as long as the fragment, not the view, so a
     * Tab switch reuses them.
     */
    private View rootView;
    private SimpleDraweeView avatarView;
    private TextView nickNameTv;
    private TextView phoneTv;
    private RecyclerView overviewRv;
    private RecyclerView businessRv;
    private RecyclerView mineRv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 与首页相同，根视图只创建一次，切换Tab后复用，列表的adapter随之保留
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine, container, false);
            avatarView = rootView.findViewById(R.id.avatar_iv);
            nickNameTv = rootView.findViewById(R.id.nick_name_tv);
            phoneTv = rootView.findViewById(R.id.phone_tv);
            overviewRv = rootView.findViewById(R.id.overview_rv);
            // Overview and business use four-column grids; the mine list is a single vertical
            // column.
            overviewRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            businessRv = rootView.findViewById(R.id.business_rv);
            businessRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            mineRv = rootView.findViewById(R.id.mine_rv);
            mineRv.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The header opens profile editing through the same startActivityAfterLogin path that
            // most item clicks use.
            rootView.findViewById(R.id.user_info_layout).setOnClickListener(
                    v -> startActivityAfterLogin(UserInfoEditActivity.class));
        }
        // A reused root view may still be attached to the container it was shown in before. It has
        // to be detached first, because Android throws IllegalStateException when a view that
        // already has a parent is added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public MinePresenter createPresenter() {
        return new MinePresenter();
    }

    @Override
    public boolean needsRefresh() {
        // 条目与数量在每次 onResume 时刷新
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header comes first and the three toggle calls follow. The count request is last and
        // is skipped when nobody is logged in.
        showUserInfo();
        presenter.toggleOverviewItems();
        presenter.toggleBusinessItems();
        presenter.toggleMineItems();
        if (session.isLoggedIn()) {
            presenter.loadVariousInfo();
        }
    }

    /**
     * Shows the default avatar and the login prompt, and hides the phone line, both when logged
     * out and when the session holds no UserInfo. Otherwise the nickname is shown, falling back to
     * the phone number when the nickname is empty.
     */
    private void showUserInfo() {
        UserInfo userInfo = session.isLoggedIn() ? session.getUserInfo() : null;
        if (userInfo == null) {
            avatarView.setImageResource(R.drawable.ic_default_avatar);
            nickNameTv.setText(R.string.login_or_register);
            phoneTv.setVisibility(View.GONE);
            return;
        }
        String avatarUrl = userInfo.getAvatarUrl();
        // An empty avatar URL is passed as a null Uri instead of being parsed, with
        // ic_default_avatar given as the fallback resource.
        ImageLoader.load(TextUtils.isEmpty(avatarUrl) ? null : Uri.parse(avatarUrl), avatarView,
                R.drawable.ic_default_avatar, null);
        nickNameTv.setText(TextUtils.isEmpty(userInfo.getNickName()) ? userInfo.getPhone()
                : userInfo.getNickName());
        phoneTv.setText(userInfo.getPhone());
        phoneTv.setVisibility(View.VISIBLE);
    }

    /**
     * Maps a (group, type) pair to a page. For example, GROUP_BUSINESS with type 2 opens
     * ParkingPayRecordListActivity, and GROUP_OVERVIEW with type 4 opens LockListActivity. Any
     * group other than overview or business is handled as the mine list. A type matching no branch
     * leaves clazz null, and null is what startActivityAfterLogin then receives.
     */
    private void onItemClick(int group, MineItem item) {
        Class<?> clazz = null;
        int type = item.getType();
        if (group == GROUP_OVERVIEW) {
            clazz = type == 1 ? PlateListActivity.class
                    : type == 2 ? UserCollectionListActivity.class
                    : type == 3 ? UserCouponListActivity.class
                    : type == 4 ? LockListActivity.class : null;
        } else if (group == GROUP_BUSINESS) {
            clazz = type == 1 ? ParkingPayListActivity.class
                    : type == 2 ? ParkingPayRecordListActivity.class
                    : type == 3 ? UserBookOrderListActivity.class
                    : type == 4 ? UserBagListActivity.class : null;
        } else {
            // Types 1 to 4 only pick a class and fall through to startActivityAfterLogin below.
            // Types 5 to 7 act at once and return, so they bypass that call.
            switch (type) {
                case 1:
                    clazz = RechargeActivity.class;
                    break;
                case 2:
                    clazz = DeductionOpenActivity.class;
                    break;
                case 3:
                    clazz = LockControlListActivity.class;
                    break;
                case 4:
                    clazz = AdminInvoiceActivity.class;
                    break;
                case 5:
                    startActivity(new Intent(getActivity(), CustomerServiceActivity.class));
                    return;
                case 6:
                    ShareDialog dialog = new ShareDialog();
                    Bundle args = new Bundle();
                    args.putInt("share_type", 2);
                    dialog.setArguments(args);
                    dialog.show(getChildFragmentManager(), null);
                    return;
                case 7:
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    return;
            }
        }
        startActivityAfterLogin(clazz);
    }

    /**
     * Each show call wraps the given list in a new adapter that keeps the same list reference.
     * Later changes made to that list appear after the matching notify call.
     */
    @Override
    public void showOverviewItems(List<MineItem> items) {
        overviewRv.setAdapter(new MineItemAdapter(items, R.layout.mine_overview_item, GROUP_OVERVIEW));
    }

    @Override
    public void showBusinessItems(List<MineItem> items) {
        businessRv.setAdapter(new MineItemAdapter(items, R.layout.mine_business_item, GROUP_BUSINESS));
    }

    @Override
    public void showMineItems(List<MineItem> items) {
        mineRv.setAdapter(new MineItemAdapter(items, R.layout.mine_item, GROUP_MINE));
    }

    /**
     * getAdapter() is dereferenced with no null check. The matching show method must therefore
     * have set this list's adapter before any notify call arrives.
     */
    @Override
    public void notifyOverviewItemsChanged() {
        overviewRv.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void notifyBusinessItemsChanged() {
        businessRv.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void notifyMineItemsChanged() {
        mineRv.getAdapter().notifyDataSetChanged();
    }

    /**
     * index is a position in the list last passed to showBusinessItems.
     */
    @Override
    public void notifyBusinessItemChanged(int index) {
        businessRv.getAdapter().notifyItemChanged(index);
    }

    @Override
    public void notifyMineItemChanged(int index) {
        // index is a position in the list last passed to showMineItems.
        mineRv.getAdapter().notifyItemChanged(index);
    }

    /**
     * Shared adapter for the three lists. layoutRes decides how an item looks, and group decides
     * how count is rendered and which table a click is looked up in.
     */
    private class MineItemAdapter extends RecyclerView.Adapter<MineItemAdapter.ItemHolder> {
        private final List<MineItem> items;
        private final int layoutRes;
        private final int group;

        MineItemAdapter(List<MineItem> items, int layoutRes, int group) {
            this.items = items;
            this.layoutRes = layoutRes;
            this.group = group;
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(layoutRes, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            MineItem item = items.get(position);
            holder.nameTv.setText(item.getNameRes());
            // A layout without item_icon_iv gives a null iconIv, and the icon step is skipped for
            // it.
            if (holder.iconIv != null) {
                holder.iconIv.setImageResource(item.getIconRes());
            }
            int count = item.getCount();
            if (group == GROUP_OVERVIEW) {
                // -1 表示数量尚未获取
                holder.countTv.setText(count < 0 ? "-" : String.valueOf(count));
            } else if (group == GROUP_BUSINESS) {
                // The badge is hidden when the count is zero or below: 0 hides it and 2 shows "2".
                // The text is still set in both cases.
                holder.countTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                holder.countTv.setText(String.valueOf(count));
            } else {
                // 仅余额条目显示金额（分转元）
                holder.countTv.setVisibility(item.getType() == 1 ? View.VISIBLE : View.GONE);
                // Here count is an amount in fen. fen2yuan converts it to yuan before it is
                // formatted into the yuan string. The text is set even for mine items whose count
                // view is hidden.
                holder.countTv.setText(getString(R.string.yuan,
                        AmountUtils.fen2yuan(Integer.valueOf(count))));
            }
            // The listener is replaced on every bind, so a recycled holder always opens the page
            // of the item at its current position.
            holder.itemView.setOnClickListener(v -> onItemClick(group, item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * countTv and nameTv are used without null checks, so every item layout must contain
         * item_name_tv and item_count_tv. Only the icon view is optional.
         */
        class ItemHolder extends RecyclerView.ViewHolder {
            final ImageView iconIv;
            final TextView nameTv;
            final TextView countTv;

            ItemHolder(View itemView) {
                super(itemView);
                iconIv = itemView.findViewById(R.id.item_icon_iv);
                nameTv = itemView.findViewById(R.id.item_name_tv);
                countTv = itemView.findViewById(R.id.item_count_tv);
            }
        }
    }
}
