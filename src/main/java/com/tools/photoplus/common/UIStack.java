package com.tools.photoplus.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds UI work while its form is paused: add runs a task at once when on, else queues it until on.
 */
public class UIStack {
    private final List<Runnable> queue = new ArrayList<>();
    private boolean on;

    public void add(Runnable task) {
        if (on) {
            task.run();
        } else {
            queue.add(task);
        }
    }

    public void on() {
        on = true;
        List<Runnable> tasks = new ArrayList<>(queue);
        queue.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    public void off() {
        on = false;
    }
}
