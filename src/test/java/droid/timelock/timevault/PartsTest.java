/*
 * Unit checks for several vault parts: paging stored contents newest first, upgrading an old
 * database, shake detection, clock angle arithmetic, picking a result's output and trimming a file
 * cache. Rows are written straight into the database through SafeDbHelper or raw SQL, then read
 * back through the store classes. feed() builds accelerometer readings by hand to drive
 * ShakeDetector.
 */
package droid.timelock.timevault;

import static org.junit.Assert.*;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.net.Uri;

import com.ixvotor.timerclock.photovideohide.AppTest;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

public class PartsTest extends AppTest {

    /**
     * Adds one contents row of type 1 for the given path. The thumbnail and date are fixed, and
     * only the path is checked.
     */
    static void insertContent(SQLiteDatabase db, String path) {
        db.execSQL("insert into contents(type, path, thumbnail, date) values (1, ?, 't', 1)", new Object[] {path});
    }

    @Test
    public void queryPagePagesNewestFirst() {
        SQLiteDatabase db = new SafeDbHelper(app()).getWritableDatabase();
        // Paths p1 to p25 go in in insertion order, so newest first puts p25 at the head.
        for (int i = 1; i <= 25; i++) insertContent(db, "p" + i);
        db.close();
        ContentStore store = new ContentStore(app());
        assertEquals("p25", ((ContentItem) store.queryPage(0, 10).get(0)).getFilePath());
        // Offset 20 with page size 10 leaves the five oldest rows, p5 down to p1. Offset 30 is
        // past the end and gives an empty list.
        ArrayList page = store.queryPage(20, 10);
        assertEquals(5, page.size());
        assertEquals("p5", ((ContentItem) page.get(0)).getFilePath());
        assertTrue(store.queryPage(30, 10).isEmpty());
    }

    @Test
    public void upgradeFromVersion1ReachesVersion6() {
        File file = app().getDatabasePath("safe.db");
        file.getParentFile().mkdirs();
        // Builds a version 1 database by hand with only the contents table, so opening it through
        // the stores must run every upgrade step up to version 6.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("create table contents(_id integer primary key autoincrement, type integer not null, path text not null, thumbnail text not null, date integer not null);");
        insertContent(db, "old");
        db.setVersion(1);
        db.close();
        // every version 6 column and table
        assertEquals("old", ((ContentItem) new ContentStore(app()).queryPage(0, 10).get(0)).getFilePath());
        // Each call reads a table added by a later version, so a table missing after the upgrade
        // makes its query fail instead of returning zero or an empty list.
        assertEquals(0, new FolderStore(app()).deleteAllFolders());
        assertEquals(0, new MemoStore(app()).deleteAllNotes());
        assertTrue(new VaultDatabase(app()).loadEntries(0, 10).isEmpty());
    }

