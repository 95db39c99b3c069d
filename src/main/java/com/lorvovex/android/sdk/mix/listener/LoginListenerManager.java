/*
 * Holds one shared set of login result listeners, created on first use, and pushes each result to
 * every registered listener. Callers add a listener before a login starts, and notifyResult or
 * notifySuccess later fans out the outcome.
 */
package com.lorvovex.android.sdk.mix.listener;

import com.lorvovex.android.sdk.auth.model.ApolloSDKError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class LoginListenerManager {

    public static LoginListenerManager instance;

    public Set<Listener> listeners;

    /**
     * The instance is built on the first call and reused after that.
     */
    public static LoginListenerManager getInstance() {
        if(instance == null){
            instance = new LoginListenerManager();
        }
        return instance;
    }

    /**
     * Empties the set but keeps the set object, so later adds reuse it.
     */
    public void clearListeners(){
        if(listeners != null){
            listeners.clear();
        }
    }

    public void addListener(Listener listener) {
        // The set is built on the first add; adding the same listener again keeps a single entry,
        // so it is called once per result.
        if (listeners == null) listeners = new HashSet<>();
        this.listeners.add(listener);
    }

    /**
     * Listeners run in HashSet iteration order, which is unspecified, and null entries are
     * skipped. A copy is walked, so a listener may remove itself while it runs.
     */
    public void notifyResult(boolean isSuccess, int code, String msg) {
        if (listeners == null) return;
        for (Listener loginListener : new ArrayList<>(listeners)) {
            if(loginListener != null)
                loginListener.onResult(isSuccess, code, msg);
        }
    }

    public void notifySuccess() {
        // Reports success using the shared OK code and message from ApolloSDKError.
        notifyResult(true, ApolloSDKError.API_CODE_OK, ApolloSDKError.API_MSG_OK);
    }

    public void removeListener(Listener listener) {
        if (listeners == null) return;
        // A null listener or a call made before any add does nothing.
        if (listener != null){
            listeners.remove(listener);
        }
    }

    public interface Listener {

        void onResult(boolean isSuccess, int code, String msg);
    }
}
