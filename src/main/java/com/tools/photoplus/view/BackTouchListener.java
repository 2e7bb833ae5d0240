/*
 * Turns a rightward horizontal swipe on a view into a MessageCenter message. DOWN records the
 * start point and MOVE tracks the latest point. On UP, the event and value given to the
 * constructor are sent when the drag was more horizontal than vertical and went more than 10
 * pixels to the right.
 */
package com.tools.photoplus.view;

import android.view.MotionEvent;
import android.view.View;

import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.common.NLog;

public class BackTouchListener implements View.OnTouchListener {
  private Event event;
  private Object value;
  /**
   * Latest point seen by DOWN or MOVE; UP compares this with the start point and does not read the
   * UP event's own coordinates.
   */
  int lastX, lastY;
  boolean moved;
  /**
   * Start point of the gesture. Zero is used as "unset" after each UP.
   */
  int s_x,s_y;
  public BackTouchListener(Event event, Object value) {
    this.event = event;
    this.value = value;
  }
  @Override
  public boolean onTouch(View v,
                         MotionEvent ev) {
    NLog.i("Action:  %d",ev.getAction());
    switch (ev.getAction()){
      case MotionEvent.ACTION_DOWN:
        moved = false;
        s_x = lastX = (int) ev.getX();
        s_y= lastY =  (int)ev.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        lastX = (int) ev.getX();
        lastY = (int) ev.getY();
        // If no DOWN was seen after the last reset, the first MOVE becomes the start point.
        if(s_x == 0){
          s_x = lastX;
        }
        if(s_y == 0){
          s_y = lastY;
        }
        moved = true;
        break;
      case MotionEvent.ACTION_UP:
        boolean tmpValue= false;
        // Example: a start at (100, 200) and a last point at (150, 210) give dx = 50 and dy = 10.
        // Since 50 > 10 and 50 > 10, the message is sent and the UP is consumed.
        if(Math.abs(lastX-s_x) >Math.abs(lastY-s_y) && lastX-s_x > 10)
        {
          MessageCenter.sendMessage(event,value);
          tmpValue = true;
        }
        // Clears the start so that the next gesture without a DOWN restarts from its first MOVE.
        s_x=0;
        s_y=0;
        return tmpValue;
    }
    return false;
  }
}
