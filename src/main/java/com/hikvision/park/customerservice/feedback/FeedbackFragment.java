/*
 * Screen where the user types feedback and submits it. ButterKnife binds the count label and the
 * submit button, and it routes edits of content_et into onContentEtTextChanged. That method keeps
 * the latest text in content, updates the count label and toggles the button. A click passes
 * content to FeedbackPresenter.submitFeedback. On success the presenter calls onSubmitSuccess,
 * which shows a toast and leaves the page.
 */
package com.hikvision.park.customerservice.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.hikvision.common.util.SpanStringUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.taiyuan.R;

/**
 * 反馈
 */
public class FeedbackFragment extends BaseMvpFragment<FeedbackPresenter> implements FeedbackView {
    @BindView(R.id.input_len_tv)
    TextView mInputLenTv;
    @BindView(R.id.submit_btn)
    Button   mSubmitBtn;

    /**
     * Latest text of content_et; null until the first edit.
     */
    private String  content;
    private Unbinder unbinder;

    @Override
    public boolean needsRefresh() {
        return false;
    }

    @Override
    public FeedbackPresenter createPresenter() {
        return new FeedbackPresenter();
    }

    @OnTextChanged(R.id.content_et)
    public void onContentEtTextChanged(CharSequence s) {
        content = s.toString();
        String info = getString(R.string.input_count_format, s.length());
        CharSequence whiteStr = info;
        // At 100 or more characters, indices 0 to 3 of the count text are colored red_warning.
        if (s.length() >= 100) {
            whiteStr = SpanStringUtils.getColorSpanStr(info, getResources().getColor(R.color.red_warning), 0, 3);
        }
        mInputLenTv.setText(whiteStr);
        // Enabled only while the field has text, so the button cannot send an empty submission.
        mSubmitBtn.setEnabled(!TextUtils.isEmpty(s));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; the bound views must not be touched
        // afterwards.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.feedback));
    }

    @OnClick(R.id.submit_btn)
    public void onSubmitBtnClicked() {
        presenter.submitFeedback(content);
    }

    @Override
    public void onSubmitSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.feedback_success, true);
        getActivity().onBackPressed();
    }
}
