/*
 * Converts clock-dial positions to and from angles in degrees, at 30 degrees per hour and 6 per
 * minute or second, carrying fractions. For example, 3 h 30 min gives (3 + 0.5) * 30 = 105.
 */
package droid.timelock.timevault;

public class AngleMath
{

   /**
    * Twelve hour-mark angles, from 0 to 330 in steps of 30.
    */
   public static final float[] ANGLES_30 = { 0, 30.0f, 60.0f, 90.0f, 120.0f, 150.0f, 180.0f, 210.0f, 240.0f, 270.0f, 300.0f, 330.0f };

   public static final float degreesToHours(float angleInDegrees)
   {
      return angleInDegrees / 30f;
   }

   public static final float hourMinutesToDegrees(float hourInHours, float minuteInMinutes)
   {
      // There is no wrap-around, so 13 hours gives 390 rather than 30.
      return (hourInHours + minuteInMinutes / 60f) * 5f * 6f;
   }

   public static final float hoursToDegrees(float hourInHours)
   {
      return hourMinutesToDegrees(hourInHours, 0.0f);
   }

   public static final float minuteSecondsToDegrees(float minuteInMinutes, float secondsInSeconds)
   {
      return (minuteInMinutes + secondsInSeconds / 60f) * 6f;
   }

   public static final float degreesToMinutes(float angleInDegrees)
   {
      return angleInDegrees / 6f;
   }

   public static final float minutesToDegrees(float minuteInMinutes)
   {
      return minuteSecondsToDegrees(minuteInMinutes, 0.0f);
   }

   public static final float secondsToDegrees(float secondsInSeconds)
   {
      return secondsInSeconds * 6f;
   }

}
