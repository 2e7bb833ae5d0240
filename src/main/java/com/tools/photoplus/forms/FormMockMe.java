/*
 * Shows cloud storage use. The file limit and the used file count come from RP.Data, are formatted
 * into form_me_cloud_state, and also drive a progress bar. The album tab sends FORM_MAIN, pushing
 * the form sets FORM_TOP, and both animation getters return 0.
 */
package com.tools.photoplus.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.common.Event;

public class FormMockMe extends Form {


	ProgressBar progressBar;
	TextView cloud_state_txt;
	View view;
	String cloud_state;
	int max_file;
	int current_file;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_album:
			sendMessage(Event.FORM_MAIN);
			break;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The view is inflated once, but the counts and text are reread on every call, so the
		// display refreshes whenever the view is requested again.
		if(view == null) {
		 view = inflater.inflate(R.layout.form_mock_me, null);
		}
		 progressBar = (ProgressBar) view.findViewById(R.id.form_mock_me_progressbar);
		 cloud_state_txt = (TextView) view.findViewById(R.id.form_mock_me_cloud_state);
		 max_file = RP.Data.get_max_file_count();
		 current_file = RP.Data.get_stat_file_count();
		 cloud_state = getContext().getString(R.string.form_me_cloud_state);
		 // The current count fills the first placeholder and the maximum the second, e.g. 12 of
		 // 50.
		 cloud_state = String.format(cloud_state, current_file,max_file);
		cloud_state_txt.setText(cloud_state);
		// Max is set before progress because ProgressBar clamps progress to its current max.
		progressBar.setMax(max_file);
		progressBar.setProgress(current_file);
		return view;
	}

	@Override
	public void onPush(boolean animated) {

		setFormtype(FormType.FORM_TOP);
	}
	
	@Override
	public int getAnimEnter(boolean isFinish) {
		return 0;
	}

	@Override
	public int getAnimExit() {
		return 0;
	}

}