    void feed(ShakeDetector d, int readings) throws Exception {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Sends readings plus one values. The x value alternates between 15 and 5 while y and z
        // stay fixed, and the final value comes after a pause long enough for checkShake to run.
        for (int i = 0; i <= readings; i++) {
            if (i == readings) Thread.sleep(250); // checkShake runs at most every 200 ms
            float x = i % 2 == 0 ? 15f : 5f;
            d.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {x, 9.8f, 1f}).setTimestamp(i).build());
        }
    }

    @Test
    public void shakeNotifiesListenersInOrder() throws Exception {
        ShakeDetector d = new ShakeDetector(app());
        List<String> calls = new ArrayList<>();
        d.addListener(() -> calls.add("a"));
        d.addListener(() -> calls.add("b"));
        // Six swings raise no shake. Nine more do, and the listeners then run once each, in the
        // order they were added.
        feed(d, 6);
        assertTrue(calls.isEmpty());
        feed(d, 9);
        assertEquals(Arrays.asList("a", "b"), calls);
    }

    @Test
    public void angleMath() {
        // Worked values: 3:30 is 3*30 + 30*0.5 = 105 degrees, and 13 hours is 13*30 = 390, with no
        // wrap. 15 min 30 s is 15*6 + 30*0.1 = 93, 10 min is 60 and 30 s is 180. The reverse maps
        // divide by 30 and by 6, so 105 is 3.5 hours and 93 is 15.5 minutes. ANGLES_30[9] is 9*30
        // = 270.
        assertEquals(105f, AngleMath.hourMinutesToDegrees(3, 30), 0);
        assertEquals(390f, AngleMath.hoursToDegrees(13), 0);
        assertEquals(93f, AngleMath.minuteSecondsToDegrees(15, 30), 0);
        assertEquals(60f, AngleMath.minutesToDegrees(10), 0);
        assertEquals(180f, AngleMath.secondsToDegrees(30), 0);
        assertEquals(3.5f, AngleMath.degreesToHours(105), 0);
        assertEquals(15.5f, AngleMath.degreesToMinutes(93), 0);
        assertEquals(270f, AngleMath.ANGLES_30[9], 0);
    }

    @Test
    public void resultOutputOrder() throws Exception {
        Uri uri = Uri.parse("content://x");
        Intent data = new Intent().setData(uri).putExtra("output", "o");
        // A result code of 0, or an unlisted request code with a result code of -1, gives null.
        assertNull(OutputFileResolver.getResultOutput(2508874, 0, data, null, "p"));
        assertNull(OutputFileResolver.getResultOutput(1, -1, data, null, "p"));
        // For this request code the given path wins and comes back as a File. For the other code,
        // with no path, the "output" extra is used, and without it the intent's data URI.
        assertEquals(new File("p"), OutputFileResolver.getResultOutput(2508878, -1, data, null, "p"));
        assertEquals("o", OutputFileResolver.getResultOutput(2508874, -1, data, null, null));
        assertEquals(uri, OutputFileResolver.getResultOutput(2508874, -1, new Intent().setData(uri), null, null));
        // cachedOutputFile is private and static, so reflection sets it. Once set, it comes before
        // the path and the extras, and it is cleared afterwards so later tests don't see it.
        Field cached = OutputFileResolver.class.getDeclaredField("cachedOutputFile");
        cached.setAccessible(true);
        cached.set(null, new File("c"));
        assertEquals(new File("c"), OutputFileResolver.getResultOutput(2508874, -1, data, null, "p"));
        cached.set(null, null);
    }

    @Test
    public void cleanupTrimsCacheOverItsLimits() throws Exception {
        // The cache has its own folder with limits of 10 bytes and 2 files.
        DataCache cache = new DataCache(new File(app().getCacheDir(), "test"), 10, 2);
        // While the cache is closed, the cleanup task leaves the files as they are.
        cache.close();
        for (String key : new String[] {"a", "b", "c"}) cache.put(key, new byte[4]);
        CacheCleanupTask task = new CacheCleanupTask(cache);
        task.call(); // closed: left as is
        assertEquals(3, cache.directory.list().length);
        // Setting openHandle marks the cache as open, so the next call trims it.
        cache.openHandle = cache.directory;
        task.call(); // 12 bytes: over the size
        // Three 4-byte files make 12 bytes, over the limit of 10. Removing "a", the first added,
        // leaves 8.
        assertEquals(Arrays.asList("b", "c"), sorted(cache.directory.list()));
        cache.put("d", new byte[1]);
        task.call(); // 3 files: over the count
        // Three files are over the limit of two, so "b", the earliest left, is removed and c and d
        // stay.
        assertEquals(Arrays.asList("c", "d"), sorted(cache.directory.list()));
        // The task resets a large pending operation count to zero.
        cache.pendingOpCount = 2000;
        task.call();
        assertEquals(0, cache.pendingOpCount);
    }

    static List<String> sorted(String[] names) {
        Arrays.sort(names);
        return Arrays.asList(names);
    }
}
