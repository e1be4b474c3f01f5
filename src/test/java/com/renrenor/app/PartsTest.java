/*
 * Covers small helpers that need no activity: BatteryWatch's estimate of the charge used by model
 * inference, the Eval.Metrics scores, Muted name matching, ModelCatalog forgetting a deleted model
 * file, and Guide falling back to its bundled places.
 */
package com.renrenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    private final Context c = RuntimeEnvironment.getApplication();

    @Test public void batteryWarnsFromTheEstimatedShareOfTheRealCapacity() throws Exception {
        // Level 150 of scale 200 is 75 %. Against the 80 % reference set below, that is the drop
        // of 5.
        c.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 150).putExtra(BatteryManager.EXTRA_SCALE, 200));
        BatteryManager bm = c.getSystemService(BatteryManager.class);
        // 1 900 000 µAh at 50 % gives a full charge of 3 800 000 µAh, the base the percentages are
        // taken from.
        shadowOf(bm).setLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 1_900_000L);
        shadowOf(bm).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 50); // 3 800 mAh in all
        Prefs.setLlmEnabled(c, true);
        Prefs.setBattRef(c, 80);
        shadowOf(bm).setLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, 10L); // sensor noise: 1.5 A
        // Six minutes at 1.5 A is 0.1 h × 1 500 000 µA = 150 000 µAh, which is 3.9 % of 3 800 000
        // µAh.
        BatteryWatch.addInferenceMs(c, 6 * 60000L); // 150 000 µAh = 3.9 %
        JSONObject info = new JSONObject(BatteryWatch.infoJson(c));
        assertFalse(info.getBoolean("show"));
        assertEquals(3.9, info.getDouble("pct"), 0.001);
        assertEquals(5, info.getInt("drop")); // 80 % then, 75 % now
        // A negative reading is used by its size. One minute at 3 A adds 50 000 µAh, and mins
        // reports the total of 6 + 1 = 7 minutes.
        shadowOf(bm).setLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -3_000_000L); // measured 3 A
        BatteryWatch.addInferenceMs(c, 60000L); // + 50 000 µAh
        info = new JSONObject(BatteryWatch.infoJson(c));
        assertTrue(info.getBoolean("show"));
        assertEquals(7, info.getInt("mins"));
        Prefs.setLlmEnabled(c, false);
        // With AI off, the notice is hidden even though the measured use stays the same.
        assertFalse(new JSONObject(BatteryWatch.infoJson(c)).getBoolean("show"));
    }

    @Test public void evalMetrics() {
        Eval.Metrics m = new Eval.Metrics();
        // With no counts, precision and recall are both 1, so an empty tally never divides by
        // zero.
        assertEquals(1.0, m.prec(), 0);
        assertEquals(1.0, m.rec(), 0);
        // add takes the expected value, then the predicted one. That gives tp 8, fp 2, fn 4 and tn
        // 1, so precision is 8/10, recall is 8/12, and F1 is 2·0.8·0.667/1.467 ≈ 0.727.
        for (int i = 0; i < 8; i++) m.add(true, true);
        for (int i = 0; i < 2; i++) m.add(false, true);
        for (int i = 0; i < 4; i++) m.add(true, false);
        m.add(false, false);
        assertEquals(1, m.tn);
        assertEquals(0.8, m.prec(), 1e-9);
        assertEquals(2.0 / 3, m.rec(), 1e-9);
        assertEquals(0.727, m.f1(), 0.001);
    }

    @Test public void mutedMatchesTheWholeNameOnly() {
        // Names are trimmed and compared in any case, but only as whole names, and a blank name is
        // not muted. Removing "ANA" leaves "Ana Clara", which json lists as a JSON array.
        Muted.add(c, " Ana ");
        assertTrue(Muted.isMuted(c, "ana"));
        assertFalse(Muted.isMuted(c, "Ana Clara"));
        assertFalse(Muted.isMuted(c, " "));
        Muted.add(c, "Ana Clara");
        Muted.remove(c, "ANA");
        assertEquals("[\"Ana Clara\"]", Muted.json(c));
    }

    @Test public void aMissingModelFileIsForgotten() throws Exception {
        // After the file is deleted, activePath returns null, the stored path is cleared, and the
        // sibling .xnnpack_cache file is removed. An imported path is named "modelo importado".
        File f = new File(c.getFilesDir(), "m.task");
        File cache = new File(f.getPath() + ".xnnpack_cache");
        Files.write(f.toPath(), new byte[]{1});
        Files.write(cache.toPath(), new byte[]{1});
        Prefs.setModelPath(c, f.getPath());
        assertEquals("modelo importado", ModelCatalog.activeModelName(c));
        f.delete();
        assertNull(ModelCatalog.activePath(c));
        assertNull(Prefs.modelPath(c));
        assertFalse(cache.exists());
    }

    @Test public void guideIgnoresATinyCache() throws Exception {
        File cache = new File(c.getFilesDir(), "places-cache.json");
        // A cache holding only "[]" is rejected, so fromSite reports false and json returns the
        // bundled places. syncedAt is still set after the attempt.
        Files.write(cache.toPath(), "[]".getBytes());
        assertFalse(Guide.fromSite(c));
        assertEquals(Guide.bundled(c), Guide.json(c));
        assertTrue(Guide.syncedAt(c) > 0);
    }
}
