package com.tools.photoplus.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tools.photoplus.R;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.MessageCenter;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Asks whether to delete the import source. The answer is sent as REQ_FILE_IMPORT_DEL_SOURCE_YES
 * with 1 for delete and 0 for keep.
 */
public class PopDeleteDialog {
    public static void show(Activity activity) {

        Timer timer = new Timer();
        FrameLayout layout = activity.findViewById(R.id.msgpanel);
        layout.setVisibility(View.VISIBLE);
        View view = View.inflate(activity, R.layout.view_delte_dialog, null);
        layout.addView(view);
        layout.bringChildToFront(view);
        View btn_del = view.findViewById(R.id.btn_del);
        View btn_cancel = view.findViewById(R.id.btn_cancel);
        // If no button is pressed within 5 * 1000 ms, "keep" (0) is sent and the prompt is
        // removed.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                MessageCenter.sendMessage(Event.REQ_FILE_IMPORT_DEL_SOURCE_YES, 0);
                (new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        layout.removeView(view);
                        layout.setVisibility(View.GONE);
                    }
                }).sendEmptyMessage(0);
                timer.cancel();
            }
        }, 5 * 1000);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_del) {
                    //do delete
                    MessageCenter.sendMessage(Event.REQ_FILE_IMPORT_DEL_SOURCE_YES, 1);
                } else if (id == R.id.btn_cancel) {
                    //donot delete
                   MessageCenter.sendMessage(Event.REQ_FILE_IMPORT_DEL_SOURCE_YES, 0);
                }
                // Cancelling stops a pending timeout from sending its own answer after the click.
                timer.cancel();
                layout.removeView(view);
                layout.setVisibility(View.GONE);
            }
        };
        view.requestFocus();
        view.setFocusable(true);
        // Every key is consumed, back included, so only a button or the timeout closes the prompt.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });
        btn_del.setOnClickListener(clickListener);
        btn_cancel.setOnClickListener(clickListener);
    }
}
