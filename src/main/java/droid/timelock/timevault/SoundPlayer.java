/*
 * Process-wide singleton that owns a SoundPool. load creates a pool suited to the running API
 * level and loads each resource returned by the application's getSoundResources. play does nothing
 * until load has set loaded. BaseApplication calls load from onCreate and play from playSound,
 * both only when usesSounds is true.
 */
package droid.timelock.timevault;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.SparseIntArray;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class SoundPlayer
{
   private static SoundPlayer instance = null;
   SoundPool soundPool;
   SparseIntArray soundIds;
   private boolean loaded = false;

   private SoundPlayer()
   {
   }

   public static SoundPlayer getInstance()
   {
      if (instance == null)
         instance = new SoundPlayer();
      return instance;
   }

   private SoundPool createLegacyPool()
   {
      // Pool used before Lollipop: up to 4 simultaneous streams on the music stream.
      return new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
   }

   private SoundPool createPool()
   {
      // Lollipop and later: notification-type attributes with audibility enforced, and the same
      // 4-stream limit.
      AudioAttributes.Builder builder = new AudioAttributes.Builder()
            .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
            .setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED);

      return new SoundPool.Builder()
            .setMaxStreams(4)
            .setAudioAttributes(builder.build())
            .build();
   }

   private SoundPool createSoundPool()
   {
      return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? createLegacyPool() : createPool();
   }

   void load(BaseApplication app)
   {
      soundPool = createSoundPool();
      soundIds = new SparseIntArray();

      int[] soundResources = app.getSoundResources();
      if (soundResources != null)
      {
         // Keys start at 1, so the resource at index 0 is stored under key 1 and the one at index
         // 2 under key 3.
         for (int i = 0; i < soundResources.length; i++)
            soundIds.put(i + 1, soundPool.load(app, soundResources[i], 1));
      }
      loaded = true;
   }

   public void play(BaseApplication app, int sound)
   {
      if (loaded)
      {
         AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

         // Both channels get the music stream's maximum volume index; the sound is played at
         // priority 1, with no loop and at normal rate.
         float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
         soundPool.play(sound, maxVolume, maxVolume, 1, 0, 1.0F);
      }
   }
}
