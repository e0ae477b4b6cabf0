/*
 * Login screen that hosts fragments through BaseFragmentActivity. onCreate runs the base setup and
 * then the inherited showInitialFragment with the saved state. Each override shown here returns
 * null or has an empty body, so this class supplies no fragments, tab name, default tag, layout
 * name or init steps of its own.
 */
package com.torsano.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import ui.fragment.FragmentSwitcher;

import com.torsano.base.BaseFragment;
import com.torsano.base.BaseFragmentActivity;

import java.util.LinkedHashMap;

public class LoginActivity extends BaseFragmentActivity {

    /**
     * 记录当前的 Fragment 的key值
     */
    private static final String CURRENT_FRAGMENT_KEY = "current_fragment";

    private boolean restored;

    private FragmentSwitcher tabHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // savedInstanceState goes unchanged to both super.onCreate and showInitialFragment; it is
        // null on a fresh start.
        super.onCreate(savedInstanceState);

        //开始初始化数据
        showInitialFragment(savedInstanceState);

    }

    @Override
    public BaseFragment createFragment(String viewKey) {
        // Returns null for every key, so any fragment must come from the base class.
        return null;
    }

    @Override
    public String getTabName() {
        return null;
    }

    @Override
    public String getDefaultTag() {
        return null;
    }

    @Override
    public String getLayoutName() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }


    public BaseFragment currentFragment2;
    public LinkedHashMap<String, BaseFragment> fragments;
}
