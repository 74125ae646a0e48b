/*
 * Shows a bottom panel listing purchasable packages and reports the tapped one. onCreate reads the
 * package list, the business type and the preselected index from the arguments. onCreateView then
 * sets the title by business type, starts a slide-in animation and fills the RecyclerView. Each
 * row's text comes from getItemText, and the preselected row shows a check mark and is scrolled
 * to. A row tap hands the package and its index to the listener and closes the dialog.
 */
package com.hikvision.park.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.BagPackage;
import com.cloud.api.bean.BasePackage;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.TimeTransUtils;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.taiyuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选择的套餐弹窗
 */
public class ChoosePackageDialog extends BaseDialogFragment {

    /**
     * Rows to show, read in onCreate from the "package_list" argument and given to the adapter;
     * the position a tap reports indexes into this same list.
     */
    private List<BasePackage> packageList;
    /**
     * 套餐类型（2：时段卡套餐，4：套餐订购）
     */
    private int busiType;

    /**
     * Slide-in animation for the root layout, rebuilt by initAnimation each time the view is
     * created.
     */
    private TranslateAnimation animation;

    private OnPackageSelectedListener listener;
    /**
     * Index of the preselected row, from "select_pos" (0 when absent); only this row shows the
     * check image, and the list is scrolled to it after the adapter is attached.
     */
    private int selectPos;

    public ChoosePackageDialog() {
        // The dialog style has to be set in the constructor, before the dialog itself is created.
        setStyle(STYLE_NORMAL, R.style.FullWindowDialog);
    }

    private void initAnimation() {
        // Moves the view from one full own height below its place (Y delta 1.0 relative to itself)
        // up to its place, with no horizontal move, over 500 ms.
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,                          // fromXDelta
                Animation.RELATIVE_TO_SELF, 0f,                          // toXDelta
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);    // fromYDelta, toYDelta
        animation.setDuration(500);
    }


    /**
     * Picks the row format by busiType; any other value, including the -1 default for a missing
     * argument, gives an empty label.
     */
    private String getItemText(BasePackage bp) {
        if (busiType == 2) {
            // 时段卡套餐
            return formatBagPackage((BagPackage) bp);
        } else if (busiType == 4) {
            // Duration is multiplied by 60 before formatting, so 90 is passed as 5400 to
            // transSecondsToHm; the price goes through AmountUtils.fen2yuan into the yuan string.
            return TimeTransUtils.transSecondsToHm(getResources(), bp.getDuration() * 60) + " " +
                    "  " + getString(R.string.yuan, AmountUtils.fen2yuan((long) bp.getPrice()));
        }
        return "";
    }

    private void setupList(RecyclerView packageRv, final List<BasePackage> packages) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        packageRv.setLayoutManager(layoutManager);
        packageRv.addItemDecoration(new RecyclerViewDivider(
                getActivity(), LinearLayoutManager.HORIZONTAL, 0, 0));
        final CommonAdapter adapter = new CommonAdapter<BasePackage>(getActivity(),
                R.layout.dialog_choose_package_list_item_layout, packages) {

            @Override
            protected void bindItem(ViewHolder holder, BasePackage basePackage, final int position) {
                // The check image is toggled on every bind, so a reused holder never keeps a mark
                // from another position.
                holder.setVisible(R.id.check_img, position == selectPos);
                TextView packageTv = holder.getView(R.id.package_tv);
                String showMsg = getItemText(basePackage);
                packageTv.setText(showMsg);
            }

        };
        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // The package and index are reported and the dialog closed only when a listener is
                // set; without one a tap leaves the dialog open.
                if (listener != null) {
                    listener.onPackageSelected(packages.get(position), position);
                    dismiss();
                }
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        packageRv.setAdapter(adapter);
        // Scrolls to the preselected row right after the adapter is attached, then notifies the
        // adapter so the rows bind.
        scrollToPosition(layoutManager, packageRv, selectPos);
        adapter.notifyDataSetChanged();
    }

    /**
     * Type 2 uses time_count_format and type 3 day_count_format with the raw duration. Type 1
     * counts months and switches to years from 12 on: 30 gives year 2, month 6 and
     * year_month_count_format; 24 gives year_count_format with 2; 8 stays month_count_format. The
     * price is appended after three spaces.
     */
    private String formatBagPackage(BagPackage bp) {
        int packageType = bp.getPkgType();
        int duration = bp.getDuration();
        int price = bp.getPrice();
        String showMsg = null;
        if (packageType == 2) {
            showMsg = getString(R.string.time_count_format, duration);
        } else if (packageType == 3) {
            showMsg = getString(R.string.day_count_format, duration);
        } else if (packageType == 1) {
            // 按月
            if (duration < 12) {
                showMsg = getString(R.string.month_count_format, duration);
            } else {
                int year = duration / 12;
                int month = duration % 12;
                if (month == 0) {
                    showMsg = getString(R.string.year_count_format, year);
                } else {
                    showMsg = getString(R.string.year_month_count_format, year, month);
                }
            }
        }
        showMsg = showMsg + "   " + getString(R.string.yuan, AmountUtils.fen2yuan((long) price));
        return showMsg;
    }

    /**
     * Chooses the scroll by the first and last visible positions. A target at or before the first,
     * or after the last, uses scrollToPosition. A visible target is scrolled by its child's top
     * offset so it lands at the top: with first 3 and last 8, position 5 reads child index 2 and
     * scrolls by its top.
     */
    public void scrollToPosition(LinearLayoutManager mLinearLayoutManager, RecyclerView recyclerView, int position) {
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        // 然后区分情况
        if (position <= firstItem) {
            // 当要滚动的项在当前显示的第一个项的前面时，直接使用scrollToPosition（）
            recyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            // 当要滚动的项已经在显示的页面上时,
            // 计算它的top方向到顶部的距离,
            // 然后使用scrollBy滑动响应的距离
            int top = recyclerView.getChildAt(position - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            // 当要滚动的项在当前显示的最后一项之后时，同样使用scrollToPosition（）
            recyclerView.scrollToPosition(position);
        }
    }

    public void setOnPackageSelectedListener(OnPackageSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required; a missing bundle throws at once, so the list is never built
        // without data.
        Bundle bundle = getArguments();
        if (bundle == null) {
            throw new RuntimeException("Bundle is null");
        }
        packageList = (ArrayList<BasePackage>) bundle
                .getSerializable("package_list");

        // busiType defaults to -1 when absent, which keeps the layout's own title and leaves every
        // row label empty.
        busiType = bundle.getInt("busi_type", -1);
        selectPos = bundle.getInt("select_pos", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_choose_package, container,
                false);
        TextView title = rootView.findViewById(R.id.title_tv);
        if (busiType == 2) {
            title.setText(R.string.bag_package);
        } else if (busiType == 4) {
            title.setText(R.string.book_package);
        }
        TextView cancel = rootView.findViewById(R.id.cancel_tv_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Created and started on each view creation, so the panel slides up every time the view is
        // built.
        initAnimation();
        LinearLayout lin = rootView.findViewById(R.id.root_layout);
        lin.startAnimation(animation);
        lin.setVisibility(View.VISIBLE);

        RecyclerView packageRv = rootView.findViewById(R.id.package_rv);
        setupList(packageRv, packageList);

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Receives the tapped package and its position in the list.
     */
    public interface OnPackageSelectedListener {
        void onPackageSelected(BasePackage basePackage, int pos);
    }

}
