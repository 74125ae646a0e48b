/*
 * Runs an on-screen licence-plate keyboard for one EditText, switching among a
 * province-abbreviation layout, a number and letter layout and one with extra special keys as text
 * is typed or deleted. Key codes from the PlateKeyboardView reach onKeyPressed, which edits the
 * field's text at the cursor and then passes the whole plate text and colour back to the view
 * through updatePlate. WJ mode and plate colour are kept here and mirrored onto the field when it
 * is a PlateNumEditText.
 */
package com.hikvision.park.common.util;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;

import com.hikvision.common.util.StringUtils;
import com.hikvision.common.widget.PlateNumEditText;
import com.hikvision.park.common.widget.PlateKeyboardView;
import com.hikvision.park.taiyuan.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 车牌号键盘输入辅助类<br>
 */

public class PlateKeyboardHelper {
    private Activity activity;
    private PlateKeyboardView keyboardView;
    /**
     * Each keyboard is created on its first show and then reused; onKeyPressed and
     * showSpecialKeysKeyboard compare the view's current keyboard with these by reference.
     */
    private Keyboard provinceKeyboard;
    private Keyboard numberOrLettersKeyboard;
    private Keyboard specialKeysKeyboard;
    private EditText editText;
    /**
     * Colour code handed to updatePlate with every text change; the two-argument constructor
     * leaves it at -1.
     */
    private int plateColor = -1;
    /** 是否WJ */
    private boolean wjInputMode;

