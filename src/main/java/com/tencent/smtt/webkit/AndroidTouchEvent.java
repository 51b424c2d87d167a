/*
 * Keeps a shared pool of touch event objects so that copying a MotionEvent need not allocate each
 * time. createFromMotionEvent takes an instance from obtain and copies single-pointer fields into
 * it, and recycle puts it back when the caller is done. The pool is a static Stack guarded by
 * synchronizing on itself, and it holds at most 30 entries.
 */
package com.tencent.smtt.webkit;

import android.view.MotionEvent;

import java.util.Stack;

public class AndroidTouchEvent {
   private static final int MAX_TOUCH_EVENT_POOL_SIZE = 30;
   private static Stack sUsableTouchEvents = new Stack();
   int action;
   int deviceId;
   long downTime;
   int edgeFlags;
   long eventTime;
   int metaState;
   float pressure;
   float size;
   float x;
   float xPrecision;
   float y;
   float yPrecision;

   private AndroidTouchEvent() {
   }

   public static AndroidTouchEvent createFromMotionEvent(MotionEvent motionEvent) {
      // deviceId and edgeFlags are not copied, so a reused instance keeps their values from its
      // earlier use.
      AndroidTouchEvent event = obtain();
      event.downTime = motionEvent.getDownTime();
      event.eventTime = motionEvent.getEventTime();
      event.size = motionEvent.getSize();
      event.metaState = motionEvent.getMetaState();
      event.xPrecision = motionEvent.getXPrecision();
      event.yPrecision = motionEvent.getYPrecision();
      event.action = motionEvent.getAction();
      // getX, getY and getPressure without an index read the first pointer only.
      event.x = motionEvent.getX();
      event.y = motionEvent.getY();
      event.pressure = motionEvent.getPressure();
      return event;
   }

   // Reuses a pooled instance when one is available.
   public static AndroidTouchEvent obtain() {
      AndroidTouchEvent event = null;
      synchronized(sUsableTouchEvents) {
         if(sUsableTouchEvents.size() > 0) {
            event = (AndroidTouchEvent)sUsableTouchEvents.pop();
         }
      }

      // An empty pool yields a fresh instance, so obtain never returns null.
      if(event == null) {
         event = new AndroidTouchEvent();
      }

      return event;
   }

   public void recycle() {
      synchronized(sUsableTouchEvents) {
         // indexOf uses equals, which is identity here, so an instance already pooled is not
         // pushed again. Once 30 are pooled, further instances are simply dropped.
         if(sUsableTouchEvents.indexOf(this) < 0 && sUsableTouchEvents.size() < MAX_TOUCH_EVENT_POOL_SIZE) {
            sUsableTouchEvents.push(this);
         }
      }
   }
}
