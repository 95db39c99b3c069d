/*
 * Mutable user record with public fields; being Serializable lets it be put into an Intent or
 * Bundle as a serializable extra.
 */
package com.lorvovex.android.sdk.auth.model;

import java.io.Serializable;

public class ApolloUserInfo implements Serializable {
    public String uid;
    public String sessionId;
    public String nickname;
    public String avatar;
    public int age;
    public boolean isRealName;
}
