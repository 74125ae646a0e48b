/*
 * Shows the signed-in phone number and routes the user to change it or the password. Both routes
 * work from userInfo, captured once in onCreateView. The phone button and the password row swap
 * fragments into the activity's ui_container on the back stack, or start RetrievePasswordActivity
 * when no password has been set. onResume uses the same object to show or clear the set-password
 * hint.
 */
package com.hikvision.park.setting.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cloud.api.bean.UserInfo;
import com.cloud.api.UserSession;
import com.hikvision.park.common.base.BaseFragment;
import com.hikvision.park.loginregister.retrieve.RetrievePasswordActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 账号设置界面。
 *
 */
public class AccountFragment extends BaseFragment {
    private TextView passwordHintTv;
    private UserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_account, container, false);
        TextView phoneNumTv = root.findViewById(R.id.phone_num_tv);
        phoneNumTv.setText(session.getPhone());
        // Read once per view creation; the password row's click and onResume both branch on this
        // snapshot's isSetPassword.
        userInfo = UserSession.getInstance(getActivity()).getUserInfo();
        passwordHintTv = root.findViewById(R.id.set_password_hint_tv);
        // 绑定手机号修改按钮
        Button btn = root.findViewById(R.id.phone_mod_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入手机号修改界面
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Needs a ui_container view in the host activity; addToBackStack lets the back key
                // return to this account screen.
                ft.replace(R.id.ui_container, new PhoneNumChangeFragment());
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        // 绑定密码修改按钮
        RelativeLayout layout = root.findViewById(R.id.password_mod_layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo.isSetPassword()) {
                    // 进入密码修改界面
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.ui_container, new PasswordChangeFragment());
                    ft.addToBackStack(null);
                    ft.commit();
                } else {
                    // 进入找回密码界面设置密码
                    Intent intent = new Intent(getActivity(), RetrievePasswordActivity.class);
                    // busi_type 2 is the value handed to the retrieve-password screen when the
                    // user has no password yet.
                    intent.putExtra("busi_type", 2);
                    startActivity(intent);
                }
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.account_setting));
        super.onResume();
        // An empty hint means a password exists; otherwise set_password_hint prompts the user to
        // set one.
        if (userInfo.isSetPassword()) {
            passwordHintTv.setText("");
        } else {
            passwordHintTv.setText(getString(R.string.set_password_hint));
        }
    }
}
