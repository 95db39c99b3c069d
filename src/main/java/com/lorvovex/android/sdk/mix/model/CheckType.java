/*
 * Maps the limit type strings from the server to constants, each paired with the popup kind to
 * show. CHILD_LIMIT and CHILD_PLAYING share the same popup.
 */
package com.lorvovex.android.sdk.mix.model;

public enum CheckType {

    /**
     * 未实名
     */
    NO_REAL_NAME("no_realname", "no_realname"),

    /**
     * 成人
     */
    ADULT_PLAYING("adult_playing", "no_popup"),

    /**
     * 达到限制
     */
    CHILD_LIMIT("child_limit", "child_limit_popup"),

    /**
     * 未成年游戏中
     */
    CHILD_PLAYING("child_playing", "child_limit_popup");

    private String type;

    private String popup;

    CheckType(String type, String popup) {
        this.type = type;
        this.popup = popup;
    }

    /**
     * 根据返回值获取检测类型枚举, 方便区分处理
     */
    public static CheckType getCheckType(String type) {
        // Linear search on the current type; for example "child_limit" returns CHILD_LIMIT, while
        // an unknown string or null returns null, so callers must handle null.
        for (CheckType checkType : CheckType.values()) {
            if (checkType.getType().equals(type)) {
                return checkType;
            }
        }
        return null;
    }

    public String getType() {
        return type;
    }

    /**
     * Each constant is a single shared instance, so a new type set here is what getCheckType
     * matches from then on, everywhere.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getPopup() {
        return popup;
    }

    /**
     * The change is shared by every user of this constant.
     */
    public void setPopup(String popup) {
        this.popup = popup;
    }
}
