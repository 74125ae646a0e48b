/*
 * Lets the user pick a parking berth from a floor list next to a berth list; the berth list shows
 * the berths of the floor whose check flag is set. The shared berths list backs berthAdapter and
 * is cleared and refilled whenever the floor changes. Selection state lives in each model object's
 * check flag. On open, the berth from the "choose_berth" argument is matched by floor id and then
 * by berth number, so it can be pre-checked and scrolled to; if no floor matches, the first floor
 * is used. Tapping a berth stamps it with the selected floor's id, hands it to the listener and
 * closes the dialog.
 */
package com.hikvision.park.common.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.Berth;
import com.cloud.api.bean.ParkingFloorInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.taiyuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择停车位弹窗
 */
public class ChooseBerthDialog extends BaseDialogFragment {

    /**
     * Kept so scrollToItem can read visible positions during the initial restore.
     */
    private LinearLayoutManager floorLayoutManager;
    private LinearLayoutManager berthLayoutManager;
    private CommonAdapter<ParkingFloorInfo> floorAdapter;
    private CommonAdapter<Berth> berthAdapter;
    private TranslateAnimation slideAnimation;

    private List<ParkingFloorInfo> floors;
    /**
     * -1 until onCreateView picks a floor; after that it is always a valid index into floors.
     */
    private int selectedFloorIndex = -1;
    /**
     * The same list instance is handed to berthAdapter, so it is changed in place and never
     * replaced.
     */
    private List<Berth> berths = new ArrayList<>();

    /**
     * Points at the object whose check flag is on, so the next tap can clear that flag.
     */
    private Berth selectedBerth;
    private BerthSelectListener listener;

