package droid.timelock.timevault;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Files in one folder, kept under maxSize bytes and maxCount files by a CacheCleanupTask that runs
 * in the background after each change. The least recently put files go first.
 */
class DataCache {
   final File directory;
   final long maxSize;
   final int maxCount;
   // The folder while the cache is open, null once it is closed.
   File openHandle;
   // Changes since the index was last read from the folder.
   int pendingOpCount;
   private final LinkedHashMap<String, Long> entries = new LinkedHashMap<String, Long>();
   private long size;
   private final ExecutorService executor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

   DataCache(File directory, long maxSize, int maxCount) {
      this.directory = directory;
      this.maxSize = maxSize;
      this.maxCount = maxCount;
      directory.mkdirs();
      rebuild();
      openHandle = directory;
   }

   synchronized void put(String key, byte[] data) throws IOException {
      File file = new File(directory, key);
      FileOutputStream out = new FileOutputStream(file);
      out.write(data);
      out.close();
      Long old = entries.remove(key);
      if (old != null)
         size -= old;
      entries.put(key, file.length());
      size += file.length();
      changed();
   }

   synchronized void clear() {
      Iterator<String> it = entries.keySet().iterator();
      while (it.hasNext())
         new File(directory, it.next()).delete();
      entries.clear();
      size = 0;
      changed();
   }

   synchronized void close() {
      openHandle = null;
   }

   private void changed() {
      pendingOpCount++;
      executor.submit(new CacheCleanupTask(this));
   }

   void trimBySize() {
      while (size > maxSize)
         removeOldest();
   }

   void trimByCount() {
      while (entries.size() > maxCount)
         removeOldest();
   }

   private void removeOldest() {
      String key = entries.keySet().iterator().next();
      size -= entries.remove(key);
      new File(directory, key).delete();
      pendingOpCount++;
   }

   /**
    * After 2000 changes the index is read again from the folder, so files removed from outside
    * drop out of it and the size is counted afresh.
    */
   boolean needsRebuild() {
      return pendingOpCount >= 2000;
   }

   void rebuild() {
      entries.clear();
      size = 0;
      File[] files = directory.listFiles();
      Arrays.sort(files, new Comparator<File>() {
         @Override
         public int compare(File a, File b) {
            return Long.compare(a.lastModified(), b.lastModified());
         }
      });
      for (File file : files) {
         entries.put(file.getName(), file.length());
         size += file.length();
      }
   }
}
