/*
 * Shows installed apps in a list and lets the user tick which ones are locked. The view model
 * loads the list and pushes it through LiveData; the observer hides the loading view and refills
 * the adapter. Each tap flips an item's isSelected flag and at once adds or removes its package in
 * AppLockSettings. The options menu opens a settings dialog whose change-password action goes to
 * the parent FormAppLock, and the parent's set button is shown from onResume until onStop.
 */
package com.tools.photoplus.applock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tools.photoplus.R;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.applock.model.AppInfo;
import com.tools.photoplus.applock.ui.common.BaseFragment;
import com.tools.photoplus.forms.FormAppLock;

import java.util.List;

import unnamed.AppLockSettings;
import androidx.lifecycle.ViewModelProvider;

public class LockMainFragment extends BaseFragment {

	private ListView listApps;
	private View mView;
	private Context mContent;
	private AppInfoAdapter listAppsAdapter;
	private static final int MSG_GOT_APPS = 0x111;
	private View loadingView;
	private AppMainViewModel viewModel;
	ViewModelProvider.Factory viewModelFactory = YMApplication.getInstance().viewModelFactory;

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The view model is scoped to this fragment and built by the application's shared factory.
		viewModel = new ViewModelProvider(this,viewModelFactory).get(AppMainViewModel.class);
		mContent = getActivity();
		listAppsAdapter = new AppInfoAdapter(mContent, R.layout.app_item);
		listApps.setAdapter(listAppsAdapter);
		listApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				AppInfo appn= listAppsAdapter.getItem(i);
				// type 1 marks a header row
				if(appn.type==1){
					return;
				}
				// The in-memory flag and the stored set change together, so the row and the lock
				// list agree.
				if(appn.isSelected){
					appn.isSelected=false;
					AppLockSettings.removeLockedApp(appn.packageName);
				}
				else {
					appn.isSelected=true;
					AppLockSettings.addLockedApp(appn.packageName);
				}
				// Redraws the rows so the new check state shows.
				listAppsAdapter.notifyDataSetChanged();
			}
		});
		// Each emission replaces the whole list, so a reload adds no duplicates.
		viewModel.getAppModels().observe(this, (List appList) -> {
			loadingView.setVisibility(View.GONE);
			listAppsAdapter.clear();
			listAppsAdapter.addAll(appList);
			listAppsAdapter.notifyDataSetChanged();
		});
		// The load is requested after the observer is registered; its result arrives through that
		// observer.
		viewModel.loadProjectedApps();
	}

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu is not called for this fragment.
		setHasOptionsMenu(true);
	}

	@Override public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.applock_main, menu);
	}

	@Nullable @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_applock_main,container,false);
		listApps =  mView.findViewById(R.id.listApps);
		loadingView = mView.findViewById(R.id.loading_view);
		return mView;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_settings:
				showSettings();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override public void onResume() {
		// The parent is cast to FormAppLock; if the cast fails, the error is only printed.
		super.onResume();
		try {
			((FormAppLock)getParentFragment()).showSetButton(true);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override public void onStop() {
		super.onStop();
		try {
			((FormAppLock)getParentFragment()).showSetButton(false);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void showSettings(){
		try {
			SettingDialog.Builder builder=new SettingDialog.Builder(getContext());
			// Runs when the dialog's change-password entry is tapped and hands the change to the
			// parent.
			builder.setChangePswdClickListener((di,i)-> {
				try {
					((FormAppLock)getParentFragment()).changePswd();
				}catch (Exception e){
					e.printStackTrace();
				}
			});
			builder.create().show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
