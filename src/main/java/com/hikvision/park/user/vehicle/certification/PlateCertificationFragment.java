/*
 * Screen where the user supplies photos of the front and back of a vehicle's driving license and
 * submits them for review. The fragment shows the presenter's picture list in a grid and opens an
 * image selector when a cell is tapped. The chosen file waits in pendingPicFile until onResume
 * hands it to the presenter for upload. Every load or successful upload comes back through
 * showPictures, which redraws the grid, clears the pending file and enables confirm once every
 * cell holds a picture. Leaving the screen either just finishes the activity or first broadcasts
 * the vehicle to listeners.
 */
package com.hikvision.park.user.vehicle.certification;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cloud.api.bean.PicInfo;
import com.cloud.api.bean.VehicleInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.util.ImageResultCallbacks;
import com.hikvision.park.common.util.ImageSelectUtil;
import com.hikvision.park.taiyuan.R;

import java.io.File;
import java.util.List;

/**
 * 车辆实名认证
 *
 */
public class PlateCertificationFragment extends BaseMvpFragment<PlateCertificationPresenter>
        implements PlateCertificationView {

    @BindView(R.id.confirm_btn)
    Button mConfirmBtn;
    @BindView(R.id.pic_grid_rv)
    RecyclerView mPicGridRv;

    private Unbinder unbinder;

    private ImageSelectUtil imageSelectUtil;
    private BaseQuickAdapter<PicInfo, BaseViewHolder> picAdapter;
    /**
     * Set by the selector callback and uploaded in onResume, but reset only in showPictures. Until
     * an upload succeeds, every later resume sends the same file again.
     */
    private File pendingPicFile;
    private int picIndex;

    private VehicleInfo vehicleInfo;

    private Boolean showSkipOption;

    private boolean fromPlateBinding;

    @Override
    public PlateCertificationPresenter createPresenter() {
        return new PlateCertificationPresenter();
    }

    @Override
    public boolean needsRefresh() {
        // Starts the presenter building the license cells from the vehicleInfo argument; the
        // result arrives later through showPictures.
        presenter.loadVehicleInfo(vehicleInfo);
        return false;
    }

    @Override
    public void showPictures(List<PicInfo> pictures) {
        picAdapter.replaceData(pictures);
        // Clearing the pending file here stops onResume from uploading it a second time. The
        // confirm button stays disabled while any cell lacks a picture.
        pendingPicFile = null;
        mConfirmBtn.setEnabled(presenter.isReadyToSubmit());
    }

    @Override
    public void onSubmitSuccess(VehicleInfo vehicleInfo) {
        ToastUtils.showShortToast(getActivity(), getString(R.string.audit_submitted), true);
        returnPlateResult(vehicleInfo);
    }

    /**
     * Sends a local broadcast with action com.close.activity that carries the vehicle under
     * plate_info, then finishes the host activity. Only receivers registered with
     * LocalBroadcastManager in this process get it.
     */
    public void returnPlateResult(VehicleInfo vehicleInfo) {
        Intent intent = new Intent();
        intent.setAction("com.close.activity");
        intent.putExtra("plate_info", vehicleInfo);
        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent);
        requireActivity().finish();
    }

    @Override
    public boolean onBackPressed() {
        // When the screen was opened from plate binding, back acts like skip and returns the
        // vehicle; otherwise the activity simply closes. Both paths return true.
        if (fromPlateBinding) {
            returnPlateResult(vehicleInfo);
        } else {
            requireActivity().finish();
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick returns early, so neither the selector nor the superclass sees it.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        imageSelectUtil.onActivityResult(requestCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.confirm_btn)
    public void onConfirmBtnClicked(View view) {
        presenter.submit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            vehicleInfo = (VehicleInfo) arguments.getSerializable("vehicleInfo");
            // isShowSkip defaults to true, so the skip item appears unless the caller turns it
            // off; isFromPlateBinding defaults to false.
            showSkipOption = arguments.getBoolean("isShowSkip", true);
            fromPlateBinding = arguments.getBoolean("isFromPlateBinding", false);
        }
        setHasOptionsMenu(showSkipOption);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes items already added, so the menu holds at most the skip entry.
        menu.clear();
        if (showSkipOption) {
            inflater.inflate(R.menu.skip, menu);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView =
                inflater.inflate(R.layout.fragment_plate_certification, container, false);
        unbinder = ButterKnife.bind(this, contentView);

        imageSelectUtil = new ImageSelectUtil(this);
        imageSelectUtil.setCropEnabled(false);

        picAdapter = new BaseQuickAdapter<PicInfo, BaseViewHolder>(
                R.layout.list_item_for_add_plateno_pic) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, PicInfo item) {
                LinearLayout gravityLl = helper.getView(R.id.gravity_ll);
                // Even positions align to the start and odd ones to the end. For example, the
                // front license at 0 hugs the start edge and the back at 1 hugs the end edge.
                gravityLl.setGravity(helper.getAdapterPosition() % 2 == 0 ? Gravity.START
                        : Gravity.END);

                helper.setText(R.id.explain_tv, item.getHint());
                SimpleDraweeView ivPic = helper.getView(R.id.iv_pic);
                if (item.hasPics()) {
                    // 暂存的图片
                    Uri uri;
                    // A local file is preferred over the URL, so a freshly uploaded picture
                    // displays from disk; a cell loaded from the server has only its URL.
                    if (item.getFile() != null) {
                        uri = Uri.fromFile(item.getFile());
                    } else {
                        uri = Uri.parse(item.getPictureUrl());
                    }
                    ivPic.setImageURI(uri);
                } else {
                    ivPic.setImageResource(item.getPictureResId());
                }

                helper.setVisible(R.id.layout_pic, true);
            }
        };

        // A filled cell is passed to the selector as editable, and the tapped position goes to
        // showSelectDialog.
        picAdapter.setOnItemClickListener((adapter, view, position) -> {
            PicInfo picInfo = picAdapter.getItem(position);
            if (picInfo.hasPics()) {
                imageSelectUtil.setEditablePics(true, picInfo);
            } else {
                imageSelectUtil.setEditablePics(false, null);
            }
            imageSelectUtil.showSelectDialog(position);
        });
        picAdapter.openLoadAnimation();
        mPicGridRv.setAdapter(picAdapter);

        imageSelectUtil.setCallback(new ImageSelectUtil.ImageResultCallback() {
            @Override
            public void onFileReady(int imageSelectRequestCode, File imageFile) {
                // The request code is used directly as the picture list index, so it must equal
                // the position given to showSelectDialog. The upload is deferred to onResume
                // rather than started here.
                PlateCertificationFragment.this.picIndex = imageSelectRequestCode;
                PlateCertificationFragment.this.pendingPicFile = imageFile;
            }

            @Override
            public void onBitmapReady(int imageSelectRequestCode, Bitmap bitmap) {
                ImageResultCallbacks.notifyBitmap(this, imageSelectRequestCode, bitmap);
            }
        });

        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.skip) {
            returnPlateResult(vehicleInfo);
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.certification_info));
        // Coming back from the selector resumes the fragment, and that is when a chosen file is
        // uploaded into its cell.
        if (pendingPicFile != null) {
            presenter.setPicture(picIndex, pendingPicFile);
        }
    }
}
