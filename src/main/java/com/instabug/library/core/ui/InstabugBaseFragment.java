/*
 * Base class for fragment screens. onCreateView inflates the subclass's getLayout() without
 * attaching it to the container, stores it in rootView, then calls initViews before returning, so
 * subclasses set up their views with rootView already set. findViewById returns null until that
 * inflation has happened, and getLocalizedString reads the fragment's string resources.
 */
package com.instabug.library.core.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the SDK's screens: inflates getLayout() into rootView, then lets the screen find its views
 * in initViews.
 */
public abstract class InstabugBaseFragment extends Fragment {
    protected Object presenter;
    protected View rootView;

    protected abstract int getLayout();

    protected abstract void initViews(View rootView, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayout(), container, false);
        initViews(rootView, savedInstanceState);
        return rootView;
    }

    protected <T extends View> T findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    protected String getLocalizedString(int resId) {
        return getString(resId);
    }
}
