/*
 * Base activity that builds its layout from a resource name, then runs the subclass setup hooks,
 * and keeps fragments in a cache keyed by tag. getFragment fills the cache on demand from the
 * FragmentManager or from createFragment. showInitialFragment uses the tag that
 * onSaveInstanceState stored to pick the fragment after a restore, and falls back to the default
 * tag otherwise. The paused flag is set when state is saved and cleared on resume.
 */
package com.torsano.base;

import android.app.Activity;
import android.os.Bundle;

import ui.fragment.FragmentSwitcher;
import app.util.ResourceUtil;
import app.util.StringUtils2;

import java.util.LinkedHashMap;

public abstract class BaseFragmentActivity extends Activity {
    public FragmentSwitcher fragmentHelper;
    /**
     * 作为Fragment容器使用
     */
    public LinkedHashMap<String, BaseFragment> fragmentCache;
    /**
     * 当前显示的Fragment
     */
    public BaseFragment currentFragment;
    /**
     * True from onSaveInstanceState until the next onResume.
     */
    private boolean paused;

    /**
     * 获取布局文件名称
     */
    public abstract String getLayoutName();

    /**
     * 初始化布局
     */
    public abstract void initViews(Bundle savedInstanceState);

    /**
     * 初始化监听器
     */
    public abstract void initListeners();

    /**
     * 初始化数据
     */
    public abstract void initData();

    public abstract BaseFragment createFragment(String tag);

    public abstract String getTabName();

    public abstract String getDefaultTag();

    /**
     * 处理back键
     */
    public void handleBackPressed() {
        // Calls Activity's own back handling directly, because this class overrides onBackPressed
        // with an empty body.
        super.onBackPressed();
    }

    /**
     * Bundle key under which only the current fragment's tag is saved; the fragment is looked up
     * again by that tag on restore.
     */
    private static final String currentFragmentKey = "current_fragment";

    /**
     * 获取Fragment
     */
    public BaseFragment getFragment(String tag) {
        if (fragmentCache == null) {
            fragmentCache = new LinkedHashMap<>();
        }
        if (StringUtils2.isEmpty(tag)) {
            return null;
        }
        // On a cache miss, a fragment the FragmentManager already holds under this tag, such as
        // one restored after recreation, is reused before a new one is created. If createFragment
        // returns null, null is stored and the lookup runs again on the next call.
        if (fragmentCache.get(tag) == null) {
            BaseFragment fragment = (BaseFragment) getFragmentManager().findFragmentByTag(tag);
            fragmentCache.put(tag, fragment == null ? createFragment(tag) : fragment);
        }
        return fragmentCache.get(tag);
    }

    public int getResourceId(String resName) {
        return ResourceUtil.getLayoutId(this, resName);
    }

    public void showInitialFragment(Bundle savedInstanceState) {
        fragmentHelper = new FragmentSwitcher(this);
        BaseFragment targetFragment = null;
        if (savedInstanceState != null) {
            //获取恢复时切换的Fragment
            currentFragment = (BaseFragment) getFragmentManager().findFragmentByTag(savedInstanceState.getString(currentFragmentKey));
            //如果currentFragment为null，显示默认Fragment
            targetFragment = currentFragment == null ? getFragment(getDefaultTag()) : currentFragment;
        } else {
            //正常启动，显示默认Fragment
            targetFragment = getFragment(getDefaultTag());
        }

        // Reached when the default tag is empty or no fragment could be found or created for it.
        if (targetFragment == null) {
            return;
        }
        showFragment(targetFragment, false, true);
    }

    /**
     * 设置当前显示的Fragment
     */
    public void setCurrentFragment(BaseFragment selectedFragment) {
        currentFragment = selectedFragment;
    }

    public void showFragment(BaseFragment targetFragment, boolean cache, boolean selected) {
        if (paused) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id is resolved from its name, then views, listeners and data are set up in
        // that order.
        setContentView(getResourceId(getLayoutName()));
        initViews(savedInstanceState);
        initListeners();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Set before the superclass saves state, so the activity counts as paused from here on.
        paused = true;
        if (currentFragment != null) {
            outState.putString(currentFragmentKey, currentFragment.getTag());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
    }
}
