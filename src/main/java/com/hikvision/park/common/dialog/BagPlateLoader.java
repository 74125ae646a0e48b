/*
 * Fetches the bag-eligible plates for one park and opens BagOrderCreateActivity with a chosen
 * plate added to the caller's bundle. start() shows a cancelable loading dialog, replaces the
 * subscription set and sends the request. Success or failure dismisses the dialog. Dismissing the
 * dialog disposes the set, so a user who cancels the dialog also drops the pending request.
 */
package com.hikvision.park.common.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.cloud.api.CloudApi;
import com.cloud.api.bean.BagPlateInfo;
import com.cloud.api.bean.PlateInfo;
import com.cloud.api.exception.ApiException;
import com.cloud.api.exception.NetworkException;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.bag.BagOrderCreateActivity;
import com.hikvision.park.taiyuan.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/**
 * Loading bag plates
 *
 */
public class BagPlateLoader {

    private CloudApi api;
    private Activity activity;
    private Bundle bundle;
    private long parkId;
    private LoadingDialog loadingDialog = null;
    /**
     * RxJava管理工具类，统一释放订阅。
     */
    private CompositeDisposable disposable;

    /**
     * The park id is read once here, and a bundle without "park_id" yields 0. The same bundle
     * object is later filled with plate keys and passed on, so the caller sees those additions.
     */
    public BagPlateLoader(Activity activity, Bundle bundle) {
        api = new CloudApi(activity);
        this.activity = activity;
        this.bundle = bundle;
        parkId = bundle.getLong("park_id");
    }

    /**
     * get bag plates success
     */
    private void startBagOrderCreate(List<BagPlateInfo> list) {
        Intent intent = new Intent(activity, BagOrderCreateActivity.class);
        PlateInfo plateInfo = null;
        // The first plate with getCanBagTime() == 1 wins at once; failing that, the first plate
        // with getCanBagMonth() == 1 is kept. For [A month-only, B time], B is chosen; for [A
        // month-only, C month-only], A stays.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCanBagTime() == 1) {
                plateInfo = list.get(i);
                break;
            }
            if (plateInfo == null && list.get(i).getCanBagMonth() == 1) {
                plateInfo = list.get(i);
            }
        }
        // With an empty list or no eligible plate, the activity still opens, with no plate keys
        // added.
        if (plateInfo != null) {
            bundle.putInt("plate_color", plateInfo.getPlateColor());
            bundle.putString("plate_no", plateInfo.getPlateNo());
        }
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    /**
     * 重置Disposable
     */
    private void resetDisposable() {
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = new CompositeDisposable();
    }

    private void fetchBagPlates() {
        // Needs resetDisposable() to have run first, as start() does. The success handler launches
        // the next screen before it dismisses the dialog.
        disposable.add(api.getBagPlate(parkId).subscribe(bagPlateListRes -> {
            startBagOrderCreate(bagPlateListRes.getList());
            dismissLoading();
        }, err -> {
            PLog.e(err);
            if (err instanceof ApiException) {
                ToastUtils.showShortToast(activity, ((ApiException) err).getErrorMessage(), false);
            } else if (err instanceof NetworkException) {
                ToastUtils.showShortToast(activity, R.string.network_not_connected, false);
            } else {
                ToastUtils.showShortToast(activity, R.string.server_or_network_error, false);
            }
            dismissLoading();
        }));
    }

    private void showLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        loadingDialog = LoadingDialog.createLoadingWithAnim(activity, "", true, RelativeLayout.CENTER_IN_PARENT);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (disposable != null) {
                    disposable.dispose();
                }
            }
        });
    }

    /**
     * 关闭加载对话框
     */
    protected void dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    public void start() {
        showLoading();
        resetDisposable();
        fetchBagPlates();
    }
}
