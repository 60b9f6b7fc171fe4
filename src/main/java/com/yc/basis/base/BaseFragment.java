/*
 * Base for fragments. onCreateView inflates the subclass's setLayout() and keeps the root.
 * onViewCreated then runs initView before initData, so initData can use the views found in
 * initView. Clicks reach baseClick when the fragment is set as a view's listener. The loading
 * layout calls are passed on to the host activity.
 */
package com.yc.basis.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base fragment: inflates setLayout(), then runs initView and initData.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(setLayout(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initData();

    public abstract void baseClick(View v);

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    public <T extends View> T findViewById(int id) {
        // Searches the saved root, so it only works after onCreateView; before that, rootView is
        // null.
        return rootView.findViewById(id);
    }

    public void showLoadLayout() {
        // Does nothing when the host is not a BasisBaseActivity, including when getActivity
        // returns null because the fragment is detached.
        if (getActivity() instanceof BasisBaseActivity) {
            ((BasisBaseActivity) getActivity()).showLoadLayout();
        }
    }

    public void removeLoadLayout() {
        if (getActivity() instanceof BasisBaseActivity) {
            ((BasisBaseActivity) getActivity()).removeLoadLayout();
        }
    }
}
