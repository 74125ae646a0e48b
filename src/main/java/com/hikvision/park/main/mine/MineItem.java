/*
 * Mutable holder for one Mine-tab entry: string and drawable resource ids, a count, and a type.
 * The type, together with the list the entry sits in, selects the page a click opens.
 */
package com.hikvision.park.main.mine;

/**
 * “我的”页面条目：名称、图标、数量（余额条目为金额，单位分）及类型
 */
public class MineItem {

    private int nameRes;
    private int iconRes;
    private int count;
    private int type;

    public int getNameRes() {
        return nameRes;
    }

    public void setNameRes(int nameRes) {
        this.nameRes = nameRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
