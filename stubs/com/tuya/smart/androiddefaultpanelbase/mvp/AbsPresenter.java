/* Stand-in for the Tuya default device panel (part of the Tuya SDK; no registry serves it): a panel's presenter: it knows the fragment that shows it. */
package com.tuya.smart.androiddefaultpanelbase.mvp;

import androidx.fragment.app.Fragment;

public abstract class AbsPresenter<V> {
    /** Set by AbsFragment once the presenter is made. */
    protected Fragment view;
}
