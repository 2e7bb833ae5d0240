/*
 * Base fragment with a helper that finishes the hosting activity.
 */
package com.tools.photoplus.applock.ui.common;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
  public final void finishActivity() {
    getActivity().finish();
  }

}
