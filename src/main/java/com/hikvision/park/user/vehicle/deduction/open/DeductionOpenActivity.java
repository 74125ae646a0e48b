/*
 * Lists the ways to open automatic payment deduction and starts the matching flow when one is
 * tapped. Alipay always appears, and WeChat appears only when WX_APP_KEY is non-empty. Picking
 * Alipay opens DeductionOpenListActivity directly. WeChat first authorizes through the JShare
 * WeChat platform and forwards the resulting open id and token to that same screen. Any data URI
 * the activity is started with, or later receives, has its query shown as a toast.
 */
package com.hikvision.park.user.vehicle.deduction.open;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.wechat.Wechat;

import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.vehicle.deduction.open.icbc.OpenICBCDeductionActivity;
import com.hikvision.park.user.vehicle.deduction.open.list.DeductionOpenListActivity;

import java.util.ArrayList;
import java.util.List;

public class DeductionOpenActivity extends BaseActivity {

    RecyclerView deductionList;

    /**
     * Only its emptiness is checked, to decide whether the WeChat option is listed.
     */
    private static final String WX_APP_KEY = "YOUR_WECHAT_APP_ID";

    @Override
    protected void parseIntent() {

    }

    /**
     * A launch without data gives a null URI, which is ignored.
     */
    private void handleDeepLink(Uri uri) {
        if (uri != null) {
            ToastUtils.showShortToast(this, uri.getQuery(), true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleDeepLink(getIntent().getData());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Covers a running instance that receives a new intent, so its data is handled like a
        // fresh launch.
        super.onNewIntent(intent);
        handleDeepLink(intent.getData());
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_deduction_open);
        setToolbarTitle(getString(R.string.open_withhold));
        setupDeductionList();
    }

    @Override
    protected void loadContent() {

    }

    private void setupDeductionList() {

        // Order in this list is the on-screen order and the source for click lookups by position.
        final List<DeductionOption> options = new ArrayList<>();
        DeductionOption alipay = new DeductionOption();
        alipay.title = getString(R.string.alipay_deduction);
        alipay.iconRes = R.drawable.ic_alipay;
        // type is the key that onDeductionTypeSelected switches on: 1 for WeChat, 2 for Alipay, 3
        // for ICBC.
        alipay.type = 2;

        options.add(alipay);
        //如果配置了微信SDK才加入微信扣费选项
        if (!TextUtils.isEmpty(WX_APP_KEY)) {
            DeductionOption option = new DeductionOption();
            option.title = getString(R.string.wx_deduction);
            option.iconRes = R.drawable.ic_wx_logo;
            option.type = 1;
            options.add(option);
        }


        deductionList = findViewById(R.id.deduction_list_recycler_view);
        deductionList.setLayoutManager(new LinearLayoutManager(this));
        deductionList.addItemDecoration(new RecyclerViewDivider(this, 0, 0, 0));

        CommonAdapter<DeductionOption> adapter =
                new CommonAdapter<DeductionOption>(this, R.layout.deduction_open_list_item_layout,
                        options) {
                    @Override
                    protected void bindItem(ViewHolder holder, DeductionOption item,
                                            int position) {
                        holder.setText(R.id.deduction_open_item_tv, item.title);
                        TextView titleView = holder.getView(R.id.deduction_open_item_tv);
                        // Puts the option icon at the start of the title text and the next arrow
                        // at its end.
                        titleView.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0,
                                R.drawable.ic_next
                                , 0);
                    }
                };
        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Looks up the option by adapter position in the captured list; this holds because
                // the adapter was built from the same list.
                DeductionOption item = options.get(position);
                onDeductionTypeSelected(item.type);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder,
                                           int position) {
                return false;
            }
        });
        deductionList.setAdapter(adapter);
    }

    private void onDeductionTypeSelected(int type) {
        // Each branch records an analytics event before acting. For type 3 the event is logged
        // even when the bound-plate check then stops with a toast.
        switch (type) {
            case 1:
                AnalyticsHelper.recordEvent(this, "withhold_wechat");
                authorizeWechat();
                break;
            case 2:
                AnalyticsHelper.recordEvent(this, "withhold_alipay");
                Intent intent = new Intent(this, DeductionOpenListActivity.class);
                // open_type carries the same code as the option: 2 here, and 1 for WeChat along
                // with its credentials.
                intent.putExtra("open_type", 2);
                startActivity(intent);
                break;
            case 3: {
                AnalyticsHelper.recordEvent(this, "withhold_ICBC");
                // ICBC opening needs a plate bound in session; without one the user is asked to
                // bind a plate and nothing starts.
                if (session.getPlateInfo() == null) {
                    ToastUtils.showShortToast(this, R.string.bind_plate_please, false);
                    return;
                }
                Intent openICBCDeductionIntent =
                        new Intent(this, OpenICBCDeductionActivity.class);
                startActivity(openICBCDeductionIntent);
                break;
            }
        }

    }

    private void authorizeWechat() {
        // Every listener callback dismisses this loader, so completion, error and cancel all clear
        // it.
        showLoading("", true);
        JShareInterface.authorize(Wechat.Name, new AuthListener() {
            @Override
            public void onComplete(Platform platform, int i, BaseResponseInfo information) {
                dismissLoading();
                // Only code 1 delivering an AccessTokenInfo starts the list screen; any other
                // completion just dismisses the loader.
                if (i == 1 && information instanceof AccessTokenInfo) { //authorize
                    AccessTokenInfo accessTokenInfo = (AccessTokenInfo) information;
                    Intent intent = new Intent(DeductionOpenActivity.this, DeductionOpenListActivity.class);
                    intent.putExtra("open_type", 1);
                    intent.putExtra("open_id", accessTokenInfo.getOpenid());
                    intent.putExtra("access_token", accessTokenInfo.getToken());
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Platform platform, int i, int i1, Throwable throwable) {
                dismissLoading();
                // A failure toast is shown only for code 1; other error codes only dismiss the
                // loader.
                if (i == 1) {
                    ToastUtils.showShortToast(getApplicationContext(), R.string.auth_login_fail,
                            false);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                dismissLoading();
            }


        });
    }


    /**
     * Plain holder for one row: its label, start icon resource and type code.
     */
    private static class DeductionOption {
        public String title;
        public int iconRes;
        public int type;
    }

}
