/*
 * A dialog with downgrade and upgrade buttons. onCreate sets the layout and then wires both
 * buttons, and each press goes, with the pressed view, to the listener given at construction.
 */
package com.tools.photoplus.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tools.photoplus.R;

public class MyDialog extends Dialog implements View.OnClickListener {
	View btn_downgrade, btn_upgrade;
	MyDialogListener listener;
	Context context ;
	
	public MyDialog(Context context,int theme, MyDialogListener listener) {
		super(context,theme);
		this.listener = listener;
		this.context = context;
	}

	/**
	 * findViewById finds these buttons only after setContentView, so this call must stay after the
	 * layout is set in onCreate.
	 */
	public void initView()
	{
		btn_downgrade = findViewById(R.id.view_mydialog_downgrade);
		btn_upgrade = findViewById(R.id.view_mydialog_upgrade);
		
		btn_downgrade.setOnClickListener(this);
		btn_upgrade.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		// The listener tells the two buttons apart by the view's id. It must be non-null, since
		// nothing checks it.
		listener.onClick(v);
	}

	public interface MyDialogListener {
		void onClick(View v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_mydialog);
		initView();
	}

}
