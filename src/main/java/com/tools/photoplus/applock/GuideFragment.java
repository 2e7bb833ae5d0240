/*
 * Shows the first-run guide where the user picks which apps to lock. The view model loads the
 * candidate apps, and each emission replaces the adapter contents and hides the loading view.
 * Tapping a row flips that app's isSelected in place. The save button's label shows the selected
 * count, and the button is disabled at zero. Saving stores the selection in AppLockSettings and
 * asks the parent FormAppLock for the main screen and then password setup. Views are found in
 * onCreateView and wired in onActivityCreated, which needs them to exist already.
 */
package com.tools.photoplus.applock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tools.photoplus.R;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.applock.model.AppInfo;
import com.tools.photoplus.applock.ui.common.BaseFragment;
import com.tools.photoplus.forms.FormAppLock;

import java.util.Locale;

import unnamed.AppLockSettings;
import androidx.lifecycle.ViewModelProvider;

public class GuideFragment extends BaseFragment {
    private GuideViewModel viewModel;

    /**
     * Read from the application when the fragment is constructed; it must be able to build
     * GuideViewModel.
     */
    ViewModelProvider.Factory viewModelFactory = (YMApplication.getInstance()).viewModelFactory;

    private Context mContent;
    private View mView;

    private TextView txtWorriedAbout;
    private ListView listApps;
    private AppInfoAdapter listAppsAdapter;
    private TextView btnSave;
    private View loadingView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to this fragment's ViewModelStore, so the loaded list is kept for as long as that
        // store lives.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(GuideViewModel.class);

        mContent = getActivity();

        listAppsAdapter = new AppInfoAdapter(mContent, R.layout.app_item);
        listApps.setAdapter(listAppsAdapter);
        refreshPreSelectBtn();

        // The toggle edits the AppInfo object the adapter holds, so the choice lasts only until
        // the next emission replaces the adapter's items.
        listApps.setOnItemClickListener((parent, view, position, id) -> {
            AppInfo info = listAppsAdapter.getItem(position);
            if (info.isSelected) {
                info.isSelected = false;
            } else {
                info.isSelected = true;
            }

            listAppsAdapter.notifyDataSetChanged();
            refreshPreSelectBtn();
        });

        // Does nothing while the list is empty. Otherwise it clears the stored set and then adds
        // each selected package, so any app left unselected here ends up unlocked.
        btnSave.setOnClickListener(v -> {
            if (listAppsAdapter != null && listAppsAdapter.getCount() > 0) {
                // replace the stored locked apps with the current selection
                AppLockSettings.setLockedApps("");

                for (int i = 0; i < listAppsAdapter.getCount(); i++) {
                    AppInfo info = listAppsAdapter.getItem(i);
                    if (info != null && info.isSelected) {
                        AppLockSettings.addLockedApp(info.packageName);
                    }
                }

                // The parent fragment must be a FormAppLock; with no parent, the selection is
                // saved but nothing navigates.
                FormAppLock form = (FormAppLock) getParentFragment();
                if (form != null) {
                    form.showMain();
                    form.showInitPswd();
                }
            }

        });

        // An empty list also reaches this observer after a load error, so the loading view is
        // hidden on failure too.
        viewModel.getAppsLiveData().observe(this, list -> {
            loadingView.setVisibility(View.GONE);
            listAppsAdapter.clear();
            listAppsAdapter.addAll(list);
            listAppsAdapter.notifyDataSetChanged();
            refreshPreSelectBtn();
        });

        viewModel.loadGuideApps();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_applock_guide, container, false);
        txtWorriedAbout = mView.findViewById(R.id.txtWorriedAbout);
        listApps = mView.findViewById(R.id.listApps);
        btnSave = mView.findViewById(R.id.btnSave);
        loadingView = mView.findViewById(R.id.loading_view);

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void refreshPreSelectBtn() {
        if (isDetached())
            return;

        // For an empty list, the loop below also counts zero, so the button ends up disabled with
        // a count of 0.
        if (listAppsAdapter == null || listAppsAdapter.getCount() <= 0) {
            btnSave.setText(String.format(Locale.US, getString(R.string.protect_n), 0));
            btnSave.setBackgroundResource(R.color.colorLightGray);
            btnSave.setEnabled(false);
        }
        int selectedCount = 0;
        for (int i = 0; i < listAppsAdapter.getCount(); i++) {
            AppInfo info = listAppsAdapter.getItem(i);
            if (info != null && info.isSelected) {
                selectedCount += 1;
            }
        }

        // With three rows selected, for example, the label is protect_n formatted with 3 and the
        // button turns blue and enabled; Locale.US keeps the digits ASCII on any device locale.
        btnSave.setText(String.format(Locale.US, getString(R.string.protect_n), selectedCount));
        if (selectedCount == 0) {
            btnSave.setBackgroundResource(R.color.colorLightGray);
            btnSave.setEnabled(false);
        } else {
            btnSave.setBackgroundResource(R.color.colorBlue);
            btnSave.setEnabled(true);
        }
    }
}
