/*
 * Holds one gesture as plain mutable fields, all assigned in set. The constructor just calls set,
 * so an existing instance can be refilled in place with another gesture. The type is not checked
 * against the constants below, so any int may be stored.
 */
package com.tencent.smtt.webkit;

public class AndroidGestureEvent {
   /**
    * Codes group by gesture: scroll begin, end and update are 0 to 2, tap and tap down are 3 and
    * 4, double tap is 5, long press is 6, and scale begin, change and end are 7 to 9.
    */
   public static final int DoubleTapType = 5;
   public static final int LongPressType = 6;
   public static final int ScaleBeginType = 7;
   public static final int ScaleChangedType = 8;
   public static final int ScaleEndType = 9;
   public static final int ScrollBeginType = 0;
   public static final int ScrollEndType = 1;
   public static final int ScrollUpdateType = 2;
   public static final int TapDownType = 4;
   public static final int TapType = 3;
   private float mDeltaX;
   private float mDeltaY;
   private int mMetaState;
   private float mPrecisitionX;
   private float mPrecisitionY;
   private float mPressure;
   /**
    * A double here, unlike the long down and event times in AndroidTouchEvent.
    */
   private double mTimestamp;
   private int mType;
   /**
    * Position is stored as int, while deltas, precisions and pressure are floats.
    */
   private int mX;
   private int mY;

   /**
    * Arguments come in the same order as set, which does every assignment.
    */
   public AndroidGestureEvent(int type, int x, int y, double timestamp, float deltaX, float deltaY, int metaState, float precisionX, float precisionY, float pressure) {
      this.set(type, x, y, timestamp, deltaX, deltaY, metaState, precisionX, precisionY, pressure);
   }

   public float getDeltaX() {
      return this.mDeltaX;
   }

   public float getDeltaY() {
      return this.mDeltaY;
   }

   public int getMetaState() {
      return this.mMetaState;
   }

   public float getPrecisitionX() {
      return this.mPrecisitionX;
   }

   public float getPrecisitionY() {
      return this.mPrecisitionY;
   }

   public float getPressure() {
      return this.mPressure;
   }

   public double getTimestamp() {
      return this.mTimestamp;
   }

   public int getType() {
      return this.mType;
   }

   public int getX() {
      return this.mX;
   }

   public int getY() {
      return this.mY;
   }

   /**
    * Overwrites every field, so nothing from a previous gesture survives a refill.
    */
   public void set(int type, int x, int y, double timestamp, float deltaX, float deltaY, int metaState, float precisionX, float precisionY, float pressure) {
      this.mType = type;
      this.mX = x;
      this.mY = y;
      this.mTimestamp = timestamp;
      this.mDeltaX = deltaX;
      this.mDeltaY = deltaY;
      this.mMetaState = metaState;
      this.mPrecisitionX = precisionX;
      this.mPrecisitionY = precisionY;
      this.mPressure = pressure;
   }
}
