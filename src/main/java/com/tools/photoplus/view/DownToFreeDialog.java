/*
 * Shows a two-button dialog from the view_down_to_free_dialog layout, passes whichever button is
 * tapped to a caller-supplied listener, then closes itself. onCreate sets the content view before
 * initView looks up the buttons, so initView depends on that order.
 */
package com.tools.photoplus.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.tools.photoplus.R;

public class DownToFreeDialog extends Dialog implements View.OnClickListener{

    /**
     * May be null; a tap then only dismisses the dialog.
     */
    DownToFreeDialogListener listener;
    Button btn_upgrade;
    Button btn_downgrade;
    Context context;

    public DownToFreeDialog(@NonNull Context context, int themeResId, DownToFreeDialogListener mlistener) {
        super(context, themeResId);
        this.listener = mlistener;
        this.context = context;
    }

    /**
     * Must run after setContentView, otherwise findViewById returns null and setting the click
     * listeners throws.
     */
    public void initView(){
        btn_downgrade = findViewById(R.id.view_mydialog_downgrade);
        btn_upgrade = findViewById(R.id.view_mydialog_upgrade);
        btn_downgrade.setOnClickListener(this);
        btn_upgrade.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The listener gets the tapped Button, so its id tells the upgrade and downgrade buttons
        // apart. The dialog is dismissed after either button.
        if( listener != null) {
            listener.onClick(v);
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_down_to_free_dialog);

        initView();

    }



    /**
     * The view passed in is the Button that was tapped.
     */
    public interface DownToFreeDialogListener {
        public void onClick(View v);
    }
}