    public ChooseBerthDialog() {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullWindowDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            throw new RuntimeException("Bundle is null");
        }
        // Unchecked cast: "list" must hold an ArrayList of ParkingFloorInfo. It must also be
        // non-empty, and its first floor must have a berth, because later code reads index 0
        // without checks. "choose_berth" must be present too, because onCreateView reads its floor
        // id without a null test.
        floors = (ArrayList) args.getSerializable("list");
        selectedBerth = (Berth) args.getSerializable("choose_berth");
    }

    private void initAnimation() {
        // The vertical offset runs from 1 to 0 of the view's own height. The panel starts one full
        // height below its place and slides up over 500 ms.
        slideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f
        );
        slideAnimation.setDuration(500);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {

        View dialog = inflater.inflate(R.layout.dialog_fragment_choose_berth, container, false);
        //是否支持自动升降锁
        TextView tvAutoHint = dialog.findViewById(R.id.auto_hint_tv);
        // Only the first berth of the first floor decides whether the auto-lock hint is shown.
        tvAutoHint.setVisibility(floors.get(0).getBerths()
                .get(0).isAutoLiftingLock() ?
                View.VISIBLE : View.GONE);

        TextView cancel = dialog.findViewById(R.id.cancel_tv_btn);
        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //动画
        initAnimation();
        LinearLayout rootLayout = dialog.findViewById(R.id.root_layout);
        rootLayout.startAnimation(slideAnimation);
        rootLayout.setVisibility(View.VISIBLE);

        RecyclerView floorRv = dialog.findViewById(R.id.floor_rv);
        initFloorList(floorRv, floors);

        RecyclerView berthRv = dialog.findViewById(R.id.berth_rv);
        initBerthList(berthRv);

        for (int k = 0; k < floors.size(); k++) {
            ParkingFloorInfo floor = floors.get(k);
            // Comparing intValue results compares the ids by number rather than by boxed object
            // identity.
            if (selectedBerth.getFloorId().intValue() == floor.getFloorId().intValue()) {
                selectedFloorIndex = k;
                floor.setCheck(true);
                berths.clear();
                berths.addAll(floor.getBerths());
                scrollToItem(floorLayoutManager, floorRv, k);

                List<Berth> berthList = floor.getBerths();
                for (int i = 0; i < berthList.size(); i++) {
                    if (TextUtils.equals(selectedBerth.getBerthNo(), berthList.get(i)
                            .getBerthNo())) {
                        berthList.get(i).setCheck(true);
                        // The list's own instance is swapped in, so the check flag cleared on the
                        // next berth tap is the one the adapter shows. If no berth number matches,
                        // selectedBerth stays the argument object and no berth appears checked.
                        selectedBerth = berthList.get(i);
                        scrollToItem(berthLayoutManager, berthRv, i);
                        break;
                    }
                }
                break;
            }
        }

        // No floor matched the given berth, so the first floor is shown and checked. berths is
        // still empty here, because only a match fills it.
        if (selectedFloorIndex == -1) {
            berths.addAll(floors.get(0).getBerths());
            floors.get(0).setCheck(true);
            selectedFloorIndex = 0;
        }
        if (floorAdapter != null) {
            floorAdapter.notifyDataSetChanged();
        }

        berthAdapter.notifyDataSetChanged();

        return dialog;
    }

    /**
     * 初始化停车位
     *
     * @param berthRv 停车位列表
     */
    private void initBerthList(RecyclerView berthRv) {
        berthLayoutManager = new LinearLayoutManager(getActivity());
        berthRv.setLayoutManager(berthLayoutManager);
        //分割线
        berthRv.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));
        berthAdapter = new CommonAdapter<Berth>(getActivity(),
                R.layout.dialog_choose_berth_num_list_item_layout, berths) {
            @Override
            protected void bindItem(ViewHolder holder, Berth item, int position) {
                TextView berthNumTV = (TextView) holder.getView(R.id.berth_num_tv);
                berthNumTV.setText(item.getBerthNo());
                // The null check comes first, so a missing camera-monitor value counts as no auto
                // lock instead of failing on unboxing. The icon needs a monitor value of 1 and an
                // auto lifting lock.
                boolean hasAuto = item.getHasCameraMonitor() != null
                        && item.getHasCameraMonitor() == 1
                        && item.isAutoLiftingLock();
                berthNumTV.setCompoundDrawablesWithIntrinsicBounds(hasAuto ? R.drawable
                        .ic_can_auto_lock : 0, 0, 0, 0);
                holder.setVisible(R.id.berth_check_img, item.isCheck());
            }
        };

        berthAdapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The old flag is cleared on its object, the tapped berth gets the flag, and the
                // list is redrawn, so only one berth looks checked.
                selectedBerth.setCheck(false);
                selectedBerth = berths.get(position);
                selectedBerth.setCheck(true);
                berthAdapter.notifyDataSetChanged();
                // Without a listener the check moves, but nothing is reported and the dialog stays
                // open. The floor id comes from the floor now shown and is written onto the berth
                // object itself.
                if (listener != null) {
                    selectedBerth.setFloorId(floors.get(selectedFloorIndex).getFloorId());
                    listener.onBerthSelected(selectedBerth);
                    dismiss();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int
                    position) {
                return false;
            }
        });
        berthRv.setAdapter(berthAdapter);
    }

    /**
     * 初始化楼层
     *
     * @param floorRv 楼层列表
     * @param floors  楼层数据
     */
    private void initFloorList(RecyclerView floorRv, final List<ParkingFloorInfo> floors) {
        // A single floor with id 0 hides the floor list, while the berth list still shows that
        // floor's berths.
        if (floors.size() == 1 && floors.get(0).getFloorId() == 0) {
            floorRv.setVisibility(View.GONE);
        } else {
            floorRv.setVisibility(View.VISIBLE);
        }
        floorLayoutManager = new LinearLayoutManager(getActivity());
        floorRv.setLayoutManager(floorLayoutManager);
        floorRv.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));
        floorAdapter = new CommonAdapter<ParkingFloorInfo>(getActivity(), R.layout
                .choose_floor_list_item_layout, floors) {
            @Override
            protected void bindItem(ViewHolder holder, ParkingFloorInfo item, int position) {
                holder.setText(R.id.floor_name_tv, item.getFloorName());
                // The checked floor gets a white background; the others get gray_light.
                holder.setBackgroundColor(R.id.floor_name_tv, item.isCheck() ? Color.WHITE :
                        ChooseBerthDialog.this.getResources().getColor(R.color.gray_light));
            }
        };

        floorAdapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (selectedFloorIndex == -1) {
                    return;
                }

                // The check flag moves to the tapped floor. The shared berths list is then
                // refilled in place and berthAdapter is notified, because that adapter holds this
                // same list.
                floors.get(selectedFloorIndex).setCheck(false);
                floors.get(position).setCheck(true);
                floorAdapter.notifyDataSetChanged();

                selectedFloorIndex = position;
                berths.clear();
                List<Berth> berthList = floors.get(position).getBerths();
                berths.addAll(berthList);
                berthAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int
                    position) {
                return false;
            }
        });
        floorRv.setAdapter(floorAdapter);
    }

    /**
     * 回显默认显示
     *
     * @param mLinearLayoutManager 列表布局管理器
     * @param mRecyclerView        列表
     * @param n                    目标位置
     */
    public void scrollToItem(LinearLayoutManager mLinearLayoutManager, RecyclerView
            mRecyclerView, int n) {
        // Before the list has been laid out, both positions are RecyclerView.NO_POSITION (-1). So
        // for any n of 0 or more, the calls from onCreateView end up in scrollToPosition.
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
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
     * 设置监听器
     *
     * @param listener 选择回调
     */
    public void setListener(BerthSelectListener listener) {
        // The listener is held only in this field. Taps on berths report and close only after it
        // is set.
        this.listener = listener;
    }

    /**
     * Callback interface
     * Callback for when user select berth
     */
    public interface BerthSelectListener {
        /**
         * 选择完停车位后回调方法
         *
         * @param berth 选中的停车位
         */
        void onBerthSelected(Berth berth);
    }
}
