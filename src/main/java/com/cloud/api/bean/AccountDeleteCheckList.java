/*
 * Reply body wrapping a list of AccountDeleteCheckInfo items; getList returns null if the list was
 * never set.
 */
package com.cloud.api.bean;

import java.util.List;

public class AccountDeleteCheckList extends BaseBean {
    private List<AccountDeleteCheckInfo> list;

    public List<AccountDeleteCheckInfo> getList() {
        return list;
    }
}
