/*
 * Callback through which the presenter delivers the mixed parking and record list.
 */
package com.hikvision.park.user.bag.detail;

import com.cloud.api.bean.BaseBean;

import java.util.List;

interface BagDetailView {
    void showBagDetails(List<BaseBean> details);
}
