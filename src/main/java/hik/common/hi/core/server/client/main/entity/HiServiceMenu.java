/*
 * Describes one menu entry, mapped field by field from JSON keys. Entries link to each other only
 * through strings: parentId names another entry's menuId, so a caller rebuilds the hierarchy by
 * matching those ids across a list of entries. componentId, componentVersion and componentMenuId
 * tie the entry to its component, and permissionCode is only carried here, never checked.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Class description：服务菜单.
 */
public class HiServiceMenu {

    /*菜单划分类型*/
    @SerializedName(value = "category")
    private String mCategory;

    /*组件ID*/
    @SerializedName(value = "componentId")
    private String mComponentId;

    /*组件菜单项编码*/
    @SerializedName(value = "componentMenuId")
    private String mComponentMenuId;

    /*组件版本号*/
    @SerializedName(value = "componentVersion")
    private String mComponentVersion;

    /**
     * Description text, stored as received with no checks.
     */
    @SerializedName(value = "desc")
    private String mDesc;

    /*菜单图标*/
    @SerializedName(value = "icon")
    private String mIcon;

    /*菜单ID*/
    @SerializedName(value = "menuId")
    private String mMenuId;

    /*菜单名称*/
    @SerializedName(value = "name")
    private String mName;

    /*打开类型*/
    @SerializedName(value = "openType")
    private int mOpenType;

    /*父菜单ID*/
    @SerializedName(value = "parentId")
    private String mParentId;

    /*权限编码*/
    @SerializedName(value = "permissionCode")
    private String mPermissionCode;

    /**
     * Script text delivered with the entry; this class only stores it and never runs it.
     */
    @SerializedName(value = "script")
    private String mScript;

    /*组件类别*/
    @SerializedName(value = "serviceType")
    private String mServiceType;

    /*菜单样式标识*/
    @SerializedName(value = "styleId")
    private String mStyleId;

    /*节点类型*/
    @SerializedName(value = "type")
    private int mType;

    /**
     * Kept as a raw string; nothing here checks or builds the address.
     */
    @SerializedName(value = "url")
    private String mUrl;

    public String getCategory() {
        return mCategory;
    }

    public String getComponentId() {
        return mComponentId;
    }

    public String getComponentMenuId() {
        return mComponentMenuId;
    }

    public String getComponentVersion() {
        return mComponentVersion;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getIcon() {
        return mIcon;
    }

    /**
     * Match this against other entries' getParentId to link children to parents; duplicate ids are
     * not detected here.
     */
    public String getMenuId() {
        return mMenuId;
    }

    public String getName() {
        return mName;
    }

    /**
     * openType and type are primitives, so a missing JSON key leaves them at 0, which cannot be
     * told apart from an explicit 0.
     */
    public int getOpenType() {
        return mOpenType;
    }

    public String getParentId() {
        return mParentId;
    }

    public String getPermissionCode() {
        return mPermissionCode;
    }

    public String getScript() {
        return mScript;
    }

    public String getServiceType() {
        return mServiceType;
    }

    public String getStyleId() {
        return mStyleId;
    }

    public int getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Setters assign without checks, so any value, null included, replaces the current one.
     */
    public void setCategory(String category) {
        mCategory = category;
    }

    public void setComponentId(String componentId) {
        mComponentId = componentId;
    }

    public void setComponentMenuId(String componentMenuId) {
        mComponentMenuId = componentMenuId;
    }

    public void setComponentVersion(String componentVersion) {
        mComponentVersion = componentVersion;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public void setMenuId(String menuId) {
        mMenuId = menuId;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setOpenType(int openType) {
        mOpenType = openType;
    }

    public void setParentId(String parentId) {
        mParentId = parentId;
    }

    public void setPermissionCode(String permissionCode) {
        mPermissionCode = permissionCode;
    }

    public void setScript(String script) {
        mScript = script;
    }

    public void setServiceType(String serviceType) {
        mServiceType = serviceType;
    }

    public void setStyleId(String styleId) {
        mStyleId = styleId;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
