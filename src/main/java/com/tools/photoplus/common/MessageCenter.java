package com.tools.photoplus.common;

import android.os.Handler;
import android.os.Looper;

import com.tools.photoplus.ActController;

/**
 * Delivers events on the main thread. A FORM_* event pushes its form (FormFactory) with the value;
 * any other event goes through EventFilter, then to the flow script that handles it, then to the
 * forms (ActController).
 */
public class MessageCenter {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void sendMessage(Event event) {
        sendMessage(event, null, 0);
    }

    public static void sendMessage(Event event, Object value) {
        sendMessage(event, value, 0);
    }

    public static void sendMessage(final Event event, final Object value, long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                deliver(event, value);
            }
        }, delay);
    }

    static void deliver(Event event, Object value) {
        NLog.i("MessageCenter %s", event);
        Class form = FormFactory.getForm(event);
        if (form != null) {
            if (ActController.instance != null) {
                ActController.instance.push(event, form, value);
            }
            return;
        }
        EventFilter.filter(event, value);
        FlowBox.dispatch(event, value);
        if (ActController.instance != null) {
            ActController.instance.onMessage(event, value);
        }
    }
}
