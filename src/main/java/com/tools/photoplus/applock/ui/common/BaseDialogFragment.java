/*
 * Base dialog fragment that asks its dialog window to show no title bar once the content view has
 * been created.
 */
package com.tools.photoplus.applock.ui.common;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Any failure here, such as getDialog() returning null, is only printed, so view creation
    // still finishes.
    try {
      getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
