package com.tools.photoplus.common;

/**
 * Handler that receives an Event with an untyped payload.
 */
public interface IToDo {
   void todo(Event e, Object merge);
   boolean isValidate();
}
