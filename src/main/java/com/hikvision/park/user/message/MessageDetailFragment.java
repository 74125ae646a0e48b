package com.hikvision.park.user.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hikvision.common.util.SPUtils;
import com.hikvision.common.util.StringCaseConverter;
import com.hikvision.park.common.base.BaseFragment;
import com.hikvision.park.common.third.greendao.model.Message2;
import com.hikvision.park.taiyuan.R;

/**
 * 显示留言详情
 *
 */
public class MessageDetailFragment extends BaseFragment {

    private Message2 message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        message = (Message2) arguments.getSerializable("message");
        boolean notificationFlag = arguments.getBoolean("notification_flag", false);

        // Runs once per fragment creation, not per view creation; a restored fragment was
        // already counted.
        if (savedInstanceState == null) {
            decrementReceivedCount();
        }
    }

    /**
     * The key must match the one UserMessageListFragment resets to 0. An absent value reads as 0
     * before the decrement.
     */
    private void decrementReceivedCount() {
        // 未读数量减一
        Integer count = (Integer) SPUtils.get(getActivity(), "MESSAGE_RECEIVED_COUNT_" + session.getUserId(), 0);
        count = count - 1;
        SPUtils.put(getActivity(), "MESSAGE_RECEIVED_COUNT_" + session.getUserId(), count);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_detail, container, false);
        TextView titleTv = view.findViewById(R.id.message_title_tv);
        titleTv.setText(message.getTitle());
        TextView contentTv = view.findViewById(R.id.message_content_tv);
        contentTv.setText(StringCaseConverter.toDBC(message.getContent()));
        return view;
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.public_message));
        super.onResume();
    }
}
