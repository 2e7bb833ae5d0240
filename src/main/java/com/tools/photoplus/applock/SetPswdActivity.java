/*
 * Hosts SetPswdFragment in a full-screen container built in code, and inherits NeedPswdActivity's
 * unlock prompt on resume; start() opens it from any context.
 */
package com.tools.photoplus.applock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.tools.photoplus.R;

public class SetPswdActivity extends NeedPswdActivity {

	public static void start(Context context) {
		Intent starter = new Intent(context, SetPswdActivity.class);
		context.startActivity(starter);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		FrameLayout container=new FrameLayout(this);
		// The id lets the fragment transaction target this container.
		container.setId(R.id.container);
		ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		container.setLayoutParams(lp);
		setContentView(container);
		SetPswdFragment inputPswdFragment=new SetPswdFragment();
		// Adds the fragment only on a fresh start, because after recreation the fragment manager
		// restores it and adding again would stack a second copy.
		if(savedInstanceState==null) getSupportFragmentManager().beginTransaction().add(R.id.container,inputPswdFragment).commitAllowingStateLoss();
	}
}
