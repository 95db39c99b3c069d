/*
 * Plain holder for one saved account record, with its ids, token, display data, a login stamp and
 * a flag for common use. It is filled either through the public fields after the empty constructor
 * or all at once through the full constructor.
 */
package com.lorvovex.android.sdk.mix.model;

public class AccountHistoryEntity {

    public long id;

    public String uuid;

    public String token;

    public String nickName;

    public int number;

    public String avatar;

    public long loginStamp;

    /**
     * Starts false, so an entry is not marked as common unless a caller sets it.
     */
    public boolean commonUsed = false;

    /**
     * Leaves strings null, numbers zero and commonUsed false, for callers that set fields one at a
     * time.
     */
    public AccountHistoryEntity() {
    }

    /**
     * Argument order puts avatar before number, unlike the field order.
     */
    public AccountHistoryEntity(long id, String uuid, String token, String nickName, String avatar, int number,
                                long loginStamp, boolean commonUsed) {
        this.id = id;
        this.uuid = uuid;
        this.token = token;
        this.nickName = nickName;
        this.avatar = avatar;
        this.number = number;
        this.loginStamp = loginStamp;
        this.commonUsed = commonUsed;
    }

    /**
     * Prints the token as it stands, next to the id and user data.
     */
    @Override
    public String toString() {
        // The output leaves out avatar.
        return "AccountHistoryEntity{" +
                "id=" + id +
                ", uuid='" + uuid + '\'' +
                ", token='" + token + '\'' +
                ", nickName='" + nickName + '\'' +
                ", number=" + number +
                ", loginStamp=" + loginStamp +
                ", commonUsed=" + commonUsed +
                '}';
    }
}
