/*
 * Shared status constants. The 900x codes cover SDK setup failures, 1001 marks a user-cancelled
 * login, and 200 with "OK" marks a successful API reply.
 */
package com.lorvovex.android.sdk.auth.model;

public interface ApolloSDKError {
    String MSG_NO_CONTEXT = "Context can't be null.";
    String MSG_NOT_INITIALIZED = "Call `init()` method at first";
    /**
     * Format string: String.format(MSG_NO_PARAMETER, "channelId") gives "channelId can't be null."
     */
    String MSG_NO_PARAMETER = "%s can't be null.";
    String MSG_NETWORK_ERROR = "network error";

    String MSG_CANCEL_LOGIN = "cancel login";


    int CODE_NO_CONTEXT = 9002;
    int CODE_NOT_INITIALIZED = 9001;
    int CODE_NO_PARAMETER = 9003;
    int CODE_NETWORK_ERROR = 9004;

    int CODE_CANCEL_LOGIN = 1001;

    int API_CODE_OK = 200;
    String API_MSG_OK = "OK";

}