    /**
     * 构造函数
     *
     * @param activity  Activity
     * @param editText  车牌输入EditText
     * @param plateType 车牌颜色
     */
    public PlateKeyboardHelper(Activity activity, EditText editText, int plateType) {
        this.activity = activity;
        this.editText = editText;
        this.plateColor = plateType;
        // The activity's layout must contain a PlateKeyboardView with id keyboard_view.
        keyboardView = (PlateKeyboardView) activity.findViewById(R.id.keyboard_view);
        showProvinceKeyboard(null, plateColor);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        // 设置键盘事件监听
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {

            @Override
            public void onText(CharSequence arg0) {
            }

            @Override
            public void swipeUp() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void onRelease(int arg0) {
            }

            @Override
            public void onPress(int arg0) {
            }

            @Override
            public void onKey(int primaryCode, int[] arg1) {
                onKeyPressed(primaryCode);
            }
        });
    }

    /**
     * 构造函数
     *
     * @param activity Activity
     * @param editText 车牌输入EditText
     */
    public PlateKeyboardHelper(Activity activity, EditText editText) {
        this(activity, editText, -1);
    }

    /**
     * INVISIBLE rather than GONE, so the view keeps its layout space while hidden.
     */
    public void hideKeyboard() {
        keyboardView.setVisibility(View.INVISIBLE);
    }

    /**
     * 禁用系统键盘
     */
    public void disableSystemKeyboard() {
        // 防止自定义键盘与系统键盘弹出冲突
        activity.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The setter that stops the soft keyboard on focus is found by reflection:
        // setShowSoftInputOnFocus from API 16, setSoftInputShownOnFocus on 14 and 15; below 14 the
        // field falls back to TYPE_NULL input.
        String methodName = null;
        if (Build.VERSION.SDK_INT >= 16) {
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= 14) {
            methodName = "setSoftInputShownOnFocus";
        }
        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method setShowSoftInputOnFocus = EditText.class
                        .getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (NoSuchMethodException e) {
                // Any reflection failure falls back to the same TYPE_NULL input type used on old
                // API levels.
                editText.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException | IllegalArgumentException
                    | InvocationTargetException e) {
                editText.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示键盘
     *
     * @param reset     是否需要重置,重置时会切换为省份简称键盘
     * @param plateType 车牌颜色
     */
    public void show(boolean reset, int plateType) {
        // Without reset the keyboard is only made visible, keeping its current layout, plate
        // colour and WJ mode.
        if (reset) {
            setPlateColor(plateType);
            setWjInputMode(false);
            showProvinceKeyboard(null, plateType);
        }
        keyboardView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置车牌颜色
     *
     * @param plateColor 车牌颜色
     */
    private void setPlateColor(int plateColor) {
        this.plateColor = plateColor;
        if (editText instanceof PlateNumEditText) {
            ((PlateNumEditText) editText).setPlateColor(plateColor);
        }
    }

    /**
     * Called only from onKeyPressed with one of these five codes, so resId is always set before
     * getString.
     */
    private CharSequence getSpecialKeyLabel(int primaryCode) {
        int resId = 0;
        switch (primaryCode) {
            case -301:
                resId = R.string.hk_short;
                break;
            case -302:
                resId = R.string.macau_short;
                break;
            case -303:
                resId = R.string.xue;
                break;
            case -304:
                resId = R.string.jing;
                break;
            case -305:
                resId = R.string.emergency;
                break;

            default:
                break;
        }
        return activity.getString(resId);
    }

    /**
     * 按键监听
     */
    private void onKeyPressed(int primaryCode) {
        // The view gets the first chance at each code; when interceptKey returns true the text is
        // left untouched.
        if (keyboardView.interceptKey(primaryCode)) {
            return;
        }
        Editable editable = editText.getText();
        // Inserts and deletes work at the selection start, so editing in the middle of the plate
        // keeps the rest of the text.
        int start = editText.getSelectionStart();
        switch (primaryCode) {
            case -3:
                if (editable != null && editable.length() > 0) {
                    if (start > 0) {
                        // Example: text "WJ" with the cursor at 2 in WJ mode moves start to 0, so
                        // delete(0, 2) removes both letters at once.
                        if ((start == 2 && wjInputMode) || (start == editable.length()
                                && editable.toString().contains(activity
                                .getString(R.string.emergency)))) {
                            // WJ开头或应急车牌时删除两个字符
                            start -= 2;
                        } else {
                            start--;
                        }
                        // The end is read from the field again because start was already moved
                        // back; the removed range runs from the new start to the old cursor.
                        editable.delete(start, editText.getSelectionStart());
                    }
                    // An empty field, or just "WJ" in WJ mode, returns to the province keyboard;
                    // only the empty case also leaves WJ mode. Any other text shows the number and
                    // letter keyboard.
                    if (editable.length() == 0 || (wjInputMode && editable.length() == 2)) {
                        if (editable.length() == 0) {
                            // 车牌字符全被删完,隐藏WJ提示
                            setWjInputMode(false);
                        }
                        showProvinceKeyboard(editable.toString(), plateColor);
                    } else {
                        showNumberOrLettersKeyboard(editable.toString(), plateColor);
                    }
                }
                break;
            // -201 toggles the special-keys layout, -202 goes back to provinces and -102 shows
            // numbers and letters, each also redrawing the plate text.
            case -201:
                showSpecialKeysKeyboard(editable.toString(), plateColor);
                break;
            case -202:
                showProvinceKeyboard(editable.toString(), plateColor);
                break;
            case -102:
                showNumberOrLettersKeyboard(editable.toString(), plateColor);
                break;
            // Inserts "WJ" at the cursor without switching keyboards; postInvalidate only redraws
            // the current one.
            case -101:
                setWjInputMode(true);
                editable.insert(start, "WJ");
                keyboardView.updatePlate(editable.toString(), plateColor);
                keyboardView.postInvalidate();
                break;
            case -303:
            case -304:
            case -301:
            case -302:
            case -305:
                // Special keys insert their label string rather than a character made from the key
                // code.
                editable.insert(start, getSpecialKeyLabel(primaryCode));
                // 点击学、港、澳等特殊键后,显示数字键盘
                showNumberOrLettersKeyboard(editable.toString(), plateColor);
                break;

            default:
                // Any other code is taken as a single character. A Chinese character moves on to
                // the number and letter keyboard; other characters stay on the current keyboard,
                // except that the special-keys keyboard drops back to the plain number and letter
                // one after one character.
                String keyChar = Character.toString((char) primaryCode);
                // 点击字符键
                editable.insert(start, keyChar);
                if (StringUtils.isChineseString(keyChar)) {
                    // 输入汉字后切换到数字字母键盘
                    showNumberOrLettersKeyboard(editable.toString(), plateColor);
                } else {
                    keyboardView.updatePlate(editable.toString(), plateColor);
                    if (keyboardView.getKeyboard() == specialKeysKeyboard) {
                        keyboardView.setKeyboard(numberOrLettersKeyboard);
                    } else {
                        keyboardView.postInvalidate();
                    }
                }
                break;
        }
    }

    /**
     * The flag drives the two-character delete rule here and is mirrored onto a PlateNumEditText
     * so the field can reflect WJ mode.
     */
    private void setWjInputMode(boolean wjInputMode) {
        this.wjInputMode = wjInputMode;
        if (editText instanceof PlateNumEditText) {
            ((PlateNumEditText) editText).setWJInputMode(wjInputMode);
        }
    }

    /**
     * Lazily builds the keyboard from its XML with the application context, then updates the plate
     * text and colour before switching to it.
     */
    private void showProvinceKeyboard(String plate, int plateType) {
        if (provinceKeyboard == null) {
            provinceKeyboard = new Keyboard(activity.getApplicationContext(),
                    R.xml.province_abbreviation);
        }
        keyboardView.updatePlate(plate, plateType);
        keyboardView.setKeyboard(provinceKeyboard);
    }

    private void showNumberOrLettersKeyboard(String plate, int plateType) {
        if (numberOrLettersKeyboard == null) {
            numberOrLettersKeyboard = new Keyboard(activity.getApplicationContext(),
                    R.xml.number_or_letters);
        }
        keyboardView.updatePlate(plate, plateType);
        keyboardView.setKeyboard(numberOrLettersKeyboard);
    }

    /**
     * Works as a toggle: when the special-keys keyboard is already showing, it switches back to
     * the number and letter keyboard.
     */
    private void showSpecialKeysKeyboard(String plate, int plateType) {
        if (specialKeysKeyboard == null) {
            specialKeysKeyboard = new Keyboard(activity.getApplicationContext(),
                    R.xml.number_or_letters_with_special_keys);
        }
        keyboardView.updatePlate(plate, plateType);
        if (keyboardView.getKeyboard() == specialKeysKeyboard) {
            keyboardView.setKeyboard(numberOrLettersKeyboard);
        } else {
            keyboardView.setKeyboard(specialKeysKeyboard);
        }
    }
}
