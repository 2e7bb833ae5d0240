/*
 * Debounces events for a subclass. post stores the latest value for each Event, replacing any
 * pending one, and starts a single 300 ms repeating timer the first time. A tick that follows a
 * post only clears re_count, so handling waits for one full quiet tick. Then every pending PVD is
 * passed to handle on the timer thread and the table is emptied.
 */
package com.tools.photoplus.common;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ErrorLogger;

public abstract class FHandler {
    public static class PVD{
        public Event event;
        public Object value;
        public long delay;

        public PVD(Event event, Object value, long delay){
            this.event = event;
            this.value = value;
            this.delay = delay;
        }
    }
    boolean runned;
    Hashtable<Event, PVD> stacks = new Hashtable<>();

    public void post(Event key, Object value, long delay) {
        // Only the newest value for an event survives until the next flush.
        stacks.remove(key);
        stacks.put(key, new PVD(key, value, delay));
        re_count = true;
        run();
    }
    public boolean re_count;
    /**
     * runned is never reset, so one Timer serves this handler for its whole lifetime.
     */
    public void run(){
        if(!runned){
            runned  = true;
            Timer t = new Timer();
            TimerTask tt = new TimerTask() {
                @Override
                public void run() {
                    if(re_count){
                        re_count =false;
                        return;
                    }
                    try {
                        // Hashtable methods lock the table itself, so a post made while entries
                        // are being handled blocks until this block ends.
                        synchronized (stacks) {
                            try {
                                for (PVD e : stacks.values()) {
                                    handle(e);
                                }
                            } finally {
                                // Pending entries are dropped even if handle throws partway
                                // through.
                                stacks.clear();
                            }
                        }
                    }catch (Exception e){
                        ErrorLogger.getInstance().logException(e);
                    }
                }
            };
            // The first tick comes after 300 ms and then one every 300 ms.
            t.schedule(tt, 300, 300);
        }
    }

    public abstract void handle(PVD e);

}
