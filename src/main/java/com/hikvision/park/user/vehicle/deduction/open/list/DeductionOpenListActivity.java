/*
 * Lists the user's plates with their withholding state for one payment channel and lets the user
 * open or close withholding per plate. createPresenter reads the channel from the open_type extra,
 * together with open_id and access_token, and passes them to DeductionOpenListPresenter.
 * parseIntent and the toolbar title in initViews depend on that value, so createPresenter must run
 * first. needsRefresh asks the presenter for the list, which comes back through showPlateList.
 * Tapping a plate's state either opens withholding through the presenter, which answers with
 * launchMiniProgram or openUrl, or shows a close or explanation dialog.
 */
package com.hikvision.park.user.vehicle.deduction.open.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cloud.api.bean.PlateDeductionInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.AppUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpActivity;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.dialog.DoubtExplainDialog;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.vehicle.binding.PlateBindingActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 开通代扣的车牌列表
 *
 */
public class DeductionOpenListActivity extends BaseMvpActivity<DeductionOpenListPresenter> implements
		DeductionOpenListView {
	@BindView(R.id.plate_list_recycler_view)
	RecyclerView mPlateListRecyclerView;
	@BindView(R.id.add_vehicle_layout)
	RelativeLayout mAddVehicleLayout;

	/**
	 * Only created in parseIntent when openType is 1, and every use is reached only when openType
	 * is 1.
	 */
	private IWXAPI wxApi;
	/**
	 * 1 -- 微信  2- 支付宝   3- 工商银行
	 */
	private int openType;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_deduction_open_list);
		ButterKnife.bind(this);
		setToolbarTitle(getDeductionName());
		mPlateListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mPlateListRecyclerView.addItemDecoration(new RecyclerViewDivider(this, 0, 0, 0));
		mPlateListRecyclerView.setHasFixedSize(true);
		mPlateListRecyclerView.setNestedScrollingEnabled(false);
	}

	@Override
	public void launchMiniProgram(String username, String path) {
		//微信开通代扣/支付
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = username;
		req.path = path;
		req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
		wxApi.sendReq(req);
	}

	@Override
	public void showPlateList(List<PlateDeductionInfo> plateDeductionInfos) {
		// The add-vehicle row shows only for 1 to 4 plates. With 0 plates the empty view offers
		// its own add link, and from 5 plates on the row is hidden; for example, 3 plates show it
		// and 5 hide it.
		if (plateDeductionInfos.size() > 0 && plateDeductionInfos.size() < 5) {
			mAddVehicleLayout.setVisibility(View.VISIBLE);
		} else {
			mAddVehicleLayout.setVisibility(View.GONE);
		}
		// The presenter always passes the same list instance, refilled in place, so after the
		// first call the existing adapter only needs to redraw.
		if (mPlateListRecyclerView.getAdapter() != null) {
			mPlateListRecyclerView.getAdapter().notifyDataSetChanged();
			return;
		}
		CommonAdapter<PlateDeductionInfo> commonAdapter = new CommonAdapter<PlateDeductionInfo>(
				this, R.layout.plate_deduction_info_list_item_layout,
				plateDeductionInfos) {
			@Override
			protected void bindItem(ViewHolder holder, final PlateDeductionInfo item, int
					position) {
				holder.setText(R.id.plate_num_tv, item.getPlateNo());
				//未开通时按是否支持开通显示对应文字，已开通时显示已开通
				int stateText = item.getDeductionState() == 0
						? item.getIsSupportOpen() == 1 ? R.string.to_open : R.string.not_open_yet
						: R.string.has_opened;
				holder.setText(R.id.open_state_tv, DeductionOpenListActivity.this.getString
						(stateText));
				// Accent colour marks only plates that can still be opened (state 0 and
				// support-open 1).
				holder.setTextColor(R.id.open_state_tv,
						getResources().getColor(
								item.getDeductionState() == 0 && item.getIsSupportOpen() == 1 ?
										R.color.colorAccent
										: R.color.form_title_text_color));
				TextView stateTextView = holder.getView(R.id.open_state_tv);
				int right = 0;
				// Arrow icon when the tap can act: opening allowed, closing allowed, or any plate
				// on the WeChat channel. Question icon when the action is not allowed but an
				// explanation exists; otherwise the label is inert. For example, state 1 with
				// support-close 0 and a close explanation gets the question icon.
				if ((item.getDeductionState() == 0 && item.getIsSupportOpen() == 1)
						|| (item.getDeductionState() == 1 && item.getIsSupportClose() == 1) || openType == 1) {
					right = R.drawable.ic_next;
					stateTextView.setClickable(true);
				} else if ((item.getDeductionState() == 0 && item.getIsSupportOpen() == 0 && !TextUtils.isEmpty(item.getOpenExplain()))
						|| (item.getDeductionState() == 1 && item.getIsSupportClose() == 0 && !TextUtils.isEmpty(item.getCloseExplain()))) {
					right = R.drawable.ic_doubt;
					stateTextView.setClickable(true);
				} else {
					stateTextView.setClickable(false);
				}
				// Passing 0 clears any right icon left over from a recycled row.
				stateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, right, 0);
				if (stateTextView.isClickable()) {
					stateTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opened plates go to the close flow; plates showing the question icon
							// get the open explanation; every other state goes to the open flow,
							// which checks the app first.
							if (item.getDeductionState() == 1) {
								showCloseDialog(item.getCloseExplain());
							} else if (openType != 1 && item.getIsSupportOpen() == 0
									&& !TextUtils.isEmpty(item.getOpenExplain())) {
								showExplainDialog(getDeductionName(), item.getOpenExplain());
							} else {
								checkAppAndOpen(item.getPlateNo());
							}
						}
					});
				}
			}
		};

		// Wraps the adapter so the inflated empty view, with its add-vehicle link, shows when the
		// list is empty.
		final EmptyWrapper emptyWrapper = new EmptyWrapper<>(commonAdapter);
		View emptyView = LayoutInflater.from(this).inflate(R.layout
				.vehicle_deduction_info_list_empty_view, mPlateListRecyclerView, false);
		emptyView.findViewById(R.id.add_vehicle_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPlateBinding();
			}
		});
		emptyWrapper.setEmptyView(emptyView);
		mPlateListRecyclerView.setAdapter(emptyWrapper);
	}

	/**
	 * 检查对应的应用是否安装，已安装则开通代扣
	 *
	 * @param plateNo 车牌号码
	 */
	private void checkAppAndOpen(String plateNo) {
		// WeChat and Alipay must be installed before opening; other channels skip the check and go
		// straight to the presenter.
		if (openType == 1) {
			if (!wxApi.isWXAppInstalled()) {
				ToastUtils.showShortToast(this, getString(R.string.app_not_installed_format,
						getString(R.string.wxchat)), false);
				return;
			}

		} else if (openType == 2) {
			if (!AppUtils.isAppInstalled(this, "com.eg.android.AlipayGphone")) {
				ToastUtils.showShortToast(this, getString(R.string.app_not_installed_format,
						getString(R.string.alipay)), false);
				return;
			}
		}
		presenter.openDeduction(plateNo);
	}

	/**
	 * 关闭按钮弹框
	 */
	private void showCloseDialog(String explain) {
		// WeChat closing is confirmed first and then handed to the WeChat mini program. Alipay
		// only shows the close explanation, and other channels do nothing.
		if (openType == 1) {
			final ConfirmDialog confirmDialog = new ConfirmDialog();
			confirmDialog.setContent(getString(R.string.confirm_to_close_wx_deduction));
			confirmDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.to_close));
			confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
				@Override
				public void onConfirm(boolean isPositive) {
					if (isPositive) {
						launchMiniProgram("YOUR_MINI_PROGRAM_USERNAME", "");
					}
				}
			});
			confirmDialog.show(getSupportFragmentManager(), null);
		} else if (openType == 2) {
			showExplainDialog(getDeductionName() + getString(R.string.unbind), explain);
		}
	}

	private void showExplainDialog(String title, String content) {
		DoubtExplainDialog doubtExplainDialog = new DoubtExplainDialog();
		Bundle bundle = new Bundle();
		// The close explanation is titled with the channel name followed by the unbind text.
		bundle.putString("title", title);
		bundle.putString("content", content);
		doubtExplainDialog.setArguments(bundle);
		doubtExplainDialog.show(getSupportFragmentManager(), null);
	}

	@OnClick(R.id.add_vehicle_layout)
	public void onAddVehicleLayoutClicked() {
		openPlateBinding();
	}

	private void openPlateBinding() {
		Intent intent = new Intent(this, PlateBindingActivity.class);
		startActivity(intent);
	}

	/**
	 * Maps openType 1, 2 and 3 to the WeChat, Alipay and ICBC titles. title stays 0 for any other
	 * value, so openType must be one of these when this runs.
	 */
	private String getDeductionName() {
		int title = 0;
		if (openType == 1) {
			title = R.string.wx_deduction;
		} else if (openType == 2) {
			title = R.string.alipay_deduction;
		} else if (openType == 3) {
			title = R.string.icbc_deduction;
		}
		return getString(title);
	}

	@Override
	public void openUrl(String url) {
		// Starts whatever activity handles the given URI; the intent carries only the data, with
		// no action or component.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent();
		intent.setData(uri);
		startActivity(intent);
	}

	@Override
	public DeductionOpenListPresenter createPresenter() {
		Intent intent = getIntent();
		// Stored here rather than in parseIntent because the presenter needs it at construction,
		// before parseIntent reads it.
		openType = intent.getIntExtra("open_type", -1);
		String openId = intent.getStringExtra("open_id");
		String accessToken = intent.getStringExtra("access_token");
		return new DeductionOpenListPresenter(openType, openId, accessToken);
	}

	@Override
	protected void parseIntent() {
		if (openType == 1) {
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		}
	}

	@Override
	public boolean needsRefresh() {
		// Each refresh refetches the plate list, and the result arrives through showPlateList.
		presenter.fetchPlateList();
		return true;
	}
}
