/*
 * Empty base for the fragments that BaseFragmentActivity caches and shows.
 */
package com.torsano.base;

import android.app.Fragment;

public class BaseFragment extends Fragment {

}
