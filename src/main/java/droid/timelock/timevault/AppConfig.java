/*
 * Process-wide mutable statics: user identity strings, a debug flag, timing and size limits and
 * mode numbers; nothing here loads or saves them.
 */
package droid.timelock.timevault;

public class AppConfig
{
   // Global values

   public static String userEmail;
   public static String userName;
   public static String userToken;

   public static boolean debugEnabled = false;

   public static int timeoutSeconds;
   public static int retryCount;

   public static int maxItems;

   public static int MODE_FIRST = 4;
   public static int MODE_SECOND = 2;
   public static int MODE_THIRD = 3;
   public static int MODE_DEFAULT = 1;

   public static int MAX_RECORD_SECONDS = 120;
}
