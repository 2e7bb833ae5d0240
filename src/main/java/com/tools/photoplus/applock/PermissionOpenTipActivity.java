/*
 * A brief tip screen that shows a turn-on toast and closes itself, either on tap or after 2
 * seconds. hasFinish records a tap so that the timed close shows no second toast, and finish()
 * drops the exit animation.
 */
package com.tools.photoplus.applock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tools.photoplus.R;
import com.tools.photoplus.databinding.ActivityOpenPermissionTipBinding;
import com.tools.photoplus.helper.Functions;

import androidx.databinding.DataBindingUtil;

public class PermissionOpenTipActivity extends AppCompatActivity {
private ActivityOpenPermissionTipBinding binding;
	public static void start(Context context){
		Intent i=new Intent(context,PermissionOpenTipActivity.class);
		// NO_HISTORY keeps it out of the back stack once the user leaves it.
		i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		context.startActivity(i);
	}

	@Override public void finish() {
		super.finish();
		overridePendingTransition(0,0);
	}

	private boolean hasFinish=false;

	private void showTipsToast(){
		try {
			Toast.makeText(this, getText(R.string.turn_on_note), Toast.LENGTH_LONG).show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding= (ActivityOpenPermissionTipBinding) DataBindingUtil.setContentView(this,R.layout.activity_open_permission_tip);
		binding.lyRoot.setOnClickListener(view->{
			hasFinish=true;
			showTipsToast();
			finish();
		});
		// Runs 2000 ms later; after a tap it only calls finish again.
		Functions.delayFunction(()->{
			if(!hasFinish)
				showTipsToast();
			finish();
		},2000);
	}

	@Override public void onDestroy() {
		super.onDestroy();
		// Drops the binding so its views are not held after destroy.
		binding=null;
	}
}
