/*
 * Provides a base fragment whose subclass names a layout resource. onCreateView inflates that
 * layout without attaching it to the container, and onViewCreated then hands the view to the
 * subclass for setup and data loading.
 */
package com.lorvovex.android.sdk.foundation.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    public abstract int getLayoutResId();

    public abstract void initViews(View view);

    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    /**
     * initViews() runs before initData(), so initData() can use the views taken from the inflated
     * layout.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
    }
}
