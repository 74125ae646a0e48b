/*
 * Shows the user's messages in two tabs, a personal list and a public list, each a RecyclerView
 * whose item adapter is wrapped for an empty view and a load-more footer. The presenter pushes
 * data through the MessageListView callbacks: a show call builds the adapter the first time and
 * only redraws afterwards, notify calls redraw, and no-more calls change the footer text. Taps,
 * confirmed long presses and footer requests go back to the presenter. The selected tab reloads on
 * a tab change, on needsRefresh, and on resume after setPendingRefresh. A banner can open the
 * system notification settings or be dismissed for good.
 */
package com.hikvision.park.user.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.generic.ModifierData;
import com.hikvision.common.util.SPUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.compat.adapter.wrapper.LoadMoreWrapper;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.third.greendao.model.Message2;
import com.hikvision.park.taiyuan.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Calendar;
import java.util.List;

/**
 * 留言列表页面
 *
 */
public class UserMessageListFragment extends BaseMvpFragment<MessageListPresenter>
        implements MessageListView {

    /**
     * Created in onCreate; launchMiniProgram uses it both to check that WeChat is installed and to
     * send the launch request.
     */
    private IWXAPI wxApi;

    private TabLayout tabLayout;
    private RecyclerView personalRecyclerView;
    /**
     * Footer views are kept so the no-more callbacks can change their text; each exists only after
     * its list's first show call.
     */
    private View personalLoadMoreView;
    private RecyclerView publicRecyclerView;
    private View publicLoadMoreView;

    /**
     * Set by setPendingRefresh and consumed once in onResume, so a reload requested while the
     * fragment is not resumed still happens when it returns.
     */
    private boolean refreshOnResume;
    private RelativeLayout notificationTipLayout;

    @Override
    public MessageListPresenter createPresenter() {
        return new MessageListPresenter();
    }

    /**
     * Called by the host activity on a new intent; it only sets the flag, and the actual reload
     * waits for onResume.
     */
    public void setPendingRefresh() {
        refreshOnResume = true;
    }

    @Override
    public void showPersonalMessages(final List<ModifierData<Message2, Boolean>> messages) {
        // The adapter is built only on the first call; later calls just redraw and ignore the list
        // passed in, so the presenter must keep mutating the list instance it passed first.
        if (personalRecyclerView.getAdapter() != null) {
            personalRecyclerView.getAdapter().notifyDataSetChanged();
            return;
        }
        CommonAdapter<ModifierData<Message2, Boolean>> adapter = new CommonAdapter<ModifierData<Message2, Boolean>>(
                getActivity(), R.layout.message_list_item_layout, messages) {
            @Override
            protected void bindItem(ViewHolder holder, ModifierData<Message2, Boolean> item, int position) {
                Message2 message = item.getData();
                holder.setText(R.id.date_tv, formatMessageDate(message.getMsgTime()));
                // The date header shows on the first row and wherever the first 10 characters of a
                // row's time string differ from the previous row's, so a run of same-day messages
                // shares one header.
                if (position == 0) {
                    holder.setVisible(R.id.date_tv, true);
                } else {
                    String previousDateStr = messages.get(position - 1).getData().getMsgTime().
                            substring(0, 10);
                    String dateStr = message.getMsgTime().substring(0, 10);
                    if (TextUtils.equals(previousDateStr, dateStr)) {
                        holder.setVisible(R.id.date_tv, false);
                    } else {
                        holder.setVisible(R.id.date_tv, true);
                    }
                }
                // Characters 11 to 15 of the time string give the hour-and-minute part shown on
                // each row.
                holder.setText(R.id.message_time_tv, message.getMsgTime().substring(11, 16));
                holder.setText(R.id.message_title_tv, message.getTitle());
                holder.setText(R.id.message_content_tv, message.getContent());
                // Only items whose modifier flag is true show the view hint, and its label depends
                // on the message type.
                if (item.getMod()) {
                    switch (message.getMsgType()) {
                        // These three type codes get the mini-program label; every other type gets
                        // the plain click-to-view label.
                        case 11002:
                        case 11003:
                        case 11004:
                            holder.setText(R.id.view_message_tv,
                                    getString(R.string.view_message_in_wx_mini_program));
                            break;
                        default:
                            holder.setText(R.id.view_message_tv,
                                    getString(R.string.click_to_view_message));
                    }
                    holder.setVisible(R.id.view_message_tv, true);
                } else {
                    holder.setVisible(R.id.view_message_tv, false);
                }
            }
        };
        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Records the tap, then leaves to the presenter what opening the message at this
                // position means.
                AnalyticsHelper.recordEvent(getActivity(), "msg_details");
                presenter.onMessageClicked(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // Deletion needs confirmation: the position is captured at the long press and
                // reaches the presenter only if the dialog is confirmed; returning true marks the
                // long press as handled.
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.setContent(getString(R.string.confirm_delete_message_or_not));
                dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(boolean confirmed) {
                        if (confirmed) {
                            presenter.deleteMessage(position);
                        }
                    }
                });
                dialog.show(getChildFragmentManager(), null);
                return true;
            }
        });
        // The load-more wrapper is the outermost adapter and the one set on the RecyclerView, so
        // later getAdapter().notifyDataSetChanged() calls reach the whole chain.
        EmptyWrapper<ModifierData<Message2, Boolean>> emptyWrapper = new EmptyWrapper<>(adapter);
        emptyWrapper.setEmptyView(R.layout.empty_view_for_message_list);
        LoadMoreWrapper<ModifierData<Message2, Boolean>> wrapper = new LoadMoreWrapper<>(emptyWrapper);
        // Inflated without a parent and stored, so showPersonalNoMore can find its text view
        // later.
        personalLoadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more,
                null, false);
        wrapper.setFooter(personalLoadMoreView);
        wrapper.setLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Both lists call the same presenter method, so the presenter decides which list
                // to page.
                presenter.loadMore();
            }
        });
        personalRecyclerView.setAdapter(wrapper);
    }

    @Override
    public void notifyPersonalDataChanged() {
        // Requires showPersonalMessages to have set the adapter first; before that getAdapter()
        // returns null.
        personalRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showPersonalNoMore() {
        // Replaces the footer text; works only after showPersonalMessages has inflated the footer.
        TextView loadMoreTv = personalLoadMoreView.findViewById(R.id.load_more_tv);
        loadMoreTv.setText(R.string.no_more);
    }

    @Override
    public void showPublicMessages(final List<Message2> messages) {
        if (publicRecyclerView.getAdapter() != null) {
            publicRecyclerView.getAdapter().notifyDataSetChanged();
            return;
        }
        CommonAdapter<Message2> adapter = new CommonAdapter<Message2>(getActivity(),
                R.layout.message_list_item_layout, messages) {
            @Override
            protected void bindItem(ViewHolder holder, Message2 item, int position) {
                // Same date-header rule as the personal list: shown on the first row or when the
                // first 10 characters differ from the previous row.
                holder.setText(R.id.date_tv, formatMessageDate(item.getMsgTime()));
                if (position == 0) {
                    holder.setVisible(R.id.date_tv, true);
                } else {
                    String previousDateStr = messages.get(position - 1).getMsgTime().substring(0, 10);
                    String dateStr = item.getMsgTime().substring(0, 10);
                    if (TextUtils.equals(previousDateStr, dateStr)) {
                        holder.setVisible(R.id.date_tv, false);
                    } else {
                        holder.setVisible(R.id.date_tv, true);
                    }
                }
                holder.setText(R.id.message_time_tv, item.getMsgTime().substring(11, 16));
                holder.setText(R.id.message_title_tv, item.getTitle());
                holder.setText(R.id.message_content_tv, item.getContent());
                // Public rows force the shared item layout's content to one line ending in an
                // ellipsis, so long notices keep each row one line of content high.
                TextView contentTv = (TextView) holder.getView(R.id.message_content_tv);
                contentTv.setMaxLines(1);
                contentTv.setSingleLine();
                contentTv.setEllipsize(TextUtils.TruncateAt.END);
            }
        };
        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Unlike the personal list, no analytics event is recorded before handing the tap
                // to the presenter.
                presenter.onMessageClicked(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.setContent(getString(R.string.confirm_delete_message_or_not));
                dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(boolean confirmed) {
                        if (confirmed) {
                            presenter.deleteMessage(position);
                        }
                    }
                });
                // Shown through the child fragment manager, so the dialog is tied to this fragment
                // rather than to the activity.
                dialog.show(getChildFragmentManager(), null);
                return true;
            }
        });
        EmptyWrapper<Message2> emptyWrapper = new EmptyWrapper<>(adapter);
        emptyWrapper.setEmptyView(R.layout.empty_view_for_message_list);
        LoadMoreWrapper<Message2> wrapper = new LoadMoreWrapper<>(emptyWrapper);
        publicLoadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more,
                null, false);
        wrapper.setFooter(publicLoadMoreView);
        wrapper.setLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Same presenter method as the personal footer; the presenter chooses which list
                // to extend.
                presenter.loadMore();
            }
        });
        publicRecyclerView.setAdapter(wrapper);
    }

    @Override
    public void notifyPublicDataChanged() {
        // Requires showPublicMessages to have set the adapter; before that getAdapter() returns
        // null.
        publicRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showPublicNoMore() {
        TextView loadMoreTv = publicLoadMoreView.findViewById(R.id.load_more_tv);
        loadMoreTv.setText(R.string.no_more);
    }

    @Override
    public void launchMiniProgram(String userName, String path) {
        // Without WeChat installed, a toast names the missing app and no request is sent.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showShortToast(getActivity(), getString(R.string.app_not_installed_format,
                    getString(R.string.wxchat)), false);
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        // Always targets the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        wxApi.sendReq(req);
    }

    @Override
    public void launchIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化未读消息数量为0
        SPUtils.put(getActivity(), "MESSAGE_RECEIVED_COUNT_" + session.getUserId(), 0);
        // Records the first tab as viewed here, since adding that tab in onCreateView happens
        // before the tab listener exists and fires no event.
        AnalyticsHelper.recordChildEvent(getActivity(), "msg_list_type",
                getString(R.string.notification_message));
        // IWXAPI 是第三方app和微信通信的openapi接口
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_message_list, container, false);
        tabLayout = view.findViewById(R.id.tabs);
        // Tabs are added before the listener is attached, so the automatic selection of the first
        // tab triggers no load; the listener reacts only to later tab changes.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.notification_message));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.public_message));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 shows the personal list and reloads it through refreshPayMessages;
                // any other position shows the public list and reloads through
                // refreshNoticeMessages.
                if (tab.getPosition() == 0) {
                    personalRecyclerView.setVisibility(View.VISIBLE);
                    publicRecyclerView.setVisibility(View.GONE);
                    presenter.refreshPayMessages();
                } else {
                    personalRecyclerView.setVisibility(View.GONE);
                    publicRecyclerView.setVisibility(View.VISIBLE);
                    presenter.refreshNoticeMessages();
                }
                AnalyticsHelper.recordChildEvent(getActivity(), "msg_list_type",
                        getString(tab.getPosition() == 0 ? R.string.notification_message :
                                R.string.public_message));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        notificationTipLayout = view.findViewById(R.id.notification_open_tip_layout);
        Button openBtn = view.findViewById(R.id.open_btn);
        openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotificationSettings();
            }
        });
        ImageButton closeBtn = view.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationTipLayout.setVisibility(View.GONE);
                // Besides hiding the banner, closing stores a flag in shared preferences so the
                // choice outlives this screen.
                SPUtils.put(getActivity(), "NOTIFICATION_ENABLE_TIP_CLOSE_FLAG",
                        true);
            }
        });

        // 个人消息的RecyclerView
        personalRecyclerView = view.findViewById(R.id.personal_message_list_recycler_view);
        personalRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Both lists get a divider decoration and a vertical linear layout; only one is visible at
        // a time, switched by the tab listener.
        personalRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));

        // 公告消息的RecyclerView
        publicRecyclerView = view.findViewById(R.id.public_message_list_recycler_view);
        publicRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        publicRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.my_message));

        // Checked on every resume, so coming back from the notification settings screen updates
        // the banner.
        presenter.checkNotificationTip();
        // The flag is cleared before loading, so one request yields exactly one reload.
        if (refreshOnResume) {
            refreshOnResume = false;
            loadCurrentTabMessages();
        }
    }

    @Override
    public boolean needsRefresh() {
        // Reloads whichever tab is selected and always returns false.
        loadCurrentTabMessages();
        return false;
    }

    private void loadCurrentTabMessages() {
        // Same mapping as the tab listener: position 0 is the personal list, any other is the
        // public list.
        if (tabLayout.getSelectedTabPosition() == 0) {
            presenter.refreshPayMessages();
        } else {
            presenter.refreshNoticeMessages();
        }
    }

    /**
     * Expects a time string laid out as year, separator, month, separator, day. In the current
     * year, characters 5–6 and 8–9 fill the month-day format; otherwise the first five characters,
     * the year with its separator, plus month and day fill the year-month-day format.
     */
    private String formatMessageDate(String dateTimeStr) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        if (dateTimeStr.startsWith(Integer.valueOf(year).toString())) {
            return getString(R.string.month_day_format, dateTimeStr.substring(5, 7),
                    dateTimeStr.substring(8, 10));
        } else {
            return getString(R.string.year_month_day_format, dateTimeStr.substring(0, 5),
                    dateTimeStr.substring(5, 7), dateTimeStr.substring(8, 10));
        }
    }

    @Override
    public void setNotificationTipVisible(boolean visible) {
        notificationTipLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void openNotificationSettings() {
        Intent intent = new Intent();
        // From Lollipop, opens the app's notification settings. Oreo and later use the Settings
        // package extra, older versions use the "app_package" extra, and both pass "app_uid". Earlier versions
        // fall back to the app details screen, and KitKat builds its URI with Uri.parse and the
        // default category.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
                intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
            } else {
                intent.putExtra("app_package", getActivity().getPackageName());
                intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
            }
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri;
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                uri = Uri.parse("package:" + getActivity().getPackageName());
            } else {
                uri = Uri.fromParts("package", getActivity().getPackageName(), null);
            }
            intent.setData(uri);
        }
        // NEW_TASK starts the settings screen in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
