package ui.fragment;

import android.app.Activity;
import android.app.FragmentTransaction;

import com.torsano.base.BaseFragment;

import fly.fish.open.util.Logger;

/**
 * 片段切换管理器，用于管理 Fragment 的切换逻辑和状态。
 */
public class FragmentSwitcher {
    private final static String logTag = Logger.makeLogTag("AGameFragmentManager");  // 日志标签

    private Activity activity;  // 与该管理器关联的 Activity
    private BaseFragment currentFragment;  // 当前显示的 Fragment

    /**
     * 构造函数，初始化管理器并关联 Activity。
     *
     * @param act 关联的 Activity
     */
    public FragmentSwitcher(Activity act) {
        this.activity = act;
    }

    /**
     * 切换到指定的 Fragment，根据需要决定是否替换或添加到容器中，并可选地添加到返回栈中。
     *
     * @param fragment 要切换到的 Fragment
     * @param container 容器 ID，用于替换或添加 Fragment 的目标容器
     * @param tag Fragment 的标签，用于标识该 Fragment
     * @param replace 是否替换容器中的当前 Fragment
     * @param addToBackStack 是否将该 Fragment 添加到返回栈中
     */
    public void switchFragment(BaseFragment fragment, int container, String tag, boolean replace,
                               boolean addToBackStack) {
        // 检查 Activity 和要显示的 Fragment 是否有效
        if (activity == null || fragment == null) {
            return;
        }
    
        // 获取 FragmentTransaction 对象，用于执行 Fragment 事务
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
    
        // 根据是否替换，选择替换或添加 Fragment
        if (replace) {
            transaction.replace(container, fragment, tag);
        } else {
            if (!fragment.isAdded()) {
                // 如果当前显示的 Fragment 不为空，隐藏它
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                transaction.add(container, fragment, tag);
            } else {
                // 如果该 Fragment 已经添加，隐藏当前 Fragment 并显示目标 Fragment
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                transaction.show(fragment);
            }
        }
    
        // 如果需要将 Fragment 添加到返回栈中，调用 addToBackStack
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
    
        // 提交 Fragment 事务
        transaction.commit();
    
        // 更新当前显示的 Fragment 为新的 Fragment
        currentFragment = fragment;
    }
}
