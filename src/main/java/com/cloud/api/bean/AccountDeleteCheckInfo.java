/*
 * Read-only reply item pairing a named check with its content and a pass flag; checkPass reads
 * false when unset.
 */
package com.cloud.api.bean;

public class AccountDeleteCheckInfo extends BaseBean {
    private String itemName;
    private String itemContent;
    private boolean checkPass;

    public String getItemName() {
        return itemName;
    }

    public String getItemContent() {
        return itemContent;
    }

    public boolean isCheckPass() {
        return checkPass;
    }
}
