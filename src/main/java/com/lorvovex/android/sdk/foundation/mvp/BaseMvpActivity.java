/*
 * Activity base for MVP screens. On onCreate it attaches the delegate to itself, then calls the
 * subclass's createPresenter and registers the result with the delegate through addListener.
 * onDestroy detaches the delegate before the platform teardown. The presenter field stays null
 * until onCreate, so subclass code that runs earlier cannot use it.
 */
package com.lorvovex.android.sdk.foundation.mvp;

import android.app.Activity;
import android.os.Bundle;

import com.lorvovex.android.sdk.mix.mvp.ActivityView;
import com.lorvovex.android.sdk.mix.mvp.PresenterLifecycle;
import com.lorvovex.android.sdk.mix.mvp.BaseView;

/**
 * Forwards the BaseView calls (toast, loading) to an ActivityView. It owns one presenter, created
 * in onCreate.
 */
public abstract class BaseMvpActivity<T extends PresenterLifecycle> extends Activity implements BaseView {

    public final ActivityView presenterDelegate = new ActivityView();

    public T presenter;

    public abstract T createPresenter();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The delegate is attached to this activity before the presenter is created and
        // registered.
        presenterDelegate.attach(this);
        initPresenter();
    }

    /**
     * onResume and onPause only call super; they exist as override points for subclasses.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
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
     * Runs once per onCreate, so a recreated activity gets a fresh presenter. Calling it again
     * would hand a second presenter to addListener on the same delegate.
     */
    public void initPresenter() {
        presenter = createPresenter();
        presenterDelegate.addListener(presenter);
    }
}
