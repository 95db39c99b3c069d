/*
 * Provides the base for login steps linked into a one-way chain. Each step's execute decides
 * whether to finish, fail through the static notify helpers, or call proceed to run the next step
 * with the same context and callback. Chain builds the links in the order steps are added and
 * exposes the first step.
 */
package com.lorvovex.android.sdk.mix.login;

import com.lorvovex.android.sdk.auth.callback.OnLoginResultCallback;
import com.lorvovex.android.sdk.mix.util.Logger;
import com.lorvovex.android.sdk.mix.user.LoginManager;

public abstract class LoginStep {
    private LoginStep next;

    public static void notifyLoginSuccess(OnLoginResultCallback callback) {
        if (callback != null) {
            // The result comes from LoginManager at call time, so it reflects whatever session
            // that manager holds now.
            callback.onLoginSuccess(LoginManager.getInstance().getUserInfo());
        }
    }

    public static void notifyLoginFail(OnLoginResultCallback callback, int code, String message) {
        if (callback != null) {
            Logger.info("callLoginFail code:%d, message: %s", code, message);
            callback.onLoginFail(code, message);
        }
    }

    public void setNext(LoginStep next) {
        this.next = next;
    }

    public void proceed(LoginContext loginContext, OnLoginResultCallback callback) {
        // The last step has no successor, so proceed does nothing there.
        if (this.next != null) {
            this.next.execute(loginContext, callback);
        }
    }

    public abstract void execute(LoginContext loginContext, OnLoginResultCallback callback);

    // Builds a singly linked chain of steps; each step hands over to the next via proceed().
    public static class Chain {
        private LoginStep head;
        private LoginStep tail;

        /**
         * The first add sets both head and tail; each later add links the new step after the old
         * tail. Calls can be chained, so add(a).add(b) runs a and then b.
         */
        public Chain add(LoginStep step) {
            if (this.head == null) {
                this.tail = step;
                this.head = step;
            } else {
                this.tail.setNext(step);
                this.tail = step;
            }
            return this;
        }

        public LoginStep getHead() {
            return this.head;
        }
    }
}
