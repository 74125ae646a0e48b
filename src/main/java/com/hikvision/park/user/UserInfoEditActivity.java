/*
 * Shows the user's profile and lets them edit avatar, nickname, gender, birthday, phone, password
 * and third-party bindings. The presenter fills the screen through showUserInfo and receives edits
 * through setGender, setBirthday and uploadAvatar. Gender and birthday go straight from picker
 * callbacks to the presenter. The avatar passes through a chain of activity results: a gallery
 * pick (request 1) or camera capture (request 2) feeds cropImage, and the crop result (request 3)
 * is read from a fixed file under StoragePaths.avatarPath, shown and uploaded after a short delay
 * on the shared handler. The nickname comes back from UserNameEditActivity under request 100.
 */
package com.hikvision.park.user;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cloud.api.bean.UserInfo;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.permission.OpenPermissionSettingHelper;
import com.hikvision.common.util.AgeUtils;
import com.hikvision.common.util.PermissionUtils;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BaseMvpActivity;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.storage.StoragePaths;
import com.hikvision.park.loginregister.retrieve.RetrievePasswordActivity;
import com.hikvision.park.setting.account.PasswordChangeActivity;
import com.hikvision.park.setting.account.PhoneNumChangeActivity;
import com.hikvision.park.setting.account.binding.AuthAccountBindActivity;
import com.hikvision.park.taiyuan.R;

import e.b.a.a;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Personal info edit page.
 *
 */
public class UserInfoEditActivity extends BaseMvpActivity<UserInfoPresenter> implements UserInfoView {

    @BindView(R.id.avatar_view)
    SimpleDraweeView mAvatarView;
    @BindView(R.id.nick_name_tv)
    TextView mNickNameTv;
    @BindView(R.id.gender_tv)
    TextView mGenderTv;
    @BindView(R.id.age_tv)
    TextView mAgeTv;
    @BindView(R.id.phone_tv)
    TextView mPhoneTv;
    @BindView(R.id.password_tv)
    TextView mPasswordTv;
    @BindView(R.id.auth_binding_layout)
    RelativeLayout mAuthBindingLayout;

    /**
     * Built once in initGenderPicker. Its option index 0 stands for gender code 1 and index 1 for
     * code 2.
     */
    private a genderPicker;

    /**
     * Built once in initBirthdayPicker and limited to birthdays between 70 and 18 years back.
     */
    private e.b.a.i_2 agePicker;

    private PhotoPathSelectDialog photoPathSelectDialog;

    /**
     * Created in onCreate and emptied in onPause. A delayed avatar update posted for request 3 is
     * dropped if the page pauses within those 100 ms.
     */
    Handler handler;

    /**
     * Holds the last permission prompt so showCameraPermissionDialog can dismiss it before showing
     * a new one, which keeps prompts from stacking.
     */
    private ConfirmDialog cameraPermissionDialog;

    /**
     * Both pickers are built here, before any click can happen, because onViewClicked uses
     * genderPicker and agePicker without null checks.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_info_edit);
        setToolbarTitle(getString(R.string.personal_info));
        initBirthdayPicker();
        initGenderPicker();

        // The check is on a constant string, so whether the binding row stays visible is fixed at
        // build time.
        if (TextUtils.isEmpty("YOUR_WECHAT_APP_ID")) {
            mAuthBindingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills every row from the presenter's UserInfo. Age is shown as a general age derived from
     * the yyyyMMdd birthday, or as the not-set text when the birthday is empty. The password row
     * is set in onResume instead.
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        mAvatarView.setImageURI(Uri.parse(userInfo.getAvatarUrl()));
        mNickNameTv.setText(userInfo.getNickName());
        mGenderTv.setText(getGenderStringId(userInfo.getGender()));
        mAgeTv.setText(TextUtils.isEmpty(userInfo.getBirthday()) ? getString(R.string.not_set) : getString(R.string.after_format, AgeUtils.birthdayToGeneralAge(userInfo.getBirthday())));
        mPhoneTv.setText(userInfo.getPhone());
    }

    /**
     * Maps the stored gender code to a label: 0 is not set, 1 is male, and any other value is
     * female. This matches the gender picker, which only sends 1 or 2.
     */
    private int getGenderStringId(Integer gender) {
        if (gender == 0) {
            return R.string.not_set;
        } else if (gender == 1) {
            return R.string.male;
        } else return R.string.female;
    }

