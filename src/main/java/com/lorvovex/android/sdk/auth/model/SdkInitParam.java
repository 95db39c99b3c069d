/*
 * Holds SDK start-up settings, built only through the nested Builder, since the constructor is
 * private. checkParameter requires only channelId, userAgreement and privacyPolicy. gameId and the
 * two app ids go unchecked and may stay null. The Builder setters for those three are private, so
 * only code inside SdkInitParam can set them.
 */
package com.lorvovex.android.sdk.auth.model;

import com.lorvovex.android.sdk.mix.util.StringUtils;

public class SdkInitParam {
    private String channelId;
    private String gameId;
    private String wechatAppId;
    private String qqAppId;
    private String userAgreement;
    private String privacyPolicy;

    /**
     * Copies each builder field once. Changing the builder afterwards does not alter an instance
     * already built.
     */
    private SdkInitParam(Builder builder) {
        this.gameId = builder.gameId;
        this.channelId = builder.channelId;
        this.wechatAppId = builder.wechatAppId;
        this.qqAppId = builder.qqAppId;
        this.userAgreement = builder.userAgreement;
        this.privacyPolicy = builder.privacyPolicy;
    }

    /**
     * True only when all three values pass StringUtils.isEmpty. Example: channelId "c1",
     * userAgreement set, privacyPolicy "" gives false because of the last test.
     */
    public boolean checkParameter() {
        return !StringUtils.isEmpty(channelId) && !StringUtils.isEmpty(userAgreement) && !StringUtils.isEmpty(privacyPolicy);
    }

    public String getChannelId() {
        return channelId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    /**
     * UserAgreementView reads this and getPrivacyPolicy each time a link is tapped, passing the
     * value straight to the web page loader.
     */
    public String getUserAgreement() {
        return userAgreement;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    /**
     * Setters return the builder for chaining. build() can be called repeatedly, each call giving
     * a separate SdkInitParam with the current values.
     */
    public static class Builder {
        private String gameId;
        private String channelId;
        private String wechatAppId;
        private String qqAppId;
        private String userAgreement;
        private String privacyPolicy;

        private Builder setGameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        private Builder setWechatAppId(String wechatAppId) {
            this.wechatAppId = wechatAppId;
            return this;
        }

        private Builder setQqAppId(String qqAppId) {
            this.qqAppId = qqAppId;
            return this;
        }

        public Builder setUserAgreement(String userAgreement) {
            this.userAgreement = userAgreement;
            return this;
        }

        public Builder setPrivacyPolicy(String privacyPolicy) {
            this.privacyPolicy = privacyPolicy;
            return this;
        }

        public SdkInitParam build() {
            return new SdkInitParam(this);
        }
    }
}
