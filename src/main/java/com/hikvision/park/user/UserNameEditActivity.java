/*
 * Edits the nickname and hands it back to the caller. The field starts with the stored nickname
 * and the cursor at its end. Done returns the text under nick_name with RESULT_OK and finishes.
 * Cancel finishes with no result. Done on empty text keeps the page open and sends nothing.
 */
package com.hikvision.park.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.common.widget.AdvancedEditText;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 修改昵称
 *
 */
public class UserNameEditActivity extends BaseActivity {
    @BindView(R.id.nick_name_et)
    AdvancedEditText mNickNameEt;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_name_edit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mNickNameEt.setText(session.getNickName());
        mNickNameEt.setSelection(mNickNameEt.length());
    }

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void loadContent() {

    }

    @OnClick({R.id.cancel_tv_btn, R.id.done_tv_btn})
    public void onViewClicked(View view) {
        // Only the two bound buttons reach this switch; any other id returns without finishing.
        switch (view.getId()) {
            case R.id.cancel_tv_btn:
                break;
            case R.id.done_tv_btn:
                String nickName = mNickNameEt.getText().toString();
                if (nickName.length() <= 0) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("nick_name", nickName);
                setResult(RESULT_OK, intent);
                break;
            default:
                return;
        }
        finish();
    }
}
