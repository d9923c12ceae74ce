/*
 * Runs one cleanup pass over a DataCache as a Callable. While openHandle is set, it trims by size
 * and then by count, and it rebuilds and zeroes pendingOpCount when needsRebuild says so.
 */
package droid.timelock.timevault;

import java.util.concurrent.Callable;

class CacheCleanupTask implements Callable {
   final DataCache cache;

   CacheCleanupTask(DataCache dataCache) {
      this.cache = dataCache;
   }

   public Void processCache() {
      // Holding the cache's monitor keeps this pass from interleaving with any other code that
      // locks the same instance.
      synchronized (this.cache) {
         // Only clean up while the cache is still open
         if (this.cache.openHandle != null) {
            this.cache.trimBySize();
            this.cache.trimByCount();
            if (this.cache.needsRebuild()) {
               this.cache.rebuild();
               this.cache.pendingOpCount = 0;
            }
         }
      }
      return null;
   }

   @Override
   public Object call() {
      return processCache();
   }
}
