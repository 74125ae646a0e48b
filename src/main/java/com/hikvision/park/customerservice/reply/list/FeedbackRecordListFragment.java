/*
 * Shows the user's feedback records as a list and passes user actions to
 * FeedbackRecordListPresenter, which holds the records. A refresh asks the presenter for the first
 * page, and the presenter answers either with showFeedbackList, when it held no records yet and
 * the adapter chain must be built, or with refreshList, which only redraws. Item taps go back to
 * the presenter by position and return as showRecordDetail, which opens the detail screen with the
 * record id. Reaching the footer asks the presenter for more, and showNoMoreData changes the
 * footer text once no page is left.
 */
package com.hikvision.park.customerservice.reply.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.Feedback;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.compat.adapter.wrapper.LoadMoreWrapper;
import com.hikvision.park.customerservice.reply.detail.FeedbackRecordDetailActivity;
import com.hikvision.park.taiyuan.R;

import java.util.List;

/**
 * 反馈记录列表对应 fragment.
 */

public class FeedbackRecordListFragment extends BaseMvpFragment<FeedbackRecordListPresenter>
        implements FeedbackRecordListView {

    private RecyclerView recyclerView;

    // 底部 loadmore
    private View loadMoreView;

    @Override
    public FeedbackRecordListPresenter createPresenter() {
        return new FeedbackRecordListPresenter();
    }

    /**
     * Each call reloads from the start: the presenter builds the list on the first call and on
     * later calls clears what it holds and redraws.
     */
    @Override
    public boolean needsRefresh() {
        // 从第一页加载记录
        presenter.loadRecords(0L);
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback_record_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.feedback_record_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.feedback_record));
    }

    @Override
    public void showFeedbackList(List<Feedback> list) {
        // Built only when the presenter hands over its record list on the first load; later pages
        // arrive through refreshList instead of a new adapter.
        CommonAdapter<Feedback> commonAdapter = new CommonAdapter<Feedback>(getActivity(),
                R.layout.feedback_record_list_item_layout, list) {
            @Override
            protected void bindItem(ViewHolder holder, Feedback feedback, int position) {
                holder.setText(R.id.feedback_title_tv, feedback.getFeedback());
                holder.setText(R.id.feedback_time, feedback.getCreateTime());
                TextView replyStateTv = (TextView) holder.getView(R.id.reply_state_tv);
                // A reply flag of exactly 1 means replied and shows the see-the-reply text in the
                // accent colour; any other value shows no-reply in light grey.
                boolean isReplied = feedback.getIsReplied() == 1;
                replyStateTv.setText(FeedbackRecordListFragment.this.getString(isReplied ? R.string.see_the_reply
                        : R.string.no_reply));
                replyStateTv.setTextColor(FeedbackRecordListFragment.this.getResources().getColor(isReplied ? R.color.colorAccent
                        : R.color.form_light_gray));
            }
        };
        commonAdapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only the position goes to the presenter, which looks the record up in its own
                // list.
                presenter.onRecordClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // The record adapter is wrapped in EmptyWrapper with the feedback empty layout, and that
        // in LoadMoreWrapper, whose footer and listener are set below; the outer wrapper is what
        // the RecyclerView receives and what refreshList notifies.
        EmptyWrapper emptyWrapper = new EmptyWrapper<>(commonAdapter);
        emptyWrapper.setEmptyView(R.layout.empty_view_for_feedback_list);
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper<>(emptyWrapper);
        // The footer is kept in a field so showNoMoreData can change its text later; each call of
        // this method inflates a new one and replaces it.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more,
                null, false);
        loadMoreWrapper.setFooter(loadMoreView);
        loadMoreWrapper.setLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMore();
            }
        });

        recyclerView.setAdapter(loadMoreWrapper);
    }

    @Override
    public void showRecordDetail(Long recordId) {
        Intent intent = new Intent(getActivity(), FeedbackRecordDetailActivity.class);
        // The id travels under the extra key record_id, which the detail screen has to use to read
        // it.
        intent.putExtra("record_id", recordId);
        startActivity(intent);
    }

    @Override
    public void refreshList() {
        // showFeedbackList must have run first, since getAdapter returns null until an adapter has
        // been set.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showNoMoreData() {
        // Needs the footer from showFeedbackList; before that call loadMoreView is still null.
        TextView loadMoreTv = (TextView) loadMoreView.findViewById(R.id.load_more_tv);
        loadMoreTv.setText(R.string.no_more);
    }
}
