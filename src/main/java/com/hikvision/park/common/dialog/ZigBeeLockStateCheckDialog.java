/*
 * Non-cancelable progress dialog that polls the cloud service for a ZigBee lock's state until that
 * state leaves the waiting values for the requested check type, then reports a ZigbeeLockStatus to
 * the listener and closes. onStart creates the subscription set and schedules the first query
 * after 1000 ms. Each reply either finishes or schedules another query 3000 ms later through the
 * same Handler. Errors and exhausted retries finish with state -1, and dismissal disposes requests
 * and removes pending checks.
 */
package com.hikvision.park.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import com.cloud.api.CloudApi;
import com.cloud.api.bean.HikLock;
import com.cloud.api.bean.ZigbeeState;
import com.cloud.api.exception.ApiException;
import com.cloud.api.exception.NetworkException;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.lock.zigbee.ZigbeeLockStatus;
import com.hikvision.park.taiyuan.R;

import io.reactivex.disposables.CompositeDisposable;

/**
 * ZigBee车锁状态检查对话框
 * <p>
 * 检查车锁状态，不可取消。
 *
 */
public class ZigBeeLockStateCheckDialog extends AppCompatDialog implements DialogInterface.OnDismissListener {
    private Context context;
    private Handler handler;

    // 车锁状态监听器
    private ZigbeeStateListener stateListener;

    // 检查操作接口的启动次数（超过次数后强制结束检查操作）
    private int retryCount = 0;

    // 适配云停服务的REST API对象
    private CloudApi lockApi;

    // 检查的车锁基本信息
    private HikLock lock = null;

    // 检查的车锁状态类型
    private int checkType;

    private CompositeDisposable disposable;

    //监听api接口数据任务
    private Runnable checkTask = new StateCheckTask();

    public ZigBeeLockStateCheckDialog(Context context, HikLock lock, int
            checkType) {
        super(context, R.style.BlankDialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.lock = lock;
        this.checkType = checkType;
        this.context = context;
        lockApi = new CloudApi(getContext());
        handler = new Handler();
        // The dialog is its own dismiss listener. Replacing that listener from outside with
        // setOnDismissListener would skip the cleanup in onDismiss.
        setOnDismissListener(this);
    }

    /**
     * 定时检查车锁状态的任务
     */
    private class StateCheckTask implements Runnable {

        @Override
        public void run() {
            checkLockState();
        }
    }


    /**
     * ZigBee车锁状态检查监听接口
     */
    public interface ZigbeeStateListener {
        void onStateChecked(ZigbeeLockStatus zigbeeLockStatus);
    }

    /**
     * 检查车锁状态（车锁无线模式）
     */
    private void checkLockState() {
        //查询锁状态
        disposable.add(lockApi.getZigbeeState(lock.getParkId(), lock.getBerthNo())
                .subscribe(res -> {
                    // && binds tighter than ||. Check type 2 ends on any state other than 0 or 88,
                    // and type 1 on any state other than 1 or 88. State 88 always keeps polling,
                    // and any other check type never matches. Example: type 1 with state 0
                    // finishes, while with state 1 it retries.
                    if (checkType == 2 && res.getLockState() != 0 && res.getLockState() != 88
                            || checkType == 1 && res.getLockState() != 1 && res.getLockState() != 88) {
                        finishCheck(res);
                    } else if (retryCount > 3) {
                        finishCheck(new ZigbeeState(-1));
                    } else {
                        retryCount++;
                        handler.postDelayed(checkTask, 3000);
                    }
                }, err -> {
                    PLog.e(err);
                    showCheckError(err);
                    // Any request error ends the check at once with state -1, after a toast.
                    finishCheck(new ZigbeeState(-1));
                }));
    }

    /**
     * 结束检查操作并做相应处理
     */
    private void finishCheck(ZigbeeState stateResult) {
        // The listener is told before dismiss(), whose onDismiss then disposes the set and clears
        // queued checks.
        if (stateListener != null) {
            ZigbeeLockStatus lockStatus = new ZigbeeLockStatus(stateResult);
            stateListener.onStateChecked(lockStatus);
        }
        dismiss();
    }

    /**
     * 显示错误信息
     *
     * @param err throwable
     */
    private void showCheckError(Throwable err) {
        if (err instanceof ApiException) {
            ToastUtils.showShortToast(getContext(), ((ApiException) err).getErrorMessage(), false);
        } else if (err instanceof NetworkException) {
            ToastUtils.showShortToast(getContext(), R.string.network_not_connected, false);
        } else {
            ToastUtils.showShortToast(getContext(), R.string.server_or_network_error, false);
        }
    }


    /**
     * 设置车锁状态监听器
     */
    public void setStateListener(ZigbeeStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.progress_anim_dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (disposable != null) {
            disposable.dispose();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        disposable = new CompositeDisposable();
        handler.postDelayed(checkTask, 1000);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ImageView carrier = findViewById(R.id.anim_carrier);
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.animation);
        if (null != carrier) {
            carrier.startAnimation(operatingAnim);
        }
    }
}
