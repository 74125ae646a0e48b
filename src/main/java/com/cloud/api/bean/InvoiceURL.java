/*
 * Reply body with one invoice address string, null when absent.
 */
package com.cloud.api.bean;

public class InvoiceURL extends BaseBean {
    private String invoiceURL;

    public String getInvoiceURL() {
        return invoiceURL;
    }
}