    private Uri toContentUri(File file) {
        int sdkVersion = Build.VERSION.SDK_INT;
        Uri contentUri = null;
        if (sdkVersion >= 24) {
            // provider的authorities属性要和Manifest中的一致
            contentUri = FileProvider.getUriForFile(this, "com.hikvision.park.taiyuan.provider", file);
        } else {
            contentUri = Uri.fromFile(file);
        }
        return contentUri;
    }

    /**
     * Produces the yyyyMMdd string that both the presenter and AgeUtils receive; 5 March 1990
     * becomes 19900305. A new formatter is created per call rather than shared.
     */
    private String formatBirthday(Date birthday) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        return dateFormat.format(birthday);
    }

    /**
     * 生日选择
     */
    private void initBirthdayPicker() {
        String birthdayStr = session.getBirthday();
        // The selectable range runs from 1 January of the year 70 years back to today's month and
        // day 18 years back. If the current year is Y, that is 1 January Y−70 to the same month
        // and day in Y−18.
        Calendar nowCalendar = Calendar.getInstance();
        Calendar startDate = (Calendar) nowCalendar.clone();
        startDate.set(nowCalendar.get(Calendar.YEAR) - 70, 0, 1);
        Calendar endDate = (Calendar) nowCalendar.clone();
        endDate.set(nowCalendar.get(Calendar.YEAR) - 18, nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DATE));
        // With no stored birthday, the picker opens on the latest allowed date, exactly 18 years
        // ago today.
        Calendar defaultDate = (Calendar) endDate.clone();
        // Precondition: a non-empty stored birthday has at least 8 digits in yyyyMMdd form. For
        // 19900305 this gives year 1990, month index 2 (Calendar months start at 0) and day 5.
        if (!TextUtils.isEmpty(birthdayStr)) {
            // 格式化为yyyymmdd格式时间
            int year = Integer.valueOf(birthdayStr.substring(0, 4));
            // 0~11
            int month = Integer.valueOf(birthdayStr.substring(4, 6)) - 1;
            int date = Integer.valueOf(birthdayStr.substring(6, 8));
            defaultDate.set(year, month, date);
        }
        // Selection callback: it updates the age label at once and sends the yyyyMMdd birthday to
        // the presenter, without waiting for a refresh.
        e.b.a.i_2.a builder = new e.b.a.i_2.a(this, new e.b.a.i_2.b() {
            @Override
            public void a(Date date, View v) {
                mAgeTv.setText(getString(R.string.after_format, AgeUtils.birthdayToGeneralAge(formatBirthday(date))));
                presenter.setBirthday(formatBirthday(date));
            }
        });
        builder.a(defaultDate);
        builder.a(startDate, endDate);
        // The custom layout supplies its own confirm and cancel buttons. Confirm calls m() and
        // then b() on agePicker; cancel calls only b(). agePicker is read at click time, so it is
        // already assigned at the end of this method.
        builder.a(R.layout.pickerview_year_month_day_layout,
                new e.b.a.k.a() {
                    @Override
                    public void a(View v) {
                        final TextView confirmBtn = (TextView) v.findViewById(R.id.confirm_btn);
                        final TextView cancelBtn = (TextView) v.findViewById(R.id.cancel_btn);
                        confirmBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                agePicker.m();
                                agePicker.b();
                            }
                        });
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                agePicker.b();
                            }
                        });
                    }
                });
        builder.a(new boolean[]{true, true, true, false, false, false}); //显示年月日
        builder.b(true);
        builder.a(false);
        builder.b(0);
        builder.a(24);
        builder.c(false);
        agePicker = builder.a();
        agePicker.a(defaultDate);
    }

    /**
     * 性别选择
     */
    private void initGenderPicker() {
        // options1 is the index into the list set below. Index 0 (male) becomes gender code 1 and
        // index 1 (female) becomes 2, which is the coding that getGenderStringId reads back.
        a.a_2 builder = new a.a_2(this, new a.b() {
            @Override
            public void a(int options1, int options2, int options3, View v) {
                mGenderTv.setText(options1 + 1 == 1 ? R.string.male : R.string.female);
                presenter.setGender(options1 + 1);
            }
        });
        // Same confirm and cancel wiring as the birthday picker, applied to genderPicker.
        builder.a(R.layout.pickerview_gender_layout,
                new e.b.a.k.a() {
                    @Override
                    public void a(View v) {
                        final TextView confirmBtn = (TextView) v.findViewById(R.id.confirm_btn);
                        final TextView cancelBtn = (TextView) v.findViewById(R.id.cancel_btn);
                        confirmBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                genderPicker.m();
                                genderPicker.b();
                            }
                        });
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                genderPicker.b();
                            }
                        });
                    }
                });
        builder.b(0);
        builder.a(24);
        builder.a(false);
        genderPicker = builder.a();

        // The list order fixes the mapping to gender codes, so male must stay first.
        List<String> genders = new ArrayList<>();
        genders.add(getString(R.string.male));
        genders.add(getString(R.string.female));
        genderPicker.a(genders);
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result from any step ends the avatar or nickname flow with no change. Every
        // other result code falls through to the request switch.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        Uri outputUri;
        switch (requestCode) {
            // Crop finished. After a 100 ms delay on handler, the fixed crop file's Uri is passed
            // to the image pipeline's evictFromCache, shown in mAvatarView and uploaded through the presenter. The upload
            // is skipped if onPause clears the handler first.
            case 3:
                final File avatarFile = new File(StoragePaths.avatarPath, "crop_avatar.jpg");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // set image
                        Uri avatarUri = Uri.fromFile(avatarFile);
                        Fresco.getImagePipeline().evictFromCache(avatarUri);
                        mAvatarView.setImageURI(avatarUri);
                        //upload image
                        presenter.uploadAvatar(avatarFile);
                    }
                }, 100);
                break;
            // Camera finished. captureImage wrote the photo to temp_avatar.jpg, so the Uri is
            // rebuilt from that same file instead of being read from data, then sent to crop.
            case 2:
                // crop image
                File temp = new File(StoragePaths.avatarPath, "temp_avatar.jpg");
                outputUri = toContentUri(temp);
                cropImage(outputUri);
                break;
            // Gallery pick: the chosen image's Uri comes from the result Intent and is sent to
            // crop.
            case 1:
                outputUri = data.getData();
                cropImage(outputUri);
                break;
            // UserNameEditActivity only returns a result, under nick_name, when done is pressed
            // with non-empty text. Its cancel arrives as RESULT_CANCELED and was already handled
            // above. The new name is shown and sent through the presenter.
            case 100:
                String nickName = data.getStringExtra("nick_name");
                mNickNameTv.setText(nickName);
                presenter.setNickName(nickName);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片
     *
     * @param uri
     */
    public void cropImage(Uri uri) {
        // Asks the system crop activity for a square 480×480 JPEG. The image is written to
        // crop_avatar.jpg rather than returned in the Intent (return-data is false), and the
        // result arrives as request 3. The read and write grants let the cropper open content Uris
        // from FileProvider or the gallery.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 480);
        intent.putExtra("return-data", false);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        File file = new File(StoragePaths.avatarPath, "crop_avatar.jpg");
        Uri contentUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        startActivityForResult(intent, 3);
    }

    @OnClick({R.id.avatar_layout, R.id.nick_name_layout, R.id.gender_layout, R.id.age_layout, R.id.phone_layout, R.id.password_layout, R.id.auth_binding_layout})
    public void onViewClicked(View view) {
        // module names the tapped row for the analytics event sent at the end. The nickname row
        // returns early, so it records no event, and an unlisted id records null.
        String module = null;
        switch (view.getId()) {
            case R.id.avatar_layout:
                module = "头像";
                showAvatarSelectDialog();
                break;
            case R.id.nick_name_layout:
                startActivityForResult(new Intent(this, UserNameEditActivity.class), 100);
                return;
            case R.id.gender_layout:
                module = "性别";
                genderPicker.k();
                break;
            case R.id.age_layout:
                module = "年龄";
                agePicker.k();
                break;
            case R.id.phone_layout:
                module = "手机号";
                startActivity(new Intent(this, PhoneNumChangeActivity.class));
                break;
            case R.id.password_layout:
                module = "密码";
                Intent intent;
                // The answer is read from the session on every click. With no password set, the
                // retrieve flow opens with busi_type 2.
                if (session.getUserInfo().isSetPassword()) {
                    intent = new Intent(this, PasswordChangeActivity.class);
                    // 更改密码页面
                } else {
                    // 忘记密码页面
                    intent = new Intent(this, RetrievePasswordActivity.class);
                    intent.putExtra("busi_type", 2);
                }
                startActivity(intent);
                break;
            case R.id.auth_binding_layout:
                module = "第三方账号绑定";
                startActivity(new Intent(this, AuthAccountBindActivity.class));
                break;
            default:
                break;
        }
        AnalyticsHelper.recordChildEvent(this, "user_info_edit", module);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // handler must exist before any activity result arrives, because request 3 posts to it.
        handler = new Handler();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops every pending callback, including a delayed avatar update.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so the label follows a password just set in
        // PasswordChangeActivity or RetrievePasswordActivity.
        if (session.getUserInfo().isSetPassword()) {
            mPasswordTv.setText(R.string.change_password);
        } else {
            mPasswordTv.setText(R.string.set_password_hint);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request 2 is the code that showAvatarSelectDialog passes to
            // PermissionUtils.checkPermissionStatus. A grant opens the camera. A denial, or an
            // empty result from an interrupted request, shows the settings prompt.
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    captureImage();
                }else{
                    showCameraPermissionDialog();
                }
                break;
        }
    }

    @Override
    protected void parseIntent() {
        // The avatar directory must exist before captureImage creates temp_avatar.jpg or the
        // cropper writes crop_avatar.jpg. A failure to create it is only logged.
        createAvatarDir();
    }

    private void createAvatarDir() {
        File avatarDir = new File(StoragePaths.avatarPath);
        if (!avatarDir.exists()) {
            boolean mk = avatarDir.mkdirs();
            if (!mk) {
                PLog.e("Avatar storage dir mk fail");
            }
        }
    }

    @Override
    protected boolean needsRefresh() {
        // Every call asks the presenter to refresh, and the method always reports true.
        presenter.loadUserInfo();
        return true;
    }

    public void showAvatarSelectDialog() {
        // The dialog is created once and reused on later taps. For the camera path, permission
        // state 1 shows the settings prompt, state 2 opens the camera at once, and state 0 does
        // nothing here.
        if (photoPathSelectDialog == null) {
            photoPathSelectDialog = new PhotoPathSelectDialog();
            photoPathSelectDialog.setListener(new PhotoPathSelectDialog.OnPathSelectedListener() {
                @Override
                public void onPathSelected(int type) {
                    // 2: photo library, 1: take photo
                    if (type == 2) {
                        pickImageFromGallery();
                    } else if (type == 1) {
                        PermissionUtils.checkPermissionStatus(UserInfoEditActivity.this, 2, new PermissionUtils.OnPermissionStateListener() {
                            @Override
                            public void onPermissionStateListener(int requestCode, int permissionState) {
                                switch (permissionState){
                                    case PermissionUtils.STATE_UNAVAILABLE:
                                        break;
                                    case PermissionUtils.STATE_DENIED:
                                        showCameraPermissionDialog();
                                        break;
                                    case PermissionUtils.STATE_GRANTED:
                                        captureImage();
                                        break;
                                }
                            }
                        });
                    }
                }
            });
        }
        photoPathSelectDialog.show(this.getSupportFragmentManager(), null);
    }

    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1);
    }

    private void captureImage() {
        // The empty temp file is created first and the camera is told to write the photo there. On
        // API 24+ it gets a FileProvider content Uri with a read grant. The result arrives as
        // request 2 and is cropped from that same file.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 创建临时文件
        File file = new File(StoragePaths.avatarPath, "temp_avatar.jpg");
        try {
            file.createNewFile();
        } catch (IOException e) {
            PLog.e(e);
        }
        Uri contentUri = null;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 24) {
            // 高版本sdk的contenturi必须为content类型
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            contentUri = FileProvider.getUriForFile(this, "com.hikvision.park.taiyuan.provider", file);
        } else {
            contentUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        startActivityForResult(intent, 2);
    }

    /**
     * Only one prompt is shown at a time, because a still-visible earlier one is dismissed first.
     * Confirming opens the system permission settings; cancelling does nothing.
     */
    private void showCameraPermissionDialog() {
        // 关闭上个对话框
        if (cameraPermissionDialog != null && !cameraPermissionDialog.isHidden()) {
            cameraPermissionDialog.dismiss();
        }
        cameraPermissionDialog = new ConfirmDialog();
        cameraPermissionDialog.setContent(getString(R.string.open_camera_permission));
        cameraPermissionDialog.setButtonTexts(getString(R.string.cancel),getString(R.string.open_permission));
        cameraPermissionDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean confirm) {
                if(confirm){
                    //开启权限设置
                    new OpenPermissionSettingHelper().openPermissionSetting(UserInfoEditActivity.this);
                }
            }
        });
        cameraPermissionDialog.show(getSupportFragmentManager(),null);
    }
}
