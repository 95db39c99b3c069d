/*
 * Gson-mapped account data: a top-level uuid and token plus a nested MyInfo with profile details
 * and binding flags. Because Gson calls the no-argument constructors here, the empty-string
 * defaults stay whenever the JSON omits those keys.
 */
package com.lorvovex.android.sdk.mix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountInfo implements Serializable {

    /**
     * uuid
     */
    @SerializedName("uuid")
    public String uuid = "";

    /**
     * token
     */
    @SerializedName("token")
    public String token = "";

    /**
     * 我的信息
     */
    @SerializedName("myInfo")
    public MyInfo myInfo;

    /**
     * Profile part of the account, read from the myInfo object in the JSON.
     */
    public static class MyInfo {

        /**
         * uuid
         */
        @SerializedName("uuid")
        public String uuid = "";

        /**
         * 昵称
         */
        @SerializedName("nickname")
        public String nickname;

        /**
         * 头像
         */
        @SerializedName("avatar")
        public String avatar;

        /**
         * 账号
         */
        @SerializedName("account")
        public String account;

        @SerializedName("age")
        public int age;

        /**
         * The JSON key isGuest fills the field named guest.
         */
        @SerializedName("isGuest")
        public boolean guest;

        @SerializedName("bindPhone")
        public boolean bindPhone;

        @SerializedName("bindAccount")
        public boolean bindAccount;

        @SerializedName("bindIdCard")
        public boolean bindIdCard;

        @SerializedName("sessionId")
        public String sessionId = "";

        /**
         * Leaves out account, age, bindPhone and bindAccount, and labels guest as isGuest.
         */
        @Override
        public String toString() {
            return "MyInfo{" +
                "uuid='" + uuid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", isGuest=" + guest +
                ", bindIdCard=" + bindIdCard +
                ", sessionId=" + sessionId +
                '}';
        }
    }

    /**
     * Returns a new object with empty uuid and token and a null myInfo.
     */
    public static AccountInfo newAccountInfo() {
        return new AccountInfo();
    }

    @Override
    public String toString() {
        // myInfo is printed through its own toString, or as null when absent.
        return "AccountInfo{" +
            "uuid='" + uuid + "'" +
            ", token='" + token + '\'' +
            ", myInfo=" + myInfo +
            '}';
    }
}
