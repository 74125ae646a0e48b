/*
 * Lets the user pick one berth out of several parking floors and returns it to the calling
 * activity. The floors and the preselected berth arrive as serialized arguments. onCreateView
 * finds the preselected berth's floor, checks both, and shows that floor's berths in a two-row
 * horizontal grid beside a floor list and the floor plan loaded through Fresco. The two adapters
 * communicate only through shared state: the check flags on the model objects, berthList,
 * selectedFloor and selectedBerthFloor. Confirming copies the picked floor's id onto the berth and
 * returns it as the OK result.
 */
package com.hikvision.park.bag.chooseberth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.Berth;
import com.cloud.api.bean.ParkingFloorInfo;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.widget.zoom.MatrixImageView;
import com.hikvision.park.taiyuan.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseBerthFragment extends BaseMvpFragment<ChooseBerthPresenter>
        implements ChooseBerthView {

    /**
     * The single berth whose check flag is set; the berth click handler assumes it is non-null.
     */
    private Berth selectedBerth;
    /**
     * Backing list of berthAdapter; it is cleared and refilled, never reassigned, so the adapter
     * keeps seeing the same list.
     */
    private List<Berth> berthList = new ArrayList<>();
    private ParkingFloorInfo selectedFloor;
    /**
     * Floor on which selectedBerth was picked. After switching floors without picking a berth it
     * differs from selectedFloor, and confirm reads this one.
     */
    private ParkingFloorInfo selectedBerthFloor;
    private CommonAdapter<Berth> berthAdapter;
    private CommonAdapter<ParkingFloorInfo> floorAdapter;
    private List<ParkingFloorInfo> parkingFloors;
    /**
     * Stays -1 until a floor is checked; the floor click handler uses it to uncheck the previous
     * floor.
     */
    private int selectedFloorIndex = -1;
    private MatrixImageView floorImage;
    private PipelineDraweeControllerBuilder floorImageController;
    private TextView noFloorPicText;
    private TextView downloadFailedText;


    private void setupBerthList(RecyclerView mRecyclerView, GridLayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(),
                LinearLayoutManager.VERTICAL, 0, 0));
        // When called from onCreateView, selectedFloor is still null, so this adds the first
        // floor's berths; the later initialisation clears and refills the list.
        berthList.addAll((selectedFloor == null ? parkingFloors.get(0) : selectedFloor).getBerths());
        berthAdapter = new CommonAdapter<Berth>(getActivity(), R.layout.choose_berth_num_list_item_layout,
                berthList) {
            @Override
            protected void bindItem(ViewHolder holder, Berth item, int position) {
                TextView berthNumTv = holder.getView(R.id.berth_num_tv);
                berthNumTv.setText(item.getBerthNo());
                berthNumTv.setTextColor(getResources().getColor(
                        item.isCheck() ? R.color.colorAccent : com.hikvision.common.R.color.txt_black_color));
                holder.setBackgroundRes(R.id.root_layout, item.isCheck() ? R.drawable.bg_bag_or_book_selected : R.drawable.white_button_with_stroke_r5);
                // The lock icon needs a camera monitor value of exactly 1 plus auto lifting lock;
                // the null check stops a null Integer from being unboxed.
                holder.setVisible(R.id.can_auto_lock_img,
                        item.getHasCameraMonitor() != null && item.getHasCameraMonitor() == 1
                                && item.isAutoLiftingLock());
            }
        };
        berthAdapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Unchecking the previous berth first keeps one checked berth across all floors,
                // since the flags live on the Berth objects and survive floor switches.
                selectedBerth.setCheck(false);
                selectedBerth = berthList.get(position);
                // Records the floor now shown as the berth's floor, which confirm later reads.
                selectedBerthFloor = selectedFloor;
                selectedBerth.setCheck(true);
                berthAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(berthAdapter);
    }

    private void setupFloorList(RecyclerView floorRv, LinearLayoutManager layoutManager) {
        floorRv.setLayoutManager(layoutManager);
        floorRv.addItemDecoration(new RecyclerViewDivider(getActivity(),
                RecyclerView.HORIZONTAL, 0, 0));
        floorAdapter = new CommonAdapter<ParkingFloorInfo>(getActivity(),
                R.layout.floor_name_list_item_layout, parkingFloors) {
            @Override
            protected void bindItem(ViewHolder holder, ParkingFloorInfo item, int position) {
                holder.setText(R.id.floor_name_tv, item.getFloorName());
                holder.setTextColor(R.id.floor_name_tv, getResources()
                        .getColor(item.isCheck() ? R.color.colorAccent : com.hikvision.common.R.color.shallow_black));
            }
        };
        floorAdapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Tapping the current floor again does nothing, so neither the plan nor the berth
                // list reloads.
                if (position == selectedFloorIndex) {
                    return;
                }
                if (selectedFloorIndex != -1) {
                    parkingFloors.get(selectedFloorIndex).setCheck(false);
                }
                parkingFloors.get(position).setCheck(true);
                selectedFloorIndex = position;
                floorAdapter.notifyDataSetChanged();
                // Only the shown floor changes here; selectedBerth and selectedBerthFloor keep the
                // earlier choice until a berth is clicked.
                selectedFloor = parkingFloors.get(selectedFloorIndex);
                loadFloorPic(parkingFloors.get(position).getFloorPicURL());
                berthList.clear();
                berthList.addAll(parkingFloors.get(selectedFloorIndex)
                        .getBerths());
                berthAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        floorRv.setAdapter(floorAdapter);
    }

    /**
     * 加载楼层图纸
     */
    private void loadFloorPic(String url) {
        // Clears any earlier failure message before each load; onFailure shows it again if this
        // load fails.
        downloadFailedText.setVisibility(View.GONE);
        // A null or empty URL shows the no-plan text instead of the image.
        if (TextUtils.isEmpty(url)) {
            floorImage.setVisibility(View.GONE);
            noFloorPicText.setVisibility(View.VISIBLE);
        } else {
            // The one builder created in onCreateView is reused; only its URI changes between
            // floors.
            floorImageController.setUri(url);
            floorImage.setController(floorImageController.build());
            noFloorPicText.setVisibility(View.GONE);
            floorImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ChooseBerthPresenter createPresenter() {
        return new ChooseBerthPresenter();
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    /**
     * 加入要滚动的位置，实现滚动到指定位置
     */
    public void scrollToItem(LinearLayoutManager layoutManager, RecyclerView floorRv, int position) {
        // If the position is past the visible range, or equal to the first visible item, the list
        // jumps there with scrollToPosition; otherwise it scrolls by the top offset of that child.
        // Example: with first 2, last 6 and position 4, child 2 is read and the list scrolls
        // vertically by its top.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (position <= firstVisibleItemPosition || position > lastVisibleItemPosition) {
            floorRv.scrollToPosition(position);
        } else {
            int top = floorRv.getChildAt(position -  firstVisibleItemPosition).getTop();
            floorRv.scrollBy(0, top);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Both extras must be present: onCreateView needs at least one floor, a first floor
            // with at least one berth, and a non-null choose_berth.
            parkingFloors = (ArrayList<ParkingFloorInfo>)
                    bundle.getSerializable("parking_floors_info");
            selectedBerth = (Berth) bundle.getSerializable("choose_berth");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_choose_berth_for_bag,
                container, false);
        TextView autoHintTv = root.findViewById(R.id.auto_hint_tv);
        // The auto-lock hint depends only on the first berth of the first floor.
        autoHintTv.setVisibility(parkingFloors.get(0).getBerths().get(0).isAutoLiftingLock() ? View.VISIBLE : View.GONE);
        noFloorPicText = root.findViewById(R.id.no_floor_pic_tv);
        downloadFailedText = root.findViewById(R.id.download_floor_pic_failed_tv);
        floorImage = root.findViewById(R.id.floor_img);
        floorImageController = Fresco.newDraweeControllerBuilder();
        floorImageController.setOldController(floorImage.getController());
        floorImageController.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                // A null info leaves no size to pass on.
                if (imageInfo == null || floorImageController == null) {
                    return;
                }
                // Gives the zoomable view the decoded picture size.
                floorImage.setImageSize(imageInfo.getWidth(), imageInfo.getHeight());
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                // Replaces the image with the download-failed text.
                floorImage.setVisibility(View.GONE);
                downloadFailedText.setVisibility(View.VISIBLE);
            }
        });
        //setup berth list
        RecyclerView mRecyclerView = root.findViewById(R.id.berth_list_recycler_view);
        // Two rows, scrolling horizontally.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2,
                GridLayoutManager.HORIZONTAL, false);
        setupBerthList(mRecyclerView, layoutManager);
        //setup floor list
        RecyclerView floorRv = root.findViewById(R.id.floor_rv);
        LinearLayoutManager floorLayoutManager = new LinearLayoutManager(getActivity());
        setupFloorList(floorRv, floorLayoutManager);
        //select berth
        Button chooseButton = root.findViewById(R.id.confirm);
        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floor id comes from the floor the selected berth was picked on.
                selectedBerth.setFloorId(selectedBerthFloor.getFloorId());
                // The result carries the berth under the key berth with RESULT_OK.
                Intent data = new Intent();
                data.putExtra("berth", selectedBerth);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });

        //init floor index
        floorLoop:
        for (int j = 0; j < parkingFloors.size(); j++) {
            ParkingFloorInfo temp =  parkingFloors.get(j);
            List<Berth> berths = temp.getBerths();
            for (int i = 0; i < berths.size(); i++) {
                if (TextUtils.equals(selectedBerth.getBerthNo(), berths.get(i).getBerthNo())) {
                    berths.get(i).setCheck(true);
                    selectedBerth = berths.get(i);
                    scrollToItem(layoutManager, mRecyclerView, i);
                    berthList.clear();
                    berthList.addAll(berths);
                    selectedFloorIndex = j;
                    temp.setCheck(true);
                    selectedFloor = temp;
                    scrollToItem(floorLayoutManager, floorRv, j);
                    break floorLoop;
                }
            }
        }
        // With no match it falls back to the first floor and its first berth, which requires both
        // lists to be non-empty.
        if (selectedFloor == null) {
            selectedFloor = parkingFloors.get(0);
            selectedFloorIndex = 0;
            selectedFloor.setCheck(true);
            berthList.clear();
            berthList.addAll(selectedFloor.getBerths());
            selectedBerth = selectedFloor.getBerths().get(0);
            selectedBerth.setCheck(true);
        }
        // Both floors start out equal, so confirming without any click returns the preselected
        // floor's id.
        selectedBerthFloor = selectedFloor;
        // Both adapters were attached before the flags and berthList changed, so both are
        // refreshed here.
        floorAdapter.notifyDataSetChanged();
        berthAdapter.notifyDataSetChanged();
        //加载楼层图纸
        if (selectedFloor != null) {
            loadFloorPic(selectedFloor.getFloorPicURL());
        }
        return root;
    }

    @Override
    public void onResume() {
        // The title is set again on each resume.
        setToolbarTitle(getString(R.string.choose_berth_title));
        super.onResume();
    }

}
