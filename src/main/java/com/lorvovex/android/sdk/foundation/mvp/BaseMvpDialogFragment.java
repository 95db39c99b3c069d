/*
 * Dialog-fragment counterpart of BaseMvpActivity. It forwards toast and loading calls to its own
 * delegate, attached in onCreate to the host activity. Then it creates one presenter and registers
 * it with that delegate. onDestroy detaches the delegate first, so it is released with the
 * fragment even if the host activity lives on.
 */
package com.lorvovex.android.sdk.foundation.mvp;

import android.os.Bundle;

import com.lorvovex.android.sdk.foundation.ui.BaseDialogFragment;
import com.lorvovex.android.sdk.mix.mvp.ActivityView;
import com.lorvovex.android.sdk.mix.mvp.PresenterLifecycle;
import com.lorvovex.android.sdk.mix.mvp.BaseView;

public abstract class BaseMvpDialogFragment<T extends PresenterLifecycle> extends BaseDialogFragment implements BaseView {

    public final ActivityView presenterDelegate = new ActivityView();

    public T presenter;

    public abstract T createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs after the fragment is attached, so getActivity() here returns the host
        // activity.
        presenterDelegate.attach(getActivity());
        initPresenter();
    }

    @Override
    public void onDestroy() {
        presenterDelegate.detach();
        super.onDestroy();
    }

    @Override
    public void showToast(String message) {
        presenterDelegate.showToast(message);
    }

    @Override
    public void showLoading() {
        presenterDelegate.showLoading();
    }

    @Override
    public void hideLoading() {
        presenterDelegate.hideLoading();
    }

    /**
     * Called from onCreate after attach. A subclass overriding it must still set presenter and
     * register it, or the field stays null.
     */
    public void initPresenter() {
        presenter = createPresenter();
        presenterDelegate.addListener(presenter);
    }
}
