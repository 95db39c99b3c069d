/*
 * Base presenter holding a view and forwarding toast and loading calls to it; as a lifecycle
 * listener its onClose drops the view, after which every helper here does nothing.
 */
package com.lorvovex.android.sdk.mix.mvp;

public class BasePresenter<T extends BaseView> implements PresenterLifecycle {
    public T view;

    public BasePresenter(T view) {
        this.view = view;
    }

    @Override
    public void onOpen() {

    }

    public void showToast(String message) {
        if (view != null) {
            view.showToast(message);
        }
    }

    public void hideProgress() {
        if (view != null) {
            view.hideLoading();
        }
    }

    public void showLoading() {
        if (view != null) {
            view.showLoading();
        }
    }

    @Override
    public void onClose() {
        if (view != null) {
            view = null;
        }
    }
}
