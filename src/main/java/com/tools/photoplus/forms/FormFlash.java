/*
 * Splash screen that inflates form_flash and, two seconds after each push, sends REQ_DATA_INIT. It
 * always reports FORM_TOP and returns 0 for both the enter and exit animations.
 */
package com.tools.photoplus.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.common.Event;

import java.util.Timer;
import java.util.TimerTask;

public class FormFlash extends Form
{
    private RelativeLayout mParent;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParent= (RelativeLayout) inflater.inflate(R.layout.form_flash,null);

        return mParent;
    }

    @Override
    public void onPush(boolean isBack) {

        // isBack is ignored, so every push schedules another timer and sends REQ_DATA_INIT again.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // java.util.Timer runs the task on its own background thread; cancelling it after
                // this single run lets that thread end.
                timer.cancel();
                sendMessage(Event.REQ_DATA_INIT);
            }
        }, 2000);
    }
    @Override
    public FormType getFormtype() {
        return FormType.FORM_TOP;
    }

    @Override
    public int getAnimEnter(boolean isBack) {
        return 0;
    }

    @Override
    public int getAnimExit() {
        return 0;
    }
}
