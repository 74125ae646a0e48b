/*
 * Keyboard view for vehicle plates that remembers the plate text and colour last passed to
 * updatePlate. interceptKey checks them to decide whether a key press may still add a character.
 * The owner has to call updatePlate after every change, or the length check runs on stale text.
 */
package com.hikvision.park.common.widget;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * 车牌键盘视图：记录当前输入的车牌与车牌颜色，车牌已输满时拦截字符键
 */
public class PlateKeyboardView extends KeyboardView {

    private String plate;
    private int plateColor = -1;

    public PlateKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlateKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 更新当前车牌内容及颜色
     */
    public void updatePlate(String plate, int plateColor) {
        this.plate = plate;
        this.plateColor = plateColor;
    }

    /**
     * 删除键与键盘切换键不拦截；车牌已达最大长度（新能源8位，其余7位，WJ车牌另加2位）时拦截其余按键
     *
     * @return true 表示按键已被拦截，不再处理
     */
    public boolean interceptKey(int primaryCode) {
        if (primaryCode == -3 || primaryCode == -201 || primaryCode == -202
                || primaryCode == -102 || plate == null) {
            return false;
        }
        // Example: colour 5 with a plate starting "WJ" allows 10 characters, so a key pressed at
        // length 10 returns true.
        int maxLength = plateColor == 5 ? 8 : 7;
        if (plate.startsWith("WJ")) {
            maxLength += 2;
        }
        return plate.length() >= maxLength;
    }
}
