/*
 * Data holder for an operation over a list of IDs, with a type and a reason.
 */
package com.hikvision.park.common.third.payment;

import java.util.List;

public class IdListRequest extends PaymentBase {
    /**
     * 类型
     */
    public Integer type;
    /**
     * ID集
     */
    public List<String> ids;
    /**
     * 原因
     */
    public String reason;

}
