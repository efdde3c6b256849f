/* Stand-in for the Tuya default device panel (part of the Tuya SDK; no registry serves it): a panel's fragment: inflates getLayoutId(), then calls initView, initPresenter and initData, and hands itself to the presenter. */
package com.tuya.smart.androiddefaultpanelbase.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class AbsFragment<V, P extends AbsPresenter<?>> extends Fragment {
    protected P presenter;

    protected abstract int getLayoutId();

    protected abstract void initView(View parentView);

    protected abstract void initPresenter();

    protected abstract void initData();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initPresenter();
        presenter.view = this;
        initData();
    }
}
