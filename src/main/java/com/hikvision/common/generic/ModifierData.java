/*
 * Pairs an unchanging data item with a changeable modifier, so list state such as selection can
 * change without altering the data itself.
 */
package com.hikvision.common.generic;

/**
 * 给数据附加一个修饰值（如是否选中、是否可展示）的包装。
 *
 * @param <D> 数据类型
 * @param <M> 修饰值类型
 */
public class ModifierData<D, M> {
    private final D data;
    private M mod;

    public ModifierData(D data, M mod) {
        this.data = data;
        this.mod = mod;
    }

    public D getData() {
        return data;
    }

    public M getMod() {
        return mod;
    }

    public void setMod(M mod) {
        this.mod = mod;
    }
}
